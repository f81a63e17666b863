package com.gallabex.youthtoutiao.article.marker;

/**
 * 文字选择菜单的回调
 */
public interface OnSelectListener {

    /**
     * 标记选中的文字，位置为 TextView 文本中的位置
     */
    void onTextMarkSelected(int markStartPosition, int markEndPosition, CharSequence text);

    /**
     * 选中的文字已复制到剪贴板
     */
    void onTextCopySelected(CharSequence text);

    /**
     * 朗读选中的文字
     */
    void onTextMachineReadSelected(CharSequence text);

    /**
     * 双击文字
     */
    void onDoubleClick();
}
