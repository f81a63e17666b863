/*
 * Shows a paginated article feed for one channel, topped by up to two header rows built from a
 * separate header response. A pull, a retry or the first visible load calls requestTopData, which
 * caches the header and then chains into requestServerData for the list page on both success and
 * failure; load-more skips the header request and appends the next page. setRecommendFeedData
 * merges each response into the adapter's own list, using the isPull flag set by the triggering
 * listener to choose between rebuilding the top and appending. Page one of the list and each
 * header response are saved per channel through CacheServerDataUtils and shown from cache when the
 * page first becomes visible, before any network call. EventBus refresh messages and visibility
 * changes switch the host activity's home tab icon between a loading and a normal image.
 */
package com.bralario.read.module.student.view.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.RefreshMsg;
import com.bralario.common.model.Response;
import com.bralario.common.util.DataUtil;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.main.adapter.FeedRecommendAdapter;
import com.bralario.read.module.student.view.main.adapter.provider.ItemArticleProvider;
import com.bralario.read.module.student.view.main.adapter.provider.ItemRecommendBralaRioSpecialColumnProvider;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.reader.model.entity.recommend.ListSpecialColumnBean;
import com.bralario.reader.model.entity.recommend.ListTodaySpecialNewsBean;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.reader.model.entity.recommend.RecommendFirstBean;
import com.bralario.reader.model.entity.recommend.SpecialColumnBean;
import com.bralario.reader.model.entity.recommend.TodaySpecialNewsBean;
import com.bralario.reader.model.entity.recommend.TopicBean;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;
import com.bralario.widget.TipView;
import com.bralario.widget.bar.BottomBarItem;
import com.bralario.widget.view.ComRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 频道列表
 */
@Route(path = "/student/article/channel/topic/listnew")
public class FeedTopicFragmentNew extends AbsFeedFragment {
    /**
     * True when the pending response should replace the top of the list (pull, retry, first load)
     * and false when it should be appended (load-more); each trigger sets it before its request,
     * and it is read when the response arrives.
     */
    protected boolean isPull = false;
    private FeedRecommendAdapter mRecyclerViewAdapter;
    /**
     * 1-based number of the last page requested; reset to 1 on refresh, incremented on load-more,
     * and stepped back by requestServerData when a later page fails.
     */
    private int mPager;
    private SmileRefreshHeader mSmileRefreshHeader;
    /**
     * Created lazily on the main looper by getHandler.
     */
    private Handler mHandler;
    private TipView mTipView;
    /**
     * Set by a 515 message that arrives while not loading, and cleared by a later 514 message
     * whose changeIcon flag is false; volatile so every thread reads the latest write.
     */
    private volatile boolean isLoading;
    /**
     * Whether the home tab should show the loading image; showIcon reads it each time the page
     * becomes visible again.
     */
    private boolean isShowLoading;
    /**
     * Kept by the four visibility callbacks; setHomeIcon ignores messages while this is false.
     */
    private boolean isUserVisible;
    /**
     * Host activity, filled lazily by getStudentMainTabActivity.
     */
    private StudentMainTabActivity mStudentMainTabActivity;

    @Override
    public View getStateInjectView() {
        return mRefreshContainer;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_s_article_channel;
    }

    @Override
    public void initViews(Bundle instanceState) {
        mSmileRefreshHeader = (SmileRefreshHeader) findView(R.id.smile_refresh_header);
        mRefreshContainer = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        mComRecyclerView = (ComRecyclerView) findView(R.id.rv_recent_article);
        mTipView = (TipView) findView(R.id.tip_view);
        mRefreshContainer.setEnableLoadMore(true);
    }

