/*
 * Lets a student enter a class code and join a class through the /student/join route. A click on
 * the save layout checks that the code is non-empty and alphanumeric, then asks the server about
 * the class. A typeCode of 100 opens a confirm dialog; any other result sends the join straight
 * away. The number in the join reply then picks the follow-up: close the screen, fetch a parent
 * VIP explanation, or fetch a VIP explanation for one of two unlock popups. The current code is
 * kept in mGradeCode between the click and the lookup.
 */
package com.bralario.read.module.student.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.rsp.JoinClassInfoData;
import com.bralario.read.module.student.model.entity.rsp.UnlockVipExplain;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.entity.UnlockVIPParentItem;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.popup.PopupUnlockVIP;
import com.bralario.widget.TipView;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.pop.GuideParentPopWindow;

import java.util.List;

@Route(path = "/student/join")
public class JoinClassActivity extends AbsFenJActivity {

    /**
     * This is posted 500 ms after result codes 100 and 101, so the server message stays visible
     * briefly before the activity finishes.
     */
    private Runnable clearTipAct = () -> finish();

    private TipView mTipView;
    private AppCompatButton mJoinClassBtn;
    private AppCompatImageButton mHeadBackBtn;
    private AppCompatTextView mHeadTitleView;
    /**
     * Holds the trimmed code from the last click that passed validation. The lookup reads it from
     * here, while the dialog and the join receive it as an argument.
     */
    private String mGradeCode;
    private RelativeLayout mJoinClassLayout;
    private RelativeLayout mClassCodeTips;
    private RelativeLayout mFindClassMate;
    private AppCompatButton mBtnJoinClub;
    private TextInputEditText edt_class_active_code;
    private LinearLayout mLlJoinTipsLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_class;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        mTipView = findView(R.id.tip_view);
        mJoinClassBtn = findView(R.id.btn_save);
        mHeadBackBtn = findView(R.id.ibtn_head_back);
        mHeadTitleView = findView(R.id.tv_head_title);
        mJoinClassLayout = findView(R.id.btn_save_layout);
        mClassCodeTips = findView(R.id.rl_class_code_tips);
        mFindClassMate = findView(R.id.rl_find_class_mate);
        mBtnJoinClub = findView(R.id.btn_join_club);
        edt_class_active_code = findView(R.id.edt_class_active_code);
        mLlJoinTipsLayout = findView(R.id.ll_join_class_tips_layout);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mHeadTitleView.setText("加入班级");
        mJoinClassBtn.setText("确认");
        // The button itself does not take clicks, so touches pass to the surrounding
        // mJoinClassLayout, whose listener does the validation and the request.
        mJoinClassBtn.setClickable(false);
        mJoinClassBtn.setTextSize(17);
        mJoinClassBtn.setTextColor(Color.parseColor("#00A89C"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This start call is paired with the end call in onPause. Both must use the same page name
        // so the visit is timed as one page.
        mobclickAgentOnPageStart("加入班级界面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("加入班级界面");
    }

    @Override
    public void initListeners() {
        mHeadBackBtn.setOnClickListener(v -> {
            finish();
        });

        mClassCodeTips.setOnClickListener(v -> {
            HandlerManager.getHandlerInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Each tap flips the tips layout between VISIBLE and GONE. Using GONE rather
                    // than INVISIBLE also releases its space in the layout.
                    if(mLlJoinTipsLayout.getVisibility() == View.VISIBLE){
                        mLlJoinTipsLayout.setVisibility(View.GONE);
                    }else {
                        mLlJoinTipsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        });

        mBtnJoinClub.setOnClickListener(v -> {
            // Opens the reading-club route instead of joining a class by code.
            launchActivity("/student/read/club");
        });

        mJoinClassLayout.setOnClickListener(v -> {

            // The code is trimmed first, so spaces around it neither fail the pattern check nor
            // reach the server.
            mGradeCode = edt_class_active_code.getEditableText().toString().trim();
            // Empty input shows the null-code tip and returns before any request is made.
            if ("".equals(mGradeCode)) {
                mTipView.show(getString(R.string.tip_null_active_code));
                return;
            }
            // Only ASCII letters and digits pass. For example, AB12 continues, while AB-12 or a
            // code with an inner space shows the error tip and stops.
            if (!RegexUtils.isMatch("^[a-zA-Z0-9]+$", mGradeCode)) {
                mTipView.show(getString(R.string.tip_error_active_code));
                return;
            }
            getJoinedClassInfoFormServer();

        });
    }

    /**
     * 获取加入年级信息
     */
    private void getJoinedClassInfoFormServer() {
        // The lookup is composed with RxSchedulers.io_main, mapped through ServerResponseFunc and
        // recovered with HttpResponseFunc. Any error that reaches the subscriber shows its message
        // in the tip view. This request is added to mDisposable, while the other requests here go
        // through addDisposable.
        mDisposable.add(StudentApi.getService().getClassJoinedInfo(mGradeCode)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<JoinClassInfoData>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    // Only code 200 is handled; any other code leaves the screen unchanged and
                    // shows no tip.
                    if (response.getCode() == 200) {
                        JoinClassInfoData responseData = response.getData();
                        // A typeCode of 100 asks the user to confirm first. An empty body or any
                        // other typeCode skips the dialog and joins at once with the same code.
                        if (ObjectUtils.isNotEmpty(responseData) && responseData.getTypeCode() == 100) {
                            // 100代表弹窗提示
                            String className = responseData.getClassName();
                            String gradeName = responseData.getGradeName();
                            String teacherName = responseData.getTeacherName();
                            showIsSureJoinClassPop(mGradeCode, className, gradeName, teacherName);
                        } else {
                            postConfirmJionClassToServer(mGradeCode);
                        }
                    }
                }), new RxException(e -> mTipView.show(e.getMessage()))));
    }

