/*
 * One joined class with three display names. It is Serializable with a fixed serialVersionUID, so
 * it can sit inside serialized profile data without a recomputed default id breaking older copies.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

/**
 * 学生加入的班级。
 */
public class UserClassList implements Serializable {

    private static final long serialVersionUID = -7056395618247390915L;

    private String className;//班级名
    private String teacherName;//老师名
    private String gradeName;//年级名

    public String getClassName() {
        return className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getGradeName() {
        return gradeName;
    }
}
