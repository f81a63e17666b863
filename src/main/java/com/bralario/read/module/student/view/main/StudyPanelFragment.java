/*
 * Shows a student's study panel: a list of class and club task sections, a header card with
 * reading level, ability progress, suitable reading range and reading totals, and one-time guide
 * popups. Whenever the tab becomes visible, the cached StudyPanelData is rendered first through
 * handleRequest. A server request follows when the cache is stale, the refresh flag is set or
 * there is no cache; a successful response is rendered and written back to the same cache.
 * handleRequest rebuilds mClassSection, then calls initViewData, which builds the adapter and its
 * header and footer views on the first call and only notifies it afterwards. The guide popups are
 * gated by keys in the user profile DAO, and an EventBus event removes a class the student quit
 * from the cached data.
 */
package com.bralario.read.module.student.view.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.StudyAbilityInfoItem;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.bralario.read.module.student.model.entity.StudyClassSection;
import com.bralario.read.module.student.model.entity.rsp.ShareParamData;
import com.bralario.read.module.student.model.entity.rsp.StudyPanelData;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.study.adapter.StudyClassAdapter;
import com.bralario.read.module.student.widget.StudyPanelSharePop;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.prefs.UserGuideConstant;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.widget.TipView;
import com.bralario.widget.bar.BottomBarItem;
import com.bralario.widget.pop.GuideParentPopWindow;
import com.bralario.widget.progress.SmoothProgressbar;
import com.bralario.widget.recycle.CusLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter resolves this fragment by this path string.
 */
@Route(path = "/student/study/panel")
public class StudyPanelFragment extends AbsLazyFragment {

    private TipView mTipView;

    private SmileRefreshHeader mSmileRefreshHeader;

    private SmartRefreshLayout mRefreshContainer;

    private RecyclerView mClassRecycleView;

    private View ll_layout_task;

    private BottomBarItem mTaskBarItem;

    private StudentMainTabActivity fragmentActivity;

    private StudyClassAdapter mStudyClassAdapter;

    private AppCompatImageView mReadMedalRate;

    private AppCompatTextView mReadLevelTv;

    private AppCompatTextView mReadAbility;

    private AppCompatTextView mReadRange;

    private AppCompatTextView mAlreadyReadWords;

    private AppCompatTextView mTotalUnit;

    private AppCompatTextView mAlreadyReadDays;

    private AppCompatTextView mReadCorrectTv;

    private AppCompatTextView mTaskJoinClub;

    private SmoothProgressbar mCorrectProgressBar;

    private FrameLayout mFlProgressLayout;

    /**
     * Set once the share popup's page-start event has been reported, so onUserInvisible reports
     * the matching page end only once.
     */
    private boolean isOnPageEnd = false;

    /**
     * Kept in a field so a second club guide is not opened while one is showing, and so the
     * delayed three-second task can dismiss it.
     */
    private GuideParentPopWindow mClubGuidePop;
    /**
     * 引导试读状态的弹窗
     */
    private GuideParentPopWindow mTestLevelGuidePop;

    /**
     * 用于对外统一数据的实体类
     */
    private StudyPanelData mStudyPanelData = new StudyPanelData();

    /**
     * Backing list for the adapter. After a render it holds the class title, the class items (type
     * 1), the club title and then the club items (type 2). handleRequest changes it in place and
     * initViewData then notifies the adapter.
     */
    protected List<StudyClassSection> mClassSection = new ArrayList<>();

    /**
     * Updated by the four visibility callbacks. It gates the popups and the join-club label, so
     * none of them appear while the tab is hidden.
     */
    private boolean mIsVisibleToUser;

    /**
     * 缓存本地数据
     */
    private String CLASSNAME = "Student_Task";
    /**
     * 已读总天数
     */
    private int mTotalDays;
    /**
     * 已读总数
     */
    private int mTotalWords;

