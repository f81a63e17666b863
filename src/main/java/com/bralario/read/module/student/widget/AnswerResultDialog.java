/*
 * Shows how many questions were answered correctly, in a dialog that a tap outside cannot close.
 * When the dialog starts showing, the listener is asked to vibrate. The review button dismisses
 * the dialog before calling onReview. The listener is optional and is checked for null before each
 * call.
 */
package com.bralario.read.module.student.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.Window;

import com.bralario.read.module.student.R;
import com.bralario.reader.model.entity.rsp.AnswerResultData;

/**
 * 答题结果对话框：显示答对的题数；出现时震动提示，点“查看答案”关闭并回顾答题。
 */
public class AnswerResultDialog extends Dialog {

    private final AnswerResultData mAnswerResultData;
    private ResultAnswerListener mResultListener;

    public interface ResultAnswerListener {
        /**
         * 查看答案
         */
        void onReview();

        /**
         * 结果出现时震动
         */
        void onVibrator();
    }

    public AnswerResultDialog(Context context, AnswerResultData answerResultData) {
        super(context);
        mAnswerResultData = answerResultData;
    }

    public void setResultListener(ResultAnswerListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_answer_result);
        // Outside taps are ignored so the student has to use the review button to move on.
        setCanceledOnTouchOutside(false);
        AppCompatTextView correctNumView = findViewById(R.id.tv_answer_correct_num);
        correctNumView.setText(getContext().getString(R.string.answer_correct_num, mAnswerResultData.getCorrectNum()));
        // The dialog is dismissed first, so onReview runs with the dialog already closing.
        findViewById(R.id.btn_answer_review).setOnClickListener(v -> {
            dismiss();
            if (mResultListener != null) {
                mResultListener.onReview();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener must be set before show() for the vibration to happen, because onStart
        // fires as the dialog appears.
        if (mResultListener != null) {
            mResultListener.onVibrator();
        }
    }
}
