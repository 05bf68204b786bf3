/*
 * Runs on the main thread after FileDownloadCallback has written the response to its file, and
 * hands that file to owner.listener.onSuccess.
 */
package com.lp.network;

class DownloadDoneRunnable implements Runnable {
    final FileDownloadCallback owner;

    DownloadDoneRunnable(FileDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.listener.onSuccess(this.owner.file);
    }
}
