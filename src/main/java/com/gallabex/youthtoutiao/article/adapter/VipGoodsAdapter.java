/*
 * Binds VIP membership goods into payment rows. Depending on continuityStatus, a row shows either
 * a single price title or a continuous-subscription block with three texts. A row also shows a
 * highlight when the item is marked as selected, an optional struck-through retail price, and the
 * payable price. Empty items are skipped entirely, so their views keep whatever a recycled row
 * left behind.
 */
package com.gallabex.youthtoutiao.article.adapter;

import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.rsp.VipGoodsItem;
import com.gallabex.youthtoutiao.R;

import io.reactivex.annotations.Nullable;

import java.util.List;

/**
 * <p>描述：VIP会员商品列表适配器
 * <p>
 */
public class VipGoodsAdapter extends BaseRecyclerViewAdapter<VipGoodsItem> {

    public VipGoodsAdapter(int layoutResId, @Nullable List<VipGoodsItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipGoodsItem item) {
        if (ObjectUtils.isNotEmpty(item)) {
            RelativeLayout rlPayment = helper.getView(R.id.layout_payment);
            RelativeLayout llContinuousPay = helper.getView(R.id.layout_continuous_pay);
            AppCompatTextView tvVIPMemberTitle = helper.getView(R.id.tv_vip_member_price);
            // A status of 0 uses the single title view. Any other status, including negative
            // values, switches to the continuous-payment block.
            if (item.getContinuityStatus() == 0) {
                //非连续包月
                llContinuousPay.setVisibility(View.GONE);
                tvVIPMemberTitle.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_vip_member_price, item.getGoodsName());
            } else {
                tvVIPMemberTitle.setVisibility(View.GONE);
                llContinuousPay.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_continuous_one, item.getGoodsName());
                helper.setText(R.id.tv_new_vip_tips, item.getGoodsTitle());
                helper.setText(R.id.tv_continuous_tips, item.getGoodsDesc());
            }

            // The selected flag is consumed here: the highlight is drawn and the flag cleared, so
            // binding the same item again shows no highlight unless the flag is set anew.
            if (item.isSelectedPay()) {
                item.setSelectedPay(false);
                rlPayment.setBackgroundResource(R.drawable.ic_pay_choice);
            } else
                rlPayment.setBackgroundResource(0);
            //小于等于0隐藏吊牌价（其实是零售价）布局
            if (item.getRetailPrice() > 0) {
                // Only a retail price above zero is shown; zero or negative values hide the view.
                helper.setVisible(R.id.tv_retail_price, true);
                AppCompatTextView appCompatTextView = helper.getView(R.id.tv_retail_price);
                // Paint.setFlags replaces the paint's flag set with the strike-through flag, which
                // crosses out the retail price text.
                appCompatTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                appCompatTextView.setText("¥ " + item.getRetailPriceExp());
            } else
                helper.setVisible(R.id.tv_retail_price, false);
            //设置活动价（其实是会员进入活动价）
            helper.setText(R.id.tv_payment_money, "¥ " + item.getMarketPriceExp());
        }
    }

}
