package com.bralario.read.module.student.model.entity;

/**
 * 已读文章列表中的一条。
 */
public class DoneArticleItem {
}
