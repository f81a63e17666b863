/*
 * Binds one ChildrenArticleItem into a recent-reading row. It shows the child line from a string
 * format, the title, the category and the formatted read time, and shows the answered badge only
 * when isQuestion is true. It then loads the cover picture with a gray book as placeholder.
 */
package com.bralario.read.module.parent.view.main.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.entity.ChildrenArticleItem;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 孩子最近阅读的文章：谁读的、文章标题、分类、阅读时间，答过题的显示“已答题”。
 */
public class RecentArticleAdapter extends BaseRecyclerViewAdapter<ChildrenArticleItem> {

    /**
     * Pattern with Locale.CHINA gives the same digits and separators on any device; one instance
     * is reused for every row bound by this adapter.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

    public RecentArticleAdapter(int layoutResId, @Nullable List<ChildrenArticleItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenArticleItem item) {
        // createdTime is passed to new Date, so it is read as epoch milliseconds and shown in the
        // device time zone.
        helper.setText(R.id.tv_child_name, mContext.getString(R.string.format_child_read, item.getChildName()))
                .setText(R.id.tv_article_title, item.getSummaryTitle())
                .setText(R.id.tv_article_category, item.getCategoryName())
                .setText(R.id.tv_read_time, mTimeFormat.format(new Date(item.getCreatedTime())))
                .setVisible(R.id.tv_article_answered, item.isQuestion());
        ImageView picture = helper.getView(R.id.iv_article_picture);
        // A new loader is created for each bound row; the placeholder covers rows whose picture
        // URL is empty or still loading.
        ImageLoader.newInstance().loadImage(picture, item.getPictureUrl(), R.drawable.ic_gray_book);
    }
}
