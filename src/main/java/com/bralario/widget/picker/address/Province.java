/*
 * Holds one province's name and its cities, both exposed only through getters.
 */
package com.bralario.widget.picker.address;

import java.util.List;

/**
 * 省，包含其下的市；由 Gson 从 raw/address 解析
 */
public class Province {
    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
