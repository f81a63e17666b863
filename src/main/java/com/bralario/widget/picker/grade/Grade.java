package com.bralario.widget.picker.grade;

/**
 * 年级，如 初一；由 Gson 从 raw/registergrade 解析
 */
public class Grade {

    // 年级ID，小学一年级为1，依次递增到高三为12
    private int gradeId;
    // 年级名称
    private String name;

    public int getGradeId() {
        return gradeId;
    }

    public String getName() {
        return name;
    }
}
