/*
 * Adapts the list of saved accounts for the account selector popup. It makes UserItemHolder rows
 * and gives each one the popup reference stored here.
 */
package com.lp.listadapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lp.fgshxa.view.LPUserSelectorPop;

import java.util.List;

public class UserSelectorAdapter extends ItemListAdapter {

    public LPUserSelectorPop popup;

    public UserSelectorAdapter(Context context, List list, LPUserSelectorPop popup) {
        super(context, list);
        this.popup = popup;
    }

    @Override
    public ItemHolder createHolder(Context context, ViewGroup parent, Object item, int position, ItemListAdapter.ItemClickListener clickListener) {
        // The item is passed as an untyped Object. UserItemHolder casts it to LPUserInfo when
        // binding.
        return new UserItemHolder(context, parent, this, position, item, popup, clickListener);
    }

}
