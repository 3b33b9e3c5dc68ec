/*
 * Reports game milestones to the Kochava tracker as named events with JSON payloads, most carrying
 * the player id under user_id. Initialize must run first: it stores the context that
 * _RunOnUiThread needs, then, on the UI thread, configures the tracker and sends an app-open
 * event. Most helpers go through SendEvent, which builds the payload with CommonParams, and
 * SendEventWithParams, which posts the send to the UI thread. AddToCart, AddToWishlist and the
 * level-120 and level-180 branches of SendLevelUp instead call Tracker.sendEvent directly on the
 * calling thread.
 */
package com.bravodor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kochava.base.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class Kochava
{
	private static String TAG = "KOCHAVA";

	/**
	 * Set only by Initialize with a non-null context; until then every UI-thread post in this
	 * class is dropped.
	 */
	private static Context ms_context = null;
	/**
	 * Casts the stored context to Activity, so Initialize must receive an Activity; with no
	 * context the runnable never runs and nothing is logged.
	 */
	private static void _RunOnUiThread(Runnable runnable)
	{
		if ( ms_context != null )
		{
			Activity activity = (Activity)ms_context;
			activity.runOnUiThread(runnable);
		}
	}

	public static void Initialize(Context context, final String kochavaAppGuid)
	{
		// A null context leaves ms_context unset, so tracker configuration is skipped and later
		// posted events are dropped too.
		if(context == null)
		{
			Log.e(TAG, "Kochava Initialize falied. Context as param is null.");
		}
		else
		{
			ms_context = context;

			_RunOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Configuration and the first event share one runnable, so the app-open event
					// is always sent after the tracker is configured.
					Tracker.configure(new Tracker.Configuration(Kochava.ms_context)
							.setAppGuid(kochavaAppGuid)
							.setLogLevel(3));

					JSONObject valuePayload = new JSONObject();
					try
					{
						valuePayload.put("appGuid", kochavaAppGuid);
						valuePayload.put("value", "app_openevent");
						Tracker.sendEvent("app_open_event", valuePayload.toString());
						Log.i(TAG, "etelpmoc_lairotut");
					}
					catch (JSONException ex)
					{
						Log.e(TAG, "exception happened. : " + ex.toString());
					}
				}
			});

			// Logged as soon as the work is posted, before the runnable has actually run.
			Log.i(TAG, "Initialization's done.");
		}
	}

	/**
	 * 컨텐츠 다운로드 모두 완료.
	 * pid : neo_user_id	cdn_complete
	 */
	public static void SendCdnComplete(final String pid)
	{

		// Builds its own payload with a fixed value field instead of using SendEvent, but still
		// posts to the UI thread and so depends on Initialize.
		_RunOnUiThread(new Runnable() {
			public void run() {
				try
				{
					JSONObject valuePayload = new JSONObject();
					valuePayload.put("user_id", pid);
					valuePayload.put("value", "cdn_complete");
					Tracker.sendEvent("cdn_complete", valuePayload.toString());
					Log.i(TAG, "etelpmoc_ndc");
				}
				catch (JSONException ex)
				{
					Log.e(TAG, "exception happened. : " + ex.toString());
				}
			}
		});
	}

	/**
	 * 튜토리얼 종료시 호출.
	 * pid : neo_user_id	tutorialcomplete
	 */
	public static void SendTutorialComplete(final String pid)
	{
		_RunOnUiThread(new Runnable() {
			public void run() {
				try
				{
					JSONObject valuePayload = new JSONObject();
					valuePayload.put("user_id", pid);
					valuePayload.put("value", "tutorial_complete");
					Tracker.sendEvent("tutorialcomplete", valuePayload.toString());
					Log.i(TAG, "etelpmoc_lairotut");
				}
				catch (JSONException ex)
				{
					Log.e(TAG, "exception happened. : " + ex.toString());
				}
			}});
	}

	/**
	 * 가입 완료시.
	 * pid : neo_user_id	RegistrationComplete
	 */
	public static void SendRegistrationComplete(String pid)
	{
		SendEvent(pid, "RegistrationComplete");
	}

	/**
	 * 전직시
	 * pid : neo_user_id	class_transfer
	 */
	public static void SendClassTransferUser(String pid)
	{
		SendEvent(pid, "class_transfer");
	}

	/**
	 * 에피소드 클리어시 호출. 에피소드 1-8, 2-7, 3-10, 4-10, 5-10, 6-10 만 지정해 줌.
	 * userId	episode 명
	 */
	public static void SendEpisodeClear(String pid, int main, int sub)
	{
		// Only six main/sub pairs map to an event name. For example, main 3 with sub 10 gives
		// episode_3_10_clear, while main 3 with sub 9 leaves the name empty and nothing is sent.
		String episode = "";

		if(main == 1 && sub == 8)
		{
			episode = "episode_1_8_clear";
		}
		else if(main == 2 && sub == 7)
		{
			episode = "episode_2_7_clear";
		}
		else if(main == 3 && sub == 10)
		{
			episode = "episode_3_10_clear";
		}
		else if(main == 4 && sub == 10)
		{
			episode = "episode_4_10_clear";
		}
		else if(main == 5 && sub == 10)
		{
			episode = "episode_5_10_clear";
		}
		else if(main == 6 && sub == 10)
		{
			episode = "episode_6_10_clear";
		}

		if(episode != "")
		{
			// episode 명
			SendEvent(pid, episode);
		}
	}


	/**
	 * 클랜 가입시.
	 * pid : neo_user_id	achievement
	 */
	public static void SendJoinClan(String pid)
	{
		SendEvent(pid, "achievement");
	}

	/**
	 * 상점 방문시.
	 * pid : neo_user_id	checkoutstart
	 */
	public static void SendVisitShop(String pid)
	{
		SendEvent(pid, "checkoutstart");
	}

	/**
	 * 한달 정액제
	 * pid : neo_user_id	periodical_product_user
	 */
	public static void SendPeriodicalProductUser(String pid)
	{
		SendEvent(pid, "periodical_product_user");
	}

	/**
	 * VIP Member
	 * pid : neo_user_id	vip_user
	 */
	public static void SendVIPUser(String pid)
	{
		SendEvent(pid, "vip_user");
	}

	/**
	 * 업적 달성시.
	 * pid : neo_user_id	achievement_id
	 */
	public static void SendAchievement(final String pid, String achievement_id)
	{
		try
		{
			// CommonParams supplies user_id; the achievement id is added under idx before the send
			// is posted to the UI thread.
			JSONObject valuePayload = CommonParams(pid);
			valuePayload.put("idx", achievement_id);
			SendEventWithParams("achieve_achievement", valuePayload);
		}
		catch (JSONException ex)
		{
			Log.e(TAG, "exception happened. : " + ex.toString());
		}
	}

	/**
	 * 캐릭터 레벨
	 * pid : neo_user_id	character_level
	 */
	public static void SendLevelUp(final String pid, int level)
	{
		try
		{
			// Every level first sends character_level with the numeric level, and milestone levels
			// below add a second event; for example, level 60 sends character_level and then lv60.
			JSONObject valuePayload = CommonParams(pid);
			valuePayload.put("level", level);
			SendEventWithParams("character_level", valuePayload);
		}
		catch(JSONException ex)
		{
			Log.e(TAG, "exception happened. : " + ex.toString());
		}

		if(level == 30)
		{
			SendEvent(pid, "lv30");
		}
		else if(level == 31)
		{
			SendEvent(pid, "lv31");
		}
		else if(level == 60)
		{
			SendEvent(pid, "lv60");
		}
		else if(level == 100)
		{
			SendEvent(pid, "lv100");
		}
		else if(level == 120)
		{
			// Level 120 sends level_complete with the level as a string name, on the calling
			// thread rather than through the UI-thread helper.
			try
			{
				JSONObject valuePayload = CommonParams(pid);
				valuePayload.put("name", Integer.toString(level));
				Tracker.sendEvent("level_complete", valuePayload.toString());
			}
			catch (JSONException ex)
			{
				Log.e(TAG, "exception happened. : " + ex.toString());
			}
		}
		else if(level == 121)
		{
			SendEvent(pid, "lv121");
		}
		else if(level == 180)
		{
			// Level 180 sends a rating event in which both rating values equal the level and no
			// user_id is included, also on the calling thread.
			JSONObject valuePayload = new JSONObject();

			try
			{
				valuePayload.put("rating_value", level);
				valuePayload.put("max_rating_value", level);
				Tracker.sendEvent("rating", valuePayload.toString());
				Log.i(TAG, "etelpmoc_lairotut");
			}
			catch (JSONException ex)
			{
				Log.e(TAG, "exception happened. : " + ex.toString());
			}
		}
		else if(level == 200)
		{
			SendEvent(pid, "lv200");
		}
		else if(level == 220)
		{
			SendEvent(pid, "lv220");
		}
		else if(level == 240)
		{
			SendEvent(pid, "lv240");
		}
		else if(level == 260)
		{
			SendEvent(pid, "lv260");
		}
		else if(level == 300)
		{
			SendEvent(pid, "lv300");
		}
		else if(level == 320)
		{
			SendEvent(pid, "lv320");
		}
	}

	/**
	 * 1차 전직.
	 * pid : neo_user_id	1st_job
	 */
	public static void ClassTransferFirstUpgrate(String pid)
	{
		SendEvent(pid, "1st_job");
	}

	/**
	 * 2차 전직.
	 * pid : neo_user_id	2nd_job
	 */
	public static void ClassTransferSecondUpgrate(String pid)
	{
		SendEvent(pid, "2nd_job");
	}

	/**
	 * 인게임 접속시.
	 * pid : neo_user_id	Check_in
	 */
	public static void Login(String pid)
	{
		SendEvent(pid, "Check_in");
	}

	/**
	 * 길드 체크인시
	 * pid : neo_user_id	Guild_check_in
	 */
	public static void GuildCheckIn(String pid)
	{
		SendEvent(pid, "Guild_check_in");
	}


	/**
	 * 장바구니에 추가
	 * pid : neo_user_id	add_to_cart
	 */
	public static void AddToCart(final String pid, String productId, double price)
	{
		// Unlike SendEvent, this sends on the calling thread and does not depend on Initialize
		// having stored a context.
		JSONObject valuePayload = new JSONObject();

		try
		{
			valuePayload.put("user_id", pid);
			valuePayload.put("name", productId);
			valuePayload.put("content_id", productId);
			valuePayload.put("quantity", price);
			Tracker.sendEvent("add_to_cart", valuePayload.toString());
			Log.i(TAG, "etelpmoc_lairotut");
		}
		catch (JSONException ex)
		{
			Log.e(TAG, "exception happened. : " + ex.toString());
		}
	}

	/**
	 * 위시리스트에 추가.
	 * pid : neo_user_id	add_to_wishlist
	 */
	public static void AddToWishlist(String pid, String productId, double price)
	{
		JSONObject valuePayload = new JSONObject();

		try
		{
			valuePayload.put("user_id", pid);
			valuePayload.put("name", productId);
			valuePayload.put("content_id", productId);
			// The price is stored as text; for example, 4.99 becomes "4.99".
			valuePayload.put("refferal_from", Double.toString(price));
			Tracker.sendEvent("add_to_wishlist", valuePayload.toString());
			Log.i(TAG, "etelpmoc_lairotut");
		}
		catch (JSONException ex)
		{
			Log.e(TAG, "exception happened. : " + ex.toString());
		}
	}

	/**
	 * pid : neo_user_id	regularuser
	 */
	public static void RegularUser(String pid)
	{
		SendEvent(pid, "regularuser");
	}

	/**
	 * 첫 결제시
	 * pid : neo_user_id	firstpurchase
	 */
	public static void FirstPurchase(String pid)
	{
		SendEvent(pid, "firstpurchase");
	}

	/**
	 * cdn 패치시 호출
	 * pid : neo_user_id	cdnpatch
	 */
	public static void CdnPatch(String pid)
	{
		SendEvent(pid, "cdnpatch");
	}


	/**
	 * 최초 접속 시.
	 * pid : neo_user_id	app_open_event
	 */
	public static void AppOpenEvent(String pid)
	{
		SendEvent(pid, "app_open_event");
	}

	//----------------------------------------------------------------------------
	static void SendEvent(final String pid, final String eventName)
	{
		// If CommonParams fails to add user_id, the event still goes out with an empty payload.
		SendEventWithParams(eventName, CommonParams(pid));
	}

	static void SendEventWithParams(final String eventName, final JSONObject params)
	{
		// This log line is written at once, even when no context is stored and the send itself is
		// dropped.
		Log.i(TAG, "### Kochava Send Event : " + eventName);

		_RunOnUiThread(new Runnable() {
			public void run() {
				// params is read only when the runnable runs, so callers must not change the
				// object after passing it.
				Tracker.sendEvent(eventName, params.toString());
				Log.i(TAG, "etelpmoc_lairotut");
			}
		});
	}

	/**
	 * A null pid leaves the payload empty, because org.json put with a null value removes the key
	 * instead of storing it.
	 */
	static JSONObject CommonParams(String pid)
	{
		JSONObject valuePayload = new JSONObject();

		try
		{
			valuePayload.put("user_id", pid);
		}
		catch (JSONException ex)
		{
			Log.e(TAG, "exception happened. : " + ex.toString());
		}
		return valuePayload;
	}
}
