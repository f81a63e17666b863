package com.bralario.widget.expandable;

import java.util.List;

/**
 * 可展开列表的一组：展开后显示的子项。
 */
public interface ExpandableGroup<C> {

    /**
     * 子项列表，可为 null（没有子项的组点击时不展开）。
     */
    List<C> getChildList();
}
