/*
 * Popup that fills three fields with the API, share and level host URLs from ConstantConfig. On
 * save it writes the trimmed texts to FJReaderCache, shows a toast and closes.
 */
package com.gallabex.youthtoutiao.setting;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ToastUtils;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.cache.FJReaderCache;
import com.gallabex.youthtoutiao.R;

/**
 * 调试用：修改服务器、分享和测评地址，下次启动生效。
 */
public class ChangeAppUrlPopWindow extends PopupWindow {

    public ChangeAppUrlPopWindow(Context context) {
        // Inflating with a null parent leaves the size to the width and height given here. The
        // last argument makes the popup focusable, so the fields can take typed input.
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_app_url, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        AppCompatEditText apiUrl = view.findViewById(R.id.edt_api_url);
        AppCompatEditText shareUrl = view.findViewById(R.id.edt_share_url);
        AppCompatEditText levelUrl = view.findViewById(R.id.edt_level_url);
        AppCompatButton saveBtn = view.findViewById(R.id.btn_save_url);
        apiUrl.setText(ConstantConfig.SERVER_HOST_URL);
        shareUrl.setText(ConstantConfig.SHARE_HOST_URL);
        levelUrl.setText(ConstantConfig.SEVER_LEVEL_HOST);
        saveBtn.setOnClickListener(v -> {
            // No check is made, so a blank field is stored as an empty string.
            FJReaderCache.setApi_url(apiUrl.getText().toString().trim());
            FJReaderCache.setShare_url(shareUrl.getText().toString().trim());
            FJReaderCache.setLevel_url(levelUrl.getText().toString().trim());
            ToastUtils.showShort(R.string.tip_url_saved);
            dismiss();
        });
    }
}
