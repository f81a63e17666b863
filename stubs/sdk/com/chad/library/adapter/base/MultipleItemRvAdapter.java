// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): an adapter whose rows are drawn by
// item providers; getViewType picks the type of each item, and the provider registered for that
// type gives the layout and binds the row.
package com.chad.library.adapter.base;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    /**
     * Created by finishInitialize, which subclasses call from their constructor.
     */
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * Creates mProviderDelegate and lets the subclass register its providers.
     */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        return createBaseViewHolder(getItemView(provider.layout(), parent));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(helper.getItemViewType());
        provider.mContext = mContext;
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }
}
