/*
 * Groups a student's study-panel data: a promotion flag, club and class lists, reading-ability
 * info and reading statistics. Several accessors use different names from the fields they wrap.
 * For example, getStudyClubList returns clubList, getClassItemList returns classList and
 * getReadStatesInfo returns readStatsInfo. Anything that binds data by field name therefore sees
 * clubList, classList and readStatsInfo rather than the accessor names.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.bralario.read.module.student.model.entity.StudyAbilityInfoItem;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.bralario.read.module.student.model.entity.StudyInfoItem;

import java.io.Serializable;
import java.util.List;

public class StudyPanelData implements Serializable {

    private static final long serialVersionUID = -4489930919722837506L;


    private boolean promotion;//是否显示升级
    /**
     * Each list stays null until it is set, and nothing here replaces a missing list with an empty
     * one, so callers must check for null before iterating.
     */
    private List<StudyClassItem> clubList;//是否加入读书小组
    private List<StudyClassItem> classList;//是否加入班级
    private StudyAbilityInfoItem readAbilityInfo;//阅读能力
    private StudyInfoItem readStatsInfo;//阅读统计

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public List<StudyClassItem> getStudyClubList() {
        return clubList;
    }

    public void setStudyClubList(List<StudyClassItem> clubList) {
        this.clubList = clubList;
    }

    public List<StudyClassItem> getClassItemList() {
        return classList;
    }

    public void setClassItemList(List<StudyClassItem> classList) {
        this.classList = classList;
    }

    public StudyAbilityInfoItem getReadAbilityInfo() {
        return readAbilityInfo;
    }

    public void setReadAbilityInfo(StudyAbilityInfoItem readAbilityInfo) {
        this.readAbilityInfo = readAbilityInfo;
    }

    public StudyInfoItem getReadStatesInfo() {
        return readStatsInfo;
    }

    public void setReadStatesInfo(StudyInfoItem readStatsInfo) {
        this.readStatsInfo = readStatsInfo;
    }

    @Override
    public String toString() {
        // The output labels the values by their accessor names rather than their field names, and
        // puts promotion last. Nested items print through their own toString.
        return "{studyClubList=" + clubList + ", classItemList=" + classList + ", readAbilityInfo=" + readAbilityInfo + ", readStatesInfo=" + readStatsInfo + ", promotion=" + promotion + "}";
    }
}
