/*
 * Holds the views of one channel payment row: an amount label and a button. createView inflates
 * the row and finds the two views once. Each onBind then rewrites the label and replaces the
 * button's listener.
 */
package com.lp.listadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lp.tool.ResourceUtils;
import com.lp.fgshxa.bean.LPChannelItemBean;
import com.lp.lpsdk.R;

public class ChannelItemHolder extends ItemHolder<LPChannelItemBean.CashFlowItemArrayEntity> {

    private TextView amountText;
    private Button button;

    public ChannelItemHolder(Context context, ViewGroup parent, ItemListAdapter adapter, int position, LPChannelItemBean.CashFlowItemArrayEntity item,
                             ItemListAdapter.ItemClickListener clickListener) {
        super(context, parent, adapter, position, item, clickListener);
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // The layout comes from the R class, but the child views are looked up by name through
        // ResourceUtils.
        View view = LayoutInflater.from(context).inflate(R.layout.lp_channel_zhi_fu_item, viewGroup, false);
        amountText = (TextView) ResourceUtils.findView(context, view, "lp_channel_zhi_fu_item_tv");
        button = (Button) ResourceUtils.findView(context, view, "lp_channel_zhi_fu_item_but");
        return view;
    }

    @Override
    protected void onBind(LPChannelItemBean.CashFlowItemArrayEntity item, int position, @Nullable ItemListAdapter.ItemClickListener clickListener) {
        // The four values are joined with no separator other than "=". For string values 100, TWD,
        // 500 and LP, the label reads 100TWD=500LP.
        amountText.setText(item.getAmount() + item.getCurrency() + "=" + item.getLpoint() + item.getCoinname());
        // A fresh listener is made on each bind, so a recycled row reports its current entry and
        // position, not the ones from its first use.
        button.setOnClickListener(new ChannelItemClickListener(this, clickListener, item, position));
    }

}
