/*
 * Runs the article detail screen on top of BaseArticleDetailActivity: it shows the loaded level,
 * times the reading, reads sentences aloud, handles marking and collecting, and shows recommended
 * articles below the text. When the base class reports a loaded article, switchLevel splits the
 * level text into sentence spans and creates the audio helper and MachineReadingListener, and only
 * then are the helper bound and timing started. TimingListener receives ticks from TimingUtils,
 * counts eye-protection time and reports valid reads. Scroll times from scrollChange feed its
 * 60-second idle check. MachineReadingListener works through the sentence queue, highlighting and
 * scrolling to each sentence as playback starts, and refills the queue once the whole article has
 * been read.
 */
package com.gallabex.youthtoutiao.article;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.util.ListUtils;
import com.bralario.common.util.TimingUtils;
import com.bralario.read.module.student.model.RefreshCollect;
import com.bralario.read.module.student.widget.AnswerResultDialog;
import com.bralario.reader.event.BehaviorData;
import com.bralario.reader.model.entity.PictureItem;
import com.bralario.reader.model.entity.req.MarkerPenReq;
import com.bralario.reader.model.entity.req.articlebean.ArticleDetailData;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.reader.model.entity.req.articlebean.OptionItem;
import com.bralario.reader.model.entity.req.articlebean.QuestionItem;
import com.bralario.reader.model.entity.rsp.AnswerResultData;
import com.bralario.reader.model.entity.rsp.ReadValidData;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.util.CheckNetStateUtils;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;
import com.bralario.widget.ArticleDetailMarkerPen;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.pop.PopupPromptSleepWindow;
import com.gallabex.youthtoutiao.APP;
import com.gallabex.youthtoutiao.CustomSlidingUpPanelLayout;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.adapter.RecommendArticleAdapter;
import com.gallabex.youthtoutiao.article.helper.ArticleAudioHelper;
import com.gallabex.youthtoutiao.article.net.controller.ArticleNetController;
import com.gallabex.youthtoutiao.article.utils.AnimationTran;
import com.gallabex.youthtoutiao.article.utils.ArticleMenu;
import com.gallabex.youthtoutiao.article.utils.AudioManger;
import com.gallabex.youthtoutiao.article.utils.MarkPen;
import com.wingsofts.byeburgernavigationview.ByeBurgerBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：文章详情界面 继承抽象类
 */
@Route(path = "/app/article/detail")
public class ArticleDetailActivity extends BaseArticleDetailActivity {
    private AppCompatImageView mImgFollowArticle,mImgMachineRead;//右侧操作按钮（收藏、朗读）

    private RelativeLayout mMachineReadLayout;//机器朗读layout

    private ArticleAudioHelper mArticleAudioHelper;
    private MarkPen mMarkPen;//重新计算标记位置
    private long mAnswerStartTime;//答题开始时间(获取阅读时长)
    private ArticleNetController mArticleNetController;//网络请求类

    /**
     * Created in the constructor and shared with mTimingUtils, so the timer and this listener live
     * and die with the activity instance.
     */
    private TimingListener mTimingListener;
    /**
     * Time in milliseconds of the last scroll, set by scrollChange; zero means no scroll has been
     * seen yet.
     */
    private long endTime;
    private TimingUtils mTimingUtils;
    /**
     * Becomes true once the server accepts a valid read, so isValidRead blocks a second report; a
     * failed request sets it back to false.
     */
    private boolean isValidRead;
    private AnimationDrawable animationDrawable;
    private MachineReadingListener mMachineReadingListener;
    /**
     * Set by the listener's start, resume, pause, error and completion callbacks; it decides
     * whether the icon shows the running animation and whether the mobile-network prompt is
     * skipped.
     */
    private boolean isPlayMachineRead;//是否正在播放
    private boolean isFlagScrollTop=true;//首次朗读时是否需要滚动到顶端
    /**
     * True while a user-selected passage is being spoken, so onCompleted clears the highlight
     * instead of moving on to the next queued sentence.
     */
    private boolean isMRead;
    /**
     * Set by contentScrollToTop so the next onStart skips its own sentence scroll and does not cut
     * across the scroll to the top.
     */
    private boolean isScrollToTop;
    private ArticleMenu mArticleMenu;
    private RecommendArticleAdapter mRecommendArticleAdapter;

    private RecyclerView mRecyclerView;
    private View view_line_bottom;
    private AppCompatTextView tv_recommend_;
    private ConstraintLayout cons_layout_bottom;

    /**
     * The timer exists from construction, before any view or article data, and is only started
     * later in loadArticleContentComplete.
     */
    public ArticleDetailActivity() {
        isValidRead = false;
        mTimingListener = new TimingListener();
        mTimingUtils =new TimingUtils(mTimingListener);
        this.isFlagScrollTop=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it already exists during any callbacks the base class
        // makes while creating; it uses the base class's mDisposable.
        mArticleNetController = new ArticleNetController(mDisposable);

        super.onCreate(savedInstanceState);
        mMarkPen = new MarkPen();
    }

    //初始化自定义view
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mImgFollowArticle = findView(R.id.img_follow_article);

