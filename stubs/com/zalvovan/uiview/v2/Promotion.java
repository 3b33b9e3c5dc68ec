// Stand-in for the platform's promotion view: its locations (1 to 3 and the custom location 100)
// and its settings.
package com.zalvovan.uiview.v2;

public class Promotion {
	private static PromotionViewConfiguration viewConfiguration;

	public static boolean isPromotionLocation(int location) {
		return (location >= 1 && location <= 3) || location == 100;
	}

	public static void setViewConfiguration(PromotionViewConfiguration configuration) {
		viewConfiguration = configuration;
	}

	public static PromotionViewConfiguration getViewConfiguration() {
		return viewConfiguration;
	}
}
