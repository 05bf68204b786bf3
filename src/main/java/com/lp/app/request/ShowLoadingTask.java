/*
 * Shows the LoadingDialog for its requester's context; BaseRequester.showLoading posts it to the
 * main looper, so the dialog is handled on the UI thread.
 */
package com.lp.app.request;

import com.lp.fgshxa.view.LoadingDialog;

class ShowLoadingTask implements Runnable {
    final BaseRequester owner;

    ShowLoadingTask(BaseRequester baseRequester) {
        this.owner = baseRequester;
    }

    @Override
    public void run() {
        LoadingDialog.getInstance(this.owner.context).show();
    }
}
