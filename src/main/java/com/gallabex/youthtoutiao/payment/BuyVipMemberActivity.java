/*
 * Lets the user buy a VIP membership. initData requests the goods list, and
 * displayVipGoodsListByData fills the user header and the shared mVipGoodsItemList that backs the
 * adapter. Tapping a row records mChoicePayPosition and writes that item's price into
 * mTotalPayMoney. The pay button reads that label back to decide whether an item is chosen, then
 * sends the chosen goods id and the device IP to getWeixinPrePayOrderInfo, whose response is
 * handed to WXpayUtils to start WeChat payment. Failures from either request are shown in
 * mVipTipView.
 */
package com.gallabex.youthtoutiao.payment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.model.entity.req.CreatOrderParam;
import com.bralario.reader.model.entity.rsp.VipGoodsItem;
import com.bralario.reader.model.entity.rsp.VipGoodsListData;
import com.bralario.reader.model.entity.rsp.WXPrepayOrderInfo;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CheckNetStateUtils;
import com.bralario.reader.util.StringFormatUtils;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.reader.util.WXpayUtils;
import com.bralario.widget.TipView;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.adapter.VipGoodsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/app/pay/vip/member")
public class BuyVipMemberActivity extends AbsFenJActivity {

    private AppCompatImageButton mTitleBackView;
    private AppCompatTextView mTvTitleView;
    private AppCompatImageView mUserImageView;
    private AppCompatTextView mTvUserName;
    private AppCompatTextView mNotVipTips;
    private AppCompatImageView mUserVipState;
    private RecyclerView mRecyclerView;
    private AppCompatTextView mPaymentConstrct;
    private AppCompatTextView mTotalPayMoney;
    private AppCompatButton mBtnPaymomey;
    private TipView mVipTipView;
    private VipGoodsAdapter mVipGoodsAdapter;
    /**
     * The same list instance is given to VipGoodsAdapter, so refilling it in place and calling
     * notifyDataSetChanged updates the rows without building a new adapter.
     */
    private ArrayList<VipGoodsItem> mVipGoodsItemList = new ArrayList<>();
    /**
     * Index into mVipGoodsItemList of the last tapped row; it stays 0 until a row is tapped, so a
     * pay tap before any selection reads index 0.
     */
    private int mChoicePayPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_vip_member;
    }

    @Override
    public void initViews(Bundle bundle) {
        setImmersionBar(R.color.trans, true, true);
        mTitleBackView = findView(R.id.btn_title_head_back);
        mTvTitleView = findView(R.id.tv_head_title_view);
        mUserImageView = findView(R.id.iv_header_image);
        mTvUserName = findView(R.id.tv_user_name);
        mUserVipState = findView(R.id.iv_user_vip_state);
        mNotVipTips = findView(R.id.tv_not_vip_tips);
        mRecyclerView = findView(R.id.vip_recycler_view);
        mPaymentConstrct = findView(R.id.tv_payment_constrct);
        mTotalPayMoney = findView(R.id.tv_total_pay_money);
        mBtnPaymomey = findView(R.id.btn_pay_money);
        mVipTipView = findView(R.id.vip_tip_view);
    }

    @Override
    public void initData(Bundle bundle) {
        //display data from servers
        getVipGoodsListFromServers();

        mTvTitleView.setText("少年头条会员");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built with mVipGoodsItemList itself rather than a copy; the adapter must exist here
        // because initListeners attaches its item listener to it.
        mVipGoodsAdapter = new VipGoodsAdapter(R.layout.layout_goods_item, mVipGoodsItemList);
        mRecyclerView.setAdapter(mVipGoodsAdapter);
    }

    @Override
    public void initListeners() {
        mTitleBackView.setOnClickListener(view -> {
            finish();
        });
        findView(R.id.tv_payment_constrct).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("Web_Url", "https://about.app.example/service-regulations-android.html");
            launchActivity("/app/web/page", bundle);
        });

        mVipGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes the shared list directly, which matches the rows
                // because the adapter and the activity hold the same list.
                VipGoodsItem vipGoodsItem = mVipGoodsItemList.get(position);
                if (ObjectUtils.isNotEmpty(vipGoodsItem)) {
                    mChoicePayPosition = position;
                    vipGoodsItem.setSelectedPay(true);
                    mVipGoodsAdapter.notifyDataSetChanged();
                    // The label is both the display and the selection flag that the pay button
                    // checks; if getMarketPriceExp returns 30, the label reads "¥ 30".
                    mTotalPayMoney.setText("\u00a5 " + vipGoodsItem.getMarketPriceExp());
                }
            }
        });
        mBtnPaymomey.setOnClickListener(view -> {
            // The throttle is applied before the checks below, so it also covers taps that are
            // rejected.
            ViewClickUtils.setViewDelaySecondsClickAble(mBtnPaymomey, 2000);
            String money = mTotalPayMoney.getText().toString().trim();
            // A label of exactly "¥ 0" counts as nothing selected: a toast asks the user to pick a
            // VIP item and no order request is sent.
            if ("¥ 0".equals(money)) {
                showCentreToastByText("请选择购买的Vip商品");
                return;
            }
            // Sent to the server as spbillCreateIp in the order request.
            String addressIP = CheckNetStateUtils.getPhoneLocalIpAddress(getContext());
            VipGoodsItem choiceItem = mVipGoodsItemList.get(mChoicePayPosition);
            if (ObjectUtils.isNotEmpty(choiceItem)) {
                getWeixinPrePayOrderInfo(choiceItem.getGoodsId(), addressIP);
            }
        });
    }

    /**
     * 微信支付获取订单信息
     *
     * @param goodsId
     * @param addressIP
     */
    private void getWeixinPrePayOrderInfo(String goodsId, String addressIP) {
        // The order request carries only the goods id and the client IP; the price shown in the
        // label is not sent.
        CreatOrderParam param = new CreatOrderParam();
        param.setGoodsId(goodsId);
        param.setSpbillCreateIp(addressIP);
        new NetController<WXPrepayOrderInfo>(mDisposable) {
            @Override
            public void success(Response<WXPrepayOrderInfo> response) {
                WXPrepayOrderInfo wxPrepayOrderInfo = response.getData();
                if (ObjectUtils.isNotEmpty(wxPrepayOrderInfo)) {
                    //微信支付SDK（需要获取到AppId）
                    String appid = wxPrepayOrderInfo.getAppId();
                    // The app id is taken from each prepay response before WXpayUtils is obtained,
                    // so payment starts only when the response has data.
                    WXpayUtils wxpayUtils = WXpayUtils.getWXPayInstance(getContext(), appid);
                    wxpayUtils.startWxPay(wxPrepayOrderInfo);
                }
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                // super.failure runs first, then the error message is shown in the tip view and no
                // payment starts.
                mVipTipView.show(e.getMessage());
            }
        }.request(StudentApi.getService().getVipPrePayOrderInfo(param));

    }

    /**
     * getVipGoods List
     */
    private void getVipGoodsListFromServers() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Asks for page 1 with a page size of 10; no further pages are requested here.
        hashMap.put("pageNum", "1");
        hashMap.put("pageSize", "10");
        new NetController<VipGoodsListData>(mDisposable) {
            @Override
            public void success(Response<VipGoodsListData> response) {
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    displayVipGoodsListByData(response.getData());
                }
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                mVipTipView.show(e.getMessage());
            }
        }.request(StudentApi.getService().getVipGoodsList(hashMap));
    }

    /**
     * displayVipGoodsListByData
     *
     * @param vipGoodsListData
     */
    private void displayVipGoodsListByData(VipGoodsListData vipGoodsListData) {

        // icon_header_default is passed as the image used for the avatar view alongside the
        // server's head portrait URL.
        mImageLoader.loadImageHeader(mUserImageView, vipGoodsListData.getHeadPortraitUrl(), R.drawable.icon_header_default);
        // Name priority is the server nickname, then the locally stored user name; if both are
        // empty the label keeps its layout text.
        String username = UserPreferences.getKeyUserName();
        if (ObjectUtils.isNotEmpty(vipGoodsListData.getNickname())) {
            mTvUserName.setText(vipGoodsListData.getNickname());
        } else if (ObjectUtils.isNotEmpty(username)) {
            mTvUserName.setText(username);
        }
        if (vipGoodsListData.isVipFlag()) {
            // expireTime is formatted as a yyyy-MM-dd date, and the text tells the user when the
            // VIP ends and that a purchase extends it.
            String outQueueTime = StringFormatUtils.timeStampToDate(vipGoodsListData.getExpireTime(), "yyyy-MM-dd");
            mNotVipTips.setText("VIP于" + outQueueTime + "到期，购买后有效期顺延");
            mUserVipState.setImageResource(R.drawable.ic_vip_state);
        } else {
            mNotVipTips.setText("当前未开通VIP");
            mUserVipState.setImageResource(R.drawable.ic_vip_gray);
        }

        // An empty or missing goods list leaves the current rows as they are instead of clearing
        // them.
        if (ObjectUtils.isNotEmpty(vipGoodsListData.getEcsGoodsDtoList())) {
            mVipGoodsItemList.clear();
            mVipGoodsItemList.addAll(vipGoodsListData.getEcsGoodsDtoList());
            mVipGoodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