        mImgMachineRead = findView(R.id.img_machine_read);
        mMachineReadLayout = findView(R.id.rl_machine_read);
        // Needs mImgMachineRead found first; at this point isPlayMachineRead is still false, so
        // this sets the idle read icon for the current theme.
        resetMachineReadViewIcon();
    }

    protected void initMarkView() {
        // Runs once per activity, because later loads find mArticleMenu already set; the menu
        // offset is the header's measured height at this moment plus 10.
        if (ObjectUtils.isEmpty(mArticleMenu)) {
            mArticleMenu = new ArticleMenu(rl_head_title_container.getMeasuredHeight() + 10, getContext(), getFenJRichTextView(), new ArticleMenu.CallBack() {
                @Override
                public void onTextMarkSelected(int start, int end, CharSequence charSequence) {//标记文本
                    // Hides the bottom menu while the marking screen opens, then turns the
                    // selection offsets into positions from MarkPen before launching.
                    ByeBurgerBehavior.from(getBtmMenuContainer()).hide();
                    // Removes U+FFFC object replacement characters so the saved mark content holds
                    // only the selected text.
                    String markContent = charSequence.toString().replace("\uFFFC", "");
                    int[] markerPenStartEndPosition = mMarkPen.recountMarkerPenStartEndPosition(mPictureItems, start, end);
                    int markStartPo = markerPenStartEndPosition[0];
                    int markEndPo = markerPenStartEndPosition[1];
                    showMakerActivity(markStartPo, markEndPo, markContent);
                }

                @Override
                public void onTextMachineReadSelected(CharSequence charSequence) {//开始朗读
                    if (ObjectUtils.isNotEmpty(charSequence)) {
                        String trim = charSequence.toString();
                        machineReadArticle(trim);
                    }
                }

                @Override
                public void onDoubleClick() {//双击收藏
                    // Double-click only collects; an article that is already collected is left as
                    // it is.
                    if (ObjectUtils.isNotEmpty(mCurrentLevelItem)) {
                        if (!mCurrentLevelItem.isCollectFlag()) {
                            startFollowAnim(mImgFollowArticle);
                        }
                    }
                }
            });
        }
    }

    //进入标记界面
    public void showMakerActivity(int markStartPo, int markEndPo, String markContent) {
        // Packs the mark into a MarkerPenReq with a fixed highlight color and starts the marking
        // screen for a result with request code 10000.
        MarkerPenReq req = new MarkerPenReq();
        req.setSummaryId(mArticleId);
        req.setLevelId(mCurrentLevelId);
        req.setMarkContent(markContent);
        req.setMarkStartPosition(markStartPo);
        req.setMarkEndPosition(markEndPo);
        req.setMarkColor("#fbfab7");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("Marker_Pen_Rsp", req);
        launchActivity("/app/article/detail/createMarkerActivity", mBundle, 10000, null);
    }

    //控件监听
    @Override
    public void initListeners() {
        super.initListeners();
        /**
         * 双击收藏
         */
        GestureDetector mGd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Like the menu double-click, this only collects, so a double tap never removes a
                // collection.
                if (ObjectUtils.isNotEmpty(mCurrentLevelItem)) {
                    if (!mCurrentLevelItem.isCollectFlag()) {
                        followArticleFun();
                    }
                }
                return super.onDoubleTap(e);
            }
        });

        //控件监听
        getZoomImageView().setOnTouchListener((v, event) -> {
            // Returning true consumes every touch on the zoom image view, so the detector sees the
            // full gesture and nothing else receives it.
            mGd.onTouchEvent(event);
            return true;
        });



        //收藏文章
        getFollowArticle().setOnClickListener(v -> {
            followArticleFun();
        });

    }

    /**
     * Toggles collection: a collected item goes straight to followArticle to remove it, otherwise
     * startFollowAnim calls followArticle to add it; followArticle's success handler flips the
     * flag based on its value then.
     */
    private void followArticleFun() {
        if(ObjectUtils.isEmpty(mCurrentLevelItem)){
            return;
        }
        if (mCurrentLevelItem.isCollectFlag()) {
            followArticle(mCurrentLevelItem.getSummaryId(), mCurrentLevelItem.getCollectId(), mCurrentLevelItem.getLevelId());
        } else {
            startFollowAnim(mImgFollowArticle);
        }
    }

    @Override
    public void loadArticleContentComplete(ArticleDetailData paramsData, LevelItem paramsLevel) {
        // Must run first: switchLevel calls initMachineRead, which creates mArticleAudioHelper, so
        // bindServer below finds a helper.
        switchLevel(paramsLevel, false);
        setEssayNum(paramsData.getSummaryEssayCount());

        mArticleDetailHelper.isShowGuideMarkPopWindow(this);
        mArticleDetailHelper.setTitleViewTxtGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        showFunctionView();

        // With recommendations the bottom list is shown and themed; without them the rich text
        // gets a 46dp bottom padding and keeps its other paddings.
        if(ObjectUtils.isNotEmpty(paramsLevel.getArticleList())){
            showArticleBottomLayout();
            resetRecommendLayout(mArticleDetailHelper.getSaveColorValue());
        }else{
            int paddingLeft = mFenJRichContentViewUtils.mRichContentView.getPaddingLeft();
            int paddingTop = mFenJRichContentViewUtils.mRichContentView.getPaddingTop();
            int paddingRight = mFenJRichContentViewUtils.mRichContentView.getPaddingRight();//没有推荐布局时  底部留出46dp
            mFenJRichContentViewUtils.mRichContentView.setPadding(paddingLeft,paddingTop,paddingRight,dp2px(46));
        }
        mArticleAudioHelper.bindServer(paramsLevel);
        // Reading time starts counting only here, and mAnswerStartTime turns non-zero, which
        // onDestroy checks before reporting behavior.
        mTimingUtils.startCountTime();
        mAnswerStartTime = System.currentTimeMillis();

        initMarkView();
        // Broadcasts the loaded article data on the default EventBus to any subscribers.
        EventBus.getDefault().post(paramsData);
    }

    private void setEssayNum(int count) {
        // Counts from 1 to 9999 are shown as is; 10000 and above show the fixed label.
        if (count <= 0) {
            // Zero and negative counts hide the badge, for example -3 or 0.
            getEssayNumView().setVisibility(View.GONE);
        }else if(count < 10000){
            getEssayNumView().setVisibility(View.VISIBLE);
            getEssayNumView().setText(count + "");
        } else {
            getEssayNumView().setVisibility(View.VISIBLE);
            getEssayNumView().setText("1w+");
        }
        // Runs in every branch, so the badge background follows the theme even when the badge is
        // hidden.
        mArticleDetailHelper.resetEssayNumBgColor();
    }

    //朗读
    private void initMachineRead(String levelContent) {
        // Normalizes line breaks before splitting, so sentence offsets count each break as one
        // character.
        if (!mMachineReadLayout.isShown()) {
            mMachineReadLayout.setVisibility(View.VISIBLE);
        }
        String s = replaceRN(levelContent);
        List<ArticleDetailMarkerPen> allSentence;
        // Only a category name exactly equal to "English" splits on periods; every other category
        // splits on the full-width Chinese full stop.
        if (getDataArticle().getCategoryName().compareTo("English") == 0) {
            allSentence = getAllSentenceEnglish(s);
        } else {
            allSentence = getAllSentence(s);
        }

        // The first call creates the listener and the audio helper; later level switches only
        // replace the sentence queue, which also clears the current sentence.
        if (ObjectUtils.isEmpty(mArticleAudioHelper)) {
            mMachineReadingListener = new MachineReadingListener(allSentence);
            mArticleAudioHelper = new ArticleAudioHelper(this, mMachineReadingListener);
        } else {
            mMachineReadingListener.setList(allSentence);
        }
        mMachineReadLayout.setOnClickListener(v -> {
            // On a mobile network with the app-wide prompt flag still set, a click while idle
            // shows the data-usage dialog with type 1 instead of reading.
            if (CheckNetStateUtils.checkNetTypeIsMobile(getContext())) {//弹窗提示
                boolean b = APP.getInstance().isPrompt4G();
                if (!isPlayMachineRead && b) {
                    showNotificationUseMobileNet(1);
                    return;
                }
            }
            startMachineReading();
        });
    }




    private void startMachineReading() {
        // Only the first reading scrolls the content to the top; isFlagScrollTop then stays false
        // for the rest of this activity.
        if (isFlagScrollTop) {
            contentScrollToTop();
            isFlagScrollTop = false;
        }
        // Clearing isMRead marks this as sequential reading, so onCompleted will move on to the
        // next sentence.
        isMRead = false;
        mMachineReadingListener.startMachineReading();//朗读文章
        // Throttles the read button for 2000 after each start so repeated taps do not restart
        // playback.
        ViewClickUtils.setViewDelaySecondsClickAble(mMachineReadLayout, 2000);
    }
    //调用播放关闭流量提示dialog
    public void showNotificationUseMobileNet(int playingType) {
        TipMessageDialog.Builder mBuilder = new TipMessageDialog.Builder(getContext());
        mBuilder.setTitle("正在使用非wifi网络播放，指读将产生流量费用");
        mBuilder.setButtonTextAndListener("流量播放", "关闭", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                // Type 1 starts sentence reading and type 2 toggles audio playback; any other
                // value does nothing, but the prompt flag is still cleared.
                switch (playingType) {
                    case 1:
                        startMachineReading();
                        break;
                    case 2:
                        mArticleAudioHelper.onPlayToggleAction();
                        break;
                }
                // Clears the app-wide flag, so later mobile-network plays in this app run skip the
                // dialog.
                APP.getInstance().setPrompt4G(false);
            }

            @Override
            public void onNegativeBtnClick() {

            }
        });
        mBuilder.createTipPopToShow(true);//显示dialog
    }


    private List<ArticleDetailMarkerPen> getAllSentence(String content) {//将每句话的信息加入到集合
        List<ArticleDetailMarkerPen> mList = new ArrayList<>();
        // Each piece gets a span from the running offset to offset plus length plus one for the
        // full stop, capped at the content length. For "ab。cd" (length 5): "ab" gets 0 to 3, "cd"
        // gets 3 to 6, capped to 5. String.split drops trailing empty pieces, so "ab。" gives a
        // single span 0 to 3.
        String[] split = content.split("。");
        List<String> stringList = new ArrayList<String>(Arrays.asList(split));
        int mMarkStartPosition = 0;

        for (int i = 0; i < stringList.size(); i++) {
            String item = stringList.get(i);
            ArticleDetailMarkerPen markerPen = new ArticleDetailMarkerPen();
            markerPen.setMarkStartPosition(mMarkStartPosition);
            mMarkStartPosition = mMarkStartPosition + item.length() + 1;//添加每句话的长度 + 1（即  。）
            if (mMarkStartPosition > content.length()) {
                mMarkStartPosition = mMarkStartPosition - 1;
            }
            markerPen.setMarkEndPosition(mMarkStartPosition);
            markerPen.setMarkContent(item);
            markerPen.setMarkColor("#00A89C");
            mList.add(markerPen);
        }
        // Hands the spans with mPictureItems to MarkPen for recounting, the same step
        // setArticleContent applies to saved marks.
        mMarkPen.recountMarkerPenStartEndPosition(mPictureItems, mList);
        return mList;
    }

    private String replaceRN(String levelContent) {
        return levelContent.replace("\r\n", "\n");//将\r\n替换为\n
    }

    private List<ArticleDetailMarkerPen> getAllSentenceEnglish(String content) {
        List<ArticleDetailMarkerPen> mList = new ArrayList<>();
        // Same offset rule as getAllSentence with a period as separator: for "Hi. Yo." (length 7),
        // "Hi" gets 0 to 3 and " Yo" gets 3 to 7, so the leading space stays in the second
        // sentence.
        String[] split = content.split("\\.");

        List<String> stringList = new ArrayList<String>(Arrays.asList(split));
        int mMarkStartPosition = 0;

        for (int i = 0; i < stringList.size(); i++) {
            String item = stringList.get(i);
            ArticleDetailMarkerPen markerPen = new ArticleDetailMarkerPen();
            markerPen.setMarkStartPosition(mMarkStartPosition);
            mMarkStartPosition = mMarkStartPosition + item.length() + 1;
            if (mMarkStartPosition > content.length()) {
                mMarkStartPosition = mMarkStartPosition - 1;
            }
            markerPen.setMarkEndPosition(mMarkStartPosition);
            markerPen.setMarkContent(item);
            markerPen.setMarkColor("#00A89C");
            mList.add(markerPen);
        }
        mMarkPen.recountMarkerPenStartEndPosition(mPictureItems, mList);
        return mList;
    }

    private AnimationDrawable startPlayMachineReadAnimation() {
        //开始播放动画
        if (mArticleDetailHelper.isBlackBg()) {
            // The cast below requires both drawables to be animation lists; the started drawable
            // is returned so the caller can stop it later.
            mImgMachineRead.setImageResource(R.drawable.animation_audio_play_night);
        } else {
            mImgMachineRead.setImageResource(R.drawable.animation_audio_play);
        }
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImgMachineRead.getDrawable();
        mAnimationDrawable.start();
        return mAnimationDrawable;
    }

    private void stopPlayAnimation(AnimationDrawable animationDrawable) {
        // A null drawable leaves the icon untouched; otherwise the icon becomes the stopped
        // "reading" icon for the theme, not the idle icon that resetMachineReadViewIcon sets.
        if (ObjectUtils.isNotEmpty(animationDrawable)) {
            animationDrawable.stop();
            if (mArticleDetailHelper.isBlackBg()) {
                mImgMachineRead.setImageResource(R.drawable.icon_machine_reading_night);
            } else {
                mImgMachineRead.setImageResource(R.drawable.icon_machine_reading);
            }
        }
    }


    private void machineReadArticle(String trim) {
        // Resets the play status before speaking the selected passage; setting isMRead afterwards
        // makes onCompleted only clear the highlight.
        mArticleAudioHelper.getAudioManger().resetPlayStatus();
        mArticleAudioHelper.getAudioManger().startSpeak(trim);
        isMRead = true;
    }

    @Override
    public void switchLevel(LevelItem paramsLevel, boolean isNeedResetSelectedOptions) {
        super.switchLevel(paramsLevel, isNeedResetSelectedOptions);
        // Speech is paused before the level changes, because the sentence queue is rebuilt from
        // the new level's text just after.
        if (ObjectUtils.isNotEmpty(mArticleAudioHelper) && ObjectUtils.isNotEmpty(mArticleAudioHelper.getAudioManger())) {
            LogUtils.i("切换文章难度");
            mArticleAudioHelper.getAudioManger().pauseSpeaking();
        }
        showFunctionView();
        initMachineRead(paramsLevel.getLevelContent());
    }

    @Override
    public void resetMachineReadViewIcon() {
        // While playing, the listener's old animation is stopped and a new one started, so a theme
        // change switches to the day or night animation.
        if (isPlayMachineRead) {
            if (ObjectUtils.isNotEmpty(mMachineReadingListener)) {
                mMachineReadingListener.stopAnimationDrawable();
            }
            startPlayMachineReadAnimation();
        } else {
            if (mArticleDetailHelper.isBlackBg()) {
                mImgMachineRead.setImageResource(R.drawable.icon_machine_read_night);
            } else {
                mImgMachineRead.setImageResource(R.drawable.icon_machine_read);
            }
        }
    }

    //点击播放音频文件
    @Override
    public void playArticleAudio() {
        mArticleAudioHelper.playArticleAudio();
    }

    @Override
    public boolean isHideAudio() {
        // Returns true until the audio helper exists, before the first article load.
        if (ObjectUtils.isNotEmpty(mArticleAudioHelper)) {
            return mArticleAudioHelper.isAudio();
        }
        return true;
    }

    private void startFollowAnim(AppCompatImageView imgFollowArticle) {
        if (ObjectUtils.isEmpty(mCurrentLevelItem)) {
            return;
        }
        //调用收藏接口
        followArticle(mCurrentLevelItem.getSummaryId(), mCurrentLevelItem.getCollectId(), mCurrentLevelItem.getLevelId());
    }


    /**
     * 收藏文章
     *
     * @param paramsSummaryId 文章id
     * @param paramsCollectId 收藏id
     * @param paramsLevelId   文章难度级别id
     */
    private void followArticle(final int paramsSummaryId, final int paramsCollectId, final int paramsLevelId) {
        mArticleNetController.followArticle(paramsSummaryId, paramsCollectId, paramsLevelId, new ArticleNetController.NetCallBackFollowArticle() {
            @Override
            public void success() {
                handlerResult(() -> {
                    // The direction comes from the flag at success time: a collected item is
                    // uncollected, otherwise it is collected with a success toast, and either way
                    // a RefreshCollect event carries the new state.
                    if (mCurrentLevelItem.isCollectFlag()) {//取消收藏
                        mCurrentLevelItem.setCollectFlag(false);
                        mArticleDetailHelper.setFollowView(false);

                        EventBus.getDefault().post(new RefreshCollect(paramsSummaryId, false, 0));
                    } else {//收藏
                        mCurrentLevelItem.setCollectFlag(true);
                        mArticleDetailHelper.setFollowView(true);
                        showFollowSuccess("收藏成功");
                        EventBus.getDefault().post(new RefreshCollect(paramsSummaryId, true, 0));
                    }
                });
                // Saved on every success, whether the item was collected or uncollected.
                UserPreferences.saveKeyCollectRefreshState(true);
            }
        });
    }

    private void showFollowSuccess(String sucMsg) {
        // Shows a centered short custom toast from toast_layout_follow with the given text.
        ToastUtils.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        View viewCustom = ToastUtils.showCustomShort(R.layout.toast_layout_follow);
        AppCompatTextView mTxtPrompt = viewCustom.findViewById(R.id.tv_prompt);
        mTxtPrompt.setText(sucMsg);
    }


    //弹窗   眼睛保护提示
    private void promptSleepView(int paramsAlarmEyeProtectTimer) {
        //获取窗口的根布局
        View decorView = getWindow().getDecorView();
        // Posting to the decor view delays the popup until the window's queued work has run, so
        // showAtLocation has an attached window; the popup is 93dp high and centered.
        decorView.post(() -> {
            int popHeight = dp2px(93);
            PopupPromptSleepWindow popupPromptSleepWindow = new PopupPromptSleepWindow(ArticleDetailActivity.this, ViewGroup.LayoutParams.WRAP_CONTENT, popHeight);
            popupPromptSleepWindow.setPromptSleep(paramsAlarmEyeProtectTimer);
            popupPromptSleepWindow.setAnimationStyle(R.style.ActivitySwitchAnimation);
            popupPromptSleepWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        });
    }

    //提示阅读量   key
    private void showPromptRead(int value) {
        // Shows the value in a long centered toast and starts the four icon animations at 500,
        // 800, 1000 and 1200 ms, so they enter one after another; the keyword line is set but
        // hidden.
        StringBuilder mValueSb = new StringBuilder();
        mValueSb.append(value);
        ToastUtils.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        View viewCustom = ToastUtils.showCustomLong(R.layout.layout_read_toast);
        AppCompatTextView mTxtReadAbility = viewCustom.findViewById(R.id.tv_read_ability);
        AppCompatTextView mTxtKeyWord = viewCustom.findViewById(R.id.tv_key_word);
        AppCompatImageView animImg1 = viewCustom.findViewById(R.id.img_1);
        AppCompatImageView animImg2 = viewCustom.findViewById(R.id.img_2);
        AppCompatImageView animImg3 = viewCustom.findViewById(R.id.img_3);
        AppCompatImageView animImg5 = viewCustom.findViewById(R.id.img_5);

        animImg1.postDelayed(() -> {
            new AnimationTran(animImg1);
        }, 500);
        animImg2.postDelayed(() -> {
            new AnimationTran(animImg2);
        }, 800);
        animImg3.postDelayed(() -> {
            new AnimationTran(animImg3);
        }, 1000);
        animImg5.postDelayed(() -> {
            new AnimationTran(animImg5);
        }, 1200);
        mTxtReadAbility.setText(mValueSb.toString());
        mTxtKeyWord.setText("凤毛菱角+2 凤毛菱角+2 凤毛菱角+2");
        mTxtKeyWord.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Resumes counting before super.onResume, and the helper is reset only if it has already
        // been created.
        mTimingUtils.keepCountTime();
        super.onResume();
        mobclickAgentOnPageStart("文章详情页");
        if (ObjectUtils.isNotEmpty(mArticleAudioHelper)) {
            mArticleAudioHelper.handlerReset();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ObjectUtils.isNotEmpty(mArticleAudioHelper)) {
            if (ObjectUtils.isNotEmpty(mArticleAudioHelper.getAudioManger())) {
                // Remove-then-post keeps exactly one progress callback queued while audio is
                // already playing when the screen returns.
                if (mArticleAudioHelper.getAudioManger().isPlaying()) {
                    mHandler.removeCallbacks(mArticleAudioHelper.getProgressCallback());
                    mHandler.post(mArticleAudioHelper.getProgressCallback());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counting stops while the screen is paused, and any visible toast is cancelled.
        mTimingUtils.stopCountTime();
        ToastUtils.cancel();
        mobclickAgentOnPageEnd("文章详情页");
    }


    @Override
    public void onStop() {
        super.onStop();
        if (ObjectUtils.isNotEmpty(mArticleAudioHelper)) {
            // Stops progress updates while the screen is not visible; onStart reposts them if
            // audio is still playing.
            mHandler.removeCallbacks(mArticleAudioHelper.getProgressCallback());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mArticleAudioHelper)) {
            mArticleAudioHelper.release();
        }
        // Behavior is reported only if an article finished loading, and it must run before
        // mTimingUtils is nulled because the report reads its duration.
        if (mAnswerStartTime > 0) {
            mTimingListener.postBehaviorDataToServer();
        }
        mTimingUtils = null;
        // With mHandler null, onPlayStatusChanged returns early for any late audio callback.
        mHandler = null;

        if(ObjectUtils.isNotEmpty(mFenJRichContentViewUtils)){
            mFenJRichContentViewUtils.clearRichContentView();
            mFenJRichContentViewUtils = null;
        }
        clearAnimation();
        if (ObjectUtils.isNotEmpty(mArticleNetController)) {
            mArticleNetController.cancelRequest();
        }
    }

    private void clearAnimation() {
        // Stops and drops both the activity's drawable and the listener, so the listener's
        // animation no longer runs after destroy.
        if (ObjectUtils.isNotEmpty(animationDrawable)) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (ObjectUtils.isNotEmpty(mMachineReadingListener)) {
            mMachineReadingListener.stopAnimationDrawable();
            mMachineReadingListener = null;
        }
    }

    private class TimingListener implements TimingUtils.CallBack {
        //距上次滑动不超过60秒时继续计时
        @Override
        public boolean isTiming() {
            // With no recorded scroll, the first check stamps the current time, so timing starts
            // as active. If the last scroll was 61 seconds ago the result is 61 and timing stops;
            // at 60 it continues.
            if (endTime <= 0) {
                endTime = System.currentTimeMillis();
            }
            long validTime = (System.currentTimeMillis() - endTime) / 1000;
            if (validTime <= 60) {
                return true;
            }
            return false;
        }

        @Override
        public void countTime() {//实时累计用于眼睛保护计时

            // Adds one to the app-wide total on each call while protection is on. With a timer of
            // 20 the prompt shows when the total reaches 1200, and the total then starts over at
            // 0; a timer of 0 or less never prompts.
            if (UserPreferences.getAlarmProtectState()) {
                int timer = UserPreferences.getAlarmEyeProtectTimer();
                int mReadArticleTotalTime = APP.getInstance().getReadArticleTotalTime();
                mReadArticleTotalTime = mReadArticleTotalTime + 1;
                APP.getInstance().setReadArticleTotalTime(mReadArticleTotalTime);
                if (timer > 0) {
                    if (mReadArticleTotalTime >= timer * 60) {
                        promptSleepView(timer);
                        APP.getInstance().setReadArticleTotalTime(0);
                    }
                }
            }
        }

        @Override
        public void setReadDuration(int duration) {
            //有效阅读
            if (isValidRead(duration)) {
                // Sends the current article, level and duration once all checks in isValidRead
                // pass.
                BehaviorData mBehaviorData = new BehaviorData(mArticleId, mCurrentLevelId, duration);
                mArticleNetController.requestReadValid(mBehaviorData, new ArticleNetController.NetCallBackReadValid() {
                    @Override
                    public void successReadValidData(ReadValidData paramsData) {
                        // The task refresh flag is saved on any success, even when the data is
                        // empty.
                        UserPreferences.saveKeyTaskRefreshState(true);
                        if (ObjectUtils.isNotEmpty(paramsData)) {
                            isValidRead = true;
                            int status = paramsData.getStatus();
                            // Status 101 with a positive value shows the read-amount toast and 102
                            // opens the level-up dialog; other statuses only mark the read as
                            // valid.
                            if (status == 101 && paramsData.getValue() > 0) {//阅读量+
                                showPromptRead(paramsData.getValue());
                            } else if (status == 102) {//升级
                                showLevelUpDialog();
                            }
                        }
                    }

                    @Override
                    public void failure() {
                        isValidRead = false;
                    }
                });
            }
        }

        /**
         * 提交阅读时长与滚动状态到服务器
         */
        public void postBehaviorDataToServer() {
            // Posts the article, level, timed duration and scroll-to-bottom state on the EventBus,
            // and only when both ids are set.
            if (ObjectUtils.isNotEmpty(mCurrentLevelId) && ObjectUtils.isNotEmpty(mArticleId)) {
                EventBus.getDefault().post(new BehaviorData(mArticleId, mCurrentLevelId,
                        mTimingUtils.getReadDuration(), mIsScrollBottom));
            }
        }

        /**
         * 判断阅读是否有效
         * 1、滑动到底部
         * 2、第一次阅读
         * 3、阅读时长达到当前难度级别的有效阅读时间
         * 4、非会员用户 或者 包含中文语文分类会员
         */
        private boolean isValidRead(int duration) {
            // All four must hold: scrolled to the bottom, not yet rewarded here, duration at least
            // the level's valid time (60 if no level), and either not VIP or a Chinese VIP.
            return mIsScrollBottom && !isValidRead && duration >= getValidReadTime() &&
                    (!mDataArticle.isVip() || mDataArticle.isChineseVIP());
        }
    }


    /**
     * 发送签到广播
     */
    private void sendBroadSignIn() {
        // setPackage keeps the broadcast inside this app's own package.
        Intent intent = new Intent("com.bralario.reader.receiver.action.sign.in");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void setArticleContent(String levelContent, List<PictureItem> pictureItems, LevelItem paramsLevel) {
        // Works on a deep copy, so recounting positions for pictures does not change the mark list
        // stored in the level.
        List<ArticleDetailMarkerPen> markList = ListUtils.deepCopySerializable(paramsLevel.getMarkList());
        mMarkPen.recountMarkerPenStartEndPosition(pictureItems, markList);
        mFenJRichContentViewUtils.setRichContent(levelContent, markList);
    }


    private int getValidReadTime() {
        if (ObjectUtils.isNotEmpty(mCurrentLevelItem)) {
            return mCurrentLevelItem.getLevelValidTime();
        } else {
            // Falls back to 60 when no level is selected.
            return 60;
        }
    }

    @Override
    protected long getReadDuration() {
        // Prefers the timer's count; if it is zero, uses wall-clock seconds since loading, e.g.
        // 90,000 ms elapsed gives 90.
        if (mTimingUtils.getReadDuration() > 0) {
            return mTimingUtils.getReadDuration();
        } else {
            return (System.currentTimeMillis() - mAnswerStartTime) / 1000;
        }
    }

    @Override
    public void scrollChange(long time) {
        // Each scroll moves the idle reference that TimingListener.isTiming measures from.
        endTime = time;
    }

    /**
     * 修改本地中答案信息
     */
    @Override
    protected void handleLevelSubmit(final LevelItem paramsLevel, HashMap<String, String> extraParams, final SparseIntArray answers, AnswerResultData answerResultData) {
        // answers maps question index to chosen option index; with {0→2, 1→0}, option 2 of
        // question 0 and option 0 of question 1 are marked chosen. Each correct one adds 1 to
        // whatever correct count answerResultData already had.
        EventBus.getDefault().post(paramsLevel);
        UserPreferences.saveKeyTaskRefreshState(true);
        for (int i = 0; i < answers.size(); i++) {//遍历问题选择选项
            int key = answers.keyAt(i);
            QuestionItem q = paramsLevel.getQuestionItems().get(key);
            OptionItem o = q.getOptionItems().get(answers.get(key));
            o.setChosen(true);
            if (o.isCorrect()) {
                answerResultData.setCorrectNum(answerResultData.getCorrectNum() + 1);
            }
        }
        mAnswerResultDialog = new AnswerResultDialog(getContext(), answerResultData);
        mAnswerResultDialog.setResultListener(new AnswerResultDialog.ResultAnswerListener() {
            @Override
            public void onReview() {
                // Reviewing marks the level completed and redraws it with selected options reset;
                // status 102 from the submit result also opens the level-up dialog.
                paramsLevel.setCompleted(true);
                switchLevel(paramsLevel, true);
                if (answerResultData.getStatus() == 102) {//升级
                    showLevelUpDialog();
                }
            }

            @Override
            public void onVibrator() {
                vibrator();//震动
            }
        });
        mAnswerResultDialog.create();
        mAnswerResultDialog.show();
    }

    //文本滚动至顶部
    private void scrollReadContentToTop(TextView mArticleContent, int markStartPo, int markEndPo) {
        // Scrolls the container to the bottom y of the line holding the sentence start, measured
        // inside the text view; the fling(0) call runs first to halt a fling in progress.
        int textViewSelectionBottomY = getTextViewSelectionBottomY(mArticleContent, markStartPo);
        getNestedScrollContainer().fling(0);//停止惯性滑动
        getNestedScrollContainer().smoothScrollTo(0, textViewSelectionBottomY);
    }

    private int getTextViewSelectionBottomY(TextView textView, int textPosition) {
        Layout layout = textView.getLayout();

        Rect rect = new Rect();
        // Maps the character offset to its line, then reads that line's bounds from the layout.
        int lineNumber = layout.getLineForOffset(textPosition);
        layout.getLineBounds(lineNumber, rect);

        int bottomY = rect.bottom;

        return bottomY;
    }

    private void contentScrollToTop() {
        int titleBottomY = getToolbar().getBottom();
        // Target y is the container's top plus 15dp minus the toolbar's bottom. For example, with
        // top 300, 15dp as 45 and toolbar bottom 200, it scrolls to 145.
        int contentTopY = getNestedScrollContainer().getTop() + dp2px(15) - titleBottomY;
        getNestedScrollContainer().fling(0);//停止惯性滑动
        getNestedScrollContainer().smoothScrollTo(0, contentTopY);
        // Tells the first onStart to skip its sentence scroll so the two scrolls do not compete.
        isScrollToTop = true;

    }
    @Override
    public void resetAudioPlayView() {
        if (ObjectUtils.isNotEmpty(mArticleAudioHelper)) {
            mArticleAudioHelper.resetAudioPlayView();
        }
    }

    public boolean isBlackBg() {
        return mArticleDetailHelper.isBlackBg();
    }

    public boolean isWhiteBg() {
        return mArticleDetailHelper.isWhiteBg();
    }

    @Override
    public CustomSlidingUpPanelLayout.ListenerMove getMachineReadingListener() {
        // Returns no move listener, and pullOperation below ignores panel slides.
        return null;
    }

    @Override
    public void pullOperation(float slideOffset, boolean isExpanded) {

    }
    @Override
    public boolean isHideFollow() {
        // The collect button is always shown on this screen.
        return false;
    }


    //------------------------------------------------------------------------------------------------------------------------------底部布局-------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int getArticleBottomLayout() {
        return R.layout.recommend_article_view;
    }



    @Override
    public void resetRecommendLayout(int mColor) {
        // Does nothing without recommendations. Each known background color picks text, divider,
        // alpha, item background and icon; an unknown color skips those but still sets the bottom
        // background.
        if(ObjectUtils.isEmpty(mCurrentLevelItem.getArticleList())){
            return;
        }
        switch (mColor) {
            case R.color.white:
                initBottomLayoutView(R.color.black_99, R.color.color_f4, 1, R.color.white, R.drawable.ic_has_question);
                resetView_line_bottomBgColor(R.color.color_f4);
                resetTv_recommend_Color(R.color.black_33);
                break;
            case R.color.color_ebe6d7:
                initBottomLayoutView(R.color.black_99, mColor, 1, R.drawable.bg_white_solid_r10, R.drawable.ic_has_question);
                resetView_line_bottomBgColor(R.color.color_d5d2c8);
                resetTv_recommend_Color(R.color.black_33);
                break;
            case R.color.green_c9ebc9:
                initBottomLayoutView(R.color.black_99, mColor, 1, R.drawable.bg_white_solid_r10, R.drawable.ic_has_question);
                resetView_line_bottomBgColor(R.color.color_a7cca7);
                resetTv_recommend_Color(R.color.black_33);
                break;
            case R.color.black_181b21:
                initBottomLayoutView(R.color.color_d1, mColor, 0.6f, R.drawable.bg_white_solid_r10, R.drawable.ic_has_question_night);
                resetView_line_bottomBgColor(R.color.color_343942);
                resetTv_recommend_Color(R.color.black_99);
                break;
            default:
                break;
        }
        resetBgColor(mColor);
    }

    private void initBottomLayoutView(int txtColorId, int intervalLineColorId, float bgAlpha, int bgDrawableId, int icon) {
        // The first call finds the bottom views and builds the adapter. Later calls keep them,
        // change only the adapter's style and reload the current level's list.
        if(ObjectUtils.isEmpty(mRecyclerView)){
            mRecyclerView = findView(R.id.recycler_view);
            view_line_bottom = findView(R.id.view_line_bottom);
            tv_recommend_ = findView(R.id.tv_recommend_);
            cons_layout_bottom = findView(R.id.cons_layout_bottom);
            mRecommendArticleAdapter = new RecommendArticleAdapter(R.layout.item_recommend_article_view,mCurrentLevelItem.getArticleList(),txtColorId,intervalLineColorId,bgAlpha,bgDrawableId,icon);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mRecommendArticleAdapter);
            mRecommendArticleAdapter.setOnItemClickListener((adapter, view, position) -> {

                Bundle mBundle = new Bundle();
                // Opens another detail screen on the same route with the tapped item's summary id.
                mBundle.putInt("Article_Id", mRecommendArticleAdapter.getData().get(position).getSummaryId());
                //打开推荐文章详情
                launchActivity("/app/article/detail", mBundle);
            });
        }else{
            mRecommendArticleAdapter.setTxtColorId(txtColorId);
            mRecommendArticleAdapter.setIntervalLineColorId(intervalLineColorId);
            mRecommendArticleAdapter.setBgAlpha(bgAlpha);
            mRecommendArticleAdapter.setBgDrawableId(bgDrawableId);
            mRecommendArticleAdapter.setIcon(icon);
            mRecommendArticleAdapter.setNewData(mCurrentLevelItem.getArticleList());
        }

    }
    private void resetView_line_bottomBgColor(int colorBg) {
        view_line_bottom.setBackgroundColor(getColor_(colorBg));
    }


    private void resetTv_recommend_Color(int colorTxt) {
        tv_recommend_.setTextColor(getColor_(colorTxt));
    }

    private void resetBgColor(int colorId) {
        cons_layout_bottom.setBackgroundColor(getColor_(colorId));
    }

    /**
     * Plays sentences one after another: mList holds the sentences still to play, currentContent
     * the one being spoken, and mSaveList a deep copy used to refill the queue after the last
     * sentence.
     */
    public class MachineReadingListener implements AudioManger.Listener {
        private AnimationDrawable animationDrawable;
        private List<ArticleDetailMarkerPen> mList;
        private List<ArticleDetailMarkerPen> mSaveList;
        private ArticleDetailMarkerPen currentContent;

        public MachineReadingListener(List<ArticleDetailMarkerPen> list) {
            this.mList = list;
            // The copy is taken before any sentence is removed, so it keeps the full article for
            // replay.
            this.mSaveList = ListUtils.deepCopySerializable(mList);
        }

        public void setList(List<ArticleDetailMarkerPen> allSentence) {
            // Dropping currentContent makes the next start begin from the new level's first
            // sentence.
            this.currentContent = null;
            this.mList = allSentence;
            this.mSaveList = ListUtils.deepCopySerializable(mList);
        }

        public void startMachineReading() {
            if (ObjectUtils.isEmpty(mArticleAudioHelper.getAudioManger())) {
                return;
            }
            if (ObjectUtils.isNotEmpty(mList)) {
                // A sentence is taken off the queue only when none is current, so starting again
                // after a pause replays the same sentence.
                if (ObjectUtils.isEmpty(currentContent)) {
                    currentContent = mList.remove(0);
                }
                mArticleAudioHelper.getAudioManger().playStatus(currentContent.getMarkContent());
            }
        }

        //语音播放开始或停止
        @Override
        public void onPlayStatusChanged(boolean isPlay) {
            mArticleAudioHelper.updatePlayToggle(isPlay);

            if (ObjectUtils.isEmpty(mHandler)) {
                return;
            }
            if (isPlay) {
                // Remove-then-post keeps a single progress callback running while playing; a stop
                // removes it.
                mHandler.removeCallbacks(mArticleAudioHelper.getProgressCallback());
                mHandler.post(mArticleAudioHelper.getProgressCallback());
            } else {
                mHandler.removeCallbacks(mArticleAudioHelper.getProgressCallback());
            }
        }

        @Override
        public void onSpeakResumed() {
            animationDrawable = startPlayMachineReadAnimation();
            isPlayMachineRead = true;
        }

        @Override
        public void onPause() {
            stopPlayAnimation(animationDrawable);
            isPlayMachineRead = false;
        }

        @Override
        public void onError(int code) {
            isPlayMachineRead = false;
            // Only code -15 with a current sentence replays it; other errors stop the animation.
            if (code == -15 && ObjectUtils.isNotEmpty(this.currentContent)){//错误码-15时重新播放当前句
                mArticleAudioHelper.getAudioManger().playStatus(this.currentContent.getMarkContent());
            } else{
                stopPlayAnimation(animationDrawable);
            }
        }

        @Override
        public void onCompleted() {
            isPlayMachineRead = false;
            // Posted to mHandler so the highlight and queue changes run on the handler's thread.
            mHandler.post(() -> {
                if (isMRead) {//点击文字后 播放
                    getFenJRichTextView().removeContentColor();
                    isMRead = false;
                } else if (ObjectUtils.isNotEmpty(mList)) {//自动播放   播放完当前句    播放下一句
                    getFenJRichTextView().removeContentColor();
                    getFenJRichTextView().removeContentUnLine();
                    currentContent = null;
                    startMachineReading();
                } else if (ObjectUtils.isNotEmpty(this.animationDrawable)) {//全部文章播放完毕  删除颜色   停止播放动画  更改底部view显示
                    getFenJRichTextView().removeContentColor();
                    getFenJRichTextView().removeContentUnLine();
                    currentContent = null;
                    // Refills the queue from the saved copy, so the next press reads the article
                    // from its first sentence.
                    if (ObjectUtils.isEmpty(mList)) {
                        mList = ListUtils.deepCopySerializable(mSaveList);
                    }
                    this.animationDrawable.stop();
                    this.animationDrawable = null;
                    resetMachineReadViewIcon();
                }
            });
        }

        @Override
        public void onStart() {
            isPlayMachineRead = true;
            // The playing flag is set even for a user-selected passage, which has no
            // currentContent and so gets no underline or scroll.
            if (ObjectUtils.isEmpty(currentContent)) {
                return;
            }

            if (ObjectUtils.isEmpty(this.animationDrawable)) {//播放开始   自动滚屏使机器朗读句位于当前界面
                this.animationDrawable = startPlayMachineReadAnimation();
            } else {
                this.animationDrawable.start();
            }

            // Underlines and colors the sentence's span with its mark color before scrolling to
            // it.
            int markColor = Color.parseColor(currentContent.getMarkColor());
            int markStartPo = currentContent.getMarkStartPosition();
            int markEndPo = currentContent.getMarkEndPosition();
            getFenJRichTextView().addContentUnderline(markColor, markStartPo, markEndPo);
            getFenJRichTextView().addContentColor(markColor, markStartPo, markEndPo);
            LogUtils.e("语音播放",currentContent.getMarkContent());
            LogUtils.e("语音播放",markStartPo + "   " + markEndPo);
            // After contentScrollToTop the first sentence skips scrolling once, and later
            // sentences each scroll their line to the top.
            if (isScrollToTop) {
                isScrollToTop = false;
            } else {
                scrollReadContentToTop(getFenJRichTextView(), markStartPo, markEndPo);//文本滚动位于顶部
            }

        }

        public void stopAnimationDrawable() {
            if (ObjectUtils.isNotEmpty(this.animationDrawable)) {
                this.animationDrawable.stop();
            }
        }
    }
}
