// Stand-in for the platform's TermsOfService view: its location for UIView.show.
package com.zalvovan.uiview;

public class TermsOfService {
	public static final int TERMS_OF_SERVICE = 10;
}
