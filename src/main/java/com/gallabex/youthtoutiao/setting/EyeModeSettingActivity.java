/*
 * Settings screen for the eye-rest reminder. initData shows the saved switch state and interval
 * from UserPreferences, and the listeners write each change straight back, so there is no save
 * step.
 */
package com.gallabex.youthtoutiao.setting;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.widget.picker.SwitchButton;
import com.gallabex.youthtoutiao.R;

/**
 * 护眼提醒：打开后，阅读文章累计到所选的分钟数时提醒休息（设置页和文章页读取这里保存的开关和分钟数）。
 */
@Route(path = "/app/read/eye/mode/settings")
public class EyeModeSettingActivity extends AbsTitleBralaRioActivity {

    /** 可选的提醒间隔（分钟），依次对应单选组里的按钮 */
    private static final int[] TIMERS = {15, 30, 45, 60};
    /**
     * Stored when the switch is turned on while the saved interval is zero or less.
     */
    private static final int DEFAULT_TIMER = 30;

    private SwitchButton mAlarmSwitch;
    private RadioGroup mTimerGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_eye_mode_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mAlarmSwitch = findView(R.id.switch_eye_protect);
        mTimerGroup = findView(R.id.rg_eye_protect_timer);
    }

    @Override
    protected String getTitleString() {
        return "护眼提醒";
    }

    @Override
    protected String getTitleRightString() {
        return null;
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAlarmSwitch.setChecked(UserPreferences.getAlarmProtectState());
        int timer = UserPreferences.getAlarmEyeProtectTimer();
        // Falls back to the second button (30 minutes) when the saved value is not in TIMERS, for
        // example 0 or 20.
        int index = 1;
        for (int i = 0; i < TIMERS.length; i++) {
            if (TIMERS[i] == timer) {
                index = i;
            }
        }
        // Assumes the group's children are the buttons in TIMERS order; a saved 45 gives index 2
        // and checks the third child.
        mTimerGroup.check(mTimerGroup.getChildAt(index).getId());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mAlarmSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            UserPreferences.saveAlarmProtectState(isChecked);
            if (isChecked && UserPreferences.getAlarmEyeProtectTimer() <= 0) {
                UserPreferences.saveAlarmEyeProtectTimer(DEFAULT_TIMER);
            }
        });
        // Maps the checked button's position back to minutes; for example, the fourth button saves
        // 60.
        mTimerGroup.setOnCheckedChangeListener((group, checkedId) ->
                UserPreferences.saveAlarmEyeProtectTimer(TIMERS[group.indexOfChild(group.findViewById(checkedId))]));
    }
}
