// Stand-in for the platform's Exit view: its location for UIView.show.
package com.zalvovan.uiview;

public class Exit {
	public static final int EXIT = 60;
}
