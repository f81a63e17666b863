/*
 * Binds topic articles into rows with a title, an optional read marker, an optional VIP or free
 * tag, an update date and a cover picture. A single flag decides whether tags are drawn, and
 * convert reads it on every bind, so setVIPFlag applies to the rows bound after the change.
 */
package com.gallabex.youthtoutiao.article.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.TopicArticleItem;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;

import java.util.List;

public class TopicArticleAdapter extends BaseRecyclerViewAdapter<TopicArticleItem> {


    /**
     * Defaults to showing the tag, so callers only need setVIPFlag to hide it.
     */
    private boolean isShowVIPView = true;

    public TopicArticleAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public TopicArticleAdapter(int layoutResId, @Nullable List<TopicArticleItem> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TopicArticleItem item) {
        FenJRichTextView textView = helper.getView(R.id.tv_article_title);
        AppCompatTextView appCompatTextView = helper.getView(R.id.tv_flag_read);
        // The read marker is visible only when getRecentReading returns exactly 100; any other
        // value hides it.
        appCompatTextView.setVisibility(item.getRecentReading() == 100 ? View.VISIBLE : View.GONE);
        AppCompatTextView vipFlag = helper.getView(R.id.tv_free_flag);
        if (isShowVIPView) {
            // The title is padded with eight non-breaking spaces only in this branch, and the
            // plain branch below drops them.
            textView.setRichContent("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + item.getSummaryTitle());
            vipFlag.setVisibility(View.VISIBLE);
            // A vipFlag of 100 shows the grey free tag. Any other value, including 0, shows the
            // yellow VIP tag.
            vipFlag.setText(item.getVipFlag() != 100 ? "VIP" : "免费");
            vipFlag.setTextColor(getColor_(item.getVipFlag() != 100 ? R.color.color_ffba00 : R.color.color_99));
            vipFlag.setBackgroundResource(item.getVipFlag() != 100 ? R.drawable.bg_color_ffba00_stoke_r3 : R.drawable.bg_color_99_stoke_r3);
        } else {
            textView.setRichContent(item.getSummaryTitle());
            vipFlag.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_article_time, DateUtils.longToString(item.getUpdatedTime(), "yyyy.MM.dd"));
        ImageView imageView = helper.getView(R.id.iv_article_picture);
        ImageLoader.newInstance().loadImage(imageView, item.getSummaryPictureUrl(), R.drawable.bg_feed);
    }

    public void setVIPFlag(boolean isShowVIP) {
        isShowVIPView = isShowVIP;
    }
}
