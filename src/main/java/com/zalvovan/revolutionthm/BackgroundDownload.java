/*
 * Drives a bound download service and reports its progress either to native game code or, while
 * the activity is in the background, through one system notification. The static StartDownload
 * stores the URL and path, creates the single instance and binds DownloadService on the UI thread.
 * On connect, the instance registers its callback and starts the download. Progress callbacks are
 * throttled and routed by hasActivityFocus, which OnPause and OnResume flip before calling
 * Refresh. On finish, the result is shown in the notification if in the background, the service is
 * unbound, the cached builder and manager are dropped, and native code gets the last size and then
 * the finish signal.
 */
package com.zalvovan.revolutionthm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.epicgames.ue4.GameActivity;
import com.bravodor.R;

public class BackgroundDownload
{
    static String TAG = "L2BackgroundDownload";

    /**
     * Fixed notification id, so progress updates and the final result replace one entry and
     * CancelNotification removes it.
     */
    static int PushID = 10000;
    /**
     * True while the activity is in front; decides whether progress goes to native code or to the
     * notification.
     */
    static boolean hasActivityFocus = true;

    static String downloadCompleteMsg = "Download Complete.";
    static String downloadFailMsg = "Download Failed.";
    /**
     * "[Value]" is replaced by a formatted percentage in ProgressUpdate; SetMessages can replace
     * all three texts.
     */
    static String downloadProgressMsg = "[Value] Download in progress.";

    /**
     * Minimum milliseconds between forwarded progress callbacks.
     */
    static int NotifyInterval = 100;

    /**
     * The running download; cleared when it finishes or the service disconnects, so OnPause and
     * OnResume then skip Refresh.
     */
    static BackgroundDownload instance = null;
    static Activity ms_context = null;
    /**
     * Cached between updates; set to null at start and finish so the next download builds fresh
     * ones from the current activity.
     */
    static NotificationCompat.Builder builder = null;
    static NotificationManagerCompat manager = null;

    /**
     * Set by the static StartDownload before binding and handed to the service on connect.
     */
    static String ms_baseUrl;
    static String ms_sandboxPath;

    public static native void onProgressUpdate(long process);
    public static native void onDownloadFinished();

    DownloadService mService;
    /**
     * Latest values from the service, kept so Refresh can resend progress after a focus change.
     */
    long lastDownloadedSize = 0;
    long lastTotalSize = 0;
    long lastTimeNotified = 0;

    public static void Create(Context context)
    {
        Log.i(TAG, "Create");
        ms_context = (Activity)context;
    }

    private static void _RunOnUiThread(Runnable runnable)
    {
        if (ms_context != null)
        {
            ms_context.runOnUiThread(runnable);
        }
    }

    /**
     * Created lazily from the stored activity; null before Create has run.
     */
    static NotificationManagerCompat GetNotificationManager()
    {
        if (ms_context == null)
            return null;

        if (manager == null)
        {
            manager = NotificationManagerCompat.from(ms_context);
        }

        return manager;
    }

    /**
     * Built once and reused. On Android O and newer, a channel named after the app label is
     * created first, because the builder's channel id must exist there. Tapping the notification
     * opens the game activity.
     */
    static NotificationCompat.Builder GetNotificationBuilder()
    {
        if (ms_context == null)
            return null;

        NotificationManager notificationManager = (NotificationManager)ms_context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (builder == null)
        {
            String appName = ms_context.getApplicationInfo().loadLabel(ms_context.getPackageManager()).toString();
            // For example, an app label of "Game" gives the channel id
            // "Game_DownloadNotifyChannel".
            String CHANNEL_ID = appName + "_DownloadNotifyChannel";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel mChannel =
                        new NotificationChannel(CHANNEL_ID,
                                appName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }

            builder = new NotificationCompat.Builder(ms_context, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.push_icon);
            builder.setContentTitle(appName);
            Intent intent = new Intent(ms_context, GameActivity.class);

            PendingIntent pi = PendingIntent.getActivity(ms_context, 0, intent, 0);
            builder.setContentIntent(pi);
        }

        return builder;
    }

