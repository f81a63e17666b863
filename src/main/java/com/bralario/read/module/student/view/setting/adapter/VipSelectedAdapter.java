/*
 * Supplies a ViewPager with a fixed list of prebuilt page views and fills each one, as it is
 * instantiated, from the feed item at the same position. The page count comes from the view list,
 * so whenever the data list is non-empty it must hold at least as many entries as there are views.
 * Tapping a page's topic area opens that topic's detail screen by route.
 */
package com.bralario.read.module.student.view.setting.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.widget.richtext.FenJRichTextView;

import java.util.ArrayList;

public class VipSelectedAdapter extends PagerAdapter {
    private ArrayList<View> mViewList;
    private ArrayList<RecommendArticleFeedBean> mVipSelectedData;
    private Activity mActivity;

    public VipSelectedAdapter(ArrayList<View> viewList, ArrayList<RecommendArticleFeedBean> vipSelectedData) {
        mViewList = viewList;
        mVipSelectedData = vipSelectedData;
    }

    /**
     * 获取viewpager中view个数
     *
     * @return view个数
     */
    @Override
    public int getCount() {
        // The count follows the views, not the data; a data list shorter than the view list makes
        // instantiateItem fail with an index error.
        return mViewList.size();
    }

    /**
     * 判断object是否来自view
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are identified by identity because instantiateItem returns the page view itself as
        // the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = mViewList.get(position);
        // With no data, the page view is still added, just left unbound.
        if (ObjectUtils.isNotEmpty(mVipSelectedData) && mVipSelectedData.size() > 0) {
            RecommendArticleFeedBean recommendArticleFeedBean = mVipSelectedData.get(position);
            AppCompatImageView iv_selected_article = view.findViewById(R.id.selected_article_picture);
            FenJRichTextView tv_selected_title = view.findViewById(R.id.tv_selected_title);
            //加载正常的图片
            ImageLoader.newInstance().loadImageDontAnimiate(iv_selected_article, recommendArticleFeedBean.getTopicPicture());
            // Width and height are read from the view as currently laid out and passed to the
            // top-radius load as its target size.
            int imgWidth = iv_selected_article.getWidth();
            int imgHeight = iv_selected_article.getHeight();
            //加载顶部圆角的图片
            ImageLoader.newInstance().loadImageTopRadius(iv_selected_article, recommendArticleFeedBean.getTopicPicture(),R.drawable.bg_feed,20,imgWidth,imgHeight);
            tv_selected_title.setText("" + recommendArticleFeedBean.getTopicTitle());
            View layout_selected_topic = view.findViewById(R.id.layout_selected_topic);
            // The click opens the topic detail route with the topic id as "Topic_Id", navigating
            // from the tapped view's context.
            layout_selected_topic.setOnClickListener((view1) -> ARouter.getInstance().build("/app/article/topic/detail")
                    .withInt("Topic_Id", recommendArticleFeedBean.getTopicId()).navigation(view1.getContext()));
        }
        // The same view that is added is returned, which is what the identity check in
        // isViewFromObject depends on.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is looked up by position rather than taken from the object argument; both are
        // the same view here.
        container.removeView(mViewList.get(position));
    }
}
