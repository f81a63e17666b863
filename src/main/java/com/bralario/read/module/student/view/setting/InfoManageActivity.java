/*
 * Shows a student's profile and lets them edit photo, real name, nickname, gender, grade, birthday
 * and area, then saves the edits to the server. The profile passed in the bundle fills the views
 * and seeds mUserInfo, and every picker, toggle and child screen writes into mUserInfo as the user
 * edits. Saving validates the real name, sends mUserInfo as JSON, copies the server's reply back
 * into mDataUser and caches it locally. Leaving with unsaved edits asks whether to save first. The
 * grade can't be changed once the student belongs to a class.
 */
package com.bralario.read.module.student.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.UserClassList;
import com.bralario.read.module.student.model.entity.req.UserInfo;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.UnlockVIPParentItem;
import com.bralario.reader.model.entity.rsp.ModifyAccountData;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.util.LocationCityUtils;
import com.bralario.reader.widget.popup.PopupUnlockVIP;
import com.bralario.widget.TipView;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.edittext.FenJEditText;
import com.bralario.widget.picker.BirthdayPickerDialog;
import com.bralario.widget.picker.CityPickerDialog;
import com.bralario.widget.picker.GradePickerDialog;
import com.google.gson.Gson;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 用户信息设置
 *
 * @Description 管理用户信息页面
 */

@Route(path = "/student/mine/info/manage")
public class InfoManageActivity extends AbsTitleBralaRioActivity {
    private ImageView img_header;

    private TipView mTipView;

    private AppCompatTextView mTvUserRealName;
    private LinearLayout mRealNameLayout;

    private AppCompatTextView mTvUserNickName;
    private LinearLayout mNickNameLayout;

    private SegmentedGroup mSexSegmentView;
    private FrameLayout mFlChangeUserGrade;

    private AppCompatTextView mGradeView;
    private LinearLayout llUserBirthday;
    private AppCompatTextView mBirthdayView;
    private LinearLayout mLlLocationArea;
    private AppCompatTextView mAreaView;
    private FrameLayout mFlChangePassword;

    /**
     * Request body holding the user's edits; it is sent as JSON when saving.
     */
    private UserInfo mUserInfo = new UserInfo();
    /**
     * Profile passed in through the bundle; it may be null, in which case initData fills nothing.
     * After a save it is updated from the reply and cached.
     */
    private UserStudentData mDataUser;

    private CityPickerDialog mCityPickerDialog;   //地址选择
    private GradePickerDialog mGradePickerDialog;//年级选择
    private BirthdayPickerDialog mBirthdayPickerDialog;//生日选择

    /**
     * Stays null until a grade is picked here; it then replaces the stored grade name after a
     * save.
     */
    private String mGradeName;  //当前选择的年级名称
    private LinearLayout mClassContainer;
    private TextInputLayout mClassCodeLayout;
    private FenJEditText mClassCodeEdt;
    private AppCompatButton mJoinClassBtn;

    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
        // Reads the serialized profile under the same "User_Data" key that the photo screen is
        // launched with.
        mDataUser = (UserStudentData) bundle.getSerializable("User_Data");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_s_info_manage;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        img_header = (ImageView) findView(R.id.img_student_header);

        mTipView = (TipView) findView(R.id.tip_view);

        mTvUserRealName = (AppCompatTextView) findView(R.id.tv_user_real_name);
        mRealNameLayout = (LinearLayout) findView(R.id.ll_edit_real_name);

        mTvUserNickName = (AppCompatTextView) findView(R.id.tv_user_nick_name);
        mNickNameLayout = (LinearLayout) findView(R.id.ll_edit_nick_name);

        mSexSegmentView = (SegmentedGroup) findView(R.id.segmented_sex);
        mFlChangeUserGrade = (FrameLayout) findView(R.id.ll_change_user_grade);
        mGradeView = (AppCompatTextView) findView(R.id.tv_grade);
        llUserBirthday = (LinearLayout) findView(R.id.ll_user_birthday);
        mBirthdayView = (AppCompatTextView) findView(R.id.tv_birthday);
        mLlLocationArea = (LinearLayout) findView(R.id.fl_location_area);
        mAreaView = (AppCompatTextView) findView(R.id.tv_area);
        mFlChangePassword = (FrameLayout) findView(R.id.ll_change_user_password);

