/*
 * Reuses the base WebView screen and loads the URL passed in the launching intent's "url" extra.
 */
package com.lp.fgshxa.activity.webview;

import android.os.Bundle;
import android.text.TextUtils;

import com.lp.tool.LogUtil;

public class LPCSWebViewActivity extends LPBaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Get data via the key
		String url = extras == null ? null : extras.getString("url");
		// With no extras, or a missing or empty url, this only logs an error and leaves the
		// WebView blank.
		if (TextUtils.isEmpty(url)) {
			LogUtil.logErrorWithTag("url is null");
			return;
		}
		getWebView().loadUrl(url);
	}
}
