/*
 * Builds an EditText from the engine's integer input mode, input flag, return type and length
 * limit. The box is shown either inside this dialog or, through the shared createEditBox factory,
 * inside Cocos2dxEditBoxPopup. The three lookup methods turn the engine's codes into Android
 * InputType bits and an IME action, and createEditBox combines them. When the keyboard's action
 * key fires, the text goes to the activity's clib_onEditEnd first, and the caller's onEnd runs
 * only after that, so the host closes once the text has been handed over.
 */
package com.example.nativeactivity;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 引擎的输入框：输完后把文字交给引擎
 */
public class Cocos2dxEditBoxDialog extends Dialog {
    // inputMode
    static final int INPUT_MODE_ANY = 0;
    /**
     * Engine input-mode codes; any value outside 0 to 6 falls to the multi-line text default in
     * inputType.
     */
    static final int INPUT_MODE_EMAIL_ADDRESS = 1;
    static final int INPUT_MODE_NUMERIC = 2;
    static final int INPUT_MODE_PHONE_NUMBER = 3;
    static final int INPUT_MODE_URL = 4;
    static final int INPUT_MODE_DECIMAL = 5;
    static final int INPUT_MODE_SINGLE_LINE = 6;
    // inputFlag
    static final int INPUT_FLAG_PASSWORD = 0;
    /**
     * Engine input-flag codes; any value not listed adds no extra bits in inputFlagType.
     */
    static final int INPUT_FLAG_SENSITIVE = 1;
    static final int INPUT_FLAG_INITIAL_CAPS_WORD = 2;
    static final int INPUT_FLAG_INITIAL_CAPS_SENTENCE = 3;
    static final int INPUT_FLAG_INITIAL_CAPS_ALL_CHARACTERS = 4;
    // returnType
    static final int RETURN_TYPE_DONE = 1;
    /**
     * Engine return-type codes; any other value, including 0, maps to IME_ACTION_NONE.
     */
    static final int RETURN_TYPE_SEND = 2;
    static final int RETURN_TYPE_SEARCH = 3;
    static final int RETURN_TYPE_GO = 4;

    /**
     * The dialog owns its edit box: the onEnd callback dismisses it, so pressing the action key
     * both delivers the text and closes the dialog.
     */
    public Cocos2dxEditBoxDialog(GL2JNIActivity activity, String title, String message, int inputMode, int inputFlag, int returnType, int maxLength) {
        super(activity);
        setTitle(title);
        setContentView(createEditBox(activity, message, inputMode, inputFlag, returnType, maxLength, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }));
    }

    /** 按引擎的参数建立输入框；按下键盘的动作键时把文字交给引擎，再执行 onEnd */
    static EditText createEditBox(final GL2JNIActivity activity, String message, int inputMode, int inputFlag, int returnType, int maxLength,
                                  final Runnable onEnd) {
        final EditText editText = new EditText(activity);
        editText.setText(message);
        // Mode and flag bits are ORed together; for example, mode 4 with flag 3 gives
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_URI | TYPE_TEXT_FLAG_CAP_SENTENCES.
        editText.setInputType(inputType(inputMode) | inputFlagType(inputFlag));
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to its full-screen extract
        // editor, so the box itself stays in view while typing.
        editText.setImeOptions(imeAction(returnType) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // A maxLength of 0 or less means no limit; otherwise the filter list is replaced by one
        // LengthFilter that drops input past maxLength characters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Every editor action is handled the same way, whatever actionId or event it carries, and
        // returning true consumes it.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is read and sent before onEnd runs, because onEnd may dismiss the
                // window that holds this view.
                activity.clib_onEditEnd(editText.getText().toString());
                onEnd.run();
                return true;
            }
        });
        return editText;
    }

    /**
     * Maps an engine input mode to an InputType class and variation; INPUT_MODE_ANY and unknown
     * codes both give multi-line text, while INPUT_MODE_SINGLE_LINE gives plain text without the
     * multi-line flag.
     */
    static int inputType(int inputMode) {
        switch (inputMode) {
            case INPUT_MODE_EMAIL_ADDRESS:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case INPUT_MODE_NUMERIC:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case INPUT_MODE_PHONE_NUMBER:
                return InputType.TYPE_CLASS_PHONE;
            case INPUT_MODE_URL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case INPUT_MODE_DECIMAL:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case INPUT_MODE_SINGLE_LINE:
                return InputType.TYPE_CLASS_TEXT;
            case INPUT_MODE_ANY:
            default:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
    }

    /**
     * Returns extra bits to OR onto the mode; the password case also carries TYPE_CLASS_TEXT, and
     * an unknown flag returns 0 so the mode is left as it is.
     */
    static int inputFlagType(int inputFlag) {
        switch (inputFlag) {
            case INPUT_FLAG_PASSWORD:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case INPUT_FLAG_SENSITIVE:
                return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            case INPUT_FLAG_INITIAL_CAPS_WORD:
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            case INPUT_FLAG_INITIAL_CAPS_SENTENCE:
                return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            case INPUT_FLAG_INITIAL_CAPS_ALL_CHARACTERS:
                return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            default:
                return 0;
        }
    }

    /**
     * Chooses the action key the keyboard shows; an unknown return type gives IME_ACTION_NONE.
     */
    static int imeAction(int returnType) {
        switch (returnType) {
            case RETURN_TYPE_DONE:
                return EditorInfo.IME_ACTION_DONE;
            case RETURN_TYPE_SEND:
                return EditorInfo.IME_ACTION_SEND;
            case RETURN_TYPE_SEARCH:
                return EditorInfo.IME_ACTION_SEARCH;
            case RETURN_TYPE_GO:
                return EditorInfo.IME_ACTION_GO;
            default:
                return EditorInfo.IME_ACTION_NONE;
        }
    }
}
