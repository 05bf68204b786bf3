/*
 * Delivers a successful response on the main thread: listener.onSuccess receives the request code,
 * the response text and the extra strings given with the request. HttpClient.notifySuccess posts
 * it only when the listener is non-null.
 */
package com.lp.network;

class SuccessRunnable implements Runnable {
    final HttpClient client;
    final HttpClient.RequestListener listener;
    final String message;
    final String[] params;
    final int code;

    SuccessRunnable(HttpClient client, HttpClient.RequestListener listener, int code, String message, String[] params) {
        this.client = client;
        this.listener = listener;
        this.code = code;
        this.message = message;
        this.params = params;
    }

    @Override
    public void run() {
        this.listener.onSuccess(this.code, this.message, this.params);
    }
}
