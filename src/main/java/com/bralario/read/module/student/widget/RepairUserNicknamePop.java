/*
 * Popup that prompts a student to fill in a missing avatar or pen name. Construction inflates the
 * view, wires the listeners and starts a profile request, whose result fills mDataUser, mHeadUrl
 * and mNickname and sets which sections are visible. isShowRepairUserInfoPop shows and dims the
 * popup only while either value is empty. Confirming saves a new nickname on the server, and
 * dismissRepairUserInfoPop closes the popup and notifies the listener once both values are
 * present. Every close restores window alpha, refetches the profile and flags the mine page for
 * refresh.
 */
package com.bralario.read.module.student.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.widget.edittext.FenJEditText;
import com.bralario.widget.edittext.inputfilter.SizeFilterWithTextAndLetter;
import com.bralario.widget.pop.GuideParentPopWindow;

import io.reactivex.disposables.CompositeDisposable;

public class RepairUserNicknamePop extends GuideParentPopWindow {

    /**
     * Optional callback, invoked only by dismissRepairUserInfoPop when both avatar and nickname
     * exist.
     */
    private OnRepairCompleteListener    mComeleteListener;

    private Activity                    mContext;
    /**
     * Holds both the profile fetch and the nickname save subscriptions started by this popup.
     */
    protected CompositeDisposable       mDisposable;
    private ImageView                   mUserHeadPictureView;
    private AppCompatTextView           mTvHeadPictureTips;
    private LinearLayout                mLlNicknameLayout;

    private UserStudentData             mDataUser;
    private String                      mHeadUrl;
    private String                      mNickname;
    /**
     * Set only after a successful save. Later confirm taps then skip the request and go straight
     * to the final dismiss check.
     */
    private boolean                     isRepairNickname = false;

    public RepairUserNicknamePop(Activity activity) {
        super(activity, null);
        mContext = activity;
        mDisposable = new CompositeDisposable();
        initRepairUserNameNicknamePop();
        // The fetch is asynchronous, so mHeadUrl and mNickname stay null until it answers. A
        // visibility check made before then treats both as missing.
        getStudentMineInfo();
    }

    private void initRepairUserNameNicknamePop() {
        View view = View.inflate(mContext, R.layout.layout_register_user_nickname, null);
        mUserHeadPictureView = view.findViewById(R.id.riv_user_head_picture);
        mTvHeadPictureTips = view.findViewById(R.id.tv_head_picture_tips);
        AppCompatButton mBtnConfirm = view.findViewById(R.id.btn_confirm_nickname);
        FenJEditText mFjEditText = view.findViewById(R.id.fjt_nickname_edit);
        AppCompatTextView mTvNameErrorTips = view.findViewById(R.id.tv_name_error_tips);
        RelativeLayout mRlClose = view.findViewById(R.id.rl_close_layout);
        mLlNicknameLayout = view.findViewById(R.id.ll_user_nickname_layout);
        initRepairListener(mBtnConfirm, mFjEditText, mTvNameErrorTips, mRlClose);
        setContentView(view);
    }

    /**
     * Each section shows only while its value is missing: the tip appears without an avatar URL,
     * and the nickname row appears without a nickname. The confirm button later reads that row's
     * visibility to decide whether a save is needed.
     */
    private void initRepairUserData() {
        if (ObjectUtils.isNotEmpty(mHeadUrl)) {
            mTvHeadPictureTips.setVisibility(View.GONE);
            ImageLoader.newInstance().loadImageHeader(mUserHeadPictureView, mHeadUrl, R.drawable.icon_header_default);
        } else {
            mTvHeadPictureTips.setVisibility(View.VISIBLE);
        }

        if (ObjectUtils.isNotEmpty(mNickname)) {
            mLlNicknameLayout.setVisibility(View.GONE);
        } else {
            mLlNicknameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initRepairListener(AppCompatButton btnConfirm, FenJEditText fjEditText, AppCompatTextView tvNameErrorTips, RelativeLayout rlClose) {
        mUserHeadPictureView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Passes the last fetched profile to the photo route. It may be null if the fetch has
            // not answered yet.
            bundle.putSerializable("User_Data", mDataUser);
            ARouter.getInstance().build("/app/photo/activity").with(bundle).navigation();
        });
        rlClose.setOnClickListener(view -> dismiss());
        InputFilter[] filters = {new SizeFilterWithTextAndLetter(12, 8)};
        fjEditText.setFilters(filters);
        btnConfirm.setOnClickListener(view -> {
            // A visible row means the nickname is still missing, so input is validated and saved.
            // Otherwise only the avatar is checked.
            if (mLlNicknameLayout.getVisibility() == View.VISIBLE) {
                String nickname = fjEditText.getText().toString().trim();
                // The 1000 ms click guard is applied before validation, so even a rejected tap
                // blocks the button briefly.
                ViewClickUtils.setViewDelaySecondsClickAble(btnConfirm, 1000);
                if (ObjectUtils.isEmpty(nickname)) {
                    ToastUtils.showLong("请设置笔名!");
                    return;
                }
                if (ObjectUtils.isEmpty(mHeadUrl)) {
                    ToastUtils.showLong("请设置头像!");
                    return;
                }
                // Once a save has succeeded, no new request is sent and control falls through to
                // the dismiss check below.
                if (isRepairNickname == false) {
                    mDisposable.add(CommonApi.getService()
                        .saveUserNickname(nickname)
                        .compose(RxSchedulers.io_main())
                        .map(new ServerResponseFunc<>())
                        .onErrorResumeNext(new HttpResponseFunc<>())
                        .subscribe(rsp -> {
                                // On success the entered text becomes mNickname and the error tip
                                // is hidden. The popup then closes if an avatar URL also exists.
                                isRepairNickname = true;
                                String nickName = nickname;
                                showRepairUserNicknameToast("笔名设置成功");
                                mNickname = nickName;
                                tvNameErrorTips.setVisibility(View.GONE);
                                dismissRepairUserInfoPop();
                            }, new RxException<>(e -> {
                                // On failure the server's message appears under the input and the
                                // tip shakes.
                                tvNameErrorTips.setVisibility(View.VISIBLE);
                                tvNameErrorTips.setAnimation(shakeAnimation());
                                String message = e.getMessage();
                                tvNameErrorTips.setText(message);
                            })));
                }
            } else if (ObjectUtils.isEmpty(mHeadUrl)) {
                showRepairUserNicknameToast("请设置头像");
                return;
            }
            // Runs straight after the save request is started, before it answers. With the
            // nickname still empty it returns false, and the success callback calls it again.
            dismissRepairUserInfoPop();
        });
        // Any dismiss, including the close button, restores full window alpha, refetches the
        // profile and sets the mine refresh flag.
        setOnDismissListener(() -> {
            final WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
            params.alpha = 1f;
            mContext.getWindow().setAttributes(params);
            getStudentMineInfo();
            UserPreferences.saveKeyMineRefreshState(true);
        });
    }

