// Stand-in for the platform's push service: the push settings are kept per player and per world
// in the app's preferences, and local notifications are set with AlarmManager; when one is due,
// LocalNotificationReceiver shows it.
package com.zalvovan;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.bravodor.R;
import com.zalvovan.core.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Push {
	public enum AllowPushNotification {
		ON, OFF
	}

	public interface SetAllowPushNotificationListener {
		void onSet(Result result);
	}

	public interface GetAllowPushNotificationListener {
		void onGet(Result result, AllowPushNotification notice, AllowPushNotification game, AllowPushNotification nightNotice);
	}

	public interface SetWorldsAllowPushNotificationListener {
		void onSet(Result result);
	}

	public interface GetWorldsAllowPushNotificationListener {
		void onGet(Result result, List<WorldAllowPushNotification> worldAllowPushNotificationList);
	}

	public static class WorldAllowPushNotification {
		private final String worldID;
		private final AllowPushNotification notice;
		private final AllowPushNotification game;
		private final AllowPushNotification nightNotice;

		public WorldAllowPushNotification(String worldID, AllowPushNotification notice, AllowPushNotification game, AllowPushNotification nightNotice) {
			this.worldID = worldID;
			this.notice = notice;
			this.game = game;
			this.nightNotice = nightNotice;
		}

		public String getWorldID() { return worldID; }
		public AllowPushNotification getNotice() { return notice; }
		public AllowPushNotification getGame() { return game; }
		public AllowPushNotification getNightNotice() { return nightNotice; }
	}

	private static final String ACTION_LOCAL_NOTIFICATION = "com.zalvovan.push.LOCAL_NOTIFICATION";
	private static final String KEY_LOCAL_IDS = "localNotificationIDs";
	private static final Result NOT_SIGNED_IN = new Result(196609, "not signed in");

	private static SharedPreferences preferences() {
		Context context = ActivityManager.getInstance().getApplicationContext();
		return context == null ? null : context.getSharedPreferences("ZalvovanS.Push", Context.MODE_PRIVATE);
	}

	/**
	 * The signed-in player, or null.
	 */
	private static String player() {
		Session session = Session.getInstance();
		return session == null || TextUtils.isEmpty(session.getPlayerID()) || preferences() == null ? null : session.getPlayerID();
	}

	private static AllowPushNotification[] read(String key) {
		String[] flags = preferences().getString(key, "ON,ON,ON").split(",");
		return new AllowPushNotification[] { AllowPushNotification.valueOf(flags[0]), AllowPushNotification.valueOf(flags[1]), AllowPushNotification.valueOf(flags[2]) };
	}

	private static void write(SharedPreferences.Editor editor, String key, AllowPushNotification notice, AllowPushNotification game, AllowPushNotification nightNotice) {
		editor.putString(key, notice + "," + game + "," + nightNotice);
	}

	public static void setAllowPushNotification(AllowPushNotification notice, AllowPushNotification game, AllowPushNotification nightNotice, SetAllowPushNotificationListener listener) {
		String player = player();
		if (player == null) {
			listener.onSet(NOT_SIGNED_IN);
			return;
		}
		SharedPreferences.Editor editor = preferences().edit();
		write(editor, player, notice, game, nightNotice);
		editor.commit();
		listener.onSet(new Result(0, "Success"));
	}

	public static void getAllowPushNotification(GetAllowPushNotificationListener listener) {
		String player = player();
		if (player == null) {
			listener.onGet(NOT_SIGNED_IN, AllowPushNotification.OFF, AllowPushNotification.OFF, AllowPushNotification.OFF);
			return;
		}
		AllowPushNotification[] flags = read(player);
		listener.onGet(new Result(0, "Success"), flags[0], flags[1], flags[2]);
	}

	public static void setWorldsAllowPushNotification(List<WorldAllowPushNotification> worlds, SetWorldsAllowPushNotificationListener listener) {
		String player = player();
		if (player == null) {
			listener.onSet(NOT_SIGNED_IN);
			return;
		}
		Set<String> worldIDs = new HashSet<String>(preferences().getStringSet(player + "|worlds", new HashSet<String>()));
		SharedPreferences.Editor editor = preferences().edit();
		for (WorldAllowPushNotification world : worlds) {
			worldIDs.add(world.getWorldID());
			write(editor, player + "|" + world.getWorldID(), world.getNotice(), world.getGame(), world.getNightNotice());
		}
		editor.putStringSet(player + "|worlds", worldIDs);
		editor.commit();
		listener.onSet(new Result(0, "Success"));
	}

	public static void getWorldsAllowPushNotification(GetWorldsAllowPushNotificationListener listener) {
		String player = player();
		List<WorldAllowPushNotification> worlds = new ArrayList<WorldAllowPushNotification>();
		if (player == null) {
			listener.onGet(NOT_SIGNED_IN, worlds);
			return;
		}
		for (String worldID : preferences().getStringSet(player + "|worlds", new HashSet<String>())) {
			AllowPushNotification[] flags = read(player + "|" + worldID);
			worlds.add(new WorldAllowPushNotification(worldID, flags[0], flags[1], flags[2]));
		}
		listener.onGet(new Result(0, "Success"), worlds);
	}

	/**
	 * Sets a notification sec seconds from now and returns its id, or -1 when none can be set.
	 */
	public static int setLocalNotification(int sec, String message, int notificationID, String sound, Map<String, Object> extras) {
		Context context = ActivityManager.getInstance().getApplicationContext();
		if (context == null || sec < 0 || TextUtils.isEmpty(message)) {
			return -1;
		}
		SharedPreferences preferences = preferences();
		int localID = preferences.getInt("lastLocalID", 0) + 1;
		Set<String> ids = new HashSet<String>(preferences.getStringSet(KEY_LOCAL_IDS, new HashSet<String>()));
		ids.add(String.valueOf(localID));
		preferences.edit().putInt("lastLocalID", localID).putStringSet(KEY_LOCAL_IDS, ids).commit();

		Intent intent = new Intent(context, LocalNotificationReceiver.class).setAction(ACTION_LOCAL_NOTIFICATION)
				.putExtra("message", message).putExtra("notificationID", notificationID).putExtra("sound", sound);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sec * 1000L, pendingIntent(context, localID, intent));
		return localID;
	}

	/**
	 * True when the notification was set and is now cancelled.
	 */
	public static boolean cancelLocalNotification(int localID) {
		SharedPreferences preferences = preferences();
		if (preferences == null) {
			return false;
		}
		Set<String> ids = new HashSet<String>(preferences.getStringSet(KEY_LOCAL_IDS, new HashSet<String>()));
		if (!ids.remove(String.valueOf(localID))) {
			return false;
		}
		preferences.edit().putStringSet(KEY_LOCAL_IDS, ids).commit();
		Context context = ActivityManager.getInstance().getApplicationContext();
		Intent intent = new Intent(context, LocalNotificationReceiver.class).setAction(ACTION_LOCAL_NOTIFICATION);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent(context, localID, intent));
		return true;
	}

	private static PendingIntent pendingIntent(Context context, int localID, Intent intent) {
		return PendingIntent.getBroadcast(context, localID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Shows a local notification when its alarm is due.
	 */
	public static class LocalNotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String channelID = "ZalvovanS.LocalPush";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(channelID, "Local push", NotificationManager.IMPORTANCE_DEFAULT);
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
					.setSmallIcon(R.drawable.push_icon)
					.setContentText(intent.getStringExtra("message"))
					.setAutoCancel(true);
			NotificationManagerCompat.from(context).notify(intent.getIntExtra("notificationID", 0), builder.build());
		}
	}
}
