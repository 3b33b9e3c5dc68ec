/*
 * Bridges the game's native code to the com.zalvovan SDK, Google Play Games and the Facebook
 * app-events logger, using static members only. Native code calls the public static methods, and
 * most of them post work to the UI thread of the Activity that CreateSession stored. SDK listeners
 * then report back through the native On* methods, turning channel names, view locations and
 * Result codes into the engine's integers. CreateSession must come first: until it sets ms_context
 * every UI-thread request is dropped, and until the SDK session exists the lifecycle forwards,
 * getters and game logging do nothing or return empty values. Static fields share the session, the
 * last channel-connect options, the advertising ID and the tracking ID between these paths.
 */
package com.zalvovan.revolutionthm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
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
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Every member is static, so there is one shared bridge per process. Its fields are written from
 * SDK callbacks and UI-thread runnables, and are read from whatever thread native code calls the
 * getters on.
 */
public class ZalvovanS
{
    private static String TAG = "NEO-ZALVOVAN-S";

    /**
     * Activity that every UI-thread post, logger and system lookup goes through. Only
     * CreateSession sets it; while it is null, _RunOnUiThread discards work.
     */
    private static Activity ms_context;
    /**
     * Filled by getADID on a background thread. It stays null until that lookup finishes, then
     * holds either the ID or an empty string, and GetCommonLog copies it as is into
     * I_PlatformADID.
     */
    private static String ms_platformADID;
    /**
     * Loaded or generated lazily by getTrackingID, then kept in memory for the rest of the
     * process.
     */
    private static String ms_trackingID;
    /**
     * Set only when Session.createSession succeeds; every lifecycle forward, getter and game-log
     * call checks it for null first.
     */
    private static Session ms_session;
    /**
     * Options from the last connectToChannel callback. SelectChannelConnectOption searches this
     * list, so it stays null until a connect attempt has answered.
     */
    private static List<Session.ChannelConnectOption> ms_channelConnectOptionList;

    /**
     * View-type codes sent through the OnShowView* callbacks so the engine can tell which view an
     * event belongs to. ShowCommonView reuses the game-guide code.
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

    /**
     * Values passed as the result argument of OnConnectToChannel; _ConnectToChannel and the
     * channel sign-in listener choose among them from the SDK Result.
     */
    public static int CHANNEL_CONNECT_RESULT_SUCCESS = 0;
    public static int CHANNEL_CONNECT_RESULT_FAILURE = 1;
    public static int CHANNEL_CONNECT_RESULT_USED_CHANNEL_ID = 2;
    public static int CHANNEL_CONNECT_RESULT_NEW_CHANNEL_ID = 3;
    public static int CHANNEL_CONNECT_RESULT_USER_CANCELED = 4;

    /**
     * Activity.runOnUiThread executes at once when already on the UI thread and posts otherwise.
     * With no Activity yet the runnable is dropped and no callback follows, so every public method
     * built on this is silent before CreateSession.
     */
    private static void _RunOnUiThread(Runnable r) {
        if (ms_context != null) {
            ms_context.runOnUiThread(r);
        }
    }
    /**
     * Request codes for the Play Games leaderboard and achievement screens. OnActivityResult
     * matches them to decide whether to disconnect the GooglePlus channel.
     */
    public static int REQUEST_SHOW_LEADERBOARD = 10000;
    public static int  REQUEST_SHOW_ACHIVEMENT = 10001;
    
    /**
     * Maps the engine's channel int to the SDK channel name. 4 and any unlisted value fall back to
     * "EveryZalvovan", so a round trip is not exact, e.g. 4 becomes "EveryZalvovan" and then 3.
     */
    public static String _GetNativeChannel(int channel)
    {
        String nativeChannel;
        switch(channel)
        {
            case 1:
                nativeChannel = "Facebook";
                break;
            case 2:
                nativeChannel = "GooglePlus";
                break;
            case 3:
                nativeChannel = "EveryZalvovan";
                break;
            case 5:
                nativeChannel = "VTC";
                break;
            default:
                nativeChannel = "EveryZalvovan";
                break;
        }
        return nativeChannel;
    }

    /**
     * Inverse of _GetNativeChannel, used in every SDK callback to report the channel as an int.
     * Matching is exact and case-sensitive, and any unknown name, such as "Guest", yields 5, the
     * same as "VTC"; a null name throws NullPointerException.
     */
    public static int _GetIntChannel(String nativeChannel)
    {
        int channel = 5;
        if(nativeChannel.equals("Facebook")) channel = 1;
        else if(nativeChannel.equals("GooglePlus")) channel = 2;
        else if(nativeChannel.equals("EveryZalvovan")) channel = 3;
        else if(nativeChannel.equals("VTC")) channel = 5;

        return channel;
    }

    /**
     * Translates the engine's location codes into SDK UIView locations. 100 passes through, 201 to
     * 203 become 1 to 3, the 30x codes pick Notice locations and the 40x codes pick
     * CustomerSupport pages; anything else, such as 250, becomes 0. ShowNoticeView,
     * ShowPromotionView and ShowCustomerSupportView use it, while ShowWithLocation and ShowUIView
     * pass locations raw.
     */
    private static int _GetNativeLocation(int location)
    {
        int nativeLocation;
        switch(location)
        {
            case 100:
                nativeLocation = 100;
                break;
            case 201:
                nativeLocation = 1;
                break;
            case 202:
                nativeLocation = 2;
                break;
            case 203:
                nativeLocation = 3;
                break;
            case 301:
                nativeLocation = Notice.INTRO;
                break;
            case 302:
                nativeLocation = Notice.INGAME;
                break;
            case 401:
                nativeLocation = CustomerSupport.HOME;
                break;
            case 402:
                nativeLocation = CustomerSupport.FAQ;
                break;
            case 403:
                nativeLocation = CustomerSupport.INQUIRY;
                break;
            case 404:
                nativeLocation = CustomerSupport.GUIDE;
                break;
            case 405:
                nativeLocation = CustomerSupport.INQUIRY_HISTORY;
                break;
            default:
                nativeLocation = 0;
                break;
        }
        return nativeLocation;
    }

    /**
     * Declared native, so their bodies live in the game's native library, which must be loaded
     * before any SDK listener here fires. Every SDK outcome in this class reaches the engine
     * through one of them.
     */
    public static native void OnSessionCreated();
    public static native void OnConnectToChannel(int channel, int result, List<Session.ChannelConnectOption> channelConnectOptionList);
    public static native void OnDisconnectFromChannelSuccess(int channel);
    public static native void OnSelectChannelConnectOption(boolean result);
    /**
     * Gets the session's game token and the map built by GetCommonLog at the moment sign-in
     * succeeded.
     */
    public static native void OnSignInSuccess(String gameToken, Map<String, Object> commonLog);
    public static native void OnSignInFailure(int errorCode);
    public static native void OnShowViewRewarded(int uiViewType);
    public static native void OnShowViewOpened(int uiViewType);
    public static native void OnShowViewFailed(int uiViewType);
    public static native void OnShowViewClosed(int uiViewType);
    public static native void OnRewarded();
    public static native void OnSetAllowPushNotification(boolean success);
    public static native void OnGetAllowPushNotification(boolean success, boolean allowNotice, boolean allowGameNotice, boolean allowNightNotice);
    /**
     * Carries the ID that Push.setLocalNotification returned, which CancelLocalPushNotification
     * takes later.
     */
    public static native void OnSetLocalPushNotification(int localPushType, int localPushID);
    public static native void OnGetWorldsAllowPushNotification(boolean success, String worldID, boolean allowNotice, boolean allowGameNotice, boolean allowNightNotice);
    public static native void OnSetWorldsAllowPushNotification(boolean success);
    /**
     * true when the exit view closed normally, false when it failed.
     */
    public static native void OnGameClosed(boolean exit);
    /**
     * The OnShowUIView* family carries the raw location int given to ShowUIView instead of a
     * UI_VIEW_TYPE code.
     */
    public static native void OnShowUIViewRewarded(int eventEnum);
    public static native void OnShowUIViewOpened(int eventEnum);
    public static native void OnShowUIViewFailed(int eventEnum);
    public static native void OnShowUIViewClosed(int eventEnum);
    /**
     * Fed by the SDK deep-link listener; OnNewIntentEvent instead carries the data URI of any
     * Intent passed to OnNewIntent.
     */
    public static native void OnDeepLink(String url);
    public static native void OnNewIntentEvent(String url);

