/*
 * Wraps a view that is already built, such as a header or a no-data view, in a ViewHolder through
 * the static factory.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 只承载一个现成视图（头部、无数据视图）的 ViewHolder。
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(itemView);
    }
}
