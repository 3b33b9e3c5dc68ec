/*
 * Adapts the GoPlay SDK to the IChannel plug-in contract. initialize reads two API keys from
 * manifest meta-data, registers a local broadcast receiver and starts the SDK. authenticate,
 * signIn and autoSignIn then start a login, and signOut starts a logout. The SDK answers through
 * VTCReceiver, whose callbacks pass a Result to whichever pending listener field is set, clear
 * that field and call runQueue. A state flag and a FIFO queue keep one SDK operation in flight at
 * a time: a request that arrives while state is DOING is wrapped in a Runnable and queued, and
 * runQueue either runs the next task or puts state back to NONE.
 */
package com.zalvovan.vtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.goplay.gamesdk.core.GoPlayReceiver;
import com.goplay.gamesdk.core.GoPlaySDK;
import com.goplay.gamesdk.models.GoPlaySession;
import com.zalvovan.Configuration;
import com.zalvovan.Result;
import com.zalvovan.Session;
import com.zalvovan.VTC;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.ChannelManager;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.ChannelNetwork;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.plugin.IChannel;
import com.zalvovan.storage.ChannelDataManager;
import com.zalvovan.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance, so the state flag, queue and pending listeners are shared
 * by every caller.
 */
@SuppressWarnings("FieldCanBeLocal")
public class VTCImpl implements IChannel {
    private static final String TAG = VTCImpl.class.getName();

    private static final String VERSION = "1.0.0.4107.10";
    private static final String PACKAGE_NAME = "com.goplay.gamesdk.core.GoPlaySDK";

    /**
     * Upper bounds checked in onLoginSuccess; a longer user ID or access token makes the connect
     * fail instead of being stored.
     */
    private static final int MAX_USER_ID_LEN = 100;
    private static final int MAX_ACCESS_TOKEN_LEN = 1024;

    /**
     * Manifest meta-data names read in initialize; each value must be non-empty and at most 64
     * characters, or the SDK is never started.
     */
    private static final String API_KEY = "com.zalvovan.vtc.apikey";
    private static final int MAX_API_KEY_LEN = 64;

    private static final String SANDBOX_API_KEY = "com.zalvovan.vtc.apikey.sandbox";
    private static final int MAX_SANDBOX_API_KEY_LEN = 64;

    /**
     * Pending callbacks for the in-flight operation; each is set just before manualLogin or
     * logout, and the receiver callback that answers nulls it, so a repeated broadcast finds
     * nothing to notify.
     */
    private Session.ConnectToChannelListener signInListener;
    private Session.ChannelSignInListener autoSignInListener;
    private Session.DisconnectFromChannelListener signOutListener;
    private VTC.AuthenticateListener vtcAuthenticateListener;

    /**
     * NONE means no SDK operation is pending; DOING means one is, and new requests wait in queue
     * until runQueue reaches them.
     */
    private static final int NONE = 0;
    private static final int DOING = 1;
    private volatile int state = NONE;
    /**
     * FIFO of deferred requests; each queued Runnable sets state to DOING itself when run, because
     * runQueue only resets state once the queue is empty.
     */
    volatile Queue<Runnable> queue;

    private VTCReceiver vtcReceiver;
    private GoPlaySDK goPlaySDK;

    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time getInstance
     * touches this class.
     */
    private static class VTCImplHolder {
        static final VTCImpl instance = new VTCImpl();
    }

