/*
 * Read-only image record with a url and an insertion offset, filled by deserialisation;
 * Serializable with a fixed serial version.
 */
package com.bralario.reader.model.entity;

import java.io.Serializable;

/**
 * 段落中的图片：offset 为图片在正文中的插入位置。
 */
public class PictureItem implements Serializable {

    private static final long serialVersionUID = -4137702365128045527L;

    private String url;//图片地址
    private int offset;//图片在正文中的位置

    public String getUrl() {
        return url;
    }

    public int getOffset() {
        return offset;
    }
}
