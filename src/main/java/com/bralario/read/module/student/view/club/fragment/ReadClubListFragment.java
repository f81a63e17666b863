/*
 * Lists read clubs page by page and lets each row join or leave a club. The base list fragment
 * calls requestServerData with a page number: page 1 clears the list before adding, and later
 * pages append. A successful join or leave flips the row's joined flag and redraws only that row.
 * It also sets a preference flag so the study panel reloads its club group. Tapping a leader opens
 * a popup under the tapped view with the leader's avatar, name and bio.
 */
package com.bralario.read.module.student.view.club.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.club.adapter.ReadClubAdapter;
import com.bralario.read.module.student.view.club.model.ClubLeaderInfo;
import com.bralario.read.module.student.view.club.model.ReadClubBean;
import com.bralario.read.module.student.view.club.model.req.ClubBean;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.abs.fragment.BaseListFragment;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.widget.pop.GuideParentPopWindow;

import java.util.List;

/**
 * 阅读俱乐部列表：分页加载，每行可加入或退出，点领读人看介绍。加入、退出后学习面板回来时刷新。
 */
public class ReadClubListFragment extends BaseListFragment<ReadClubBean> {

    /**
     * Row callbacks handed to the adapter; each network call is created with mCompositeDisposable.
     */
    private final ReadClubAdapter.ListenerOnClick mClubListener = new ReadClubAdapter.ListenerOnClick() {
        @Override
        public void showLeadReadingView(ReadClubBean item, int position, View targetView) {
            showLeaderPop(item, targetView);
        }

        @Override
        public void joinReadClub(ReadClubBean item, int position) {
            new NetController<Object>(mCompositeDisposable) {
                @Override
                public void success(Response<Object> response) {
                    // The row object itself is changed, so refreshClubRow can find it again in the
                    // adapter data with indexOf.
                    handlerResult(() -> {
                        item.setJoined(true);
                        refreshClubRow(item);
                        mTipView.show("已加入" + item.getClubName());
                    });
                }

                @Override
                public void failure(Throwable e) {
                    // A failed join leaves the joined flag untouched and only shows the error
                    // message.
                    mTipView.show(e.getMessage());
                }
            }.request(StudentApi.getService().joinReadClub(new ClubBean(item.getClubId(), item.getAiFlag())));
        }

        @Override
        public void leftReadClub(ReadClubBean item, int position) {
            new NetController<Object>(mCompositeDisposable) {
                @Override
                public void success(Response<Object> response) {
                    handlerResult(() -> {
                        item.setJoined(false);
                        refreshClubRow(item);
                        mTipView.show("已退出" + item.getClubName());
                    });
                }

                @Override
                public void failure(Throwable e) {
                    mTipView.show(e.getMessage());
                }
            }.request(StudentApi.getService().leftReadClub(item.getClubId()));
        }
    };

    @Override
    protected BaseRecyclerViewAdapter<ReadClubBean> getRecyclerViewAdapter() {
        // No initial data is passed in; rows arrive through requestServerData.
        return new ReadClubAdapter(R.layout.layout_s_item_read_club, null, mClubListener);
    }

    private void refreshClubRow(ReadClubBean item) {
        // 学习面板的俱乐部分组要随之变化
        UserPreferences.saveKeyTaskRefreshState(true);
        // indexOf compares with equals; if the item is no longer in the list (index -1), nothing
        // is redrawn.
        int index = mRecyclerViewAdapter.getData().indexOf(item);
        if (index >= 0) {
            // Adapter positions count header rows, so the data index is shifted: data index 2 with
            // one header is adapter position 3.
            mRecyclerViewAdapter.notifyItemChanged(index + mRecyclerViewAdapter.getHeaderLayoutCount());
        }
    }

    @Override
    protected void requestServerData(int curPager, boolean review) {
        new NetController<List<ReadClubBean>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<ReadClubBean>> response) {
                handlerResult(() -> {
                    loadComplete();
                    // Page 1 is a fresh load, so the old rows are cleared first; any other page
                    // appends.
                    if (curPager == 1) {
                        mRecyclerViewAdapter.getData().clear();
                    }
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        mRecyclerViewAdapter.getData().addAll(response.getData());
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    // The empty state is judged on the whole list, not on this page: an empty page
                    // 3 after 20 rows keeps the content shown.
                    if (mRecyclerViewAdapter.getData().isEmpty()) {
                        mStateView.showEmpty();
                    } else {
                        mStateView.showContent();
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> {
                    loadComplete();
                    // loadMoreFailed receives the failed page number. The retry view appears only
                    // when nothing has loaded yet; otherwise the existing rows stay visible.
                    loadMoreFailed(curPager);
                    mTipView.show(e.getMessage());
                    if (mRecyclerViewAdapter.getData().isEmpty()) {
                        mStateView.showRetry();
                    }
                });
            }
        }.request(StudentApi.getService().readClubListData(curPager));
    }

    /**
     * 领读人介绍：头像、名字和简介，显示在名字下方。
     */
    private void showLeaderPop(ReadClubBean item, View targetView) {
        View view = View.inflate(getContext(), R.layout.layout_club_leader_pop, null);
        // Leader info may be missing; then only the leader name stored on the club row is shown,
        // with no avatar or bio.
        ClubLeaderInfo leader = item.getClubLeaderInfo();
        AppCompatImageView avatarView = view.findViewById(R.id.iv_club_leader_avatar);
        AppCompatTextView nameView = view.findViewById(R.id.tv_club_leader_name);
        AppCompatTextView descView = view.findViewById(R.id.tv_club_leader_desc);
        if (ObjectUtils.isNotEmpty(leader)) {
            ImageLoader.newInstance().loadImageHeader(avatarView, leader.getLeaderAvatar(), R.drawable.icon_header_default);
            nameView.setText(leader.getLeaderName());
            descView.setText(leader.getLeaderDesc());
        } else {
            nameView.setText(item.getLeaderName());
        }
        GuideParentPopWindow popWindow = new GuideParentPopWindow(getContext(), view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping anywhere on the popup content closes it.
        view.setOnClickListener(v -> popWindow.dismiss());
        // The popup is anchored below the tapped leader view.
        popWindow.showAsDropDown(targetView);
    }
}
