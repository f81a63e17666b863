package com.bralario.reader.model.entity.rsp;

/**
 * 随笔展示列表中的一条。
 */
public class InformalEssayCommentItem {
}
