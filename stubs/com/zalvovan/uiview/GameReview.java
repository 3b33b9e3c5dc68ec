// Stand-in for the platform's GameReview view: its location for UIView.show.
package com.zalvovan.uiview;

public class GameReview {
	public static final int GAME_REVIEW = 40;
}
