/*
 * Wraps a download listener so the loading dialog opened by BaseRequester.download is dismissed
 * before the result is forwarded. The dialog is hidden only when showLoading was set, which
 * matches whether download showed it. callback must not be null, because both paths call it
 * without a check.
 */
package com.lp.app.request;

import com.lp.network.HttpClient;
import com.lp.tool.LogUtil;

import java.io.File;

class LoadingDownloadListener implements HttpClient.DownloadListener {
    final BaseRequester owner;
    final boolean showLoading;
    final HttpClient.DownloadListener callback;

    LoadingDownloadListener(BaseRequester requester, boolean showLoading, HttpClient.DownloadListener callback) {
        this.owner = requester;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.logErrorWithTag("下载失敗:" + msg);
        if (this.showLoading) {
            this.owner.hideLoading();
        }
        this.callback.onFailure(msg);
    }

    @Override
    public void onSuccess(File file) {
        LogUtil.logVerbose("下载成功:");
        if (this.showLoading) {
            this.owner.hideLoading();
        }
        this.callback.onSuccess(file);
    }
}
