/*
 * Called on a group-row click, after any expand toggle.
 */
package com.bralario.widget.expandable;

/**
 * 组行被点击：有子项的组先切换展开状态，再回调这里（expanded 为点击后的状态）。
 * 适配器被别的适配器包裹时，由这里通知外层适配器刷新。
 */
public interface ExpandableOnClickListener<G> {

    void onGroupClick(G groupItem, int groupPosition, boolean expanded);
}
