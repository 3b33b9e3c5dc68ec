// Stand-in for the platform's customer support views: their locations for UIView.show.
package com.zalvovan.uiview;

public class CustomerSupport {
	public static final int HOME = 50;
	public static final int FAQ = 51;
	public static final int INQUIRY = 52;
	public static final int GUIDE = 53;
	public static final int INQUIRY_HISTORY = 54;
}
