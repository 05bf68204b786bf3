/*
 * Shows one saved account in the account selector popup. It has a name label, a login-type icon
 * and a delete icon. createView wires the row and delete clicks once, and those handlers read the
 * holder's current position when tapped. onBind sets the name and chooses a type icon from the
 * account's type code.
 */
package com.lp.listadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.tool.ResourceUtils;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.fgshxa.view.LPUserSelectorPop;

@SuppressLint({"NewApi"})
public class UserItemHolder extends ItemHolder {

    private TextView nameText;
    private ImageView typeIcon;
    public LPUserSelectorPop popup;
    // The construction context, kept for the delete dialog, which casts it to Activity.
    Context activityContext;

    public UserItemHolder(Context context, ViewGroup parent, ItemListAdapter adapter, int position, Object item, LPUserSelectorPop popup, ItemListAdapter
            .ItemClickListener clickListener) {
        super(context, parent, adapter, position, item, clickListener);
        this.popup = popup;
        this.activityContext = context;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflated with no parent, so the layout's root parameters are not applied against the
        // list.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "lp_login_switch_activity_pop_item"), null);
        nameText = (TextView) ResourceUtils.findView(context, view, "lp_login_switch_activity_pop_tex");
        ImageView icon_del = (ImageView) ResourceUtils.findView(context, view, "lp_login_switch_activity_pop_del");
        typeIcon = (ImageView) ResourceUtils.findView(context, view, "lp_login_switch_activity_pop_type");
        // Both listeners are attached once per view. They read the holder's position at click
        // time, so they need no rebinding.
        view.setOnClickListener(new UserItemClickListener(this));
        icon_del.setOnClickListener(new DeleteClickListener(this));
        return view;
    }

    @Override
    protected void onBind(Object item, int position, ItemListAdapter.ItemClickListener clickListener) {
        // A null item leaves the row as it was.
        if (item == null)
            return;
        nameText.setText(((LPUserInfo) item).getName());
        String type = ((LPUserInfo) item).getType();
        // A missing type leaves the name set but the type icon unchanged.
        if (type == null)
            return;
        // "PT", "SW", "FB" and "G" each select a drawable looked up by name in the app's package.
        // Types other than these four set no icon here.
        if ("PT".equals(type)) {
            Drawable drawable = ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_account", "drawable",
                    context.getPackageName()));
            // Gives the drawable bounds equal to its intrinsic size before it is used as the
            // background.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            typeIcon.setBackground(drawable);
        }
        else if ("SW".equals(type)) {
            Drawable drawable = ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_sw", "drawable", context
                    .getPackageName()));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            typeIcon.setBackground(drawable);
        }
        else if ("FB".equals(type)) {
            Drawable drawable = ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_facebook", "drawable",
                    context.getPackageName()));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            typeIcon.setBackground(drawable);
        }
        else if ("G".equals(type)) {
            Drawable drawable = ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_login_activity_google", "drawable", context
                    .getPackageName()));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            typeIcon.setBackground(drawable);
        }
    }

}
