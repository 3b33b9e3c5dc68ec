/*
 * Connects native game code to an account and services SDK, Play Games and the Facebook event
 * logger through static methods only. Native code calls the public methods with integer codes,
 * which are turned into SDK channel names or view locations and mostly run on the activity's UI
 * thread. Results come back to native code through the static native callbacks declared near the
 * end. CreateSession must run first: it stores the activity that every UI-thread hop, preference
 * read and activity launch uses, and it caches the session that most getters and lifecycle
 * forwards check. The ADID, the tracking ID and the last channel-connect option list are kept in
 * static fields between calls.
 */
package com.bravodor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.epicgames.ue4.GameActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.zalvovan.AppEvents;
import com.zalvovan.GooglePlus;
import com.zalvovan.Push;
import com.zalvovan.Result;
import com.zalvovan.Session;
import com.zalvovan.UIView;
import com.zalvovan.Util;
import com.zalvovan.cache.LogExtensionCache;
import com.zalvovan.cache.NetworkExtensionCache;
import com.zalvovan.uiview.CommonWebView;
import com.zalvovan.uiview.CommonWebViewConfiguration;
import com.zalvovan.uiview.Coupon;
import com.zalvovan.uiview.CustomerSupport;
import com.zalvovan.uiview.Exit;
import com.zalvovan.uiview.GameReview;
import com.zalvovan.uiview.Notice;
import com.zalvovan.uiview.NoticeViewConfiguration;
import com.zalvovan.uiview.TermsOfService;
import com.zalvovan.uiview.VirtualAdvertising;
import com.zalvovan.uiview.v2.Promotion;
import com.zalvovan.uiview.v2.PromotionViewConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no instance state; every field and method is static, so all callers share one session, one
 * activity and one option list.
 */
public class ZalvovanS
{
	/**
	 * Set by CreateSession with a cast from Context, so passing anything that is not an Activity
	 * throws ClassCastException. Until it is set, _RunOnUiThread drops work and the preference,
	 * logger and activity-launch calls have no context.
	 */
	private static Activity ms_context;
	/**
	 * Stays null until Session.createSession succeeds. Getters then return empty strings and
	 * lifecycle forwards do nothing.
	 */
	private static Session ms_session;
	/**
	 * Replaced by every _ConnectToChannel result. SelectChannelConnectOption reads it, so a
	 * connect result must have arrived before an option is selected.
	 */
	private static List<Session.ChannelConnectOption> ms_channelConnectOptionList;

	private static String TAG = "NEO-ZALVOVAN-S";

	/**
	 * View-type tags passed to the native OnShowView* callbacks so native code can tell which view
	 * an event belongs to. They are never passed to the SDK itself.
	 */
	public static int UI_VIEW_TYPE_TERMS_OF_SERVICE = 0;
	public static int UI_VIEW_TYPE_PROMOTION = 1;
	public static int UI_VIEW_TYPE_NOTICE = 2;
	public static int UI_VIEW_TYPE_GAME_REVIEW = 3;
	public static int UI_VIEW_TYPE_CAFE = 4;
	public static int UI_VIEW_TYPE_COUPON = 5;
	public static int UI_VIEW_TYPE_FREE_CHARGE = 6;
	public static int UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE = 7;
	public static int UI_VIEW_TYPE_WEB_VIEW = 8;
	public static int UI_VIEW_TYPE_GAME_GUIDE = 9;
	public static int UI_VIEW_TYPE_ETC_WEB_VIEW = 10;

	/**
	 * Result codes passed as the second argument of OnConnectToChannel.
	 */
	public static int CHANNEL_CONNECT_RESULT_SUCCESS = 0;
	public static int CHANNEL_CONNECT_RESULT_FAILURE = 1;
	public static int CHANNEL_CONNECT_RESULT_USED_CHANNEL_ID = 2;
	public static int CHANNEL_CONNECT_RESULT_NEW_CHANNEL_ID = 3;

	/**
	 * Request code for the leaderboard activity. OnActivityResult matches incoming results against
	 * it.
	 */
	public static int REQUEST_SHOW_LEADERBOARD = 10001;

	/**
	 * Posts to the UI thread of the stored activity, or runs at once if already on it. When
	 * CreateSession has not stored an activity yet, the runnable is silently dropped and no native
	 * callback follows.
	 */
	private static void _RunOnUiThread(Runnable runnable)
	{
		if (ms_context != null)
		{
			ms_context.runOnUiThread(runnable);
		}
	}

	/**
	 * Maps the integer channel codes shared with native code to SDK channel names. Any unknown
	 * code falls back to "EveryZalvovan", the same name as code 3.
	 */
	public static String _GetNativeChannel(int value)
	{
		switch(value)
		{
			// The codes 1, 2, 3 and 5 are the same integers _GetIntChannel returns for these
			// names.
			case 1 : return "Facebook";
			case 3 : return "EveryZalvovan";
			case 2 : return "GooglePlus";
			case 5 : return "VTC";
			default: return "EveryZalvovan";
		}
	}

	/**
	 * Reverse of _GetNativeChannel, but the fallbacks differ: an unknown code becomes
	 * "EveryZalvovan", while an unknown name becomes 5. For example, code 4 maps to
	 * "EveryZalvovan", and the callback then reports channel 3. Calling this with null throws
	 * NullPointerException.
	 */
	public static int _GetIntChannel(String channel)
	{
		if(channel.equals("Facebook"))
			return 1;
		else if(channel.equals("EveryZalvovan"))
			return 3;
		else if(channel.equals("GooglePlus"))
			return 2;
		else if(channel.equals("VTC"))
			return 5;
		else
			return 5; //Default is VTC
	}

	/**
	 * Turns native location codes into SDK UIView locations. 201 to 203 become 1 to 3, and 100 is
	 * passed through unchanged. The 30x codes map to Notice constants and the 40x codes to
	 * CustomerSupport constants, so 402 becomes CustomerSupport.FAQ. Any other code becomes 0.
	 */
	private static int _GetNativeLocation(int value)
	{
		switch (value)
		{
			case 201 : return 1;
			case 100 : return 100;
			case 202 : return 2;
			case 402 : return CustomerSupport.FAQ;
			case 401 : return CustomerSupport.HOME;
			case 203 : return 3;
			case 404 : return CustomerSupport.GUIDE;
			case 403 : return CustomerSupport.INQUIRY;
			case 405 : return CustomerSupport.INQUIRY_HISTORY;
			case 301 : return Notice.INTRO;
			case 302 : return Notice.INGAME;
			default: return 0;
		}
	}

