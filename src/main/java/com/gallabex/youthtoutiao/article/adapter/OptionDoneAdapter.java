/*
 * Binds each option of an already-answered question into a row with its index label, title text
 * and a background that reveals the result. BaseQuickAdapter calls convert once per visible row,
 * and convert asks isShow twice per row, once for the text colours and once for the background. A
 * chosen option is drawn green if correct and red otherwise. A correct option that was not chosen
 * is also drawn green. Any other option stays grey with dark text.
 */
package com.gallabex.youthtoutiao.article.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.entity.req.articlebean.OptionItem;
import com.gallabex.youthtoutiao.R;

import java.util.List;

/**
 * <p>描述：已经答题生词/问答题目适配器
 * <p>
 */
public class OptionDoneAdapter extends BaseQuickAdapter<OptionItem, BaseViewHolder> {

    public OptionDoneAdapter(int layoutResId, @Nullable List<OptionItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionItem item) {
        // Highlighted rows need white text so it stays readable on the green or red background;
        // grey rows use the dark colour.
        helper.setTextColor(R.id.tv_option_index, isShow(item)?getColor(R.color.white):getColor(R.color.black_33));
        helper.setTextColor(R.id.tv_option_title, isShow(item)?getColor(R.color.white):getColor(R.color.black_33));
        helper.setText(R.id.tv_option_title, item.getOptionTitle());
        // The item's index picks its label from ConstantConfig.OPTIONS, so the index must lie
        // inside that array or the bind throws.
        helper.setText(R.id.tv_option_index, ConstantConfig.OPTIONS[item.getIndex()]);
        if (isShow(item)) {
            // For example, chosen but not correct gives red, and correct but not chosen gives
            // green.
            helper.setBackgroundRes(R.id.ll_option_container, item.isCorrect() ? R.drawable.bg_green_9c_solid_r10 : R.drawable.bg_red_solid_r10);
        } else {
            helper.setBackgroundRes(R.id.ll_option_container, R.drawable.bg_grey_solid_r10);
        }
    }

    /**
     * True for chosen or correct options, which are the rows that get a result colour.
     */
    private boolean isShow(OptionItem item){
        return item.isChosen()||item.isCorrect();
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

}
