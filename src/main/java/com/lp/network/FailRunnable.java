/*
 * Carries a request failure onto the main thread and calls listener.onFailure with the request
 * code and message; HttpClient.notifyFailure posts it only when the listener is non-null.
 */
package com.lp.network;

class FailRunnable implements Runnable {
    final HttpClient client;
    final HttpClient.RequestListener listener;
    final String message;
    final int code;

    FailRunnable(HttpClient client, HttpClient.RequestListener listener, int code, String message) {
        this.client = client;
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        this.listener.onFailure(this.code, this.message);
    }
}
