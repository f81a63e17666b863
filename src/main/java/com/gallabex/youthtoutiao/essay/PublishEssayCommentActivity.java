/*
 * Lets the user write a text essay for the summary and level ids passed in the launching intent,
 * then publish it from the title-bar button. The text-change listener enables the button only
 * while the editor reports a value from 1 to 1000. A tap either submits directly or, when the
 * nickname-repair popup takes over, leaves submission to that popup's completion callback.
 * Submission wraps an EssayReq and a null marker-pen part in CreateEssayReq and sends its string
 * form. On success it sets refresh flags, opens the share screen for the new essay id, sets a
 * result for the caller and finishes.
 */
package com.gallabex.youthtoutiao.essay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.widget.RepairUserNicknamePop;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.req.CreateEssayReq;
import com.bralario.reader.model.entity.req.EssayReq;
import com.bralario.reader.model.entity.req.MarkerPenReq;
import com.bralario.reader.model.entity.rsp.EssayParamRsq;
import com.bralario.reader.model.entity.rsp.MarkerPenRsp;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.widget.edittext.EditTextInputController;
import com.bralario.widget.pop.PopupPublishPrompt;
import com.gallabex.youthtoutiao.R;

@Route(path = "/app/article/detail/editInformalEssay")
public class PublishEssayCommentActivity extends AbsTitleBralaRioActivity {

    private EditTextInputController mEdtArticleInformalEssay;

    /**
     * Summary id read from the intent extra Article_Essay_Id and sent as the essay's summary id.
     */
    private int essayId;

    private int mLevelId;

    private AppCompatTextView tv_prompt_input_num;

    /**
     * Becomes true the first time the editor reports a positive value, and then stays true for the
     * life of the screen.
     */
    private boolean isInput;

    /**
     * Text last read from the editor by getEssayReq; it is sent as the essay description.
     */
    protected String des;

    private RepairUserNicknamePop mRepairUserNicknamePop;


    /**
     * Popup built by showPrompt, kept in a field so onDestroy can dismiss it.
     */
    private PopupPublishPrompt publishMarkerSuccess;

    @Override
    protected String getTitleString() {
        return getString(R.string.edit_article_informal_essay);
    }

    @Override
    protected String getTitleRightString() {
        return getString(R.string.publish);
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_article_informal_essay;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tv_prompt_input_num = findViewById(R.id.tv_prompt_input_num);
        mEdtArticleInformalEssay = findViewById(R.id.edt_article_informal_essay);
        // Only the colour is set here; clickability is turned off once the click listener is set.
        mHeadSaveBtn.setTextColor(getColor_(R.color.grey));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans,true,true);

        Bundle extras = getIntent().getExtras();
        // getInt returns the -1 default when a key is missing, so both ids are -1 if the caller
        // leaves them out.
        essayId = extras.getInt("Article_Essay_Id", -1);
        mLevelId = extras.getInt("Article_Level_Id", -1);

