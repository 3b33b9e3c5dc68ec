// Stand-in for the platform's settings of one kind of web view (see ViewConfiguration).
package com.zalvovan.uiview.v2;

import com.zalvovan.uiview.ViewConfiguration;

public class PromotionViewConfiguration extends ViewConfiguration {
	public static class Builder extends ViewConfiguration.Builder<Builder, PromotionViewConfiguration> {
		public Builder() {
			super(new PromotionViewConfiguration());
		}
	}
}
