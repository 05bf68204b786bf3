/*
 * Passes a click on a channel row's button to the adapter's item listener, along with the entry
 * and row position that were captured when the row was bound.
 */
package com.lp.listadapter;

import android.view.View;

import com.lp.fgshxa.bean.LPChannelItemBean;

class ChannelItemClickListener implements View.OnClickListener {

    final ChannelItemHolder holder;
    final ItemListAdapter.ItemClickListener clickListener;
    final LPChannelItemBean.CashFlowItemArrayEntity entity;
    final int position;

    ChannelItemClickListener(ChannelItemHolder channelItemHolder, ItemListAdapter.ItemClickListener clickListener, LPChannelItemBean.CashFlowItemArrayEntity
            entity, int position) {
        this.holder = channelItemHolder;
        this.clickListener = clickListener;
        this.entity = entity;
        this.position = position;
    }

    /**
     * Does nothing when no item listener was supplied, so the button can be tapped safely before a
     * listener is set.
     */
    public void onClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(view, this.entity, this.position);
        }

    }
}
