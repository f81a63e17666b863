/*
 * Callback contract for channel edits: reordering, and moving between my channels and other
 * channels.
 */
package com.bralario.read.module.student.view.main.impl;

/**
 * 频道编辑的结果：位置是在已选（我的）或未选频道列表里的下标。
 */
public interface OnChannelListener {

    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);
}
