/*
 * Binds one row per VIP purchase record: goods name, order number, paid total with the ¥ sign,
 * purchase date, a struck-through retail price line, and an order-state badge chosen by the
 * numeric status. Rows come straight from the list passed to the constructor, with no sections.
 */
package com.bralario.read.module.student.view.setting.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.VipBuyRecordItem;
import com.bralario.reader.util.StringFormatUtils;
import com.bralario.reader.util.SystemUtil;

import java.util.List;

// 支付记录的列表
public class PayRecordAdapter extends BaseQuickAdapter<VipBuyRecordItem, BaseViewHolder> {

    public PayRecordAdapter(int layoutResId, @Nullable List<VipBuyRecordItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBuyRecordItem item) {

        helper.setText(R.id.tv_vip_time_range, item.getGoodsName());
        // Labels are prefixed: "订单号：" (order number) before the number, and "总计：" (total) followed
        // by the ¥ sign and a space before the amount.
        helper.setText(R.id.tv_order_number, "订单号：" + item.getOrderNo());
        helper.setText(R.id.tv_total_pay_money, "总计：\u00A5 " +
                item.getAmountPaidExp());
        // Converts the timestamp to a date written as year/month/day with slashes.
        String createdTime = StringFormatUtils.timeStampToDate(item.getCreatedTime(), "yyyy/MM/dd");
        helper.setText(R.id.tv_trade_time,  createdTime);

        if (item.getRetailPrice() > 0) {
            helper.setVisible(R.id.tv_retail_price, false);
            AppCompatTextView tvRetailPrice = helper.getView(R.id.tv_retail_price);
            // Draws a line through the retail price by setting the strikethrough flag on the
            // text's paint.
            tvRetailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
            tvRetailPrice.setText("\u00A5 " + item.getRetailPriceExp());
        } else {
            helper.setVisible(R.id.tv_retail_price, false);
        }
        AppCompatTextView payOrderState = helper.getView(R.id.tv_pay_order_state);
        // Status codes map to badges: 100 is success in green, 101 is payment being confirmed in
        // yellow with its own size and margins, and 102 is closed in grey; any other value leaves
        // the badge as it was.
        switch (item.getStatus()) {
            case 100:
                payOrderState.setText("交易成功");
                payOrderState.setTextColor(Color.parseColor("#0ACBA2"));
                payOrderState.setBackgroundResource(R.drawable.bg_pay_success);
                break;
            case 101:
                // In the confirming state the badge gets a fixed 89x28dp size, vertical centering,
                // a 16dp right margin and a 10dp bottom margin, each converted to pixels for this
                // context.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        SystemUtil.dp2px(mContext, 89), SystemUtil.dp2px(mContext, 28));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.rightMargin = SystemUtil.dp2px(mContext, 16);
                params.bottomMargin = SystemUtil.dp2px(mContext, 10);
                payOrderState.setText("支付确认中");
                payOrderState.setLayoutParams(params);
                payOrderState.setTextColor(Color.parseColor("#FFC63E"));
                payOrderState.setBackgroundResource(R.drawable.bg_pay_sure);
                break;
            case 102:
                payOrderState.setText("订单关闭");
                payOrderState.setTextColor(Color.parseColor("#999999"));
                payOrderState.setBackgroundResource(R.drawable.bg_pay_failure);
                break;
        }
    }

}
