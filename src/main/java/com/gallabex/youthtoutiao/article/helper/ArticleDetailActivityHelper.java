/*
 * Builds and drives the article detail screen's views on behalf of a BaseArticleDetailActivity: it
 * looks up the widgets, wires their listeners, applies the saved reading theme and fills the
 * header from the article request. Call initView first, then initListeners; resetStyle and the
 * data callbacks assume every view field is already bound. Scroll position flows in through the
 * app bar offset listener and groupChange, which records the header state in mState for later icon
 * choices. Loaded data flows from requestArticleData through setArticleData into the activity,
 * then out to the ListenerHelper, which also decides audio and follow visibility.
 */
package com.gallabex.youthtoutiao.article.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.dao.UserProfileDao;
import com.bralario.common.model.Response;
import com.bralario.common.util.ImageLoader;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.ShareItem;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.ArticleStyleManger;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.entity.req.articlebean.ArticleDetailData;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.reader.model.entity.rsp.MarkerPenRsp;
import com.bralario.reader.model.prefs.UserGuideConstant;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.ShareUtils;
import com.bralario.reader.widget.behavior.AppBarLayoutOverScrollViewBehavior;
import com.bralario.reader.widget.popup.PopShareVipArt;
import com.bralario.widget.ArticleDetailMarkerPen;
import com.bralario.widget.TipView;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.pop.GuideParentPopWindow;
import com.bralario.widget.progress.RoundProgressBar;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.CustomSlidingUpPanelLayout;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.BaseArticleDetailActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wingsofts.byeburgernavigationview.ByeBurgerBehavior;

import java.util.List;

public class ArticleDetailActivityHelper {
    /**
     * Host activity that owns the views; it is set only by the activity-taking constructors, so a
     * helper built from a bare Context cannot use any view method.
     */
    public BaseArticleDetailActivity mArticleDetailActivity;
    /**
     * Callbacks into the screen's feature logic; groupChange and setFollowView(View) read it
     * without a null check, so those paths need the two-argument constructor.
     */
    private ListenerHelper mListenerHelper;
    /**
     * Cleared the first time the header fully collapses with audio available, so the play/pause
     * hint toast appears once per helper instance.
     */
    private boolean isShowPromptPlayPauseToast = true;
    private Toolbar toolbarView;
    public AppCompatButton mSwitchLevelBtn;
    public AppCompatImageButton mHeadBackBtn;
    public AppCompatImageButton mIbtnHeadPlayVideo;
    public AppCompatImageButton ibtn_article_setting;
    public AppCompatImageButton mIbtnHeadShare;

    /**
     * Last header state passed to groupChange, one of the three constants below;
     * setFollowView(boolean) reads it to pick a matching idle icon.
     */
    private int mState;
    private final int STATE_SHOW = 1;//展开
    private final int STATE_HIDE = 2;//收缩
    private final int STATE_MIDDLE = 0;

    private AppCompatButton bt_bg_unchain_vip;
    private AppCompatTextView mHeadArticleTitleView;
    public AppCompatTextView mTopicTitleView;
    private AppCompatTextView mTvHeadArticleAudioTime;
    public FenJRichTextView mArticleTitleView;
    public RelativeLayout mTopicContainer;
    public NestedScrollView mNestedScrollContainer;
    public CustomSlidingUpPanelLayout mSlidingUpPanelLayout;
    public RoundProgressBar mHeadProgressBar;
    private AppCompatImageView mZoomImageView;
    public RelativeLayout mBackLayout;
    private AppCompatImageButton mIbtnHeadFollow;
    private AppCompatImageButton mOpenQuestionBtn;
    public AppCompatImageButton mArticleInformalEssay;
    public RelativeLayout mEssayCommentLayout;
    private LinearLayout mBtmMenuContainer;
    private View view_dim;
    public FrameLayout mFrameLayoutArticleBottom;

    //小编留言
    public AppCompatTextView mEssayNumView;

    private CoordinatorLayout constraint_container_layout;
    public Context mContext;
    /**
     * Kept so a second share tap can tell whether the VIP share popup is still on screen.
     */
    private PopShareVipArt popupSwitchLevel;
    private TipView mTipView;

    public ArticleDetailActivityHelper(BaseArticleDetailActivity report, ListenerHelper listenerHelper) {
        // Chains to the activity constructor first so mContext and mArticleDetailActivity are set
        // before the listener is stored.
        this(report);
        mListenerHelper = listenerHelper;
    }

    public ArticleDetailActivityHelper(BaseArticleDetailActivity property) {
        // Takes the context from the activity so resource and toast calls use the same context as
        // the views.
        this(property.getContext());
        mArticleDetailActivity = property;
    }

    /**
     * Sets only the context; view lookups through findView would fail because no activity is
     * attached.
     */
    public ArticleDetailActivityHelper(Context context) {
        mContext = context;
    }

    /**
     * Delegates to the activity's generic findViewById, so the result is cast to whatever type the
     * caller assigns and a mismatch fails with ClassCastException at the call site.
     */
    protected <T extends View> T findView(int resId) {
        return mArticleDetailActivity.findViewById(resId);
    }

