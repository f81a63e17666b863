/*
 * Puts plain text on the system clipboard through the activity's ClipboardManager; the clip's
 * label "text" is descriptive only and is never pasted.
 */
package com.bralario.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具类
 */
public class ClipboardUtil {

    /**
     * 把文字放进系统剪贴板
     */
    public static void setDataToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
