/*
 * Renders one recommend-feed row whose bean holds a list of special-column entries, shown as a
 * horizontally scrolling RecyclerView inside the row. convert casts the row bean, builds a fresh
 * inner adapter over its list on every bind and sends item clicks to the ListenerSpecialColumn
 * held in mSpecialColumn. The listener can be given in the constructor or replaced later through
 * setSpecialColumn. The click handler reads the field at click time, so a replacement also applies
 * to rows already bound.
 */
package com.bralario.read.module.student.view.main.adapter.provider;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.adapter.FeedRecommendAdapter;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.reader.model.entity.recommend.ListSpecialColumnBean;
import com.bralario.reader.model.entity.recommend.SpecialColumnBean;

import java.util.List;

/**
 * 首页 recommend - 专栏 (图文型) '首页专栏好物hot'
 */

@SuppressWarnings("ALL")
public class ItemRecommendSpecialColumnProvider extends BaseItemProvider<AbsRecommendBean, BaseViewHolder> {

    /**
     * May be null or empty, and clicks are then ignored.
     */
    private ListenerSpecialColumn    mSpecialColumn;

    public ItemRecommendSpecialColumnProvider(ListenerSpecialColumn specialColumn){
        this.mSpecialColumn = specialColumn;
    }

    @Override
    public int viewType() {
        return FeedRecommendAdapter.TYPE_RECOMMEND_SPECIAL_COLUMN;
    }

    @Override
    public int layout() {
        return R.layout.item_recommend_special_column_view;
    }

    @Override
    public void convert(BaseViewHolder helper, AbsRecommendBean data, int position) {
        RecyclerView recyclerView = helper.getView( R.id.recycler_view_special_column );

        // The cast assumes every bean routed to this view type is a ListSpecialColumnBean; any
        // other subclass throws ClassCastException.
        final List<SpecialColumnBean> list = ((ListSpecialColumnBean)data).getList();
        // A new adapter and layout manager are created on each bind, so a recycled row never keeps
        // the previous bean's list.
        final SpecialColumnRecyclerAdapter adapter = new SpecialColumnRecyclerAdapter( R.layout.recommend_item_special_column_view, list );
        LinearLayoutManager layoutManager = new LinearLayoutManager( recyclerView.getContext() );
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter( adapter );

        // The click position indexes the same list the adapter was built from, so both stay
        // aligned as long as that list is not changed elsewhere.
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            if (ObjectUtils.isNotEmpty(mSpecialColumn)) {
                SpecialColumnBean itemBean = list.get( position1 );
                mSpecialColumn.onClick( itemBean );
            }

        });

    }

    public void setSpecialColumn(ListenerSpecialColumn specialColumn) {
        this.mSpecialColumn = specialColumn;
    }

    // 专栏
    private class SpecialColumnRecyclerAdapter extends BaseRecyclerViewAdapter<SpecialColumnBean> {

        public SpecialColumnRecyclerAdapter(@LayoutRes int layoutResId,
                                            @Nullable List<SpecialColumnBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one column card: title, cover image, unread marker and VIP flag.
         */
        @Override
        protected void convert(BaseViewHolder helper, SpecialColumnBean item) {
            helper.setText( R.id.tv_special_column_title, item.getTopicTitle() );
            AppCompatImageView appCompatImageView = helper.getView( R.id.img_special_column );
            AppCompatImageView imgUnread = helper.getView( R.id.img_unread );
            // Only an isRead value of 1 hides the unread marker; 0 or any other value shows it.
            imgUnread.setVisibility( item.getIsRead() == 1 ? View.GONE : View.VISIBLE );
            // These sizes are 0 when the view has not been laid out yet, as on a first bind, and
            // are passed to the loader unchanged.
            int height = appCompatImageView.getHeight();
            int width = appCompatImageView.getWidth();
            // Loads the cover with all corners rounded by 15, using bg_feed as the placeholder.
            ImageLoader.newInstance().loadImageAllRadius( appCompatImageView, item.getTopicPicture(),
                    R.drawable.bg_feed, 15, width, height );

            AppCompatImageView   imgVipFalg = helper.getView( R.id.img_vip_flag );
            // The VIP flag is hidden for every item, whatever the bean holds.
            imgVipFalg.setVisibility(View.GONE);
        }
    }

    public interface ListenerSpecialColumn {
        void  onClick( SpecialColumnBean itemBean );
    }


}
