/*
 * Binds article rows of the recommendation feed, which is the provider chosen for type 1. convert
 * fills in the title, a category line with a heat icon, a time label that is either relative or
 * taken from the type name, and the audio and question badges, then loads a picture with rounded
 * top corners. formatTime is public and static, so it can be called without a provider instance.
 */
package com.bralario.read.module.student.view.main.adapter.provider;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.adapter.FeedRecommendAdapter;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.widget.richtext.FenJRichTextView;

/**
 * description: 文章item
 */
public class ItemArticleProvider extends BaseItemProvider<AbsRecommendBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return FeedRecommendAdapter.TYPE_ARTICLE;
    }

    @Override
    public int layout() {
        return R.layout.layout_s_item_article_recent;
    }

    @Override
    public void convert(BaseViewHolder helper, AbsRecommendBean b, int position) {
        // Any bean whose type is 1 must be a RecommendArticleFeedBean, or this cast throws
        // ClassCastException.
        RecommendArticleFeedBean item = (RecommendArticleFeedBean) b;
        FenJRichTextView fenJRichTextView = helper.getView(R.id.tv_item_article_title);
        fenJRichTextView.setRichContent(item.getSummaryTitle());
        // The VIP badge is always hidden for this row type.
        helper.getView(R.id.tv_vip_flag).setVisibility(View.GONE);
        helper.setText(R.id.tv_type, item.getType() + "");
        helper.setText(R.id.tv_time, item.getUpdatedTime() + "");
        helper.setText(R.id.tv_typeName, item.getTypeName());
        TextView tvCategory = helper.getView(R.id.tv_item_article_category);
        tvCategory.setText(item.getCategoryName());
        // setCompoundDrawables places the drawable by its own bounds, which getFireDrawable sets;
        // a null result clears any icon left over on a recycled row.
        Drawable drawable = getFireDrawable(item);
        tvCategory.setCompoundDrawables(null, null, drawable, null);
        helper.setText(R.id.tv_item_article_time, formatTime(item.getType(), item.getUpdatedTime(), item.getTypeName()));
        helper.getView(R.id.img_audio_flag).setVisibility(item.isAudio() ? View.VISIBLE : View.GONE);
        AppCompatImageView imageView = helper.getView(R.id.riv_item_article_picture);
        int realWidth = imageView.getWidth();
        int realHeight = imageView.getHeight();
        helper.getView(R.id.img_question_flag).setVisibility(item.isQuestion() ? View.VISIBLE : View.GONE);
        ImageLoader.newInstance().loadImageTopRadius(imageView, item.getPictureUrl(), R.drawable.bg_feed,
                20, realWidth, realHeight);
    }

    /**
     * Type 0 shows how long ago updateTime was, via DateUtils.getDateDiff with the application
     * context. Any other type returns typeName as it is: for example, type 3 returns typeName and
     * ignores updateTime.
     */
    public static String formatTime(int type, long updateTime, String typeName) {
        String time;
        if (type == 0) {
            time = DateUtils.getDateDiff(updateTime, AbsApplication.getInstance());
        } else {
            time = typeName;
        }
        return time;
    }

    /**
     * Picks a heat icon from the essay count: 0 or less gives null, 1 to 9 gives icon_fire_, 10 to
     * 49 gives icon_fire_better, and 50 or more gives icon_fire_best, so a count of 25 gives
     * icon_fire_better. The bounds are set to the drawable's minimum size because
     * setCompoundDrawables places a drawable by its bounds.
     */
    private Drawable getFireDrawable(RecommendArticleFeedBean item) {
        Drawable fireDrawable;
        int essayCount = item.getSummaryEssayCount();
        if (essayCount <= 0) {
            fireDrawable = null;
        } else {
            if (essayCount < 10) {
                fireDrawable = mContext.getResources().getDrawable(R.drawable.icon_fire_);
                fireDrawable.setBounds(0, 0, fireDrawable.getMinimumWidth(), fireDrawable.getMinimumHeight());
            } else if (essayCount < 50) {
                fireDrawable = mContext.getResources().getDrawable(R.drawable.icon_fire_better);
                fireDrawable.setBounds(0, 0, fireDrawable.getMinimumWidth(), fireDrawable.getMinimumHeight());
            } else {
                fireDrawable = mContext.getResources().getDrawable(R.drawable.icon_fire_best);
                fireDrawable.setBounds(0, 0, fireDrawable.getMinimumWidth(), fireDrawable.getMinimumHeight());
            }
        }
        return fireDrawable;
    }
}
