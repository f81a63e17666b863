package com.gallabex.youthtoutiao.article.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.entity.req.articlebean.OptionItem;
import com.gallabex.youthtoutiao.R;

import java.util.List;

/**
 * <p>描述：未答题生词/问答题目适配器
 * <p>
 */
public class OptionUnDoneAdapter extends BaseQuickAdapter<OptionItem, BaseViewHolder> {

    public OptionUnDoneAdapter(int layoutResId, @Nullable List<OptionItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionItem item) {
        // Binds each option of an unanswered question into a row, where only the user's current
        // choice is highlighted and correctness is never shown. A chosen option gets white text on
        // a green background, and every other option gets dark text on grey. The adapter only
        // reads isChosen, so switching the highlight means changing that flag and having the row
        // rebound.
        helper.setTextColor(R.id.tv_option_index, item.isChosen()?getColor(R.color.white):getColor(R.color.black_33));
        helper.setTextColor(R.id.tv_option_title, item.isChosen()?getColor(R.color.white):getColor(R.color.black_33));
        // The index must fall within ConstantConfig.OPTIONS, because it is used to look up the
        // displayed label there.
        helper.setText(R.id.tv_option_index, ConstantConfig.OPTIONS[item.getIndex()]);
        helper.setText(R.id.tv_option_title, item.getOptionTitle());
        helper.setBackgroundRes(R.id.ll_option_container, item.isChosen() ? R.drawable.bg_green_9c_solid_r10 : R.drawable.bg_grey_solid_r10);
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

}
