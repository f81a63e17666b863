/*
 * Wraps a ClassTaskArticleAdapter so that header views come before its items and, while it has no
 * items, registered empty-state views take their place. Header, empty-state and footer views are
 * told apart by view-type keys starting at 100000, 200000 and 300000. onCreateViewHolder checks
 * those maps first and otherwise delegates to the inner adapter. addNotDataLayoutView records the
 * parent's measured size, which onBindViewHolder later uses to stretch the empty view over the
 * space below the headers.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.read.module.student.R;
import com.bralario.widget.expandable.ExpandableOnClickListener;

public class HeaderClassTaskArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Index of the first header whose height is taken off the empty-state view; the default 0
     * subtracts every header.
     */
    private int headerStartIndex;

    /**
     * 设置添加的HeaderView
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    /**
     * 设置添加的FootView
     */
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private static final int BASE_ITEM_TYPE_FOOTER = 300000;
    /**
     * 无数据时，设置添加的NotDataView
     */
    private SparseArrayCompat<View> mInnerAdapterNotData = new SparseArrayCompat<>();
    private static final int BASE_ITEM_TYPE_NOT_DATA = 200000;
    /**
     * 包裹的任务Adapter
     */
    private ClassTaskArticleAdapter mInnerAdapter;

    /**
     * 测量的ViewGroup的高度
     */
    private int viewGroupMeasureHeight;
    /**
     * Width and height are captured from the parent when the empty-state layout is added; before
     * the parent has been measured they are 0, and the empty view then gets that size.
     */
    private int viewGroupMeasureWidth;

    public HeaderClassTaskArticleAdapter(Context context, ClassTaskArticleAdapter adapter) {
        mContext = context;
        mInnerAdapter = adapter;
    }

    /**
     * 添加HeaderView到Adapter中
     */
    public int addHeaderView(View view) {
        // The key is the header count plus 100000, so the first header gets type 100000 and the
        // second 100001; after removeHeaderView, numbering starts again at 100000.
        int position = mHeaderViews.size() + BASE_ITEM_TYPE_HEADER;
        mHeaderViews.put(position, view);
        return position;
    }

    /**
     * 移除HeaderView
     */
    public void removeHeaderView() {
        mHeaderViews.clear();
    }

    /**
     * 判断HeaderView是否为空
     */
    public boolean isEmptyHeaderView() {
        return mHeaderViews.size() == 0;
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View headerView = mHeaderViews.get(viewType);
        View footView = mFootViews.get(viewType);
        View notDataView = mInnerAdapterNotData.get(viewType);
        // The special maps are checked before delegating, so inner view types must stay outside
        // these key ranges or those rows would be built from a header, footer or empty view.
        if (headerView != null) {
            return ViewHolder.createViewHolder(context, headerView);
        }
        if (footView != null) {
            return ViewHolder.createViewHolder(context, footView);
        }
        if (notDataView != null) {
            return ViewHolder.createViewHolder(context, notDataView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * 数据绑定
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //HeaderView 不参与绑定
        if (isHeaderViewPos(position)) {
            return;
        }
        //FootView 不参与绑定
        if (isFooterViewPos(position)) {
            return;
        }
        // With no inner items, every position after the headers is an empty-state row; its
        // not_data_view child is resized and then passed to the Listener, if one is set.
        if (mInnerAdapter.getItemCount() == 0) {
            View view = holder.itemView.findViewById(R.id.not_data_view);
            setNotDataView(view, headerStartIndex);
            if (ObjectUtils.isNotEmpty(mListener))
                mListener.setNotDataView(view);
            return;
        }
        // Inner positions are shifted by the header count: with 2 headers, adapter position 4
        // binds inner item 2.
        int wrapPosition = position - getHeadersCount();
        mInnerAdapter.onBindViewHolder(holder, wrapPosition);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    /**
     * 获取Item的数量
     */
    @Override
    public int getItemCount() {
        // Empty-state views are counted only while the inner adapter is empty: 2 headers, 0 items
        // and 1 empty view give 3 rows, while 2 headers and 5 items give 7.
        return getHeadersCount() + getRealItemCount() + (getRealItemCount() == 0 ? getNotDaoViewCount() : 0);
    }

    /**
     * 获取Item的类型
     */
    @Override
    public final int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount() - getNotDaoViewCount());
        }
        // isNotDataViewPos only tests that the position is past the headers, hence the extra empty
        // check; with 2 headers, position 2 maps to key index 0, type 200000.
        if (isNotDataViewPos(position) && mInnerAdapter.getItemCount() == 0) {
            return mInnerAdapterNotData.keyAt(position - getHeadersCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    /**
     * 判断是不是HeaderView
     */
    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    /**
     * 数据绑定-二级菜单
     */
    public void setListener(ExpandableOnClickListener listener) {
        mInnerAdapter.setListener(listener);
    }

    /**
     * 数据绑定-二级菜单More点击
     */
    public void setListenerMoreView(ClassTaskArticleAdapter.ListenerMoreView listenerMoreView) {
        mInnerAdapter.setListenerMoreView(listenerMoreView);
    }


    /**
     * 添加无数据的View
     */
    public View addNotDataLayoutView(int layoutResView, ViewGroup parentView) {
        viewGroupMeasureHeight = parentView.getMeasuredHeight();
        viewGroupMeasureWidth = parentView.getMeasuredWidth();
        View contentSearchView = LayoutInflater.from(mContext).inflate(layoutResView, parentView, false);
        contentSearchView.setVisibility(View.VISIBLE);
        addNotDataView(contentSearchView);
        return contentSearchView;
    }

    /**
     * 添加无数据VIew
     */
    private void addNotDataView(View view) {
        // Keys start at 200000 and grow by one with each added empty-state view.
        int position = mInnerAdapterNotData.size() + BASE_ITEM_TYPE_NOT_DATA;
        mInnerAdapterNotData.put(position, view);
    }

    private void setNotDataView(View view, int headerStartIndex) {
        // Starts from the recorded parent height and subtracts the measured heights of headers
        // from the last one down to headerStartIndex: a parent of 1000 with headers of 200, 150
        // and 100 and start index 1 gives 1000 - 100 - 150 = 750.
        int notDataHeight = viewGroupMeasureHeight;
        if (mHeaderViews.size() > 0) {
            for (int i = mHeaderViews.size() - 1; i >= headerStartIndex; i--) {
                int keyAt = mHeaderViews.keyAt(i);
                View viewAt = mHeaderViews.get(keyAt);
                notDataHeight -= viewAt.getMeasuredHeight();
            }
        }
        // The size is applied only for these four layout param types; any other type leaves the
        // view's size unchanged.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            lp.width = viewGroupMeasureWidth;
            lp.height = notDataHeight;
            view.setLayoutParams(lp);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
            lp.width = viewGroupMeasureWidth;
            lp.height = notDataHeight;
            view.setLayoutParams(lp);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            lp.width = viewGroupMeasureWidth;
            lp.height = notDataHeight;
            view.setLayoutParams(lp);
        } else if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
            lp.width = viewGroupMeasureWidth;
            lp.height = notDataHeight;
            view.setLayoutParams(lp);
        }

    }

    /**
     * 获取无数据的数量
     */
    private int getNotDaoViewCount() {
        return mInnerAdapterNotData.size();
    }

    /**
     * 移除无数据View
     */
    public void removeNotDataView() {
        mInnerAdapterNotData.clear();
    }

    /**
     * 判断有无设置无数据View
     */
    public boolean isNotDataView() {
        return mInnerAdapterNotData.size() > 0;
    }

    /**
     * 判断是否为FootView
     */
    private boolean isFooterViewPos(int position) {
        // A position is a footer when it lies past all headers, inner items and empty-state views
        // together.
        if (position >= getHeadersCount() + getRealItemCount() + getNotDaoViewCount()) {
            return true;
        }
        return false;
    }

    /**
     * 设置没数据时Header的开始位置
     */
    public void setHeaderStartIndex(int headerStartIndex) {
        this.headerStartIndex = headerStartIndex;
    }

    /**
     * 判断是否为无数据的View
     */
    private boolean isNotDataViewPos(int position) {
        return position >= getHeadersCount();
    }

    private Listener mListener;

    /**
     * Called from onBindViewHolder each time the empty-state row is bound, after it has been
     * resized.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void setNotDataView(View view);
    }
}
