/*
 * Lazily loaded screen listing the user's collected articles, grouped by time into header sections
 * followed by one row per article. On first visibility it shows the locally cached first page,
 * then fetches from the server when a saved preference or the cache's staleness check calls for
 * it. Pull-to-refresh reloads page 1, and load-more requests the next page; server groups are
 * merged into mNoteDataList and then flattened into mNoteCollectList, the list handed to the
 * adapter. Tapping a heart sends a collect toggle request and, on success, flips that row's flag.
 * An event bus message can also update the row that was last tapped.
 */
package com.bralario.read.module.student.view.setting.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.RefreshCollect;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.NoteCollectItem;
import com.bralario.read.module.student.model.entity.NoteCollectSection;
import com.bralario.read.module.student.model.entity.rsp.NoteCollectData;
import com.bralario.read.module.student.view.setting.adapter.ArticleCollectAdapter;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：我的收藏
 */
@Route(path = "/student/mine/read/notes/collect")
public class CollectFragment extends AbsLazyFragment {
    /**
     * Key shared by the cache read, the cache write and the staleness check, so all three refer to
     * the same stored data.
     */
    private static String CLASSNAME = "Collect_Fragment";
    private RecyclerView recyclerView;
    private SmileRefreshHeader mSmileRefreshHeader;
    private SmartRefreshLayout collectRefresh;
    private ArticleCollectAdapter mArticleCollectAdapter;
    //分页的页数
    private int curPage = 1;
    /**
     * Stays true until cached data has been applied once; after that, loadLocalCollectDataToShow
     * returns true without touching the adapter.
     */
    boolean isLoadCacheData = true;
    //点击标识(收藏之间的点赞状态)
    private boolean isClicked = false;
    //布局内的提示的字
    private TipView mReadNoteTipView;
    /**
     * Grouped data accumulated across pages; page 1 clears it, later pages append to it.
     */
    private List<NoteCollectData> mNoteDataList = new ArrayList<>();
    /**
     * Flattened rows derived from mNoteDataList; the adapter reads this same list, so it is
     * rebuilt in place and never reassigned.
     */
    private List<NoteCollectSection> mNoteCollectList = new ArrayList<>();
    //文章的组件
    private NoteCollectSection mCollectSection;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_s_note_mark;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public void initViews(Bundle bundle) {
        mSmileRefreshHeader = (SmileRefreshHeader) findView(R.id.smile_refresh_header);
        collectRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.rv_mark_list);
    }

    @Override
    public void initData(Bundle bundle) {
        mArticleCollectAdapter = new ArticleCollectAdapter(R.layout.layout_collect_item, R.layout.layout_essay_list, mNoteCollectList);
        recyclerView.setAdapter(mArticleCollectAdapter);
        collectRefresh.setEnableLoadMore(true);
        if (ObjectUtils.isNotEmpty(getActivity())) {
            // The tip view is looked up in the host activity's layout, not the fragment's, and
            // stays null if there is no activity at this point.
            mReadNoteTipView = getActivity().findViewById(R.id.read_note_tip_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onFirstUserVisible() {
        // The cache is shown first so the list is not blank while a network fetch, if any, is
        // pending.
        loadLocalCollectDataToShow();
        //获取收藏刷新状态
        CacheServerDataUtils cacheInstance = CacheServerDataUtils.getCacheInstance();
        boolean keyCollectRefreshState = UserPreferences.getKeyCollectRefreshState();
        boolean needRefreshLocalCacheData = cacheInstance.isNeedRefreshLocalCacheData(getContext(), CLASSNAME);
        // The server is queried when the saved refresh preference is set (collect toggles set it
        // to true) or when the cache reports itself stale; otherwise only cached data is shown.
        if (keyCollectRefreshState) {
            getEssayListData();
        }else {
            if(needRefreshLocalCacheData){
                getEssayListData();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            mSmileRefreshHeader.cancelAnim();
        }
    }

    @Override
    public void onUserVisible() {
        // Later visits fetch only when no cached data has ever been applied and the cache is still
        // empty.
        if (!loadLocalCollectDataToShow()) {
            getEssayListData();
        }
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {
    }

    /**
     * Returns true when cached rows were applied on this call or on an earlier one, and false only
     * while nothing has been applied and the cache holds no list. For example, a first call with
     * three cached groups applies them and returns true, and every later call returns true without
     * changing the rows.
     */
    private boolean loadLocalCollectDataToShow() {
        List<NoteCollectData> localFileToDataObject = (List<NoteCollectData>) CacheServerDataUtils.getCacheInstance().getLocalFileToDataObject(getContext(), CLASSNAME);
        if (ObjectUtils.isNotEmpty(localFileToDataObject) && isLoadCacheData) {
            if (curPage == 1 && localFileToDataObject.size() == 0) {
                mArticleCollectAdapter.setEmptyView(R.layout.layout_empty_of_collect, getRootView());
            } else {
                handleCollectResponeData(localFileToDataObject);
                // Clearing the flag makes the cache apply only once, so it cannot overwrite rows
                // loaded later from the server.
                isLoadCacheData = false;
            }
            return true;
        } else {
            return !isLoadCacheData;
        }
    }

    @Override
    public void initListeners() {
        //刷新
        collectRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request; the error handler moves it back
                // so a failed load-more retries the same page.
                curPage++;
                getEssayListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curPage = 1;
                getEssayListData();
            }
        });
        mArticleCollectAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // The position indexes the flattened list, header rows included; child clicks are
            // registered only on item rows, so the section here carries an item.
            mCollectSection = (NoteCollectSection) mArticleCollectAdapter.getData().get(i);
            if (view.getId() == R.id.ic_collect_item_iv || view.getId() == R.id.tv_collect_title) {
                if (ObjectUtils.isNotEmpty(mCollectSection)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Article_Id", mCollectSection.t.getSummaryId());
                    launchActivity("/app/article/detail", bundle);
                }
            } else if (view.getId() == R.id.iv_collect_heart) {
                // The heart does not unconditionally uncollect; the request result flips whatever
                // state the row currently shows.
                cancelFollowArticles(mCollectSection);
            }
        });
    }

    /**
     * description : 刷新取消收藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshView(RefreshCollect refreshCollect) {
        if (ObjectUtils.isEmpty(refreshCollect)) {
            return;
        }
        //根据实体类型类刷新数据类型
        if (refreshCollect.getType() != 0) {
            // Only events of type 0 concern this list; other types are ignored.
            return;
        }
        if (ObjectUtils.isEmpty(mCollectSection)) {
            return;
        }
        NoteCollectItem item = mCollectSection.t;
        if (refreshCollect.getId() != item.getSummaryId()) {
            return;
        }
        // The event's collected state is copied onto the last tapped row, and the field is then
        // cleared so a later event cannot apply to a stale row.
        mCollectSection.setCollected(refreshCollect.isCollect());
        mArticleCollectAdapter.notifyDataSetChanged();
        mCollectSection = null;
    }


    /**
     * 取消收藏文章
     */
    private void cancelFollowArticles(NoteCollectSection mCollectSection) {
        // The parameter shadows the field of the same name, so the response callback below updates
        // the section that was tapped even if the field changes or is cleared meanwhile.
        if (isClicked) {
            return;
        }
        isClicked = true;
        if (mCollectSection != null && mCollectSection.t != null) {
            int summaryId = mCollectSection.t.getSummaryId();
            // The request body is a JSON object built by concatenating the collect, summary and
            // level ids.
            String params = "{\"collectId\":" + mCollectSection.t.getCollectId() +
                    ",\"summaryId\":" + summaryId + ", \"levelId\":" + mCollectSection.t.getLevelId() + " }";
            Disposable disposable = CommonApi.getService().followArticle(params)
                    .compose(RxSchedulers.io_main())
                    .map(new ServerResponseFunc<>())
                    .onErrorResumeNext(new HttpResponseFunc<>())
                    .subscribe(response -> handlerResult(() -> {
                        // Only code 200 flips the local flag, and it also marks the collect list
                        // as needing a refresh on the next first visit.
                        if (response.code == 200) {
                            // 默认是需要刷新收藏使用数据
                            UserPreferences.saveKeyCollectRefreshState(true);
                            mCollectSection.setCollected(!mCollectSection.isCollected());
                            mArticleCollectAdapter.notifyDataSetChanged();
                            isClicked = false;
                        }
                    }), new RxException(e -> {
                        if (mReadNoteTipView != null) {
                            mReadNoteTipView.show(e.getMessage());
                        }
                        isClicked = false;
                    }));
            addDisposable(disposable);
        }
    }

    /**
     * Requests page curPage with 10 entries per page; both refresh and load-more route through
     * here.
     */
    private void getEssayListData() {
        //获取列表数据
        Disposable disposable = StudentApi.getService().getMineNoteCollectList(curPage, 10).
                compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    // Both indicators are finished on every response, because either gesture may
                    // have started this request.
                    collectRefresh.finishRefresh();
                    collectRefresh.finishLoadMore();
                    handleCollectResponeData(response.getData());
                    // Page 1 is saved even when empty, so the cache reflects an emptied list.
                    // Later pages are not saved.
                    if (curPage == 1) {
                        // 本地缓存数据
                        CacheServerDataUtils.getCacheInstance().saveServerDataObjectToLocal(getContext(),
                                response.getData(), CLASSNAME);
                    }
                    // An empty page after the first one means the end of the list has been
                    // reached.
                    if (curPage > 1 && (ObjectUtils.isEmpty(response.getData()) || response.getData().size() == 0)) {
                        promptNoMoreData();
                    }
                }), new RxException(e -> {
                    collectRefresh.finishRefresh();
                    collectRefresh.finishLoadMore();
                    // Page 1 is never decremented, so a failed refresh keeps curPage at 1.
                    if (curPage > 1) {
                        curPage--;
                    }
                    if (mReadNoteTipView != null) {
                        mReadNoteTipView.show(e.getMessage());
                    }

                }));
        addDisposable(disposable);
    }

    /**
     * Merges a page of groups into mNoteDataList and rebuilds the flat rows from it. On later
     * pages, a new group whose time equals an existing group's time and whose item list differs
     * has its items appended to the first such group, and the entry just after the last match is
     * then removed. Example: [A(t1), B(t2)] plus a page of [C(t2), D(t3)] becomes [A, B, C, D]; C
     * matches B at index 1, B absorbs C's items, and index 2 (C) is removed, giving [A, B, D].
     */
    private void handleCollectResponeData(List<NoteCollectData> results) {
        if (results == null) results = new ArrayList<>();
        // When the page is empty and nothing has been accumulated, the rows are left as they are
        // and only the empty view check below runs.
        if (ObjectUtils.isNotEmpty(results) || mNoteDataList.size() > 0) {
            if (this.curPage == 1) {
                mNoteDataList.clear();
            }
            mNoteDataList.addAll(results);
            boolean flag = false;//是否需要删除状态标志
            int index = 0;//删除的索引地址
            if (this.curPage > 1) {
                for (int j = 0; j < results.size(); j++) {
                    for (int i = 0; i < mNoteDataList.size(); i++) {
                        NoteCollectData noteData = mNoteDataList.get(i);
                        NoteCollectData result = results.get(j);
                        if (result.getTime().equals(noteData.getTime())) {
                            // A group compared with itself has an equal item list and is skipped,
                            // so only a different group at the same time counts as a match.
                            if (!noteData.getCollectionVOList().equals(result.getCollectionVOList())) {
                                noteData.getCollectionVOList().addAll(result.getCollectionVOList());
                                flag = true;
                                index = i;
                                break;
                            }
                        }
                    }
                }
            }
            //删除重复的数据
            if (flag) {
                mNoteDataList.remove(index + 1);
            }
            mNoteCollectList.clear();
            for (NoteCollectData data : mNoteDataList) {
                // Each group becomes a header section carrying its time, followed by one section
                // per collected item.
                mNoteCollectList.add(new NoteCollectSection(true, data.getTime()));
                for (NoteCollectItem item : data.getCollectionVOList()) {
                    NoteCollectSection section = new NoteCollectSection(item);
                    mNoteCollectList.add(section);
                }
            }
        }
        // The empty layout is attached only for page 1, so an empty later page keeps the rows
        // already shown.
        if (this.curPage == 1 && mNoteCollectList.size() == 0) {
            mArticleCollectAdapter.setEmptyView(R.layout.layout_empty_of_collect, getRootView());
        }
        mArticleCollectAdapter.notifyDataSetChanged();
    }

}
