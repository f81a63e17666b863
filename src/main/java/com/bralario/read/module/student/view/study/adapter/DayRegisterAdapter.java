/*
 * Binds one day of a check-in strip per row: the day label, a lit or gray book icon depending on
 * whether that day is registered, and a connecting line view.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.RegisterItem;

import java.util.ArrayList;

public class DayRegisterAdapter extends BaseQuickAdapter<RegisterItem, BaseViewHolder> {

    private ArrayList<RegisterItem> mDataList;

    public DayRegisterAdapter(int layoutResId, @Nullable ArrayList<RegisterItem> mDataList) {
        super(layoutResId, mDataList);
        this.mDataList = mDataList;
    }

    @Override
    protected void convert(BaseViewHolder helper, RegisterItem item) {
        helper.setText(R.id.tv_register_day, item.getRegisterDay());
        AppCompatTextView viewLine = helper.getView(R.id.view_line_one);
        if (item.isRegister()) {
            helper.setImageResource(R.id.iv_register_image, R.drawable.ic_light_book);
        } else {
            helper.setImageResource(R.id.iv_register_image, R.drawable.ic_gray_book);
        }

        // The line is set to GONE rather than INVISIBLE when not needed, so it takes no space in
        // the row.
        if (item.isShowTwoDot()) {
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }

    }
}
