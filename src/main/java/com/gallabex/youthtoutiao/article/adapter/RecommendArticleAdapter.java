/*
 * Binds recommended-article items into rows showing a cover image, a title with an optional VIP
 * icon, the category name, the update time and a divider line. The theme values are taken at
 * construction and stored in fields: text colour, divider colour, background alpha, background
 * drawable and the question icon. convert reads those fields on every bind, so the setters only
 * reach a row once it is bound again. The setters do not refresh the list themselves.
 */
package com.gallabex.youthtoutiao.article.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.rsp.ArticleDetailRecdItem;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;

import java.util.List;

/**
 * <p>描述：推荐文章列表适配器
 * <p>
 */
public class RecommendArticleAdapter extends BaseRecyclerViewAdapter<ArticleDetailRecdItem> {


    /**
     * 资讯标题文字颜色
     */
    private int txtColorId;

    /**
     * 分割线颜色
     */
    private int intervalLineColorId;

    /**
     * 背景透明度
     */
    private float bgAlpha;

    /**
     * 背景drawable
     */
    private int bgDrawableId;

    /**
     * Drawable resource drawn after the category name, used only for items whose isQuestion is
     * true.
     */
    private int icon;

    public RecommendArticleAdapter(int layoutResId, @Nullable List<ArticleDetailRecdItem> data, int txtColorId, int intervalLineColorId, float bgAlpha, int bgDrawableId,int icon) {
        super(layoutResId, data);
        this.txtColorId = txtColorId;
        this.intervalLineColorId = intervalLineColorId;
        this.bgAlpha = bgAlpha;
        this.bgDrawableId = bgDrawableId;
        this.icon = icon;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleDetailRecdItem item) {
        AppCompatImageView imageView = helper.getView(R.id.iv_article_picture);
        View convertView = helper.getView(R.id.rl_recommend_layout);
        convertView.setBackgroundResource(bgDrawableId);
        // The alpha is applied to the whole rl_recommend_layout view, so its child views fade
        // along with the background.
        convertView.setAlpha(bgAlpha);
        // The image view's current width and height are passed to the loader together with a top
        // corner radius of 20 and the bg_feed placeholder.
        int wid = imageView.getWidth();
        int het = imageView.getHeight();
        ImageLoader.newInstance().loadImageTopRadius(imageView, item.getPictureUrl(), R.drawable.bg_feed, 20,  wid, het);
        FenJRichTextView fenJRichTextView = helper.getView(R.id.tv_article_title);
        resetVipFlag(fenJRichTextView,item);
        helper.setText(R.id.tv_category_name, item.getCategoryName());
        helper.setTextColor(R.id.tv_category_name, getColor_(txtColorId));
        // The update time is formatted with the pattern year.month.day, and the time text uses the
        // same colour as the category name.
        helper.setText(R.id.tv_article_time, DateUtils.longToString(item.getUpdatedTime(), "yyyy.MM.dd"));
        helper.setTextColor(R.id.tv_article_time, getColor_(txtColorId));
        AppCompatTextView appCompatTextView = helper.getView(R.id.tv_category_name);
        // Setting the drawable on every bind also clears it when it is null, so a recycled row
        // from a question item loses the icon.
        appCompatTextView.setCompoundDrawables(null, null, getDrawable(item), null);
        View view = helper.getView(R.id.view_line_);
        view.setBackgroundColor(getColor_(intervalLineColorId));
    }

    public void setTxtColorId(int txtColorId) {
        this.txtColorId = txtColorId;
    }

    public void setIntervalLineColorId(int intervalLineColorId) {
        this.intervalLineColorId = intervalLineColorId;
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setBgDrawableId(int bgDrawableId) {
        this.bgDrawableId = bgDrawableId;
    }

    private Drawable getDrawable(ArticleDetailRecdItem item){
        if (item.isQuestion()){
            Drawable drawable = mContext.getResources().getDrawable(icon);
            // setCompoundDrawables draws by the drawable's own bounds, so the bounds are set to
            // its minimum size first, otherwise nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        }
        return null;
    }

    private void resetVipFlag(FenJRichTextView textView, ArticleDetailRecdItem item){
        if (item.isVIP()){
            // VIP titles get two leading spaces and an inline yellow VIP icon; the else branch
            // writes plain rich text so recycled rows drop the icon.
            textView.setIconText("  "+item.getArticleTitle(), R.drawable.icon_vip_yellow_5, 25, 11);
        }else
            textView.setRichContent(item.getArticleTitle());
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
