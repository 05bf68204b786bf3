/*
 * Adapts a list of grid cash-flow entries for an AdapterView, building each cell with a
 * GridItemHolder. The base adapter handles recycling, and this class only picks the holder type.
 */
package com.lp.listadapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lp.fgshxa.bean.LPJiuGongGeInfo;

import java.util.List;

public class CashFlowGridAdapter extends ItemListAdapter<LPJiuGongGeInfo.CashFlowEntity> {

    public CashFlowGridAdapter(Context context, List list) {

        super(context, list);
    }

    @Override
    public ItemHolder createHolder(Context context, ViewGroup parent, LPJiuGongGeInfo.CashFlowEntity item, int position, ItemListAdapter.ItemClickListener clickListener) {

        // Writes a fixed string to standard output each time a new cell holder is made.
        logPackageName();
        return new GridItemHolder(context, parent, this, position, item, clickListener);
    }

    private void logPackageName() {
        System.out.println("com.lp.fgshxa.adapter");
    }

}
