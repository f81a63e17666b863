/*
 * Holds one county's name, readable only through its getter.
 */
package com.bralario.widget.picker.address;

/**
 * 区（县）
 */
public class County {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
