/*
 * Opens the community forum web views and queries forum status for native code. Each call is
 * posted onto the UI thread of the Activity saved by Init, and each answer returns through a
 * native callback. Both web-view methods forward opened, closed, failed and rewarded events tagged
 * with UI_FORUM_TYPE_COMMON or UI_FORUM_TYPE_GUILD, so the receiver can tell which view fired.
 * IsNews converts the integer community type into ForumCommunityType, and both queries send fixed
 * defaults on failure. Init must run first, because _RunOnUiThread drops every request while
 * ms_context is null.
 */
package com.zalvovan.revolutionthm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalvovan.ForumCommunityType;
import com.zalvovan.ForumGuild;
import com.zalvovan.ForumUIView;
import com.zalvovan.Result;
import com.zalvovan.UIView;

public class ZalvovanSForum {
    private static Activity ms_context = null;
    private static String TAG = "NEO-NETMARBLES-FORUM";

    /**
     * These integers serve both as the input code for IsNews and as the tag passed back in the
     * web-view callbacks.
     */
    public static int UI_FORUM_TYPE_COMMON = 0;
    public static int UI_FORUM_TYPE_GUILD = 1;

    /**
     * Without a stored Activity the runnable is discarded, so neither the view nor any callback
     * happens.
     */
    private static void _RunOnUiThread(Runnable runnable)
    {
        if(ms_context != null)
        {
            ms_context.runOnUiThread(runnable);
        }
    }

    /**
     * Only UI_FORUM_TYPE_GUILD maps to GUILD; for example 1 gives GUILD, while 0 or any other
     * value such as 7 gives OFFICIAL.
     */
    private static ForumCommunityType _GetNativeCommunityType(int InCommunityType)
    {
        return (InCommunityType == UI_FORUM_TYPE_GUILD) ? ForumCommunityType.GUILD : ForumCommunityType.OFFICIAL;
    }

    /**
     * The cast throws ClassCastException for a non-Activity context; the stored Activity is later
     * used to reach the UI thread.
     */
    public static void Init(Context InContext)
    {
        ms_context = (Activity)InContext;
    }

    public static void SetForumCharacterID(String InCharacterID)
    {
    }

    // Forum ---------------------------------------------------------------------------------------
    public static void ShowForumWebView()
    {
        Log.e(TAG, "Forum.ShowForumWebView ");
        
        // The forum view must be created on the UI thread, so the call is posted rather than made
        // directly.
        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {
                   // The overload without a name opens the common forum, and every event it raises
                   // is tagged UI_FORUM_TYPE_COMMON.
                   ForumUIView.showForumWebView(new UIView.UIViewListener(){
                    @Override
                    public void onOpened() {
                        Log.e(TAG, "showForumWebView onOpened");
                        
                        OnShowZalvovanSForumWebViewOpened(UI_FORUM_TYPE_COMMON);
                    }

                    @Override
                    public void onClosed() {
                        Log.e(TAG, "showForumWebView onClosed");

                        OnShowZalvovanSForumWebViewClosed(UI_FORUM_TYPE_COMMON);
                    }

                    @Override
                    public void onFailed() {
                        Log.e(TAG, "showForumWebView onFailed");

                        OnShowZalvovanSForumWebViewFailed(UI_FORUM_TYPE_COMMON);
                    }

                    @Override
                    public void onRewarded() {
                        Log.e(TAG, "showForumWebView onRewarded");

                        // The rewarded event is forwarded as its own callback, separate from
                        // closed, so native code can grant something while the view is still open.
                        OnShowZalvovanSForumWebViewRewarded(UI_FORUM_TYPE_COMMON);
                    }
                });
            }
        });
    }

    // Forum ---------------------------------------------------------------------------------------
    public static void ShowForumGuildWebView(final String InGuildName)
    {
        Log.e(TAG, "Forum.ShowForumGuildWebView : " + InGuildName);

        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The guild name is passed through unchanged, and every event from this view is
                // tagged UI_FORUM_TYPE_GUILD.
                ForumUIView.showForumWebView(InGuildName, new UIView.UIViewListener() {

                    @Override
                    public void onOpened() {
                        Log.e(TAG, "showForumWebView onOpened");

                        OnShowZalvovanSForumWebViewOpened(UI_FORUM_TYPE_GUILD);
                    }

                    @Override
                    public void onClosed() {
                        Log.e(TAG, "showForumWebView onClosed");

                        OnShowZalvovanSForumWebViewClosed(UI_FORUM_TYPE_GUILD);
                    }

                    @Override
                    public void onFailed() {
                        Log.e(TAG, "showForumWebView onFailed");

                        OnShowZalvovanSForumWebViewFailed(UI_FORUM_TYPE_GUILD);
                    }

                    @Override
                    public void onRewarded() {
                        Log.e(TAG, "showForumWebView onRewarded");

                        OnShowZalvovanSForumWebViewRewarded(UI_FORUM_TYPE_GUILD);
                    }
                });
            }
        });
    }

    // Forum ---------------------------------------------------------------------------------------
    public static void IsNews(final int InCommunityType, final String characterId)
    {
        Log.e(TAG, "Forum.IsNews : " + InCommunityType);

        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {
                // characterId is passed through as given; the community type decides whether guild
                // or official news is checked.
                ForumGuild.isNews (_GetNativeCommunityType(InCommunityType),  characterId, new ForumGuild.IsNewsListener() {

                    @Override
                    public void onReceived(Result result, int count, boolean isNews) {
                        Log.e(TAG, result + " : ForumGuild IsNews " + isNews + "count = " + count);

                        // Count and flag are forwarded only on success; a failure is reported as
                        // no news with a count of zero.
                        if(result.isSuccess()) {
                            OnIsNewsReceived(isNews, count);
                        } else {
                            OnIsNewsReceived(false, 0);
                        }
                    }
                });
            }
        });
    }

    // Forum ---------------------------------------------------------------------------------------
    public static void OfficialCafeId()
    {
        Log.e(TAG, "Forum.OfficialCafeId ");

        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {
                ForumGuild.officialCafeId (new ForumGuild.OfficialCafeIdListener() {

                    @Override
                    public void onReceived(Result result, String officialCafeId) {
                        Log.e(TAG, result + " : ForumGuild OfficialCafeId " + officialCafeId);

                        if(result.isSuccess()) {
                            OnOfficialCafeId (true, officialCafeId);
                        } else {
                            // A failed lookup sends false with an empty string, so the cafe ID is
                            // only meaningful when the flag is true.
                            OnOfficialCafeId (false, "");
                        }
                    }
                });
            }
        });
    }

    // Forum ---------------------------------------------------------------------------------------
    public static native void OnShowZalvovanSForumWebViewOpened(int InCommunityType);
    /**
     * Closed, failed and rewarded each carry the same community type tag as opened, so one native
     * handler can serve both views.
     */
    public static native void OnShowZalvovanSForumWebViewClosed(int InCommunityType);
    public static native void OnShowZalvovanSForumWebViewFailed(int InCommunityType);
    public static native void OnShowZalvovanSForumWebViewRewarded(int InCommunityType);

    /**
     * Receives either the library's values or the failure defaults of false and 0.
     */
    public static native void OnIsNewsReceived(boolean isNews, int count);
    public static native void OnOfficialCafeId(boolean success, String InCafe);
}
