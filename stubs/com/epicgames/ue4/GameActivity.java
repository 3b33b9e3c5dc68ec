// Stand-in for the engine's game activity (Unreal Engine 4), which is not rebuilt here: a plain
// Activity whose static Get() returns the running instance.
package com.epicgames.ue4;

import android.app.Activity;
import android.os.Bundle;

public class GameActivity extends Activity {
	private static GameActivity instance;

	public static GameActivity Get() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
