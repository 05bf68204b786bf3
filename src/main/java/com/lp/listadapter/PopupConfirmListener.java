/*
 * Handles the answer to the delete-account dialog. On confirm, it takes the account shown in the
 * holder's row, deletes it from the account store by name, and notifies the selector popup's
 * listener.
 */
package com.lp.listadapter;

import com.lp.database.AccountDao;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.fgshxa.view.ConfirmDialog;
import com.lp.fgshxa.view.LPUserSelectorPop;

class PopupConfirmListener implements ConfirmDialog.ConfirmListener {

    final DeleteClickListener deleteListener;


    PopupConfirmListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void onPositive() {
        // Uses the holder's last-bound position to index the adapter's list, and casts the element
        // to LPUserInfo.
        LPUserInfo item = (LPUserInfo) this.deleteListener.holder.adapter.items.get(this.deleteListener.holder.position);
        AccountDao.getInstance().deleteUser(item.getName());
        // The database delete runs first, and the popup's listener is told only after it.
        LPUserSelectorPop.selectListener.onUserDeleted(item);
    }

    /**
     * Cancelling leaves the account untouched.
     */
    public void onNegative() {
    }
}
