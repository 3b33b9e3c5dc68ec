// Stand-in for Google Play services' advertising id: a random id kept in the app's preferences.
// Like the real call it blocks, so it refuses the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		SharedPreferences preferences = context.getSharedPreferences("gms.ads.identifier", Context.MODE_PRIVATE);
		String id = preferences.getString("adid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("adid", id).commit();
		}
		return new Info(id);
	}
}