        mRepairUserNicknamePop = new RepairUserNicknamePop(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the popup's user header picture each time the screen comes back to the
        // foreground.
        mRepairUserNicknamePop.updateUserHeadPicture();
        // This call and the page-end call in onPause use the same page name and must stay matched.
        mobclickAgentOnPageStart("编辑随笔页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("编辑随笔页");
    }

    @Override
    public void initListeners() {
        super.initListeners();


        mEdtArticleInformalEssay.addControllerTextChangedListener(remainingNum -> {
            tv_prompt_input_num.setText(String.valueOf(remainingNum));
            if (remainingNum > 0) isInput = true;
            // Because isInput is only set by a positive value, the clear-input hint appears only
            // after the user has typed something.
            if (remainingNum == 0 && isInput)
                mEdtArticleInformalEssay.setHint(getString(R.string.clear_input_prompt));

            // Example: 1 or 1000 enables the button and turns the counter green; 0 or 1001
            // disables it and turns the counter red.
            if (remainingNum >= 1 && remainingNum <= 1000) {
                submitEnable();
                tv_prompt_input_num.setTextColor(getColor_(R.color.green_9c));
            } else {
                submitInvalid();
                tv_prompt_input_num.setTextColor(getColor_(R.color.red));
            }
        });


        mHeadSaveBtn.setOnClickListener(v -> {
            // When isShowRepairUserInfoPop returns true nothing is sent here, and the
            // repair-complete callback set below submits instead.
            if (!mRepairUserNicknamePop.isShowRepairUserInfoPop(mHeadSaveBtn)) {
                submitEnable();
                createEssayReq();
            }
            // Runs after every tap, so the button stays disabled until the next text change
            // enables it again.
            submitInvalid();
        });

        // Setting the click listener makes the button clickable, so start it disabled until text is entered.
        submitInvalid();

        // Submission path for users who first go through the nickname repair popup.
        mRepairUserNicknamePop.setRepairCompleteListener(() -> createEssayReq());
    }

    private void submitInvalid() {
        mHeadSaveBtn.setClickable(false);
        mHeadSaveBtn.setTextColor(getColor_(R.color.grey));
    }

    private void submitEnable() {
        mHeadSaveBtn.setClickable(true);
        mHeadSaveBtn.setTextColor(getColor_(R.color.green_9c));
    }

    /**
     * Reads the editor text, builds the request and sends it through a NetController created with
     * mDisposable.
     */
    private void createEssayReq() {
        EssayReq essayReq = getEssayReq();
        MarkerPenReq markerPenReq = getMarkerPen();

        CreateEssayReq createEssayReq = new CreateEssayReq(essayReq, markerPenReq);

        NetController<EssayParamRsq> controller = new NetController<EssayParamRsq>(mDisposable) {
            @Override
            public void success(Response<EssayParamRsq> response) {
                handlerResult(() -> {

                    // Both refresh flags are saved on every success, even when the response
                    // carries no data.
                    UserPreferences.saveKeyEssayRefreshState(true);
                    UserPreferences.saveKeyMarkRefreshState(true);

                    EssayParamRsq data = response.getData();
                    if (ObjectUtils.isNotEmpty(data)) {
                        int essayId = data.getEssay().getEssayId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Article_Essay_Id", essayId);
                        bundle.putBoolean("Is_Has_Essay", false);
                        // The share screen is launched before finish() runs, so it opens on top as
                        // this screen closes.
                        launchActivity("/app/article/essay/share", bundle);
                    }
                    // Result code 10005, with the whole response data, is attached whenever the
                    // response carries data. finish() runs on every success either way.
                    setIntentResultDataForActivity(data, ConstantConfig.RESULT_CODE_CREATE_ESSAY_COMMENT);
                    finish();
                });
            }

            @Override
            public void failure(Throwable ex) {
                // A null failure, or one with an empty message, is dropped silently; otherwise the
                // message is logged and shown as a long toast.
                if (ObjectUtils.isEmpty(ex)) return;
                String msg = ex.getMessage();
                if (ObjectUtils.isEmpty(msg)) return;
                LogUtils.i(msg);
                ToastUtils.showLong(msg);
            }
        };

        // The request body is the string form of CreateEssayReq, and the call is made only when
        // that string is non-empty.
        if (ObjectUtils.isNotEmpty(createEssayReq.toString())) {
            controller.request(CommonApi.getService().createEssay(createEssayReq.toString()));
        }
    }


    /**
     * With empty data no result is set here, so the activity finishes without an explicit result.
     */
    private void setIntentResultDataForActivity(EssayParamRsq value, int resultCode) {
        if (ObjectUtils.isNotEmpty(value)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_essay_param_rsq", value);
            intent.putExtras(bundle);
            setResult(resultCode, intent);
        }
    }

    /**
     * Posts the popup to the decor view's queue, dims the window to alpha 0.6 while it shows, and
     * restores alpha 1 when the popup's callback runs.
     */
    private void showPrompt(String description, int imageResource) {
        publishMarkerSuccess = new PopupPublishPrompt(getContext(), description, imageResource, () -> {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
        });
        View decorView = getWindow().getDecorView();
        decorView.post(() -> {
            publishMarkerSuccess.showAtLocation(decorView, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.6f);
        });
    }

    /**
     * Essay content is set to null, so only the description text and the two intent ids go into
     * the request.
     */
    private EssayReq getEssayReq() {
        EssayReq essayReq = new EssayReq();
        essayReq.setSummaryId(essayId);
        essayReq.setLevelId(mLevelId);
        essayReq.setEssayContent(null);
        des = mEdtArticleInformalEssay.getText().toString();
        essayReq.setEssayDesc(des);
        return essayReq;
    }


    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (publishMarkerSuccess != null) publishMarkerSuccess.dismiss();
    }

    /**
     * Always returns null, so CreateEssayReq is built without a marker-pen part.
     */
    private MarkerPenReq getMarkerPen() {
        return null;
    }
}
