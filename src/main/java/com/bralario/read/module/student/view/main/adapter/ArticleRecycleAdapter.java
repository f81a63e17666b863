/*
 * Binds each ArticleFeedItem to one row of an article list: a rich-text title, a VIP mark, the
 * category label with an optional question icon on its right, a caption line and a cover image
 * with rounded top corners. The base adapter calls convert for each bound row. convert takes the
 * caption from formatTime and the icon from getDrawable, and both read resources through the
 * adapter's mContext.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.ArticleFeedItem;
import com.bralario.widget.richtext.FenJRichTextView;

import java.util.List;

/**
 * @function 文章列表适配器
 */
public class ArticleRecycleAdapter extends BaseRecyclerViewAdapter<ArticleFeedItem> {

    public ArticleRecycleAdapter(int layoutResId) {
        // Passes no initial data list, so items have to be supplied later.
        this(layoutResId, null);
    }

    public ArticleRecycleAdapter(int layoutResId, @Nullable List<ArticleFeedItem> data) {
        super(layoutResId, data);
    }

    /**
     * 设置列表项的数据
     * @param helper
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleFeedItem item) {
        FenJRichTextView titleView = helper.getView(R.id.tv_item_article_title);
        titleView.setRichContent(item.getSummaryTitle());
        helper.getView(R.id.tv_vip_flag).setVisibility(item.isVIP() ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_item_article_category, item.getCategoryName());
        TextView categoryView = helper.getView(R.id.tv_item_article_category);
        // getDrawable returns null for non-question items, and passing null clears any icon a
        // recycled row view still carries.
        Drawable drawable = getDrawable(item);
        categoryView.setCompoundDrawables(null, null, drawable, null);
        helper.setText(R.id.tv_item_article_time, formatTime(item));
        helper.getView(R.id.img_audio_flag).setVisibility(item.isAudio() ? View.VISIBLE : View.GONE);
        AppCompatImageView imageView = helper.getView(R.id.riv_item_article_picture);
        // The image view's current size is passed to the loader as the target size, together with
        // a placeholder and a corner radius of 20.
        int width = (int) (imageView.getWidth());
        int height = (int) (imageView.getHeight());
        ImageLoader.newInstance().loadImageTopRadius(imageView, item.getPictureUrl(), R.drawable.bg_feed, 20, width, height);
    }

    /**
     * 格式化时间
     * @param item
     * @return
     */
    private String formatTime(ArticleFeedItem item) {
        String value = "";
        // The item type picks the caption. Type 0 gives a relative time built from the updated
        // time, types 1 and 2 put the class or school name into a format string, and type 3 uses a
        // fixed string. Any other type leaves the empty string, e.g. type 1 with class name "A"
        // yields format_child_class_read with "A" filled in.
        int type = item.getType();
        switch (type) {
            case 0:
                value = DateUtils.getDateDiff(item.getUpdatedTime(), mContext);
                break;
            case 1:
                value = String.format(getStringRes(R.string.format_child_class_read), item.getClassName());
                break;
            case 2:
                value = String.format(getStringRes(R.string.format_child_school_read), item.getSchoolName());
                break;
            case 3:
                value = getStringRes(R.string.format_child_same_age_read);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * 获取文字资源文件
     * @param id
     * @return
     */
    private String getStringRes(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * 设置图标大小
     * @param item
     * @return
     */
    private Drawable getDrawable(ArticleFeedItem item) {
        Drawable drawable = null;
        if(item.isQuestion()) {
            // 控制文章里面的问题控件
            drawable = mContext.getResources().getDrawable(R.drawable.ic_has_question);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum width and height here; with empty bounds the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }
}
