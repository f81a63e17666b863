/*
 * Shows the essays on one article in a paged list: page 1 first fetches the user's own essays in
 * one request and then the first page of everyone else's, and later pages fetch only others'. The
 * two lists are kept apart and merged by showEssayList into the adapter every time either changes,
 * with the own list cut to its first entry in the adapter's one-page mode. The first essay of page
 * 1 carries the total and is posted on the EventBus; likes update rows in place, while delete and
 * edit reload from page 1, and the popup menu belongs to the host EssayCommentListActivity.
 */
package com.gallabex.youthtoutiao.essay;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.common.util.ClipboardUtil;
import com.bralario.read.module.student.view.main.impl.PopupEassayListenerImp;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.abs.fragment.BaseListFragment;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.rsp.AppreciateDataRsq;
import com.bralario.reader.model.entity.rsp.EssayCommentOfSummaryIdRsp;
import com.bralario.reader.model.entity.rsp.EssayParamRsq;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.widget.dialog.TipMessageDialog;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.essay.adpter.InformalEssayCommentAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章的随笔评论列表：上面是我的随笔（多于一条时先只显示最新一条，可展开、收起），下面是其他同学的随笔，
 * 上拉分页。点随笔弹出菜单：分享、复制、编辑、删除（自己的）、举报（别人的）、反馈。
 */
