/*
 * OkHttp callback used by HttpClient.post. It reports transport errors and non-2xx statuses
 * through notifyFailure and a successful body through notifySuccess, both tagged with the body's
 * requestType. Unlike ArrayCallback it logs the response text and passes no extra strings.
 */
package com.lp.network;

import java.io.IOException;

import com.lp.tool.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class StringCallback implements Callback {

    final HttpClient client;
    final HttpClient.RequestListener listener;
    final HttpBody body;

    StringCallback(HttpClient client, HttpClient.RequestListener listener, HttpBody body) {
        this.client = client;
        this.listener = listener;
        this.body = body;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.notifyFailure(listener, e.getMessage(), body.getRequestType());
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The listener is notified before the IOException is thrown, so it learns of the failure
        // however OkHttp treats the exception.
        if (!response.isSuccessful()) {
            client.notifyFailure(listener, response.message(), body.getRequestType());
            response.close();
            throw new IOException("" + response);
        } else {
            response.networkResponse().request().headers();
            String res = response.body().string();
            LogUtil.logVerboseWithTag(" " + res);
            client.notifySuccess(listener, res, body.getRequestType());
        }
    }
}
