/*
 * Passes a click on a grid cell's icon to the adapter's item listener, along with the entry and
 * cell position that were captured when the cell was bound.
 */
package com.lp.listadapter;

import android.view.View;

import com.lp.fgshxa.bean.LPJiuGongGeInfo;

class GridItemClickListener implements View.OnClickListener {

    final GridItemHolder holder;
    final ItemListAdapter.ItemClickListener clickListener;
    final LPJiuGongGeInfo.CashFlowEntity entity;
    final int position;

    GridItemClickListener(GridItemHolder gridItemHolder, ItemListAdapter.ItemClickListener clickListener, LPJiuGongGeInfo.CashFlowEntity
            entity, int position) {
        this.holder = gridItemHolder;
        this.clickListener = clickListener;
        this.entity = entity;
        this.position = position;
    }

    /**
     * When no item listener was supplied, the click is dropped quietly.
     */
    public void onClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(view, this.entity, this.position);
        }

    }
}
