/*
 * greenDAO entity for one string key-value row: the database assigns the id on insert, and the
 * unique key column allows at most one row per non-null key.
 */
package com.gallabex.youthtoutiao.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 键值对：同一个 key 只保留最后写入的 value。
 */
@Entity
public class KeyValueEntity {

    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String key;
    private String value;

    /**
     * Leaves id null, so an insert gets an autoincremented id that the DAO writes back into this
     * object.
     */
    public KeyValueEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Used by the DAO to rebuild an entity from a cursor row.
     */
    public KeyValueEntity(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
