/*
 * Shows one channel's topic feed as a lazily loaded list. On first visibility it fills the list
 * from a local cache stored under "TOPIC_CHANNEL" plus the channel id. It then asks the server for
 * page 1 when the cache reports that a refresh is needed. Server batches are cached, stripped of
 * duplicates against the rows already shown, and passed to setData, which puts them on top for a
 * pull or at the bottom for a load-more. While the fragment is visible, RefreshMsg events switch
 * the home bottom-bar icon between loading and normal. That switching uses the isLoading and
 * isShowLoading flags, which showIcon reads again when the fragment becomes visible.
 */
package com.bralario.read.module.student.view.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.RefreshMsg;
import com.bralario.common.model.Response;
import com.bralario.common.util.DataUtil;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.read.module.student.view.main.adapter.TopicArticleFeedAdapter;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.abs.fragment.AbsLazyListFragment;
import com.bralario.reader.model.entity.TopicFeedItem;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.widget.bar.BottomBarItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/student/article/channel/topic/list")
public class FeedTopicFragment extends AbsLazyListFragment<TopicFeedItem> {

    /**
     * Key prefix for the local cache; with the channel id appended, each channel gets its own
     * entry, so channel 7 uses "TOPIC_CHANNEL7".
     */
    private String CLASSNAME = "TOPIC_CHANNEL";

    private int mChannelId;

    //是否用户可见
    private boolean isUserVisible;


    private StudentMainTabActivity mStudentMainTabActivity;

    private boolean isShowLoading;

