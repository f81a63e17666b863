/*
 * Screen with a title bar and one text field for describing a problem. The right title button,
 * labelled submit, sends the trimmed text as a JSON string to the report endpoint. On success a
 * centred prompt pops up and is dismissed after PROMPT_TIME; the prompt is given finish as its
 * callback. On failure the error message is shown in a short toast.
 */
package com.gallabex.youthtoutiao.article;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.widget.PopupFeedbackPrompt;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.widget.edittext.FenJEditText;
import com.gallabex.youthtoutiao.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 问题反馈：填写问题描述，提交到反馈接口；成功后提示感谢并关闭界面。
 */
public class ProblemFeedbackActivity extends AbsTitleBralaRioActivity {

    /**
     * How long the thank-you prompt stays up, in milliseconds, before mHandler dismisses it.
     */
    private static final long PROMPT_TIME = 1500;

    private FenJEditText mEdtFeedbackDes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_feedback;
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.problem_feedback);
    }

    @Override
    protected String getTitleRightString() {
        return getString(R.string.submit);
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mEdtFeedbackDes = findView(R.id.edt_feedback_des);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The right title button sends the form; nothing else triggers a submit.
        mHeadSaveBtn.setOnClickListener(v -> submitFeedback());
    }

    /**
     * 预先填好问题描述，光标放在末尾
     */
    public void setFeedbackDes(String des) {
        mEdtFeedbackDes.setText(des);
        // Putting the cursor at the end of the text lets the user carry on typing after the
        // prefilled description.
        mEdtFeedbackDes.setSelection(mEdtFeedbackDes.getText().length());
    }

    private void submitFeedback() {
        FeedbackParams params = new FeedbackParams();
        // The text is trimmed before sending; an empty field sends an empty string.
        params.feedbackDes = mEdtFeedbackDes.getText().toString().trim();
        // The only request argument is FeedbackParams serialised to a JSON string. Both the
        // success path and the error path run through handlerResult.
        addDisposable(StudentApi.getService().postReportProblemToWebSever(params.toString())
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(this::showFeedbackPrompt),
                        new RxException<>(e -> handlerResult(() -> ToastUtils.showShort(e.getMessage())))));
    }

    private void showFeedbackPrompt() {
        PopupFeedbackPrompt prompt = new PopupFeedbackPrompt(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, this::finish);
        prompt.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The prompt is dismissed from mHandler after PROMPT_TIME, independently of the request.
        mHandler.postDelayed(prompt::dismiss, PROMPT_TIME);
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    /**
     * feedback_data 的内容
     */
    private static class FeedbackParams {
        /**
         * Gson writes this field under the key feedback_desc, so the body looks like
         * {"feedback_desc":"text"}.
         */
        @SerializedName("feedback_desc")
        String feedbackDes;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
