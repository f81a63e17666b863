package com.bralario.widget.picker.grade;

import java.util.List;

/**
 * 年级组，如 初中，包含其下的年级；由 Gson 从 raw/registergrade 解析
 */
public class GradeGroup {

    // 年级组名称
    private String name;
    // 年级组对应的年级
    private List<Grade> grades;

    public String getName() {
        return name;
    }

    public List<Grade> getGrades() {
        return grades;
    }
}