    private void ProgressUpdate(long downloadedSize, long totalSize)
    {
        // A zero total sends nothing, either to native code or to the notification.
        if (totalSize == 0)
            return;

        if (hasActivityFocus == true)
        {
            _RunOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                    // Reads lastDownloadedSize when the runnable runs, so native code gets the
                    // newest size even if more callbacks arrived in between.
                    onProgressUpdate(lastDownloadedSize);
                }
            });
        }
        else
        {
            NotificationCompat.Builder builder = GetNotificationBuilder();
            NotificationManagerCompat mgr = GetNotificationManager();

            if (builder != null && mgr != null)
            {
                // Sizes are divided by 1000 to fit the int progress bar; for example, 2,500,000 of
                // 10,000,000 bytes becomes 2500 of 10000.
                int prg = (int)(downloadedSize / 1000);
                int total = (int)(totalSize / 1000);
                builder.setProgress(total, prg, false);

                // The total can be zero after dividing even when totalSize is not (for example,
                // 999 bytes), and then progress counts as full.
                float currProgress = total == 0 ? 1f : ((float)prg / (float)total);
                // Adds one percentage point and caps at 100%: 2500/10000 shows "26.00%", and 0.995
                // shows "100.00%".
                currProgress += 0.01f;

                if (currProgress > 1.0f)
                    currProgress = 1.0f;

                String progressText = String.format("%3.2f%%", currProgress * 100);
                String msg = downloadProgressMsg.replace("[Value]", progressText);

                // Low priority and alert-once keep repeated updates from alerting again; the
                // finish path switches both back.
                builder.setPriority(Notification.PRIORITY_LOW);
                builder.setContentText(msg);
                builder.setOnlyAlertOnce(true);

                mgr.notify(PushID, builder.build());
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection()
            {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service)
                {
                    DownloadService.LocalBinder binder = (DownloadService.LocalBinder)service;
                    mService = binder.getService();
                    // The callback, URL and path are set before startDownload, so the first
                    // progress event reaches this instance.
                    mService.registerCallback(mCallback);
                    mService.SetDownloadBaseUrl(ms_baseUrl);
                    mService.SetLocalPath(ms_sandboxPath);
                    mService.startDownload();
                    mBound = true;

                    NotificationCancelService.runByApplication = true;
                    // Started alongside the download and stopped again in onDownloadFinished.
                    mService.startService(new Intent(ms_context, NotificationCancelService.class));
                }

                @Override
                public void onServiceDisconnected(ComponentName className)
                {
                    if (mCallback != null)
                    {
                        // A disconnect is handled as a finished download with ErrorUnknown,
                        // running the same cleanup and signalling native code.
                        mCallback.onDownloadFinished(DownloadFileStatus.Status.ErrorUnknown);
                    }
                    mBound = false;

                    instance = null;
                }
            };

    private DownloadService.ICallback mCallback = new DownloadService.ICallback()
            {
                @Override
                public void onProgressUpdate(long downloadedSize, long totalSize)
                {
                    lastDownloadedSize = downloadedSize;
                    lastTotalSize = totalSize;

                    long now = System.currentTimeMillis();

                    // If the clock moves back, now could stay behind lastTimeNotified and block
                    // updates; resetting to 0 lets the next one through.
                    if (lastTimeNotified > now)
                        lastTimeNotified = 0;

                    // With the 100 ms interval, callbacks at t, t+50 and t+120 forward only the
                    // first and the last.
                    if (now - lastTimeNotified > NotifyInterval)
                    {
                        lastTimeNotified = now;
                        ProgressUpdate(downloadedSize, totalSize);
                    }
                }

                @Override
                public void onDownloadFinished(DownloadFileStatus.Status lastError)
                {
                    Log.i(TAG, "onDownloadFinished lastError: " + lastError);

                    try
                    {
                        if (hasActivityFocus == false)
                        {
                            // Only Complete counts as success; DownloadComplete and every error
                            // show the failure text.
                            String msg = (lastError == DownloadFileStatus.Status.Complete ? downloadCompleteMsg : downloadFailMsg);

                            NotificationCompat.Builder builder = GetNotificationBuilder();
                            NotificationManagerCompat mgr = GetNotificationManager();

                            if (builder != null && mgr != null)
                            {
                                builder.setPriority(Notification.PRIORITY_HIGH);
                                builder.setOnlyAlertOnce(false);
                                // Progress (0, 0) removes the bar, so only the result text
                                // remains.
                                builder.setProgress(0, 0, false);
                                builder.setContentText(msg);
                                mgr.notify(PushID, builder.build());
                            }
                        }

                        // Stops the companion service and unbinds before native code is told, then
                        // resets the cached notification objects for the next download.
                        mService.stopService(new Intent(ms_context, NotificationCancelService.class));
                        ms_context.unbindService(mConnection);
                        mBound = false;
                        manager = null;
                        builder = null;

                        _RunOnUiThread(new Runnable(){
                            @Override
                            public void run()
                            {
                                // The final size is sent before the finish signal, so native code
                                // sees completed progress first.
                                BackgroundDownload.onProgressUpdate(lastDownloadedSize);
                                BackgroundDownload.onDownloadFinished();
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "onDownloadFinished throws exception : " + e.getMessage());
                    }
                    finally
                    {
                        // In finally, so the instance is cleared even when cleanup throws.
                        instance = null;
                    }
                }
            };

    /**
     * Resets per-download counters and cached notification objects, then binds on the UI thread;
     * the download itself begins in onServiceConnected.
     */
    public void StartDownload()
    {
        lastDownloadedSize = 0;
        lastTotalSize = 0;
        lastTimeNotified = 0;
        manager = null;
        builder = null;

        _RunOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                Log.i(TAG, "AOS Foreground Download StartDownload Sandbox Path : " + ms_sandboxPath);
                Log.i(TAG, "AOS Foreground Download StartDownload base url : " + ms_baseUrl);
                Intent intent = new Intent(ms_context, DownloadService.class);
                ms_context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        });
    }

    /**
     * True from connect until finish or disconnect; Refresh sends nothing outside that window.
     */
    boolean mBound = false;

    public static void SetMessages(String in_downloadCompleteMsg, String in_downloadFailMsg, String in_downloadProgressMsg)
    {
        downloadCompleteMsg = in_downloadCompleteMsg;
        downloadFailMsg = in_downloadFailMsg;
        downloadProgressMsg = in_downloadProgressMsg;
    }

    /**
     * Replaces any current instance with a new one; Create must have run, because binding uses the
     * stored activity.
     */
    public static void StartDownload(String inBaseUrl, String inSandboxPath)
    {
        Log.i(TAG, "AOS Foreground Download StartDownload Start");

        ms_sandboxPath = inSandboxPath;
        ms_baseUrl = inBaseUrl;

        instance = new BackgroundDownload();
        instance.StartDownload();

        Log.i(TAG, "AOS Foreground Download StartDownload End");
    }

    public void Refresh()
    {
        if (mBound == true)
        {
            ProgressUpdate(lastDownloadedSize, lastTotalSize);
        }
    }

    /**
     * Removes the progress notification and resends the last progress to native code.
     */
    public static void OnResume()
    {
        Log.i(TAG, "BackgroundDownload OnResume");
        hasActivityFocus = true;
        CancelNotification();
        if (instance != null)
            instance.Refresh();
    }

    /**
     * Routes progress to the notification and repeats the last value there at once.
     */
    public static void OnPause()
    {
        Log.i(TAG, "BackgroundDownload onPause");
        hasActivityFocus = false;
        if (instance != null)
            instance.Refresh();
    }

    /**
     * Does nothing before Create, because there is no manager yet.
     */
    public static void CancelNotification()
    {
        NotificationManagerCompat mgr = GetNotificationManager();

        if (mgr != null)
            mgr.cancel(PushID);
    }
}
