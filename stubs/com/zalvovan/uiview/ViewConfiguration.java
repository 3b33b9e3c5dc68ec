// Stand-in for the settings of the platform's web views. The dialogs that stand in for the views
// use the title bar and dim settings; the others are kept as given.
package com.zalvovan.uiview;

public class ViewConfiguration {
	public enum ImmersiveMode {
		NONE, IMMERSIVE, IMMERSIVE_STICKY
	}

	public static class ControllerBarConfiguration {
		final boolean[] buttons;

		public ControllerBarConfiguration(boolean back, boolean forward, boolean refresh, boolean browser, boolean close) {
			this.buttons = new boolean[] { back, forward, refresh, browser, close };
		}
	}

	boolean useTitleBar = true;
	boolean useDetailTitleBar = true;
	boolean useDim = true;
	boolean useRotation = true;
	boolean useControllerBar = true;
	boolean useProgressBar = true;
	boolean useNotShowToday = false;
	boolean useLocalData = false;
	String strokeColor = "#000000";
	ControllerBarConfiguration controllerBarConfiguration;
	ImmersiveMode immersiveMode = ImmersiveMode.NONE;

	public boolean isUseTitleBar() {
		return useTitleBar;
	}

	public boolean isUseDim() {
		return useDim;
	}

	@SuppressWarnings("unchecked")
	public static class Builder<B extends Builder<B, C>, C extends ViewConfiguration> {
		protected final C configuration;

		protected Builder(C configuration) {
			this.configuration = configuration;
		}

		public B setUseTitleBar(boolean value) { configuration.useTitleBar = value; return (B) this; }
		public B setUseDetailTitleBar(boolean value) { configuration.useDetailTitleBar = value; return (B) this; }
		public B setUseDim(boolean value) { configuration.useDim = value; return (B) this; }
		public B setUseRotation(boolean value) { configuration.useRotation = value; return (B) this; }
		public B setUseControllerBar(boolean value) { configuration.useControllerBar = value; return (B) this; }
		public B setUseProgressBar(boolean value) { configuration.useProgressBar = value; return (B) this; }
		public B setUseNotShowToday(boolean value) { configuration.useNotShowToday = value; return (B) this; }
		public B setUseLocalData(boolean value) { configuration.useLocalData = value; return (B) this; }
		public B setStrokeColor(String value) { configuration.strokeColor = value; return (B) this; }
		public B setControllerBarConfiguration(ControllerBarConfiguration value) { configuration.controllerBarConfiguration = value; return (B) this; }
		public B setUseImmersiveSticky(ImmersiveMode value) { configuration.immersiveMode = value; return (B) this; }

		public C build() {
			return configuration;
		}
	}
}
