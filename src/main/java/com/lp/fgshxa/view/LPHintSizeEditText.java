/*
 * EditText that shows its text at three quarters of its original size while empty, so the hint
 * appears smaller, and at full size once anything is typed.
 */
package com.lp.fgshxa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 提示文字比输入文字小的输入框
 */
public class LPHintSizeEditText extends EditText {

    private float textSize;

    public LPHintSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stores the layout's pixel size before any shrinking, so every later call scales from
        // this base rather than from an already reduced size; a 40px base gives 30px while empty.
        textSize = getTextSize();
        applyTextSize(length());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        applyTextSize(text.length());
    }

    private void applyTextSize(int length) {
        // The zero check skips resizing while textSize is still unset, as when onTextChanged runs
        // before the constructor has stored it.
        if (textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, length == 0 ? textSize * 0.75f : textSize);
        }
    }
}