	/**
	 * Null until the background lookup in getADID finishes. After that it holds the ID, or an
	 * empty string when there was none or the lookup failed.
	 */
	private static String ms_platformADID;
	/**
	 * Returns null if called before the background ADID lookup has completed.
	 */
	public static String GetADIDString()
	{
		return ms_platformADID;
	}

	/**
	 * getAdvertisingIdInfo blocks, so the lookup runs on an AsyncTask pool thread and not on the
	 * caller's thread. A successful lookup returns early, and every failure path falls through to
	 * the empty-string assignment.
	 */
	private static void getADID()
	{
		AsyncTask.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ms_context);
					if (adInfo != null)
					{
						// A null ID is stored as an empty string, which keeps "looked up, nothing
						// found" apart from "not looked up yet" (null).
						ms_platformADID = (adInfo.getId() == null ? new String() : adInfo.getId());
						return;
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (GooglePlayServicesNotAvailableException e)
				{
					e.printStackTrace();
				}
				catch (GooglePlayServicesRepairableException e)
				{
					e.printStackTrace();
				}

				// if reach here, no info was returned or an error happened
				ms_platformADID = new String();
			}
		});
	}

	/**
	 * Shows the terms view and reports each listener event to native code tagged
	 * UI_VIEW_TYPE_TERMS_OF_SERVICE. Every event is also logged.
	 */
	private static void _CheckTermsOfServiceView()
	{
        UIView.show(TermsOfService.TERMS_OF_SERVICE, new UIView.UIViewListener() {
            //약관 화면을 확인하고 닫기 버튼을 누를 때 호출됨
            @Override
            public void onRewarded() {
                Log.e(TAG, "showTermsOfServiceView onRewarded");
                OnShowViewRewarded(UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }

            //약관 화면이 오픈될 때 호출됨
            @Override
            public void onOpened() {
                Log.e(TAG, "showTermsOfServiceView onOpened");
                OnShowViewOpened(UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }

            //약관 화면 요청이 실패할 때 호출됨
            @Override
            public void onFailed() {
                Log.e(TAG, "showTermsOfServiceView onFailed");
                OnShowViewFailed(UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }

            //약관 화면을 닫을 때 호출됨
            @Override
            public void onClosed() {
                Log.e(TAG, "showTermsOfServiceView onClosed");
                OnShowViewClosed(UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }
        });
	}

	/**
	 * Takes an SDK channel name, not a native code, and sorts the SDK's result into one of the
	 * four CHANNEL_CONNECT_RESULT codes. The option list is stored before native code is told, so
	 * a SelectChannelConnectOption issued from that callback finds it.
	 */
	private static void _ConnectToChannel(final String channel)
	{
		Session session = Session.getInstance();
		Log.e(TAG, "_ConnectToChannel: " + channel);
		Session.ConnectToChannelListener channelLoginListener = new Session.ConnectToChannelListener() {
			/**
			 * @param result : Result of connect to channel
			 * @param channelConnectOptionList ; List of account picker link
			 */
			@Override
			public void onConnect(Result result, List<Session.ChannelConnectOption> channelConnectOptionList) {
				ms_channelConnectOptionList = channelConnectOptionList;
				Log.e(TAG, "onConnect result: " + result.toString());
				// Success is checked first. Only when it fails do the two specific result codes
				// pick NEW or USED, and every other failure becomes FAILURE.
				if (result.isSuccess() == true) {
					// Connection success
					OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_SUCCESS, channelConnectOptionList);
				} else {
					if (327683 == result.getCode()) {
						// The account isn't linked and a guest account is used
						OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_NEW_CHANNEL_ID, channelConnectOptionList);
					} else if (327682 == result.getCode()) {
						// Account already linked
						OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_USED_CHANNEL_ID, channelConnectOptionList);
					} else {
						if (result.getDomain().equals("GOOGLEPLUS_DOMAIN")) {
							//Could show box or Toast is Connect error
						}
						//Authentication failed or other error
						OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_FAILURE, channelConnectOptionList);
					}
				}
			}
		};
		session.connectToChannel(channel, channelLoginListener);
	}

	//Disconnect channel by Player
	private static void _DisconnectFromChannel(final String channel)
	{
		Log.e(TAG, "_DisconnectFromChannel: " + channel);
		// Native code gets OnDisconnectFromChannelSuccess whatever the result holds; the result is
		// never inspected.
		Session.DisconnectFromChannelListener disconnectFromChannelListener = new Session.DisconnectFromChannelListener() {
			@Override
			public void onDisconnect(com.zalvovan.Result result) {
				/**
				 * When network error and others occur, may not disconnect game account and channel.
				 */
				OnDisconnectFromChannelSuccess(_GetIntChannel(channel));
			}
		};

		Session session = Session.getInstance();
		session.disconnectFromChannel(channel, disconnectFromChannelListener);
	}

	/**
	 * On success, passes the game token together with a common-log map built at that moment from
	 * the current session state.
	 */
	private static void _SignIn()
	{
		Session.SignInListener signInListener = new  Session.SignInListener() {
			@Override
			public void onSignIn(Result result) {
				if (true == result.isSuccess()) {
					/*
				 	  Login is successful, the GameToken is generated
				 	*/
					OnSignInSuccess(ms_session.getGameToken(), GetCommonLog());
				}
				else {
					/*
				 	 Login failed.
				 	*/
					OnSignInFailure();
				}
			}
		};

		Session session = Session.getInstance();
		session.signIn(signInListener);
	}

	/**
	 * Registered once during CreateSession. Channel sign-ins reported here use the same
	 * OnConnectToChannel callback as _ConnectToChannel, but always with an empty option list and
	 * only the SUCCESS or FAILURE code.
	 */
	private static void _SetChannelSignInListener()
	{
		ms_session.setChannelSignInListener(new Session.ChannelSignInListener() {
			@Override
			public void onChannelSignIn(Result result, final String channel)
			{
				if(result.isSuccess())
				{
					Log.e(TAG, "onChannelSignIn succeed " + channel);
					OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_SUCCESS, new ArrayList<Session.ChannelConnectOption>());
				}
				else
				{
					Log.e(TAG, "onChannelSignIn fail " + channel + ", " + result);
					OnConnectToChannel(_GetIntChannel(channel), CHANNEL_CONNECT_RESULT_FAILURE, new ArrayList<Session.ChannelConnectOption>());
				}
			}
		});
	}

	/**
	 * Forwards SDK reward events to native code. No view type or amount is passed along.
	 */
	public static void _SetRewardListener()
	{
		AppEvents.setRewardListener(new AppEvents.RewardListener() {
			@Override
			public void onRewarded()
			{
				Log.e(TAG, "## AppEvents.RewardListener.onRewarded");
				OnRewarded();
			}
		});
	}

	/**
	 * Passes the deep-link URI to native code in its string form.
	 */
	public static void _SetDeepLinkListener()
	{
		Log.e(TAG, "## ZalvovanS._SetDeepLinkListener");
		AppEvents.setDeepLinkListener(new AppEvents.DeepLinkListener()
		{
			@Override
			public void onDeepLink(Uri uri) {
				Log.e(TAG, "## AppEvents.DeepLinkListener.onDeepLink : " + uri.toString());
				OnDeepLink(uri.toString());
			}
		});
	}

	/**
	 * Runs once from CreateSession before any view is shown. Notice views get a dimmed background
	 * and no rotation; promotion views also hide the title bar and use a black stroke.
	 */
	public static void _SetWebViewConfiguration()
	{
		NoticeViewConfiguration noticeViewConfiguration = new NoticeViewConfiguration.Builder()
				.setUseDim(true)
				.setUseRotation(false)
				.build();
		//Apply configuration
		Notice.setViewConfiguration(noticeViewConfiguration);

		PromotionViewConfiguration promotionViewConfiguration = new PromotionViewConfiguration.Builder()
				.setUseTitleBar(false)
				.setUseDim(true)
				.setStrokeColor("#000000")
				.setUseRotation(false)
				.build();
		//Apply configuration
		Promotion.setViewConfiguration(promotionViewConfiguration);
	}

	/**
	 * The host activity must forward its results here. A leaderboard result with result code 10001
	 * is handled as a loss of the GooglePlus link: a disconnect is requested, and success is
	 * reported to native code at once, without waiting for the disconnect listener, which then
	 * reports it again. Every result, including that one, is then passed on to the session. The
	 * achievement view also launches with request code 10001, so its results take the same path.
	 */
	public static void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		Session session = Session.getInstance();
		Log.e(TAG, "ZalvovanS.OnActivityResult : " + session);
		if (session != null) {
			if(REQUEST_SHOW_LEADERBOARD == requestCode && 10001 == resultCode)
			{
				_DisconnectFromChannel("GooglePlus");
				OnDisconnectFromChannelSuccess(_GetIntChannel("GooglePlus"));
			}
			session.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Each lifecycle forward below is a no-op until CreateSession has cached the session. The host
	 * activity has to call them from its matching callbacks.
	 */
	public static void OnNewIntent(Intent intent)
	{
		if (ms_session != null)
		{
			ms_session.onNewIntent(intent);
		}
	}

	public static void OnResume()
	{
		if (ms_session != null)
		{
			ms_session.onResume();
		}
	}

	public static void OnPause()
	{
		if (ms_session != null)
		{
			ms_session.onPause();
		}
	}

	public static void OnStop()
	{
		if (ms_session != null)
		{
			ms_session.onStop();
		}
	}

	public static void OnDestroy()
	{
		if (ms_session != null)
		{
			ms_session.onDestroy();
		}
	}

	/**
	 * Lets the session react to rotation or locale changes of the host activity.
	 */
	public static void OnConfigurationChanged(Configuration newConfig)
	{
		if (ms_session != null)
		{
			ms_session.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Hands runtime-permission results to the session, which can match them against its own
	 * request codes.
	 */
	public static void OnRequestPermissionsResult(int requestCode,
												  String[] permissions,
												  int[] grantResults)
	{
		if (ms_session != null)
		{
			ms_session.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Writes global SDK configuration directly. It does not need a session or the UI thread.
	 */
	public static void SetZone(String zone)
	{
		com.zalvovan.Configuration.setZone(zone);
	}

	public static void SetUseLog(boolean use)
	{
		com.zalvovan.Configuration.setUseLog(use);
	}

	/**
	 * The activity is stored synchronously, so that _RunOnUiThread can post the rest. On success,
	 * the order is: cache the session, start the ADID lookup, register the listeners, configure
	 * the views, and only then tell native code with OnSessionCreated. On failure, only a log line
	 * is written and native code gets no callback.
	 */
	public static void CreateSession(Context context)
	{
		ms_context = (Activity)context;

		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (Session.createSession(ms_context))
				{
					ms_session = Session.getInstance();
					getADID();
					_SetChannelSignInListener();
					_SetRewardListener();
					_SetDeepLinkListener();
					_SetWebViewConfiguration();
					OnSessionCreated();
				}
				else
				{
					Log.e(TAG, "ZalvovanS.CreateSession, Failed to create session.");
				}
			}
		});
	}

	/**
	 * Hops to the UI thread. The result arrives later through OnSignInSuccess or OnSignInFailure.
	 */
	public static void SignIn()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				_SignIn();
			}
		});
	}

	/**
	 * Converts the native code to a channel name before connecting; for example 2 becomes
	 * "GooglePlus" and 7 becomes "EveryZalvovan".
	 */
	public static void ConnectToChannel(int channel)
	{
		final int channelOption = channel;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				_ConnectToChannel(_GetNativeChannel(channelOption));
			}
		});
	}

	/**
	 * Uses the same code-to-name mapping as ConnectToChannel. The result always arrives as
	 * OnDisconnectFromChannelSuccess.
	 */
	public static void DisconnectFromChannel(int channel)
	{
		final int channelOption = channel;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				_DisconnectFromChannel(_GetNativeChannel(channelOption));
			}
		});
	}

	/**
	 * Looks for the first stored option whose type value equals the argument and selects only that
	 * one. If nothing matches, no SDK call is made and native code gets no
	 * OnSelectChannelConnectOption.
	 */
	public static void SelectChannelConnectOption(final int channelOption)
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				int size = ms_channelConnectOptionList.size();
				for (int idx = 0; idx < size; ++idx) {
					Session.ChannelConnectOption option = ms_channelConnectOptionList.get(idx);
					if (option.getType().getValue() == channelOption) {
						Session session = Session.getInstance();
						session.selectChannelConnectOption(option, new Session.SelectChannelConnectOptionListener() {
							@Override
							public void onSelect(Result result) {
								OnSelectChannelConnectOption(result.isSuccess());
							}
						});
						break;
					}
				}
			}
		});
	}

	/**
	 * Moves the terms view onto the UI thread.
	 */
	public static void ShowTermsOfServiceView()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				_CheckTermsOfServiceView();
			}
		});
	}

	/**
	 * The location goes through _GetNativeLocation, so 301 opens Notice.INTRO. Events are tagged
	 * UI_VIEW_TYPE_NOTICE whichever view the mapped location opens.
	 */
	public static void ShowNoticeView(int location)
	{
		final int fLocation = location;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UIView.show(_GetNativeLocation(fLocation), new UIView.UIViewListener() {
					@Override
					public void onRewarded() {
						OnShowViewRewarded(UI_VIEW_TYPE_NOTICE);
					}

					@Override
					public void onOpened() {
						OnShowViewOpened(UI_VIEW_TYPE_NOTICE);
					}

					@Override
					public void onFailed() {
						OnShowViewFailed(UI_VIEW_TYPE_NOTICE);
					}

					@Override
					public void onClosed() {
						OnShowViewClosed(UI_VIEW_TYPE_NOTICE);
					}
				});
			}
		});
	}

	/**
	 * Uses the same location table as the notice view, so a 40x code would open a support page
	 * while events still report UI_VIEW_TYPE_PROMOTION.
	 */
	public static void ShowPromotionView(int location)
	{
		final int fLocation = location;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UIView.show(_GetNativeLocation(fLocation), new UIView.UIViewListener() {
					@Override
					public void onRewarded() {
						OnShowViewRewarded(UI_VIEW_TYPE_PROMOTION);
					}

					@Override
					public void onOpened() {
						OnShowViewOpened(UI_VIEW_TYPE_PROMOTION);
					}

					@Override
					public void onFailed() {
						OnShowViewFailed(UI_VIEW_TYPE_PROMOTION);
					}

					@Override
					public void onClosed() {
						OnShowViewClosed(UI_VIEW_TYPE_PROMOTION);
					}
				});
			}
		});
	}

	/**
	 * Passes the location to the SDK untranslated, unlike the Show* methods that use
	 * _GetNativeLocation. Events are tagged UI_VIEW_TYPE_WEB_VIEW.
	 */
	public static void ShowWithLocation(int location)
	{
		final int fLocation = location;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UIView.show(fLocation, new UIView.UIViewListener() {
					@Override
					public void onRewarded() {
						OnShowViewRewarded(UI_VIEW_TYPE_WEB_VIEW);
					}

					@Override
					public void onOpened() {
						OnShowViewOpened(UI_VIEW_TYPE_WEB_VIEW);
					}

					@Override
					public void onFailed() {
						OnShowViewFailed(UI_VIEW_TYPE_WEB_VIEW);
					}

					@Override
					public void onClosed() {
						OnShowViewClosed(UI_VIEW_TYPE_WEB_VIEW);
					}
				});
			}
		});
	}

	/**
	 * Builds a fresh web-view configuration on every call and opens the given page. Events are
	 * reported as UI_VIEW_TYPE_ETC_WEB_VIEW.
	 */
	public static void OpenETCWebPage(String page)
	{
		final String fPage = page;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
						.setUseTitleBar(false)
						.setUseDim(true)
						.setUseRotation(false)
						.setStrokeColor("#000000")
						.build();

				CommonWebView.show(fPage, configuration, new UIView.UIViewListener() {
					@Override
					public void onOpened() {
						OnShowViewOpened(UI_VIEW_TYPE_ETC_WEB_VIEW);
					}
					@Override
					public void onRewarded() {
						OnShowViewRewarded(UI_VIEW_TYPE_ETC_WEB_VIEW);
					}
					@Override
					public void onFailed() {
						OnShowViewFailed(UI_VIEW_TYPE_ETC_WEB_VIEW);
					}
					@Override
					public void onClosed() {
						OnShowViewClosed(UI_VIEW_TYPE_ETC_WEB_VIEW);
						// Toggle the navigation, fullscreen and sticky immersive flags of the game window
						int uiOptions = GameActivity.Get().getWindow().getDecorView().getSystemUiVisibility();
						int newUiOptions = uiOptions;
						// XOR flips each bit rather than setting it. If navigation was hidden (bit
						// 0x2 set) and fullscreen off (bit 0x4 clear), the result shows navigation
						// and turns fullscreen on.
						newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
						newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
						newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
						GameActivity.Get().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
					}
				});
			}
		});
	}

	/**
	 * Opens the coupon view with its fixed SDK location. Events are reported as
	 * UI_VIEW_TYPE_COUPON.
	 */
	public static void ShowCouponView()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UIView.show(Coupon.COUPON, new UIView.UIViewListener() {
					@Override
					public void onRewarded() {
						OnShowViewRewarded(UI_VIEW_TYPE_COUPON);
					}

					@Override
					public void onOpened() {
						OnShowViewOpened(UI_VIEW_TYPE_COUPON);
					}

					@Override
					public void onFailed() {
						OnShowViewFailed(UI_VIEW_TYPE_COUPON);
					}

					@Override
					public void onClosed() {
						OnShowViewClosed(UI_VIEW_TYPE_COUPON);
					}
				});
			}
		});
	}

	/**
	 * Support pages use the 40x codes of _GetNativeLocation; for example 403 opens
	 * CustomerSupport.INQUIRY and 405 opens the inquiry history.
	 */
	public static void ShowCustomerSupportView(int pageLocation)
	{
		final int fLocation = pageLocation;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UIView.show(_GetNativeLocation(fLocation), new UIView.UIViewListener() {
					@Override
					public void onRewarded() {
						OnShowViewRewarded(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
					}

					@Override
					public void onOpened() {
						OnShowViewOpened(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
					}

					@Override
					public void onFailed() {
						OnShowViewFailed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
					}

					@Override
					public void onClosed() {
						OnShowViewClosed(UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
					}
				});
			}
		});
	}

	/**
	 * Opens the game review view with its fixed SDK location. Events are reported as
	 * UI_VIEW_TYPE_GAME_REVIEW.
	 */
	public static void ShowGameReviewView()
	{
        _RunOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                UIView.show(GameReview.GAME_REVIEW, new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        OnShowViewRewarded(UI_VIEW_TYPE_GAME_REVIEW);
                    }

                    @Override
                    public void onOpened() {
                        OnShowViewOpened(UI_VIEW_TYPE_GAME_REVIEW);
                    }

                    @Override
                    public void onFailed() {
                        OnShowViewFailed(UI_VIEW_TYPE_GAME_REVIEW);
                    }

                    @Override
                    public void onClosed() {
                        OnShowViewClosed(UI_VIEW_TYPE_GAME_REVIEW);
                    }
                });
            }
        });
	}

	/**
	 * Only two outcomes reach native code: a failure reports OnGameClosed(false) and a close
	 * reports OnGameClosed(true). Open and reward events are just logged.
	 */
	public static void ShowExitView()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				UIView.show(Exit.EXIT, new UIView.UIViewListener() {
					@Override
					public void onRewarded() {
						Log.e(TAG, "ZalvovanS.ShowExitView.onRewarded");
					}

					@Override
					public void onOpened() {
						Log.e(TAG, "ZalvovanS.ShowExitView.onOpened");
					}

					@Override
					public void onFailed() {
						Log.e(TAG, "ZalvovanS.ShowExitView.onFailed");
						OnGameClosed(false);
					}

					@Override
					public void onClosed() {
						Log.e(TAG, "ZalvovanS.ShowExitView.onClosed");
						OnGameClosed(true);
					}
				});
			}
		});
	}

	public static void ShowCafeView(String cafeUrl)
	{
	}

	public static void ShowGameGuideView(String url)
	{
		final String fURL = url;
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
						.setUseTitleBar(false)
						.setUseDim(false)
						.setUseRotation(false)
						.setStrokeColor("#000000")
						.build();

				CommonWebView.show(fURL, configuration, new UIView.UIViewListener() {
					@Override
					public void onOpened() {
						OnShowViewOpened(UI_VIEW_TYPE_GAME_GUIDE);
					}
					@Override
					public void onRewarded() {
						OnShowViewRewarded(UI_VIEW_TYPE_GAME_GUIDE);
					}
					@Override
					public void onFailed() {
						OnShowViewFailed(UI_VIEW_TYPE_GAME_GUIDE);
					}
					@Override
					public void onClosed() {
						OnShowViewClosed(UI_VIEW_TYPE_GAME_GUIDE);
						// Toggle the navigation, fullscreen and sticky immersive flags of the game window
						int uiOptions = GameActivity.Get().getWindow().getDecorView().getSystemUiVisibility();
						int newUiOptions = uiOptions;
						newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
						newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
						newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
						GameActivity.Get().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
					}
				});
			}
		});
	}

	public static void ShowQuickMenuView()
	{
	}

	public static void HideQuickMenuView()
	{
	}

	/**
	 * The three flags become ON or OFF on the caller's thread. They are final so the UI-thread
	 * runnable can capture them. Only the success flag of the result is passed back.
	 */
	public static void SetAllowPushNotification(boolean notice, boolean game, boolean midnight)
	{
		final Push.AllowPushNotification isAllowNotice;
		if(notice == true)
			isAllowNotice = Push.AllowPushNotification.ON;
		else
			isAllowNotice = Push.AllowPushNotification.OFF;

		final Push.AllowPushNotification isAllowGame;
		if(game == true)
			isAllowGame = Push.AllowPushNotification.ON;
		else
			isAllowGame = Push.AllowPushNotification.OFF;

		final Push.AllowPushNotification isAllowMidnight;
		if(midnight == true)
			isAllowMidnight = Push.AllowPushNotification.ON;
		else
			isAllowMidnight = Push.AllowPushNotification.OFF;

		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Push.setAllowPushNotification(isAllowNotice, isAllowGame, isAllowMidnight, new Push.SetAllowPushNotificationListener() {
					@Override
					public void onSet(Result result) {
						OnSetAllowPushNotification(result.isSuccess());
					}
				});
			}
		});
	}

	/**
	 * Each state is turned into a boolean by comparing it with ON, so OFF, or any other value,
	 * becomes false.
	 */
	public static void GetAllowPushNotification()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Push.getAllowPushNotification(new Push.GetAllowPushNotificationListener() {
					@Override
					public void onGet(Result result, Push.AllowPushNotification noticeAllowPushType, Push.AllowPushNotification gameAllowPushType, Push.AllowPushNotification nightNoticeAllowPushType) {
						// Is called after as getAllowPushNotification invoked.
						//noticeAllowPushType, gameAllowPushType, nightNoticeAllowPushType are Push.AllowPushNotification.ON or Push.AllowPushNotification.OFF
						OnGetAllowPushNotification(result.isSuccess(), noticeAllowPushType.equals(Push.AllowPushNotification.ON), gameAllowPushType.equals(Push.AllowPushNotification.ON), nightNoticeAllowPushType.equals(Push.AllowPushNotification.ON));
					}
				});
			}
		});
	}

	/**
	 * Sends one native callback per world in the list, repeating the same success flag each time.
	 * An empty list produces no callback at all, so native code cannot tell it apart from a call
	 * that never answered.
	 */
	public static void GetWorldsAllowPushNotification()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Push.getWorldsAllowPushNotification(new Push.GetWorldsAllowPushNotificationListener() {
					@Override
					public void onGet(Result result, List<Push.WorldAllowPushNotification> conformityList) {
						for (Push.WorldAllowPushNotification worldAllowPushNotification : conformityList) {
							String worldID = worldAllowPushNotification.getWorldID();
							Push.AllowPushNotification noticeAllowPushType = worldAllowPushNotification.getNotice();
							Push.AllowPushNotification gameAllowPushType = worldAllowPushNotification.getGame();
							Push.AllowPushNotification nightNoticeAllowPushType = worldAllowPushNotification.getNightNotice();

							//noticeAllowPushType, gameAllowPushType, nightNoticeAllowPushType are Push.AllowPushNotification.ON or Push.AllowPushNotification.OFF
							OnGetWorldsAllowPushNotification(result.isSuccess(), worldID, noticeAllowPushType.equals(Push.AllowPushNotification.ON), gameAllowPushType.equals(Push.AllowPushNotification.ON), nightNoticeAllowPushType.equals(Push.AllowPushNotification.ON));
						}
					}
				});
			}
		});
	}

	/**
	 * Wraps a single world's three flags into a one-element list. The SDK call therefore changes
	 * only that world's settings.
	 */
	public static void SetWorldsAllowPushNotification(String worldID, boolean notice, boolean game, boolean midnight)
	{
		Push.AllowPushNotification isAllowNotice;
		if(notice == true)
			isAllowNotice = Push.AllowPushNotification.ON;
		else
			isAllowNotice = Push.AllowPushNotification.OFF;

		final Push.AllowPushNotification isAllowGame;
		if(game == true)
			isAllowGame = Push.AllowPushNotification.ON;
		else
			isAllowGame = Push.AllowPushNotification.OFF;

		final Push.AllowPushNotification isAllowMidnight;
		if(midnight == true)
			isAllowMidnight = Push.AllowPushNotification.ON;
		else
			isAllowMidnight = Push.AllowPushNotification.OFF;

		final List<Push.WorldAllowPushNotification> worldAllowPushNotificationList = new ArrayList<Push.WorldAllowPushNotification>();
		Push.WorldAllowPushNotification worldAllowPushNotification = new Push.WorldAllowPushNotification(worldID, isAllowNotice, isAllowGame, isAllowMidnight);
		worldAllowPushNotificationList.add(worldAllowPushNotification);

		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Push.setWorldsAllowPushNotification(worldAllowPushNotificationList, new Push.SetWorldsAllowPushNotificationListener() {
                    @Override
                    public void onSet(Result result) {
                        OnSetWorldsAllowPushNotification(result.isSuccess());
                    }
                });
			}
		});
	}

	/**
	 * Read straight from the SDK utility class; no session is needed.
	 */
	public static String GetNMDeviceKey()
	{
		return Util.getNMDeviceKey();
	}

	/**
	 * This getter and the ones below return an empty string rather than null while no session
	 * exists.
	 */
	public static String GetGameToken()
	{
		return ms_session == null ? new String() : ms_session.getGameToken();
	}

	public static String GetPlayerId()
	{
		return ms_session == null ? new String() : ms_session.getPlayerID();
	}

	/**
	 * The native channel code is mapped first, so 1 asks for the "Facebook" channel ID.
	 */
	public static String GetChannelId(int inChannel)
	{
		return ms_session == null ? new String() : ms_session.getChannelID(_GetNativeChannel(inChannel));
	}

	/**
	 * Reads the SDK's configured language without needing a session.
	 */
	public static String GetLanguage()
	{
		com.zalvovan.Configuration.Language lang = com.zalvovan.Configuration.getLanguage();
		return lang.getValue();
	}

    public static String GetCountryCode()
    {
        return ms_session == null ? new String() : ms_session.getCountryCode();
    }

	public static String GetJoinedCountryCode()
	{
		return ms_session == null ? new String() : ms_session.getJoinedCountryCode();
	}

	/**
	 * Ignored until a session exists. The value set here appears later as I_World in GetCommonLog.
	 */
	public static void SetWorldId(String worldId)
	{
		if(ms_session != null)
		{
			ms_session.setWorld(worldId);
		}
	}

	/**
	 * Stores the ID under one key in the network cache and a prefixed key in the log cache.
	 * Neither step needs a session.
	 */
	public static void SetCharacterId(String charId)
	{
		NetworkExtensionCache.getInstance().put("NMCharacterID", charId);
		LogExtensionCache.getInstance().put("I_NMCharacterID", charId);
	}

	/**
	 * The prefix check is case-sensitive. With manufacturer "maker", model "maker X1" gives "Maker
	 * X1", while model "X1" gives "Maker X1" by prefixing the capitalized manufacturer.
	 */
	private static String getDeviceModelName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer))
		{
			return capitalize(model);
		}
		else
		{
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Null or empty input gives "". Only the first character is changed, so "abc def" becomes "Abc
	 * def".
	 */
	private static String capitalize(String s)
	{
		if (s == null || s.length() == 0)
		{
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first))
		{
			return s;
		}
		else
		{
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Builds a comma-separated list of linked channels. A GooglePlus link adds "5" and a Facebook
	 * link adds "1", so both give "5,1". Without either link the result is "100". These codes are
	 * not the native channel codes used elsewhere. It needs a non-null session, which GetCommonLog
	 * checks before calling it.
	 */
	private static String getChannelTypeData()
	{
		StringBuffer sb = new StringBuffer();
		boolean isGuest = true;

		// GooglePlus
		if (!TextUtils.isEmpty(ms_session.getChannelID("GooglePlus"))) {
			isGuest = false;
			sb.append("5");
		}

		if (!TextUtils.isEmpty(ms_session.getChannelID("Facebook"))) {
			isGuest = false;
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("1");
		}

		// Guest
		if (isGuest == true) {
			sb.append("100");
		}

		return sb.toString();
	}

	/**
	 * Cached after the first getTrackingID call, so the preferences are read at most once per
	 * process.
	 */
	private static String ms_trackingID;

	/**
	 * Reads the stored ID from app-private preferences. If it is missing or empty, a random UUID
	 * with dashes removed and letters in upper case (32 hex characters) is created and committed
	 * synchronously. It needs ms_context to be set.
	 */
	public static String getTrackingID()
	{
		if (ms_trackingID != null) return ms_trackingID;
		SharedPreferences pref = ms_context.getSharedPreferences("LINEAGE2_PREF", Context.MODE_PRIVATE);
		ms_trackingID = pref.getString("TID", null);
		if (TextUtils.isEmpty(ms_trackingID)) {
			ms_trackingID = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
			pref.edit().putString("TID", ms_trackingID).commit();
		}
		return ms_trackingID;
	}

	/**
	 * Returns "" when no activity is stored or the package lookup fails. Otherwise it returns the
	 * package versionName.
	 */
	private static String getAppVersion()
	{
		String version = "";
		if(ms_context == null) return version;
		PackageInfo info = null;
		try {
			info = ms_context.getApplicationContext().getPackageManager()
					.getPackageInfo(ms_context.getApplicationContext().getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Implemented in the native library. If one is called before that library is loaded and
	 * linked, the JVM throws UnsatisfiedLinkError.
	 */
	public static native void OnSignInSuccess(String gameToken, Map<String, Object> commonLog);
	public static native void OnSignInFailure();
	public static native void OnShowViewOpened(int type);
	public static native void OnShowViewFailed(int type);
	public static native void OnShowViewRewarded(int type);
	public static native void OnShowViewClosed(int type);
	public static native void OnConnectToChannel(int channel, int result, List<Session.ChannelConnectOption> channelConnectOptionList);
	public static native void OnDisconnectFromChannelSuccess(int channel);
	public static native void OnRewarded();
	public static native void OnGameClosed(boolean isClose);
	public static native void OnSessionCreated();
	public static native void OnSelectChannelConnectOption(boolean result);
	public static native void OnSetAllowPushNotification(boolean result);
	public static native void OnGetAllowPushNotification(boolean result, boolean notice, boolean game, boolean midnight);
	public static native void OnGetWorldsAllowPushNotification(boolean result, String worldID, boolean notice, boolean game, boolean midnight);
	public static native void OnSetWorldsAllowPushNotification(boolean result);
	public static native void OnSetLocalPushNotification(int localPushType, int localPushId);
	/**
	 * The OnShowUIView* callbacks carry the raw location passed to ShowUIView, not a UI_VIEW_TYPE
	 * tag.
	 */
	public static native void OnShowUIViewOpened(int location);
	public static native void OnShowUIViewFailed(int location);
	public static native void OnShowUIViewRewarded(int location);
	public static native void OnShowUIViewClosed(int location);
	public static native void OnDeepLink(String url);

	/**
	 * Returns an empty map while no session exists. Otherwise it gathers the session, device and
	 * app values under fixed keys. I_OS and I_Market are constants, and I_World becomes "" when no
	 * world is set. I_PlatformADID can still be null if the background lookup has not finished.
	 * The getTrackingID call may create and save a new ID.
	 */
	public static Map<String, Object> GetCommonLog()
	{
		Map<String, Object> commonLog = new HashMap<String, Object>();
		if (ms_session != null) {
			commonLog.put("I_PID", ms_session.getPlayerID());
			commonLog.put("I_CountryCD", ms_session.getCountryCode());
			commonLog.put("I_LanguageCD", Locale.getDefault().toString());
			commonLog.put("I_OS", "1");
			commonLog.put("I_DeviceOSVersion", Build.VERSION.RELEASE);
			commonLog.put("I_DeviceModel", getDeviceModelName());
			commonLog.put("I_TimeZone", Util.getTimeZone());
			commonLog.put("I_SDKVersion", com.zalvovan.Configuration.getSDKVersion());
			commonLog.put("I_ChannelType", getChannelTypeData());
			commonLog.put("I_TID", getTrackingID());
			commonLog.put("I_JoinedCountryCode", ms_session.getJoinedCountryCode());
			commonLog.put("I_Region", ms_session.getRegion());
			commonLog.put("I_UDID", Util.getNMDeviceKey());
			commonLog.put("I_ConnectIP", ms_session.getIPAddress());

			commonLog.put("I_PlatformADID", ms_platformADID);

			commonLog.put("I_World", ms_session.getWorld() == null ? new String() : ms_session.getWorld());

			commonLog.put("I_GameVersion", getAppVersion());

			commonLog.put("I_Market", "google");
		}
		return commonLog;
	}

	/**
	 * The log is silently dropped when no session exists. Otherwise it goes to the SDK log
	 * unchanged.
	 */
	public static void SendGameLog(int logLevel, int gameCategoryNumber, String gameCategoryName, HashMap metaData)
	{
		if (ms_session != null) {
			com.zalvovan.Log.sendGameLog(logLevel, gameCategoryNumber, gameCategoryName, metaData);
		}
	}

	/**
	 * Passes the location untranslated and reports it back as is, so native code can tell several
	 * open views apart by location.
	 */
	public static void ShowUIView(final int location)
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UIView.show(location, new UIView.UIViewListener() {
					@Override
					public void onRewarded() {
						OnShowUIViewRewarded(location);
					}

					@Override
					public void onOpened() {
						OnShowUIViewOpened(location);
					}

					@Override
					public void onFailed() {
						OnShowUIViewFailed(location);
					}

					@Override
					public void onClosed() {
						OnShowUIViewClosed(location);
					}
				});
			}
		});
	}

	/**
	 * The extras map is empty, and the sound name and the third argument are fixed. The ID
	 * returned by the SDK goes back to native code together with the caller's type, and native
	 * code needs that ID for CancelLocalPushNotification.
	 */
	public static void SetLocalPushNotification(final int localPushType, final int sec, final String message)
	{
		final Map<String, Object> extras = new HashMap<String, Object>();

		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				int localpushId = Push.setLocalNotification(sec, message, 1, "zalvovan.mp3", extras);

				OnSetLocalPushNotification(localPushType, localpushId);
			}
		});
	}

	/**
	 * The outcome is only logged; native code gets no callback for a cancel.
	 */
	public static void CancelLocalPushNotification(final int localpushId)
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean result = Push.cancelLocalNotification(localpushId);

				if(true == result)
				{
					Log.e(TAG, "ZalvovanS.CancelLocalPushNotification, Failed to Cancel LocalPush : " + localpushId);
				}
				else
				{
					Log.e(TAG, "ZalvovanS.CancelLocalPushNotification, Success to Cancel LocalPush : " + localpushId);
				}
			}
		});
	}

	/**
	 * Dismissal happens on the UI thread and nothing is reported back.
	 */
	public static void DismissVirtualAdvertising()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				VirtualAdvertising.dismiss();
			}
		});
	}

	/**
	 * The flag is captured as final and applied on the UI thread.
	 */
	public static void SetEnabledVirtualAdvertising(final boolean is_enabled)
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				VirtualAdvertising.setEnabled(is_enabled);
			}
		});
	}

	/**
	 * Runs on the caller's thread. If the client is missing or not connected, the score is dropped
	 * after a log line, with no retry and no native callback.
	 */
	public static void SubmitScoreForGameCenter(String leaderboardId, long score)
	{
		GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();

		if(googleApiClient == null)
		{
			Log.e(TAG, "ZalvovanS.SubmitScoreForGameCenter, Failed to get GoogleAPIClient");
			return;
		}

		if(googleApiClient.isConnected() == false)
		{
			Log.e(TAG, "ZalvovanS.SubmitScoreForGameCenter, GoogleAPIClient is not connected.");
			return;
		}

		Games.Leaderboards.submitScore(googleApiClient, leaderboardId, score);
	}

	/**
	 * Uses the same guards as score submission, so an unlock attempted while disconnected is lost.
	 */
	public static void UnlockAchievementForGameCenter(String achievementId)
	{
		GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();

		if(googleApiClient == null)
		{
			Log.e(TAG, "ZalvovanS.UnlockAchievementForGameCenter, Failed to get GoogleAPIClient");
			return;
		}

		if(googleApiClient.isConnected() == false)
		{
			Log.e(TAG, "ZalvovanS.UnlockAchievementForGameCenter, GoogleAPIClient is not connected.");
			return;
		}

		Games.Achievements.unlock(googleApiClient, achievementId);
	}

	/**
	 * If the client is missing or disconnected, a GooglePlus connect (native channel 2) starts
	 * instead and nothing is shown, so native code has to call again after connecting. The
	 * leaderboard is launched with REQUEST_SHOW_LEADERBOARD so that its result reaches
	 * OnActivityResult.
	 */
	public static void ShowLeaderboardViewForGameCenter()
	{
		final GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();

		if(googleApiClient == null)
		{
			Log.e(TAG, "ZalvovanS.ShowLeaderboardViewForGameCenter, Failed to get GoogleAPIClient");
			ConnectToChannel(2);
			return;
		}

		if(googleApiClient.isConnected() == false)
		{
			Log.e(TAG, "ZalvovanS.ShowLeaderboardViewForGameCenter, GoogleAPIClient is not connected.");
			ConnectToChannel(2);
			return;
		}

		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(googleApiClient);
				ms_context.startActivityForResult(intent, REQUEST_SHOW_LEADERBOARD);
			}
		});
	}

	/**
	 * Follows the leaderboard flow: it falls back to a GooglePlus connect and otherwise launches
	 * the achievements activity from the stored activity.
	 */
	public static void ShowAchievementViewForGameCenter()
	{
		final GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();

		if(googleApiClient == null)
		{
			Log.e(TAG, "ZalvovanS.ShowAchievementViewForGameCenter, Failed to get GoogleAPIClient");
			ConnectToChannel(2);
			return;
		}

		if(googleApiClient.isConnected() == false)
		{
			Log.e(TAG, "ZalvovanS.ShowAchievementViewForGameCenter, GoogleAPIClient is not connected.");
			ConnectToChannel(2);
			return;
		}

		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				int REQUEST = 10001;
				Intent intent = Games.Achievements.getAchievementsIntent(googleApiClient);
				ms_context.startActivityForResult(intent, REQUEST);
			}
		});
	}

	/**
	 * Convenience overload that sends an event with no parameters.
	 */
	static void SendFBEvent(final String eventName)
	{
		SendFBEvent(eventName, null);
	}

	/**
	 * Logs on the caller's thread and sends on the UI thread with a logger created for each call.
	 * A null bundle sends the event name only.
	 */
	static void SendFBEvent(final String eventName, final Bundle bundle)
	{
		Log.i(TAG, "### Facebook Send Event : " + eventName);

		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);

				if (bundle != null) {
					logger.logEvent(eventName, bundle);
				} else {
					logger.logEvent(eventName);
				}
			}
		});
	}

	/**
	 * Sends the tutorial-completion event without parameters.
	 */
	public static void CompleteTutorial()
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);

				Bundle params = new Bundle();
				logger.logEvent("fb_mobile_tutorial_completion");
			}
		});
	}

	public static void RegistrationComplete()
	{
		SendFBEvent("fb_mobile_complete_registration");
	}

	public static void ClassTransferUser()
	{
		SendFBEvent("fb_mobile_class_transfer");
	}

	/**
	 * Only six (main, sub) pairs send anything. For example (2, 7) sends the episode 2-7 event and
	 * (6, 10) sends the content-view event. Any other pair sends nothing.
	 */
	public static void EpisodeClear(int mainQuest, int subQuest)
	{
		String episodeX = "";
		if (mainQuest == 1 && subQuest == 8) {
			episodeX = "fb_mobile_episode_1_8_clear";
		} else if (mainQuest == 2 && subQuest == 7) {
			episodeX = "fb_mobile_episode_2_7_clear";
		} else if (mainQuest == 3 && subQuest == 10) {
			episodeX = "fb_mobile_episode_3_10_clear";
		} else if (mainQuest == 4 && subQuest == 10) {
			episodeX = "fb_mobile_episode_4_10_clear";
		} else if (mainQuest == 5 && subQuest == 10) {
			episodeX = "fb_mobile_episode_5_10_clear";
		} else if (mainQuest == 6 && subQuest == 10) {
			episodeX = "fb_mobile_content_view";
		}

		if (episodeX != "") {
			SendFBEvent(episodeX);
		}
	}

	/**
	 * Sends a fixed event name with no parameters.
	 */
	public static void JoinClan()
	{
		SendFBEvent("fb_mobile_achievement_unlocked");
	}

	public static void VisitShop()
	{
		SendFBEvent("fb_mobile_initiated_checkout");
	}

	public static void PeriodicalProductUser()
	{
		SendFBEvent("fb_mobile_periodical_product_user");
	}

	public static void VIPUser()
	{
		SendFBEvent("fb_mobile_vip_user");
	}

	/**
	 * Sends the given ID under the "idx" key. The two class-transfer, Login and GuildCheckIn
	 * methods below work the same way with their own event names.
	 */
	public static void Achievement(String InId)
	{
		Bundle params = new Bundle();
		params.putString("idx", InId);
		SendFBEvent("fb_mobile_achieve_achievement", params);
	}

	/**
	 * Always sends the character-level event carrying the level. Listed milestone levels also send
	 * a second event. Level 120 sends the level as a string parameter, and level 180 logs a rate
	 * event whose value and maximum are both 180. Any other level, such as 45, sends only the
	 * first event.
	 */
	public static void LevelUp(int nLevel)
	{
		Bundle params = new Bundle();
		params.putInt("level", nLevel);
		SendFBEvent("fb_mobile_character_level", params);

		if (nLevel == 30)
		{
			SendFBEvent("lv30");
		}
		else if (nLevel == 31)
		{
			SendFBEvent("lv31");
		}
		else if (nLevel == 60)
		{
			SendFBEvent("lv60");
		}
		else if (nLevel == 100)
		{
			SendFBEvent("lv100");
		}
		else if (nLevel == 120)
		{
			_RunOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);

					Bundle params = new Bundle();
					params.putString("fb_level", Integer.toString(nLevel));
					logger.logEvent("fb_mobile_level_achieved", params);
				}
			});
		}
		else if (nLevel == 121)
		{
			SendFBEvent("lv121");
		}
		else if (nLevel == 180)
		{
			_RunOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);

					Bundle params = new Bundle();
					params.putInt("fb_max_rating_value", nLevel);
					logger.logEvent("fb_mobile_rate", nLevel, params);
				}
			});
		}
		else if (nLevel == 200)
		{
			SendFBEvent("lv200");
		}
		else if (nLevel == 220)
		{
			SendFBEvent("lv220");
		}
		else if (nLevel == 240)
		{
			SendFBEvent("lv240");
		}
		else if (nLevel == 260)
		{
			SendFBEvent("lv260");
		}
		else if (nLevel == 300)
		{
			SendFBEvent("lv300");
		}
		else if (nLevel == 320)
		{
			SendFBEvent("lv320");
		}
	}

	public static void ClassTransferFirstUpgrate(String InId)
	{
		Bundle params = new Bundle();
		params.putString("idx", InId);
		SendFBEvent("ClassTransferFirstUpgrate", params);
	}

	public static void ClassTransferSecondUpgrate(String InId)
	{
		Bundle params = new Bundle();
		params.putString("idx", InId);
		SendFBEvent("ClassTransferSecondUpgrate", params);
	}

	public static void Login(String InId)
	{
		Bundle params = new Bundle();
		params.putString("idx", InId);
		SendFBEvent("Login", params);
	}

	public static void GuildCheckIn(String InId)
	{
		Bundle params = new Bundle();
		params.putString("idx", InId);
		SendFBEvent("GuildCheckIn", params);
	}

	/**
	 * Logs the price as the event's value and the item ID as the content ID, on the UI thread.
	 */
	public static void AddToCart(final String InId, final double price)
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);

				Bundle params = new Bundle();
				params.putString("fb_content_id", InId);
				logger.logEvent("fb_mobile_add_to_cart", price, params);
			}
		});
	}

	/**
	 * Works like AddToCart but sends the wishlist event.
	 */
	public static void AddToWishlist(final String InId, final double price)
	{
		_RunOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);

				Bundle params = new Bundle();
				params.putString("fb_content_id", InId);
				logger.logEvent("fb_mobile_add_to_wishlist", price, params);
			}
		});
	}

	/**
	 * These last methods each send one fixed event name with no parameters.
	 */
	public static void RegularUser()
	{
		SendFBEvent("regularuser");
	}

	public static void FirstPurchase()
	{
		SendFBEvent("firstpurchase");
	}

	public static void CdnPatch()
	{
		SendFBEvent("cdnpatch");
	}
}
