/*
 * Drives an article reading screen: it reads an article id and level id from the launching intent,
 * asks the helper to load the article, and then shows one reading level at a time. The helper owns
 * the views, including the sliding panel, toolbar, bottom menu and title, and calls back into this
 * activity. switchLevel is the central path: from a LevelItem it rebuilds the title, the HTML
 * body, the colour style and the question panel. Annotation results that come back through
 * onActivityResult edit the current level's mark list and run that path again. Subclasses render
 * the body, supply the bottom layout and read duration, and handle answer results.
 */
package com.gallabex.youthtoutiao.article;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.widget.AnswerResultDialog;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.PictureItem;
import com.bralario.reader.model.entity.req.BehaviorAnswer;
import com.bralario.reader.model.entity.req.articlebean.ArticleDetailData;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.reader.model.entity.rsp.AnswerResultData;
import com.bralario.reader.model.entity.rsp.MarkerPenRsp;
import com.bralario.reader.net.NetController;
import com.bralario.reader.widget.dialog.SwitchLevelDialog;
import com.bralario.reader.widget.popup.PopupArticleSetting;
import com.bralario.reader.widget.popup.PopupSwitchLevel;
import com.bralario.widget.ArticleDetailMarkerPen;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.fragment.QuestionsLevelFragment;
import com.gallabex.youthtoutiao.article.helper.ArticleDetailActivityHelper;
import com.gallabex.youthtoutiao.article.impl.LevelQuestionsListener;
import com.gallabex.youthtoutiao.article.utils.FenJRichContentViewUtils;
import com.gallabex.youthtoutiao.marker.MarkerFragment;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseArticleDetailActivity extends AbsFenJActivity implements LevelQuestionsListener, MarkerFragment.Listener, ArticleDetailActivityHelper.ListenerHelper {
    /**
     * Read from the "Article_Id" extra, defaulting to -1. It is also sent to the annotation
     * creator and the informal essay comment page.
     */
    public int mArticleId;
    /**
     * Id of the level on screen. It starts from the "LEVEL_Id" extra (0 when absent) and is
     * overwritten by switchLevel. The switch popup ignores any pick with this same id.
     */
    public int mCurrentLevelId;
    /**
     * Pictures of the current level, set in switchLevel and passed to both handlerPic and
     * setArticleContent.
     */
    public List<PictureItem> mPictureItems;
    /**
     * Level being displayed. onResume restyles only once this is non-empty, and annotation results
     * add to or remove from its mark list in place.
     */
    public LevelItem mCurrentLevelItem;
    public boolean mIsScrollBottom = false;
    public PopupArticleSetting mPopupArticleSetting;
    protected ArticleDetailData mDataArticle;
    protected ArticleDetailActivityHelper mArticleDetailHelper;
    protected FenJRichContentViewUtils mFenJRichContentViewUtils;
    /**
     * True between onPause and the next onResume.
     */
    protected boolean mIsPause = false;
    protected View rl_head_title_container;
    protected AnswerResultDialog mAnswerResultDialog;
    /**
     * Levels offered by the switch popup. They must be supplied through initSwitchLevelDialog
     * before showSwitchLevelDialog is called.
     */
    private List<LevelItem> mLevelItems;
    private SwitchLevelDialog mSwitchLevelDialog;
    /**
     * Cached question panel, reused unless a rebuild is forced. collapsed and expanded forward to
     * it when it exists.
     */
    private QuestionsLevelFragment mQuestionsLevelFragment;

    @Override
    protected void initObject() {
        super.initObject();
        // Passing this activity twice gives the helper both its host and its ListenerHelper
        // callback. initViews, initData and initListeners all go through this helper, so it has to
        // exist before they run.
        mArticleDetailHelper = new ArticleDetailActivityHelper(this, this);
    }

    /**
     * 设置层级数据
     *
     * @param levelItem
     */
    public void setDataLevel(LevelItem levelItem) {
        mCurrentLevelItem = levelItem;
    }

    public LevelItem getDataLevel() {
        return mCurrentLevelItem;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
        // Reapplies the saved colour theme when the screen returns. This is skipped before the
        // first level has been shown.
        if (ObjectUtils.isNotEmpty(mCurrentLevelItem)) {
            mArticleDetailHelper.resetStyle(mArticleDetailHelper.getSaveColorType());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        rl_head_title_container = findView(R.id.rl_head_title_container);
        resetStatusBarHeight(rl_head_title_container);
        mArticleDetailHelper.initView();
        FenJRichTextView richTextView = findView(R.id.nwv_article_content);
        // The subclass's bottom layout is attached to the helper's bottom frame but kept hidden
        // until showArticleBottomLayout makes it visible.
        mArticleDetailHelper.mFrameLayoutArticleBottom.addView(getArticleBottomView());
        mArticleDetailHelper.mFrameLayoutArticleBottom.setVisibility(View.GONE);
        // Created after the views are found. switchLevel and getFenJRichTextView both reach the
        // rich text view through this object.
        mFenJRichContentViewUtils = new FenJRichContentViewUtils(this, richTextView);
    }

    public void showFunctionView() {
        mArticleDetailHelper.showFunctionView();
    }

    /**
     * 文章底部 按钮 根据类型显示 不同
     */
    protected void showArticleBottomLayout() {
        mArticleDetailHelper.mFrameLayoutArticleBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, false, true);
        /*初始化向上滑动门帘*/
        mArticleDetailHelper.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        /*文章数据请求*/
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made and the loading overlay never appears.
        if (ObjectUtils.isEmpty(bundle)) {
            return;
        }
        mArticleId = bundle.getInt("Article_Id", -1);
        mCurrentLevelId = bundle.getInt("LEVEL_Id", 0);
        if (!ObjectUtils.isNotEmpty(mArticleId)) {
            return;
        } else {
            /*显示加载界面*/
            mArticleDetailHelper.mHeadProgressBar.spin();
            // Hides the share button and shows the loading overlay while the article for this id
            // is requested. Handling of the response continues inside the helper.
            mArticleDetailHelper.mIbtnHeadShare.setVisibility(View.INVISIBLE);
            findView(R.id.rl_article_loading).setVisibility(View.VISIBLE);
            AppCompatImageView appCompatImageView = findView(R.id.img_loading);
            mImageLoader.loadImageByDrawableID(appCompatImageView, R.drawable.loading);
            mArticleDetailHelper.requestArticleData(mArticleId);
        }
    }

    protected void hideMarkerPen() {
        mArticleDetailHelper.mEssayCommentLayout.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        mArticleDetailHelper.initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share API first so its callbacks still complete. The
        // switch below reacts only to annotation result codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so any screen returning one of these codes
        // updates the mark list.
        switch (resultCode) {
            case ConstantConfig.RESULT_CODE_SAVE_MAKER_PEN:
            case ConstantConfig.RESULT_CODE_PUBLISH_MAKER_PEN:
                /*获取批注 返回参数*/
                Bundle newBundle = data.getExtras();
                MarkerPenRsp markerPenRsp = (MarkerPenRsp) newBundle.getSerializable("Marker_Pen_Rsp");
                // Converts the returned annotation response into the marker form the article view
                // uses.
                ArticleDetailMarkerPen articleDetailMarkerPen = mArticleDetailHelper.getArticleDetailMarkerPenFromMarkerPenRsp(markerPenRsp);
                /*更新数据 markers*/
                if (mCurrentLevelItem.getMarkList() != null) {
                    mCurrentLevelItem.getMarkList().add(articleDetailMarkerPen);
                } else {
                    List<ArticleDetailMarkerPen> articleDetailMarkerPens = new ArrayList<>();
                    articleDetailMarkerPens.add(articleDetailMarkerPen);
                    mCurrentLevelItem.setMarkList(articleDetailMarkerPens);
                }
                // Re-renders the level with forceCreate false, so the cached question panel is
                // kept and only receives new arguments.
                switchLevel(mCurrentLevelItem, false);
                break;
            case ConstantConfig.RESULT_CODE_EDIT_MAKER_PEN:
                Bundle updateBundle = data.getExtras();
                MarkerPenRsp UpdateMarkerPenRsp = (MarkerPenRsp) updateBundle.getSerializable("Marker_Pen_Rsp");
                ArticleDetailMarkerPen UpdateArticleDetailMarkerPen = mArticleDetailHelper.getArticleDetailMarkerPenFromMarkerPenRsp(UpdateMarkerPenRsp);
                // Finds the first marker with the same mark id and copies the edited values into
                // it in place. If no id matches, the list is unchanged but the level is still
                // re-rendered.
                for (ArticleDetailMarkerPen markerPen : mCurrentLevelItem.getMarkList()) {
                    if (markerPen.getMarkId() == UpdateArticleDetailMarkerPen.getMarkId()) {
                        markerPen.setArticleDetailMarkerPen(UpdateArticleDetailMarkerPen);
                        break;
                    }
                }
                switchLevel(mCurrentLevelItem, false);
                break;
            case ConstantConfig.RESULT_CODE_DELETE_MAKER_PEN:
                /*获取 删除的 marker*/
                Bundle deleteBundle = data.getExtras();
                ArticleDetailMarkerPen deleteMarker = (ArticleDetailMarkerPen) deleteBundle.getSerializable("Article_Detail_Mark");
                // remove matches entries by equals, so whether an entry goes depends on how
                // ArticleDetailMarkerPen defines equality. A null or empty list is skipped.
                if (ObjectUtils.isNotEmpty(mCurrentLevelItem.getMarkList())) {
                    mCurrentLevelItem.getMarkList().remove(deleteMarker);
                }
                switchLevel(mCurrentLevelItem, false);
                break;
            default:
                break;
        }
    }

    /**
     * 下拉提醒升级显示
     */
    public void showLevelUpDialog() {
        // Confirm opens the level home page through the in-app web route, passing the URL as
        // "Web_Url"; cancel does nothing.
        TipMessageDialog.Builder builder = new TipMessageDialog.Builder(this);
        builder.setTitle(getString(R.string.hint_rise_in_rank));
        builder.setButtonTextAndListener("确定", "取消", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                Bundle bundle = new Bundle();
                bundle.putString("Web_Url", ConstantConfig.SEVER_LEVEL_HOST + "HomePage");
                launchActivity("/app/web/page", bundle);
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
        builder.createTipPopToShow(true);
    }

    /**
     * 震动
     */
    protected void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates once for 1000 ms.
        vibrator.vibrate(1000);
    }


    /**
     * Hides the sliding panel from any visible state; if it is already hidden this does nothing.
     */
    @Override
    public void onLevelCancel() {
        /*随机练习 点击取消*/
        if (mArticleDetailHelper.mSlidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mArticleDetailHelper.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps the panel down, from expanded to collapsed and then from collapsed to
        // hidden. Only in any other state does the activity itself handle back.
        if (mArticleDetailHelper.mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mArticleDetailHelper.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (mArticleDetailHelper.mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mArticleDetailHelper.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the rich text content, then drops the utility, so getFenJRichTextView cannot be
        // used after this point.
        mFenJRichContentViewUtils.clearRichContentView();
        mFenJRichContentViewUtils = null;
        // Popups and dialogs that are still showing are dismissed so their windows do not outlive
        // the activity.
        if (ObjectUtils.isNotEmpty(mPopupArticleSetting) && mPopupArticleSetting.isShowing()) {
            mPopupArticleSetting.dismiss();
            mPopupArticleSetting = null;
        }
        if (ObjectUtils.isNotEmpty(mAnswerResultDialog) && mAnswerResultDialog.isShowing()) {
            mAnswerResultDialog.dismiss();
            mAnswerResultDialog = null;
        }
        // With the cached panel dropped, later collapsed and expanded calls return early.
        mQuestionsLevelFragment = null;
    }

    /**
     * 层级弹窗初始化 数据
     *
     * @param levelItems
     */
    public void initSwitchLevelDialog(List<LevelItem> levelItems) {
        mLevelItems = levelItems;
    }

    /**
     * 显示 切换 层级弹窗
     */
    public void showSwitchLevelDialog() {
        // An empty item, or a pick whose id equals the current level id, is ignored. Any other
        // pick switches level and forces a new question panel.
        final PopupSwitchLevel mPopSwitchLevel = new PopupSwitchLevel(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mLevelItems, levelItem -> {
            /*切换层级*/
            if (ObjectUtils.isNotEmpty(levelItem) && levelItem.getLevelId() != mCurrentLevelId) {
                switchLevel(levelItem, true);
            }
        });
        View switchView = mArticleDetailHelper.getBtmMenuContainer();
        // Posted so the bottom menu has been laid out and has a screen position before the popup
        // is placed.
        switchView.post(() -> {
            // measure(0, 0) passes unspecified specs, which yields the content's natural height
            // before the popup is shown.
            mPopSwitchLevel.getNestedScrollView().measure(0, 0);
            int mHeight = mPopSwitchLevel.getNestedScrollView().getMeasuredHeight();
            int[] location = new int[2];
            switchView.getLocationOnScreen(location);
            // The y position is the menu top minus the popup height, so the popup sits directly
            // above the bottom menu. For example, a menu top at 1700 px and a popup 500 px tall
            // place it at y 1200.
            mPopSwitchLevel.showAtLocation(switchView, Gravity.NO_GRAVITY, 0, location[1] - mHeight);
        });
    }

    /**
     * 弹出 文章设置 窗口
     */
    public void showArticleSetting() {
        // The saved colour value seeds the popup's background selection.
        int saveColorType = mArticleDetailHelper.getSaveColorValue();
        PopupArticleSetting articleSetting = new PopupArticleSetting(this.getActivity(), this.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, saveColorType);
        View settingRoute = mArticleDetailHelper.getBtmMenuContainer();
        articleSetting.setEyeModeChangeListener(new PopupArticleSetting.EyeModeChangeListener() {
            @Override
            public void onTxtSizeChange(float size) {
                // Size arrives in sp and is applied straight to the rich text view.
                getFenJRichTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }

            @Override
            public void onTxtBg(int bg) {
                // A background change goes through the same resetStyle call that onResume uses.
                mArticleDetailHelper.resetStyle(bg);
            }

            @Override
            public void onTxtLightChange(boolean isLight) {

            }
        });
        // Placed above the bottom menu the same way as the level popup: posted, measured with
        // unspecified specs, then offset by its height.
        settingRoute.post(() -> {
            articleSetting.getLlSetting().measure(0, 0);
            int mHeight = articleSetting.getLlSetting().getMeasuredHeight();
            int[] location = new int[2];
            settingRoute.getLocationOnScreen(location);
            articleSetting.showAtLocation(settingRoute, Gravity.NO_GRAVITY, 0, location[1] - mHeight);
        });
    }

    /**
     * 切换等级
     *
     * @param forceCreate 是否 强制重新创建 答题面板
     */
    public void switchLevel(LevelItem levelItem, boolean forceCreate) {
        // The level is stored first because resetArticleTitle reads mCurrentLevelItem and
        // handleAnswer builds the panel from it.
        mCurrentLevelItem = levelItem;
        mCurrentLevelId = levelItem.getLevelId();
        mArticleDetailHelper.setTitleName(levelItem.getLevelTitle());
        resetArticleTitle();
        // The button label is the level's grades followed by "FR"; for example, grades 3 gives
        // "3FR".
        mArticleDetailHelper.mSwitchLevelBtn.setText(String.format("%sFR", levelItem.getGrades()));
        String levelContent = levelItem.getLevelContent();
        StringBuilder mStringBuilder = new StringBuilder(levelContent);
        mPictureItems = levelItem.getPictureItems();
        // handlerPic edits the builder in place using the level's pictures, before line breaks are
        // converted.
        mFenJRichContentViewUtils.handlerPic(mPictureItems, mStringBuilder);
        // Each CRLF, LFCR, lone CR or lone LF becomes one <br>. Two-character pairs are listed
        // first in the alternation, so "\r\n" yields one tag, not two.
        String content = mStringBuilder.toString().replaceAll("(\r\n|\n\r|\r|\n)", "<br>");
        /*判断是否 包涵四个 空格 的内容*/
        if (content.contains("    ")) {
            // HTML collapses runs of spaces, so each group of four spaces becomes four &nbsp;.
            // Matches do not overlap: eight spaces become eight &nbsp;, while six spaces become
            // four &nbsp; followed by two plain spaces.
            content = content.replaceAll("    ", "&nbsp;&nbsp;&nbsp;&nbsp;");
        }
        // The subclass renders the HTML first; the saved style is applied afterwards so it covers
        // the new content.
        setArticleContent(content, mPictureItems, levelItem);
        mArticleDetailHelper.resetStyle(mArticleDetailHelper.getSaveColorType());
        handleAnswer(levelItem, forceCreate);
    }

    public void handleAnswer(LevelItem levelItem, boolean forceCreate) {
        // Levels without questions leave the drag container as it is, so a previous panel stays in
        // place.
        if (ObjectUtils.isNotEmpty(levelItem.getQuestionItems())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Level", levelItem);
            FragmentUtils.replace(getSupportFragmentManager(), getLevelQuestionsFragment(bundle, forceCreate),
                    R.id.fl_drag_container);
        }
    }

    private QuestionsLevelFragment getLevelQuestionsFragment(Bundle bundle, boolean forceCreate) {
        // A new fragment is built through the router path when none is cached or forceCreate is
        // true. Otherwise the cached fragment only gets the new level as arguments.
        if (ObjectUtils.isEmpty(mQuestionsLevelFragment) || forceCreate) {
            mQuestionsLevelFragment = (QuestionsLevelFragment) getFragment("/app/article/detail/level/question", bundle);
        } else {
            mQuestionsLevelFragment.setArguments(bundle);
        }
        return mQuestionsLevelFragment;
    }

    /**
     * 显示 唯一 批注面板
     *
     * @param startIndex
     * @param endIndex
     * @param message
     */
    private void showMarkerFragment(int startIndex, int endIndex, String message) {
        // Packs the selected range and text with the article and current level ids. The annotation
        // creator then replaces whatever is in the drag container, where the question panel also
        // lives.
        Bundle bundle = new Bundle();
        bundle.putString("Article_Marker", message);
        bundle.putInt("Article_Marker_Start", startIndex);
        bundle.putInt("Article_Marker_End", endIndex);
        bundle.putInt("Article_Marker_Summary_Id", mArticleId);
        bundle.putInt("Article_Marker_Level_Id", mCurrentLevelId);
        Fragment markerFragment = getFragment("/app/article/detail/createMarkerPen", bundle);
        FragmentUtils.replace(getSupportFragmentManager(), markerFragment, R.id.fl_drag_container);
    }

    // 点击文章任何位置都进入 非正式文章评论页面
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts: each touch lift that reaches the activity opens the informal essay
        // comment page with an essay count of 0. The event is still passed to super afterwards.
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (ObjectUtils.isNotEmpty(mArticleId)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Article_Essay_Id", mArticleId);
                    bundle.putInt("Article_Essay_Num", 0);
                    ARouter.getInstance().build("/app/article/detail/informalEssayComment")
                            .with(bundle)
                            .withTransition(R.anim.push_right_in, R.anim.no_anim)
                            .navigation(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setImmersionBar_(int color, boolean darkFont, boolean invasionStatusBar) {
        setImmersionBar(color, darkFont, invasionStatusBar);
    }

    @Override
    public void onLevelSubmitAnswer(LevelItem paramsLevel, HashMap<String, String> paramAnswerIds, SparseIntArray paramsAnswers) {
        // Sends the summary id, level id and the subclass's read duration, together with the
        // answer-id map, each as a JSON string.
        Gson gson = new Gson();
        BehaviorAnswer answer = new BehaviorAnswer(paramsLevel.getSummaryId(), paramsLevel.getLevelId(), getReadDuration());
        new NetController<AnswerResultData>(mDisposable) {
            @Override
            public void success(Response<AnswerResultData> response) {
                // On success the subclass handler runs inside handlerResult and receives the
                // server's result data along with the original answers.
                BaseArticleDetailActivity.this.handlerResult(() -> handleLevelSubmit(paramsLevel, paramAnswerIds, paramsAnswers, response.getData()));
            }

            @Override
            public void failure(Throwable t) {
                // On failure, a short toast appears only when the error has a non-empty message;
                // no state is reset.
                if (ObjectUtils.isNotEmpty(t) && ObjectUtils.isNotEmpty(t.getMessage())) {
                    ToastUtils.showShort(t.getMessage());
                }
            }
        }.request(CommonApi.getService().submitAnswer(gson.toJson(answer), gson.toJson(paramAnswerIds)));
    }

    public void resetArticleTitle() {
        /* 会员 显示效果*/
        if (mDataArticle.isVip()) {
            int iconId;
            if (mArticleDetailHelper.isBlackBg()) {
                iconId = R.drawable.icon_vip_black_5;
            } else {
                iconId = R.drawable.icon_vip_yellow_5;
            }
            mArticleDetailHelper.mArticleTitleView.setIconText(" " + mCurrentLevelItem.getLevelTitle(), iconId, 39, 16);
        } else {
            // Non-VIP articles show the plain level title. Both branches need mDataArticle and
            // mCurrentLevelItem to be set first.
            mArticleDetailHelper.mArticleTitleView.setRichContent(mCurrentLevelItem.getLevelTitle());
        }
    }

    /******************************* 子类 实现 代码 ************************************/

    /**
     * 加载 文章 内容体数据
     */
    protected abstract void setArticleContent(String content, List<PictureItem> pictureItems, LevelItem levelItem);

    /**
     * Empty hook; subclasses override it when they have a recommendation area. scrollChange,
     * resetMachineReadViewIcon and resetAudioPlayView are empty hooks in the same way.
     */
    public void resetRecommendLayout(int mDarkHeight) {
    }

    public void scrollChange(long currentDuration) {
    }

    /**
     * 获取 文章 显示 底部 item layout xml
     *
     * @return 返回 文章类型底部的 操作
     */

    public abstract int getArticleBottomLayout();

    private View getArticleBottomView() {
        // Inflated without a parent; initViews attaches it to the helper's bottom frame.
        return getLayoutInflater().inflate(getArticleBottomLayout(), null);
    }

    public void resetMachineReadViewIcon() {
    }

    public AppCompatImageButton getFollowArticle() {
        return mArticleDetailHelper.getHeadFollowImgView();
    }

    public AppCompatImageView getZoomImageView() {
        return mArticleDetailHelper.getZoomImageView();
    }

    public FenJRichTextView getFenJRichTextView() {
        // Only valid between initViews and onDestroy, because the utility is created in initViews
        // and nulled in onDestroy.
        return mFenJRichContentViewUtils.mRichContentView;
    }

    public LinearLayout getBtmMenuContainer() {
        return mArticleDetailHelper.getBtmMenuContainer();
    }

    protected TextView getEssayNumView() {
        return mArticleDetailHelper.mEssayNumView;
    }

    protected NestedScrollView getNestedScrollContainer() {
        return mArticleDetailHelper.mNestedScrollContainer;
    }

    public ArticleDetailData getDataArticle() {
        return mDataArticle;
    }

    public void setDataArticle(ArticleDetailData data) {
        mDataArticle = data;
    }

    protected CoordinatorLayout getConstraintContainerLayout() {
        return mArticleDetailHelper.getConstraintContainerLayout();
    }

    /**
     * 获取Toolbar
     *
     * @return toolbar
     */
    public Toolbar getToolbar() {
        return mArticleDetailHelper.getToolbarView();
    }

    @Override
    public void collapsed() {
        // Does nothing until a question panel has been created.
        if (ObjectUtils.isEmpty(mQuestionsLevelFragment)) {
            return;
        }
        mQuestionsLevelFragment.collapsed();
    }

    @Override
    public void expanded() {
        // Does nothing until a question panel has been created.
        if (ObjectUtils.isEmpty(mQuestionsLevelFragment)) {
            return;
        }
        mQuestionsLevelFragment.expanded();
    }

    public void setPlayViewTitle(int resId) {
        // Despite the name, this sets the image of the header play button.
        mArticleDetailHelper.mIbtnHeadPlayVideo.setImageResource(resId);
    }

    public void resetAudioPlayView() {
    }

    /**
     * 获取 某功能 阅读时长
     */
    protected abstract long getReadDuration();

    /**
     * 处理答题结果
     *
     * @param paramsLevel   答题level结果
     * @param answerIds     答题记录
     * @param answerResults 答题结果
     * @param answerResult  作答答案返回
     */
    protected abstract void handleLevelSubmit(LevelItem paramsLevel, HashMap<String, String> answerIds, SparseIntArray answerResults, AnswerResultData answerResult);

    @Override
    public boolean isSwipeBackAble() {
        // This screen can be closed with the swipe-back gesture.
        return true;
    }

    @Override
    public boolean isBindEventBus() {
        // Registers the activity with the event bus.
        return true;
    }

    @Override
    public int getLayoutId() {
        // Layout must contain the ids used here, such as nwv_article_content, fl_drag_container
        // and rl_article_loading.
        return R.layout.activity_detail_article;
    }
}
