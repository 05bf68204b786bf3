/*
 * Shows the same engine edit box as Cocos2dxEditBoxDialog, but in a PopupWindow centred over an
 * anchor view with a title line above it; the edit box's onEnd callback dismisses the popup after
 * the text is sent.
 */
package com.example.nativeactivity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 引擎的浮动输入框：输完后把文字交给引擎
 */
public class Cocos2dxEditBoxPopup extends PopupWindow {

    /**
     * Size and focusability are fixed here, and the anchor is used only for its context.
     */
    public Cocos2dxEditBoxPopup(View anchor, int width, int height, boolean focusable) {
        super(anchor.getContext());
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
    }

    public void showEditBox(GL2JNIActivity activity, View anchor, String title, String message, int inputMode, int inputFlag, int returnType,
                            int maxLength) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        layout.addView(Cocos2dxEditBoxDialog.createEditBox(activity, message, inputMode, inputFlag, returnType, maxLength, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }));
        setContentView(layout);
        // Centred in the anchor's window with no offset.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