    /**
     * 记录阅读等级
     */
    private int userLevel;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_s_study_panel;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        mTipView = (TipView) findView(R.id.tip_view_task_panel);
        mSmileRefreshHeader = (SmileRefreshHeader) findView(R.id.smile_refresh_header);
        mRefreshContainer = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        mClassRecycleView = (RecyclerView) findView(R.id.rv_study_class);
        ll_layout_task = findView(R.id.ll_layout_task);
        resetStatusBarHeight(ll_layout_task);
        // The task bar item lives in the host activity's layout, not this fragment's, so it stays
        // null when there is no activity; loadLocalStudentTaskData checks it before use.
        if (ObjectUtils.isNotEmpty(getActivity())) {
            mTaskBarItem = getActivity().findViewById(R.id.bar_item_task);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViewData runs before fragmentActivity is assigned, and handleRequest null-checks
        // fragmentActivity before reporting unread counts.
        initViewData();
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // StudentMainTabActivity.
        fragmentActivity = (StudentMainTabActivity) getActivity();
    }

    /**
     * An adapter is on the RecyclerView only after the first call, so that call seeds the two
     * title sections and creates the adapter, headers and footer. Every later call only refreshes
     * the rows from mClassSection.
     */
    private void initViewData() {
        if (ObjectUtils.isEmpty(mClassRecycleView.getAdapter())) {
            mClassSection.add(new StudyClassSection(true, getString(R.string.study_class_task)));
            mClassSection.add(new StudyClassSection(true, getString(R.string.study_club_task)));
            mStudyClassAdapter = new StudyClassAdapter(R.layout.layout_s_item_study_class, R.layout.layout_s_item_study_section, mClassSection);
            // Header order matters: the club header is child 0 and the card header is child 1 of
            // the header layout, and the test-level guide looks up child 1.
            mStudyClassAdapter.addHeaderView(getHeaderClubView());
            // getHeaderCardView assigns the card's view fields and readAbilityTipsLayout.
            // handleRequest and the touch listener in initListeners dereference them, so this call
            // must come before either runs.
            mStudyClassAdapter.addHeaderView(getHeaderCardView());
            mStudyClassAdapter.addFooterView(getFooterView());
            CusLinearLayoutManager cusLinearLayoutManager = new CusLinearLayoutManager(getContext());
            mClassRecycleView.setLayoutManager(cusLinearLayoutManager);
            mClassRecycleView.setAdapter(mStudyClassAdapter);
        } else {
            mStudyClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 学生分享报告至其他平台统计次数
     */
    private void getStudentShareFabulousCount() {
        new NetController<ShareParamData>(mCompositeDisposable) {
            @Override
            public void success(Response<ShareParamData> result) {
                ShareParamData data = result.getData();
                if (ObjectUtils.isNotEmpty(data)) {
                    /**
                     * 分享至首页的界面，增加互动内容*/
                    StudyPanelSharePop sharePop = new StudyPanelSharePop(getContext(), getActivity(), data.getReadTotalUsedTime(), mTotalWords, data.getAppreciateCounts());

                    // The popup is shown only while the tab is visible, so a response that arrives
                    // after the user has left does not pop up over another tab.
                    if (!sharePop.isShowing() && mIsVisibleToUser) {
                        sharePop.showAtLocation(mFlProgressLayout, Gravity.CENTER, 0, 0);
                        setWindowsAlphaDark();
                    }
                    /**
                     *  检测用户是否开通会员的回调
                     */
                    sharePop.setOnUserIsNotVipListener(() ->
                            launchActivity("/app/pay/vip/member")
                    );
                }

                // This runs even when the response data is empty, so the next onUserInvisible
                // still reports the page end.
                isOnPageEnd = true;
                mobclickAgentOnPageStart("阅读情况分享页");
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                mTipView.show(e.getMessage());
            }
        }.request(StudentApi.getService().studentTaskShareReadInfo());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        /**
         * 点击加入班级按钮
         */
        findViewById(R.id.rl_join_class_layout).setOnClickListener(view -> launchActivity("/student/join"));

        /**
         * 班级列表点中事件
         */
        mStudyClassAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's position is used as an index into mClassSection, and the size check
            // stops an out-of-range get. A section with no item, or an item type other than 1 or
            // 2, opens nothing.
            if (mClassSection.size() > position) {
                StudyClassSection studyClassSection = mClassSection.get(position);
                StudyClassItem data = studyClassSection.t;
                if (ObjectUtils.isEmpty(data))
                    return;
                // Class and club items pass the same "key_Class" extra but open different routes.
                // For example, a type 2 section opens the club task list.
                if (studyClassSection.getType() == 1) {
                    //班级
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_Class", data);
                    launchActivity("/student/article/class/task/activity", bundle);
                } else if (studyClassSection.getType() == 2) {
                    //俱乐部
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_Class", data);
                    launchActivity("/student/article/class/task/listclub", bundle);
                }
            }
        });
        /**
         * 刷新界面
         */
        mRefreshContainer.setOnRefreshListener(refreshLayout -> {
            //未登录不会去请求网络数据
            if (ObjectUtils.isNotEmpty(TokenManager.getInstance().getToken()))
                requestServerData();
        });

        // A press shows the tips with a scale-in animation, and a release or cancel plays the
        // scale-out animation and hides the tips. Any other action, moves included, sets the tips
        // to gone at once. Returning true consumes every event, so this layout receives the whole
        // gesture.
        mFlProgressLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    readAbilityTipsLayout.setVisibility(View.VISIBLE);
                    ScaleAnimation showAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), com.bralario.widget.R.anim.start_readability_tips);
                    readAbilityTipsLayout.startAnimation(showAnimation);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ScaleAnimation hideAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), com.bralario.widget.R.anim.stop_readability_tips);
                    readAbilityTipsLayout.startAnimation(hideAnimation);
                    readAbilityTipsLayout.setVisibility(View.GONE);
                    break;
                default:
                    readAbilityTipsLayout.setVisibility(View.GONE);
                    break;
            }
            return true;
        });
    }

    /**
     * Builds the club header, whose join button opens the read club route.
     */
    protected View getHeaderClubView() {
        View headView = getLayoutInflater().inflate(R.layout.stu_task_head_of_club_view, getRootView(), false);
        headView.findViewById(R.id.btn_join_club).setOnClickListener(v -> launchActivity("/student/read/club"));
        return headView;
    }

    /**
     * Builds the card header and is the only place its view fields and the tips layout are
     * assigned.
     */
    protected View getHeaderCardView() {
        View view = getLayoutInflater().inflate(R.layout.layout_s_study_head_content, getRootView(), false);
        mReadMedalRate = view.findViewById(R.id.iv_medal_read_rate);
        mReadLevelTv = view.findViewById(R.id.tv_read_level);
        readAbilityTipsLayout = view.findViewById(R.id.rl_read_ability_tips);
        mFlProgressLayout = view.findViewById(R.id.fl_prograss_layout);
        mCorrectProgressBar = view.findViewById(R.id.round_progress_bar);
        mReadAbility = view.findViewById(R.id.tv_read_ability);
        mReadRange = view.findViewById(R.id.tv_read_range);
        mAlreadyReadWords = view.findViewById(R.id.tv_already_read_words);
        mTotalUnit = view.findViewById(R.id.tv_already_words_unit);
        mAlreadyReadDays = view.findViewById(R.id.tv_already_read_days);
        mReadCorrectTv = view.findViewById(R.id.read_correct_tv);
        mTaskJoinClub = view.findViewById(R.id.tv_task_join_club);

        //分享阅读情况，请家长进行评价
        view.findViewById(R.id.rl_share_bralario_layout).setOnClickListener(v -> {
            // Negative totals block sharing. Zero passes, and zero is also the value before any
            // read-state data has been rendered.
            if (mTotalDays < 0 || mTotalWords < 0)
                return;
            getStudentShareFabulousCount();
            ViewClickUtils.setViewDelaySecondsClickAble(v, 2000);
        });

        //引导用户参与试读
        rl_test_ability_layout = view.findViewById(R.id.rl_test_ability_layout);
        // Opens the level test directly; the guide popup's test icon opens the same page.
        rl_test_ability_layout.setOnClickListener(v -> {
            goTestUserLevelActivity();
        });
        return view;
    }

    /**
     * 引用原生H5做的试读页面
     */
    private void goTestUserLevelActivity() {
        // Sends the level as a string and builds the page URL from the configured level host plus
        // "HomePage".
        Bundle nativeBundle = new Bundle();
        nativeBundle.putString("userLevel", String.valueOf(userLevel));
        nativeBundle.putString("Web_Url", ConstantConfig.SEVER_LEVEL_HOST + "HomePage");
        launchActivity("/app/web/page", nativeBundle);
        //设置返回后界面隐藏或显示
        UserPreferences.saveKeyTaskRefreshState(true);
    }

    /**
     * Builds the footer; tapping it opens the history list.
     */
    protected View getFooterView() {
        View view = getLayoutInflater().inflate(R.layout.layout_s_study_foot_history, getRootView(), false);
        RelativeLayout mAlreadyDoneLayout = view.findViewById(R.id.rl_already_done_layout);
        mAlreadyDoneLayout.setOnClickListener(v -> launchActivity("/student/article/history/list"));
        return view;
    }

    /**
     * Declared here but assigned in getHeaderCardView.
     */
    private RelativeLayout readAbilityTipsLayout;

    private ViewGroup rl_test_ability_layout;

    /**
     * Loads the panel from the server. On success it stops the refresh and load-more animations,
     * hides the tips, then renders and caches non-empty data; empty data leaves the screen and
     * cache as they were. On failure it shows the error and re-renders whatever cache exists.
     */
    @SuppressLint("SetTextI18n")
    public void getStudentTaskReadInfo() {
        new NetController<StudyPanelData>(mCompositeDisposable) {
            @Override
            public void success(Response<StudyPanelData> response) {
                handlerResult(() -> {
                    mRefreshContainer.finishLoadMore();
                    mRefreshContainer.finishRefresh();
                    // Hides the ability tips in case a press left them showing during the refresh.
                    readAbilityTipsLayout.setVisibility(View.GONE);
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        handleRequest(response.getData());
                        saveStudyPanelDataData(response.getData());
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                mTipView.show(e.getMessage());
                mRefreshContainer.finishLoadMore();
                mRefreshContainer.finishRefresh();
                // Falls back to the cache, which holds the last successful response, if any.
                loadLocalStudentTaskData();
            }
        }.request(StudentApi.getService().studentTaskReadInfo());
    }

    /**
     * 保存数据至本地
     */
    private void saveStudyPanelDataData(StudyPanelData studyPanelData) {
        // Writes under CLASSNAME, the same key read by getStudyPanelData and checked for freshness
        // in onFirstUserVisible.
        CacheServerDataUtils cacheServerDataUtils = CacheServerDataUtils.getCacheInstance();
        cacheServerDataUtils.saveServerDataObjectToLocal(getContext(),
                studyPanelData, CLASSNAME);
    }

    private StudyPanelData getStudyPanelData() {
        CacheServerDataUtils cacheServerDataUtils = CacheServerDataUtils.getCacheInstance();
        // Callers check the result for emptiness before use, which covers the case where nothing
        // has been cached yet.
        return (StudyPanelData) cacheServerDataUtils.getLocalFileToDataObject(getContext(), CLASSNAME);
    }

    /**
     * Renders one StudyPanelData, from the cache or the server, into the list, the unread badge
     * count, the guides and the header card.
     */
    private void handleRequest(StudyPanelData mStudyPanelData) {
        if (ObjectUtils.isEmpty(mStudyPanelData))
            return;
        // Replaces the field, so later reads such as isPromotion use this data.
        this.mStudyPanelData = mStudyPanelData;

        List<StudyClassItem> mStudyClubList = this.mStudyPanelData.getStudyClubList();
        int unReadNumber = 0;
        int paramPosition = 0;
        // The lists are rebuilt when either one has entries. Otherwise the else branch strips
        // every item and keeps only the titles.
        if (ObjectUtils.isNotEmpty(this.mStudyPanelData.getClassItemList()) || ObjectUtils.isNotEmpty(mStudyClubList)) {
            mClassSection.clear();
            mClassSection.add(new StudyClassSection(true, getString(R.string.study_class_task)));
            for (StudyClassItem item : this.mStudyPanelData.getClassItemList()) {
                mClassSection.add(new StudyClassSection(item, 1));
                unReadNumber += item.getUnreadNum();
            }
            mClassSection.add(new StudyClassSection(true, getString(R.string.study_club_task)));
            // Computed right after the club title is added. With two classes the list is title,
            // two items, club title, size 4, so paramPosition is 5, and it is then used as an
            // adapter position for scrolling and anchoring the club guide. It stays 0 when neither
            // list has entries.
            paramPosition = mClassSection.size() + 1;
            for (StudyClassItem item : mStudyClubList) {
                mClassSection.add(new StudyClassSection(item, 2));
                unReadNumber += item.getUnreadNum();
            }
            LogUtils.d("<<<<<<<<<<", "未读数：" + unReadNumber);
            // The unread count summed across every class and club is passed to the host activity.
            if (ObjectUtils.isNotEmpty(fragmentActivity))
                fragmentActivity.getStudentUnreadNumber(unReadNumber);
        } else {
            //没有数据时，将布局还原：只留两个标题
            for (int i = mClassSection.size() - 1; i > 0; i--) {
                if (!mClassSection.get(i).isHeader)
                    mClassSection.remove(i);
            }
        }
        // Pushes the rebuilt sections to the adapter. This also guarantees the header views exist
        // before the card fields below are used.
        initViewData();
        if (ObjectUtils.isNotEmpty(mStudyPanelData.getReadAbilityInfo())) {
            //这个是数值
            userLevel = mStudyPanelData.getReadAbilityInfo().getUserLevel();

            StudyAbilityInfoItem readAbilityInfo = mStudyPanelData.getReadAbilityInfo();

            // A level of 0 shows the test guide once for students, and that guide chains to the
            // club guide when it is dismissed. Otherwise the club guide is tried directly, but
            // only if clubs exist.
            boolean isGuideTestLevel = isGuideTestLevel();
            if (userLevel == 0 && mIsVisibleToUser && isGuideTestLevel) {
                showGuideTestLevelPopWindow(paramPosition, mStudyClubList.size() > 0);
            } else {
                if (mIsVisibleToUser && mStudyClubList.size() > 0)
                    showGuideClubPopWindow(readAbilityInfo.getUserLevel(), paramPosition);
            }

            // The join-club label shows when the data's promotion flag is set, or when the level
            // is 0 while the tab is visible.
            boolean isVip = mStudyPanelData.isPromotion();
            if (isVip || (userLevel == 0 && mIsVisibleToUser)) {
                mTaskJoinClub.setVisibility(View.VISIBLE);
            } else {
                mTaskJoinClub.setVisibility(View.GONE);
            }

            setReadLevelView(readAbilityInfo.getUserLevel());
            mReadLevelTv.setText("Lv " + readAbilityInfo.getUserLevel());

            // A grade of 30 in a range of 40 gives 75 percent.
            int ret = getSmoothProgressSeek(readAbilityInfo.getReadNowGrade(), readAbilityInfo.getLevelGradeRange());
            mCorrectProgressBar.setSmoothPercent(ret);

            // A grade of 45 in a range of 40 is shown as "40/40". A grade of 0 in a range of 0 is
            // shown as a plain "0".
            int shownGrade = readGradeWithinRange(readAbilityInfo.getReadNowGrade(), readAbilityInfo.getLevelGradeRange());
            if (shownGrade == 0 && readAbilityInfo.getLevelGradeRange() == 0) {
                mReadAbility.setText("阅读力: 0");
            } else {
                mReadAbility.setText("阅读力: " + shownGrade + "/" + readAbilityInfo.getLevelGradeRange());
            }
            // When both bounds are 0 the text collapses to a single "0FR"; otherwise it shows the
            // min–max span.
            if (readAbilityInfo.getLevelFrMin() == 0 && readAbilityInfo.getLevelFrMax() == 0) {
                mReadRange.setText("适读范围: 0FR");
            } else {
                mReadRange.setText("适读范围: " + readAbilityInfo.getLevelFrMin() + "FR-" + readAbilityInfo.getLevelFrMax() + "FR");
            }
        }

        if (ObjectUtils.isNotEmpty(mStudyPanelData.getReadStatesInfo())) {
            // These totals are kept in fields because the share button and the share popup read
            // them later.
            mTotalDays = mStudyPanelData.getReadStatesInfo().getReadTotalDays();
            mTotalWords = mStudyPanelData.getReadStatesInfo().getReadTotalWords();
            setTotalAlreadyWords(mStudyPanelData.getReadStatesInfo().getReadTotalWords());
            mAlreadyReadDays.setText(String.valueOf(mTotalDays));
            // Concatenation with "" turns the correct rate, whatever its numeric type, into text.
            mReadCorrectTv.setText("" + mStudyPanelData.getReadStatesInfo().getCorrectRate());
        }
    }

    private void setTotalAlreadyWords(int readTotalWords) {
        // 12345 words becomes "1.2" with the unit 万, because 12345 / 10000.0 = 1.2345 is formatted
        // to one decimal. 9999 stays "9999" with the unit 字.
        if (readTotalWords >= 10000) {
            mTotalUnit.setText("万");
            mAlreadyReadWords.setText(String.format("%.1f", (readTotalWords / 10000.0F)));
        } else {
            mTotalUnit.setText("字");
            mAlreadyReadWords.setText(String.valueOf(readTotalWords));
        }
    }

    /**
     * Returns a percentage truncated toward zero. A range of 0 or less gives 0 instead of dividing
     * by zero.
     */
    private int getSmoothProgressSeek(float readNowGrade, float levelGradeRange) {
        float ratio = 0.0f;
        if (levelGradeRange > 0)
            ratio = (readNowGrade / levelGradeRange);
        return (int) (ratio * 100);
    }

    /**
     * 当阅读力大于当前阶段的最大阅读力时，取最大范围数
     */
    private int readGradeWithinRange(int readNowGrade, int levelGradeRange) {
        int grade;
        // A grade at or above the range is capped to the range.
        if (readNowGrade >= levelGradeRange) {
            grade = levelGradeRange;
        } else {
            grade = readNowGrade;
        }
        return grade;
    }


    /**
     * Maps the level to a medal: 1–3, 4–7, 8–11, 12–13, 14–15 and 16 each have their own drawable.
     * Level 0, negative levels and levels above 16 all get the no-medal drawable.
     */
    private void setReadLevelView(int readLevel) {
        switch (readLevel) {
            case 0:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_no);
                break;
            case 1:
            case 2:
            case 3:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_qt);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_by);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_hj);
                break;
            case 12:
            case 13:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_bj);
                break;
            case 14:
            case 15:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_zs);
                break;
            case 16:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_ds);
                break;
            default:
                mReadMedalRate.setBackgroundResource(R.drawable.ic_dan_no);
                break;
        }
    }

    /**
     * 初次没有加入俱乐部，给予引导显示
     */
    public void showGuideClubPopWindow(int readLevel, int paramPosition) {
        // No club guide for a level of 0, because that case is meant for the test-level guide.
        if (readLevel == 0)
            return;
        if (!isGuideClub())
            return;
        // Posted rather than run inline, so the scroll starts after this render pass has finished.
        HandlerManager.getHandlerInstance().post(() -> moveToReadClubPosition(paramPosition));
    }

    /**
     * 是否引导去加入俱乐部
     */
    private boolean isGuideClub() {
        // An empty stored value means the guide has not been shown yet. Only the student role gets
        // it.
        String guideState = AbsApplication.getInstance().getDaoManager().getUserProfileDao().getValue(UserGuideConstant.getGuideKey("club_is_guide"));
        return ObjectUtils.isEmpty(guideState) && FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_STUDENT;
    }

    /**
     * For example, a 1000 px target inside a parent measured at 1080 px gives -80.
     */
    private int getXOff(View targetView) {
        //避免弹窗宽度超过测量导致的偏差
        return targetView.getWidth() - ((ViewGroup) targetView.getParent()).getMeasuredWidth();
    }

    /**
     * 推荐去加入俱乐部
     */
    private void moveToReadClubPosition(int paramPosition) {
        // Adds a new listener on every call, and none are removed. Once the guide key is stored,
        // isGuideClub turns false, so the leftover listeners do nothing.
        mClassRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isGuideClub()) {
                    //滚动停止后在目标item上展示引导
                    ViewGroup targetView = (ViewGroup) mClassRecycleView.getLayoutManager().findViewByPosition(paramPosition);
                    showGuideClub(targetView);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //目标item已显示时直接展示引导，并滚动到paramPosition
        ViewGroup targetView = (ViewGroup) mClassRecycleView.getLayoutManager().findViewByPosition(paramPosition);
        if (ObjectUtils.isNotEmpty(targetView) && targetView.isShown() && isGuideClub()) {
            showGuideClub(targetView);
        }
        // If the target was not on screen, the scroll listener above shows the guide when the
        // scroll comes to rest.
        mClassRecycleView.smoothScrollToPosition(paramPosition);
    }

    /**
     * Shows the club guide above the anchor row, at most one at a time.
     */
    private void showGuideClub(View anchorView) {
        if (ObjectUtils.isEmpty(anchorView))
            return;

        if (ObjectUtils.isNotEmpty(mClubGuidePop) && mClubGuidePop.isShowing())
            return;

        @SuppressLint("ResourceType") View inflateView = View.inflate(getActivity(), R.layout.layout_guide_club_pop, null);
        mClubGuidePop = new GuideParentPopWindow(getActivity(), inflateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflateView.findViewById(R.id.iv_guide_club_knowing).setOnClickListener(v -> mClubGuidePop.dismiss());
        // Measures the content with no constraints so its height is known before it is placed.
        mClubGuidePop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Deferred with anchorView.post so the anchor's width and height are laid out when the
        // offsets are computed.
        anchorView.post(() -> {
            View popView = mClubGuidePop.getContentView();
            int xoff = getXOff(anchorView) + dp2px(31);
            // Shifts the popup up by its own height plus the anchor's height relative to where
            // showAsDropDown would place it.
            int yoff = -(popView.getMeasuredHeight() + anchorView.getHeight());
            mClubGuidePop.showAsDropDown(anchorView, xoff, yoff);
        });
        //引导提示三秒后自动消失
        mHandler.postDelayed(() -> {
            if (ObjectUtils.isNotEmpty(mClubGuidePop) && mClubGuidePop.isShowing()) {
                mClubGuidePop.dismiss();
            }
        }, 3000);
        // Stored right away, before the posted show runs, so the scroll listener and later renders
        // treat the guide as already given.
        AbsApplication.getInstance().getDaoManager().getUserProfileDao().insertKey(UserGuideConstant.getGuideKey("club_is_guide"), "1");
    }


    /**
     * Same rule as isGuideClub, but for the test-level key.
     */
    private boolean isGuideTestLevel() {
        String key_test_guide_state = AbsApplication.getInstance().getDaoManager().getUserProfileDao().getValue(UserGuideConstant.getGuideKey("test_guide"));
        return ObjectUtils.isEmpty(key_test_guide_state) && FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_STUDENT;
    }

    /**
     * Waits 100 ms, scrolls the card header into place, then anchors a 250 dp guide on its
     * test-ability row. Dismissing the guide starts the club guide when clubs exist.
     */
    public void showGuideTestLevelPopWindow(int paramPosition, boolean isGuideClub) {
        if (ObjectUtils.isNotEmpty(mTestLevelGuidePop) && mTestLevelGuidePop.isShowing())
            return;
        mRefreshContainer.postDelayed(() -> {
            moveToReadTestPosition();
            // Child 1 of the header layout is the card header, because it was added second in
            // initViewData.
            View anchorView = mStudyClassAdapter.getHeaderLayout().getChildAt(1).findViewById(R.id.rl_test_ability_layout);
            @SuppressLint("ResourceType") View inflateView = View.inflate(getActivity(), R.layout.layout_guide_test_level_pop, null);
            mTestLevelGuidePop = new GuideParentPopWindow(getActivity(), inflateView, dp2px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
            mTestLevelGuidePop.setPopupDismissListener(() -> {
                //试读提示关闭时，显示俱乐部的引导提示
                if (isGuideClub)
                    moveToReadClubPosition(paramPosition);
            });
            inflateView.findViewById(R.id.rl_close_test_layout).setOnClickListener(v -> mTestLevelGuidePop.dismiss());
            inflateView.findViewById(R.id.iv_test_level).setOnClickListener(v -> {
                goTestUserLevelActivity();
                mTestLevelGuidePop.dismiss();
            });
            mTestLevelGuidePop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            View popView = mTestLevelGuidePop.getContentView();
            // Centers the popup over the anchor. A 600 px anchor and a 500 px popup add 50 to
            // getXOff.
            int xoff = getXOff(anchorView) + (anchorView.getMeasuredWidth() - popView.getMeasuredWidth()) / 2;
            int yoff = -(popView.getMeasuredHeight() + anchorView.getHeight());
            mTestLevelGuidePop.showAsDropDown(anchorView, xoff, yoff);
            // Marks the test guide as shown so isGuideTestLevel returns false from then on.
            AbsApplication.getInstance().getDaoManager().getUserProfileDao().insertKey(UserGuideConstant.getGuideKey("test_guide"), "1");
        }, 100);

    }

    private void moveToReadTestPosition() {
        // Scrolls by the card header's top offset within the header layout.
        ViewGroup headerLayout = (ViewGroup) mStudyClassAdapter.getHeaderLayout().getChildAt(1);
        int top = headerLayout.getTop();
        mClassRecycleView.scrollBy(0, top);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh header's animation when the fragment is destroyed.
        mSmileRefreshHeader.cancelAnim();
    }

    @Override
    public void onFirstUserVisible() {
        // Renders the cache first so the panel fills in at once. It fetches only when the cache is
        // stale and a token exists.
        mIsVisibleToUser = true;
        loadLocalStudentTaskData();
        boolean isNeedRefreshCache = CacheServerDataUtils.getCacheInstance().isNeedRefreshLocalCacheData(getContext(), CLASSNAME);
        if (isNeedRefreshCache && ObjectUtils.isNotEmpty(TokenManager.getInstance().getToken()))
            requestServerData();
    }

    @Override
    public void onUserVisible() {
        // On later visits the refresh flag, set by goTestUserLevelActivity, forces a fetch when
        // logged in and is then cleared. Otherwise a fetch happens only when there is no cache.
        mIsVisibleToUser = true;
        boolean isLoadLocalData = loadLocalStudentTaskData();
        if (UserPreferences.getKeyTaskRefreshState() && ObjectUtils.isNotEmpty(TokenManager.getInstance().getToken())) {
            requestServerData();
            UserPreferences.saveKeyTaskRefreshState(false);
        } else if (!isLoadLocalData) {
            requestServerData();
        }
    }

    private void requestServerData() {
        // Both refresh paths funnel through this method into a single request.
        getStudentTaskReadInfo();
    }

    /**
     * 加载本地缓存数据，有缓存时返回true
     */
    private boolean loadLocalStudentTaskData() {
        StudyPanelData studyPanelData = getStudyPanelData();
        // The unread badge is restored from preferences before any panel data is rendered. Counts
        // of 0 or less leave the badge as it is.
        int unReadNumber = UserPreferences.getKeyUnreadNumber();
        if (unReadNumber > 0 && ObjectUtils.isNotEmpty(mTaskBarItem))
            mTaskBarItem.setUnreadNum(unReadNumber);
        if (ObjectUtils.isNotEmpty(studyPanelData)) {
            // Goes through the same rendering path as server data.
            handleRequest(studyPanelData);
            return true;
        }
        return false;
    }

    private View getAnimationView() {
        return null;
    }

    @Override
    public void onFirstUserInvisible() {
        // Marks the tab hidden so pending responses and guides do not pop up.
        mIsVisibleToUser = false;
    }

    @Override
    public void onUserInvisible() {
        mIsVisibleToUser = false;
        // Reports the page end only if a share page start was reported, then clears the flag so it
        // is not reported twice.
        if (isOnPageEnd) {
            isOnPageEnd = false;
            mobclickAgentOnPageEnd("阅读情况分享页");
        }
    }

    @Override
    public boolean isBindEventBus() {
        // Registers the fragment with EventBus so onQuitClass receives events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitClass(StudyClassItem data) {
        StudyPanelData loadStudyPanelData = getStudyPanelData();
        if (ObjectUtils.isEmpty(loadStudyPanelData))
            return;
        List<StudyClassItem> loadClassList = loadStudyPanelData.getClassItemList();
        for (int i = 0; i < loadClassList.size(); i++) {
            StudyClassItem item = loadClassList.get(i);
            if (!ObjectUtils.isNotEmpty(item))
                continue;
            if (item.getClassId() == data.getClassId()) {
                loadClassList.remove(i);
                // Stops after the first match, so the index shift caused by the removal never
                // affects the loop.
                break;
            }
        }
        saveStudyPanelDataData(loadStudyPanelData);
    }
}