    /**
     * Receives the SDK's login and logout results; registered in initialize for five local
     * broadcast actions and unregistered in onDestroy.
     */
    private class VTCReceiver extends GoPlayReceiver {
        @Override
        public void onLoginSuccess(GoPlaySession goPlaySession) {
            com.zalvovan.Log.d(TAG, "onLoginSuccess");

            // The welcome message and the stored channel data need the current activity; without
            // one a pending signIn is answered with -2302001.
            Activity activity = ActivityManager.getInstance().getActivity();
            if (null != activity) {
                goPlaySDK.showWelcomMessage(goPlaySession, activity);
            }

            if (null != vtcAuthenticateListener) {
                Result result = new Result(0, "Success");
                vtcAuthenticateListener.onAuthenticated(result, goPlaySession);
                vtcAuthenticateListener = null;
            }
            if (null != signInListener) {
                String userID = goPlaySession.userId;
                String accessToken = goPlaySession.accessToken;

                int errorCode = 0;
                // The checks run in order, and the access-token checks overwrite the user-ID code,
                // so an empty user ID together with an empty token reports -2302013, not -2302011.
                if (TextUtils.isEmpty(userID)) {
                    errorCode = -2302011;
                } else if (userID.length() > MAX_USER_ID_LEN) {
                    errorCode = -2302012;
                }
                if (TextUtils.isEmpty(accessToken)) {
                    errorCode = -2302013;
                } else if (accessToken.length() > MAX_ACCESS_TOKEN_LEN) {
                    errorCode = -2302014;
                }

                switch (errorCode) {
                    case -2302014:
                        signInListener.onConnect(new Result(65538, errorCode, "accessToken is too long"), new ArrayList<>());
                        break;
                    case -2302013:
                        signInListener.onConnect(new Result(65538, errorCode, "accessToken is null or empty string"), new ArrayList<>());
                        break;
                    case -2302012:
                        signInListener.onConnect(new Result(65538, errorCode, "userId is too long"), new ArrayList<>());
                        break;
                    case -2302011:
                        signInListener.onConnect(new Result(65538, errorCode, "userId is null or empty string"), new ArrayList<>());
                        break;
                    default:
                        // Both values passed: store them under this channel's name, then let
                        // ChannelManager fetch player info and give signInListener its final
                        // result.
                        if (null != activity) {
                            ChannelDataManager.setConnectedChannelID(activity, getName(), userID);
                            ChannelDataManager.setChannelToken(activity, getName(), accessToken);
                            ChannelManager.getInstance().requestPlayerInfoByChannelID(getName(), userID, signInListener);
                        } else {
                            signInListener.onConnect(new Result(65538, -2302001, "VTC is not initialized"), new ArrayList<>());
                        }
                        break;
                }

                // Cleared here even when ChannelManager answers later, because it was handed its
                // own reference to the listener.
                signInListener = null;
            }
            if (null != autoSignInListener) {
                if (null != activity) {
                    String userID = goPlaySession.userId;
                    String cachedUserID = ChannelDataManager.getConnectedChannelID(activity, getName());
                    // Auto sign-in succeeds only when the SDK returns the same user ID that an
                    // earlier signIn stored; an empty value on either side counts as a mismatch
                    // (-2303007).
                    if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(cachedUserID) && userID.equals(cachedUserID)) {
                        Result result = new Result(0, "Success");
                        autoSignInListener.onChannelSignIn(result, getName());
                    } else {
                        Result result = new Result(65538, -2303007, "not match userId");
                        autoSignInListener.onChannelSignIn(result, getName());
                    }
                } else {
                    Result result = new Result(65538, -2303001, "VTC is not initialized");
                    autoSignInListener.onChannelSignIn(result, getName());
                }

                autoSignInListener = null;
            }

            // Starts the next queued request, or resets state to NONE if nothing is waiting.
            runQueue();
        }

        @Override
        public void onLoginError(String error) {
            com.zalvovan.Log.d(TAG, "onLoginError : " + error);

            if (null != vtcAuthenticateListener) {
                // Each pending listener gets its own detail code (-2301006, -2302006, -2303006)
                // with the SDK message, or a fixed fallback text when that message is empty.
                Result result = new Result(65538, -2301006, TextUtils.isEmpty(error) ? "vtc internal error" : error);
                vtcAuthenticateListener.onAuthenticated(result, new GoPlaySession());
                vtcAuthenticateListener = null;
            }
            if (null != signInListener) {
                Result result = new Result(65538, -2302006, TextUtils.isEmpty(error) ? "vtc internal error" : error);
                signInListener.onConnect(result, new ArrayList<>());
                signInListener = null;
            }
            if (null != autoSignInListener) {
                Result result = new Result(65538, -2303006, TextUtils.isEmpty(error) ? "vtc internal error" : error);
                autoSignInListener.onChannelSignIn(result, getName());
                autoSignInListener = null;
            }

            runQueue();
        }

        @Override
        public void onLoginCancel() {
            com.zalvovan.Log.d(TAG, "onLoginCancel");

            if (null != vtcAuthenticateListener) {
                // Cancellation uses 131073 as the first Result argument, where the error paths use
                // 65538.
                Result result = new Result(131073, -2301003, "user canceled");
                vtcAuthenticateListener.onAuthenticated(result, new GoPlaySession());
                vtcAuthenticateListener = null;
            }
            if (null != signInListener) {
                Result result = new Result(131073, -2302003, "user canceled");
                signInListener.onConnect(result, new ArrayList<>());
                signInListener = null;
            }
            if (null != autoSignInListener) {
                Result result = new Result(131073, -2303003, "user canceled");
                autoSignInListener.onChannelSignIn(result, getName());
                autoSignInListener = null;
            }

            runQueue();
        }