    /**
     * 是否确定加入班级
     */
    public void showIsSureJoinClassPop(String gradeCode, String className, String gradeName, String teacherName) {
        // The dialog title shows the class name and the message shows the grade and teacher. Only
        // the positive button sends the join; the negative one does nothing, so cancelling leaves
        // the user on this screen to edit the code.
        TipMessageDialog.Builder builder = new TipMessageDialog.Builder(this);
        builder.setTitle("确认加入班级 '" + className + "'？");
        builder.setMessage("年级: " + gradeName + "  教师: " + teacherName);
        builder.setButtonTextAndListener("确定", "取消", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                postConfirmJionClassToServer(gradeCode);
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
        builder.createTipPopToShow(true);
    }

    private void postConfirmJionClassToServer(String gradeCode) {
        // Sends the join, then uses the integer in the reply to choose what happens next.
        addDisposable(StudentApi.getService().joinGrade(gradeCode)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<Integer>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    // The task-refresh flag is saved before the number is checked, so it is set
                    // for every reply that reaches this handler, including numbers that match no
                    // branch below.
                    UserPreferences.saveKeyTaskRefreshState(true);
                    // Codes 100 and 101 are handled the same way: show the server message, then
                    // finish the screen after 500 ms through clearTipAct.
                    if (response.getData() == 100) {
                        mTipView.show(response.message);
                        mHandler.postDelayed(clearTipAct, 500);
                    } else if (response.getData() == 101) {
                        mTipView.show(response.message);
                        mHandler.postDelayed(clearTipAct, 500);
                    } else if (response.getData() == 102) {
                        // Code 102 keeps the screen open and fetches the parent VIP explanation.
                        requestServerData();
                    } else if (response.getData() == 103) {
                        // Codes 103 and 104 pass their own number on. That number is used both as
                        // the request argument and to choose the popup. Any other number does
                        // nothing further.
                        getUnlockVipPowerExplain(103);
                    } else if (response.getData() == 104) {
                        getUnlockVipPowerExplain(104);
                    }
                }), new RxException(e -> {
                    mTipView.show(e.getMessage());

                })));
    }

    /**
     * 解锁VIP学生特权
     */
    private void showUnlockVipPower(UnlockVipExplain unlockVipExplain) {
        // Posting to mJoinClassBtn runs the popup setup on the UI thread after the work already
        // queued there; the same button later serves as the anchor for showAtLocation.
        mJoinClassBtn.post(() -> {
            View view = View.inflate(getContext(), R.layout.layout_unlock_vip, null);
            /*
             * 标题
             * */
            AppCompatTextView mTv_title = view.findViewById(R.id.tv_frist_level_title);
            /*
             *  1级文案
             * */
            AppCompatTextView mTv_context = view.findViewById(R.id.tv_vip_context);
            /*
             * 2级文案
             * */
            AppCompatTextView mTv_context_one = view.findViewById(R.id.tv_vip_context_one);
            /**
             * 3级文案
             */
            AppCompatTextView mTv_context_two = view.findViewById(R.id.tv_vip_context_two);
            /*
             * 添加VIP
             * */
            AppCompatButton mTv_addvip = view.findViewById(R.id.tv_add_vip);
            /*
             * 关闭按钮
             * */

            AppCompatImageView mIv_close = view.findViewById(R.id.iv_close_imageview);

            GuideParentPopWindow popupWindow = new GuideParentPopWindow(getContext(), view);

            // Text views without data keep the text from the layout. A null explanation, an empty
            // content list or an empty power list skips the matching setText calls. Only the first
            // content entry and at most its first two power titles are shown.
            if (ObjectUtils.isNotEmpty(unlockVipExplain)) {
                mTv_title.setText(unlockVipExplain.getVipTitle());
                List<UnlockVipExplain.VipContentBean> vipContent = unlockVipExplain.getVipContent();
                if (ObjectUtils.isNotEmpty(vipContent) && vipContent.size() > 0) {
                    mTv_context.setText(vipContent.get(0).getVipRoleTitle());
                    List<UnlockVipExplain.VipContentBean.VipPowerBean> vipPower = vipContent.get(0).getVipPower();
                    if (ObjectUtils.isNotEmpty(vipPower) && vipPower.size() > 0) {
                        mTv_context_one.setText(vipPower.get(0).getTitle());
                        if (ObjectUtils.isNotEmpty(vipPower) && vipPower.size() > 1) {
                            mTv_context_two.setText(vipPower.get(1).getTitle());
                        }

                    }
                }
            }


            // Add-VIP dismisses the popup, opens /student/home with the user_form_join_class
            // marker in the bundle, and finishes this screen.
            mTv_addvip.setOnClickListener(v -> {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("user_form_join_class", "user_form_join_class");
                launchActivity("/student/home", bundle);
                this.finish();
            });
            popupWindow.adaptHasNaigationBarPhones(getActivity());
            popupWindow.showAtLocation(mJoinClassBtn, Gravity.BOTTOM, 0, 0);
            mIv_close.setOnClickListener(v -> popupWindow.dismiss());
            // The window is dimmed when the popup opens, and the dismiss listener restores it.
            // Because both the close button and the add-VIP button call dismiss, both paths undo
            // the dimming.
            setWindowsAlphaDark();
            popupWindow.setOnDismissListener(() -> setWindowsAlphaLight());
        });


    }


    /**
     * 解锁英语VIP学生特权
     */
    private void showUnlockEnglishVipPower(UnlockVipExplain unlockVipExplain) {
        // Follows the same flow as showUnlockVipPower but uses the English layout. There the role
        // title fills the second-level title, and up to two power titles fill the two text lines.
        mJoinClassBtn.post(() -> {
            View view = View.inflate(getContext(), R.layout.layout_unlock_vip_english, null);
            /*
             * 标题
             * */
            AppCompatTextView mTv_title = view.findViewById(R.id.tv_frist_level_title);
            /*
             * 二级标题
             * */
            AppCompatTextView mTv_second_title = view.findViewById(R.id.tv_second_level_title);
            /**
             * 文案1
             */
            AppCompatTextView mTv_vip_english_one = view.findViewById(R.id.tv_vip_english_one);
            /**
             * 文案2
             */
            AppCompatTextView mTv_vip_english_two = view.findViewById(R.id.tv_vip_english_two);

            /*
             * 添加VIP
             * */
            AppCompatButton mTv_addvip = view.findViewById(R.id.tv_add_english_vip);

            GuideParentPopWindow popupWindow = new GuideParentPopWindow(getContext(), view);
            if (ObjectUtils.isNotEmpty(unlockVipExplain)) {
                mTv_title.setText(unlockVipExplain.getVipTitle());
                List<UnlockVipExplain.VipContentBean> vipContent = unlockVipExplain.getVipContent();
                if (ObjectUtils.isNotEmpty(vipContent) && vipContent.size() > 0) {
                    UnlockVipExplain.VipContentBean vipContentBean = vipContent.get(0);
                    mTv_second_title.setText(vipContentBean.getVipRoleTitle());
                    List<UnlockVipExplain.VipContentBean.VipPowerBean> vipPower = vipContentBean.getVipPower();
                    if (ObjectUtils.isNotEmpty(vipPower) && vipPower.size() > 0) {
                        // 文案1
                        String title = vipPower.get(0).getTitle();
                        mTv_vip_english_one.setText(title);
                        // 文案2
                        if (vipPower.size() > 1) {
                            mTv_vip_english_two.setText(vipPower.get(1).getTitle());
                        }
                    }
                }
            }
            mTv_addvip.setOnClickListener(v -> {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("user_form_join_class", "user_form_join_class");
                launchActivity("/student/home", bundle);
                this.finish();
            });

            /*
             * 关闭按钮
             * */
            AppCompatImageView mIv_close = view.findViewById(R.id.iv_close_english);
            // Shown at the bottom, anchored to mJoinClassBtn; the close button and dimming are
            // then wired up as in the other unlock popup.
            popupWindow.showAtLocation(mJoinClassBtn, Gravity.BOTTOM, 0, 0);
            mIv_close.setOnClickListener(v -> popupWindow.dismiss());
            setWindowsAlphaDark();
            popupWindow.setOnDismissListener(() -> setWindowsAlphaLight());

        });


    }

    /**
     * 获取解锁VIP特权说明（103 显示VIP特权弹窗，104 显示英语VIP特权弹窗）
     */
    private void getUnlockVipPowerExplain(int i) {
        // The same integer i is sent to the server and then compared to choose the popup. A value
        // other than 103 or 104 would fetch an explanation but show nothing.
        addDisposable(StudentApi.getService().getUnlockVipExplain(i)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<UnlockVipExplain>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    if (i == 103) {
                        showUnlockVipPower(response.getData());
                    } else if (i == 104) {
                        showUnlockEnglishVipPower(response.getData());
                    }
                }), new RxException(e -> {
                    mTipView.show(e.getMessage());
                })));
    }


    /**
     * 102 时获取家长VIP说明并弹窗
     */

    protected void requestServerData() {
        // Used for result code 102. Failures show their message in the tip view, like the other
        // requests here.
        addDisposable(StudentApi.getService().vipExplain()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<UnlockVIPParentItem>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> {
                    // handlerResult wraps the UI work as in the other subscribers. A non-empty
                    // response hands its data to showUnlockParentVip.
                    handlerResult(() -> {
                        if (ObjectUtils.isNotEmpty(response)) {
                            showUnlockParentVip(response.getData());
                        }
                    });
                }, new RxException(e -> {
                    mTipView.show(e.getMessage());
                })));


    }

    /*
     * 弹出框   (网页版链接文案)
     * */
    private void showUnlockParentVip(UnlockVIPParentItem mUnlockvipParentItem) {
        // The callback passed to the popup restores the window brightness, pairing with the
        // setWindowsAlphaDark call below.
        PopupUnlockVIP mPopupUnlockVIP = new PopupUnlockVIP(getContext(), () -> {
            //隐藏灰色背景
            setWindowsAlphaLight();
        });

        // The content is filled in before the popup is shown, so it opens with the parent VIP
        // roles already set.
        mPopupUnlockVIP.refreshVipRole(mUnlockvipParentItem);
        View mView = getWindow().getDecorView();
        // Showing is posted to the decor view, which then serves as the centre anchor. Dimming
        // happens in the same step, so the dark window and the popup appear together.
        mView.post(() -> {
            mPopupUnlockVIP.showAtLocation(mView, Gravity.CENTER, 0, 0);
            setWindowsAlphaDark();
        });
    }
}
