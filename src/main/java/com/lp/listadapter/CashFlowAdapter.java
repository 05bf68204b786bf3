/*
 * Adapts a list of channel cash-flow entries for an AdapterView, giving each row a
 * ChannelItemHolder that shows the exchange text and a buy button. Inflation, view recycling and
 * binding all come from ItemListAdapter.
 */
package com.lp.listadapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lp.fgshxa.bean.LPChannelItemBean;

import java.util.List;

public class CashFlowAdapter extends ItemListAdapter<LPChannelItemBean.CashFlowItemArrayEntity> {

    public CashFlowAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public ItemHolder createHolder(Context context, ViewGroup viewGroup, LPChannelItemBean.CashFlowItemArrayEntity item, int position, ItemListAdapter.ItemClickListener clickListener) {

        // Runs only when no recycled row exists, so the holder keeps this clickListener for all
        // its later binds.
        return new ChannelItemHolder(context, viewGroup, this, position, item, clickListener);
    }

}
