/*
 * Shows a mixed recommendation feed in one RecyclerView: each bean's getBeanType() picks the
 * registered provider whose viewType() matches, and that provider inflates and binds the row.
 * registerItemProvider builds the providers and hands the two column listeners to them, so those
 * listeners must be stored before finishInitialize() runs or be pushed in afterwards through the
 * setters. As rows attach, the adapter also flags an OnLastItem as having reached the top or the
 * bottom, by comparing each row's position with a count set through setNum.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.bralario.read.module.student.view.main.adapter.provider.ItemArticleProvider;
import com.bralario.read.module.student.view.main.adapter.provider.ItemArticleTopicProvider;
import com.bralario.read.module.student.view.main.adapter.provider.ItemRecommendBralaRioSpecialColumnProvider;
import com.bralario.read.module.student.view.main.adapter.provider.ItemRecommendFirstProvider;
import com.bralario.read.module.student.view.main.adapter.provider.ItemRecommendSpecialColumnProvider;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.widget.view.ComRecyclerView;

import java.util.List;

public class FeedRecommendAdapter extends MultipleItemRvAdapter<AbsRecommendBean, BaseViewHolder> {

    /**
     * Optional; while it is null, onViewAttachedToWindow only calls super.
     */
    private ComRecyclerView.OnLastItem onLastItem;

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (ObjectUtils.isEmpty(onLastItem)) {
            return;
        }
        // Rows past the count from setNum mark the bottom as reached, and any other row at
        // position 0 or later marks the top. With num 5, a row at position 7 sets isBottom and a
        // row at 3 sets isTop, while -1 (a holder without a position) sets neither. The flags are
        // only ever set to true here and are never cleared.
        int postion = holder.getLayoutPosition();
        if (postion > getLayoutScreenPosition()) {
            LogUtils.i("position: isBottom" + postion);
            onLastItem.isBottom = true;
        } else if (postion >= 0) {
            LogUtils.i("position: isTop" + postion);
            onLastItem.isTop = true;
        }
    }
    public int getLayoutScreenPosition() {
        return num;
    }
    /**
     * This count is compared against attached positions and stays 0 until setNum is called, so
     * until then only position 0 counts as top and every later row counts as bottom.
     */
    private int num;
    public void setNum(int num) {
        this.num = num;
    }
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    public void setOnLastItem(ComRecyclerView.OnLastItem onLastItem) {
        this.onLastItem = onLastItem;
    }

    /**
     * The item providers return these constants from viewType(), so the adapter picks each
     * provider by one of them. No provider uses 4.
     */
    public static final int TYPE_RECOMMEND_FEN_JI_SPECIAL_COLUMN = 0; // 推荐分级专栏
    public static final int TYPE_ARTICLE = 1; // 推荐文章的
    public static final int TYPE_RECOMMEND_FIRST = 2; // 推荐首页头部的
    public static final int TYPE_RECOMMEND_SPECIAL_COLUMN = 3; // 推荐专栏的
    public static final int TYPE_ARTICLE_TOPIC = 5; //推荐专题
    /**
     * The providers are kept in fields so the setters below can reach them after construction; the
     * article provider takes no listener and is not kept.
     */
    private ItemRecommendBralaRioSpecialColumnProvider mBralaRioSpecialColumnProvider;
    private ItemRecommendSpecialColumnProvider mColumnProvider;
    private ItemArticleTopicProvider mItemArticleTopicProvider;
    private ItemRecommendFirstProvider mFirstProvider;

    /**
     * The bean type must equal the viewType() of one of the registered providers, which are the
     * TYPE_ constants above.
     */
    @Override
    protected int getViewType(AbsRecommendBean absRecommendBean) {
        return absRecommendBean.getBeanType();
    }

    @Override
    public void registerItemProvider() {
        // Called from finishInitialize(); the two column providers capture whatever the listener
        // fields hold at that moment, which is null unless the first constructor assigned them
        // beforehand.
        mColumnProvider = new ItemRecommendSpecialColumnProvider(mSpecialColumn);
        mBralaRioSpecialColumnProvider = new ItemRecommendBralaRioSpecialColumnProvider(mBralaRioSpecialColumn);
        mItemArticleTopicProvider=new ItemArticleTopicProvider();
        mFirstProvider = new ItemRecommendFirstProvider();
        mProviderDelegate.registerProvider(mFirstProvider);
        mProviderDelegate.registerProvider(mColumnProvider);
        mProviderDelegate.registerProvider(mBralaRioSpecialColumnProvider);
        mProviderDelegate.registerProvider(new ItemArticleProvider());
        mProviderDelegate.registerProvider(mItemArticleTopicProvider);
    }

    public FeedRecommendAdapter(@Nullable List<AbsRecommendBean> data, ItemRecommendBralaRioSpecialColumnProvider.ListenerBralaRioSpecialColumn mBralaRioSpecialColumn, ItemRecommendSpecialColumnProvider.ListenerSpecialColumn mSpecialColumn) {
        super(data);
        // The listeners are stored before finishInitialize() so that registerItemProvider hands
        // them straight to the providers.
        this.mBralaRioSpecialColumn = mBralaRioSpecialColumn;
        this.mSpecialColumn = mSpecialColumn;
        finishInitialize();
    }

    public FeedRecommendAdapter(ItemRecommendBralaRioSpecialColumnProvider.ListenerBralaRioSpecialColumn mBralaRioSpecialColumn, ItemRecommendSpecialColumnProvider.ListenerSpecialColumn mSpecialColumn) {
        this();
        this.mBralaRioSpecialColumn = mBralaRioSpecialColumn;
        this.mSpecialColumn = mSpecialColumn;
        // providers were created during initialization, before the listeners were set
        mBralaRioSpecialColumnProvider.setSpecialColumn(this.mBralaRioSpecialColumn);
        mColumnProvider.setSpecialColumn(this.mSpecialColumn);
    }

    /**
     * Leaves all listeners null; clicks in the providers do nothing until a setter supplies a
     * listener.
     */
    public FeedRecommendAdapter() {
        this(null);
    }

    public FeedRecommendAdapter(@Nullable List<AbsRecommendBean> data) {
        super(data);
        finishInitialize();
    }

    private ItemRecommendBralaRioSpecialColumnProvider.ListenerBralaRioSpecialColumn mBralaRioSpecialColumn;
    private ItemRecommendSpecialColumnProvider.ListenerSpecialColumn mSpecialColumn;
    private ItemRecommendFirstProvider.ListenerTodayNews mListenerTodayNews;

    /**
     * This works at any time after construction, because every constructor ends up calling
     * finishInitialize(). The provider reads the listener when a click happens, so rows that are
     * already bound also use the new one.
     */
    public void setBralaRioSpecialColumn(ItemRecommendBralaRioSpecialColumnProvider.ListenerBralaRioSpecialColumn bralaRioSpecialColumn) {
        mBralaRioSpecialColumn = bralaRioSpecialColumn;
        mBralaRioSpecialColumnProvider.setSpecialColumn(mBralaRioSpecialColumn);
    }

    public void setSpecialColumn(ItemRecommendSpecialColumnProvider.ListenerSpecialColumn specialColumn) {
        mSpecialColumn = specialColumn;
        mColumnProvider.setSpecialColumn(mSpecialColumn);
    }

    /**
     * This is the only way to give the header provider its listener, since no constructor takes
     * one.
     */
    public void setListenerTodayNews(ItemRecommendFirstProvider.ListenerTodayNews listenerTodayNews) {
        mListenerTodayNews = listenerTodayNews;
        mFirstProvider.setListenerTodayNews(mListenerTodayNews);
    }
}
