/*
 * Binds each child entry into one row of the supplied layout, showing name, gender, grade, reading
 * level and phone. It also registers the unbind button, so taps on it reach the adapter's
 * item-child click listener instead of the row click.
 */
package com.bralario.read.module.parent.view.setting.children.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.entity.ChildItem;

import java.util.List;

public class ChildrenInfoAdapter extends BaseQuickAdapter<ChildItem, BaseViewHolder> {

    public ChildrenInfoAdapter(int layoutResId, @Nullable List<ChildItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildItem item) {
        helper.setText(R.id.tv_child_name, item.getRealName())
                .setText(R.id.tv_child_gender, item.getGender() == 1 ? "男" : "女")
                .setText(R.id.tv_child_grade, item.getGradeName())
                .setText(R.id.tv_child_level, String.valueOf(item.getReadLevel()))
                .setText(R.id.tv_child_account, item.getPhone())
                .addOnClickListener(R.id.btn_unbind_child);

    }
}
