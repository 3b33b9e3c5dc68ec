// Stand-in for the platform's common web view: a plain dialog naming the page (see UIView); an
// empty URL fails.
package com.zalvovan.uiview;

import android.text.TextUtils;

import com.zalvovan.UIView;

public class CommonWebView {
	public static void show(String url, CommonWebViewConfiguration configuration, UIView.UIViewListener listener) {
		if (TextUtils.isEmpty(url)) {
			listener.onFailed();
			return;
		}
		UIView.showDialog("Web page", url, null, null, configuration, listener);
	}
}
