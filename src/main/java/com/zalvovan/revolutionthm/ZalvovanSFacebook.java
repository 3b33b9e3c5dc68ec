/*
 * Requests the current user's profile through the com.zalvovan Facebook wrapper and forwards it to
 * native code. On success the five profile strings are logged and passed to OnRequestMyProfile in
 * a fixed order. On failure the same callback receives false and a null list. Initialize stores
 * the caller's Activity in ms_context, which _RunOnUiThread needs before it can post any work. The
 * other native declarations define further callbacks into native code for friend profiles and feed
 * posting.
 */
package com.zalvovan.revolutionthm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalvovan.Facebook;
import com.zalvovan.Result;

import java.util.ArrayList;
import java.util.List;

public class ZalvovanSFacebook {
    /**
     * Set only by Initialize; while it is null, _RunOnUiThread posts nothing.
     */
    private static Activity ms_context = null;
    private static String TAG = "NEO-NETMARBLES-FACEBOOK";

    /**
     * Work handed in before Initialize runs is dropped without any error.
     */
    private static void _RunOnUiThread(Runnable runnable)
    {
        if(ms_context != null)
        {
            ms_context.runOnUiThread(runnable);
        }
    }

    /**
     * The cast throws ClassCastException if the context is not an Activity, so callers must pass
     * the activity itself.
     */
    public static void Initialize(Context InContext)
    {
        ms_context = (Activity)InContext;
    }


    // ----------------------------------------------------------------------------------------------
    // Request addFriends
    // ----------------------------------------------------------------------------------------------
    public static void inviteFriends(String msg, String gameKey)
    {
    }


    // ----------------------------------------------------------------------------------------------
    // Request myProfile
    // ----------------------------------------------------------------------------------------------
    public static void requestMyProfile() {

                // Issued on the calling thread; the listener answers later, and every outcome
                // reaches native code through OnRequestMyProfile.
                Facebook.requestMyProfile(new Facebook.RequestMyProfileListener() {

                    @Override
                    public void onReceived(Result result, Facebook.FacebookProfile profile) {

                        if(result.isSuccess()) {

                            Log.e(TAG, "requestMyProfile success.");

                            String playerID = profile.getPlayerID();
                            String facebookID = profile.getFacebookID();
                            String name = profile.getName();
                            String profileImageURL = profile.getProfileImageURL();
                            String profileThumbnailImageURL = profile.getProfileThumbnailImageURL();

                            Log.e(TAG, "playerID : " + playerID);
                            Log.e(TAG, "facebookID : " + facebookID );
                            Log.e(TAG, "name : " + name);
                            Log.e(TAG, "profileImageURL : " + profileImageURL);
                            Log.e(TAG, "profileThumbnailImageURL : " + profileThumbnailImageURL);

                            // Each field is identified only by its position, so the receiver must
                            // read them as 0 player ID, 1 Facebook ID, 2 name, 3 image URL and 4
                            // thumbnail URL.
                            List<String> profileList = new ArrayList<String>();
                            profileList.add(playerID);
                            profileList.add(facebookID);
                            profileList.add(name);
                            profileList.add(profileImageURL);
                            profileList.add(profileThumbnailImageURL);

                            OnRequestMyProfile(true, profileList);

                        } else {
                            Log.i(TAG, "requestMyProfile fail. " + result);

                            // A null list accompanies false, so the receiver has to check the flag
                            // before touching the list.
                            OnRequestMyProfile(false, null);
                        }

                    }
                });

    }


    // ----------------------------------------------------------------------------------------------
    // Request Friens Profile
    // ----------------------------------------------------------------------------------------------
    public static void requestInviters() {
    }

    private static void requestFriendsForFacebook(int playerCount, String after)
    {
    }

    public static void deleteInviters()
    {
    }

    public static void postPhoto()
    {
    }

    public static void postFeed(String inImagePath, String inLinkURL)
    {
    }

    public static void postFeedUUI(String inLinkURL)
    {
    }





    /**
     * profileList uses the five-entry order built in requestMyProfile, or is null when bSuccess is
     * false.
     */
    public static native void OnRequestMyProfile(boolean bSuccess, List<String> profileList);
    /**
     * Declared to deliver a list of profile lists together with a token string; these native
     * methods must be supplied by a loaded native library before they are called.
     */
    public static native void OnRequestFriendsProfile(boolean bSuccess, List<List<String>> arrProfileList, String strAfterToken);
    public static native void OnPostFeedSuccess();


    // ----------------------------------------------------------------------------------------------
    // Request addFriends
    // ----------------------------------------------------------------------------------------------
    public static void openInviteDialog()
    {
    }

    public static void requestPlayerIDStart(final String afterToken) {
    }

    private static void _graphRequestFriends(int inNumber, String afterToken)
    {
    }

    public static void _setPlayerID(String inFBAppID, final String inXURL)
    {
    }

    public static void _requestPlayerIDContinue(String After) {
    }
}
