/*
 * Shows the recommend feed for one channel, made of articles, graded special columns and topics,
 * fetched PAGE_SIZE items per page. On first visibility it fills the list from a local cache keyed
 * by CLASSNAME plus the channel id, then fetches page 1 when the cache reports that a refresh is
 * due. Pull refresh, retry and the first load use page 1 with isPull set, so new items go on top.
 * Load more advances mPager and appends. Both response callbacks read isPull to decide whether to
 * cache, whether to prepend and whether to roll the page back. While visible, the fragment also
 * swaps the home tab's selected icon on RefreshMsg events.
 */
package com.bralario.read.module.student.view.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.RefreshMsg;
import com.bralario.common.model.Response;
import com.bralario.common.util.DataUtil;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.main.adapter.FeedRecommendAdapter;
import com.bralario.read.module.student.view.main.adapter.provider.ItemRecommendBralaRioSpecialColumnProvider;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.reader.model.entity.recommend.TopicBean;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;
import com.bralario.widget.TipView;
import com.bralario.widget.bar.BottomBarItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐栏目（categoryType 102）的列表：推荐文章、分级专栏和专题，按页请求；
 * 下拉刷新取第一页放到最前，上拉加载取下一页接在后面。
 */
@Route(path = "/student/article/recommend/list")
public class FeedRecommendFragment extends AbsFeedFragment {

    /**
     * Prefix of the cache key; the channel id is appended to it, so each channel caches
     * separately.
     */
    private static final String CLASSNAME = "RECOMMEND_ARTICLE";
    private static final int PAGE_SIZE = 10;