public class FragmentListArticleInformalEssay extends BaseListFragment<EssayCommentOfSummaryIdRsp>
        implements InformalEssayCommentAdapter.Listener {

    /**
     * Also the threshold for load-more: a page of exactly 10 rows keeps it on, so the following
     * request may come back empty.
     */
    private static final int PAGE_SIZE = 10;
    /** 我的随笔一次取完 */
    private static final int MY_ESSAY_SIZE = 100;

    /**
     * Article id from the arguments; -1 when the key is absent, and that value is still sent to
     * both list requests.
     */
    private int mSummaryId;
    private InformalEssayCommentAdapter mEssayAdapter;
    /**
     * Own essays from page 1 plus any added locally at index 0; always placed before others' rows.
     */
    private final List<EssayCommentOfSummaryIdRsp> mMyEssayList = new ArrayList<>();
    /**
     * Others' essays accumulated across pages; cleared only when a new page 1 succeeds, so a
     * reload keeps the old rows until then.
     */
    private final List<EssayCommentOfSummaryIdRsp> mOtherEssayList = new ArrayList<>();
    /**
     * Title total taken from the first essay of page 1 and raised by one for each locally added
     * essay.
     */
    private int mEssayCounts;
    /** 从编辑页回来时重新加载 */
    private boolean isRefreshOnResume;

    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
        mSummaryId = bundle.getInt("Article_Essay_Id", -1);
    }

    @Override
    protected BaseRecyclerViewAdapter<EssayCommentOfSummaryIdRsp> getRecyclerViewAdapter() {
        mEssayAdapter = new InformalEssayCommentAdapter(R.layout.item_informal_essay_comment, new ArrayList<>(), this);
        return mEssayAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one edit causes one reload rather than one on
        // every later resume.
        if (isRefreshOnResume) {
            isRefreshOnResume = false;
            pullOperation();
        }
    }

    /**
     * 第一页先取我的随笔，再取其他同学的第一页；之后的页只取其他同学的
     */
    @Override
    protected void requestServerData(int curPager, boolean review) {
        if (curPager == 1) {
            // Own essays come first: their success handler starts page 1 of others, so page 1 is
            // two requests in sequence and the second never starts if the first fails.
            requestMyEssayList();
        } else {
            requestOtherEssayList(curPager);
        }
    }

    private void requestMyEssayList() {
        new NetController<List<EssayCommentOfSummaryIdRsp>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<EssayCommentOfSummaryIdRsp>> response) {
                handlerResult(() -> {
                    // Cleared only on success, so a failed reload leaves the previous own essays
                    // in place.
                    mMyEssayList.clear();
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        // Null or empty data leaves the own list empty instead of failing.
                        mMyEssayList.addAll(response.getData());
                    }
                    // Chained inside the success handler, so others' page 1 and the merge after it
                    // always see the fresh own list.
                    requestOtherEssayList(1);
                });
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                handlerResult(() -> requestFailure(e));
            }
        }.request(CommonApi.getService().essayCommentOfSummaryIdList(mSummaryId, 1, MY_ESSAY_SIZE));
    }

    private void requestOtherEssayList(int curPager) {
        new NetController<List<EssayCommentOfSummaryIdRsp>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<EssayCommentOfSummaryIdRsp>> response) {
                handlerResult(() -> {
                    loadComplete();
                    List<EssayCommentOfSummaryIdRsp> data = response.getData();
                    if (curPager == 1) {
                        mOtherEssayList.clear();
                    }
                    if (ObjectUtils.isNotEmpty(data)) {
                        mOtherEssayList.addAll(data);
                    }
                    // 不满一页说明没有更多了
                    int size = ObjectUtils.isEmpty(data) ? 0 : data.size();
                    // For example, page 3 returning 7 rows turns load-more off, while 10 rows keep
                    // it on.
                    mRefreshContainer.setEnableLoadMore(size >= PAGE_SIZE);
                    showEssayList();
                    // Only page 1 posts the count; later pages pass null, which postEssayCounts
                    // ignores.
                    postEssayCounts(curPager == 1 ? firstEssay() : null);
                });
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                loadMoreFailed(curPager);
                handlerResult(() -> requestFailure(e));
            }
        }.request(CommonApi.getService().essayCommentOfSummaryIdListOtherUser(mSummaryId, curPager, PAGE_SIZE));
    }

    /**
     * Shared failure path for the list requests: the retry state appears only when the adapter
     * holds no rows, so a failed load-more keeps the list visible; the exception message is
     * toasted either way.
     */
    private void requestFailure(Throwable e) {
        loadComplete();
        if (mRecyclerViewAdapter.getData().isEmpty()) {
            mStateView.showRetry();
        }
        ToastUtils.showShort(e.getMessage());
    }

    /**
     * 我的随笔在前（收起时只有最新的一条），其他同学的在后
     */
    private void showEssayList() {
        List<EssayCommentOfSummaryIdRsp> rows = new ArrayList<>();
        // With 3 own and 5 other essays, collapsed shows 1 + 5 rows and expanded 3 + 5; collapsed
        // with no own essays falls to addAll, which adds nothing.
        if (mEssayAdapter.isOnePage() && !mMyEssayList.isEmpty()) {
            rows.add(mMyEssayList.get(0));
        } else {
            rows.addAll(mMyEssayList);
        }
        rows.addAll(mOtherEssayList);
        mEssayAdapter.setPositionMyEssayComment(mMyEssayList);
        mEssayAdapter.setNewData(rows);
        // Empty only when both lists are empty; then the empty state replaces the list.
        if (rows.isEmpty()) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }
    }

    /**
     * Picks the essay whose count feeds the title: the first own essay, otherwise the first other
     * essay, or null when there are none.
     */
    private EssayCommentOfSummaryIdRsp firstEssay() {
        if (!mMyEssayList.isEmpty()) {
            return mMyEssayList.get(0);
        }
        return mOtherEssayList.isEmpty() ? null : mOtherEssayList.get(0);
    }

    /**
     * 标题上的随笔数：服务器给的文章随笔总数
     */
    private void postEssayCounts(EssayCommentOfSummaryIdRsp essay) {
        // Null (no essays, or a later page) changes nothing, so mEssayCounts keeps its last value.
        if (ObjectUtils.isNotEmpty(essay)) {
            mEssayCounts = essay.getSummaryEssayCounts();
            // The total travels inside the posted essay, set from the server on page 1 or from
            // mEssayCounts by addEssayCommentRsp.
            EventBus.getDefault().post(essay);
        }
    }

    /**
     * 刚发表的随笔放到我的随笔最前面
     */
    public void addEssayCommentRsp(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp) {
        // Counts up from the last known total, e.g. 12 becomes 13, and writes it into the new
        // essay so the posted object carries the new total without a reload.
        mEssayCounts++;
        essayCommentOfSummaryIdRsp.setSummaryEssayCounts(mEssayCounts);
        // Index 0 makes it the row shown when the own list is collapsed.
        mMyEssayList.add(0, essayCommentOfSummaryIdRsp);
        showEssayList();
        mComRecyclerView.scrollToPosition(0);
        EventBus.getDefault().post(essayCommentOfSummaryIdRsp);
    }

    @Override
    public void upMyEssayCommentData() {
        // Collapsing only re-merges the cached lists; no request is made.
        mEssayAdapter.setOnePage(true);
        showEssayList();
    }

    @Override
    public void downEssayCommentData() {
        // Expanding also only re-merges the cached lists.
        mEssayAdapter.setOnePage(false);
        showEssayList();
    }

    @Override
    public void loadMyEssayCommentData() {
        // Reloads through pullOperation, the same call used after a delete and after returning
        // from the editor.
        pullOperation();
    }

    @Override
    public void likeOneself(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp) {
        // 我的随笔的行对象和我的随笔列表是同一个对象，点赞结果已在 appreciateEssay 里更新
    }

    /**
     * Builds the like request from the current user id and the essay's ids and sends its toString
     * form; only on success is the essay marked liked and its count raised by one, e.g. 4 to 5,
     * changing the row object in place so notifyDataSetChanged shows it.
     */
    @Override
    public void appreciateEssay(EssayCommentOfSummaryIdRsp essay) {
        AppreciateDataRsq appreciate = new AppreciateDataRsq();
        appreciate.setOperatorId(UserPreferences.getKeyUserId());
        appreciate.setEssayId(essay.getEssayId());
        appreciate.setSummaryId(essay.getSummaryId());
        appreciate.setLevelId(essay.getLevelId());
        appreciate.setEssayMakerId(essay.getEssayMakerId());
        new NetController<Object>(mCompositeDisposable) {
            @Override
            public void success(Response<Object> response) {
                handlerResult(() -> {
                    essay.setDoAppreciate(true);
                    essay.setAppreciateCounts(essay.getAppreciateCounts() + 1);
                    mEssayAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                handlerResult(() -> ToastUtils.showShort(e.getMessage()));
            }
        }.request(CommonApi.getService().appreciateEssay(appreciate.toString()));
    }

    /**
     * 点随笔内容弹出菜单；别人的随笔（isShowDialog 为 true）可以举报，自己的可以编辑、删除
     */
    @Override
    public void makerPenContent(EssayCommentOfSummaryIdRsp essay, View view, boolean isShowDialog) {
        // The host must be EssayCommentListActivity; the popup and its dismiss call belong to it,
        // and every action below dismisses it first.
        EssayCommentListActivity activity = (EssayCommentListActivity) getActivity();
        activity.showPrompt(view, isShowDialog, new PopupEassayListenerImp() {
            @Override
            public void shareEssayComment() {
                activity.dismissPopupEssayCommentWindow();
                Bundle bundle = new Bundle();
                // Shares by essay id under the same argument key this fragment reads its article
                // id from.
                bundle.putInt("Article_Essay_Id", essay.getEssayId());
                launchActivity("/app/article/essay/share", bundle);
            }

            @Override
            public void copyEssayComment() {
                activity.dismissPopupEssayCommentWindow();
                ClipboardUtil.setDataToClipboard(activity, essay.getEssayDesc());
                ToastUtils.showShort(R.string.copy_success);
            }

            @Override
            public void editEssayComment() {
                activity.dismissPopupEssayCommentWindow();
                // Set before launching so the next onResume reloads and shows the edited text.
                isRefreshOnResume = true;
                Bundle bundle = new Bundle();
                // The whole essay goes to the editor as a Serializable.
                bundle.putSerializable("essay_comment_of_summary_id_rsp", essay);
                launchActivity("/app/article/essay/edit", bundle);
            }

            @Override
            public void deleteEssayComment() {
                activity.dismissPopupEssayCommentWindow();
                showDeleteDialog(essay);
            }

            @Override
            public void tipOffsEssayComment() {
                activity.dismissPopupEssayCommentWindow();
                Bundle bundle = new Bundle();
                bundle.putSerializable("essay_comment_report_info", essay);
                launchActivity("/app/article/essay/report", bundle);
            }

            @Override
            public void feedback() {
                activity.dismissPopupEssayCommentWindow();
                Bundle bundle = new Bundle();
                // Same key name as the report page, but feedback gets only the essay text, not the
                // object.
                bundle.putString("essay_comment_report_info", essay.getEssayDesc());
                launchActivity("/app/article/detail/level/essay/feedback", bundle);
            }
        });
    }

    /**
     * Asks for confirmation; only the positive button deletes, and the negative one does nothing
     * here.
     */
    private void showDeleteDialog(EssayCommentOfSummaryIdRsp essay) {
        TipMessageDialog.Builder builder = new TipMessageDialog.Builder(getContext());
        builder.setTitle(getString(R.string.sure_delete_essay_prompt));
        builder.setButtonTextAndListener("确定", "取消", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                deleteEssay(essay);
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
        builder.createTipPopToShow(true);
    }

    /**
     * On success sets the saved essay refresh flag and reloads from page 1, so the deleted row
     * disappears through fresh server data rather than local removal; on failure only a toast
     * appears.
     */
    private void deleteEssay(EssayCommentOfSummaryIdRsp essay) {
        new NetController<EssayParamRsq>(mCompositeDisposable) {
            @Override
            public void success(Response<EssayParamRsq> response) {
                handlerResult(() -> {
                    UserPreferences.saveKeyEssayRefreshState(true);
                    pullOperation();
                });
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                handlerResult(() -> ToastUtils.showShort(e.getMessage()));
            }
        }.request(CommonApi.getService().deleteEssay(essay.getEssayId()));
    }
}