    /**
     * Binds every view field from the activity layout; it must run before initListeners,
     * resetStyle or any data callback, all of which dereference these fields.
     */
    public void initView() {
        toolbarView = findView(R.id.toolbar);
        view_dim = findView(R.id.view_dim);
        bt_bg_unchain_vip = findView(R.id.bt_bg_unchain_vip);
        constraint_container_layout = findView(R.id.constraint_container_layout);
        mEssayNumView = findView(R.id.tv_essay_num);
        mTipView = findView(R.id.tip_view);

        mFrameLayoutArticleBottom = findView(R.id.frame_layout_article_bottom);
        mTvHeadArticleAudioTime = findView(R.id.tv_head_article_audio_time);
        mSlidingUpPanelLayout = findView(R.id.sliding_up_panel_layout);
        mZoomImageView = findView(R.id.iv_zoom_header_picture);
        mArticleInformalEssay = findView(R.id.ibtn_article_informal_essay);//小编笔记
        mEssayCommentLayout = findView(R.id.layout_essay_comment);
        mHeadBackBtn = findView(R.id.ibtn_head_back);
        mBackLayout = findView(R.id.layout_head_back);
        mHeadArticleTitleView = findView(R.id.tv_head_article_title);
        mHeadProgressBar = findView(R.id.rpb_head_progress);
        mIbtnHeadShare = findView(R.id.ibtn_head_share);
        mIbtnHeadPlayVideo = findView(R.id.ibtn_head_play_video);
        mIbtnHeadFollow = findView(R.id.ibtn_head_follow);

        mNestedScrollContainer = findView(R.id.nsv_content_container);
        mTopicContainer = findView(R.id.rl_topic_container);
        mTopicTitleView = findView(R.id.tv_topic_title);
        mArticleTitleView = findView(R.id.tv_article_detail_title);

        mBtmMenuContainer = findView(R.id.ll_btm_menu_container);
        mSwitchLevelBtn = findView(R.id.btn_switch_level);
        ibtn_article_setting = findView(R.id.ibtn_article_setting);
        mOpenQuestionBtn = findView(R.id.ibtn_answer_question);

        // Reads mListenerHelper.isHideFollow, so the listener must already be set; the follow
        // button is then hidden anyway until showFunctionView runs.
        setFollowView(mIbtnHeadFollow);
        // Header actions and the VIP unlock overlay start hidden and are revealed later by
        // showFunctionView, showUnchainVIP or the data callbacks.
        mIbtnHeadPlayVideo.setVisibility(View.GONE);
        mIbtnHeadFollow.setVisibility(View.GONE);
        mIbtnHeadShare.setVisibility(View.GONE);
        bt_bg_unchain_vip.setVisibility(View.GONE);
        view_dim.setVisibility(View.GONE);
    }

    /**
     * Shows the unlock button together with the dim overlay that covers the folded article text;
     * called when a non-Chinese VIP article has been truncated.
     */
    public void showUnchainVIP() {
        bt_bg_unchain_vip.setVisibility(View.VISIBLE);
        view_dim.setVisibility(View.VISIBLE);
    }

    /**
     * Persists the chosen theme type, then repaints: the background colour comes from
     * getSaveColorValue, the activity resets its own parts, and the switch below sets text, menu,
     * toolbar and icon colours for that type.
     */
    public void resetStyle(int type) {
        saveKeyValue(ArticleStyleManger.KEY_STYLE_COLOR, type);
        int colorId = getSaveColorValue();
        resetArticleBgColor(colorId);
        mArticleDetailActivity.resetRecommendLayout(colorId);
        mArticleDetailActivity.resetAudioPlayView();
        mArticleDetailActivity.resetMachineReadViewIcon();
        mArticleDetailActivity.resetArticleTitle();
        resetEssayNumBgColor();

        // Type 0 and any unrecognised value fall into the default branch and get the white theme;
        // 1 and 2 are tinted light themes that differ only in the dim drawable, and 3 is the dark
        // theme.
        switch (type) {
            default:
                //白色
                resetTopicTitleColor(R.color.black_66);
                resetArticleTitleColor(R.color.black_33);
                // Needs the activity's current level item to be non-null, since the word count and
                // read time are read from it.
                resetArticleReadTime(mArticleDetailActivity.mCurrentLevelItem, "#FFC63E");
                resetArticleTxtColor(R.color.black_33);
                resetBtmMenuContainerBgrColor(R.color.green_9c);
                resetTitleBarArticleTitleColor(R.color.black_33);
                resetToolbarBgColor(R.color.white);
                resetSettingIcon(R.drawable.icon_setting_green_9c);
                view_dim.setBackgroundResource(R.drawable.shape_shade_white);
                break;
            case 1:
                //c9ebc9
                resetTopicTitleColor(R.color.black_66);
                resetArticleTitleColor(R.color.black_33);
                resetArticleReadTime(mArticleDetailActivity.mCurrentLevelItem, "#FFC63E");
                resetArticleTxtColor(R.color.black_33);
                resetBtmMenuContainerBgrColor(R.color.green_9c);
                resetTitleBarArticleTitleColor(R.color.black_33);
                resetToolbarBgColor(R.color.white);
                resetSettingIcon(R.drawable.icon_setting_green_9c);
                view_dim.setBackgroundResource(R.drawable.shape_shade_green);
                break;
            case 2:
                //ebe6d7
                resetTopicTitleColor(R.color.black_66);
                resetArticleTitleColor(R.color.black_33);
                resetArticleReadTime(mArticleDetailActivity.mCurrentLevelItem, "#FFC63E");
                resetArticleTxtColor(R.color.black_33);
                resetBtmMenuContainerBgrColor(R.color.green_9c);
                resetTitleBarArticleTitleColor(R.color.black_33);
                resetToolbarBgColor(R.color.white);
                resetSettingIcon(R.drawable.icon_setting_green_9c);
                view_dim.setBackgroundResource(R.drawable.shape_shade_yellow);
                break;
            case 3:
                //转暗
                resetTopicTitleColor(R.color.black_99);
                resetArticleTitleColor(R.color.black_99);
                resetArticleReadTime(mArticleDetailActivity.mCurrentLevelItem, "#D2D2D2");
                resetArticleTxtColor(R.color.black_99);
                resetBtmMenuContainerBgrColor(R.color.color_353b47);
                resetTitleBarArticleTitleColor(R.color.color_d1);
                resetToolbarBgColor(R.color.color_2c2e33);
                resetSettingIcon(R.drawable.icon_setting_night);
                view_dim.setBackgroundResource(R.drawable.shape_shade_night);
                break;
        }
        // Runs after the theme branch so the answer icon picks its night or day variant for the
        // style just saved.
        resetDoneIcon();
    }