        mClassContainer = (LinearLayout) findView(R.id.ll_class_container);
    }

    @Override
    protected String getTitleString() {
        return getString(com.bralario.reader.R.string.account_info);
    }

    @Override
    protected String getTitleRightString() {
        return getString(com.bralario.reader.R.string.btn_save);
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        mCityPickerDialog = new CityPickerDialog(this);
        mGradePickerDialog = new GradePickerDialog(this);
        mBirthdayPickerDialog = new BirthdayPickerDialog(this);
        //始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All view setup depends on the passed profile, so with no profile the screen keeps its
        // layout defaults.
        if (ObjectUtils.isNotEmpty(mDataUser)) {
            // Seeds the request object from the loaded profile, so unchanged fields are sent as
            // they were and change detection starts out equal.
            mUserInfo.setUserInfo(mDataUser);
            mImageLoader.loadImageHeader(img_header, mDataUser.getHeadPortraitUrl(), R.drawable.icon_header);
            if (ObjectUtils.isNotEmpty(mDataUser.getGender())) {
                //1:男 2:女
                mSexSegmentView.check(mDataUser.getGender() == 1 ? R.id.rb_boy : R.id.rb_girl);
            }
            if (ObjectUtils.isNotEmpty(mDataUser.getRealName())) {
                mTvUserRealName.setText(mDataUser.getRealName());
            }
            if (ObjectUtils.isNotEmpty(mDataUser.getNickname())) {
                mTvUserNickName.setText(mDataUser.getNickname());
            }
            if (ObjectUtils.isNotEmpty(mDataUser.getBirthday())) {
                mBirthdayView.setText(mDataUser.getBirthday());
            }
            // With no stored birthday the picker opens on 2000.1.1; otherwise it opens on the
            // stored date in the same yyyy.MM.dd pattern.
            if ("".equals(mDataUser.getBirthday()) || mDataUser.getBirthday() == null) {
                mBirthdayPickerDialog.setDefaultDate("2000.1.1", "yyyy.MM.dd");
            } else {
                mBirthdayPickerDialog.setDefaultDate(mDataUser.getBirthday(),"yyyy.MM.dd");
            }
            // Run before the class rows are built, because it decides from the class list whether
            // the grade is locked.
            refreshGradeEnabled();
            if (ObjectUtils.isNotEmpty(mDataUser.getClassList())) {
                getClassView(mDataUser.getClassList());
            }
            // The area text needs both province and city; the county is appended only when
            // present, e.g. province P, city C and no county show "P-C".
            if (ObjectUtils.isNotEmpty(mDataUser.getProvince()) &&
                    ObjectUtils.isNotEmpty(mDataUser.getCity())) {
                mAreaView.setText(mDataUser.getProvince());
                mAreaView.append("-");
                mAreaView.append(mDataUser.getCity());
                if (ObjectUtils.isNotEmpty(mDataUser.getCounty())) {
                    mAreaView.append("-");
                    mAreaView.append(mDataUser.getCounty());
                }
                mCityPickerDialog.setDefaultArea(mDataUser.getProvince(), mDataUser.getCity(), mDataUser.getCounty());
            } else {
                // Without a stored province and city, the device location fills the area. A
                // successful fix writes province, city and district into both the text and
                // mUserInfo, so the located area is saved unless the user changes it.
                AMapLocationClient locationInstance = LocationCityUtils.getLocationInstance(getContext());
                if (locationInstance != null) {
                    locationInstance.setLocationListener(amapLocation -> {
                        if (amapLocation != null) {
                            if (amapLocation.getErrorCode() == 0) {
                                mAreaView.setText(amapLocation.getProvince());
                                mAreaView.append("-");
                                mAreaView.append(amapLocation.getCity());
                                mAreaView.append("-");
                                mAreaView.append(amapLocation.getDistrict());
                                mUserInfo.setProvince(amapLocation.getProvince());
                                mUserInfo.setCity(amapLocation.getCity());
                                mUserInfo.setCounty(amapLocation.getDistrict());
                                mCityPickerDialog.setDefaultArea(mUserInfo.getProvince(), mUserInfo.getCity(), mUserInfo.getCounty());
                            } else {
                                // A failed fix only logs the error code and message, and the area
                                // is left blank.
                                Log.e(">>>>>>>>>>>>", "amapLocation:" + amapLocation.getErrorCode());
                                Log.e(">>>>>>>>>>>>", "amapLocation:" + amapLocation.getErrorInfo());
                            }
                        }
                        // Location stops after the first callback, whether it succeeded, failed or
                        // was null, so the area is filled at most once.
                        locationInstance.stopLocation();
                    });
                }
            }
        }
    }

    /**
     * A locked grade is shown disabled and greyed. Otherwise the grade is shown enabled only when
     * a grade name exists; with no grade name the view is left unchanged.
     */
    private void refreshGradeEnabled() {
        if (isGradeEnabled()) {
            //当前设备的人是否已经入班
            mGradeView.setEnabled(false);
            mGradeView.setText(mDataUser.getGradeName());
            mGradeView.setTextColor(getResources().getColor(R.color.grey));
        } else {
            if (ObjectUtils.isNotEmpty(mDataUser.getGradeName())) {
                mGradeView.setEnabled(true);
                mGradeView.setText(mDataUser.getGradeName());
            }
        }
    }

    /**
     * True means locked: the student has a grade name and at least one class. It is used both for
     * the display and to refuse the grade picker.
     */
    private boolean isGradeEnabled() {
        return ObjectUtils.isNotEmpty(mDataUser.getGradeName())
                && ObjectUtils.isNotEmpty(mDataUser.getClassList());
    }

    /**
     * Adds one row per class to the container without clearing it first, so callers that rebuild
     * the list must remove the old rows. The "class" label shows only on the first row and is
     * INVISIBLE, not GONE, on the rest so the columns stay aligned. A null entry still adds an
     * empty row.
     */
    private void getClassView(List<UserClassList> classList) {
        mClassContainer.setVisibility(classList.size() == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < classList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_s_item_mine_class, mClassContainer, false);
            AppCompatTextView tv_head_class = view.findViewById(R.id.tv_head_class);
            AppCompatTextView tv_class_name = view.findViewById(R.id.tv_class_name);
            AppCompatTextView tv_class_teacher = view.findViewById(R.id.tv_class_teacher);
            AppCompatTextView tv_class_grade = view.findViewById(R.id.tv_class_grade);
            tv_head_class.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            UserClassList userClass = classList.get(i);
            if (userClass != null) {
                tv_class_name.setText(userClass.getClassName());
                tv_class_teacher.setText(userClass.getTeacherName());
                tv_class_grade.setText(userClass.getGradeName());
            }
            mClassContainer.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        mobclickAgentOnPageStart("学生端账号信息");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        mobclickAgentOnPageEnd("学生端账号信息");
    }

    @Override
    public void initListeners() {
        // Change detection runs only for the title-bar back button.
        mHeadBackBtn.setOnClickListener(v -> {
            if (isUserInfoHasChanged()) {
                //用户主动修改后未保存，返回
                showTipMessageIsSaveUserInfo();
            } else {
                finish();
            }
        });
        //设置头像
        img_header.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("User_Data", mDataUser);
            // Request code 10000; the photo screen answers with RESULT_CODE_UPDATE_HEADER, which
            // onActivityResult handles.
            launchActivity("/app/photo/activity", bundle, 10000, null);
        });
        //设置用户生日
        llUserBirthday.setOnClickListener(v -> {
            //打开生日选择器
            mBirthdayPickerDialog.show();
        });

        //设置用户的年级
        mFlChangeUserGrade.setOnClickListener(v -> {
            //打开年级选择器
            if (isGradeEnabled()) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showLong("加入班级后不可修改年级");
            } else {
                // Tells the picker to refresh its data before each show.
                mGradePickerDialog.notifyDataChangedEvent();
                mGradePickerDialog.show();
            }
        });

        //设置用户的地址
        mLlLocationArea.setOnClickListener(v -> {
            //打开地址选择器
            mCityPickerDialog.notifyDataChangedEvent();
            mCityPickerDialog.show();
        });

        // Gender is stored only when the toggle changes, so an untouched toggle keeps the value
        // copied from the profile.
        mSexSegmentView.setOnCheckedChangeListener((group, checkedId) ->
                //1:男 2:女
                mUserInfo.setGender(checkedId == R.id.rb_boy ? 1 : 2));

        //设置用户的真实名称
        mRealNameLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("user_name", mTvUserRealName.getText().toString().trim());
            // The request code goes both in the bundle and to launchActivity, so the shared name
            // screen can tell a real-name edit (100) from a nickname edit (200).
            bundle.putInt("request_code", 100);
            launchActivity("/app/user/reset/name", bundle,
                    100, null);
        });
        //设置用户的称呼
        mNickNameLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("user_nick_name", mTvUserNickName.getText().toString().trim());
            bundle.putInt("request_code", 200);
            launchActivity("/app/user/reset/name", bundle,
                    200, null);
        });
        // Rebuilds the area text from the picked parts. A missing county is stored as "" so a
        // county left from an earlier choice isn't saved with the new city.
        mCityPickerDialog.setCityPickedListener((province, city, county) -> {
            if (ObjectUtils.isNotEmpty(province)) {
                mUserInfo.setProvince(province.getAreaName());
                mAreaView.setText(mUserInfo.getProvince());
            }
            if (ObjectUtils.isNotEmpty(city)) {
                mUserInfo.setCity(city.getAreaName());
                mAreaView.append("-");
                mAreaView.append(mUserInfo.getCity());
            }
            if (ObjectUtils.isNotEmpty(county)) {
                mUserInfo.setCounty(county.getAreaName());
                mAreaView.append("-");
                mAreaView.append(mUserInfo.getCounty());
            } else {
                mUserInfo.setCounty("");
            }
        });
        // The picker's numbers may lack leading zeros, so they are parsed as yyyy-MM-dd and
        // reformatted. For example, 2010, 3, 5 becomes "2010-3-5" and is stored as "2010.03.05". A
        // parse failure leaves the birthday unchanged.
        mBirthdayPickerDialog.setDatePickedListener((year, month, day) -> {
            try {
                SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                mUserInfo.setBirthday(format.format(parse.parse(year + "-" + month + "-" + day)));
                mBirthdayView.setText(mUserInfo.getBirthday());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
        // The grade id is what is saved; the text shown joins the group name and grade name with
        // no separator, e.g. group "A" and grade "B" show "AB".
        mGradePickerDialog.setGradePickedListener((gradeGroup, grade) -> {
            mUserInfo.setGradeCode(grade.getGradeId());
            mGradeName = gradeGroup.getName() + grade.getName();
            mGradeView.setText(mGradeName);
        });

        mFlChangePassword.setOnClickListener(v -> {
            launchActivity("/app/user/forget/old/pwd");
        });

        //保存更新的用户信息
        mHeadSaveBtn.setOnClickListener(view -> {
            //访问网络进行保存用户信息
            saveUpdateUserInfoData();
        });
    }

    /**
     * Stops with a tip when the real name fails the pattern: 2 to 6 characters, each a letter A-Z,
     * a-z or a CJK ideograph from U+4E00 to U+9FA5. For example "Li" passes, while "A" (too short)
     * and "Li Lei" (contains a space) fail. Errors from the request are shown in the tip view.
     */
    private void saveUpdateUserInfoData() {
        String real_name = mTvUserRealName.getText().toString().trim();
        if (!RegexUtils.isMatch("^[\\u4E00-\\u9FA5A-Za-z]{2,6}$", real_name)) {
            mTipView.show(getString(R.string.tip_error_real_name));
            return;
        }
        // The real name is read from the text view at save time instead of relying on the copy set
        // when the name screen returns.
        mUserInfo.setRealName(real_name);
        String userInfoJson = new Gson().toJson(mUserInfo);
        addDisposable(CommonApi.getService()
                .modifyUserInfo(userInfoJson)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(resultInfo -> handlerResult(() -> {
                            //保存后标记"我的"页面需要刷新
                            UserPreferences.saveKeyMineRefreshState(true);
                            mTipView.show(resultInfo.message);
                            // The screen closes 1500 ms later so the success message can be seen;
                            // the local cache is written right away.
                            mHandler.postDelayed(this::finish, 1500);
                            getUpdatedUserInfoToLocal(resultInfo.getData());
                        }),
                        new RxException<>(t -> mTipView.show(t.getMessage()))
                ));
    }

    //保存更新的用户信息到本地
    private void getUpdatedUserInfoToLocal(ModifyAccountData data) {
        String birthday = data.getBirthday();
        String city = data.getCity();
        String county = data.getCounty();
        int gender = data.getGender();
        String province = data.getProvince();
        String realName = data.getRealName();
        String nickname = data.getNickname();
        mDataUser.setNickname(nickname);
        mDataUser.setCounty(county);
        mDataUser.setRealName(realName);
        mDataUser.setCity(city);
        mDataUser.setProvince(province);
        mDataUser.setBirthday(birthday);
        mDataUser.setGender(gender);
        mDataUser.setGradeName(mGradeName != null ? mGradeName : mDataUser.getGradeName());
        CacheServerDataUtils.getCacheInstance()
                .saveServerDataObjectToLocal(getContext(), mDataUser, "Student_Mine");
    }

    //点击返回按钮的时候判断用户的信息是否变化，是否需要保存用户信息
    private void showTipMessageIsSaveUserInfo() {
        // "Save" runs the same save as the title button, including the real-name check. "Don't
        // save" closes without sending.
        final TipMessageDialog.Builder builder = new TipMessageDialog.Builder(this);
        builder.setTitle("信息未保存，是否需要保存？");
        builder.setButtonTextAndListener("保存", "不保存", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                //访问网络进行保存用户信息
                saveUpdateUserInfoData();
            }

            @Override
            public void onNegativeBtnClick() {
                finish();
            }
        });
        builder.createTipPopToShow(true);
    }

    /**
     * Treats the edits as changed whenever the string forms of the loaded profile and the request
     * object differ.
     */
    private boolean isUserInfoHasChanged() {
        return !mDataUser.toString().equals(mUserInfo.toString());
    }

    /**
     * 显示解锁的Pop
     *
     * @param unlockVipRole 参数
     */
    private void showUnlockParentVip(UnlockVIPParentItem unlockVipRole) {
        // The dismiss callback sets the window alpha back to 1 to undo the dimming applied when
        // the popup is shown.
        final PopupUnlockVIP unlockVIP = new PopupUnlockVIP(getContext(), () -> {
            //恢复本来的透明度
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
        });
        unlockVIP.refreshVipRole(unlockVipRole);
        View rootView = getWindow().getDecorView();
        // Showing is posted to the decor view so it runs once the window is attached, because a
        // PopupWindow needs the window's token. The background is then dimmed to 0.3.
        rootView.post(() -> {
            unlockVIP.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.3f);
        });
    }

    /**
     * Fetches the VIP explanation and shows the unlock popup when a result arrives. Errors are
     * ignored without any message.
     */
    protected void requestServerData() {
        addDisposable(StudentApi.getService()
                .vipExplain()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(resultInfo -> handlerResult(() -> {
                            if (ObjectUtils.isNotEmpty(resultInfo)) {
                                //解锁VIP弹窗
                                showUnlockParentVip(resultInfo.getData());
                            }
                        }),
                        new RxException<>(t -> {
                        })));
    }

    /**
     * Reloads the class list from the server. It clears the old rows before rebuilding because
     * getClassView only appends, and it recomputes the grade lock since joining a class locks the
     * grade.
     */
    private void requestStudentClass() {
        addDisposable(StudentApi.getService()
                .studentClass()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(resultInfo -> handlerResult(() -> {
                            mClassContainer.removeAllViews();
                            mDataUser.setClassList(resultInfo.getData());
                            //再次设置年级的状态
                            refreshGradeEnabled();
                            getClassView(mDataUser.getClassList());
                        }),
                        new RxException<>(t -> mTipView.show(t.getMessage()))));
    }

    //处理头像、姓名、称呼编辑页面的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code set by the child screen, not on the request code sent with
        // it.
        switch (resultCode) {
            case ConstantConfig.RESULT_CODE_UPDATE_HEADER:
                String update_header_url = data.getExtras().getString("key_update_header_url");
                // The new photo URL goes into both objects, so it is sent with the next save and
                // kept in the profile that gets cached.
                mUserInfo.setHeadPortraitUrl(update_header_url);
                mDataUser.setHeadPortraitUrl(update_header_url);
                mImageLoader.loadImageHeader(img_header, update_header_url, R.drawable.icon_header);
                break;
            case ConstantConfig.RESULT_CODE_UPDATE_USER_NAME:
                if (data != null) {
                    String user_name = data.getStringExtra("user_name");
                    mTvUserRealName.setText(user_name);
                    mUserInfo.setRealName(user_name);
                }
                break;
            case ConstantConfig.RESULT_CODE_UPDATE_USER_NICK_NAME:
                if (data != null) {
                    String nick_name = data.getStringExtra("user_nick_name");
                    mTvUserNickName.setText(nick_name);
                    mUserInfo.setNickName(nick_name);
                }
                break;
        }
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes pending callbacks and messages on mHandler whose token is clearTipAct.
            mHandler.removeCallbacksAndMessages(clearTipAct);
        }
    }

    /**
     * Clears the error text on the class-code input, but only when that input has been set.
     */
    private Runnable clearTipAct = new Runnable() {
        @Override
        public void run() {
            if (ObjectUtils.isNotEmpty(mClassCodeLayout)) {
                mClassCodeLayout.setError("");
            }
        }
    };
}
