// Stand-in for the platform's settings of one kind of web view (see ViewConfiguration).
package com.zalvovan.uiview;

public class CommonWebViewConfiguration extends ViewConfiguration {
	public static class Builder extends ViewConfiguration.Builder<Builder, CommonWebViewConfiguration> {
		public Builder() {
			super(new CommonWebViewConfiguration());
		}
	}
}
