/*
 * Casts the context to an Activity and, on its UI thread, hands the long handle back to native
 * OnRun.
 */
package com.bravodor;

import android.app.Activity;
import android.content.Context;

public class Aqua
{
	public static void RunOnUiThread(Context context, final long runnable)
	{
		Activity activity = (Activity)context;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
			    Aqua.OnRun(runnable);
			}
		});
	}	
	
	public static native void OnRun(long runnable);
}
