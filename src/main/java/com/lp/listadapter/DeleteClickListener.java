/*
 * Asks for confirmation before a saved account is removed from the user selector. It opens a
 * ConfirmDialog whose positive button is handled by PopupConfirmListener, which reads the holder
 * kept here.
 */
package com.lp.listadapter;

import android.app.Activity;
import android.view.View;

import com.lp.tool.ResourceUtils;
import com.lp.fgshxa.view.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener {

    final UserItemHolder holder;

    DeleteClickListener(UserItemHolder userItemHolder) {
        this.holder = userItemHolder;
    }

    /**
     * The cast means the holder must be built with an Activity context. The message text is looked
     * up by resource name.
     */
    public void onClick(View view) {
        (new ConfirmDialog((Activity) this.holder.activityContext)).setMessage(ResourceUtils.getString(this.holder.activityContext, "lp_login_switch_activity_del_msg")).setConfirmListener(new PopupConfirmListener(this)).show();
    }
}
