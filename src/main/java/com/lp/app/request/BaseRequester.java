/*
 * Base for request classes that send HTTP calls through the shared HttpClient and publish outcomes
 * to observers as LPData. request logs the call, updates a per-type attempt counter and hands the
 * reply to ResponseHandler. ResponseHandler retries once on failure and routes replies to
 * handleResult, sendError or sendFailure; the base sendError and sendFailure end in notifyResult.
 * Showing and hiding the loading dialog are posted to the main looper, so they can be requested
 * from any thread. download does the same for file downloads through LoadingDownloadListener.
 */
package com.lp.app.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.view.LoadingDialog;
import com.lp.network.HttpBody;
import com.lp.network.HttpClient;
import com.lp.tool.JsonUtil;
import com.lp.tool.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class BaseRequester extends Observable {
    private Handler handler;
    public Context context;
    public HttpClient requester;
    /**
     * Attempt count per request type, keyed by the type as a decimal string; a value of 2 means
     * the current send is a retry.
     */
    private Map<String, Integer> requestCounts;

    public BaseRequester(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        // When the context is an Activity, it is cast to LPBaseActivity and this requester is
        // passed to its observeRequest.
        if (this.context != null && (this.context instanceof Activity)) {
            ((LPBaseActivity) this.context).observeRequest(this);
        }
        this.context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        this.requester = HttpClient.getInstance();
        this.requestCounts = new HashMap();
    }

    public abstract void handleResult(int requestType, String code, String body, @Nullable Map<String, Object> params);

    /**
     * Returns 1 for a type that has never been sent.
     */
    int getRequestCount(int requestType) {
        String key = String.valueOf(requestType);
        if (this.requestCounts.containsKey(key)) {
            return this.requestCounts.get(key);
        }
        return 1;
    }

    public Map<String, Object> createParams() {
        return new HashMap();
    }

    /**
     * Trace for one type: the first request stores 1. After a failure ResponseHandler resends, and
     * this moves 1 to 2, so a second failure sees 2 and gives up. The next fresh request finds 2
     * and resets it to 1. request ignores the return value.
     */
    private boolean checkRepeat(int requestType) {
        String key = String.valueOf(requestType);
        if (this.requestCounts.containsKey(key)) {
            int v = this.requestCounts.get(key);
            if (v > 1) {
                this.requestCounts.put(key, 1);
            } else {
                this.requestCounts.put(key, v + 1);
            }
            return true;
        }
        this.requestCounts.put(key, 1);
        return false;
    }

    /**
     * Called on every parsed response, so the next failure of this type gets its retry again.
     */
    void resetCount(int requestType) {
        String key = String.valueOf(requestType);
        if (this.requestCounts.containsKey(key)) {
            this.requestCounts.put(key, 1);
        }
    }

    /**
     * Entry point ResponseHandler uses to resend the same body with the same expected codes.
     */
    void doRequest(HttpBody request, String... expectCodes) {
        request(request, expectCodes);
    }

    public void showLoading() {
        this.handler.post(new ShowLoadingTask(this));
    }

    public void sendFailure(int request, String result) {
        Map<String, Object> params = createParams();
        params.put("msg", result);
        notifyResult(params, request, false);
    }

    public void request(HttpBody request, String... expectCodes) {
        if (request.isRetryEnabled()) {
            showLoading();
        }
        LogUtil.logVerbose("请求requestType:" + request.getRequestType());
        LogUtil.logVerbose("请求url:" + request.getUrl());
        LogUtil.logVerbose("请求mapBody:" + request.getBodyMap());
        LogUtil.logRequestUrl(request.getUrl(), (HashMap) request.getBodyMap());
        checkRepeat(request.getRequestType());
        this.requester.send(request, new ResponseHandler(this, request, expectCodes), expectCodes);
    }

    /**
     * Unlike sendFailure, msg here is the response body, so only its JSON msg field is published.
     */
    protected void sendError(int request, String msg) {
        Map<String, Object> params = createParams();
        params.put("msg", JsonUtil.getString(msg, "msg"));
        notifyResult(params, request, false);
    }

    public void notifyResult(Map<String, Object> params, int requestType, boolean success) {
        LPData data = new LPData();
        data.setRequestType(requestType);
        data.setSuccess(success);
        data.setData(params);
        // setChanged is required; without it, Observable.notifyObservers does nothing.
        setChanged();
        notifyObservers(data);
    }

    public void hideLoading() {
        // Posts the dismissal only when LoadingDialog returns an instance for this context.
        if (LoadingDialog.getInstance(this.context) != null) {
            this.handler.post(new DismissLoadingTask(this));
        }
    }

    public void download(String url, String filePath, HttpClient.DownloadListener downloadListener, boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        LogUtil.logVerbose("请求url:" + url);
        this.requester.download(url, filePath, new LoadingDownloadListener(this, showLoading, downloadListener));
    }
}
