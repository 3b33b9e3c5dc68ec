/*
 * Connects native code to the zalvovan forum library. Init stores the Activity, and each request
 * posts to that Activity's UI thread and reports its outcome through native callbacks.
 * ShowForumGuildWebView forwards all four web view events to matching native methods, while
 * ShowForumWebView only logs them. IsNews and OfficialCafeId turn a failed Result into fixed
 * fallbacks, false with 0 or false with an empty id, so each listener call yields exactly one
 * native answer. Until Init is called, every request is dropped.
 */
package com.bravodor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalvovan.ForumCommunityType;
import com.zalvovan.ForumGuild;
import com.zalvovan.ForumUIView;
import com.zalvovan.Result;
import com.zalvovan.UIView;

public class ZalvovanSForum {
    private static Activity ms_context;
    private static String TAG = "NEO-NETMARBLES-FORUM";

    /**
     * With no stored Activity the runnable is discarded without a log, so no native callback fires
     * for that request.
     */
    private static void _RunOnUiThread(Runnable runnable)
    {
        if ( ms_context != null )
        {
            ms_context.runOnUiThread(runnable);
        }
    }

    /**
     * Only 1 maps to GUILD; every other value, including 0 and negatives, maps to OFFICIAL.
     */
    private static ForumCommunityType _GetNativeCommunityType(int communityType)
    {
        return (communityType == 1) ? ForumCommunityType.GUILD : ForumCommunityType.OFFICIAL;
    }

    public static void Init(Context context)
    {
        // The cast throws ClassCastException if the context is not an Activity; a later Init
        // replaces the stored one.
        ms_context = (Activity)context;
    }

    public static void SetForumCharacterID(String characterID)
    {
    }

    public static void ShowForumWebView()
    {
        Log.e(TAG, "Forum.ShowForumWebView ");
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                // These listener events are only logged; nothing from this view reaches native
                // code.
                ForumUIView.showForumWebView(new UIView.UIViewListener()
                {
                    public void onOpened()
                    {
                        Log.e(TAG, "showForumWebView onOpened");
                    }

                    public void onClosed()
                    {
                        Log.e(TAG, "showForumWebView onClosed");
                    }

                    public void onFailed()
                    {
                        Log.e(TAG, "showForumWebView onFailed");
                    }

                    public void onRewarded()
                    {
                        Log.e(TAG, "showForumWebView onRewarded");
                    }
                });
            }
        });
    }

    public static void ShowForumGuildWebView( final String guildId )
    {
        Log.e(TAG, "Forum.ShowForumGuildWebView : "+guildId);
        _RunOnUiThread(new Runnable()
        {
          public void run()
          {
              // Each listener event is logged and then forwarded to its own native callback, so
              // native code can follow this view's state.
              ForumUIView.showForumWebView(guildId, new UIView.UIViewListener()
              {
                  public void onOpened()
                  {
                      Log.e(TAG, "showForumWebView onOpened");
                      OnShowZalvovanSForumWebViewOpened();
                  }

                  public void onClosed()
                  {
                      Log.e(TAG, "showForumWebView onClosed");
                      OnShowZalvovanSForumWebViewClosed();
                  }

                  public void onFailed()
                  {
                      Log.e(TAG, "showForumWebView onFailed");
                      OnShowZalvovanSForumWebViewFailed();
                  }

                  public void onRewarded()
                  {
                      Log.e(TAG, "showForumWebView onRewarded");
                      OnShowZalvovanSForumWebViewRewarded();
                  }
              });
          }
        });
    }

    public static native void OnShowZalvovanSForumWebViewOpened();
    public static native void OnShowZalvovanSForumWebViewClosed();
    public static native void OnShowZalvovanSForumWebViewFailed();
    public static native void OnShowZalvovanSForumWebViewRewarded();

    public static void IsNews( final int communityType, final String characterId )
    {
        Log.e(TAG, "Forum.IsNews : " + communityType);
        _RunOnUiThread(new Runnable()
        {
          public void run()
          {
              // The community type is converted on each call; the character id is passed through
              // unchanged.
              ForumGuild.isNews(ZalvovanSForum._GetNativeCommunityType(communityType), characterId, new ForumGuild.IsNewsListener()
              {
                  public void onReceived(Result result, int count, boolean isNews)
                  {
                      Log.e(TAG, result + " : ForumGuild IsNews " + isNews + "count = " + count);
                      // A failed result discards any received count and flag and reports false
                      // with zero.
                      if (result.isSuccess())
                          OnIsNewsReceived(isNews, count);
                      else
                          OnIsNewsReceived(false, 0);
                  }
              });
          }
        });
    }

    public static native void OnIsNewsReceived(boolean isNews, int count);

    public static void OfficialCafeId()
    {
        Log.e(TAG, "Forum.OfficialCafeId ");
        _RunOnUiThread(new Runnable()
        {
          public void run()
          {
              ForumGuild.officialCafeId(new ForumGuild.OfficialCafeIdListener()
              {
                  public void onReceived(Result result, String cafeId)
                  {
                      Log.e(TAG, result + " : ForumGuild OfficialCafeId " + cafeId);
                      // On failure the cafe id is replaced by an empty string, so native code gets
                      // a non-null value either way.
                      if (result.isSuccess())
                          OnOfficialCafeId(true, cafeId);
                      else
                          OnOfficialCafeId(false, "");
                  }
              });
          }
        });
    }
    public static native void OnOfficialCafeId(boolean success, String cafeId);

}
