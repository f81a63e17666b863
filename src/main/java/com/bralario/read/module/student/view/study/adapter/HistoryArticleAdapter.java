/*
 * Binds one reading-history row: the article title, its category joined with the level title, the
 * finish date and the cover picture. The list starts empty, and the owning fragment fills the
 * adapter's data itself.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.support.v7.widget.AppCompatImageView;

import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.DoneArticleItem;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 阅读历史：读过的文章、梯度和读完的日期。
 */
public class HistoryArticleAdapter extends BaseRecyclerViewAdapter<DoneArticleItem> {

    public HistoryArticleAdapter(int layoutResId) {
        // No initial list is given; HistoryArticleFragment later adds to getData() directly.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoneArticleItem item) {
        helper.setText(R.id.tv_history_article_title, item.getSummaryTitle());
        // Category and level share one line, joined by " · ".
        helper.setText(R.id.tv_history_article_category, item.getCategoryName() + " · " + item.getLevelTitle());
        helper.setText(R.id.tv_history_article_time, DateUtils.longToString(item.getFinishedTime(), "yyyy.MM.dd"));
        AppCompatImageView imageView = helper.getView(R.id.iv_history_article_picture);
        // The feed background is the placeholder while the picture loads.
        ImageLoader.newInstance().loadImage(imageView, item.getSummaryPictureUrl(), R.drawable.bg_feed);
    }
}
