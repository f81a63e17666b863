/*
 * Takes an activation code typed by a parent, checks it on the device, then submits it with
 * ParentApi.inputActivationCode. Empty input and input not matching ConstantConfig.ACTIVE_CODE_REG
 * are stopped with a tip before any request. On success the server's message is shown and finish
 * is posted on mHandler 1.5 seconds later. On failure only the error tip appears and the screen
 * stays open for another try. onDestroy clears mHandler so a pending finish is dropped.
 */
package com.bralario.read.module.parent.view.setting;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.api.ParentApi;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.net.NetController;
import com.bralario.widget.TipView;

/**
 * 绑定激活码：输入班级码加入班级，显示服务器的答复后关闭。
 */
@Route(path = "/parent/mine/activation/bind")
public class ActivationBindActivity extends AbsTitleBralaRioActivity {

    private AppCompatEditText mActivationCodeEdit;
    private AppCompatButton mSubmitBtn;
    private TipView mTipView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_activation_bind;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mActivationCodeEdit = findView(R.id.edt_activation_code);
        mSubmitBtn = findView(R.id.btn_submit_activation);
        mTipView = findView(R.id.tip_view);
    }

    /**
     * Nothing to load; the screen only takes input.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mSubmitBtn.setOnClickListener(v -> {
            // Trimmed before both checks, so leading or trailing spaces neither fail the pattern
            // nor reach the server.
            String code = mActivationCodeEdit.getText().toString().trim();
            if (code.isEmpty()) {
                mTipView.show(getString(R.string.tip_null_active_code));
                return;
            }
            if (!code.matches(ConstantConfig.ACTIVE_CODE_REG)) {
                mTipView.show(getString(R.string.tip_error_active_code));
                return;
            }
            inputActivationCode(code);
        });
    }

    /**
     * The request is tied to mDisposable from the base activity; the submit button stays enabled,
     * so each tap that passes the checks sends a request.
     */
    private void inputActivationCode(String code) {
        new NetController<Integer>(mDisposable) {
            @Override
            public void success(Response<Integer> response) {
                handlerResult(() -> {
                    mTipView.show(response.getMessage());
                    // The delay keeps the success tip readable before the screen closes.
                    mHandler.postDelayed(() -> finish(), 1500L);
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> mTipView.show(e.getMessage()));
            }
        }.request(ParentApi.getService().inputActivationCode(code));
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed finish so it cannot run on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.title_activation_bind);
    }

    @Override
    protected String getTitleRightString() {
        // No right-side title text for this screen.
        return null;
    }

    @Override
    protected int getTitleRightImageView() {
        // No right-side title image for this screen.
        return 0;
    }
}
