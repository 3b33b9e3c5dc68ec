// Stand-in for the platform's Coupon view: its location for UIView.show.
package com.zalvovan.uiview;

public class Coupon {
	public static final int COUPON = 30;
}