    @Override
    public void initData(Bundle instanceState) {
        // The channel id comes from the "channel_code" argument; without arguments mChannelId
        // keeps its previous value.
        if (ObjectUtils.isNotEmpty(getArguments())) {
            mChannelId = getArguments().getInt("channel_code");
        }
        // If the recycler view already has an adapter, the existing adapter, its listeners and its
        // data are kept and nothing below is rebuilt.
        if (ObjectUtils.isNotEmpty(mComRecyclerView.getAdapter())) return;
        mRecyclerViewAdapter = new FeedRecommendAdapter();
        // Each header-row listener opens a detail screen by route; the "more" action passes the
        // feed item's article id as Topic_Id.
        mRecyclerViewAdapter.setListenerTodayNews(todaySpecialNewsBean -> {
            Bundle bundle = new Bundle();
            bundle.putInt("Article_Id", todaySpecialNewsBean.getSummaryId());
            launchActivity("/app/article/detail", bundle);
        });
        mRecyclerViewAdapter.setSpecialColumn(specialColumnBean -> {
            Bundle bundle = new Bundle();
            bundle.putInt("Topic_Id", specialColumnBean.getTopicId());
            launchActivity("/app/article/topic/detail", bundle);
        });
        mRecyclerViewAdapter.setBralaRioSpecialColumn(new ItemRecommendBralaRioSpecialColumnProvider.ListenerBralaRioSpecialColumn() {
            @Override
            public void onClickItem(TopicBean topicBean) {
                Bundle bundle = new Bundle();
                bundle.putInt("Article_Id", topicBean.getSummaryId());
                bundle.putInt("LEVEL_Id", topicBean.getLevelId());
                launchActivity("/app/article/detail", bundle);
            }

            @Override
            public void onClickMore(RecommendArticleFeedBean recommendArticleFeedBean) {
                Bundle bundle = new Bundle();
                bundle.putInt("Topic_Id", recommendArticleFeedBean.getArticleId());
                launchActivity("/app/article/topic/detail", bundle);
            }
        });
        mComRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerViewAdapter.bindToRecyclerView(mComRecyclerView);
        mRecyclerViewAdapter.setOnLastItem(mComRecyclerView.mOnLastItem);
        mComRecyclerView.addOnScrollListener();
        //条目显示时重新格式化时间
        mComRecyclerView.addOnChildAttachStateChangeListener(mComRecyclerView.new ChildAttachListener() {
            @Override
            public void showItemView(View item) {
                if (item instanceof LinearLayout) {
                    AppCompatTextView tvTime = item.findViewById(R.id.tv_item_article_time);
                    // Rows without tv_item_article_time are left unchanged.
                    if (ObjectUtils.isEmpty(tvTime)) return;
                    AppCompatTextView tvType = item.findViewById(R.id.tv_type);
                    AppCompatTextView tvTypeName = item.findViewById(R.id.tv_typeName);
                    AppCompatTextView tvTime2 = item.findViewById(R.id.tv_time);
                    // tv_type and tv_time must hold numeric text, because Integer.valueOf and
                    // Long.valueOf throw NumberFormatException otherwise.
                    int type = Integer.valueOf(tvType.getText().toString());
                    String typeName = tvTypeName.getText().toString();
                    String time = tvTime2.getText().toString();
                    tvTime.setText(ItemArticleProvider.formatTime(type, Long.valueOf(time), typeName));
                }
            }

            @Override
            public void hideItemView(View item) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported with the same page name, so each onResume pairs
        // with the onPause that follows it.
        mobclickAgentOnPageStart("推荐页");
    }

    @Override
    public void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("推荐页");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Pull-to-refresh restarts at page 1 and reloads the header first; isAuto false lets
        // failures show a tip.
        mRefreshContainer.setOnRefreshListener(refreshlayout -> {
            isPull = true;
            mPager = 1;
            requestTopData(mPager, false);
        });
        // Load-more requests the next page without refetching the header; the cached header is
        // passed only because requestServerData takes one, and setRecommendFeedData ignores it
        // while isPull is false.
        mRefreshContainer.setOnLoadMoreListener(refreshLayout -> {
            isPull = false;
            mPager++;
            RecommendFirstBean recommendFirstBean = getCacheRecommendFirstBean();
            requestServerData(mPager, false, recommendFirstBean);
        });

        // Clicks are resolved against the adapter's current data; a position past the end, or a
        // row that is not a RecommendArticleFeedBean, does nothing.
        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            List<AbsRecommendBean> data = adapter.getData();
            if (ObjectUtils.isNotEmpty(data) && data.size() > position) {
                AbsRecommendBean obj = data.get(position);
                if (!(obj instanceof RecommendArticleFeedBean)) return;
                RecommendArticleFeedBean recommendArticleFeedBean = (RecommendArticleFeedBean) obj;
                // Article type 1 is checked before the bean type; a row that matches neither
                // branch is ignored.
                if (1 == recommendArticleFeedBean.getArticleType()) {//文章
                    bundle.putInt("Article_Id", recommendArticleFeedBean.getArticleId());
                    bundle.putInt("LEVEL_Id", recommendArticleFeedBean.getLevelId());
                    launchActivity("/app/article/detail", bundle);
                } else if (FeedRecommendAdapter.TYPE_ARTICLE_TOPIC == recommendArticleFeedBean.getBeanType()) {//专题
                    bundle.putInt("Topic_Id", recommendArticleFeedBean.getArticleId());
                    launchActivity("/app/article/topic/detail", bundle);
                }
            }
        });
        // A retry from the error state follows the same path as a pull.
        mStateView.setOnRetryClickListener(() -> {
            isPull = true;
            mPager = 1;
            requestTopData(mPager, false);
        });
    }

    /**
     * Loads one page of ten feed items for mChannelId and merges it with the given header. The
     * callbacks capture pager, so they act on the page this call asked for even if mPager has
     * moved on since.
     */
    protected void requestServerData(int pager, boolean isAuto, RecommendFirstBean recommendFirstBean) {
        NetController<List<RecommendArticleFeedBean>> netController = new NetController<List<RecommendArticleFeedBean>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<RecommendArticleFeedBean>> response) {
                handlerResult(() -> {
                    mRefreshContainer.finishRefresh();
                    mRefreshContainer.finishLoadMore();
                    List<RecommendArticleFeedBean> data = response.getData();
                    setRecommendFeedData(recommendFirstBean, data);
                    //缓存推荐数据
                    if (pager == 1) {
                        cacheArticleData(data);
                    }
                });
            }

            @Override
            public void failure(Throwable t) {
                // A failed load-more rolls mPager back so the next load-more asks for the same
                // page again: mPager 3 fails and becomes 2, and the next load-more increments it
                // back to 3. The equality check leaves mPager alone if another request has changed
                // it in the meantime.
                if (pager > 1 && mPager == pager) {
                    mPager = pager - 1;
                }
                // Automatic loads fail without a message; user-triggered ones show the error text.
                if (!isAuto) {
                    mTipView.show(t.getMessage());
                }
                // With no rows the retry state appears; otherwise the existing rows stay and the
                // content state is restored.
                if (isEmptyList()) {
                    mStateView.showRetry();
                } else {
                    setRecommendFeedData(recommendFirstBean, null);
                    mStateView.showContent();
                }
                mRefreshContainer.finishRefresh();
                mRefreshContainer.finishLoadMore();
            }
        };
        netController.request(StudentApi.getService().topicArticleListOfFeed(mChannelId, pager, 10));
    }

    /**
     * Merges a page into the adapter's backing list in place, then notifies the adapter. An empty
     * or null page changes nothing and shows the empty state only when the list is also empty.
     */
    private void setRecommendFeedData(RecommendFirstBean recommendFirstBean, List<RecommendArticleFeedBean> data) {
        List<AbsRecommendBean> list = mRecyclerViewAdapter.getData();
        if (ObjectUtils.isNotEmpty(data)) {
            mStateView.showContent();
            // On a pull, the old header rows are stripped and rebuilt from recommendFirstBean, and
            // the new page goes right after the headers, ahead of the older rows. Old list [H1,
            // H2, a, b], new page [c, d] and two new headers give [H1', H2', c, d, a, b] before
            // duplicate removal.
            if (isPull) {
                List<AbsRecommendBean> recommendTopList = getRecommendTopList(recommendFirstBean, list);
                if (data.size() > 0) {
                    mTipView.show(getString(R.string.format_load_new_content));
                }
                mComRecyclerView.scrollToPosition(0);
                list.addAll(0, recommendTopList);
                list.addAll(recommendTopList.size(), data);
                postRefreshCompletedEvent();
            } else {
                list.addAll(data);
            }
            // Runs after both branches, so rows that arrive again in a later or refreshed page all
            // go through DataUtil.removeDuplicateWithOrder.
            DataUtil.removeDuplicateWithOrder(list);
            refreshData(mRecyclerViewAdapter);
        } else if (isEmptyList()) {
            mStateView.showEmpty();
        }
    }

    /**
     * Removes leading header rows from list in place and returns new header rows built from
     * recommendFirstBean. The loop always inspects index 0, so it strips only headers at the
     * front: for [FIRST, COLUMN, a, b] the first two passes remove both headers, and the last two
     * see a and change nothing. The result holds zero, one or two rows, today-news before
     * often-seen columns, each added only when its source list is non-empty; a null bean yields an
     * empty list.
     */
    private List<AbsRecommendBean> getRecommendTopList(RecommendFirstBean recommendFirstBean, List<AbsRecommendBean> list) {
        List<AbsRecommendBean> topList = new ArrayList<>();
        final int count1 = list.size();
        for (int i = 0; i < count1; i++) {
            AbsRecommendBean absRecommendBean = list.get(0);
            int type = absRecommendBean.getBeanType();
            if (type == FeedRecommendAdapter.TYPE_RECOMMEND_FIRST || type == FeedRecommendAdapter.TYPE_RECOMMEND_SPECIAL_COLUMN) {
                list.remove(0);
                LogUtils.e("type***type    " + type);
            }
        }
        if (ObjectUtils.isNotEmpty(recommendFirstBean)) {
            List<TodaySpecialNewsBean> todaySpecialNews = recommendFirstBean.getTodaySpecialNews();
            if (ObjectUtils.isNotEmpty(todaySpecialNews)) {
                topList.add(new ListTodaySpecialNewsBean(todaySpecialNews, FeedRecommendAdapter.TYPE_RECOMMEND_FIRST));
            }
            List<SpecialColumnBean> oftenSeeTopics = recommendFirstBean.getOftenSeeTopics();
            if (ObjectUtils.isNotEmpty(oftenSeeTopics)) {
                topList.add(new ListSpecialColumnBean(oftenSeeTopics, FeedRecommendAdapter.TYPE_RECOMMEND_SPECIAL_COLUMN));
            }
        }
        return topList;
    }


    private boolean isEmptyList() {
        return ObjectUtils.isEmpty(mRecyclerViewAdapter.getData());
    }

    /**
     * 刷新
     */
    @SuppressWarnings("rawtypes")
    private void refreshData(RecyclerView.Adapter adapter) {
        // Notifies for the whole list, because the merge methods insert, move and remove rows at
        // arbitrary positions.
        adapter.notifyDataSetChanged();
    }

    /**
     * 去掉重复的数据
     */
    private void repeatListData(List<RecommendArticleFeedBean> oldeData, List<RecommendArticleFeedBean> newData) {
        // Deduplicates oldeData in place, then, for each old element, removes the first equal
        // element from newData, so newData keeps only items not already in oldeData.
        DataUtil.removeDuplicateWithOrder(oldeData);

        for (int i = 0; i < oldeData.size(); i++) {
            RecommendArticleFeedBean absRecommendBean = oldeData.get(i);
            if (newData.contains(absRecommendBean)) {
                newData.remove(absRecommendBean);
            }
        }
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            mSmileRefreshHeader.cancelAnim();
        }
    }

    /**
     * Created on first use and bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler getHandler() {
        if (ObjectUtils.isEmpty(mHandler)) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Shows the cached header and page one at once, then asks CacheServerDataUtils whether this
     * channel's list cache needs refreshing. If it does and nothing is shown, a full loading state
     * runs an automatic page-1 load that fails without a tip; if rows are shown, autoRefresh fires
     * the pull listener, so the refresh behaves like a user pull.
     */
    @Override
    public void onFirstUserVisible() {
        isUserVisible = true;

        CacheServerDataUtils cacheServerDataUtils = CacheServerDataUtils.getCacheInstance();
        String key = CLASSNAME + mChannelId;
        RecommendFirstBean firstBean = getCacheRecommendFirstBean();
        List<RecommendArticleFeedBean> list = getCacheArticleFeedBea();
        setCacheRecommendFeedData(firstBean, list);
        // The refresh check uses the list key, not the header key.
        if (cacheServerDataUtils.isNeedRefreshLocalCacheData(getContext(), key)) {
            if (isEmptyList()) {
                isPull = true;
                mStateView.showLoading();
                mPager = 1;
                requestTopData(mPager, true);
            } else {
                mRefreshContainer.autoRefresh();
            }
        }
    }

    /**
     * An empty list reruns the first-visible path; the tab icon is then synced to the stored
     * loading flag.
     */
    @Override
    public void onUserVisible() {
        isUserVisible = true;
        if (isEmptyList()) {
            onFirstUserVisible();
        }
        showIcon();
    }

    @Override
    public void onFirstUserInvisible() {
        isUserVisible = false;
    }

    @Override
    public void onUserInvisible() {
        isUserVisible = false;
    }

    /**
     * Passes the number of rows that fit on one screen to the adapter.
     */
    @Override
    protected void setItemNumOfScreen(int itemNumOfScreen) {
        mRecyclerViewAdapter.setNum(itemNumOfScreen);
    }

    /**
     * Prefix of the per-channel list cache key; channel 5 uses CHANNEL_ARTICLE_TOPIC_LIST_NEW5.
     */
    private final String CLASSNAME = "CHANNEL_ARTICLE_TOPIC_LIST_NEW";
    /**
     * Header key prefix; the text between CLASSNAME and the channel id keeps header and list keys
     * apart, e.g. CHANNEL_ARTICLE_TOPIC_LIST_NEWrecommend_top_data5 for channel 5.
     */
    private final String RECOMMEND_TOP_DATA = CLASSNAME + "recommend_top_data";

    /**
     * 推荐频道，顶部专栏和每日一读
     */
    private void requestTopData(int pager, boolean isAuto) {

        // Fetches the channel's header data and then requests the list for the same page. An empty
        // response or empty data is cached as null, replacing any earlier header, and null is
        // passed on, so a pull that returns rows drops the header rows; on failure, the last
        // cached header is used instead.
        Map<String, Integer> map = new HashMap<>();
        map.put("categoryId", mChannelId);

        NetController<RecommendFirstBean> netController = new NetController<RecommendFirstBean>(mCompositeDisposable) {
            @Override
            public void success(Response<RecommendFirstBean> response) {
                handlerResult(() -> {
                    RecommendFirstBean recommendFirstBean = null;
                    if (ObjectUtils.isEmpty(response)) {
                        cacheRecommendFirstBean(recommendFirstBean);
                    } else {
                        if (ObjectUtils.isEmpty(response.getData())) {
                            cacheRecommendFirstBean(recommendFirstBean);
                        } else {
                            recommendFirstBean = response.getData();
                            cacheRecommendFirstBean(recommendFirstBean);
                        }
                    }
                    requestServerData(pager, isAuto, recommendFirstBean);
                });
            }

            @Override
            public void failure(Throwable t) {
                handlerResult(() -> {
                    RecommendFirstBean recommendFirstBean = getCacheRecommendFirstBean();
                    requestServerData(pager, isAuto, recommendFirstBean);
                });
            }
        };
        netController.request(StudentApi.getService().recommendTopData(map));
    }

    /**
     * 缓存列表数据
     */
    private void cacheArticleData(List<RecommendArticleFeedBean> data) {
        // Saves the list under CLASSNAME plus the channel id, the same key getCacheArticleFeedBea
        // and the refresh check use.
        CacheServerDataUtils cacheServerDataUtils = CacheServerDataUtils.getCacheInstance();
        String key = CLASSNAME + mChannelId;
        cacheServerDataUtils.saveServerDataObjectToLocal(getContext(), data, key);
    }

    /**
     * 获取缓存的列表数据
     */
    @SuppressWarnings("unchecked")
    private List<RecommendArticleFeedBean> getCacheArticleFeedBea() {
        CacheServerDataUtils cacheServerDataUtils = CacheServerDataUtils.getCacheInstance();
        String key = CLASSNAME + mChannelId;
        // The unchecked cast assumes the object under this key was saved by cacheArticleData as a
        // list of RecommendArticleFeedBean.
        return (List<RecommendArticleFeedBean>) cacheServerDataUtils.getLocalFileToDataObject(getContext(), key);
    }

    /**
     * 获取缓存的顶部数据
     */
    private RecommendFirstBean getCacheRecommendFirstBean() {
        CacheServerDataUtils cacheServices = CacheServerDataUtils.getCacheInstance();
        String key = RECOMMEND_TOP_DATA + mChannelId;
        // cacheRecommendFirstBean can store null, so callers must accept a null header here.
        RecommendFirstBean recommendFirstBean = (RecommendFirstBean) cacheServices.getLocalFileToDataObject(getContext(), key);
        return recommendFirstBean;
    }

    /**
     * 缓存顶部数据
     */
    private void cacheRecommendFirstBean(RecommendFirstBean bean) {
        CacheServerDataUtils cacheServices = CacheServerDataUtils.getCacheInstance();
        String key = RECOMMEND_TOP_DATA + mChannelId;
        cacheServices.saveServerDataObjectToLocal(getContext(), bean, key);
    }


    /**
     * Runs on the main thread for each RefreshMsg, which is first stored on the activity. A 515
     * arriving while idle switches the home icon to the loading image and sets both flags. A 514
     * arriving while loading restores the normal icon if changeIcon is set; otherwise it clears
     * isLoading and sets changeIcon on the activity's stored message. A 514 arriving while idle
     * just restores the normal icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHomeIcon(RefreshMsg refreshMsg) {
        if (!isUserVisible) return;
        StudentMainTabActivity studentMainTabActivity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(studentMainTabActivity)) return;
        studentMainTabActivity.setRefreshMsg(refreshMsg);
        BottomBarItem homeBarItem = studentMainTabActivity.getHomeBarItem();
        // Example: 515 followed by a 514 without changeIcon leaves isLoading false and the loading
        // image still selected, until another 514 takes the last branch and restores the normal
        // icon.
        if (refreshMsg.getType() == 514 && isLoading) {//不刷新
            if (refreshMsg.isChangeIcon()) {
                homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
                homeBarItem.setStatus(true);
                isShowLoading = false;
            } else {
                isLoading = false;
                studentMainTabActivity.getRefreshMsg().setChangeIcon(true);
            }
        } else if (refreshMsg.getType() == 515 && !isLoading) {
            homeBarItem.setIconSelectedResourceId(R.drawable.ic_tab_loading);
            //刷新加载数据
            homeBarItem.setStatus(true);
            isLoading = true;
            isShowLoading = true;
        } else if (refreshMsg.getType() == 514) {//不用刷新

            isShowLoading = false;
            homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
            homeBarItem.setStatus(true);
        }
    }

    /**
     * 切换到该页面时 显示图标
     */
    private void showIcon() {
        // Reapplies the icon chosen by the last refresh message, with the selected status taken
        // from whether the home tab is current; returns quietly when the host activity or its home
        // item is missing.
        StudentMainTabActivity studentMainTabActivity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(studentMainTabActivity)) return;
        BottomBarItem homeBarItem = studentMainTabActivity.getHomeBarItem();
        if (ObjectUtils.isEmpty(homeBarItem)) return;

        if (isShowLoading) {
            homeBarItem.setIconSelectedResourceId(R.drawable.ic_tab_loading);
            homeBarItem.setStatus(studentMainTabActivity.isHomeTab());
        } else {
            homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
            homeBarItem.setStatus(studentMainTabActivity.isHomeTab());
        }
    }


    /**
     * Returns null when the host is missing or is not a StudentMainTabActivity, and in that case
     * repeats the lookup on later calls.
     */
    private StudentMainTabActivity getStudentMainTabActivity() {
        if (ObjectUtils.isEmpty(mStudentMainTabActivity)) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof StudentMainTabActivity) {
                mStudentMainTabActivity = (StudentMainTabActivity) fragmentActivity;
            }
        }
        return mStudentMainTabActivity;
    }

    /**
     * Fills the list from cache without reading isPull: a cached header replaces any leading
     * header rows, and cached page-one rows go right after the headers, followed by duplicate
     * removal. The empty state appears only when the list is empty and neither cached part was
     * present; otherwise content is shown.
     */
    private void setCacheRecommendFeedData(RecommendFirstBean recommendFirstBean, List<RecommendArticleFeedBean> data) {
        List<AbsRecommendBean> list = mRecyclerViewAdapter.getData();
        int topSize = 0;
        boolean isEmpty = true;
        if (ObjectUtils.isNotEmpty(recommendFirstBean)) {
            List<AbsRecommendBean> recommendTopList = getRecommendTopList(recommendFirstBean, list);
            list.addAll(0, recommendTopList);
            topSize = recommendTopList.size();
            refreshData(mRecyclerViewAdapter);
            isEmpty = false;
        }
        if (ObjectUtils.isNotEmpty(data)) {
            mComRecyclerView.scrollToPosition(0);
            // topSize keeps the cached rows below the headers; with no header it is 0, so the rows
            // go to the top.
            list.addAll(topSize, data);
            DataUtil.removeDuplicateWithOrder(list);
            refreshData(mRecyclerViewAdapter);
            isEmpty = false;
        }
        if (isEmptyList() && isEmpty) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }


    }
}
