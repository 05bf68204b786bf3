/*
 * Reports a tap on an account row to the user selector popup's listener, passing the account at
 * the row's current position.
 */
package com.lp.listadapter;

import android.view.View;

import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.fgshxa.view.LPUserSelectorPop;

class UserItemClickListener implements View.OnClickListener {

    final UserItemHolder holder;

    UserItemClickListener(UserItemHolder userItemHolder) {
        this.holder = userItemHolder;
    }

    public void onClick(View view) {
        // The position is read at click time, so a recycled row reports the account it currently
        // shows.
        LPUserInfo item = (LPUserInfo) this.holder.adapter.items.get(this.holder.position);
        LPUserSelectorPop.getSelectListener().onUserSelected(item);
    }
}
