/*
 * Binds a sectioned study list. Header sections show their title, and item sections show a class
 * or club row. The section type picks the icon, and the unread badge appears only when there is
 * something unread.
 */
package com.bralario.read.module.student.view.study.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.bralario.read.module.student.model.entity.StudyClassSection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 学习面板的分组列表："班级任务"、"俱乐部任务"两个分组标题，下面是各自的班级或俱乐部行。
 */
public class StudyClassAdapter extends BaseSectionQuickAdapter<StudyClassSection, BaseViewHolder> {

    public StudyClassAdapter(int layoutResId, int sectionHeadResId, List<StudyClassSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StudyClassSection item) {
        helper.setText(R.id.tv_study_section_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyClassSection item) {
        StudyClassItem classItem = item.t;
        helper.setText(R.id.tv_study_class_name, classItem.getClassName());
        helper.setText(R.id.tv_study_class_undone, "未完成任务 " + classItem.getUndoneNum() + " 篇");
        // TYPE_CLUB gets the club icon and every other type gets the class icon.
        helper.<ImageView>getView(R.id.iv_study_class_icon)
                .setImageResource(item.getType() == StudyClassSection.TYPE_CLUB ? R.drawable.ic_study_club : R.drawable.ic_study_class);
        View unreadView = helper.getView(R.id.tv_study_class_unread);
        // A positive unread count shows it as a badge, so 3 shows "3". A count of 0 or less hides
        // the badge with GONE and frees its space.
        if (classItem.getUnreadNum() > 0) {
            unreadView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_study_class_unread, String.valueOf(classItem.getUnreadNum()));
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }
}
