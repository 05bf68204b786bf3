/*
 * Shows one payment-channel cell in a grid as an icon and a label. createView inflates the cell by
 * resource name and keeps its two child views. Each onBind clears the icon and sets the label from
 * the entry's message, shrinking long text. It then picks an icon by channel name and attaches a
 * click listener. Cells named "Google" are left blank and cannot be clicked.
 */
package com.lp.listadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.tool.ResourceUtils;
import com.lp.fgshxa.bean.LPJiuGongGeInfo;

public class GridItemHolder extends ItemHolder<LPJiuGongGeInfo.CashFlowEntity> {

    private TextView nameText;
    private ImageView iconView;

    public GridItemHolder(Context context, ViewGroup parent, ItemListAdapter adapter, int position, LPJiuGongGeInfo.CashFlowEntity item, ItemListAdapter
            .ItemClickListener clickListener) {

        super(context, parent, adapter, position, item, clickListener);
    }

    /**
     * Writes a fixed string to standard output, and is called once for each view created.
     */
    private void logPackageName() {
        System.out.println("com.lp.fgshxa.adapter");
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        logPackageName();
        // The layout and the child views are all found by resource name at runtime, not through R
        // constants.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "lp_jiu_gong_ge_grid_view_item"), parent, false);
        nameText = (TextView) ResourceUtils.findView(context, view, "lp_jiu_gong_ge_grid_view_item_text");
        iconView = (ImageView) ResourceUtils.findView(context, view, "lp_jiu_gong_ge_grid_view_item_img");
        return view;
    }

    @Override
    protected void onBind(LPJiuGongGeInfo.CashFlowEntity item, int position, @Nullable ItemListAdapter.ItemClickListener clickListener) {
        // The background is cleared first because cells are recycled. Without this, a reused cell
        // would keep the previous channel's icon whenever the new name sets none.
        iconView.setBackgroundResource(0);
        // A "Google" entry gets no text and no listener, and returns before the rest of the
        // binding runs. Its cell stays empty and taps on it are ignored.
        if ("Google".equals(item.getName())) {
            nameText.setText(null);
            iconView.setOnClickListener(null);
            return;
        }

        String text = item.getMsg();
        // Messages longer than 15 characters are drawn at 12dip across their full length. A
        // 20-character message is shrunk this way, while a 15-character one keeps the layout's own
        // size.
        if (text.length() > 15) {
            SpannableString ss = new SpannableString(text);
            //设置大小，true表示前面的字体大小单位为dip，false表示前面的字体大小单位为px
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // Copies the styled text into an immutable SpannedString before it is set on the
            // label.
            SpannedString spanStr = new SpannedString(ss);
            nameText.setText(spanStr);
        } else {
            nameText.setText(text);
        }

        // Only the MycardIngame_mobile_TW, MycardADSL_mobile_TW, MycardPhone_mobile_TW,
        // MycardCreditCard_mobile_TW, MycardMember_mobile_TW, Mol, Mol_pin, ViPay and
        // Paypal_mobile names set a drawable. Every other listed name, and any name not listed,
        // keeps the cleared background.
        switch (item.getName()) {
            case "MycardIngame_mobile":
                break;
            case "MycardIngame_mobile_DJ":
                break;
            case "MycardIngame_mobile_TW":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_mycard"));
                break;
            case "MycardMember_mobile_DJ":
                break;
            case "MycardCreditCard_mobile_DJ":
                break;
            case "MycardADSL_mobile_DJ":
                break;
            case "MycardADSL_mobile_TW":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_mycard_asdl"));
                break;
            case "MycardPhone_mobile_TW":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_mycardnew"));
                break;
            case "MycardCreditCard_mobile_TW":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_mycardcreditcard"));
                break;
            case "MycardMember_mobile_TW":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_mycardmerber"));
                break;
            case "MycardPHONE_mobile_DJ":
                break;
            case "Mol":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_mol"));
                break;
            case "Mol_pin":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_mol_pin"));
                break;
            case "ViPay":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_pay_vnd"));
                break;
            case "psms":
                break;
            case "GashATM_mobile":
                break;
            case "GashPHONE_mobile":
                break;
            case "Gash_mobile":
                break;
            case "linepay":
                break;
            case "Paypal_mobile":
                iconView.setBackgroundResource(ResourceUtils.getDrawableId(context, "lp_paypal"));
                break;
            case "mpay":
                break;
            case "molpoints":
                break;
            case "dtachappy":
                break;
            case "truemoney":
                break;
            case "12call":
                break;
        }
        // The listener is replaced on every bind, so it carries the current entry and position.
        iconView.setOnClickListener(new GridItemClickListener(this, clickListener, item, position));
    }
}
