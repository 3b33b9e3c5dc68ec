package com.zalvovan.revolutionthm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Runs beside a download so that its notification goes away with the app: when the app's task is
 * removed, or when the system restarts this service after the app's process is gone.
 */
public class NotificationCancelService extends Service {
	/**
	 * Set by BackgroundDownload before it starts this service. A new process starts with false,
	 * so a start by the system is told apart.
	 */
	static boolean runByApplication = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!runByApplication) {
			cancelNotification();
		}
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		cancelNotification();
	}

	private void cancelNotification() {
		NotificationManagerCompat.from(this).cancel(BackgroundDownload.PushID);
		stopSelf();
	}
}