    /**
     * Dark themes give the editor-note count badge the dark menu colour; every other theme uses
     * the same green as the bottom menu.
     */
    public void resetEssayNumBgColor(){
        if (isBlackBg()){
            mEssayNumView.setBackgroundColor(mArticleDetailActivity.getColor_(R.color.color_353b47));
        }else {
            mEssayNumView.setBackgroundColor(mArticleDetailActivity.getColor_(R.color.green_9c));
        }
    }

    private void resetSettingIcon(@DrawableRes int tag) {
        ibtn_article_setting.setImageResource(tag);
    }

    /*背景色*/
    private void resetArticleBgColor(int tag) {
        // Eye-protection mode wins over the theme: the panel gets the fixed eye colour and the
        // passed colour resource is ignored.
        boolean isEye = FJReaderCache.getPrefEyeMode();
        mSlidingUpPanelLayout.setBackgroundColor(isEye ? ContextCompat.getColor(mArticleDetailActivity.getContext(), R.color.green_c7) : ContextCompat.getColor(mContext, tag));
    }

    /*话题颜色*/
    private void resetTopicTitleColor(@ColorRes int tag) {
        mTopicTitleView.setTextColor(mArticleDetailActivity.getColor_(tag));
    }

    /*文章标题颜色*/
    private void resetArticleTitleColor(@ColorRes int tag) {
        mArticleTitleView.setTextColor(mArticleDetailActivity.getColor_(tag));
    }

    /*文章内容颜色*/
    private void resetArticleTxtColor(@ColorRes int tag) {
        mArticleDetailActivity.getFenJRichTextView().setTextColor(mArticleDetailActivity.getColor_(tag));
    }

    /*重置完成状态图标*/
    private void resetDoneIcon() {
        boolean isNotNull = isHaveQuestion();
        int isImgId = R.drawable.icon_answer_done;
        // With questions: light theme shows the white undone icon until the level is completed,
        // then the plain done icon; dark theme switches between the undone and done night icons.
        if (isNotNull) {
            boolean isComplete = isBlackBg();
            if (!isComplete) {
                if (!mArticleDetailActivity.mCurrentLevelItem.isCompleted()) {
                    isImgId = R.drawable.icon_answer_undone_white;
                }
            } else {
                if (!mArticleDetailActivity.mCurrentLevelItem.isCompleted()) {
                    isImgId = R.drawable.icon_answer_undone_night;
                } else {
                    isImgId = R.drawable.icon_answer_done_night;
                }
            }
        } else {
            // Without questions the button always reads as done, using the night variant on a dark
            // theme.
            if (isBlackBg()) isImgId = R.drawable.icon_answer_done_night;
        }
        mOpenQuestionBtn.setImageResource(isImgId);
    }

    /**
     * Reveals the header actions once content is ready; the play button's visibility follows the
     * activity's isHideAudio, while follow and share are always shown.
     */
    public void showFunctionView() {
        if (mArticleDetailActivity.isHideAudio()) {
            mIbtnHeadPlayVideo.setVisibility(View.VISIBLE);
        } else {
            mIbtnHeadPlayVideo.setVisibility(View.GONE);
        }
        mIbtnHeadFollow.setVisibility(View.VISIBLE);
        mIbtnHeadShare.setVisibility(View.VISIBLE);
    }