    private volatile boolean isLoading;


    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
        // Defaults to -1 when the bundle has no "channel_code"; the value feeds both the request
        // and the cache key.
        mChannelId = bundle.getInt("channel_code", -1);
    }

    @Override
    protected boolean isDefaultLoadData() {
        // Loading is started from onFirstUserVisible instead, so the cached rows can be shown
        // before any request.
        return false;
    }

    @Override
    protected BaseRecyclerViewAdapter<TopicFeedItem> getRecyclerViewAdapter() {

        TopicArticleFeedAdapter topicArticleFeedAdapter = new TopicArticleFeedAdapter(R.layout.item_article_topic_view);
        // Connects the recycler view's last-item callback to the adapter, which is how reaching
        // the end of the list can lead to a load-more.
        topicArticleFeedAdapter.setOnLastItem(mComRecyclerView.mOnLastItem);

        return topicArticleFeedAdapter;

    }

    @Override
    public void initListeners() {
        super.initListeners();
        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<TopicFeedItem> data = mRecyclerViewAdapter.getData();
            Bundle bundle = new Bundle();
            // Only the clicked item's topic id is handed to the detail screen.
            bundle.putInt("Topic_Id", data.get(position).getTopicId());
            launchActivity("/app/article/topic/detail", bundle);
        });
    }

    @Override
    public void requestServerData(int page, boolean isAuto) {
        // Requests pages of 10 items; the call is registered with mCompositeDisposable.
        new NetController<List<TopicFeedItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<TopicFeedItem>> response) {
                handlerResult(() -> {
                    loadComplete();
                    List<TopicFeedItem> items = response.getData();
                    // An empty or null batch leaves the rows untouched; the empty state appears
                    // only if nothing is shown at all.
                    if (ObjectUtils.isNotEmpty(items)) {
                        // data cache
                        CacheServerDataUtils.getCacheInstance()
                                .saveServerDataObjectToLocal(getContext(), items, CLASSNAME + mChannelId);
                        //去除重复值
                        repeatListData(items, mRecyclerViewAdapter.getData());
                        setData(items);
                    } else if (isEmptyData()) {
                        mStateView.showEmpty();
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                // Automatic requests fail quietly; other requests show the error message.
                if (!isAuto) {
                    mTipView.show(e.getMessage());
                }
                // Rows already on screen stay visible after a failure; the retry view appears only
                // when the list is empty.
                if (isEmptyData()) {
                    mStateView.showRetry();
                } else {
                    mStateView.showContent();
                }
                loadComplete();
                loadMoreFailed(page);
            }
        }.request(StudentApi.getService().topicListOfFeed(mChannelId, page, 10));
    }

    private void setData(List<TopicFeedItem> items) {
        if (ObjectUtils.isNotEmpty(items)) {
            // A pull puts the batch on top and scrolls to 0; a load-more puts it at the bottom.
            // The whole data set is then reported changed, because earlier rows may have been removed
            // by repeatListData.
            if (isPull) {// refresh data
                if (items.size() > 0) {
                    mTipView.show(getString(R.string.format_load_new_content));
                }
                mComRecyclerView.scrollToPosition(0);
                mRecyclerViewAdapter.getData().addAll(0, items);// add header
            } else {// loadmore data
                mRecyclerViewAdapter.getData().addAll(items);// add footer
            }

            mRecyclerViewAdapter.notifyDataSetChanged();
            mStateView.showContent();
        }
    }

    private boolean isEmptyData() {
        return ObjectUtils.isEmpty(mRecyclerViewAdapter.getData());
    }

    /**
     * Duplicates are removed from the existing rows, not from the new batch, so the fresh copy
     * takes the old one's place. With rows [A,B,C] and a batch [C,D], the rows become [A,B], and a
     * pull then gives [C,D,A,B].
     */
    private void repeatListData(List<TopicFeedItem> feedItems, List<TopicFeedItem> mLocalDataList) {
        //去除 feed 当前列表自身的重复值
        DataUtil.removeDuplicateWithOrder(feedItems);
        //去除重复值
        for (int i = 0; i < feedItems.size(); i++) {
            TopicFeedItem feedItem = feedItems.get(i);
            // Both contains and remove go through TopicFeedItem equality, so a match depends on
            // how that class defines equals.
            if (mLocalDataList.contains(feedItem)) {
                /**
                 * 过滤当前列表里面不需要的数据
                 */
                mLocalDataList.remove(feedItem);
            }
        }
    }

    @Override
    protected int getLayoutStateEmpty() {
        return R.layout.layout_state_empty_article;
    }


    @Override
    public void onFirstUserVisible() {
        isUserVisible = true;
        CacheServerDataUtils cacheInstance = CacheServerDataUtils.getCacheInstance();
        String targetObject = CLASSNAME + mChannelId;

        List<TopicFeedItem> localFileToDataObject = (List<TopicFeedItem>)
                cacheInstance.getLocalFileToDataObject(getContext(), targetObject);
        // The cached list may be null or empty, in which case setData adds nothing.
        setData(localFileToDataObject);

        if (cacheInstance.isNeedRefreshLocalCacheData(getContext(), targetObject)) {
            // With nothing cached, page 1 is fetched as a pull, so the batch is inserted at the
            // top under a loading view; otherwise the pull-to-refresh path handles it.
            if (isEmptyData()) {
                isPull = true;
                mStateView.showLoading();
                requestServerData(1, true);
            } else {
                autoRefresh();
            }
        }
    }

    @Override
    public void onUserVisible() {
        isUserVisible = true;
        if (isEmptyData()) {
            // Reruns the first-visible path while the list is still empty, for example after a
            // first request that failed.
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

    @Override
    protected void setItemNumOfScreen(int type) {
        // The cast holds because getRecyclerViewAdapter creates a TopicArticleFeedAdapter.
        TopicArticleFeedAdapter articleFeedAdapter = (TopicArticleFeedAdapter) mRecyclerViewAdapter;
        articleFeedAdapter.setItemNumOfScreen(type);
    }



    /**
     * Restores the home-tab icon from the isShowLoading flag that setHomeIcon last left, because
     * events are ignored while the fragment is hidden.
     */
    private void showIcon() {


        StudentMainTabActivity studentMainTabActivity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(studentMainTabActivity)) return;

        BottomBarItem homeBarItem = studentMainTabActivity.getHomeBarItem();
        if (ObjectUtils.isEmpty(homeBarItem)) return;

        if (isShowLoading) {
            homeBarItem.setIconSelectedResourceId(R.drawable.ic_tab_loading);
            homeBarItem.setStatus(true);
        } else {
            homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
            // The normal icon is shown as selected only when the home tab is the current tab.
            homeBarItem.setStatus(studentMainTabActivity.isHomeTab());
        }

    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    // type 515 switches the home tab to the loading icon, type 514 switches it back
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHomeIcon(RefreshMsg refreshMsg) {
        // Events that arrive while the fragment is hidden are dropped entirely.
        if (!isUserVisible) return;
        StudentMainTabActivity studentMainTabActivity = getStudentMainTabActivity();
        if (ObjectUtils.isEmpty(studentMainTabActivity)) return;

        studentMainTabActivity.setRefreshMsg(refreshMsg);

        BottomBarItem homeBarItem = studentMainTabActivity.getHomeBarItem();


        // A 514 that arrives while loading is handled in two steps. If the message allows an icon
        // change, the icon is restored but isLoading stays true. Otherwise isLoading is cleared
        // and the activity's stored message is marked to allow an icon change.
        if (refreshMsg.getType() == 514 && isLoading) {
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
            homeBarItem.setStatus(true);

            isShowLoading = true;
            isLoading = true;

        } else if (refreshMsg.getType() == 514) {
            isShowLoading = false;
            homeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
            homeBarItem.setStatus(true);
        }

    }

    /**
     * Keeps the host activity after the first successful lookup; returns null if the host is not a
     * StudentMainTabActivity.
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