    private void showRepairUserNicknameToast(String message) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showLong(message);
    }

    /**
     * Besides filling the fields, caches the nickname in UserPreferences and the uuid in
     * TokenManager when that is non-empty. A null body leaves the previous values but still
     * refreshes visibility, and errors are only logged.
     */
    public void getStudentMineInfo() {
        mDisposable.add(StudentApi.getService()
            .userStudentInfo()
            .compose(RxSchedulers.io_main())
            .map(new ServerResponseFunc<>())
            .onErrorResumeNext(new HttpResponseFunc<Response<UserStudentData>>())
            .subscribe(rsp -> {
                    mDataUser = rsp.getData();
                    if (mDataUser != null) {
                        mHeadUrl = mDataUser.getHeadPortraitUrl();
                        mNickname = mDataUser.getNickname();
                        UserPreferences.saveKeyUserNickname(mDataUser.getNickname());
                        if (ObjectUtils.isNotEmpty(mDataUser.getUuid())) TokenManager.getInstance().saveUUID(mDataUser.getUuid());
                    }
                    initRepairUserData();
                }, new RxException<>(e -> LogUtils.e(e.getMessage()))));
    }

    private Animation shakeAnimation(){
        // Shifts up to 10 px right and back. CycleInterpolator(4) repeats the swing four times
        // within 500 ms, which gives the shake.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        return animation;
    }

    /**
     * Returns true whenever either value is empty, meaning a show has been scheduled. The show is
     * posted to rootView's queue, and the 0.3 dim applies only if the popup actually opened.
     */
    public boolean isShowRepairUserInfoPop(View rootView) {
        if (ObjectUtils.isEmpty(mNickname) || ObjectUtils.isEmpty(mHeadUrl)) {
            rootView.post(() -> {
                showAtLocation(rootView, Gravity.CENTER | Gravity.CENTER, 0, 0);
                if (isShowing()) {
                    final WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 0.3f;
                    mContext.getWindow().setAttributes(params);
                }
            });
            return true;
        }
        return false;
    }

    public void setRepairCompleteListener(OnRepairCompleteListener completeListener) {
        mComeleteListener = completeListener;
    }

    public void updateUserHeadPicture() {
        // The URL is read from UserPreferences, not the server, so it reflects whatever was last
        // stored there.
        mHeadUrl = UserPreferences.getKeyUserHeaderUrl();
        if (ObjectUtils.isNotEmpty(mHeadUrl)) {
            mTvHeadPictureTips.setVisibility(View.GONE);
            ImageLoader.newInstance().loadImageHeader(mUserHeadPictureView, mHeadUrl, R.drawable.icon_header_default);
        } else {
            mTvHeadPictureTips.setVisibility(View.VISIBLE);
        }
        dismissRepairUserInfoPop();
    }

    private boolean dismissRepairUserInfoPop() {
        // Both values are required. dismiss also runs the dismiss listener, so the refresh flag is
        // saved there as well.
        if (ObjectUtils.isNotEmpty(mHeadUrl) && ObjectUtils.isNotEmpty(mNickname)) {
            dismiss();
            UserPreferences.saveKeyMineRefreshState(true);
            if (ObjectUtils.isNotEmpty(mComeleteListener)) mComeleteListener.onRepairSuccess();
            return true;
        }
        return false;
    }

    /**
     * Callback for when both avatar and nickname are set and the popup has closed.
     */
    public interface OnRepairCompleteListener {
        void onRepairSuccess();
    }
}
