/*
 * Shows the article feed for one channel, whose id comes from the channel_code argument. On first
 * visibility the list is filled from a local cache keyed by CLASSNAME plus the channel id, then
 * refreshed from the server either forcibly behind a loading state or by a pull-to-refresh. Both
 * pull and load-more call the same channelArticle request; isPull alone decides whether the reply
 * is prepended or appended after repeatListData removes overlapping old items. Separately,
 * RefreshMsg events from EventBus switch the host activity's home tab icon between a loading and a
 * normal drawable, tracked through isLoading, isShowLoading and isUserVisible.
 */
package com.bralario.read.module.student.view.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.RefreshMsg;
import com.bralario.common.model.Response;
import com.bralario.common.util.DataUtil;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.main.adapter.FeedArticleAdapter;
import com.bralario.reader.model.entity.ArticleFeedItem;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;
import com.bralario.widget.TipView;
import com.bralario.widget.bar.BottomBarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类：学生推荐文章列表界面FeedArticleFragment
 *
 */
@Route(path = "/student/article/channel/list")
public class FeedArticleFragment extends AbsFeedFragment {

    private SmileRefreshHeader mSmileRefreshHeader;
    /* 是否需要下拉刷新标示 */
    protected boolean isPull = false;
    private FeedArticleAdapter mRecyclerViewAdapter;
    private TipView mTipView;
    /**
     * Prefix of the cache key; e.g. channel 3 reads and writes the entry ARTICLE_CHANNEL3.
     */
    private String CLASSNAME = "ARTICLE_CHANNEL";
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
    public void initViews(Bundle saveInstanceState) {
        mSmileRefreshHeader = findView(R.id.smile_refresh_header);
        mRefreshContainer = findView(R.id.srl_refresh_layout);
        mComRecyclerView = findView(R.id.rv_recent_article);
        mTipView = findView(R.id.tip_view);
        // Load-more is switched on so the bottom swipe reaches the load-more listener.
        mRefreshContainer.setEnableLoadMore(true);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        if (ObjectUtils.isNotEmpty(getArguments())) {
            // Without arguments, mChannelId keeps whatever value the parent holds.
            mChannelId = getArguments().getInt("channel_code");
        }
        /**防止重复调用数据*/
        if (ObjectUtils.isEmpty(mComRecyclerView.getAdapter())) {
            ArrayList<ArticleFeedItem> list = new ArrayList<>();
            mRecyclerViewAdapter = new FeedArticleAdapter(R.layout.layout_s_item_article_recent, list);
            mComRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
            // Stable ids let the RecyclerView match rows across notifyDataSetChanged instead of
            // rebinding them all as new.
            mRecyclerViewAdapter.setHasStableIds(true);
            mRecyclerViewAdapter.bindToRecyclerView(mComRecyclerView);
            // Links the adapter to the RecyclerView's last-item callback, which
            // addOnScrollListener then drives.
            mRecyclerViewAdapter.setOnLastItem(mComRecyclerView.mOnLastItem);
            mComRecyclerView.addOnScrollListener();
            // 设置子view添加与移除的监听
            mComRecyclerView.addOnChildAttachStateChangeListener(Objects.requireNonNull(mComRecyclerView).new ChildAttachListener() {
                @Override
                public void showItemView(View childView) {
                    // Each time a LinearLayout row is attached, the raw timestamp text in tv_time
                    // is parsed and the formatted form is written to tv_item_article_time; text
                    // that is not a number makes Long.valueOf throw NumberFormatException.
                    if (childView instanceof LinearLayout) {
                        // 根据时间戳显示格式化后的时间
                        AppCompatTextView textView = childView.findViewById(R.id.tv_item_article_time);
                        long time = Long.valueOf(((AppCompatTextView) childView.findViewById(R.id.tv_time)).getText().toString());
                        textView.setText(FeedArticleAdapter.formatTime(time));
                    }

                }
                @Override
                public void hideItemView(View childView) {
                }
            });
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 下拉刷新
        mRefreshContainer.setOnRefreshListener(refreshLayout -> {
            // A pull sets isPull so the reply is prepended with a tip and a scroll to the top.
            isPull = true;
            requestServerData(false);
        });
        // 上拉加载更多
        mRefreshContainer.setOnLoadMoreListener(refreshlayout -> {
            // Load-more clears isPull so the reply is appended to the existing list.
            isPull = false;
            requestServerData(false);
        });

        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            List data = adapter.getData();
            // The bound check skips taps whose position is beyond the current data, such as after
            // a refresh changes the list.
            if (ObjectUtils.isNotEmpty(data) && data.size() > position) {
                ArticleFeedItem item = (ArticleFeedItem) data.get(position);
                Integer summaryId = item.getSummaryId();
                Integer levelId = item.getLevelId();
                bundle.putInt("Article_Id", summaryId);
                bundle.putInt("LEVEL_Id", levelId);
                launchActivity("/app/article/detail", bundle);
            }
        });
        mStateView.setOnRetryClickListener(() -> {
            // Retry is treated as a pull, so a non-empty reply is prepended and the empty view is
            // shown again for an empty one.
            isPull = true;
            requestServerData(false);
        });
    }

    // 分板块请求
    protected void requestServerData(boolean isAutoRefresh) {
        new NetController<List<ArticleFeedItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<ArticleFeedItem>> response) {
                handlerResult(() -> {
                    // Both indicators are finished whichever gesture started the request.
                    mRefreshContainer.finishRefresh();
                    mRefreshContainer.finishLoadMore();
                    if (ObjectUtils.isNotEmpty(response)) {
                        List<ArticleFeedItem> listData = mRecyclerViewAdapter.getData();  //已有的数据
                        List<ArticleFeedItem> data = response.getData();          //新拉取的数据
                        CacheServerDataUtils cacheInstance = CacheServerDataUtils.getCacheInstance();
                        // 保存当前数据
                        cacheInstance.saveServerDataObjectToLocal(getContext(), data, CLASSNAME + mChannelId);
                        // Items in the reply are removed from the old list first, so they appear
                        // once, at their new position.
                        repeatListData(data, listData);          //去重
                        // 下拉刷新
                        if (isPull) {
                            // True when the reply holds at least one item.
                            boolean emptyData = ObjectUtils.isNotEmpty(data);
                            if (emptyData) {
                                mTipView.show(getString(R.string.format_load_new_content));
                                mComRecyclerView.scrollToPosition(0);
                                setData(data);
                            } else {
                                // 如果请求到空数据同时又没有任何列表数据在显示，那么这时候需要展示空布局
                                if (isEmptyData()) {
                                    mStateView.showEmpty();
                                }
                            }
                            //提示刷新
                            postRefreshCompletedEvent();
                        } else {
                            // 加载更多,跟上一次的数据一起显示
                            listData.addAll(data);
                            ((SimpleItemAnimator) mComRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                            mRecyclerViewAdapter.notifyDataSetChanged();
                            mStateView.showContent();
                        }
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                // Automatic forced refreshes fail quietly; only user-started requests show the
                // error tip.
                if (!isAutoRefresh) {
                    mTipView.show(e.getMessage());
                }
                // 当发生异常时，如果当前没有任何数据，那么就需要提供重试按钮，并告知用户当前状态
                if (isEmptyData()) {
                    mStateView.showRetry();
                } else {
                    // 已有数据时不提示给用户无数据信息
                    mStateView.showContent();
                }
                mRefreshContainer.finishRefresh();
                mRefreshContainer.finishLoadMore();
            }
        }.request(StudentApi.getService().channelArticle(mChannelId));
    }

    private void setData(List<ArticleFeedItem> listModel) {
        if (ObjectUtils.isNotEmpty(listModel)) {
            // New items go in at index 0, ahead of what remains of the old list; a null or empty
            // list changes nothing.
            mRecyclerViewAdapter.getData().addAll(0, listModel);
            ((SimpleItemAnimator) mComRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerViewAdapter.notifyDataSetChanged();
            mStateView.showContent();
        }
    }

    private boolean isEmptyData() {
        return ObjectUtils.isEmpty((List<ArticleFeedItem>) mRecyclerViewAdapter.getData());
    }

    /**
     * 对比新老数据，新数据先去重，再从老数据中删除新数据里已存在的条目
     *
     * @param newDataList  新数据
     * @param cacheListAll 老数据
     */
    private void repeatListData(List<ArticleFeedItem> newDataList, List<ArticleFeedItem> cacheListAll) {
        // Example: reply [A, B] and old list [B, C] leave old as [C]; a pull then gives [A, B, C],
        // a load-more [C, A, B]. contains and remove use equals, and remove drops only the first
        // match.
        DataUtil.removeDuplicateWithOrder(newDataList);
        for (int i = 0; i < newDataList.size(); i++) {
            ArticleFeedItem cacheItem = newDataList.get(i);
            if (cacheListAll.contains(cacheItem)) {
                cacheListAll.remove(cacheItem);
            }
        }
    }

    @Override
    protected int getLayoutStateEmpty() {
        return R.layout.layout_state_empty_article;
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            // Stops the refresh header animation so it does not run after the fragment is
            // destroyed.
            mSmileRefreshHeader.cancelAnim();
        }
    }

    @Override
    public void onFirstUserVisible() {
        isUserVisible = true;
        // 本地缓存
        CacheServerDataUtils cacheInstance = CacheServerDataUtils.getCacheInstance();
        // The cached list may be null or empty, and setData then leaves the adapter untouched.
        ArrayList<ArticleFeedItem> cacheData =
                (ArrayList<ArticleFeedItem>) cacheInstance.getLocalFileToDataObject(getContext(), CLASSNAME + mChannelId);
        setData(cacheData);
        // A refresh happens only when the cache utility reports the entry needs it. An empty list
        // gets the loading view and a forced request with isAutoRefresh true; otherwise
        // autoRefresh triggers the pull listener.
        if (cacheInstance.isNeedRefreshLocalCacheData(getContext(), CLASSNAME + mChannelId)) {
            if (isEmptyData()) {
                // 强刷
                isPull = true;
                mStateView.showLoading();
                requestServerData(true);
            } else {
                // 弱刷
                mRefreshContainer.autoRefresh();
            }
        }
    }

    @Override
    public void onUserVisible() {
        isUserVisible = true;
        // 列表为空时按首次可见处理
        if (isEmptyData()) onFirstUserVisible();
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
     * 设置一屏显示的条目数
     */
    @Override
    protected void setItemNumOfScreen(int num) {
        // Forwards the count of items that fit on one screen to the adapter.
        mRecyclerViewAdapter.setItemNumOfScreen(num);
    }

    /**
     * 根据加载状态更新底部首页图标
     */
    private void showIcon() {
        StudentMainTabActivity activity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(activity)) return;
        BottomBarItem homeBarItem = activity.getHomeBarItem();
        if (ObjectUtils.isEmpty(homeBarItem)) return;
        // isShowLoading is set only by setHomeIcon, so the icon here mirrors the last event
        // outcome.
        if (isShowLoading) {
            homeBarItem.setIconSelectedResourceId(R.drawable.ic_tab_loading);
            homeBarItem.setStatus(true);
        } else {
            homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
            boolean homeTab = activity.isHomeTab();
            homeBarItem.setStatus(homeTab);
        }
    }

    /**
     * isLoading is set by a type 515 event and cleared by a later type 514 that does not carry
     * changeIcon; isShowLoading tracks whether the loading drawable is currently shown.
     */
    private volatile boolean isLoading;
    private boolean isUserVisible;
    private boolean isShowLoading;

    /**
     * 课程频道列表数据请求完成，重置用户可见状态，用于更新bottombar状态栏
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHomeIcon(RefreshMsg msg) {
        // Events are dropped while the fragment is not visible, and the message is stored on the
        // activity only after this check.
        if (!isUserVisible) return;
        StudentMainTabActivity activity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(activity)) return;
        activity.setRefreshMsg(msg);
        BottomBarItem homeBarItem = activity.getHomeBarItem();
        // Trace: a type 515 with isLoading false shows the loading icon and sets both flags. A
        // type 514 without changeIcon then clears isLoading and marks the stored message, but
        // keeps the loading icon. A further type 514 falls to the last branch and restores the
        // normal icon. Type 515 while already loading changes nothing.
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

    /**
     * 获取并缓存宿主StudentMainTabActivity
     */
    private StudentMainTabActivity getStudentMainTabActivity() {
        // The host is cached after the first successful cast; if the host is not a
        // StudentMainTabActivity, null is returned and the lookup is retried on the next call.
        if (ObjectUtils.isEmpty(mStudentMainTabActivity)) {
            FragmentActivity activity = getActivity();
            if (activity instanceof StudentMainTabActivity) {
                mStudentMainTabActivity = (StudentMainTabActivity) activity;
            }
        }
        return mStudentMainTabActivity;
    }
}
