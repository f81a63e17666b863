/*
 * Edit text that reports its text length after every edit to a caller-supplied listener.
 */
package com.bralario.widget.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 带字数回调的输入框：每次内容变化后把当前字数交给监听者（用于字数提示和按钮的可用状态）。
 */
public class EditTextInputController extends AppCompatEditText {

    public EditTextInputController(Context context) {
        super(context);
    }

    public EditTextInputController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextInputController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 内容变化后回调当前字数
     */
    public void addControllerTextChangedListener(final ControllerTextChangedListener listener) {
        // Each call adds another watcher, so calling it twice reports every change twice. The
        // listener must be non-null, or the first edit throws.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars after the change, including changes made by setText, so a
                // character outside the BMP counts as 2.
                listener.onTextLengthChanged(s.length());
            }
        });
    }

    public interface ControllerTextChangedListener {
        void onTextLengthChanged(int length);
    }
}
