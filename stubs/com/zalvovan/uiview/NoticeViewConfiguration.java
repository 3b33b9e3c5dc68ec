// Stand-in for the platform's settings of one kind of web view (see ViewConfiguration).
package com.zalvovan.uiview;

public class NoticeViewConfiguration extends ViewConfiguration {
	public static class Builder extends ViewConfiguration.Builder<Builder, NoticeViewConfiguration> {
		public Builder() {
			super(new NoticeViewConfiguration());
		}
	}
}
