/*
 * Binds the special-column row of the recommendation feed (type 0): a heading, a horizontal list
 * of the item's topics and a "more" area. Each bind builds a fresh inner adapter and
 * LinearLayoutManager for the nested RecyclerView. Clicks on "more" and on a topic go to
 * ListenerBralaRioSpecialColumn, which comes from the constructor or from setSpecialColumn, and
 * they are ignored while it is null.
 */
package com.bralario.read.module.student.view.main.adapter.provider;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.adapter.FeedRecommendAdapter;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.reader.model.entity.recommend.TopicBean;

import java.util.List;

/**
 * description: 分级专栏item
 */
public class ItemRecommendBralaRioSpecialColumnProvider extends BaseItemProvider<AbsRecommendBean, BaseViewHolder> {
    /**
     * The listener may be null here, because FeedRecommendAdapter passes null from its
     * constructors that take no listener and supplies one later through setSpecialColumn.
     */
    public ItemRecommendBralaRioSpecialColumnProvider(ListenerBralaRioSpecialColumn bralaRioSpecialColumn) {
        mSpecialColumn = bralaRioSpecialColumn;
    }

    @Override
    public int viewType() {
        return FeedRecommendAdapter.TYPE_RECOMMEND_FEN_JI_SPECIAL_COLUMN;
    }

    @Override
    public int layout() {
        return R.layout.item_recommend_bralario_special_column_view;
    }

    @Override
    public void convert(BaseViewHolder helper, AbsRecommendBean b, int position) {
        // Beans of type 0 must be RecommendArticleFeedBean instances, or this cast throws
        // ClassCastException.
        final RecommendArticleFeedBean item = (RecommendArticleFeedBean) b;
        AppCompatTextView special_column_title = helper.getView(R.id.tv_special_column_title);
        special_column_title.setText(item.getSummaryTitle());
        RecyclerView recycler_view = helper.getView(R.id.recycler_view_bralario_special_column);
        // The same list goes to the inner adapter and to the item-click lambda, so a clicked
        // position indexes the topic shown at that position.
        final List<TopicBean> topicList = item.getTopicList();
        BralaRioSpecialColumnRecyclerAdapter recommendSearRecycleAdapter = new BralaRioSpecialColumnRecyclerAdapter(R.layout.recommend_item_bralario_special_column_view, topicList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recycler_view.getContext());
        // Both click lambdas read mSpecialColumn when tapped rather than when bound, so a listener
        // set later also serves rows that are already on screen.
        helper.<ViewGroup>getView(R.id.rl_more).setOnClickListener(v -> {
            if (ObjectUtils.isNotEmpty(mSpecialColumn)) {
                mSpecialColumn.onClickMore(item);
            }
        });

        // A new layout manager and adapter are attached on every bind, so the nested list always
        // reflects this item's topicList.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(recommendSearRecycleAdapter);
        recommendSearRecycleAdapter.setOnItemClickListener((adapter, view, position1) -> {
            if (ObjectUtils.isNotEmpty(mSpecialColumn)) {
                mSpecialColumn.onClickItem(topicList.get(position1));
            }
        });
    }


    private class BralaRioSpecialColumnRecyclerAdapter extends BaseRecyclerViewAdapter<TopicBean> {
        public BralaRioSpecialColumnRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<TopicBean> data) {
            super(layoutResId, data);
        }

        /**
         * Shows each topic's summary title and loads its picture with all corners rounded at
         * radius 15, using the view's current size, which is 0 before layout.
         */
        @Override
        protected void convert(BaseViewHolder helper, final TopicBean item) {
            helper.setText(R.id.tv_bralario_special_column_title, item.getSummaryTitle());
            AppCompatImageView imageView = helper.getView(R.id.img_bralario_special_column);
            int realWidth = imageView.getWidth();
            int readHeight = imageView.getHeight();
            ImageLoader.newInstance().loadImageAllRadius(imageView, item.getPictureUrl(), R.drawable.bg_feed,
                    15, realWidth, readHeight);
        }
    }

    private ListenerBralaRioSpecialColumn mSpecialColumn;

    public void setSpecialColumn(ListenerBralaRioSpecialColumn specialColumn) {
        mSpecialColumn = specialColumn;
    }

    public interface ListenerBralaRioSpecialColumn {
        void onClickMore(RecommendArticleFeedBean item);

        void onClickItem(TopicBean item);
    }

}
