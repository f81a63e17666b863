/*
 * Runs registration as a fixed-order list of fragment steps in a pager. One shared Next button
 * serves every page except the SMS page, which submits through registerBySMS. addSteps fills the
 * list and showStep switches pages and sets up the button; subclasses may override addSteps. The
 * profile fragments report edits through listeners straight into mName, mGradeCode and mGender.
 * Next checks the current page and advances; on the last page it sends phone, name, grade and
 * gender with submitInfo, then calls the overridable onInfoSaved.
 */
package com.gallabex.youthtoutiao.entry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.RegisterUser;
import com.bralario.reader.model.entity.req.login.RegisterReq;
import com.bralario.reader.model.entity.req.login.RepaireInfo;
import com.bralario.reader.net.NetController;
import com.bralario.reader.widget.CustomPagerAdapter;
import com.bralario.widget.TipView;
import com.bralario.widget.pager.UnSlideViewPager;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.fragment.register.RegisterInfoGrade;
import com.gallabex.youthtoutiao.entry.fragment.register.RegisterInfoMale;
import com.gallabex.youthtoutiao.entry.fragment.register.RegisterInfoName;
import com.gallabex.youthtoutiao.entry.fragment.register.RegisterSMSFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册：先验证手机号并设置密码，再依次填写姓名、年级和性别。
 */
@Route(path = "/app/user/register")
public class RegisterActivity extends AbsFenJActivity implements RegisterSMSFragment.RegisterSMSListener {

    private AppCompatImageButton mHeadBackBtn;
    private TipView mTipView;
    private UnSlideViewPager mViewPager;
    private AppCompatButton mNextBtn;
    /**
     * Pages in display order. The indices passed to showStep refer to this list.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    protected String mPhone;
    /**
     * Starts empty rather than null so the name check on Next can call matches before any name is
     * typed.
     */
    protected String mName = "";
    /**
     * Grade code that is sent when the grade step is never changed.
     */
    protected int mGradeCode = 1;
    /**
     * 0 means no gender has been chosen. Next refuses to leave the gender page while it is 0.
     */
    protected int mGender;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mHeadBackBtn = findView(R.id.ibtn_head_back);
        mTipView = findView(R.id.tip_view);
        mViewPager = findView(R.id.vp_register_pager);
        mNextBtn = findView(R.id.btn_next);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        // Must fill the list before the adapter is built, because both the adapter and showStep
        // read it.
        addSteps(fragments);
        mViewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments));
        showStep(0);
    }

    /**
     * The pages of this flow, in order: the SMS page, then the profile steps.
     */
    protected void addSteps(List<Fragment> steps) {
        // Index 0 is the SMS page, so registerBySMS moves to index 1, the name step.
        steps.add(getFragment("/app/user/register/sms"));
        addNameStep(steps);
        addGradeStep(steps);
        addGenderStep(steps);
    }

    protected void addNameStep(List<Fragment> steps) {
        RegisterInfoName name = (RegisterInfoName) getFragment("/app/user/register/name");
        name.setUserNameChangeLintener(userName -> mName = userName);
        steps.add(name);
    }

    protected void addGradeStep(List<Fragment> steps) {
        RegisterInfoGrade grade = (RegisterInfoGrade) getFragment("/app/user/register/grade");
        grade.setUserGradeChangeLintener(gradeCode -> mGradeCode = gradeCode);
        steps.add(grade);
    }

    protected void addGenderStep(List<Fragment> steps) {
        RegisterInfoMale male = (RegisterInfoMale) getFragment("/app/user/register/male");
        male.setUserMaleChangeListener(gender -> mGender = gender);
        steps.add(male);
    }

    @Override
    public void initListeners() {
        mHeadBackBtn.setOnClickListener(v -> finish());
        mNextBtn.setOnClickListener(v -> {
            Fragment step = fragments.get(mViewPager.getCurrentItem());
            // Only the name and gender pages are checked. The grade page always passes because
            // mGradeCode already holds a value.
            if (step instanceof RegisterInfoName && !mName.matches(ConstantConfig.REAL_NAME_REG)) {
                mTipView.show(getString(R.string.tip_error_real_name));
            } else if (step instanceof RegisterInfoMale && mGender == 0) {
                mTipView.show(getString(R.string.tip_choose_gender));
            } else if (mViewPager.getCurrentItem() < fragments.size() - 1) {
                showStep(mViewPager.getCurrentItem() + 1);
            } else {
                submitInfo();
            }
        });
    }

    private void showStep(int index) {
        // Switches without animation. The button is then hidden on the SMS page, labelled finish
        // on the last page, and labelled next step elsewhere.
        mViewPager.setCurrentItem(index, false);
        // The SMS page has its own submit button.
        mNextBtn.setVisibility(fragments.get(index) instanceof RegisterSMSFragment ? View.GONE : View.VISIBLE);
        mNextBtn.setText(index == fragments.size() - 1 ? R.string.finish : R.string.next_step);
    }

    @Override
    public void registerBySMS(String phone, String code, String password) {
        RegisterReq req = new RegisterReq();
        req.setPhone(phone);
        req.setCode(code);
        req.setPassword(password);
        new NetController<Object>(mDisposable) {
            @Override
            public void success(Response<Object> response) {
                handlerResult(() -> {
                    // The phone is kept only after the server accepts the code; submitInfo later
                    // sends it with the profile.
                    mPhone = phone;
                    showStep(1);
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> mTipView.show(e.getMessage()));
            }
        }.request(CommonApi.getService().registerSMSCode(req));
    }

    @Override
    public void registerMessage(String msg) {
        mTipView.show(msg);
    }

    /**
     * Sends whatever the step listeners last stored. A failure only shows the message, leaving the
     * user on the last page to try again.
     */
    private void submitInfo() {
        RepaireInfo info = new RepaireInfo();
        info.setPhone(mPhone);
        info.setRealName(mName);
        info.setGradeCode(mGradeCode);
        info.setGender(mGender);
        new NetController<RegisterUser>(mDisposable) {
            @Override
            public void success(Response<RegisterUser> response) {
                handlerResult(() -> onInfoSaved());
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> mTipView.show(e.getMessage()));
            }
        }.request(CommonApi.getService().repairRegisterinfo(info));
    }

    /**
     * A new account signs in on the login screen.
     */
    protected void onInfoSaved() {
        launchActivity("/app/user/login");
        finish();
    }
}
