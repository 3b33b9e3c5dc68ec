// Stand-in for the platform's notice view: its locations for UIView.show and its settings.
package com.zalvovan.uiview;

public class Notice {
	public static final int INTRO = 20;
	public static final int INGAME = 21;

	private static NoticeViewConfiguration viewConfiguration;

	public static void setViewConfiguration(NoticeViewConfiguration configuration) {
		viewConfiguration = configuration;
	}

	public static NoticeViewConfiguration getViewConfiguration() {
		return viewConfiguration;
	}
}
