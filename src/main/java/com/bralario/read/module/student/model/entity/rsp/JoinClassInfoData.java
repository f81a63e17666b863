/*
 * Class preview fetched before joining: a type code and three display names, with getters only.
 */
package com.bralario.read.module.student.model.entity.rsp;

/**
 * 加入班级前查询的班级信息。typeCode 100 表示需要弹窗确认。
 */
public class JoinClassInfoData {

    private int typeCode;
    private String className;//班级名
    private String gradeName;//年级名
    private String teacherName;//老师名

    public int getTypeCode() {
        return typeCode;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
