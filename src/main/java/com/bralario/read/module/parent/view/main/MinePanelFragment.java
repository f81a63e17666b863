/*
 * Builds on AbsLazyFragment: views are looked up in initViews, the adapter is attached in
 * initData, and both visibility callbacks call requestServerData, which does nothing when no token
 * is stored. The profile and children requests run independently through NetController, tied to
 * the fragment's CompositeDisposable, and every callback goes through handlerResult so that views
 * are not touched after detach. mDataUser holds the latest profile and is set only by the profile
 * response; the header click reads it. A successful unbind requests the children list again
 * instead of removing the row locally.
 */
package com.bralario.read.module.parent.view.main;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.api.ParentApi;
import com.bralario.read.module.parent.model.entity.ChildItem;
import com.bralario.read.module.parent.model.entity.rsp.UserParentData;
import com.bralario.read.module.parent.view.setting.children.adapter.ChildrenInfoAdapter;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.cache.UserRoleManager;
import com.bralario.reader.net.NetController;
import com.bralario.widget.TipView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长“我的”面板：头像和姓名、绑定的孩子（可解绑）、添加孩子、班级激活码、设置。
 * 每次切到本页时重新请求，从绑定页返回后列表即是新的。
 */
@Route(path = "/parent/mine/panel")
public class MinePanelFragment extends AbsLazyFragment {

    private ImageView mHeaderImageView;
    private AppCompatTextView mParentNameView;
    private AppCompatTextView mChildrenEmptyView;
    private RecyclerView mChildrenRecyclerView;
    private TipView mTipView;
    private ChildrenInfoAdapter mChildrenInfoAdapter;
    /**
     * Null until the first profile response, then replaced by each later one.
     */
    private UserParentData mDataUser;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_p_mine_panel;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mHeaderImageView = findView(R.id.iv_parent_header);
        mParentNameView = findView(R.id.tv_parent_name);
        mChildrenEmptyView = findView(R.id.tv_children_empty);
        mChildrenRecyclerView = findView(R.id.rv_children);
        mTipView = findView(R.id.tip_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts with an empty list; getChildrenInfo fills it with setNewData.
        mChildrenInfoAdapter = new ChildrenInfoAdapter(R.layout.item_p_child_info, new ArrayList<>());
        mChildrenRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attaches the adapter to the list.
        mChildrenInfoAdapter.bindToRecyclerView(mChildrenRecyclerView);
    }

    @Override
    public void initListeners() {
        // 头像大图，"User_Data" 在家长模式下是 UserParentData
        mHeaderImageView.setOnClickListener(view -> {
            // Tapping the header before a profile has loaded does nothing.
            if (ObjectUtils.isNotEmpty(mDataUser)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("User_Data", mDataUser);
                launchActivity("/app/photo/activity", bundle);
            }
        });
        // The three rows only open their routes; what they change shows up here when the panel
        // becomes visible again and reloads.
        findView(R.id.rl_bind_child).setOnClickListener(view -> launchActivity("/parent/mine/children/bind"));
        findView(R.id.rl_activation_code).setOnClickListener(view -> launchActivity("/parent/mine/activation/bind"));
        findView(R.id.rl_parent_setting).setOnClickListener(view -> launchActivity("/app/read/settings"));
        mChildrenInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The size check skips a position left over from a list that has since been replaced
            // with a shorter one.
            if (view.getId() == R.id.btn_unbind_child && mChildrenInfoAdapter.getData().size() > position) {
                unbindChild(mChildrenInfoAdapter.getData().get(position));
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        requestServerData();
    }

    @Override
    public void onUserVisible() {
        requestServerData();
    }

    private void requestServerData() {
        // Without a token the user is not logged in, so no request is sent and the views keep what
        // they show.
        if (ObjectUtils.isEmpty(TokenManager.getInstance().getToken())) {
            return;
        }
        // Sent one after the other without waiting, so either response can arrive first.
        getParentMineInfo();
        getChildrenInfo();
    }

    /**
     * 家长个人信息，同时保存最新的角色列表
     */
    private void getParentMineInfo() {
        new NetController<UserParentData>(mCompositeDisposable) {
            @Override
            public void success(Response<UserParentData> response) {
                handlerResult(() -> {
                    // Assigned before the check, so an empty response clears the old profile while
                    // the name and portrait stay on screen.
                    mDataUser = response.getData();
                    if (ObjectUtils.isEmpty(mDataUser)) {
                        return;
                    }
                    // The role list is stored as a JSON string; a null list is written as "null".
                    UserRoleManager.getInstance().saveUserRole(new Gson().toJson(mDataUser.getUserRoleList()));
                    mParentNameView.setText(mDataUser.getRealName());
                    ImageLoader.newInstance().loadImageHeader(mHeaderImageView, mDataUser.getHeadPortraitUrl(), R.drawable.icon_header_default);
                });
            }

            @Override
            public void failure(Throwable e) {
                // A failed request only shows its message; the panel keeps its previous content.
                handlerResult(() -> mTipView.show(e.getMessage()));
            }
        }.request(ParentApi.getService().userParentInfo());
    }

    private void getChildrenInfo() {
        new NetController<List<ChildItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<ChildItem>> response) {
                handlerResult(() -> {
                    // The empty hint is derived from the adapter's data after the replacement, so
                    // it shows whenever the new list has no children.
                    mChildrenInfoAdapter.setNewData(response.getData());
                    mChildrenEmptyView.setVisibility(mChildrenInfoAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> mTipView.show(e.getMessage()));
            }
        }.request(ParentApi.getService().childrenInfo());
    }

    private void unbindChild(ChildItem child) {
        new NetController<Object>(mCompositeDisposable) {
            @Override
            public void success(Response<Object> response) {
                handlerResult(() -> {
                    // child was captured at click time, so its name is still available after the
                    // list is refreshed.
                    mTipView.show(getString(R.string.tip_unbind_child_success, child.getRealName()));
                    // Reloads the list from the server instead of removing the row locally.
                    getChildrenInfo();
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> mTipView.show(e.getMessage()));
            }
        }.request(ParentApi.getService().unbindChild(String.valueOf(child.getUserId())));
    }

    @Override
    public View getStateInjectView() {
        // No view is offered for state injection; this panel reports request failures through
        // mTipView.
        return null;
    }
}
