/*
 * Binds topic feed items to rows with a rich-text title, a category line, a VIP badge and a
 * picture with rounded top corners. Like the recommendation feed adapter, it can flag an
 * OnLastItem as rows attach: positions above the count from setItemNumOfScreen set isBottom, and
 * other non-negative positions set isTop.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.TopicFeedItem;
import com.bralario.widget.richtext.FenJRichTextView;
import com.bralario.widget.view.ComRecyclerView;

import java.util.List;

/**
 * description: item适配器
 */
public class TopicArticleFeedAdapter extends BaseRecyclerViewAdapter<TopicFeedItem> {
    private ComRecyclerView.OnLastItem onLastItem;

    public TopicArticleFeedAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public TopicArticleFeedAdapter(int layoutResId, @Nullable List<TopicFeedItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (ObjectUtils.isEmpty(onLastItem)) {
            return;
        }
        // With itemNumOfScreen 4, a row at position 6 sets isBottom and a row at 2 sets isTop,
        // while a holder at -1 sets neither; no flag is reset here.
        int postion = holder.getLayoutPosition();
        if (postion > getLayoutScreenPosition()) {
            onLastItem.isBottom = true;
        } else if (postion >= 0) {
            onLastItem.isTop = true;
        }
    }

    public int getLayoutScreenPosition() {
        return itemNumOfScreen;
    }

    /**
     * Defaults to 0, so until it is set, every row after position 0 counts as bottom.
     */
    private int itemNumOfScreen;

    public void setItemNumOfScreen(int itemNumOfScreen) {
        this.itemNumOfScreen = itemNumOfScreen;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicFeedItem item) {
        FenJRichTextView fenJRichTextView = helper.getView(R.id.tv_item_article_title);
        fenJRichTextView.setRichContent(item.getTopicTitle());
        helper.setText(R.id.tv_item_article_category, item.getTopicHigh());
        // Both visibilities are set because rows are recycled, so a badge shown for a VIP item
        // does not stay on a later non-VIP item.
        helper.getView(R.id.tv_vip_flag).setVisibility(item.isVIP() ? View.VISIBLE : View.GONE);
        AppCompatImageView imageView = helper.getView(R.id.riv_item_article_picture);
        // The view's current size, which is 0 before it has been laid out, goes to ImageLoader
        // together with a corner radius of 20 and the bg_feed placeholder.
        int realWidth = imageView.getWidth();
        int realHeight = imageView.getHeight();
        ImageLoader.newInstance().loadImageTopRadius(imageView, item.getTopicPicture(), R.drawable.bg_feed,
                20, realWidth, realHeight);
    }

    public void setOnLastItem(ComRecyclerView.OnLastItem onLastItem) {
        this.onLastItem = onLastItem;
    }

}
