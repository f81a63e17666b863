/*
 * Binds topic rows of the recommendation feed, which is the provider chosen for type 5. The title
 * comes from getTopicTitle, the category line from getTopicHigh, and the picture loads with top
 * corners rounded at radius 20, while the VIP badge is always hidden.
 */
package com.bralario.read.module.student.view.main.adapter.provider;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.adapter.FeedRecommendAdapter;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.widget.richtext.FenJRichTextView;

/**
 * description: 文章专题的item
 */
public class ItemArticleTopicProvider extends BaseItemProvider<AbsRecommendBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return FeedRecommendAdapter.TYPE_ARTICLE_TOPIC;
    }

    @Override
    public int layout() {
        return R.layout.item_article_topic_view;
    }

    @Override
    public void convert(BaseViewHolder helper, AbsRecommendBean b, int position) {
        // Beans of type 5 must be RecommendArticleFeedBean instances, or this cast throws
        // ClassCastException.
        RecommendArticleFeedBean item = (RecommendArticleFeedBean) b;
        FenJRichTextView fenJRichTextView = helper.getView(R.id.tv_item_article_title);
        fenJRichTextView.setRichContent(item.getTopicTitle());
        AppCompatImageView tv_vip_flag=helper.getView(R.id.tv_vip_flag);
        tv_vip_flag.setVisibility(View.GONE);
        helper.setText(R.id.tv_item_article_category, item.getTopicHigh());
        AppCompatImageView imageView = helper.getView(R.id.riv_item_article_picture);
        // The view's current size, which is 0 if it has not been laid out yet, is passed to
        // ImageLoader together with the bg_feed placeholder.
        int realWidth = imageView.getWidth();
        int realHeight = imageView.getHeight();
        ImageLoader.newInstance().loadImageTopRadius(imageView, item.getTopicPicture(), R.drawable.bg_feed,
                20, realWidth, realHeight);
    }

    public interface ListenerTopic {

    }
}
