/*
 * Registration step that shows a grade picker and passes each picked id to a listener the host
 * sets. initViews finds the picker, and initListeners then refreshes it and attaches its group and
 * grade callbacks. Both callbacks follow the same path: store the id in pickGradeId, then forward
 * it if a listener is set.
 */
package com.gallabex.youthtoutiao.entry.fragment.register;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.widget.picker.RegisterGradePickerView;
import com.gallabex.youthtoutiao.R;

@Route(path = "/app/user/register/grade")
public class RegisterInfoGrade extends AbsFenJFragment {
    private RegisterGradePickerView gradePickerView;

    private OnUserGradeChangeLintener userGradeChangeLintener;

    public interface OnUserGradeChangeLintener {
        void getUserGrade(int userGrade);
    }

    /**
     * Starts at 1 and is overwritten by whichever callback fires last: picking group 3 and then
     * grade 7 leaves 7.
     */
    private int pickGradeId = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_register_grade;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        gradePickerView = findViewById(R.id.gpv_register_paicker);
    }

    @Override
    public void initListeners() {
        // Uses gradePickerView unguarded, so initViews must have assigned it before this runs.
        gradePickerView.notifyDataChangedEvent();
        gradePickerView.setOnGroupPickedListener(new RegisterGradePickerView.OnGroupPickedListener() {
            @Override
            public void onPicked(int handpickId) {
                pickGradeId = handpickId;
                // A pick made before setUserGradeChangeLintener is called is stored but never
                // reported, and nothing resends it after a listener is set later.
                if (userGradeChangeLintener != null) {
                    userGradeChangeLintener.getUserGrade(pickGradeId);
                }
            }
        });

        gradePickerView.setOnGradePickedListener(new RegisterGradePickerView.OnGradePickedListener() {
            @Override
            public void onPicked(int levelId) {
                pickGradeId = levelId;
                if (userGradeChangeLintener != null) {
                    userGradeChangeLintener.getUserGrade(pickGradeId);
                }
            }
        });
    }

    public void setUserGradeChangeLintener(OnUserGradeChangeLintener userGradeChangeLintener) {
        this.userGradeChangeLintener = userGradeChangeLintener;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }
}
