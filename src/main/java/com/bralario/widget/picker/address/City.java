/*
 * Holds one city's name and its counties, readable only through getters.
 */
package com.bralario.widget.picker.address;

import java.util.List;

/**
 * 市，包含其下的区（县）
 */
public class City {
    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
