/*
 * OkHttp callback used by HttpClient.postRaw. Transport errors and non-2xx responses go to
 * notifyFailure with the caller's code. A successful body goes to notifySuccess with that code
 * plus the extra strings given with the request, and HttpClient then posts both kinds of result to
 * the main thread.
 */
package com.lp.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ArrayCallback implements Callback {
    final HttpClient client;
    final HttpClient.RequestListener listener;
    final String[] params;
    final int code;

    ArrayCallback(HttpClient client, HttpClient.RequestListener listener, int code, String[] params) {
        this.client = client;
        this.listener = listener;
        this.code = code;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.notifyFailure(this.listener, e.getMessage(), this.code);
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Failure is reported before the exception is thrown, so the listener learns of it however
        // OkHttp treats the exception; the response is closed first because its body is never
        // read.
        if (!response.isSuccessful()) {
            client.notifyFailure(this.listener, response.message(), this.code);
            response.close();
            throw new IOException("" + response);
        } else {
            response.networkResponse().request().headers();
            // string() reads the whole body into memory and closes it.
            String res = response.body().string();
            client.notifySuccess(this.listener, res, this.code, this.params);
        }
    }
}