    /**
     * For the leaderboard screen, result code 10001 disconnects GooglePlus through
     * _DisconnectFromChannel, so the engine hears OnDisconnectFromChannelSuccess. For the
     * achievement screen the same code disconnects through an empty listener, so the engine is not
     * told. The session comes from Session.getInstance here rather than from ms_session.
     */
    public static void OnActivityResult(int requestCode, int resultCode, Intent intent) {
        Session session = Session.getInstance();

        Log.e(TAG, "ZalvovanS.OnActivityResult : " + session);
        if (session != null) {
            if (REQUEST_SHOW_LEADERBOARD == requestCode && 10001 == resultCode)
            {
                _DisconnectFromChannel("GooglePlus");
            } else if (REQUEST_SHOW_ACHIVEMENT == requestCode && 10001 == resultCode) {
                Log.e(TAG, "-------------------------ZalvovanS. REQUEST_SHOW_ACHIVEMENT ");
                Session.DisconnectFromChannelListener disconnectFromChannelListener = new Session.DisconnectFromChannelListener() {
                    @Override
                    public void onDisconnect(Result result) {
                    }
                };
                session.disconnectFromChannel("GooglePlus", disconnectFromChannelListener);
            }
            // Forwarding happens after the disconnect check, and also for request codes this class
            // did not start.
            session.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The session sees the Intent first. Then, if the Intent has a data URI, its string goes to
     * the engine even when no session exists.
     */
    public static void OnNewIntent(Intent intent) {
        Log.e(TAG, "OnNewIntent");

        if (ms_session != null) {
            ms_session.onNewIntent(intent);
        }

        Uri uri = intent.getData();
        if (uri != null) {
            OnNewIntentEvent(uri.toString());
        }
    }

    /**
     * OnResume, OnPause, OnStop, OnDestroy, OnConfigurationChanged and OnRequestPermissionsResult
     * only forward to the session, and do nothing before CreateSession has succeeded.
     */
    public static void OnResume() {
        if (ms_session != null) {
            ms_session.onResume();
        }
    }

    public static void OnPause() {
        if (ms_session != null) {
            ms_session.onPause();
        }
    }

    public static void OnStop() {
        if (ms_session != null) {
            ms_session.onStop();
        }
    }

    public static void OnDestroy() {
        if (ms_session != null) {
            ms_session.onDestroy();
        }
    }

    public static void OnConfigurationChanged(Configuration newConfig) {
        if (ms_session != null) {
            ms_session.onConfigurationChanged(newConfig);
        }
    }

    public static void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ms_session != null) {
            ms_session.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * SetZone and SetUseLog write global SDK configuration directly and need neither a session nor
     * a context.
     */
    public static void SetZone(String zone)
    {
        com.zalvovan.Configuration.setZone(zone);
    }

    public static void SetUseLog(boolean isUseLog)
    {
        com.zalvovan.Configuration.setUseLog(isUseLog);
    }

    /**
     * AsyncTask moves the lookup off the UI thread, because getAdvertisingIdInfo blocks and
     * refuses to run on the main thread. A null Info, a null ID or any of the four caught
     * exceptions leaves an empty string, so after each of these paths the field is non-null.
     */
    private static void getADID() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                            .getAdvertisingIdInfo(ms_context);

                    if (adInfo != null) {

                        if (adInfo.getId() == null) {
                            ms_platformADID = new String();
                        } else {
                            ms_platformADID = adInfo.getId();
                        }
                        return;
                    } else {
                        ms_platformADID = new String();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();

                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                // Reached only from one of the catch blocks, since both success branches return
                // early.
                ms_platformADID = new String();
            }
        });

    }

    /**
     * The SDK's channel sign-in events go to the same OnConnectToChannel callback as
     * ConnectToChannel, but always with an empty option list. ms_session must already be set,
     * which CreateSession ensures by assigning it before this call.
     */
    private static void _SetChannelSignInListener()
    {
        ms_session.setChannelSignInListener(new Session.ChannelSignInListener() {
            @Override
            public void onChannelSignIn(Result result, String channel) {
                if (result.isSuccess()) {
                    Log.e(TAG, "onChannelSignIn succeed " + channel);
                    ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_SUCCESS, new ArrayList<Session.ChannelConnectOption>());
                }
				else {
                    // Code 131073 is reported as USER_CANCELED. Any other failure becomes FAILURE
                    // and is logged together with the Result.
                    if (131073 == result.getCode()){
                        ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_USER_CANCELED, new ArrayList<Session.ChannelConnectOption>());
                    }
                    else {
                        Log.e(TAG, "onChannelSignIn fail " + channel + ", " + result);
                        ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_FAILURE, new ArrayList<Session.ChannelConnectOption>());
                    }
                }
            }
        });
    }

    /**
     * The listener stores the returned option list first, so SelectChannelConnectOption can use it
     * whatever the outcome. It then turns the Result into one result constant and calls
     * OnConnectToChannel, using the captured channel name converted back by _GetIntChannel.
     */
    private static void _ConnectToChannel(final String channel)
    {
        Session session = Session.getInstance();
        Session.ConnectToChannelListener channelLoginListener = new Session.ConnectToChannelListener()
        {
            @Override
            public void onConnect(Result result, List<Session.ChannelConnectOption> channelConnectOptionList)
            {
                ms_channelConnectOptionList = channelConnectOptionList;

                if (result.isSuccess())
                {
                    // 通道连接成功
                    ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_SUCCESS, channelConnectOptionList);
                } else if(327683 == result.getCode())
                {
                    // Code 327683 becomes NEW_CHANNEL_ID and 327682 becomes USED_CHANNEL_ID; both
                    // pass the SDK's option list along.
                    ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_NEW_CHANNEL_ID, channelConnectOptionList);
                }
                else if(327682 == result.getCode())
                {
                    ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_USED_CHANNEL_ID, channelConnectOptionList);
                }
                else if(131073 == result.getCode())
                {
                    // A cancel sends an empty list to the engine, although
                    // ms_channelConnectOptionList still holds the SDK's list.
                    ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_USER_CANCELED, new ArrayList<Session.ChannelConnectOption>());
                }
                else
                {
                    if(result.getDomain().equals("GOOGLEPLUS_DOMAIN"))
                    {
                    }
                    // Every remaining code, from any domain, is reported as FAILURE together with
                    // the option list.
                    ZalvovanS.OnConnectToChannel(ZalvovanS._GetIntChannel(channel), ZalvovanS.CHANNEL_CONNECT_RESULT_FAILURE, channelConnectOptionList);
                }
            }
        };

        session.connectToChannel(channel, channelLoginListener);
    }

    /**
     * The listener does not read the Result: it reports OnDisconnectFromChannelSuccess on every
     * answer, with the channel name turned back into an int, e.g. "Facebook" gives 1.
     */
    private static void _DisconnectFromChannel(final String channel)
    {
        Session.DisconnectFromChannelListener disconnectFromChannelListener = new Session.DisconnectFromChannelListener() {
            @Override
            public void onDisconnect(Result result) {
                ZalvovanS.OnDisconnectFromChannelSuccess(ZalvovanS._GetIntChannel(channel));
            }    
        };

        Session session = Session.getInstance();
        session.disconnectFromChannel(channel, disconnectFromChannelListener);
    }

    /**
     * On success the engine gets ms_session's game token plus GetCommonLog, which reads session,
     * device and tracking data at that moment. On failure it gets only the Result code.
     */
    private static void _SignIn()
    {
        Session.SignInListener signInListener = new Session.SignInListener() {
            @Override
            public void onSignIn(Result result)
            {
                if (result.isSuccess())
                {
                    // 登陆成功
                    ZalvovanS.OnSignInSuccess(ms_session.getGameToken(), ZalvovanS.GetCommonLog());
                }
                else
                {
                    ZalvovanS.OnSignInFailure(result.getCode());
                }
            }
        };

        Session session = Session.getInstance();
        session.signIn(signInListener);
    }

    /**
     * Shows the terms-of-service view and logs each of its four events. Each event is forwarded to
     * the matching OnShowView callback, tagged UI_VIEW_TYPE_TERMS_OF_SERVICE.
     */
    private static void _CheckTermsOfServiceView() {
        UIView.show(TermsOfService.TERMS_OF_SERVICE, new UIView.UIViewListener() {
            @Override
            public void onRewarded() {
                Log.e(TAG, "showTermsOfServiceView onRewarded");
                ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }

            @Override
            public void onOpened() {
                Log.e(TAG, "showTermsOfServiceView onOpened");
                ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }

            @Override
            public void onFailed() {
                Log.e(TAG, "showTermsOfServiceView onFailed");
                ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }

            @Override
            public void onClosed() {
                Log.e(TAG, "showTermsOfServiceView onClosed");
                ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_TERMS_OF_SERVICE);
            }
        });
    }

    /**
     * Each reward from the SDK is forwarded as OnRewarded with no payload; CreateSession registers
     * this listener during setup.
     */
    public static void _SetRewardListener()
    {
        AppEvents.setRewardListener(new AppEvents.RewardListener() {
            @Override
            public void onRewarded() {
                Log.e(TAG, "## AppEvents.RewardListener.onRewarded");

                ZalvovanS.OnRewarded();
            }
        });
    }

    /**
     * Each deep-link Uri is logged and handed to the engine as its string form through OnDeepLink.
     */
    public static void _SetDeepLinkListener()
    {
        Log.e(TAG, "## ZalvovanS._SetDeepLinkListener");
        AppEvents.setDeepLinkListener(new AppEvents.DeepLinkListener() {
            @Override
            public void onDeepLink(Uri uri) {
                Log.e(TAG, "## AppEvents.DeepLinkListener.onDeepLink : " + uri.toString());

                ZalvovanS.OnDeepLink(uri.toString());
            }
        });
    }

    /**
     * Sets the look of the notice and promotion views, which is why CreateSession calls it before
     * any of them can be shown. The two configurations are identical except that only promotions
     * enable the not-show-today option. Both build a controller-bar configuration with every
     * option on, then turn the controller bar itself off.
     */
    public static void _SetNoticeViewConfiguration()
    {
        Log.e(TAG, "## ZalvovanS._SetNoticeViewConfiguration");
        NoticeViewConfiguration.ControllerBarConfiguration noticeControllerBarConfiguration = new NoticeViewConfiguration.ControllerBarConfiguration(true, true, true, true, true);

        NoticeViewConfiguration noticeViewConfiguration = new NoticeViewConfiguration.Builder()
                .setUseTitleBar(false)
                .setUseDetailTitleBar(true)
                .setUseDim(false)
                .setStrokeColor("#FFCC00")
                .setUseControllerBar(false)
                .setControllerBarConfiguration(noticeControllerBarConfiguration)
                .setUseRotation(false)
                .setUseProgressBar(true)
                .setUseNotShowToday(false)
                .setUseLocalData(false)
                .setUseImmersiveSticky(NoticeViewConfiguration.ImmersiveMode.NONE)
                .build();

        Notice.setViewConfiguration(noticeViewConfiguration);

        PromotionViewConfiguration.ControllerBarConfiguration promotionControllerBarConfiguration = new PromotionViewConfiguration.ControllerBarConfiguration(true, true, true, true, true);

        PromotionViewConfiguration promotionViewConfiguration = new PromotionViewConfiguration.Builder()
                .setUseTitleBar(false)
                .setUseDetailTitleBar(true)
                .setUseDim(false)
                .setStrokeColor("#FFCC00")
                .setUseControllerBar(false)
                .setControllerBarConfiguration(promotionControllerBarConfiguration)
                .setUseRotation(false)
                .setUseProgressBar(true)
                .setUseNotShowToday(true)
                .setUseLocalData(false)
                .setUseImmersiveSticky(PromotionViewConfiguration.ImmersiveMode.NONE)
                .build();
        Promotion.setViewConfiguration(promotionViewConfiguration);
    }


    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException here.
     * It is stored before posting because _RunOnUiThread reads it. If createSession fails, the
     * failure is only logged and the engine receives no callback at all.
     */
    public static void CreateSession(Context context)
    {
        ms_context = (Activity)context;
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {

                if(Session.createSession(ms_context))
                {
                    // Assigned first because _SetChannelSignInListener and later getters read
                    // ms_session; OnSessionCreated comes last so the engine acts only after all
                    // listeners and view settings are in place.
                    ms_session = Session.getInstance();
                    // Runs in the background, so OnSessionCreated can fire before the ID is known,
                    // and an early GetCommonLog may put a null I_PlatformADID.
                    getADID();
                    _SetChannelSignInListener();
                    _SetRewardListener();
                    _SetDeepLinkListener();
                    _SetNoticeViewConfiguration();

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
     * The result comes back later through OnSignInSuccess or OnSignInFailure.
     */
    public static void SignIn()
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                _SignIn();
            }
        });
    }

    /**
     * The engine's int is turned into the SDK name first, e.g. 2 becomes "GooglePlus". The Game
     * Center show methods below call this with 2 to reconnect Play Games.
     */
    public static void ConnectToChannel(final int channel)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                _ConnectToChannel(_GetNativeChannel(channel));
            }
        });
    }

    /**
     * Same int-to-name conversion as ConnectToChannel, then a disconnect on the UI thread; the
     * answer arrives as OnDisconnectFromChannelSuccess.
     */
    public static void DisconnectFromChannel(final int channel)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                _DisconnectFromChannel(_GetNativeChannel(channel));
            }
        });
    }

    /**
     * Picks the first stored option whose type value equals channelOption and hands it to the
     * session. With no match there is no callback. It must come after a connect callback, because
     * the list stays null until one has stored it.
     */
    public static void SelectChannelConnectOption(final int channelOption)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                for(int i = 0; i < ms_channelConnectOptionList.size(); ++i)
                {
                    Session.ChannelConnectOption channelConnectOption = ms_channelConnectOptionList.get(i);
                    if(channelConnectOption.getType().getValue() == channelOption)
                    {
                        Session session = Session.getInstance();
                        session.selectChannelConnectOption(channelConnectOption, new Session.SelectChannelConnectOptionListener() {
                            @Override
                            public void onSelect(Result result) {
                                ZalvovanS.OnSelectChannelConnectOption(result.isSuccess());
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    /**
     * Posts the terms-of-service view to the UI thread; its events arrive tagged
     * UI_VIEW_TYPE_TERMS_OF_SERVICE.
     */
    public static void ShowTermsOfServiceView() {
        _RunOnUiThread(new Runnable() {
            public void run() {
                _CheckTermsOfServiceView();
            }
        });
    }

    /**
     * The location goes through _GetNativeLocation, e.g. 301 becomes Notice.INTRO. Every event is
     * tagged UI_VIEW_TYPE_NOTICE, whichever location was shown.
     */
    public static void ShowNoticeView(final int location)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                UIView.show(_GetNativeLocation(location), new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_NOTICE);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_NOTICE);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_NOTICE);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_NOTICE);
                    }
                });
            }
        });
    }

    /**
     * Uses the same location mapping as ShowNoticeView but tags events UI_VIEW_TYPE_PROMOTION; the
     * tag comes from the method called, not from the location.
     */
    public static void ShowPromotionView(final int location) {
        _RunOnUiThread(new Runnable() {
            public void run() {
                UIView.show(_GetNativeLocation(location), new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_PROMOTION);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_PROMOTION);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_PROMOTION);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_PROMOTION);
                    }
                });
            }
        });
    }

    /**
     * Passes the location to UIView.show untranslated and tags every event UI_VIEW_TYPE_WEB_VIEW.
     */
    public static void ShowWithLocation(final int location)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                UIView.show(location, new UIView.UIViewListener() {

                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_WEB_VIEW);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_WEB_VIEW);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_WEB_VIEW);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_WEB_VIEW);
                    }
                });
            }
        });
    }

    /**
     * Shows the coupon view at its fixed SDK location and reports its events as
     * UI_VIEW_TYPE_COUPON.
     */
    public static void ShowCouponView()
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                UIView.show(Coupon.COUPON, new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_COUPON);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_COUPON);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_COUPON);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_COUPON);
                    }
                });
            }
        });
    }

    /**
     * page goes through _GetNativeLocation, so 401 to 405 select the CustomerSupport pages. Any
     * other code is shown at whatever location it maps to, but is still reported as
     * UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE.
     */
    public static void ShowCustomerSupportView(final int page)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                UIView.show(_GetNativeLocation(page), new UIView.UIViewListener() {
                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_CUSTOMER_SUPPORT_PAGE);
                    }
                });
            }
        });
    }

    /**
     * Shows the game-review view and reports its events as UI_VIEW_TYPE_GAME_REVIEW.
     */
    public static void ShowGameReviewView()
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                UIView.show(GameReview.GAME_REVIEW, new UIView.UIViewListener() {

                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_GAME_REVIEW);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_GAME_REVIEW);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_GAME_REVIEW);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_GAME_REVIEW);
                    }
                });
            }
        });
    }

    /**
     * Open and reward events of the exit view are only logged. The engine learns the outcome
     * through OnGameClosed: true after the view closes, false if it fails.
     */
    public static void ShowExitView()
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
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
                    public void onFailed(){
                        Log.e(TAG, "ZalvovanS.ShowExitView.onFailed");
                        ZalvovanS.OnGameClosed(false);
                    }

                    @Override
                    public void onClosed() {
                        Log.e(TAG, "ZalvovanS.ShowExitView.onClosed");
                        ZalvovanS.OnGameClosed(true);
                    }
                });
            }
        });
    }

    public static void ShowCafeView(String cafeUrl)
    {
    }

    /**
     * Opens url in the SDK's common web view with no title bar, dim or rotation, and reports its
     * events as UI_VIEW_TYPE_GAME_GUIDE.
     */
    public static void ShowGameGuideView(final String url)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                CommonWebViewConfiguration commonWebViewConfiguration = new CommonWebViewConfiguration.Builder()
                        .setUseTitleBar(false)
                        .setUseDim(false)
                        .setUseRotation(false)
                        .setStrokeColor("#000000")
                        .build();

                CommonWebView.show(url, commonWebViewConfiguration, new UIView.UIViewListener() {

                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);

                        // Toggles the hide-navigation, fullscreen and immersive-sticky flags
                        int uiOptions = GameActivity.Get().getWindow().getDecorView().getSystemUiVisibility();
                        // XOR flips each of the three flags instead of setting it, so the result
                        // depends on their state at close time: set flags become clear and clear
                        // flags become set.
                        uiOptions = uiOptions ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_FULLSCREEN ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        // The window and orientation come from GameActivity.Get() rather than
                        // ms_context.
                        GameActivity.Get().getWindow().getDecorView().setSystemUiVisibility(uiOptions);

                        // Sets screen orientation
                        GameActivity.Get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                });
            }
        });
    }

    /**
     * Behaves like ShowGameGuideView, including the flag toggle and landscape reset on close. It
     * also reports UI_VIEW_TYPE_GAME_GUIDE, so the engine cannot tell the two views apart by type.
     */
    public static void ShowCommonView(final String url)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                CommonWebViewConfiguration commonWebViewConfiguration = new CommonWebViewConfiguration.Builder()
                        .setUseTitleBar(false)
                        .setUseDim(false)
                        .setUseRotation(false)
                        .setStrokeColor("#000000")
                        .build();

                CommonWebView.show(url, commonWebViewConfiguration, new UIView.UIViewListener() {

                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowViewRewarded(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowViewOpened(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowViewFailed(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowViewClosed(ZalvovanS.UI_VIEW_TYPE_GAME_GUIDE);

                        // Toggles the hide-navigation, fullscreen and immersive-sticky flags
                        int uiOptions = GameActivity.Get().getWindow().getDecorView().getSystemUiVisibility();
                        uiOptions = uiOptions ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_FULLSCREEN ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        GameActivity.Get().getWindow().getDecorView().setSystemUiVisibility(uiOptions);

                        // Sets screen orientation
                        GameActivity.Get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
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
     * Each boolean becomes ON or OFF before posting, so the runnable captures only final enum
     * values. The engine hears back through OnSetAllowPushNotification with just the success flag.
     */
    public static void SetAllowPushNotification(boolean isAllowNotice, boolean isAllowGameNotice, boolean isAllowNightNotice)
    {
        final Push.AllowPushNotification allowNotice = (true == isAllowNotice) ? (Push.AllowPushNotification.ON) : (Push.AllowPushNotification.OFF);
        final Push.AllowPushNotification allowGameNotice = (true == isAllowGameNotice) ? (Push.AllowPushNotification.ON) : (Push.AllowPushNotification.OFF);
        final Push.AllowPushNotification allowNightNotice = (true == isAllowNightNotice) ? (Push.AllowPushNotification.ON) : (Push.AllowPushNotification.OFF);

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {

                Push.setAllowPushNotification(allowNotice, allowGameNotice, allowNightNotice, new Push.SetAllowPushNotificationListener() {
                    @Override
                    public void onSet(Result result) {
                        ZalvovanS.OnSetAllowPushNotification(result.isSuccess());
                    }
                });
            }
        });
    }

    /**
     * Each of the three settings is reported as true only when it equals ON, with the success flag
     * passed alongside them.
     */
    public static void GetAllowPushNotification()
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Push.getAllowPushNotification(new Push.GetAllowPushNotificationListener() {
                    @Override
                    public void onGet(Result result, Push.AllowPushNotification notice, Push.AllowPushNotification gameNotice, Push.AllowPushNotification nightNotice) {
                        ZalvovanS.OnGetAllowPushNotification(result.isSuccess(), notice.equals(Push.AllowPushNotification.ON), gameNotice.equals(Push.AllowPushNotification.ON), nightNotice.equals(Push.AllowPushNotification.ON));
                    }
                });
            }
        });
    }

    /**
     * Calls OnGetWorldsAllowPushNotification once per world in the returned list, so an empty list
     * gives no call. A failed Result or a null list is only logged, and in those cases the engine
     * receives nothing.
     */
    public static void GetWorldsAllowPushNotification()
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                Push.getWorldsAllowPushNotification(new Push.GetWorldsAllowPushNotificationListener() {

                    @Override
                    public void onGet(Result result, List<Push.WorldAllowPushNotification> worldAllowPushNotificationList) {

                        if (result.isSuccess())
                        {
                            if (worldAllowPushNotificationList != null) {

                                for (Push.WorldAllowPushNotification worldAllowPushNotification : worldAllowPushNotificationList)
                                {
                                    String worldID  = worldAllowPushNotification.getWorldID();
                                    Push.AllowPushNotification notice = worldAllowPushNotification.getNotice();
                                    Push.AllowPushNotification game = worldAllowPushNotification.getGame();
                                    Push.AllowPushNotification night = worldAllowPushNotification.getNightNotice();

                                    // The success argument is always true here, since this loop
                                    // runs only inside the success branch.
                                    ZalvovanS.OnGetWorldsAllowPushNotification(result.isSuccess(), worldID, notice.equals(Push.AllowPushNotification.ON),
                                            game.equals(Push.AllowPushNotification.ON), night.equals(Push.AllowPushNotification.ON));
                                }
                            }
                            else {
                                Log.e(TAG, "GetWorldsAllowPushNotification Failed: worldAllowPushNotification is null " + result);
                            }
                        }
                        else
                        {
                            Log.e(TAG, "GetWorldsAllowPushNotification Failed: " + result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The single world's three settings are wrapped in a one-element list because the SDK call
     * takes a list. The list is built on the calling thread; only the SDK call is posted.
     */
    public static void SetWorldsAllowPushNotification(final String worldID, boolean isAllowNotice, boolean isAllowGameNotice, boolean isAllowNightNotice)
    {
        final Push.AllowPushNotification allowNotice = (true == isAllowNotice) ? (Push.AllowPushNotification.ON) : (Push.AllowPushNotification.OFF);
        final Push.AllowPushNotification allowGameNotice = (true == isAllowGameNotice) ? (Push.AllowPushNotification.ON) : (Push.AllowPushNotification.OFF);
        final Push.AllowPushNotification allowNightNotice = (true == isAllowNightNotice) ? (Push.AllowPushNotification.ON) : (Push.AllowPushNotification.OFF);

        final List<Push.WorldAllowPushNotification> worldAllowPushNotificationList = new ArrayList<Push.WorldAllowPushNotification>();
        final Push.WorldAllowPushNotification worldAllowPushNotification = new Push.WorldAllowPushNotification(worldID, allowNotice, allowGameNotice, allowNightNotice);
        worldAllowPushNotificationList.add(worldAllowPushNotification);

        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                Push.setWorldsAllowPushNotification(worldAllowPushNotificationList, new Push.SetWorldsAllowPushNotificationListener() {

                    @Override
                    public void onSet(Result result) {
                        ZalvovanS.OnSetWorldsAllowPushNotification(result.isSuccess());
                    }
                });
            }
        });
    }

    /**
     * Delegates to the SDK utility and, unlike the getters below, does not need a session.
     */
    public static String GetNMDeviceKey()
    {
        return Util.getNMDeviceKey();
    }

    /**
     * Returns an empty string rather than calling a session that does not exist yet; GetPlayerId,
     * GetChannelId, GetCountryCode and GetJoinedCountryCode follow the same pattern.
     */
    public static String GetGameToken()
    {
        return (ms_session == null) ? (new String()) : (ms_session.getGameToken());
    }

    public static String GetPlayerId()
    {
        return (ms_session == null) ? (new String()) : (ms_session.getPlayerID());
    }

    /**
     * The channel int is named first, e.g. 1 gives "Facebook", and 4 asks for the "EveryZalvovan"
     * ID.
     */
    public static String GetChannelId(int channel)
    {
        return (ms_session == null) ? (new String()) : (ms_session.getChannelID(_GetNativeChannel(channel)));
    }

    /**
     * NONE and any unlisted language return "ko_KR", so that result does not prove Korean is set.
     * SetLanguage parses exactly these strings, so each listed language round-trips, e.g. "en" to
     * ENGLISH and back to "en".
     */
    public static String GetLanguage()
    {
        com.zalvovan.Configuration.Language l = com.zalvovan.Configuration.getLanguage();
        String lang;

        switch (l)
        {
            case KOREAN:
                lang = "ko_KR";
                break;
            case ENGLISH:
                lang = "en";
                break;
            case JAPANESE:
                lang = "ja_JP";
                break;
            case THAI:
                lang = "th_TH";
                break;
            case SIMPLIFIED_CHINESE:
                lang = "zh_CN";
                break;
            case TRADITIONAL_CHINESE:
                lang = "zh_TW";
                break;
            case TURKISH:
                lang = "tr_TR";
                break;
            case ARABIC:
                lang = "ar_EG";
                break;
            case FRENCH:
                lang = "fr_FR";
                break;
            case ITALIAN:
                lang = "it_IT";
                break;
            case GERMAN:
                lang = "de_DE";
                break;
            case SPANISH:
                lang = "es_ES";
                break;
            case PORTUGUESE:
                lang = "pt_PT";
                break;
            case INDONESIAN:
                lang = "id_ID";
                break;
            case RUSSIAN:
                lang = "ru_RU";
                break;
            case VIETNAMESE:
                lang = "vi_VN";
                break;
            default:
                lang = "ko_KR";
                break;
        }

        return lang;
    }

    public static String GetCountryCode()
    {
        return (ms_session == null) ? (new String()) : (ms_session.getCountryCode());
    }

    public static String GetJoinedCountryCode()
    {
        return (ms_session == null) ? (new String()) : (ms_session.getJoinedCountryCode());
    }

    /**
     * Both world calls are ignored before the session exists; the stored world later appears as
     * I_World in GetCommonLog.
     */
    public static void SetWorldId(final String worldId)
    {
        if (ms_session != null)
            ms_session.setWorld(worldId);
    }

    public static void RemoveWorldId()
    {
        if (ms_session != null)
            ms_session.removeWorld();
    }

    /**
     * Stores the character ID in both the network and the log extension caches, under
     * "NMCharacterID" and "I_NMCharacterID"; no session is required.
     */
    public static void SetCharacterId(final String characterId)
    {
        NetworkExtensionCache.getInstance().put("NMCharacterID", characterId);

        LogExtensionCache.getInstance().put("I_NMCharacterID", characterId);
    }

    /**
     * Matching is exact and case-sensitive against the strings GetLanguage produces, so anything
     * else, such as "en_US", leaves NONE and passes NONE to setLanguage. Any exception from
     * setLanguage is caught and printed, and the engine never learns of a failure.
     */
    public static void SetLanguage(final String lang)
    {
        com.zalvovan.Configuration.Language l = com.zalvovan.Configuration.Language.NONE;
        if(lang.equals("ko_KR"))
            l = com.zalvovan.Configuration.Language.KOREAN;
        else if(lang.equals("en"))
            l = com.zalvovan.Configuration.Language.ENGLISH;
        else if(lang.equals("ja_JP"))
            l = com.zalvovan.Configuration.Language.JAPANESE;
        else if(lang.equals("th_TH"))
            l = com.zalvovan.Configuration.Language.THAI;
        else if(lang.equals("zh_CN"))
            l = com.zalvovan.Configuration.Language.SIMPLIFIED_CHINESE;
        else if(lang.equals("zh_TW"))
            l = com.zalvovan.Configuration.Language.TRADITIONAL_CHINESE;
        else if(lang.equals("tr_TR"))
            l = com.zalvovan.Configuration.Language.TURKISH;
        else if(lang.equals("ar_EG"))
            l = com.zalvovan.Configuration.Language.ARABIC;
        else if(lang.equals("fr_FR"))
            l = com.zalvovan.Configuration.Language.FRENCH;
        else if(lang.equals("it_IT"))
            l = com.zalvovan.Configuration.Language.ITALIAN;
        else if(lang.equals("de_DE"))
            l = com.zalvovan.Configuration.Language.GERMAN;
        else if(lang.equals("es_ES"))
            l = com.zalvovan.Configuration.Language.SPANISH;
        else if(lang.equals("pt_PT"))
            l = com.zalvovan.Configuration.Language.PORTUGUESE;
        else if(lang.equals("id_ID"))
            l = com.zalvovan.Configuration.Language.INDONESIAN;
        else if(lang.equals("ru_RU"))
            l = com.zalvovan.Configuration.Language.RUSSIAN;
        else if(lang.equals("vi_VN"))
            l = com.zalvovan.Configuration.Language.VIETNAMESE;

        try{
            Log.e(TAG, "ZalvovanS.AOS REQUEST SET LANGUAGE: " + l.toString());
            com.zalvovan.Configuration.setLanguage(l);
            Log.e(TAG, "ZalvovanS.AOS REQUEST SET LANGUAGE: " + GetLanguage());
        } catch (Exception e){
            e.printStackTrace();
        }
     }

    /**
     * Uppercases only the first character, e.g. "acme" gives "Acme". Null or empty input gives an
     * empty string, and a string that already starts in uppercase comes back unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Avoids repeating the maker when the model already begins with it: maker "acme" with model
     * "acme X1" or model "X1" both give "Acme X1". The prefix test is case-sensitive, so model
     * "ACME X1" gives "Acme ACME X1".
     */
    private static String getDeviceModelName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Builds I_ChannelType from the channels that have an ID: GooglePlus adds "5" and Facebook
     * adds "1", comma-separated in that order. "100" is added only when neither is linked. Both
     * linked gives "5,1", Facebook alone "1", neither "100". It reads ms_session, so it relies on
     * GetCommonLog's session check.
     */
    private static String getChannelTypeData()
    {
        boolean isLoginByGuest = true;
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(ms_session.getChannelID("GooglePlus")))
        {
            isLoginByGuest = false;
            sb.append("5");
        }

        if (!TextUtils.isEmpty(ms_session.getChannelID("Facebook")))
        {
            isLoginByGuest = false;
            if (0 < sb.length()) {
                sb.append(",");
            }
            sb.append("1");
        }

        if (isLoginByGuest) {
            sb.append("100"); // 게스트 로그인일 경우
        }

        return sb.toString();
    }

    /**
     * Looks first at the static cache, then at the "TID" entry in the private preferences file.
     * Only when that entry is missing or empty does it make a random UUID with hyphens removed and
     * letters uppercased, 32 hex characters, and commit it to disk before returning. The first
     * call needs ms_context.
     */
    public static String getTrackingID() {

        String ret;

        if (ms_trackingID != null)
            ret = ms_trackingID;
        else {

            SharedPreferences preferences = ms_context.getSharedPreferences("LINEAGE2_PREF", Context.MODE_PRIVATE);

            ms_trackingID = preferences.getString("TID", null);

            if (TextUtils.isEmpty(ms_trackingID)) {
                // Locale.ENGLISH keeps the uppercasing independent of the device locale.
                ms_trackingID = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
                preferences.edit().putString("TID", ms_trackingID).commit();
            }

            ret = ms_trackingID;
        }
        return ret;
    }

    /**
     * Reads the versionName of this app's own package. It returns an empty string without a
     * context or when the package lookup throws NameNotFoundException.
     */
    private static String getAppVersion() {

        if (ms_context == null) {
            return "";
        }

        String version = "";

        try {

            PackageInfo packageInfo = ms_context.getApplicationContext().getPackageManager().getPackageInfo(ms_context.getApplicationContext().getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Without a session the map is empty rather than partial. The values mix session data, device
     * data and this class's own IDs. I_LanguageCD comes from the device's default Locale, not from
     * GetLanguage, and I_OS and I_Market are fixed strings.
     */
    public static Map<String, Object> GetCommonLog()
    {
        Map<String, Object> commonLog = new HashMap<String, Object>();
        if(ms_session != null)
        {
            commonLog.put("I_PID", ms_session.getPlayerID());
            commonLog.put("I_CountryCD", ms_session.getCountryCode());
            commonLog.put("I_LanguageCD", Locale.getDefault().toString());
            commonLog.put("I_OS", "1");
            commonLog.put("I_DeviceOSVersion", android.os.Build.VERSION.RELEASE);
            commonLog.put("I_DeviceModel", getDeviceModelName());
            commonLog.put("I_TimeZone", Util.getTimeZone());
            commonLog.put("I_SDKVersion", com.zalvovan.Configuration.getSDKVersion());
            commonLog.put("I_ChannelType", getChannelTypeData());
            commonLog.put("I_TID", getTrackingID());
            commonLog.put("I_JoinedCountryCode", ms_session.getJoinedCountryCode());
            commonLog.put("I_Region", ms_session.getRegion());

            commonLog.put("I_UDID", Util.getNMDeviceKey());
            commonLog.put("I_ConnectIP", ms_session.getIPAddress());

            // Still null if the advertising-ID lookup started by CreateSession has not finished
            // yet.
            commonLog.put("I_PlatformADID", ms_platformADID);
            // A null world is stored as an empty string.
            commonLog.put("I_World",ms_session.getWorld() == null? new String() :  ms_session.getWorld() );
            commonLog.put("I_GameVersion", getAppVersion());
            commonLog.put("I_Market", "google");
        }
        return commonLog;
    }

    /**
     * Drops the log when there is no session. Otherwise it passes the HashMap straight to the SDK
     * log call on the calling thread.
     */
    public static void SendGameLog(int logFunctionID, int logID, String logString, HashMap logData)
    {
        if(ms_session != null)
            com.zalvovan.Log.sendGameLog(logFunctionID, logID, logString, logData);
    }

    /**
     * The location goes to UIView.show untranslated, and the same int comes back with every
     * OnShowUIView* event, so the engine matches events by location rather than by view type.
     */
    public static void ShowUIView(final int location)
    {

        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                UIView.show(location, new UIView.UIViewListener() {

                    @Override
                    public void onRewarded() {
                        ZalvovanS.OnShowUIViewRewarded(location);
                    }

                    @Override
                    public void onOpened() {
                        ZalvovanS.OnShowUIViewOpened(location);
                    }

                    @Override
                    public void onFailed(){
                        ZalvovanS.OnShowUIViewFailed(location);
                    }

                    @Override
                    public void onClosed() {
                        ZalvovanS.OnShowUIViewClosed(location);
                    }
                });
            }
        });
    }

    /**
     * Passes sec, message and localPushType to the SDK, along with the fixed "zalvovan.mp3"
     * argument and an empty extras map. It then reports the returned ID together with the type, so
     * the engine can cancel the notification later.
     */
    public static void SetLocalPushNotification(final int localPushType, final int sec, final String message)
    {

        final Map<String, Object> extras = new HashMap<String, Object>();
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                int localPushID = Push.setLocalNotification(sec, message, localPushType, "zalvovan.mp3", extras);
                OnSetLocalPushNotification(localPushType, localPushID);
            }
        });
    }

    /**
     * Takes the ID reported through OnSetLocalPushNotification. The SDK's boolean is only logged;
     * no callback reaches the engine.
     */
    public static void CancelLocalPushNotification(final int localPushId)
    {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean ret = Push.cancelLocalNotification(localPushId);
                if(true == ret)
                    Log.e(TAG, "ZalvovanS.CancelLocalPushNotification, Failed to Cancel LocalPush : " + localPushId);
                else
                    Log.e(TAG, "ZalvovanS.CancelLocalPushNotification, Success to Cancel LocalPush : " + localPushId);
            }
        });
    }

    /**
     * Both virtual-advertising methods only forward to the SDK on the UI thread and report nothing
     * back.
     */
    public static void DismissVirtualAdvertising()
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                VirtualAdvertising.dismiss();
            }
        });
    }

    public static void SetEnabledVirtualAdvertising(final boolean enabled)
    {
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                VirtualAdvertising.setEnabled(enabled);
            }
        });
    }

    /**
     * Runs on the calling thread. When the Play Games client is missing or not connected it only
     * logs; unlike the Show methods below, it does not try to reconnect.
     */
    public static void SubmitScoreForGameCenter(String leaderboardId, long score)
    {
        GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();
        if(googleApiClient == null)
            Log.e(TAG, "ZalvovanS.SubmitScoreForGameCenter, Failed to get GoogleAPIClient");
        else if(!googleApiClient.isConnected())
            Log.e(TAG, "ZalvovanS.SubmitScoreForGameCenter, GoogleAPIClient is not connected.");
        else
            Games.Leaderboards.submitScore(googleApiClient, leaderboardId, score);
    }

    /**
     * Uses the same guard as SubmitScoreForGameCenter, then unlocks the achievement.
     */
    public static void UnlockAchievementForGameCenter(String achievementId)
    {
        GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();
        if(googleApiClient == null)
            Log.e(TAG, "ZalvovanS.UnlockAchievementForGameCenter, Failed to get GoogleAPIClient");
        else if(!googleApiClient.isConnected())
            Log.e(TAG, "ZalvovanS.UnlockAchievementForGameCenter, GoogleAPIClient is not connected.");
        else
            Games.Achievements.unlock(googleApiClient, achievementId);
    }

    /**
     * Checks the client on the calling thread. If it is missing or disconnected, this starts
     * ConnectToChannel(2), which is GooglePlus, and shows nothing, so the engine must call again
     * after OnConnectToChannel. A connected client opens the all-leaderboards screen under
     * REQUEST_SHOW_LEADERBOARD, whose result OnActivityResult inspects.
     */
    public static void ShowLeaderboardViewForGameCenter()
    {
        final GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();
        if(googleApiClient == null) {
            Log.e(TAG, "ZalvovanS.ShowLeaderboardViewForGameCenter, Failed to get GoogleAPIClient");
            ConnectToChannel(2);
        }
        else if(!googleApiClient.isConnected()) {
            Log.e(TAG, "ZalvovanS.ShowLeaderboardViewForGameCenter, GoogleAPIClient is not connected.");
            ConnectToChannel(2);
        }
        else
        {
            _RunOnUiThread(new Runnable()
            {
                public void run()
                {
                    try {
                        Log.e(TAG, googleApiClient.toString());
                        Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(googleApiClient);
                        ms_context.startActivityForResult(intent, REQUEST_SHOW_LEADERBOARD);
                    } catch (SecurityException e) {
                        // A SecurityException while getting the intent disconnects the client and
                        // starts a fresh GooglePlus connect.
                        Log.e(TAG, "ZalvovanS.SecurityException, GoogleAPIClient is not connected.");
                        googleApiClient.disconnect();
                        ConnectToChannel(2);
                    }
                }
            });
        }
    }

    /**
     * Same flow as the leaderboard method, but it opens the achievements screen under
     * REQUEST_SHOW_ACHIVEMENT.
     */
    public static void ShowAchievementViewForGameCenter()
    {
        final GoogleApiClient googleApiClient = GooglePlus.getGoogleAPIClient();
        if(googleApiClient == null) {
            Log.e(TAG, "ZalvovanS.ShowAchievementViewForGameCenter, Failed to get GoogleAPIClient");
            ConnectToChannel(2);
        }
        else if(!googleApiClient.isConnected()) {
            Log.e(TAG, "ZalvovanS.ShowAchievementViewForGameCenter, GoogleAPIClient is not connected.");
            ConnectToChannel(2);
        }
        else {

            _RunOnUiThread(new Runnable()
            {
                public void run()
                {
                    try {
                        Log.e(TAG, googleApiClient.toString());
                        Intent intent = Games.Achievements.getAchievementsIntent(googleApiClient);
                        ms_context.startActivityForResult(intent, REQUEST_SHOW_ACHIVEMENT);
                    } catch (SecurityException e) {
                        Log.e(TAG, "ZalvovanS.SecurityException, GoogleAPIClient is not connected.");
                        googleApiClient.disconnect();
                        ConnectToChannel(2);
                    }
                }
            });
        }
    }
    
    //////Facebook Log 설정
    
    public static void CompleteTutorial() {

    	// Logs the tutorial event with its own new AppEventsLogger on the UI thread instead of
    	// going through SendFBEvent, and sends it without parameters.
    	_RunOnUiThread(new Runnable() {
			@SuppressWarnings({ "deprecation", "unused" })
			@Override
			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);
				Bundle params = new Bundle();
				logger.logEvent("fb_mobile_tutorial_completion");
			}
    	
		});
    	
    }
    
    /**
     * Each of these one-line methods sends a fixed event name through SendFBEvent with no
     * parameters.
     */
    public static void RegistrationComplete() {
    	SendFBEvent("fb_mobile_complete_registration");
    }   
 
    public static void ClassTransferUser() {
    	SendFBEvent("fb_mobile_class_transfer");
    }   
    
    /**
     * Only six episode pairs produce an event: (1,5), (2,3), (3,5), (4,5) and (5,5) send their own
     * clear event, and (6,5) sends "fb_mobile_content_view". Any other pair, such as (2,5), leaves
     * the name empty and sends nothing.
     */
    public static void EpisodeClear(int nMainEpisode, int nSubEpisode) {

    	String evtName ="";
    	if (1 == nMainEpisode && 5 == nSubEpisode) {
    		evtName ="fb_mobile_episode_1_5_clear";
    	}
    	else if (2 == nMainEpisode && 3 == nSubEpisode) {
    		evtName ="fb_mobile_episode_2_3_clear";    		
    	}
    	else if (3 == nMainEpisode && 5 == nSubEpisode) {
    		evtName ="fb_mobile_episode_3_5_clear";
    	}
    	else if (4 == nMainEpisode && 5 == nSubEpisode) {
    		evtName ="fb_mobile_episode_4_5_clear";
    	}
    	else if (5 == nMainEpisode && 5 == nSubEpisode) {
    		evtName ="fb_mobile_episode_5_5_clear";
    	}
    	else if (6 == nMainEpisode && 5 == nSubEpisode) {
    		evtName ="fb_mobile_content_view";
    	}

    	if ("" != evtName) {
    		SendFBEvent(evtName);	
    	}
    }    
    
    
    
    public static void JoinClan() {
    	SendFBEvent("fb_mobile_achievement_unlocked");
    }
    
    public static void VisitShop() {
    	SendFBEvent("fb_mobile_initiated_checkout");
    }
    
    public static void PeriodicalProductUser() {
    	SendFBEvent("fb_mobile_periodical_product_user");
    }

    public static void VIPUser() {
    	SendFBEvent("fb_mobile_vip_user");
    }

    /**
     * Sends the achievement index as the "idx" string parameter; the class-transfer, Login and
     * GuildCheckIn methods below use the same key.
     */
    public static void Achievement(String strAchieveIdx) {
    	Bundle params = new Bundle();
    	params.putString("idx", strAchieveIdx);
    	SendFBEvent("fb_mobile_achieve_achievement", params);
    }

    /**
     * Every call sends the level event with an int "level" parameter. Levels 30, 121 and 180 also
     * send a milestone event, so LevelUp(121) posts "fb_mobile_character_level" and then
     * "fb_mobile_lv121".
     */
    public static void LevelUp(int nLevelValue) {
    	Bundle params = new Bundle();
    	params.putInt("level", nLevelValue);
    	SendFBEvent("fb_mobile_character_level", params);

    	if (30 == nLevelValue) {
    		SendFBEvent("fb_mobile_level_achieved");
    	}
    	else if (121 == nLevelValue) {
    		SendFBEvent("fb_mobile_lv121");
    	}
    	else if (180 == nLevelValue) {
    		SendFBEvent("fb_mobile_lv180");
    	}

    }
    
    //////CDN 다운로드 완료
    static void CDNComplete() {    	
    	// Package-private, like the three Buy methods below, so only code in this package can send
    	// these events.
    	SendFBEvent("event_name_searched");
    }
    
    static void BuyGoods1000() {
    	SendFBEvent("event_name_added_to_wishlist");    	
    }
    
    static void BuyGoodsChall001() {
    	SendFBEvent("pack_chall_001");
    }
    
    static void BuyGoodsEvent001() {
    	SendFBEvent("pack_event_001"); 	
    }
    
    
    /**
     * Needs ms_context; without it the method logs and returns false. Otherwise it finds
     * checkOpNoThrow and the OP_POST_NOTIFICATION constant on AppOpsManager by name, reads the
     * constant's int and asks for the op's mode with this app's uid and package name.
     */
    public static boolean IsEnablePushNotification() {
        Log.e(TAG, "ZalvovanS.IsEnablePushNotification");
        boolean result = false;
        if(ms_context == null) {
        	Log.e(TAG, "ZalvovanS.IsEnablePushNotification, fail context is null");
        }
        else {

        	AppOpsManager appOps = (AppOpsManager) ms_context.getSystemService(Context.APP_OPS_SERVICE);

        	ApplicationInfo appInfo = ms_context.getApplicationInfo();
        	String pkg = ms_context.getApplicationContext().getPackageName();
        	int uid = appInfo.uid;

    		String CHECK_OP_NO_THROW = "checkOpNoThrow";
    		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

            Class<?> klass = null;
    		int value = 0;
			try {
				klass = Class.forName(AppOpsManager.class.getName());

				// Hidden API, reached through reflection
	    		Method checkOpNoThrow = klass.getMethod(CHECK_OP_NO_THROW, new Class[]{int.class, int.class, String.class});

	    		Field fieldValue = klass.getDeclaredField(OP_POST_NOTIFICATION);
	    		value = (Integer)fieldValue.get(Integer.class);

	    		// Only an explicit allow counts as enabled. Every reflective failure caught below
	    		// leaves result false.
	    		result = ((Integer)checkOpNoThrow.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
        return result;
    }
    
    // 구글계정 연동
    public static boolean IsLinkGoogleAccount() {
        // Returns true when AccountManager returns at least one account of type "com.google".
        // Without a context it returns false after a log.
        Log.e(TAG, "ZalvovanS.IsLinkGoogleAccount");

        boolean bResult = false;

        if(ms_context == null) {
        	Log.e(TAG, "ZalvovanS.IsLinkGoogleAccount, fail context is null");
        }
        else {
        	Account[] accounts = AccountManager.get(ms_context).getAccountsByType("com.google");

        	if (0 != accounts.length) {
        		bResult = true;
        	}
        }
        return bResult;
    }
    
    // 클래스 전직 로그
    public static void ClassTransferFirstUpgrate(String strMainEquipment) {
    	// Both class-transfer methods send the equipment string as "idx" under a fixed event name.
    	Bundle params = new Bundle();
    	params.putString("idx", strMainEquipment);
    	SendFBEvent("ClassTransferFirstUpgrate", params);
    }

    public static void ClassTransferSecondUpgrate(String strMainEquipment) {
    	Bundle params = new Bundle();
    	params.putString("idx", strMainEquipment);
    	SendFBEvent("ClassTransferSecondUpgrate", params);
    }

    /**
     * Login and GuildCheckIn send the level string as "idx" under their own event names.
     */
    public static void Login(String strLevel) {
    	Bundle params = new Bundle();
    	params.putString("idx", strLevel);
    	SendFBEvent("Login", params);
    }

	public static void GuildCheckIn(String strLevel) {
    	Bundle params = new Bundle();
    	params.putString("idx", strLevel);
    	SendFBEvent("GuildCheckIn", params);
	}

	/**
	 * Shorthand that sends the event with a null bundle, which picks the no-parameter logEvent
	 * call.
	 */
	static void SendFBEvent(String strEventName) {
		SendFBEvent(strEventName, null);
	}

	/**
	 * Every app event goes through here. The name and bundle are copied into finals for the
	 * runnable, logged at info level, then sent by a new AppEventsLogger on the UI thread. Before
	 * CreateSession has set ms_context, the event is dropped by _RunOnUiThread.
	 */
	static void SendFBEvent(String strEventName, Bundle params) {

		final String evtName = strEventName;
		final Bundle bundle = params;

		Log.i(TAG, "Facebook Send Event : " + evtName);

    	_RunOnUiThread(new Runnable() {
			@SuppressWarnings({ "deprecation", "unused" })
			@Override
			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(ms_context);
				if (bundle != null) {
					logger.logEvent(evtName, bundle);	
				}
				else {
					logger.logEvent(evtName);					
				}
			}
    	});
	}

}
