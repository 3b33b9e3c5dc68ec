// Stand-in for the platform's HTTP client. Requests never leave the process: ChannelNetwork, the
// stand-in of the platform's servers, computes the body, and this class hands it to the listener
// on the main thread, as the real client answers.
package com.zalvovan.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvovan.Result;

public class HttpAsyncTask {
	public interface HttpAsyncTaskListener {
		void onReceive(Result result, String body);
	}

	/**
	 * Without a server address the request fails as a network error, with an empty body.
	 */
	static void deliver(String url, final String body, final HttpAsyncTaskListener listener) {
		final Result result = TextUtils.isEmpty(url) ? new Result(65537, "network error : no server address") : new Result(0, "Success");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceive(result, result.isSuccess() ? body : "");
			}
		});
	}
}
