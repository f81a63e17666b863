/*
 * Edits an existing essay passed in the bundle and publishes the change. handlerBundle reads the
 * essay into markerPen, initData shows its quoted content and prefills the text and counter, and
 * initListeners keeps the counter, its color and the publish button in step with the length. A tap
 * on publish first lets the nickname popup decide whether to appear and sends the edit request
 * only when it does not. Both outcomes appear in a centered prompt popup that dims the window, and
 * success closes the screen shortly after.
 */
package com.gallabex.youthtoutiao.essay;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.widget.RepairUserNicknamePop;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.rsp.EssayCommentOfSummaryIdRsp;
import com.bralario.reader.model.entity.rsp.EssayParamRsq;
import com.bralario.reader.net.NetController;
import com.bralario.widget.edittext.EditTextInputController;
import com.bralario.widget.pop.PopupPublishPrompt;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;

@Route(path = "/app/article/essay/edit")
public class EditEssayCommentActivity extends AbsTitleBralaRioActivity {
    /**
     * Must be non-null by initData: its content, text and id are read without a null check there
     * and in editEssayReq.
     */
    private EssayCommentOfSummaryIdRsp markerPen;
    private AppCompatTextView tvPromptInputNum;
    private FenJRichTextView tvMarkerPenContent;
    private ViewGroup rlMarkerPen;
    private EditTextInputController mEdtArticleInformalEssay;
    /**
     * Set once any text is seen, so the "cleared input" hint appears only after the user deletes
     * everything, not when the essay loads empty.
     */
    private boolean isInput;
    private RepairUserNicknamePop mRepairUserNicknamePop;
    /**
     * Inclusive upper limit: 1000 characters keeps publish enabled and 1001 disables it.
     */
    public static final int CONTENT_NUM = 1000;

    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
        markerPen = (EssayCommentOfSummaryIdRsp) bundle.getSerializable("essay_comment_of_summary_id_rsp");
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.edit_article_informal_essay);
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    protected String getTitleRightString() {
        return getString(R.string.publish);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvPromptInputNum = findView(R.id.tv_prompt_input_num);
        tvMarkerPenContent = findView(R.id.tv_marker_pen_content);
        rlMarkerPen = findView(R.id.rl_marker_pen);
        mEdtArticleInformalEssay = findView(R.id.edt_article_informal_essay);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        tvMarkerPenContent.setRichContent(markerPen.getEssayContent());
        // The quoted block is hidden when the essay content is empty and shown otherwise.
        rlMarkerPen.setVisibility(getMarkerPenVisibility());
        // Publish ends up clickable only for a loaded text of 1 to CONTENT_NUM characters (see
        // initListeners). The range check in the listener applies from the first text change on.
        mHeadSaveBtn.setClickable(false);
        mEdtArticleInformalEssay.setText(markerPen.getEssayDesc());
        // Puts the cursor after the loaded text, for example at 3 for "abc".
        mEdtArticleInformalEssay.setSelection(markerPen.getEssayDesc().length());
        // Sets the counter directly so it shows the loaded length before any edit.
        tvPromptInputNum.setText(String.valueOf(mEdtArticleInformalEssay.getText().toString().length()));
        submitEnable();
        // Created here and used in onResume and the publish handler, so initData must run before
        // either.
        mRepairUserNicknamePop = new RepairUserNicknamePop(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRepairUserNicknamePop.updateUserHeadPicture();
        // The same page name is used in onPause, so start and end tracking pair up.
        mobclickAgentOnPageStart("编辑随笔页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("编辑随笔页");
    }

    private int getMarkerPenVisibility() {
        return ObjectUtils.isEmpty(markerPen.getEssayContent()) ? View.GONE : View.VISIBLE;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mEdtArticleInformalEssay.addControllerTextChangedListener(length -> {
            tvPromptInputNum.setText(String.valueOf(length));
            // Typing "a" and then deleting it sets isInput, and then replaces the hint at length
            // 0.
            if (length > 0) {
                isInput = true;
            } else if (length == 0 && isInput) {
                mEdtArticleInformalEssay.setHint(getString(R.string.clear_input_prompt));
            }
            // Length 0 or anything over CONTENT_NUM greys out publish and turns the counter red; 1
            // to 1000 enables it and turns the counter green.
            if (length >= 1 && length <= CONTENT_NUM) {
                submitEnable();
                tvPromptInputNum.setTextColor(getColor_(R.color.green_9c));
            } else {
                submitInvalid();
                tvPromptInputNum.setTextColor(getColor_(R.color.red));
            }
        });

        mHeadSaveBtn.setOnClickListener(view -> {
            // The request goes out only when this call returns false, meaning the nickname popup
            // was not shown.
            boolean isShow = mRepairUserNicknamePop.isShowRepairUserInfoPop(mHeadSaveBtn);
            if (!isShow) {
                editEssayReq();
            }
        });
        // Setting the click listener makes publish clickable, so a loaded text out of range turns it
        // off here.
        int loadedLength = mEdtArticleInformalEssay.getText().toString().length();
        if (loadedLength < 1 || loadedLength > CONTENT_NUM) {
            submitInvalid();
        }
    }

    /**
     * Clickability and text color always change together, so the button's color shows whether it
     * accepts taps.
     */
    private void submitInvalid() {
        mHeadSaveBtn.setClickable(false);
        mHeadSaveBtn.setTextColor(getColor_(R.color.grey));
    }

    private void submitEnable() {
        mHeadSaveBtn.setClickable(true);
        mHeadSaveBtn.setTextColor(getColor_(R.color.green_9c));
    }

    private void editEssayReq() {
        // Sends the text untrimmed, the same string whose length the counter checks.
        String essayDesc = mEdtArticleInformalEssay.getText().toString();
        NetController<EssayParamRsq> controller = new NetController<EssayParamRsq>(mDisposable) {
            @Override
            public void success(Response<EssayParamRsq> response) {
                handlerResult(() -> {
                    showPrompt("编辑成功！", R.drawable.icon_success);
                    // Finishing 500 ms later leaves the success prompt on screen briefly before
                    // the activity closes.
                    mHandler.postDelayed(() -> finish(), 500);
                });
            }

            @Override
            public void failure(Throwable t) {
                LogUtils.i(t.toString());
                showPrompt("编辑失败！", R.drawable.ic_input_clear);
            }
        };

        // The request is tied to mDisposable and uses the essay id from the bundle together with
        // the edited text.
        controller.request(CommonApi.getService().editEssay(markerPen.getEssayId(), essayDesc));
    }

    private void showPrompt(String str, @DrawableRes int icon) {
        final View parent = getWindow().getDecorView();
        // The popup is created and shown from the decor view's message queue rather than straight
        // away.
        parent.post(() -> {
            PopupPublishPrompt popupWindow = new PopupPublishPrompt(getContext(),
                    str, icon, () -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            });
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.6f);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_article;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
