/*
 * Shows the privacy policy in an embedded WebView with JavaScript enabled. The page address is the
 * policy base address plus the game code and language from LPAppInfo. The back image just finishes
 * the activity, and request callbacks are ignored.
 */
package com.lp.fgshxa.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPData;
import com.lp.network.ApiUrls;

/**
 * 隐私条款
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class LPPrivacyPolicyActivity extends LPBaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private WebView webView;

    /** 初始化视图 */
    private void initViews() {
        backImage = (ImageView) findViewByName("lp_privacy_policy_activity_back");
        webView = (WebView) findViewByName("lp_privacy_policy_activity_web");
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutByName("lp_privacy_policy_activity");
        initViews();

        WebSettings webSettings = webView.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Query parameters are appended directly, so the base address must already end in "?" or
        // "&"; values are inserted as they are, e.g. game code G1 and language en give
        // "...gameCode=G1&language=en".
        webView.loadUrl(ApiUrls.PRIVACY_POLICY_URL + "gameCode=" + LPAppInfo.getInstance().getGameCode() + "&language="
                + LPAppInfo.getInstance().getLanguage());
    }

    @Override
    public void onRequestSucceeded(int requestId, LPData data) {

    }
}
