/*
 * Lets the user report an essay comment by picking one of eight fixed reasons and adding optional
 * text, then posts the report as JSON. initData fills the picker. The commit button calls
 * reportCommentToWebSever, which copies ids from the serializable "essay_comment_report_info"
 * extra and the picker's type into ReportCommentParams. It serializes them with Gson and sends
 * them on an IO thread, with results observed on the main thread. Only a response code of 200
 * shows a success popup; it closes itself after 1500 ms, and its dismissal finishes the activity.
 */
package com.gallabex.youthtoutiao.article;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.entity.rsp.EssayCommentOfSummaryIdRsp;
import com.bralario.reader.widget.ReportReasonPicker;
import com.bralario.widget.edittext.FenJEditText;
import com.bralario.widget.pop.GuideParentPopWindow;
import com.gallabex.youthtoutiao.R;
import com.google.gson.Gson;

import java.util.ArrayList;

@Route(path = "/app/article/essay/report")
public class ReportCommentActivity extends AbsFenJActivity {
    private AppCompatImageButton mBtnHeadBack;
    private AppCompatTextView mHeadTitle;
    private ReportReasonPicker mReportReasonPicker;
    private FenJEditText mReportReason_et;
    private Button mBtnReportCommit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_s_report_comment;
    }

    @Override
    public void initViews(Bundle mSavedInstanceState) {
        setImmersionBar(R.color.trans, true, true);

        mBtnHeadBack = findViewById(R.id.ibtn_head_back);
        mHeadTitle = findViewById(R.id.tv_head_title);
        mReportReasonPicker = findViewById(R.id.ll_report_reason_picker);
        mReportReason_et = findViewById(R.id.ll_report_reason_et);
        mBtnReportCommit = findViewById(R.id.ll_btn_report_commit);
    }

    @Override
    public void initData(Bundle mSavedInstanceState) {
        mHeadTitle.setText("举报");
        ArrayList<String> arrayList = initReportDataToShow();
        mReportReasonPicker.setReportReasonPicker(arrayList);
    }

    /**
     * The order of these labels matches the numbered informType codes documented in
     * ReportCommentParams, from 1 for the first label to 8 for 其他.
     */
    private ArrayList<String> initReportDataToShow() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("泄露答案");
        arrayList.add("头像昵称违章");
        arrayList.add("政治反动");
        arrayList.add("淫秽色情");
        arrayList.add("营销广告");
        arrayList.add("恶意攻击和谩骂");
        arrayList.add("无意义的评论");
        arrayList.add("其他");
        return arrayList;
    }

    @Override
    public void initListeners() {
        mBtnHeadBack.setOnClickListener(view -> finish());
        mBtnReportCommit.setOnClickListener(view -> reportCommentToWebSever());
    }


    private void reportCommentToWebSever() {
        ReportCommentParams param = new ReportCommentParams();
        EssayCommentOfSummaryIdRsp reportInfo = (EssayCommentOfSummaryIdRsp) getIntent().getExtras().getSerializable("essay_comment_report_info");
        // 避免传值为null
        if (reportInfo != null) {
            param.essayId = reportInfo.getEssayId();
            param.essayMakerId = reportInfo.getMarkId();
            param.informType = mReportReasonPicker.getReportType();
            param.levelId = reportInfo.getLevelId();
            param.summaryId = reportInfo.getSummaryId();
        }

        // Trimmed text may be empty; it is sent as is, with no minimum length.
        param.informDesc = mReportReason_et.getText().toString().trim();
        //上传至服务器
        addDisposable(StudentApi.getService().postReportCommentToWebSever(param.toString())
                .compose(RxSchedulers.io_main())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    // Responses with any other code leave the screen unchanged, and stream errors
                    // are only logged through RxException.
                    if (response.code == 200) {
                        HandlerManager.getHandlerInstance().post(() -> {
                            @SuppressLint("InflateParams")
                            View guideDialogView = View.inflate(getContext(), R.layout.dialog_report_success, null);
                            GuideParentPopWindow mGuideParentPop = new GuideParentPopWindow(this, guideDialogView);
                            // 使用post方法,底部自动按钮靠近底部
                            mBtnReportCommit.post(() -> {
                                // Whether the timer or the user dismisses the popup, the dismissal
                                // closes the report screen.
                                mGuideParentPop.setOnDismissListener(() -> finish());
                                mGuideParentPop.showAtLocation(mBtnReportCommit, Gravity.BOTTOM, 0, 0);
                                // mHandler dismisses the popup 1500 ms after it is shown, which in
                                // turn finishes the activity.
                                mHandler.postDelayed(mGuideParentPop::dismiss, 1500);
                            });
                            // 适配应对底部有导航栏的机型
                            mGuideParentPop.adaptHasNaigationBarPhones(getActivity());
                        });

                    }
                }), new RxException(e -> LogUtils.e(e.getMessage()))));
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    /**
     * Request body for a report: toString returns the Gson JSON of these fields, and that string
     * is what postReportCommentToWebSever sends.
     */
    public class ReportCommentParams {
        public int essayId;//随笔Id
        public int essayMakerId;//随笔制作人
        public int levelId;//论语等级ID
        public int summaryId;//论语随笔Id
        public String informType;//	1、泄露答案
        //2、头像昵称违章
        //3、政治反动
        //4、淫秽色情
        //5、营销广告
        //6、恶意攻击和谩骂
        //7、无意义的评论
        //8、其他
        public String informDesc;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
