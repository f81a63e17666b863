/*
 * Hosts the essay comment list fragment, a header icon for writing a new essay and a small popup
 * menu anchored to a list item. initViews reuses the fragment found by its class-name tag or adds
 * one built from the activity bundle. A result from the create screen is copied into a new list
 * entry and added to the fragment. EventBus events with a positive essay count set the title to
 * include that count.
 */
package com.gallabex.youthtoutiao.essay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.entity.rsp.EssayCommentOfSummaryIdRsp;
import com.bralario.reader.model.entity.rsp.EssayParamRsq;
import com.bralario.widget.pop.PopupEssayCommentWindow;
import com.gallabex.youthtoutiao.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/article/detail/informalEssayComment")
public class EssayCommentListActivity extends AbsTitleBralaRioActivity {

    /**
     * Set in initViews on every creation and used by onActivityResult to add new entries.
     */
    private FragmentListArticleInformalEssay instantiate;
    private PopupEssayCommentWindow popupView;

    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.informal_essay_comment);
    }

    @Override
    protected int getTitleRightIcon() {
        return R.mipmap.icon_edt_comment;
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    protected String getTitleRightString() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag first means a recreated activity reuses the restored
        // fragment instead of adding a second copy.
        instantiate = (FragmentListArticleInformalEssay) supportFragmentManager.findFragmentByTag(FragmentListArticleInformalEssay.class.getName());
        if (instantiate == null) {
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            instantiate = (FragmentListArticleInformalEssay) FragmentListArticleInformalEssay.instantiate(this, FragmentListArticleInformalEssay.class.getName(), mBundle);
            beginTransaction.add(R.id.frame_layout_content, instantiate, instantiate.getClass().getName());
            beginTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobclickAgentOnPageStart("随笔评论页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("随笔评论页");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mBtnImageLayout.setOnClickListener(view -> {
            // Started with request code 10000, but onActivityResult checks only the result code.
            launchActivity("/app/article/detail/editInformalEssay", mBundle, 10000, null);
        });
    }

    /**
     * Each call builds a new popup and replaces popupView, so dismissPopupEssayCommentWindow only
     * closes the latest one.
     */
    public void showPrompt(View parent, boolean isMine, final PopupEssayCommentWindow.ListenerOnClick listener) {
        popupView = new PopupEssayCommentWindow(getContext(), isMine, () -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });

        // Measured without constraints so its natural size is known before it is placed.
        popupView.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupView.setListenerOnClick(listener);
        int popWidth = popupView.getContentView().getMeasuredWidth();
        int popHeight = popupView.getContentView().getMeasuredHeight();
        int[] location = new int[2];
        // Captured when the method is called and used later inside the posted Runnable.
        parent.getLocationOnScreen(location);
        parent.post(() -> {
            // Centers the popup horizontally over the anchor and places its bottom at the anchor's
            // top. Anchor at (100, 500) with width 200 and a popup of 80 by 120 gives x = 100 +
            // 100 - 40 = 160 and y = 500 - 120 = 380.
            int x = location[0] + parent.getWidth() / 2 - popWidth / 2;
            int y = location[1] - popHeight;
            // Gravity 0 makes x and y offsets from the top-left corner.
            popupView.showAtLocation(parent, 0, x, y);
            // Alpha 1 leaves the window undimmed while this popup is open.
            backgroundAlpha(1);
        });
    }

    public void dismissPopupEssayCommentWindow() {
        // Skips the dismiss when no popup has been shown yet.
        if (ObjectUtils.isNotEmpty(popupView)) {
            popupView.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects data to carry a serialized EssayParamRsq under this key whenever this result
        // code arrives.
        if (ConstantConfig.RESULT_CODE_CREATE_ESSAY_COMMENT == resultCode) {
            Bundle extras = data.getExtras();
            EssayParamRsq essayParamRsq = (EssayParamRsq) extras.getSerializable("key_essay_param_rsq");
            // A new entry starts with zero appreciations and not appreciated; every other field is
            // copied from the returned essay.
            EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp = new EssayCommentOfSummaryIdRsp();
            essayCommentOfSummaryIdRsp.setAppreciateCounts(0);
            essayCommentOfSummaryIdRsp.setDoAppreciate(false);
            essayCommentOfSummaryIdRsp.setNickname(essayParamRsq.getEssay().getNickname());
            essayCommentOfSummaryIdRsp.setCreatedTime(essayParamRsq.getEssay().getCreatedTime());
            essayCommentOfSummaryIdRsp.setEssayDesc(essayParamRsq.getEssay().getEssayDesc());
            essayCommentOfSummaryIdRsp.setEssayId(essayParamRsq.getEssay().getEssayId());
            essayCommentOfSummaryIdRsp.setEssayContent(essayParamRsq.getEssay().getEssayContent());
            essayCommentOfSummaryIdRsp.setEssayMakerId(essayParamRsq.getEssay().getEssayMakerId());
            essayCommentOfSummaryIdRsp.setEssayMakerName(essayParamRsq.getEssay().getEssayMakerName());
            essayCommentOfSummaryIdRsp.setHeadPortraitUrl(essayParamRsq.getEssay().getHeadPortraitUrl());
            essayCommentOfSummaryIdRsp.setSummaryId(essayParamRsq.getEssay().getSummaryId());
            essayCommentOfSummaryIdRsp.setLevelId(essayParamRsq.getEssay().getLevelId());
            essayCommentOfSummaryIdRsp.setSummaryPictureUrl(essayParamRsq.getEssay().getSummaryPictureUrl());
            essayCommentOfSummaryIdRsp.setUpdatedTime(essayParamRsq.getEssay().getUpdatedTime());
            essayCommentOfSummaryIdRsp.setMarkId(essayParamRsq.getEssay().getMarkId());
            essayCommentOfSummaryIdRsp.setSummaryTitle(essayParamRsq.getEssay().getSummaryTitle());
            instantiate.addEssayCommentRsp(essayCommentOfSummaryIdRsp);
        }
    }

    /**
     * Delivered on the main thread because isBindEventBus returns true. A count of 0 or less
     * leaves the title unchanged; a count of 3 gives the base title followed by "（3）".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetTitle(EssayCommentOfSummaryIdRsp rsq) {
        String informalEssayComment = getString(R.string.informal_essay_comment);
        int summaryEssayCounts = rsq.getSummaryEssayCounts();
        if (summaryEssayCounts > 0) {
            resetTitle(informalEssayComment + "（" + summaryEssayCounts + "）");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_informal_essay_comment;
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
