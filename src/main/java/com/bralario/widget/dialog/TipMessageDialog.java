/*
 * Confirmation dialog built only through Builder, which gathers the title, optional message, two
 * button labels and a listener. createTipPopToShow then creates, fills, shows and returns a new
 * dialog. Each button first dismisses the dialog and then calls its matching listener method.
 */
package com.bralario.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.bralario.widget.R;

/**
 * 提示对话框：标题、可选的说明文字和"确定 / 取消"两个按钮，按钮点击后对话框关闭并回调监听。
 */
public class TipMessageDialog extends Dialog {

    public interface OnButtonClickListener {
        void onPositiveBtnClick();

        void onNegativeBtnClick();
    }

    /**
     * Private, so dialogs come only from Builder; the content view is set here, so the later
     * findViewById calls can find the views.
     */
    private TipMessageDialog(@NonNull Context context) {
        super(context, R.style.TipMessageDialogTheme);
        setContentView(R.layout.dialog_tip_message);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private OnButtonClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setButtonTextAndListener(String positiveText, String negativeText, OnButtonClickListener listener) {
            mPositiveText = positiveText;
            mNegativeText = negativeText;
            mListener = listener;
            return this;
        }

        /**
         * 创建并显示对话框；cancelable 为 false 时点击外部和返回键都不会关闭它。
         */
        public TipMessageDialog createTipPopToShow(boolean cancelable) {
            // Each call builds a new dialog, so the same Builder can show several dialogs.
            TipMessageDialog dialog = new TipMessageDialog(mContext);
            AppCompatTextView titleView = dialog.findViewById(R.id.tv_tip_dialog_title);
            AppCompatTextView messageView = dialog.findViewById(R.id.tv_tip_dialog_message);
            AppCompatButton positiveBtn = dialog.findViewById(R.id.btn_tip_dialog_positive);
            AppCompatButton negativeBtn = dialog.findViewById(R.id.btn_tip_dialog_negative);
            titleView.setText(mTitle);
            // Treats both null and "" as no message and hides the view. Otherwise the message view
            // keeps its visibility from the layout.
            if (TextUtils.isEmpty(mMessage)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(mMessage);
            }
            positiveBtn.setText(mPositiveText);
            negativeBtn.setText(mNegativeText);
            positiveBtn.setOnClickListener(v -> {
                // Dismisses before the callback, so the listener may open another dialog without
                // this one remaining on top.
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onPositiveBtnClick();
                }
            });
            negativeBtn.setOnClickListener(v -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onNegativeBtnClick();
                }
            });
            // Closing by back key or outside tap calls neither listener method.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
