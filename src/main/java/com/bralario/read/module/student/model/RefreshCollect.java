/*
 * Immutable event carrying an item id, its new collected state and a type code; all three are set
 * only in the constructor and have getters only.
 */
package com.bralario.read.module.student.model;

/**
 * 收藏状态改变的事件。type 0：文章，1：专题；id 为文章id或专题id。
 */
public class RefreshCollect {

    private int id;
    private boolean collect;//true：已收藏
    private int type;

    public RefreshCollect(int id, boolean collect, int type) {
        this.id = id;
        this.collect = collect;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public boolean isCollect() {
        return collect;
    }

    public int getType() {
        return type;
    }
}