    /**
     * True for a page-1 refresh and false for load more. The response callbacks read it later, so
     * each request path sets it before calling requestServerData.
     */
    protected boolean isPull = false;
    /**
     * The page last requested; it is stepped back when a load-more page comes back empty or fails.
     */
    private int mPager = 1;
    private FeedRecommendAdapter mRecyclerViewAdapter;
    private SmileRefreshHeader mSmileRefreshHeader;
    private TipView mTipView;
    /**
     * Set by the visibility callbacks; setHomeIcon ignores events while this is false.
     */
    private boolean isUserVisible;
    /**
     * isLoading is true after a 515 message until a later 514 clears it. isShowLoading records
     * whether the loading icon should be restored when the page becomes visible again.
     */
    private boolean isLoading;
    private boolean isShowLoading;
    /**
     * Filled lazily by getStudentMainTabActivity.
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
    protected int getLayoutStateEmpty() {
        return R.layout.layout_state_empty_article;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mSmileRefreshHeader = findView(R.id.smile_refresh_header);
        mRefreshContainer = findView(R.id.srl_refresh_layout);
        mComRecyclerView = findView(R.id.rv_recent_article);
        mTipView = findView(R.id.tip_view);
        mRefreshContainer.setEnableLoadMore(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads channel_code from the arguments; without arguments mChannelId keeps whatever value
        // it already has.
        if (ObjectUtils.isNotEmpty(getArguments())) {
            mChannelId = getArguments().getInt("channel_code");
        }
        // If the recycler view already has an adapter, setup has run before, and returning here
        // avoids a second adapter and layout manager.
        if (ObjectUtils.isNotEmpty(mComRecyclerView.getAdapter())) return;
        mRecyclerViewAdapter = new FeedRecommendAdapter();
        // Special column callbacks: "more" opens the column's topic, and a tapped entry opens its
        // article at the entry's level.
        mRecyclerViewAdapter.setBralaRioSpecialColumn(new ItemRecommendBralaRioSpecialColumnProvider.ListenerBralaRioSpecialColumn() {
            @Override
            public void onClickMore(RecommendArticleFeedBean item) {
                openTopic(item.getTopicId());
            }

            @Override
            public void onClickItem(TopicBean item) {
                openArticle(item.getSummaryId(), item.getLevelId());
            }
        });
        mComRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerViewAdapter.bindToRecyclerView(mComRecyclerView);
        mRecyclerViewAdapter.setOnLastItem(mComRecyclerView.mOnLastItem);
        mComRecyclerView.addOnScrollListener();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Pull refresh restarts from page 1. isPull is set first because the callbacks read it
        // only when the response arrives.
        mRefreshContainer.setOnRefreshListener(refreshLayout -> {
            isPull = true;
            mPager = 1;
            requestServerData(mPager, false);
        });
        mRefreshContainer.setOnLoadMoreListener(refreshLayout -> {
            isPull = false;
            // The page is advanced before the request; an empty or failed reply steps it back.
            mPager++;
            requestServerData(mPager, false);
        });
        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<AbsRecommendBean> data = mRecyclerViewAdapter.getData();
            // Clicks on a stale position or on a row that is not a RecommendArticleFeedBean are
            // ignored.
            if (position < 0 || position >= data.size() || !(data.get(position) instanceof RecommendArticleFeedBean)) {
                return;
            }
            RecommendArticleFeedBean item = (RecommendArticleFeedBean) data.get(position);
            // Feed beans of any other type do nothing on click.
            if (item.getBeanType() == FeedRecommendAdapter.TYPE_ARTICLE) {
                openArticle(item.getArticleId(), item.getLevelId());
            } else if (item.getBeanType() == FeedRecommendAdapter.TYPE_ARTICLE_TOPIC) {
                openTopic(item.getTopicId());
            }
        });
        // Retry behaves exactly like a pull refresh of page 1.
        mStateView.setOnRetryClickListener(() -> {
            isPull = true;
            mPager = 1;
            requestServerData(mPager, false);
        });
    }

    private void openArticle(int articleId, int levelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("Article_Id", articleId);
        bundle.putInt("LEVEL_Id", levelId);
        launchActivity("/app/article/detail", bundle);
    }

    private void openTopic(int topicId) {
        Bundle bundle = new Bundle();
        bundle.putInt("Topic_Id", topicId);
        launchActivity("/app/article/topic/detail", bundle);
    }

    /**
     * isAuto: a load started by the page itself, whose failure shows no tip.
     */
    protected void requestServerData(int pager, boolean isAuto) {
        new NetController<List<RecommendArticleFeedBean>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<RecommendArticleFeedBean>> response) {
                handlerResult(() -> {
                    // Both finish calls run whichever kind of request this was, so neither the
                    // header nor the footer is left spinning.
                    mRefreshContainer.finishRefresh();
                    mRefreshContainer.finishLoadMore();
                    List<RecommendArticleFeedBean> data = response.getData();
                    List<AbsRecommendBean> list = mRecyclerViewAdapter.getData();
                    if (isPull) {
                        // Page-1 data is saved under the channel key even when it is empty.
                        CacheServerDataUtils.getCacheInstance().saveServerDataObjectToLocal(getContext(), data, CLASSNAME + mChannelId);
                        postRefreshCompletedEvent();
                    }
                    if (ObjectUtils.isNotEmpty(data)) {
                        if (isPull) {
                            mTipView.show(getString(R.string.format_load_new_content));
                            mComRecyclerView.scrollToPosition(0);
                            // New items go in front of the existing ones: 10 fresh items on top of
                            // 30 shown gives 40 before duplicates are removed.
                            list.addAll(0, data);
                        } else {
                            list.addAll(data);
                        }
                        // A refreshed item keeps its new place; the older copy further down goes.
                        DataUtil.removeDuplicateWithOrder(list);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        mStateView.showContent();
                    } else {
                        // Nothing more on that page: the next load more asks for it again.
                        if (!isPull) {
                            mPager--;
                        }
                        // An empty page leaves any rows already shown as they are.
                        if (isEmptyList()) {
                            mStateView.showEmpty();
                        }
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> {
                    if (!isAuto) {
                        mTipView.show(e.getMessage());
                    }
                    // Undoes the increment from the load-more listener, so the next load more asks
                    // for the same page again.
                    if (!isPull) {
                        mPager--;
                    }
                    // With rows already shown, the list stays visible instead of switching to the
                    // retry screen.
                    if (isEmptyList()) {
                        mStateView.showRetry();
                    } else {
                        mStateView.showContent();
                    }
                    mRefreshContainer.finishRefresh();
                    mRefreshContainer.finishLoadMore();
                });
            }
        }.request(StudentApi.getService().recommendArticle(mChannelId, pager, PAGE_SIZE));
    }

    private boolean isEmptyList() {
        return ObjectUtils.isEmpty(mRecyclerViewAdapter.getData());
    }

