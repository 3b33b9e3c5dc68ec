// Stand-in for Tune's measurement SDK: each measured event is logged with its values.
package com.tune;

import android.util.Log;

public class Tune {
	private static final Tune instance = new Tune();

	public static Tune getInstance() {
		return instance;
	}

	public void measureEvent(TuneEvent event) {
		Log.i("Tune", "measureEvent " + event);
	}
}
