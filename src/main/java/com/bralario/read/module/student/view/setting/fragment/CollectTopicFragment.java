/*
 * Shows the user's collected topics as a paged list grouped under time headers, with
 * pull-to-refresh, load-more, a heart per item to follow or unfollow, and a local cache of the
 * first page. getEssayListData fetches page curPage, and handleCollectResponeData merges each page
 * into mNoteDataList and flattens it into header and item sections in mNoteCollectList, the list
 * the adapter was built on. On first visibility the cached page is shown, then a fetch runs if the
 * shared collect-refresh flag is set or the cache is stale. curPage is shared state: the refresh
 * listeners set it before each request, and the callbacks read it to decide caching, merging, the
 * empty view and rollback.
 */
package com.bralario.read.module.student.view.setting.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.RefreshCollect;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.TopicCollectItem;
import com.bralario.read.module.student.model.entity.TopicCollectSection;
import com.bralario.read.module.student.model.entity.rsp.TopicCollectData;
import com.bralario.read.module.student.view.setting.adapter.TopicCollectAdapter;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other screens can open the fragment by path.
 */
@Route(path = "/student/mine/read/notes/collect/topic")
public class CollectTopicFragment extends AbsLazyFragment {
    private RecyclerView recyclerView;
    private TopicCollectAdapter mArticleCollectAdapter;
    private SmartRefreshLayout collectRefresh;
    /**
     * 1-based page index: onRefresh resets it to 1, onLoadMore raises it before requesting, and a
     * failed request lowers it again when above 1.
     */
    private int curPage = 1;
    private SmileRefreshHeader mSmileRefreshHeader;
    private TipView mReadNoteTipView;
    /**
     * Cache key under which page 1 is saved and read back.
     */
    private static String CLASSNAME = "Topic_Collect_Fragment";
    /**
     * Stays true until a non-empty cached list has been rendered once, so the cache is drawn at
     * most once per fragment instance.
     */
    boolean isLoadCacheData = true;
    /**
     * Blocks a second unfollow while one is in flight; both the result and the error path clear
     * it.
     */
    private boolean isClicked = false;
    /**
     * Server groups gathered across pages; each holds a time and its list of collected items.
     */
    private List<TopicCollectData> mNoteDataList = new ArrayList<>();
    /**
     * The same list instance the adapter was built with, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<TopicCollectSection> mNoteCollectList = new ArrayList<>();
    /**
     * Last tapped section, kept so refreshView can match an incoming event to that row.
     */
    private TopicCollectSection mTopicCollectSection;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_s_note_mark;
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mSmileRefreshHeader = (SmileRefreshHeader) findView(R.id.smile_refresh_header);
        collectRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.rv_mark_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is built over mNoteCollectList itself, so later in-place changes appear
        // after notifyDataSetChanged.
        mArticleCollectAdapter = new TopicCollectAdapter(R.layout.layout_collect_item, R.layout.layout_essay_list, mNoteCollectList);
        recyclerView.setAdapter(mArticleCollectAdapter);
        collectRefresh.setEnableLoadMore(true);//是否启用上拉加载功能
        // The tip view lives in the host activity; with no activity it stays null, and every error
        // path checks for that before showing a message.
        if (ObjectUtils.isNotEmpty(getActivity())) {
            mReadNoteTipView = getActivity().findViewById(R.id.read_note_tip_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void initListeners() {
        collectRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so the callbacks see the page being
                // fetched.
                ++curPage;
                getEssayListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curPage = 1;
                getEssayListData();
            }
        });
        mArticleCollectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Stored in the field rather than a local so refreshView can update this row when a
            // change event for its topic arrives.
            mTopicCollectSection = (TopicCollectSection) mArticleCollectAdapter.getData().get(position);
            TopicCollectItem t = mTopicCollectSection.t;
            // Tapping the image or title opens topic detail with the topic id; tapping the heart
            // toggles the follow state.
            if (view.getId() == R.id.ic_collect_item_iv || view.getId() == R.id.tv_collect_title) {
                if (ObjectUtils.isNotEmpty(mTopicCollectSection)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Topic_Id", t.getTopicId());
                    launchActivity("/app/article/topic/detail", bundle);
                }
            } else if (view.getId() == R.id.iv_collect_heart) {
                // The current collected flag picks the request: collected rows send an unfollow,
                // others a follow.
                if (mTopicCollectSection.isCollected()) {
                    cancelFollowArticles(mTopicCollectSection);
                } else {
                    followTopic(mTopicCollectSection);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshView(RefreshCollect refreshCollect) {
        // Applies only type-1 events whose id matches the last tapped topic; after updating, the
        // field is cleared so later events cannot change the same row.
        if (ObjectUtils.isEmpty(refreshCollect))
            return;
        // type 1 marks a topic collection change
        if (refreshCollect.getType() != 1)
            return;
        if (ObjectUtils.isEmpty(mTopicCollectSection))
            return;
        TopicCollectItem t = mTopicCollectSection.t;
        if (refreshCollect.getId() != t.getTopicId())
            return;
        mTopicCollectSection.setCollected(refreshCollect.isCollect());
        mArticleCollectAdapter.notifyDataSetChanged();
        mTopicCollectSection = null;
    }

    private void cancelFollowArticles(TopicCollectSection mTopicCollectSection) {
        // The guard is set before the request starts, so rapid taps send only one unfollow.
        if (isClicked) return;
        isClicked = true;

        if (mTopicCollectSection == null || mTopicCollectSection.t == null)
            return;
        int topicId = mTopicCollectSection.t.getTopicId();
        addDisposable(
                CommonApi.getService()
                        .cancelTopic(topicId)
                        .compose(RxSchedulers.io_main())
                        .map(new ServerResponseFunc<>())
                        .onErrorResumeNext(new HttpResponseFunc<>())
                        .subscribe(response -> {
                            handlerResult(() -> {
                                // Only code 200 changes the row; the saved refresh flag makes
                                // onFirstUserVisible fetch fresh data next time.
                                if (response.code == 200) {
                                    UserPreferences.saveKeyCollectRefreshState(true);
                                    mTopicCollectSection.setCollected(false);
                                    mArticleCollectAdapter.notifyDataSetChanged();
                                }
                                // Cleared whatever the code, so a rejected unfollow still allows
                                // another tap.
                                isClicked = false;
                            });
                        }, new RxException<>(e -> {
                            if (mReadNoteTipView != null) {
                                mReadNoteTipView.show(e.getMessage());
                            }
                            isClicked = false;
                        })));
    }

    private void followTopic(TopicCollectSection mTopicCollectSection) {
        // On code 200 the section is marked collected and the shared refresh flag is set; errors
        // only show a tip.
        int topicId = mTopicCollectSection.t.getTopicId();
        addDisposable(
                CommonApi.getService()
                        .followTopic(topicId)
                        .compose(RxSchedulers.io_main())
                        .map(new ServerResponseFunc<>())
                        .onErrorResumeNext(new HttpResponseFunc<>())
                        .subscribe(response -> {
                            handlerResult(() -> {
                                if (response.code == 200) {
                                    UserPreferences.saveKeyCollectRefreshState(true);
                                    mTopicCollectSection.setCollected(true);
                                    mArticleCollectAdapter.notifyDataSetChanged();
                                }
                            });
                        }, new RxException<>(e -> {
                            if (mReadNoteTipView != null) {
                                mReadNoteTipView.show(e.getMessage());
                            }
                        })));
    }

    /**
     * Requests page curPage with page size 10; both refresh and load-more indicators are finished
     * in success and failure alike, so neither spinner is left running.
     */
    private void getEssayListData() {
        new NetController<List<TopicCollectData>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<TopicCollectData>> response) {
                handlerResult(() -> {
                    collectRefresh.finishRefresh();
                    collectRefresh.finishLoadMore();
                    handleCollectResponeData(response.getData());
                    // Page 1 is cached even when empty, so an empty collection is remembered.
                    // Later pages are not cached.
                    if (curPage == 1) {
                        CacheServerDataUtils.
                                getCacheInstance().saveServerDataObjectToLocal
                                (getContext(), response.getData(), CLASSNAME);
                    }

                    // A later page with no data tells the layout there is nothing more to load.
                    if (curPage > 1) {
                        if (ObjectUtils.isEmpty(response.getData()) || response.getData().size() == 0) {
                            promptNoMoreData();
                        }
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                // Rolling back lets the next load-more retry the same page: if page 3 fails,
                // curPage drops to 2 and the next pull asks for page 3 again.
                if (curPage > 1) {
                    curPage--;
                }
                collectRefresh.finishRefresh();
                collectRefresh.finishLoadMore();
                if (mReadNoteTipView != null) {
                    mReadNoteTipView.show(e.getMessage());
                }
            }
        }.request(StudentApi.getService().getMineTopicCollectList(curPage, 10));
    }

    /**
     * Null data is treated as an empty page.
     */
    private void handleCollectResponeData(List<TopicCollectData> data) {
        if (data == null) data = new ArrayList<>();
        // Nothing is rebuilt when both the new page and the stored groups are empty, though the
        // empty view check below still runs.
        if (ObjectUtils.isNotEmpty(data) || mNoteDataList.size() > 0) {
            if (curPage == 1)
                mNoteDataList.clear();
            mNoteDataList.addAll(data);
            boolean isRepeat = false;
            int position = 0;
            // For later pages, a new group whose time equals a stored group with a different item
            // list has its items appended to that group. Example: stored [A(t1), B(t2)], page 2
            // returns [C(t2)]; after addAll the list is [A, B, C], B matches at index 1 and gains
            // C's items.
            if (curPage > 1) {
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < mNoteDataList.size(); j++) {
                        TopicCollectData noteData1 = mNoteDataList.get(j);
                        TopicCollectData noteData2 = data.get(i);
                        if (noteData2.getTime().equals(noteData1.getTime())) {
                            if (!noteData1.getCollectionVOList().equals(noteData2.getCollectionVOList())) {
                                noteData1.getCollectionVOList().addAll(noteData2.getCollectionVOList());
                                isRepeat = true;
                                position = j;
                                break;
                            }
                        }
                    }
                }
            }
            // The entry right after the merged group is dropped; in the example index 2, the
            // now-merged C, is removed, leaving [A, B].
            if (isRepeat) {
                int rmvPosition = position + 1;
                mNoteDataList.remove(rmvPosition);
            }

            // Flattening gives one header section per group followed by one section per item:
            // groups with 2 and 1 items yield 5 sections.
            mNoteCollectList.clear();
            for (TopicCollectData itemData : mNoteDataList) {
                mNoteCollectList.add(new TopicCollectSection(true, itemData.getTime()));
                for (TopicCollectItem itemNote : itemData.getCollectionVOList()) {
                    mNoteCollectList.add(new TopicCollectSection(itemNote));
                }
            }
        }

        // The empty view is set only for page 1, so an empty later page leaves the list as it is.
        if (curPage == 1 && mNoteCollectList.size() == 0) {
            View empty = View.inflate(getContext(), R.layout.layout_empty_of_collect, null);
            AppCompatTextView tvEmptyTips = empty.findViewById(R.id.tv_collect_empty_tips);
            tvEmptyTips.setText("你暂时还没有收藏专栏～");
            mArticleCollectAdapter.setEmptyView(empty);
        }

        mArticleCollectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh header animation when the fragment is destroyed.
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            mSmileRefreshHeader.cancelAnim();
        }
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onFirstUserVisible() {
        // The cache is drawn first so content appears before the network answer; a fetch follows
        // only when the refresh flag or cache staleness calls for it.
        loadLocalCollectDataToShow();
        CacheServerDataUtils instance = CacheServerDataUtils.getCacheInstance();
        boolean keyCollectRefreshState = UserPreferences.getKeyCollectRefreshState();
        boolean needRefreshLocalCacheData = instance.isNeedRefreshLocalCacheData(getContext(), CLASSNAME);
        if (keyCollectRefreshState) {
            getEssayListData();
        } else if (needRefreshLocalCacheData) {
            getEssayListData();
        }
    }

    @Override
    public void onUserVisible() {
        // A fetch runs only when no cached data has been shown now or before.
        if (!loadLocalCollectDataToShow()) {
            getEssayListData();
        }
    }

    private boolean loadLocalCollectDataToShow() {
        // Returns true when cached data was drawn now or on an earlier call, and false only when
        // nothing usable is cached and nothing has been drawn yet.
        Object localFileToDataObject = CacheServerDataUtils.getCacheInstance()
                .getLocalFileToDataObject(getContext(), CLASSNAME);
        if (ObjectUtils.isNotEmpty(localFileToDataObject) && isLoadCacheData) {
            if (curPage == 1 && ((List) localFileToDataObject).size() == 0) {
                mArticleCollectAdapter.setEmptyView(R.layout.layout_empty_of_collect, getRootView());
            } else {
                // The cached object is the page-1 list saved in getEssayListData, so it is cast
                // back to a list of groups.
                handleCollectResponeData((List) localFileToDataObject);
                isLoadCacheData = false;
            }
            return true;
        }
        return !isLoadCacheData;
    }


    @Override
    public void onUserInvisible() {

    }
}
