/*
 * Binds home-feed ArticleFeedItem rows: title, VIP mark, category with an optional question icon,
 * raw and relative update time, audio mark and a cover image. It also reports scroll reach through
 * an OnLastItem object. Each time a row attaches, its layout position is compared with
 * itemNumOfScreen to set that object's isBottom or isTop flag. The caller supplies both values
 * through setItemNumOfScreen and setOnLastItem; without a callback, attaching does nothing beyond
 * the base behaviour.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.reader.model.entity.ArticleFeedItem;
import com.bralario.widget.richtext.FenJRichTextView;
import com.bralario.widget.view.ComRecyclerView;

import java.util.List;

/**
 * @function 首页列表显示的Adpater
 *
 */
public class FeedArticleAdapter extends BaseQuickAdapter<ArticleFeedItem, BaseViewHolder> {
    // 首页列表每页显示的数目
    private int itemNumOfScreen;
    // 首页列表接口请求变动
    private ComRecyclerView.OnLastItem onLastItem;


    public FeedArticleAdapter(int layoutResId, @Nullable List<ArticleFeedItem> data) {
        super(layoutResId, data);
    }

    /**
     * 当视图附着在显示的列表的时候，再进行加载。
     * 获得指定视图的位置，获取第一项的布局位置和最后一项的布局的值进行设置回调。
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Without a callback there is nothing to report.
        if (ObjectUtils.isEmpty(onLastItem)) {
            return;
        }

        int position = holder.getLayoutPosition();
        // With itemNumOfScreen 5, a row attaching at position 6 sets isBottom and a row at
        // position 3 sets isTop. A negative position sets neither flag. Flags are only ever set to
        // true here, never reset.
        if (position > getLayoutScreenPosition()) {
            // 滑动到最底部
            onLastItem.isBottom = true;
        } else if (position >= 0) {
            // 滑动顶部加载
            onLastItem.isTop = true;
        }
    }

    /**
     * 获得一屏数据布局最后一条索引值
     */
    public int getLayoutScreenPosition() {
        // Returns itemNumOfScreen unchanged, and it is compared directly with layout positions.
        return itemNumOfScreen;
    }

    /**
     *
     * 设置一屏内能显示数据的条数
     *
     * @param itemNumOfScreen 一屏幕内能显示数据的条数
     */
    public void setItemNumOfScreen(int itemNumOfScreen) {
        // This stays 0 until set, and then any row past position 0 counts as bottom.
        this.itemNumOfScreen = itemNumOfScreen;
    }

    /**
     * 重写该方法，实现自己所需要的逻辑，最常用：为创建的Item设置数据
     *
     * 设置布局的数据
     * @param helper 存放该条Item的信息view
     * @param item 将该Item的数据填充到上下文
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleFeedItem item) {
        FenJRichTextView titleView = helper.getView(R.id.tv_item_article_title);
        titleView.setRichContent(item.getSummaryTitle());
        helper.getView(R.id.tv_vip_flag).setVisibility(item.isVIP() ? View.VISIBLE : View.GONE);
        // tv_time gets getUpdatedTime() as a plain decimal string, while tv_item_article_time
        // below gets the relative text.
        helper.setText(R.id.tv_time, String.valueOf(item.getUpdatedTime()));
        helper.setText(R.id.tv_item_article_category, item.getCategoryName());
        TextView categoryView = helper.getView(R.id.tv_item_article_category);
        Drawable drawable = getDrawable(item);
        categoryView.setCompoundDrawables(null, null, drawable, null);
        helper.setText(R.id.tv_item_article_time, formatTime(item.getUpdatedTime()));
        helper.getView(R.id.img_audio_flag).setVisibility(item.isAudio() ? View.VISIBLE : View.GONE);
        AppCompatImageView imageView = helper.getView(R.id.riv_item_article_picture);
        // 设置图片的控件的宽度和高度
        int width = (int) (imageView.getWidth());
        int height = (int) (imageView.getHeight());
        ImageLoader.newInstance().loadImageTopRadius(imageView, item.getPictureUrl(), R.drawable.bg_feed, 20, width, height);
    }

    /**
     *
     * @param millisecond 毫秒
     * @return
     */
    public static String formatTime(long millisecond) {
        // Static, so it takes the application instance as the context instead of mContext and can
        // be called without an adapter.
        return DateUtils.getDateDiff(millisecond, AbsApplication.getInstance());
    }

    /**
     * 设置图标大小
     * @param item
     * @return
     */
    private Drawable getDrawable(ArticleFeedItem item) {
        // Non-question items get null, which clears any icon left on a recycled row.
        Drawable drawable = null;
        if(item.isQuestion()) {
            // 控制文章里面的问题控件
            drawable = mContext.getResources().getDrawable(R.drawable.ic_has_question);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size before the drawable is returned.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * 添加首页文章请求加载更多的回调
     * @param onLastItem 回调接口
     */
    public void setOnLastItem(ComRecyclerView.OnLastItem onLastItem) {
        this.onLastItem = onLastItem;
    }

}
