/*
 * Reuses the registration flow to fill in only the profile fields the logged-in user lacks.
 * addSteps reads the phone from the cache and the current values from the bundle, and adds a step
 * only for each missing field. onInfoSaved just closes the screen.
 */
package com.gallabex.youthtoutiao.entry;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.model.cache.FJReaderCache;

import java.util.List;

/**
 * 完善信息：登录用户缺少的姓名、年级或性别，逐项补填。
 */
@Route(path = "/app/user/register/info")
public class RegisterInfoActivity extends RegisterActivity {

    @Override
    protected void addSteps(List<Fragment> steps) {
        mPhone = FJReaderCache.getLoginUser().getPhone();
        mName = mBundle.getString("user_name", "");
        mGradeCode = mBundle.getInt("user_grade_id");
        mGender = mBundle.getInt("user_sex");
        if (ObjectUtils.isEmpty(mName)) {
            addNameStep(steps);
        }
        if (mGradeCode == 0) {
            // 0 means no grade. The step starts from the same default, 1, as registration.
            mGradeCode = 1;
            addGradeStep(steps);
        }
        if (mGender == 0) {
            addGenderStep(steps);
        }
    }

    @Override
    protected void onInfoSaved() {
        finish();
    }
}