    @Override
    public void onFirstUserVisible() {
        // Runs when the page is first shown, and again from onUserVisible whenever the list is
        // still empty.
        isUserVisible = true;
        CacheServerDataUtils cacheInstance = CacheServerDataUtils.getCacheInstance();
        String key = CLASSNAME + mChannelId;
        @SuppressWarnings("unchecked")
        List<RecommendArticleFeedBean> cacheData = (List<RecommendArticleFeedBean>) cacheInstance.getLocalFileToDataObject(getContext(), key);
        if (ObjectUtils.isNotEmpty(cacheData)) {
            mRecyclerViewAdapter.getData().addAll(cacheData);
            mRecyclerViewAdapter.notifyDataSetChanged();
            mStateView.showContent();
        }
        // CacheServerDataUtils decides whether this key is stale. With cached rows on screen,
        // autoRefresh starts a visible pull refresh. With nothing to show, a full-page loading
        // state and an isAuto request are used, so a failure shows no tip.
        if (cacheInstance.isNeedRefreshLocalCacheData(getContext(), key)) {
            if (isEmptyList()) {
                isPull = true;
                mPager = 1;
                mStateView.showLoading();
                requestServerData(mPager, true);
            } else {
                mRefreshContainer.autoRefresh();
            }
        }
    }

    @Override
    public void onUserVisible() {
        isUserVisible = true;
        // An empty list on return repeats the first-visible load, so a page that loaded nothing
        // tries again.
        if (isEmptyList()) {
            onFirstUserVisible();
        }
        // Restores the home icon that matched this page's last state.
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

    @Override
    protected void setItemNumOfScreen(int num) {
        mRecyclerViewAdapter.setNum(num);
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
     * The home tab shows the loading icon once the list is scrolled past its first screen (515)
     * and the home icon again back at the top (514), as the other channel pages do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHomeIcon(RefreshMsg msg) {
        // Hidden pages ignore the message, so only the visible channel changes the home icon.
        if (!isUserVisible) return;
        StudentMainTabActivity activity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(activity)) return;
        // The message is handed to the activity first; the 514 branch below may later set
        // changeIcon on what getRefreshMsg returns.
        activity.setRefreshMsg(msg);
        BottomBarItem homeBarItem = activity.getHomeBarItem();
        // Trace: a 515 while not loading shows the loading icon and sets isLoading. A later 514
        // without changeIcon only clears isLoading and sets changeIcon on the activity's message.
        // A 514 with changeIcon while loading restores the home icon but leaves isLoading true.
        if (msg.getType() == 514 && isLoading) {
            if (msg.isChangeIcon()) {
                homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
                homeBarItem.setStatus(true);
                isShowLoading = false;
            } else {
                isLoading = false;
                activity.getRefreshMsg().setChangeIcon(true);
            }
        } else if (msg.getType() == 515 && !isLoading) {
            homeBarItem.setIconSelectedResourceId(R.drawable.ic_tab_loading);
            homeBarItem.setStatus(true);
            isShowLoading = true;
            isLoading = true;
        } else if (msg.getType() == 514) {
            isShowLoading = false;
            homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
            homeBarItem.setStatus(true);
        }
    }

    private void showIcon() {
        StudentMainTabActivity activity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(activity)) return;
        BottomBarItem homeBarItem = activity.getHomeBarItem();
        if (ObjectUtils.isEmpty(homeBarItem)) return;
        // The icon follows isShowLoading from the last handled message.
        homeBarItem.setIconSelectedResourceId(isShowLoading ? R.drawable.ic_tab_loading : R.drawable.tab_ic_home_high);
        homeBarItem.setStatus(activity.isHomeTab());
    }

    /**
     * Looks the activity up once and keeps it. It returns null while the fragment is not attached
     * to a StudentMainTabActivity.
     */
    private StudentMainTabActivity getStudentMainTabActivity() {
        if (ObjectUtils.isEmpty(mStudentMainTabActivity)) {
            FragmentActivity activity = getActivity();
            if (activity instanceof StudentMainTabActivity) {
                mStudentMainTabActivity = (StudentMainTabActivity) activity;
            }
        }
        return mStudentMainTabActivity;
    }
}
