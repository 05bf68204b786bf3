/*
 * Popup window that lists the accounts stored by AccountDao in a ListView of the given width. The
 * selection listener sits in a static field that getSelectListener() exposes, so each new popup
 * overwrites the listener set by any earlier one.
 */
package com.lp.fgshxa.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lp.database.AccountDao;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.listadapter.UserSelectorAdapter;

/**
 * 已保存账号的下拉列表
 */
public class LPUserSelectorPop extends PopupWindow {

    public static SelectListener selectListener;
    private final UserSelectorAdapter adapter;

    public LPUserSelectorPop(Context context, int width, SelectListener listener) {
        super(context);
        selectListener = listener;
        adapter = new UserSelectorAdapter(context, AccountDao.getInstance().getAllUsers(), this);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT fits the popup's height to its rows, and being focusable lets the popup
        // take input focus while it is open.
        setFocusable(true);
    }

    public static SelectListener getSelectListener() {
        return selectListener;
    }

    /** 重新读取已保存的账号 */
    public void refresh() {
        // Call this after an account is added or deleted so that the rows match the stored
        // accounts again.
        adapter.setItems(AccountDao.getInstance().getAllUsers());
    }

    public interface SelectListener {
        void onUserSelected(LPUserInfo userInfo);

        void onUserDeleted(LPUserInfo userInfo);
    }
}
