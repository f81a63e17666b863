/*
 * Edits either the real name or the nickname, chosen by request_code in the bundle, and returns
 * the trimmed value to the caller with setResult. The mode flag set in handlerBundle picks the
 * bundle key to prefill, the check on save, the result code, the extra key and the title.
 */
package com.gallabex.youthtoutiao.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.config.ConstantConfig;
import com.gallabex.youthtoutiao.R;

/**
 * 修改姓名（request_code 100，返回 10007）或称呼（request_code 200，返回 10008）。
 */
@Route(path = "/app/user/reset/name")
public class ResetNameActivity extends AbsTitleBralaRioActivity {

    private AppCompatEditText mNameEdit;
    private boolean isNickName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_name;
    }

    @Override
    protected void handlerBundle(Bundle bundle) {
        // Any request_code other than 200 is treated as a real-name edit.
        isNickName = bundle.getInt("request_code") == 200;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mNameEdit = findView(R.id.edt_name);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mNameEdit.setText(mBundle.getString(isNickName ? "user_nick_name" : "user_name"));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mHeadSaveBtn.setOnClickListener(v -> {
            String name = mNameEdit.getText().toString().trim();
            // A nickname only has to be non-empty after trimming, while a real name must match
            // REAL_NAME_REG. Either failure shows a toast and keeps the screen open.
            if (isNickName ? name.isEmpty() : !name.matches(ConstantConfig.REAL_NAME_REG)) {
                ToastUtils.showShort(isNickName ? R.string.tip_input_nickname : R.string.tip_error_real_name);
                return;
            }
            Intent data = new Intent();
            // The extra key matches the one read in initData, so the caller gets the value back
            // under the key it sent.
            data.putExtra(isNickName ? "user_nick_name" : "user_name", name);
            setResult(isNickName ? ConstantConfig.RESULT_CODE_UPDATE_USER_NICK_NAME
                    : ConstantConfig.RESULT_CODE_UPDATE_USER_NAME, data);
            finish();
        });
    }

    @Override
    protected String getTitleString() {
        return getString(isNickName ? R.string.title_reset_nickname : R.string.title_reset_name);
    }

    @Override
    protected String getTitleRightString() {
        return getString(R.string.save);
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }
}
