/*
 * Lists the student's VIP purchase records in a paged list with pull-to-refresh.
 * getVipGoodsBuyRecordList requests page pageNum with a page size of 10. Refresh resets pageNum to
 * 1 and load-more increments it. The success callback clears the shared list only for page 1 and
 * then appends the results. It shows an empty view when nothing has loaded, and reports no more
 * data when a later page comes back empty.
 */
package com.bralario.read.module.student.view.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.VipBuyRecordItem;
import com.bralario.read.module.student.view.setting.adapter.PayRecordAdapter;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.net.NetController;
import com.bralario.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：购买记录
 */
@Route(path = "/student/mine/vip/record")
public class PaymentRecordActivity extends AbsTitleBralaRioActivity {
    private PayRecordAdapter mPayRecordAdapter;
    private RecyclerView mRecordRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private TipView mTipView;
    /**
     * A page counter starting at 1, shared by the listener and the success callback. After a
     * refresh and two load-mores it is 3, and the request sends "3".
     */
    private int pageNum = 1;
    private ArrayList<VipBuyRecordItem> mBuyRecordList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        mTipView = findView(R.id.record_tip_view);
        mRecordRecycler = findView(R.id.record_recycler_view);
        mRecordRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findView(R.id.layout_header_refresh);
        // The adapter holds this same list instance, so appends show up after
        // notifyDataSetChanged.
        mPayRecordAdapter = new PayRecordAdapter(R.layout.layout_pay_record_item, mBuyRecordList);
        mRecordRecycler.setAdapter(mPayRecordAdapter);
        // The first page loads with pageNum still 1, before the refresh listener is attached.
        getVipGoodsBuyRecordList();

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so that it asks for the next page, for example
                // going from 1 to 2.
                pageNum++;
                getVipGoodsBuyRecordList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                getVipGoodsBuyRecordList();
            }
        });
    }

    /**
     * 获取购买记录
     */
    private void getVipGoodsBuyRecordList() {
        NetController<List<VipBuyRecordItem>> netController = new NetController<List<VipBuyRecordItem>>(mDisposable) {
            @Override
            public void success(Response<List<VipBuyRecordItem>> response) {
                cancleRefreshAnimation();
                List<VipBuyRecordItem> data = response.getData();
                // pageNum is read when the response arrives and decides whether results replace
                // the list or are appended to it.
                if (pageNum == 1) {
                    mBuyRecordList.clear();
                }
                if (ObjectUtils.isNotEmpty(data)) {
                    mBuyRecordList.addAll(data);
                }
                // The empty view appears only when no records have loaded at all, for example when
                // page 1 comes back empty.
                if (ObjectUtils.isEmpty(mBuyRecordList)) {
                    View emptyPlaceView = View.inflate(getContext(), R.layout.layout_empty_record, null);
                    mPayRecordAdapter.setEmptyView(emptyPlaceView);
                }
                // A later page with no items signals the end of the records.
                if (pageNum > 1 && ObjectUtils.isEmpty(data)) {
                    promptNoMoreData();
                }
                mPayRecordAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(Throwable throwable) {
                cancleRefreshAnimation();
                // The error message from the failed request is shown in the tip view.
                mTipView.show(throwable.getMessage());
            }
        };

        HashMap<String, String> map = new HashMap<>();
        LogUtils.e(">>>>>>>>>>","pageNum:"+pageNum);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", "10");
        netController.request(StudentApi.getService().getVipGoodsBuyRecordList(map));
    }

    private void cancleRefreshAnimation() {
        // Guards against the refresh layout not being found yet.
        if (ObjectUtils.isNotEmpty(mRefreshLayout)) {
            // Both animations are stopped because this callback serves refresh and load-more alike
            // and does not know which one started it.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    protected String getTitleRightString() {
        return null;
    }

    @Override
    protected String getTitleString() {
        return "购买记录";
    }
}
