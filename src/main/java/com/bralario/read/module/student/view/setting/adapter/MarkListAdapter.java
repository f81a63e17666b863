/*
 * Binds a sectioned list of marked articles. Header sections show their header text. Row sections
 * unwrap a MarkListItem to fill the cover, title, category and mark count.
 */
package com.bralario.read.module.student.view.setting.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.MarkListItem;
import com.bralario.read.module.student.model.entity.NoteMarkSection;

import java.util.List;

/**
 * 我的马克笔：按日期分组，每行一篇标记过的文章（封面、标题、类目、标记条数）。
 */
public class MarkListAdapter extends BaseSectionQuickAdapter<NoteMarkSection, BaseViewHolder> {

    public MarkListAdapter(int layoutResId, int sectionHeadResId, List<NoteMarkSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, NoteMarkSection item) {
        // item.header is the text the section was built with.
        holder.setText(R.id.ll_timer_list_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteMarkSection item) {
        // item.t holds the row's data; header sections go to convertHead, not here.
        MarkListItem markItem = item.t;
        AppCompatImageView pictureView = holder.getView(R.id.iv_mark_article_picture);
        // Glide is bound to the image view, so the load follows that view's lifecycle.
        Glide.with(pictureView).load(markItem.getSummaryPictureUrl()).into(pictureView);
        holder.setText(R.id.tv_mark_article_title, markItem.getSummaryTitle());
        holder.setText(R.id.tv_mark_category, markItem.getCategoryName());
        // The mark count fills the note_mark_count format string.
        holder.setText(R.id.tv_mark_count, mContext.getString(R.string.note_mark_count, markItem.getMarkCount()));
    }
}