        @Override
        public void onLogoutSuccess() {
            com.zalvovan.Log.d(TAG, "onLogoutSuccess");

            // Overwrites the stored channel user ID and token with null before notifying the
            // listener.
            Context context = ActivityManager.getInstance().getApplicationContext();
            if (null != context) {
                ChannelDataManager.setConnectedChannelID(context, getName(), null);
                ChannelDataManager.setChannelToken(context, getName(), null);
            }
            if (null != signOutListener) {
                Result result = new Result(0, "Success");
                signOutListener.onDisconnect(result);
                signOutListener = null;
            }

            runQueue();
        }

        @Override
        public void onLogoutError(String error) {
            com.zalvovan.Log.d(TAG, "onLogoutError: " + error);

            // A failed logout leaves the stored channel data as it was.
            if (null != signOutListener) {
                Result result = new Result(65538, -2304005, TextUtils.isEmpty(error) ? "vtc internal error" : error);
                signOutListener.onDisconnect(result);
                signOutListener = null;
            }

            runQueue();
        }
    }

    /**
     * Private so that only the holder creates the instance; it starts with an empty queue and no
     * pending operation.
     */
    private VTCImpl() {
        Log.i(TAG, "[Plug-in Version] VTC : " + VERSION);
        queue = new LinkedList<Runnable>();
        state = NONE;
    }

    /**
     * Also passed as the key on every ChannelDataManager read and write, so the stored user ID and
     * token belong to this channel.
     */
    @Override
    public String getName() {
        return "VTC";
    }

    /**
     * Channel code sent to the auth server by setChannel.
     */
    @Override
    public String getCode() {
        return "23";
    }

    @Override
    public String getIdKey() {
        return "vtcKey";
    }

    @Override
    public boolean provideOption() {
        return true;
    }

    @Override
    public boolean provideCancelOption() {
        return true;
    }

    @Override
    public boolean checkConfiguration() {
        return true;
    }

    /**
     * Logs the SDK version only when the GoPlaySDK class is present on the classpath.
     */
    @Override
    public void print() {
        if (Utils.containsClass(PACKAGE_NAME)) {
            Log.i(TAG, "VTC SDK version 1.0.7");
        }
    }

    @Override
    public void initialize() {
        // Resets the flag so that requests after a re-initialization are not queued behind a
        // leftover DOING.
        state = VTCImpl.NONE;

        String apiKey = "";
        String sandboxApiKey = "";

        Activity activity = ActivityManager.getInstance().getActivity();
        if (null != activity) {
            apiKey = Utils.getMetaDataString(activity, VTCImpl.API_KEY);
            sandboxApiKey = Utils.getMetaDataString(activity, VTCImpl.SANDBOX_API_KEY);
        }

        // Any failed key check returns early and leaves goPlaySDK as it was (null on a first
        // call), which makes later authenticate, signIn, autoSignIn and signOut calls fail with
        // "VTC is not initialized".
        if (TextUtils.isEmpty(apiKey)) {
            com.zalvovan.Log.w(TAG, VTCImpl.API_KEY + " is null or empty");
            return;
        }
        if (apiKey.length() > VTCImpl.MAX_API_KEY_LEN) {
            com.zalvovan.Log.w(TAG, VTCImpl.API_KEY + " is too long");
            return;
        }

        if (TextUtils.isEmpty(sandboxApiKey)) {
            com.zalvovan.Log.w(TAG, VTCImpl.SANDBOX_API_KEY + " is null or empty");
            return;
        }
        if (sandboxApiKey.length() > VTCImpl.MAX_SANDBOX_API_KEY_LEN) {
            com.zalvovan.Log.w(TAG, VTCImpl.SANDBOX_API_KEY + " is too long");
            return;
        }

        if (null != activity) {
            vtcReceiver = new VTCReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.scoin.login.success");
            intentFilter.addAction("com.scoin.logout.success");
            intentFilter.addAction("com.scoin.login.cancel");
            intentFilter.addAction("com.scoin.logout.error");
            intentFilter.addAction("com.scoin.login.error");

            // Registered with the activity's LocalBroadcastManager, so only broadcasts sent inside
            // this app reach VTCReceiver.
            LocalBroadcastManager.getInstance(activity).registerReceiver(vtcReceiver, intentFilter);

            goPlaySDK = GoPlaySDK.getInstance().init(activity, true, apiKey, sandboxApiKey);
            // Auto-login is off; every login here, autoSignIn included, goes through manualLogin.
            goPlaySDK.setAutoLogin(false);
            goPlaySDK.trackFBInstall(activity);
        } else {
            com.zalvovan.Log.w(TAG, "activity is null : createSession failed.");
        }
    }

    /**
     * Returns the raw GoPlaySession to the listener through VTCReceiver, while signIn goes on to
     * fetch player info.
     */
    public void authenticate(final Activity activity, final VTC.AuthenticateListener authenticateListener) {
        if (null != activity) {
            Context context = ActivityManager.getInstance().getApplicationContext();
            // isNewVersion saves VERSION as it checks, so the version log is sent only on the
            // first call after the stored value changes.
            if (isNewVersion(context)) {
                String name = "VTC";
                String version = VERSION;
                String gameCode = ConfigurationImpl.getInstance().getGameCode();
                VTCLog.sendNewVersion(name, version, gameCode);
            }
        }

        // Without an SDK the failure is returned and reported at once, and runQueue still runs so
        // a waiting request is not left blocked.
        if (goPlaySDK == null) {
            if (null != authenticateListener) {
                Result result = new Result(65538, -2301001, "VTC is not initialized");
                authenticateListener.onAuthenticated(result, new GoPlaySession());
                reportResult("authenticate", result);
            }
            runQueue();
        } else {
            // Busy: defer the whole request; the Runnable repeats the direct branch when runQueue
            // reaches it.
            if (state == VTCImpl.DOING) {
                Runnable queuedTask = new Runnable() {
                    @Override
                    public void run() {
                        state = VTCImpl.DOING;
                        vtcAuthenticateListener = authenticateListener;
                        goPlaySDK.manualLogin();
                    }
                };
                queue.add(queuedTask);
            } else {
                state = VTCImpl.DOING;
                // The listener is stored before manualLogin because the SDK answers asynchronously
                // through VTCReceiver, which reads this field.
                vtcAuthenticateListener = authenticateListener;
                goPlaySDK.manualLogin();
            }
        }
    }

    @Override
    public void signIn(final Session.ConnectToChannelListener connectToChannelListener) {
        Activity activity = ActivityManager.getInstance().getActivity();
        if (null != activity) {
            Context context = ActivityManager.getInstance().getApplicationContext();
            if (isNewVersion(context)) {
                String name = "VTC";
                String version = VERSION;
                String gameCode = ConfigurationImpl.getInstance().getGameCode();
                VTCLog.sendNewVersion(name, version, gameCode);
            }
        }

        if (goPlaySDK == null) {

            if (null != connectToChannelListener) {
                Result result = new Result(65538, -2302001, "VTC is not initialized");
                connectToChannelListener.onConnect(result, new ArrayList<>());
                reportResult("signIn", result);
            }
            runQueue();
        } else {
            if (state == VTCImpl.DOING) {
                Runnable queuedTask = new Runnable() {
                    @Override
                    public void run() {
                        // The game token is read when the task runs, not when it was queued, so an
                        // authentication finished in between is seen.
                        state = VTCImpl.DOING;

                        String gameToken = Session.getInstance().getGameToken();
                        if (TextUtils.isEmpty(gameToken)) {
                            if (null != connectToChannelListener) {
                                Result result = new Result(196609, -2302002, "not authenticated");
                                connectToChannelListener.onConnect(result, new ArrayList<>());
                            }
                            runQueue();
                        } else {
                            signInListener = connectToChannelListener;
                            goPlaySDK.manualLogin();
                        }
                    }
                };
                queue.add(queuedTask);
            } else {
                state = VTCImpl.DOING;

                // Connecting a channel needs a game token from an earlier authentication; without
                // one the request fails with -2302002 and the queue moves on without calling the
                // SDK.
                String gameToken = Session.getInstance().getGameToken();
                if (TextUtils.isEmpty(gameToken)) {
                    if (null != connectToChannelListener) {
                        Result result = new Result(196609, -2302002, "not authenticated");
                        connectToChannelListener.onConnect(result, new ArrayList<>());
                    }
                    runQueue();
                } else {
                    signInListener = connectToChannelListener;
                    goPlaySDK.manualLogin();
                }
            }
        }
    }

    @Override
    public void autoSignIn(final Session.ChannelSignInListener channelSignInListener) {
        Activity activity = ActivityManager.getInstance().getActivity();
        if (null != activity) {
            Context context = ActivityManager.getInstance().getApplicationContext();
            if (isNewVersion(context)) {
                String name = "VTC";
                String version = VERSION;
                String gameCode = ConfigurationImpl.getInstance().getGameCode();
                VTCLog.sendNewVersion(name, version, gameCode);
            }
        }

        if (goPlaySDK == null) {
            if (null != channelSignInListener) {
                Result result = new Result(65538, -2303001, "VTC is not initialized");
                channelSignInListener.onChannelSignIn(result, getName());
                reportResult("autoSignIn", result);
            }
            runQueue();
        } else {
            if (state == VTCImpl.DOING) {
                Runnable queuedTask = new Runnable() {
                    @Override
                    public void run() {
                        state = VTCImpl.DOING;

                        String gameToken = Session.getInstance().getGameToken();
                        if (TextUtils.isEmpty(gameToken)) {
                            if (null != channelSignInListener) {
                                Result result = new Result(196609, -2303002, "not authenticated");
                                channelSignInListener.onChannelSignIn(result, getName());
                            }
                            runQueue();
                        } else {
                            autoSignInListener = channelSignInListener;
                            goPlaySDK.manualLogin();
                        }
                    }
                };
                queue.add(queuedTask);
            } else {
                state = VTCImpl.DOING;

                String gameToken = Session.getInstance().getGameToken();
                if (TextUtils.isEmpty(gameToken)) {
                    if (null != channelSignInListener) {
                        Result result = new Result(196609, -2303002, "not authenticated");
                        channelSignInListener.onChannelSignIn(result, getName());
                    }
                    runQueue();
                } else {
                    autoSignInListener = channelSignInListener;
                    goPlaySDK.manualLogin();
                }
            }
        }
    }

    @Override
    public void signOut(final Session.DisconnectFromChannelListener disconnectFromChannelListener) {
        if (goPlaySDK == null) {
            if (null != disconnectFromChannelListener) {
                Result result = new Result(65538, -2304001, "VTC is not initialized");
                disconnectFromChannelListener.onDisconnect(result);
            }
            runQueue();
        } else {
            if (state == VTCImpl.DOING) {
                Runnable queuedTask = new Runnable() {
                    @Override
                    public void run() {
                        state = VTCImpl.DOING;
                        signOutListener = disconnectFromChannelListener;

                        // No stored connected user ID means there is nothing to log out of: the
                        // call reports success, clears signOutListener and advances the queue
                        // without calling the SDK.
                        Context context = ActivityManager.getInstance().getApplicationContext();
                        if (context != null) {
                            String connectedUserID = ChannelDataManager.getConnectedChannelID(context, getName());
                            if (TextUtils.isEmpty(connectedUserID)) {
                                if (null != disconnectFromChannelListener) {
                                    Result result = new Result(0, "Success");
                                    disconnectFromChannelListener.onDisconnect(result);
                                }
                                signOutListener = null;
                                runQueue();
                            } else {
                                // logout answers through onLogoutSuccess or onLogoutError, which
                                // notify signOutListener and call runQueue.
                                goPlaySDK.logout(false);
                            }
                        } else {
                            if (null != disconnectFromChannelListener) {
                                Result result = new Result(65538, -2304001, "VTC is not initialized");
                                disconnectFromChannelListener.onDisconnect(result);
                            }
                            runQueue();
                        }
                    }
                };
                queue.add(queuedTask);
            } else {
                state = VTCImpl.DOING;
                signOutListener = disconnectFromChannelListener;

                // Same check as in the queued branch: an empty stored ID succeeds at once,
                // otherwise the SDK logout decides.
                Context context = ActivityManager.getInstance().getApplicationContext();
                if (context != null) {
                    String connectedUserID = ChannelDataManager.getConnectedChannelID(context, getName());
                    if (TextUtils.isEmpty(connectedUserID)) {
                        if (null != disconnectFromChannelListener) {
                            Result result = new Result(0, "Success");
                            disconnectFromChannelListener.onDisconnect(result);
                        }
                        signOutListener = null;
                        runQueue();
                    } else {
                        goPlaySDK.logout(false);
                    }
                } else {
                    if (null != disconnectFromChannelListener) {
                        Result result = new Result(65538, -2304001, "VTC is not initialized");
                        disconnectFromChannelListener.onDisconnect(result);
                    }
                    runQueue();
                }
            }
        }
    }

    @Override
    public void setChannel(String playerID, String targetPlayerID, String gameToken, final Session.ConnectToChannelListener connectToChannelListener) {
        Context context = ActivityManager.getInstance().getApplicationContext();

        String channelToken = ChannelDataManager.getChannelToken(context, getName());
        Map<String, String> param = new HashMap<String, String>();
        param.put("channelAccessToken", channelToken);

        HttpAsyncTask.HttpAsyncTaskListener setChannelListener = new HttpAsyncTask.HttpAsyncTaskListener() {
            @Override
            public void onReceive(Result result, String body) {
                // A failed transport result is passed on unchanged; only a successful response
                // body is parsed.
                if (result.isSuccess()) {
                    try {
                        JSONObject jsonObj = new JSONObject(body);

                        int resultCode = jsonObj.getInt("resultCode");
                        String resultMessage = jsonObj.getString("resultMessage");
                        int errorCode = jsonObj.getInt("errorCode");

                        // Success only when the body's resultCode is 200; for example
                        // {"resultCode":401,...} becomes a failure whose text carries errorCode,
                        // resultCode and resultMessage, and a missing key or bad JSON gives
                        // Result(196613, parser message).
                        if (200 == resultCode) {
                            result = new Result(0, "Success");
                        } else {
                            result = new Result(65538,
                                    "Zalvovan Auth Server errorCode : " + errorCode + ", resultCode : " + resultCode + ", resultMessage : " + resultMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = new Result(196613, e.getMessage());
                    }
                }

                connectToChannelListener.onConnect(result, new ArrayList<>());
            }
        };

        String authUrl = SessionImpl.getInstance().getUrl("authUrl");
        String gameCode = Configuration.getGameCode();
        String deviceKey = SessionImpl.getInstance().getDeviceKey();
        String nmDeviceKey = Utils.getAndroidID(context);

        ChannelNetwork.setChannel(param, authUrl, getCode(), gameToken, gameCode, playerID, deviceKey, targetPlayerID, nmDeviceKey, setChannelListener);
    }

    /**
     * Left empty: the SDK is not told about resume, pause, stop or configuration changes.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        Activity activity = ActivityManager.getInstance().getActivity();
        // Unregisters only when initialize got far enough to create the SDK and the receiver;
        // goPlaySDK and state are not reset here.
        if (null != activity && null != goPlaySDK && null != vtcReceiver) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(vtcReceiver);
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration configuration) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to the SDK only after it has been created.
        if (null != goPlaySDK) {
            goPlaySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = ActivityManager.getInstance().getActivity();
        if (null != activity && null != goPlaySDK) {
            // handleActivityResult is static on GoPlaySDK; the goPlaySDK check only skips
            // forwarding before initialization.
            GoPlaySDK.handleActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Compares the saved version (default "1.0.0") with VERSION and saves VERSION when they
     * differ; a first run sees "1.0.0" against "1.0.0.4107.10" and returns true, and later runs
     * return false.
     */
    boolean isNewVersion(Context context) {
        boolean newVersion = false;
        String oldVersion = VTCDataManager.getVersion(context);
        String currentVersion = VERSION;
        if (!oldVersion.equals(currentVersion)) {
            VTCDataManager.setVersion(context, currentVersion);
            newVersion = true;
        }
        return newVersion;
    }

    /**
     * Reports failed results to a crash reporter looked up by reflection, and any exception from
     * the lookup or the call is swallowed. Successes, empty API names and the detail codes -102102
     * and -102101 are not reported.
     */
    private static void reportResult(String api, Result result) {
        if (!TextUtils.isEmpty(api) && null != result && !result.isSuccess() && result.getDetailCode() != -102102 && result.getDetailCode() != -102101) {
            try {
                Class<?> clazz = Class.forName("net.zalvovan.crash.CrashReporter");
                Method method = clazz.getDeclaredMethod("reportPlatformLog", String.class, String.class, int.class, String.class);
                method.invoke(null, api, result.getDomain(), result.getDetailCode(), result.getMessage());

            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Runs the next deferred request on the caller's thread. state stays DOING while tasks remain,
     * because each task sets it again; only an empty queue puts it back to NONE.
     */
    private void runQueue() {
        if (queue.peek() != null) {
            Runnable queuedTask = queue.poll();

            if (queuedTask != null) {
                queuedTask.run();
            } else {
                state = VTCImpl.NONE;
            }
        } else {
            state = VTCImpl.NONE;
        }
    }

    /**
     * Returns the one shared instance that holds all of this channel's state.
     */
    public static VTCImpl getInstance() {
        return VTCImplHolder.instance;
    }
}
