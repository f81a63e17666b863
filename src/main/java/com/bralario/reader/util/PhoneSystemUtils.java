/*
 * Captures a view as a bitmap with ScreenShotUtil and inserts it into the device's image gallery.
 */
package com.bralario.reader.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

/**
 * 与手机系统打交道的工具类
 */
public class PhoneSystemUtils {

    /**
     * 把视图的截图保存到手机相册，返回相册中图片的地址
     */
    public static String savePictureToPhoneGallery(Activity activity, View view) {
        Bitmap bitmap = ScreenShotUtil.getScreenShot(view);
        // Returns the inserted image's URI string, or null if the insert fails; the time-based
        // title keeps the names distinct.
        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
    }
}
