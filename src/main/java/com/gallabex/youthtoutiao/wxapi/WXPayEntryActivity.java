/*
 * Shows the user the outcome of a WeChat Pay request. On creation it hides the result panels,
 * shows a progress layout, and passes the launching intent to the WeChat API so that onResp
 * receives the payment response; onNewIntent repeats this for later intents. On a success code it
 * waits two seconds on a Timer, asks the server for the order state by prepay id, and fills the
 * result views from the reply. Any other error code or response type closes the activity. The
 * Timer is the shared state: a newer response cancels a pending check, and onDestroy cancels it
 * too.
 */
package com.gallabex.youthtoutiao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.model.entity.WXPayStateInfo;
import com.bralario.reader.model.entity.req.login.PayCallParam;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.StringFormatUtils;
import com.gallabex.youthtoutiao.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功    能： 　微信支付回调的Activity,用于微信支付显示支付的结果信息
 */

public class WXPayEntryActivity extends AbsTitleBralaRioActivity implements IWXAPIEventHandler {

    private AppCompatTextView mTvTradeState;
    private AppCompatTextView mTvVipTimeRange;
    private AppCompatTextView mTvTradeTime;
    private AppCompatTextView mTradeTimeDetail;
    private AppCompatTextView mTvOrderNumber;
    private AppCompatTextView mTvTotalPayMoney;
    private RelativeLayout mResultState;
    private RelativeLayout mResultLayout;

    private LinearLayout mPayingLayout;
    private ProgressBar mPayingProgress;

    /**
     * Created in initData; onNewIntent depends on it already being set.
     */
    private IWXAPI api;

    /**
     * Pending delayed status check, replaced on each successful pay response.
     */
    private Timer mTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected String getTitleString() {
        return "订单详情";
    }

    @Override
    protected String getTitleRightString() {
        return null;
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
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans,true,true);
        mResultState = findView(R.id.rl_wxpay_state);
        mResultLayout = findView(R.id.ll_wxpay_result);
        // Result panels stay hidden until server data reaches showWeixinPayVipStateInfo, so only
        // the paying layout shows meanwhile.
        mResultState.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.GONE);
        mTvTradeState = findView(R.id.tv_trade_state);
        mTvVipTimeRange = findView(R.id.tv_vip_time_range);
        mTvTradeTime = findView(R.id.tv_trade_time);
        mTvOrderNumber = findView(R.id.tv_order_number);
        mTradeTimeDetail = findView(R.id.tv_trade_time_details);
        mTvTotalPayMoney = findView(R.id.tv_total_pay_money);

        mPayingProgress = findView(R.id.paying_progressbar);
        mPayingLayout = findView(R.id.ll_layout_paying);
        mPayingLayout.setVisibility(View.VISIBLE);

        api = WXAPIFactory.createWXAPI(this, "");
        // Sends the payment result carried by the launching intent to this activity's onReq or
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest WeChat callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(final BaseResp resp) {
        final PayResp wxResp = (PayResp) resp;
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Even on success the server is still queried, because the shown order details come
            // from the server record, not from the WeChat response.
            if (resp.errCode == 0){
                // Cancelling an earlier timer leaves at most one check pending if success arrives
                // twice.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread once the 2000 ms delay has passed.
                        checkWeixinPaymentResultState(wxResp.prepayId);
                    }
                },2000);
            }else if (resp.errCode == -2){
                showCentreToastByText("支付失败，请重试");
                finish();
            }else {
                showCentreToastByText("支付参数错误...");
                finish();
            }

        }else {
            // Responses that are not payments close the page without showing anything.
            finish();
        }

    }

    private void checkWeixinPaymentResultState(String prepayId){
        // Receives the activity's mDisposable from the base class along with the request.
        NetController<WXPayStateInfo> mPayInfoController = new NetController<WXPayStateInfo>(mDisposable) {
            @Override
            public void success(Response<WXPayStateInfo> response) {
                // Progress is hidden on success; with empty data the result panels also stay
                // hidden, leaving only the title bar.
                mPayingLayout.setVisibility(View.GONE);
                if (ObjectUtils.isNotEmpty(response.getData())){
                    showWeixinPayVipStateInfo(response.getData());
                }
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                mPayingLayout.setVisibility(View.GONE);
                // Closes the page after the base-class failure handling runs.
                finish();
            }
        };
        PayCallParam payCallParam = new PayCallParam();
        payCallParam.setPrepayId(prepayId);
        // Reports status 100, which the result page later treats as a completed trade.
        payCallParam.setTradeStatus(100);//交易状态，100：成功
        payCallParam.setTradeType("APP");//APP微信支付
        mPayInfoController.request(StudentApi.getService().getWXPayOrderStateInfo(payCallParam));
    }

    /**
     * Reached only from success with non-empty data, so the inner check repeats that guard.
     */
    private void showWeixinPayVipStateInfo(WXPayStateInfo data){
        mResultState.setVisibility(View.VISIBLE);
        mResultLayout.setVisibility(View.VISIBLE);

        if (ObjectUtils.isNotEmpty(data)){
            mTvVipTimeRange.setText(data.getGoodsName());
            mTvOrderNumber.setText("订单号："+data.getOutTradeNo());
            mTvTotalPayMoney.setText("总计：¥"+data.getAmount());

            // Creation time shows day precision, while payment time below adds hours and minutes.
            String tradeTime =  StringFormatUtils.timeStampToDate(data.getOrderCreatedTime(),"yyyy/MM/dd");
            mTvTradeTime.setText(tradeTime);
            String tradeDetailTime = StringFormatUtils.timeStampToDate(data.getPaymentTime(),"yyyy/MM/dd HH:mm");
            mTradeTimeDetail.setText("成交时间："+tradeDetailTime);
            // Any status other than 100 is shown as still paying rather than as failed.
            if(data.getTradeStatus()==100){
                mTvTradeState.setText("交易成功");
            }else{
                mTvTradeState.setText("支付中...");
            }
        }
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops a pending status check from starting after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