    /**
     * Wires every click, scroll and panel listener; views must already be bound by initView.
     */
    public void initListeners() {
        bt_bg_unchain_vip.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Opens the payment web page through the activity's route launcher, passing the URL
            // under the key the web page reads.
            bundle.putString("Web_Url", ConstantConfig.PAY_HOST_URL);
            mArticleDetailActivity.launchActivity("/app/web/page", bundle);
        });
        mIbtnHeadPlayVideo.setOnClickListener(v -> {
            if (ObjectUtils.isNotEmpty(mListenerHelper)) {
                mListenerHelper.playArticleAudio();
            }
        });

        AppBarLayout appbar = findView(R.id.appbar_layout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        // The cast assumes the app bar's behaviour in the layout is this over-scroll type; a null
        // behaviour is tolerated by the check below.
        AppBarLayoutOverScrollViewBehavior behavior = (AppBarLayoutOverScrollViewBehavior) layoutParams.getBehavior();
        if (ObjectUtils.isNotEmpty(behavior)) {
            behavior.setOnProgressChangeListener(new AppBarLayoutOverScrollViewBehavior.onProgressChangeListener() {
                @Override
                public void onProgressChange(float progress, boolean isEnough) {
                    if (ObjectUtils.isNotEmpty(mListenerHelper)) {
                        // Forwards pull-down progress on the header picture to the listener, which
                        // decides what a long enough pull does.
                        mListenerHelper.pullOperation(progress, isEnough);
                    }
                }

                @Override
                public void onProgressEnding(boolean isEnough) {

                }
            });
        }

        // The offset is zero when the app bar is fully expanded and negative while collapsing, so
        // alpha runs from 0 to 1; for a scroll range of 300 and offset -150, alpha is 0.5 and the
        // middle state is used.
        appbar.addOnOffsetChangedListener((appBarLayout, i) -> {
            float alpha = Math.abs((float) i) / appBarLayout.getTotalScrollRange();
            if (mHeadArticleTitleView != null) {
                mHeadArticleTitleView.setAlpha(alpha);
                // At the two ends the back button is forced fully opaque and the header switches
                // to its expanded or collapsed look; in between the back button fades with the
                // title.
                if (alpha == 0) {
                    groupChange(1.0f, STATE_SHOW);
                } else if (alpha == 1) {
                    groupChange(1.0f, STATE_HIDE);
                } else {
                    groupChange(alpha, STATE_MIDDLE);
                }
            }
        });

        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Hiding the sliding panel brings back the bottom menu that opening a question
                // hid; collapse and expand are handed to the listener.
                if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    ByeBurgerBehavior.from(mBtmMenuContainer).show();
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    /**
                     * 收起
                     */
                    if (ObjectUtils.isNotEmpty(mListenerHelper)) {
                        mListenerHelper.collapsed();
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    /**
                     * 展开
                     */
                    if (ObjectUtils.isNotEmpty(mListenerHelper)) {
                        mListenerHelper.expanded();
                    }
                }
            }
        });

        if (ObjectUtils.isNotEmpty(mListenerHelper)) {
            // Lets the listener react to moves inside the sliding panel's article area.
            mSlidingUpPanelLayout.setListenerMove(mListenerHelper.getMachineReadingListener());
        }
        mNestedScrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            long time = System.currentTimeMillis();
            // Reports each scroll with the current time so the activity can track reading
            // activity.
            mArticleDetailActivity.scrollChange(time);

            // Bottom is reached when scrollY covers the child's height minus the viewport; with a
            // 2000px child and an 800px viewport, any scrollY of 1200 or more counts.
            if (scrollY >= (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                // Marks bottom reached on both the activity and the panel and forces the bottom
                // menu visible even if scrolling had hidden it.
                scrollBottom();
                /**
                 * 显示
                 */
                ByeBurgerBehavior behavior1 = ByeBurgerBehavior.from(mBtmMenuContainer);
                if (ObjectUtils.isNotEmpty(behavior1)) {
                    behavior1.show();
                }
            } else {
                unScrollBottom();
            }
        });

        mTopicTitleView.setOnClickListener(v -> {
            // Only a positive topic id opens the topic page; articles without a topic ignore the
            // tap.
            if (mArticleDetailActivity.getDataArticle().getSummaryTopicId() > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("Topic_Id", mArticleDetailActivity.getDataArticle().getSummaryTopicId());
                mArticleDetailActivity.launchActivity("/app/article/topic/detail", bundle);
            }
        });

        mSwitchLevelBtn.setOnClickListener(v -> mArticleDetailActivity.showSwitchLevelDialog());
        ibtn_article_setting.setOnClickListener(v -> mArticleDetailActivity.showArticleSetting());

        mOpenQuestionBtn.setOnClickListener(v -> {
            // With questions, the bottom menu is hidden, the answer view is prepared for the
            // current level and the panel is collapsed into view; without questions a hint toast
            // appears instead.
            if (isHaveQuestion()) {
                ByeBurgerBehavior.from(mBtmMenuContainer).hide();
                mArticleDetailActivity.handleAnswer(mArticleDetailActivity.mCurrentLevelItem, false);
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                // The hint layout and its corner depend on whether the editor-note layout is
                // shown, so the toast lines up with the button's position in the bar.
                if (mEssayCommentLayout.getVisibility() == View.GONE) {
                    ToastUtils.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    ToastUtils.showCustomShort(R.layout.layout_no_question_dialog_right);
                } else {
                    ToastUtils.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    ToastUtils.showCustomShort(R.layout.layout_no_question_dialog);
                }
            }
        });

        mIbtnHeadShare.setOnClickListener(v -> {
            ArticleDetailData articleDetailData = mArticleDetailActivity.getDataArticle();
            LevelItem levelItem = mArticleDetailActivity.getDataLevel();
            // Nothing to share until the article has loaded.
            if (ObjectUtils.isEmpty(articleDetailData)) {
                return;
            }

            //根据vip
            if (articleDetailData.isVip()) {
                showShareVipArticle(articleDetailData, levelItem);
            } else {
                showShareArticle(articleDetailData);
            }
        });

        mArticleInformalEssay.setOnClickListener(v -> {
            // Opens the editor-note comments for this article and level; the level id is sent as
            // the activity currently holds it.
            if (ObjectUtils.isNotEmpty(mArticleDetailActivity.mArticleId)) {
                Bundle bundle = new Bundle();
                bundle.putInt("Article_Essay_Id", mArticleDetailActivity.mArticleId);
                bundle.putInt("Article_Level_Id", mArticleDetailActivity.mCurrentLevelId);
                mArticleDetailActivity.launchActivity("/app/article/detail/informalEssayComment", bundle);
            }
        });

        mBackLayout.setOnClickListener(v -> mArticleDetailActivity.finish());
    }

    private void showNotifacitionUseMobileNet() {
        TipMessageDialog.Builder builder = new TipMessageDialog.Builder(mContext);
        builder.setTitle("正在使用非wifi网络播放，指读将产生流量费用");
        builder.setButtonTextAndListener("流量播放", "关闭", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {

            }

            @Override
            public void onNegativeBtnClick() {

            }
        });
        builder.createTipPopToShow(true);
    }

    /**
     * Sets the activity's bottom-reached flag, which nothing in this class clears again, and tells
     * the panel so it can allow its own sliding.
     */
    private void scrollBottom() {
        mArticleDetailActivity.mIsScrollBottom = true;
        mSlidingUpPanelLayout.setScrollBottom(true);
    }

    /**
     * Clears only the panel's flag; the activity flag keeps recording that the bottom was reached
     * once.
     */
    private void unScrollBottom() {
        mSlidingUpPanelLayout.setScrollBottom(false);
    }

    /**
     * Copies each marker pen field from the response into a new widget model one-to-one; the
     * response must be non-null.
     */
    public ArticleDetailMarkerPen getArticleDetailMarkerPenFromMarkerPenRsp(MarkerPenRsp markerPenRsps) {
        ArticleDetailMarkerPen detailMarkerPen = new ArticleDetailMarkerPen();
        detailMarkerPen.setCreatedTime(markerPenRsps.getCreatedTime());
        detailMarkerPen.setLevelId(markerPenRsps.getLevelId());
        detailMarkerPen.setMarkColor(markerPenRsps.getMarkColor());
        detailMarkerPen.setMarkContent(markerPenRsps.getMarkContent());
        detailMarkerPen.setMarkDesc(markerPenRsps.getMarkDesc());
        detailMarkerPen.setMarkStartPosition(markerPenRsps.getMarkStartPosition());
        detailMarkerPen.setMarkEndPosition(markerPenRsps.getMarkEndPosition());
        detailMarkerPen.setSummaryId(markerPenRsps.getSummaryId());
        detailMarkerPen.setMarkId(markerPenRsps.getMarkId());
        return detailMarkerPen;
    }

    /*判断是否显示标记引导弹窗*/
    public void isShowGuideMarkPopWindow(Activity activity) {
        // Guide state lives in the user profile store under a per-guide key; an empty value means
        // the guide has not been shown.
        UserProfileDao dao = AbsApplication.getInstance().getDaoManager().getUserProfileDao();
        String values = dao.getValue(UserGuideConstant.getGuideKey("mark_is_guide"));
        //如果没有key表示没有引导过
        if (!ObjectUtils.isNotEmpty(values)) {
            // Only users with the student role see the marker guide.
            if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_STUDENT) {
                // Waits 200 ms before inflating so the bottom menu has been laid out and can act
                // as the popup anchor.
                mBtmMenuContainer.postDelayed(() -> {
                    View markView = View.inflate(mArticleDetailActivity, R.layout.layout_guide_mark_pop, null);
                    GuideParentPopWindow mGuideMarkPopWindow = new GuideParentPopWindow(mArticleDetailActivity, markView);
                    // Skips showing if the activity began finishing during the delay; any touch on
                    // the popup then dismisses it.
                    if (!activity.isFinishing()) {
                        mGuideMarkPopWindow.showAtLocation(mBtmMenuContainer, Gravity.CENTER, 0, 0);
                    }
                    mGuideMarkPopWindow.setTouchInterceptor((view, event) -> {
                        mGuideMarkPopWindow.dismiss();
                        return true;
                    });
                    mGuideMarkPopWindow.adaptHasNaigationBarPhones(activity);
                }, 200);
                // The key is written as soon as the delay is scheduled, not when the popup
                // appears, so the guide is attempted only once even if it never got shown.
                dao.insertKey(UserGuideConstant.getGuideKey("mark_is_guide"), "1");
            }
        }
    }

    private void showShareArticle(ArticleDetailData articleDetailData) {
        // Needs both the article and a selected level, because the link and text come from the
        // level.
        if (ObjectUtils.isEmpty(articleDetailData) || ObjectUtils.isEmpty(mArticleDetailActivity.getDataLevel())) {
            return;
        }
        ShareItem shareEntity = new ShareItem();
        // The share link carries the article's summary id and the current level id as query
        // parameters on the share host page.
        shareEntity.setShareUrl(ConstantConfig.SHARE_HOST_URL + "article-details.html?summaryId=" + articleDetailData.getSummaryId() + "&levelId=" + mArticleDetailActivity.getDataLevel().getLevelId());
        shareEntity.setShareImgUrl(articleDetailData.getSummaryPictureUrl());
        shareEntity.setShareTitle(mArticleDetailActivity.getDataLevel().getLevelTitle());
        String levelContent = mArticleDetailActivity.getDataLevel().getLevelContent();
        //设置分享的内容,如果内容过多，则截断。
        if (levelContent.length() > 20) {
            levelContent = levelContent.substring(0, 20);
            shareEntity.setShareContent(levelContent);
        } else {
            shareEntity.setShareContent(levelContent);
        }
        ShareUtils.getShareInstance(mContext).shareNormalUrlBySharePop(shareEntity, mIbtnHeadShare, mArticleDetailActivity);
    }

    private void showShareVipArticle(ArticleDetailData articleDetailData, LevelItem levelItem) {
        //如果滑动popWindow正在显示
        if (ObjectUtils.isNotEmpty(popupSwitchLevel) && popupSwitchLevel.isShowing()) {
            return;
        }
        // The dismiss callback restores the window alpha to 1.0, undoing the dimming applied when
        // the popup was shown.
        popupSwitchLevel = new PopShareVipArt(mArticleDetailActivity.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, articleDetailData, levelItem, () -> {
            WindowManager.LayoutParams attributes = mArticleDetailActivity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            mArticleDetailActivity.getWindow().setAttributes(attributes);
        });
        View view = mArticleDetailActivity.getWindow().getDecorView();
        // Posting to the decor view delays showing until the window can host the popup, then dims
        // the rest of the screen to 0.6.
        view.post(() -> {
            //显示弹窗，设置显示的位置,并设置窗口背景色透明
            popupSwitchLevel.showAtLocation(view, Gravity.CENTER, 0, 0);
            mArticleDetailActivity.backgroundAlpha(0.6f);

        });
    }

    /**
     * 处理非中文vip，解锁vip文章，段落折叠
     *
     * @param data
     */
    private void resetUnVIPLevelList(ArticleDetailData data) {
        //如果是vip文章，加载原来数据处理折叠
        if (data.isVip() && !data.isChineseVIP()) {
            List<LevelItem> levels = data.getLevelList();
            // The level items are changed in place before setArticleData stores them, so the
            // activity, the level dialog and the listener all see the folded text.
            for (LevelItem item : levels) {
                String content = item.getLevelContent();
                item.setLevelContent(content.substring(0, content.length() / 2) + "... ...");
            }
            showUnchainVIP();
        }
    }

    /**
     * Requests the article by id and routes the result back into the screen; the request is tied
     * to the activity's disposable container.
     */
    public void requestArticleData(int articleId) {
        NetController<ArticleDetailData> netController = new NetController<ArticleDetailData>(mArticleDetailActivity.getDisposable()) {
            @Override
            public void success(Response<ArticleDetailData> response) {
                // A response that arrives after the activity is destroyed is dropped so no views
                // of a dead screen are touched.
                if (ObjectUtils.isEmpty(mArticleDetailActivity) || mArticleDetailActivity.isDestroyed()) {
                    return;
                }
                findView(R.id.rl_article_loading).setVisibility(View.GONE);

                ArticleDetailData data = response.getData();
                if (ObjectUtils.isNotEmpty(data)) {
                    resetUnVIPLevelList(data);//如果是vip文章，加载原来数据处理折叠
                }

                // setArticleData also handles null data, but the listener is only told about a
                // load that actually returned an article.
                LevelItem levelItem = setArticleData(data);
                if (ObjectUtils.isNotEmpty(mListenerHelper) && ObjectUtils.isNotEmpty(data)) {
                    mListenerHelper.loadArticleContentComplete(data, levelItem);
                }
            }

            @Override
            public void failure(Throwable e) {
                LogUtils.e("加载文章详情", e.getMessage());
                // On failure the loading cover and spinner are cleared, share stays reachable, and
                // the error message is shown in the tip view.
                findView(R.id.rl_article_loading).setVisibility(View.GONE);
                mHeadProgressBar.stopSpinning();
                mIbtnHeadShare.setVisibility(View.VISIBLE);
                mTipView.show(e.getMessage());
            }
        };
        netController.request(CommonApi.getService().detailArticle(articleId));
    }

    /**
     * 请求文章数据完成回调
     *
     * @param data
     */
    private LevelItem setArticleData(ArticleDetailData data) {
        // Stores the data first so getDataArticle calls below, including the one inside
        // setTopicView, see this article; with null data only the spinner stops and the previously
        // selected level is returned.
        mArticleDetailActivity.setDataArticle(data);
        mHeadProgressBar.stopSpinning();
        if (ObjectUtils.isNotEmpty(data)) {
            mIbtnHeadShare.setVisibility(View.VISIBLE);
            ImageLoader.newInstance().loadImage(mZoomImageView, data.getSummaryPictureUrl(), R.drawable.bg_feed);
            setTopicView(data);

            List<LevelItem> levels = data.getLevelList();
            // A pending level id from the launching screen overrides the list's own selection,
            // then is reset to -1 so later reloads keep whatever the list marks.
            if (ObjectUtils.isNotEmpty(mArticleDetailActivity.mCurrentLevelId)) {
                for (LevelItem item : levels) {
                    item.setSelected(item.getLevelId() == mArticleDetailActivity.mCurrentLevelId);
                }
                //重置
                mArticleDetailActivity.mCurrentLevelId = -1;
            }
            // Finds the first selected level and makes it current; the list must hold at least one
            // level.
            int position = 0;
            for (int i = 0; i < levels.size(); i++) {
                LevelItem item = levels.get(i);
                if (item.isSelected()) {
                    mArticleDetailActivity.setDataLevel(item);
                    position = i;
                    break;
                }
            }
            // Position 0 covers both a selected first level and no selection at all; either way
            // the first level becomes current and is marked selected.
            if (position == 0) {
                mArticleDetailActivity.setDataLevel(levels.get(0));
                mArticleDetailActivity.getDataLevel().setSelected(true);
            }
            //初始化dialog
            mArticleDetailActivity.initSwitchLevelDialog(levels);
        }
        return mArticleDetailActivity.getDataLevel();
    }

    /**
     * 阅读时间
     *
     * @param mCurrentLevelItem
     */
    private void resetArticleReadTime(LevelItem mCurrentLevelItem, String size) {

        String str = "全文 " + mCurrentLevelItem.getLevelTotalWords() + " 字  阅读需要大约 " + mCurrentLevelItem.getLevelReadTime() + " 分钟";

        String total = mCurrentLevelItem.getLevelTotalWords() + "";
        String timer = mCurrentLevelItem.getLevelReadTime() + "";

        SpannableString spannableString = new SpannableString(str);
        // "全文 " is three characters, so the word count starts at index 3; for 1200 words the span
        // covers indices 3 to 7.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 3, 3 + total.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(size)), 3,
                3 + total.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text between the two numbers, " 字  阅读需要大约 ", is 11 characters, so with 1200 words
        // and 5 minutes the time span covers indices 18 to 19.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 3 + total.length() + 11, 3 + total.length() + 11 + timer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(size)), 3 + total.length() + 11, 3 + total.length() + 11 + timer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvHeadArticleAudioTime.setText(spannableString);
    }

    /**
     * set topic view visibility
     */
    public void setTopicView(ArticleDetailData mDataArticle) {
        if (ObjectUtils.isNotEmpty(mDataArticle)) {
            if (ObjectUtils.isNotEmpty(mDataArticle.getSummaryTopicTitle())
                    && mDataArticle.getSummaryTopicId() > 0) {
                mTopicContainer.setVisibility(View.VISIBLE);
                mTopicTitleView.setText(String.format(mArticleDetailActivity.getString(R.string.topic), mArticleDetailActivity.getDataArticle().getSummaryTopicTitle()));
            } else {
                mTopicContainer.setVisibility(View.GONE);
            }
        } else {
            mTopicContainer.setVisibility(View.GONE);
        }
    }

    private void resetToolbarBgColor(@ColorRes int color) {
        toolbarView.setBackgroundColor(mArticleDetailActivity.getColor_(color));
    }

    private void resetTitleBarArticleTitleColor(@ColorRes int color) {
        mHeadArticleTitleView.setTextColor(mArticleDetailActivity.getColor_(color));
    }

    private void resetBtmMenuContainerBgrColor(@ColorRes int color) {
        mBtmMenuContainer.setBackgroundColor(mArticleDetailActivity.getColor_(color));
    }

    public LinearLayout getBtmMenuContainer() {
        return mBtmMenuContainer;
    }

    //透明渐变
    private void groupChange(float alpha, int state) {
        // Recorded so later follow-state updates can match this header look.
        mState = state;
        mHeadBackBtn.setAlpha(alpha);
        switch (state) {
            case STATE_MIDDLE:
                if (isBlackBg()) {
                    resetBackResId(R.drawable.nav_icon_back_gray);
                    resetBtnHeadShare(R.drawable.ic_share_gray);
                } else {
                    resetBtnHeadShare(R.drawable.ic_share_black);
                    resetBackResId(R.drawable.nav_icon_back_black);
                }
                mIbtnHeadFollow.setImageResource(getFollowIconOfTitle());
                break;
            case STATE_SHOW:
                // Over the picture the status bar is transparent with light-theme icons switched
                // to white, and the play button is hidden: INVISIBLE keeps its slot when audio
                // exists, GONE removes it when audio is hidden.
                mArticleDetailActivity.setImmersionBar_(R.color.trans, false, true);

                if (isBlackBg()) {
                    resetBtnHeadShare(R.drawable.ic_share_gray);
                    resetBackResId(R.drawable.nav_icon_back_gray);
                } else {
                    resetBtnHeadShare(R.drawable.ic_share_white);
                    resetBackResId(R.drawable.nav_icon_back_white);
                }
                if (mListenerHelper.isHideAudio()) {
                    mIbtnHeadPlayVideo.setVisibility(View.GONE);
                } else {
                    mIbtnHeadPlayVideo.setVisibility(View.INVISIBLE);
                }
                mIbtnHeadFollow.setImageResource(getFollowIconOfContent());
                break;
            case STATE_HIDE:
                // Collapsed header uses dark icons on light themes and shows the play button only
                // when the listener allows audio.
                mArticleDetailActivity.setImmersionBar_(R.color.trans, true, true);
                if (isBlackBg()) {
                    resetBackResId(R.drawable.nav_icon_back_gray);
                    resetBtnHeadShare(R.drawable.ic_share_gray);
                } else {
                    resetBtnHeadShare(R.drawable.ic_share_black);
                    resetBackResId(R.drawable.nav_icon_back_black);
                }
                mIbtnHeadPlayVideo.setVisibility(mListenerHelper.isHideAudio() ? View.GONE : View.VISIBLE);
                // The play/pause hint toast is shown under the toolbar's right side, 50dp down, at
                // most once.
                if (!mListenerHelper.isHideAudio() && isShowPromptPlayPauseToast) {
                    isShowPromptPlayPauseToast = false;
                    ToastUtils.setGravity(Gravity.TOP | Gravity.RIGHT, 0, mArticleDetailActivity.dp2px(50));
                    ToastUtils.showCustomShort(R.layout.toast_play_and_pause_view);
                }

                mIbtnHeadFollow.setImageResource(getFollowIconOfTitle());
                break;
        }
    }

    private void resetBackResId(@DrawableRes int res) {
        mHeadBackBtn.setImageResource(res);
    }

    private void resetBtnHeadShare(@DrawableRes int res) {
        mIbtnHeadShare.setImageResource(res);
    }

    /**
     * Visibility follows the listener's isHideFollow flag.
     */
    private void setFollowView(View view) {
        if (mListenerHelper.isHideFollow()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    //内容区域爱心
    private int getFollowIconOfContent() {
        int texRes = isBlackBg() ? R.drawable.nav_icon_shouc_dft_gray : R.drawable.nav_icon_shouc_dft_white;
        if (!ObjectUtils.isEmpty(mArticleDetailActivity.getDataArticle()) && mArticleDetailActivity.mCurrentLevelItem.isCollectFlag()) {
            texRes = R.drawable.nav_icon_shouc_sld;
        }
        return texRes;
    }

    //title区域爱心
    private int getFollowIconOfTitle() {
        int texRes = isBlackBg() ? R.drawable.nav_icon_shouc_dft_gray : R.drawable.nav_icon_shouc_dft_black;
        if (!ObjectUtils.isEmpty(mArticleDetailActivity.getDataArticle()) && mArticleDetailActivity.mCurrentLevelItem.isCollectFlag()) {
            texRes = R.drawable.nav_icon_shouc_sld;
        }
        return texRes;
    }

    public void setPlayViewTitle(int res) {
        mIbtnHeadPlayVideo.setImageResource(res);
    }

    /**
     * A checked state always shows the selected heart; an unchecked one uses the icon for the last
     * recorded header state, black only when collapsed on a light theme, white for expanded or
     * middle.
     */
    public void setFollowView(boolean ischeck) {
        int res = R.drawable.nav_icon_shouc_dft_gray;
        if (ischeck) {
            res = R.drawable.nav_icon_shouc_sld;
        } else {
            if (mState == STATE_HIDE) {
                if (isBlackBg()) {
                    res = R.drawable.nav_icon_shouc_dft_gray;
                } else {
                    res = R.drawable.nav_icon_shouc_dft_black;
                }
            } else {
                if (isBlackBg()) {
                    res = R.drawable.nav_icon_shouc_dft_gray;
                } else {
                    res = R.drawable.nav_icon_shouc_dft_white;
                }
            }
        }
        mIbtnHeadFollow.setImageResource(res);
    }

    public CoordinatorLayout getConstraintContainerLayout() {
        return constraint_container_layout;
    }

    public Toolbar getToolbarView() {
        return toolbarView;
    }

    public AppCompatImageButton getHeadFollowImgView() {
        return mIbtnHeadFollow;
    }

    /**
     * Feature callbacks the host screen supplies; the helper calls them on user actions, panel
     * changes and data load, and asks them whether audio and follow are hidden.
     */
    public interface ListenerHelper {

        void playArticleAudio();

        void collapsed();

        void expanded();

        void pullOperation(float progress, boolean isEnough);

        boolean isHideAudio();

        boolean isHideFollow();

        /**
         * Called once article data has loaded, with the level that setArticleData made current.
         */
        void loadArticleContentComplete(ArticleDetailData data, LevelItem item);

        /**
         * 监听展开所在文章区域的动作
         *
         * @return
         */
        CustomSlidingUpPanelLayout.ListenerMove getMachineReadingListener();
    }

    public AppCompatImageView getZoomImageView() {
        return mZoomImageView;
    }

    /**
     * Persists a theme value in the shared style manager, which getSaveColorType and
     * getSaveColorValue read back.
     */
    private void saveKeyValue(String key, int value) {
        ArticleStyleManger.getInstance().saveValue(key, value);
    }

    /**
     * Returns the saved theme type, treating any negative stored value, such as no saved choice,
     * as the white theme 0.
     */
    public int getSaveColorType() {
        int color = ArticleStyleManger.getInstance().getValueByKey(ArticleStyleManger.KEY_STYLE_COLOR);
        if (color < 0) {
            return 0;
        }
        return color;
    }

    /**
     * Maps the saved theme type to its background colour; 0 is white, 1 and 2 the tinted
     * backgrounds, 3 the dark one, and any other value stays white.
     */
    public int getSaveColorValue() {
        int colorId = R.color.white;
        int color = ArticleStyleManger.getInstance().getValueByKey(ArticleStyleManger.KEY_STYLE_COLOR);
        switch (color) {
            case 0:
                colorId = R.color.white;
                break;
            case 1:
                colorId = R.color.green_c9ebc9;
                break;
            case 2:
                colorId = R.color.color_ebe6d7;
                break;
            case 3:
                colorId = R.color.black_181b21;
                break;
        }
        return colorId;
    }

    public boolean isBlackBg() {
        return ArticleStyleManger.getInstance().isBlackBg();
    }

    public boolean isWhiteBg() {
        return ArticleStyleManger.getInstance().isWhiteBg();
    }

    /**
     * True only when a current level exists and its question list is non-empty; a missing level
     * counts as no questions.
     */
    private boolean isHaveQuestion() {
        List<?> questions = ObjectUtils.isNotEmpty(mArticleDetailActivity.getDataLevel()) ? mArticleDetailActivity.getDataLevel().getQuestionItems() : null;
        return ObjectUtils.isNotEmpty(questions);
    }

    /**
     * Sets the toolbar title that fades in as the header collapses.
     */
    public void setTitleName(String value) {
        mHeadArticleTitleView.setText(value);
    }


    public void setTitleViewTxtGravity(int gravity) {
        mHeadArticleTitleView.setGravity(gravity);
    }

}
