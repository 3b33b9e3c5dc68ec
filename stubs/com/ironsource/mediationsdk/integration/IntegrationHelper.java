// Stand-in for IronSource's integration check: it logs that the stand-in needs no adapters.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
	public static void validateIntegration(Activity activity) {
		Log.i("IronSource", "validateIntegration : stand-in, no adapters needed");
	}
}
