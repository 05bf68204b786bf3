/*
 * Reports a download that failed after a response arrived (a non-2xx status or a read or write
 * error) to owner.listener.onFailure on the main thread, as e.toString(), which gives class name
 * and message.
 */
package com.lp.network;

import java.io.IOException;

class DownloadErrorRunnable implements Runnable {
    final FileDownloadCallback owner;
    final IOException e;

    DownloadErrorRunnable(FileDownloadCallback owner, IOException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        this.owner.listener.onFailure(this.e.toString());
    }
}
