/*
 * EditText that sets a text input type with the password variation, so the typed characters are
 * masked.
 */
package com.lp.fgshxa.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框：隐藏输入的文字
 */
public class LPPasswordEditText extends EditText {

    public LPPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
