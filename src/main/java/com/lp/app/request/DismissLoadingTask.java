/*
 * Dismisses the LoadingDialog for its requester's context; BaseRequester.hideLoading posts it to
 * the main looper, so the dialog is handled on the UI thread.
 */
package com.lp.app.request;

import com.lp.fgshxa.view.LoadingDialog;

class DismissLoadingTask implements Runnable {
    final BaseRequester owner;

    DismissLoadingTask(BaseRequester baseRequester) {
        this.owner = baseRequester;
    }

    @Override
    public void run() {
        LoadingDialog.getInstance(this.owner.context).dismiss();
    }
}
