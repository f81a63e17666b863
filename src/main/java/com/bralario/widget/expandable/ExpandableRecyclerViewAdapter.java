/*
 * Adapter that flattens groups and their children into one row list. Each group is one row,
 * followed by its children when expanded. locate maps a flat position back to a group index and
 * child index, and it drives both the view type and the binding. Expansion state lives in a set of
 * group objects, so G needs stable equals and hashCode. Clicking a group toggles it only if it has
 * children, then notifies both listeners.
 */
package com.bralario.widget.expandable;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 两级列表：每组一行，展开的组在下面接着显示它的子项。点击有子项的组行切换展开。
 *
 * @param <G>   组
 * @param <C>   子项
 * @param <GVH> 组行的 ViewHolder
 * @param <CVH> 子项行的 ViewHolder
 */
public abstract class ExpandableRecyclerViewAdapter<G extends ExpandableGroup<C>, C,
        GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * Keyed by the group objects themselves; a group whose hashCode changes while it is expanded
     * can no longer be found or collapsed.
     */
    private final Set<G> mExpandedGroups = new HashSet<>();
    private ListenerOnClick mListenerOnClick;
    private ExpandableOnClickListener<G> mListener;

    /**
     * 任一组行被点击后回调。
     */
    public interface ListenerOnClick {
        void onClick();
    }

    public abstract int getGroupCount();

    public abstract G getGroupItem(int groupPosition);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, G groupItem, boolean expanded);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, G groupItem, C childItem);

    public void setListenerOnClick(ListenerOnClick listenerOnClick) {
        mListenerOnClick = listenerOnClick;
    }

    public void setListener(ExpandableOnClickListener<G> listener) {
        mListener = listener;
    }

    public boolean isExpanded(G groupItem) {
        return mExpandedGroups.contains(groupItem);
    }

    private int getChildCount(G groupItem) {
        List<C> children = groupItem.getChildList();
        return children == null ? 0 : children.size();
    }

    /**
     * 位置对应的组下标和子项下标（组行的子项下标为 -1）。
     */
    private int[] locate(int position) {
        // Walks the groups, counting rows. For example, with A expanded holding 2 children, B
        // collapsed and C: 0 maps to {0,-1}, 1 to {0,0}, 2 to {0,1}, 3 to {1,-1} and 4 to {2,-1}.
        int count = getGroupCount();
        int row = 0;
        for (int group = 0; group < count; group++) {
            if (row == position) {
                return new int[]{group, -1};
            }
            row++;
            G groupItem = getGroupItem(group);
            if (isExpanded(groupItem)) {
                int children = getChildCount(groupItem);
                if (position < row + children) {
                    return new int[]{group, position - row};
                }
                row += children;
            }
        }
        // A position at or past the total row count has no row and throws.
        throw new IndexOutOfBoundsException("position " + position + " of " + row);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            G groupItem = getGroupItem(group);
            // Each group adds its own row plus its children only when expanded; the example above
            // gives 3 + 2 = 5.
            count += 1 + (isExpanded(groupItem) ? getChildCount(groupItem) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Group rows get TYPE_GROUP and child rows get TYPE_CHILD, so recycled holders never cross
        // kinds.
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The subclass receives viewType as 1 or 2 and cannot distinguish further row kinds.
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        return onCreateGroupViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        G groupItem = getGroupItem(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, groupItem, isExpanded(groupItem));
            // Reassigned on every bind, so a recycled holder always toggles the group it currently
            // shows.
            holder.itemView.setOnClickListener(v -> onGroupClick(groupItem));
        } else {
            onBindChildViewHolder((CVH) holder, groupItem, groupItem.getChildList().get(at[1]));
        }
    }

    private void onGroupClick(G groupItem) {
        if (getChildCount(groupItem) > 0) {
            // Toggles state: if remove finds nothing, the group was collapsed and is added.
            if (!mExpandedGroups.remove(groupItem)) {
                mExpandedGroups.add(groupItem);
            }
            // Whole-list refresh, because expanding or collapsing shifts the positions of every
            // row below.
            notifyDataSetChanged();
        }
        if (mListenerOnClick != null) {
            mListenerOnClick.onClick();
        }
        if (mListener != null) {
            int groupPosition = -1;
            for (int group = 0; group < getGroupCount(); group++) {
                // Matches by reference, not equals. The result stays -1 if the group is no longer
                // in the data, and duplicates report their last index.
                if (getGroupItem(group) == groupItem) {
                    groupPosition = group;
                }
            }
            // Passes the state after the toggle; a group without children always reports its
            // unchanged state.
            mListener.onGroupClick(groupItem, groupPosition, isExpanded(groupItem));
        }
    }
}
