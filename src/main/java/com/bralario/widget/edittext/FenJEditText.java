/*
 * AppCompatEditText with the three standard view constructors and no added behaviour, usable in
 * layouts in place of the base class.
 */
package com.bralario.widget.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 应用统一的输入框。
 */
public class FenJEditText extends AppCompatEditText {

    public FenJEditText(Context context) {
        super(context);
    }

    public FenJEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenJEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
