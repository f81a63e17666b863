/*
 * Renders views into bitmaps, shrinks them as JPEG and writes them as PNG files under the app's
 * external cache. The getBitmapByView overloads draw either a ScrollView's full content height or
 * a plain view's current size. compressImage re-encodes the bitmap until the data is about 100 KB,
 * and savePic names each file by the current second. The getScreenShotImagePath and getScreenShot
 * methods chain these steps; only the colored ScrollView path skips compression.
 */
package com.bralario.reader.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Title: 手机屏幕截屏工具类 </p>
 */

public class ScreenShotUtil {

    public static Bitmap getBitmapByView(ScrollView scrollView, String color) {
        int h = 0;
        Bitmap bitmap = null;
        // Summing child heights gives the full scrolled content height, not just the visible part.
        // Each child gets an opaque background so the capture has no transparent gaps, and that
        // color stays set afterwards.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor(color));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }


    /**
     * Same as getBitmapByView(ScrollView, String), but the background is white and RGB_565 is
     * used: 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapByView(View view) {
        Bitmap bitmap = null;
        // A null view yields null instead of a bitmap.
        if (ObjectUtils.isNotEmpty(view)) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Sizes are counted in whole KB, so the loop stops once the data is under 101*1024 bytes.
        // The first pass re-encodes at 100 again, then at 90, 80 and so on down to 0, for at most
        // 11 passes; after quality 0 the options value becomes -10 and the loop ends whatever the
        // size.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


    public static String savePic(Context context, final Bitmap bitmap) {
        if (ObjectUtils.isEmpty(bitmap))
            return null;
        // File names only go down to the second, so two saves within the same second write to the
        // same file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String tempPath = context.getExternalCacheDir() + File.separator + "temp";
        File file = new File(tempPath);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String imagePath = file + File.separator + sdf.format(new Date()) + ".png";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when writing failed, because IOException is only logged;
        // ShareUtils.getShareImagePath checks that the file exists.
        return imagePath;
    }

    /**
     * 获取手机屏幕截图
     *
     * @param mainActivity mainActivity
     * @return Bitmap
     */
    public static Bitmap getPhoneScreenShot(Activity mainActivity) {
        if (ObjectUtils.isNotEmpty(mainActivity)) {
            View view = mainActivity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // Returns the decor view's drawing cache, and drawing cache stays enabled after this
            // call.
            return view.getDrawingCache();
        } else return null;
    }


    public static String getScreenShotImagePath(Context context, ScrollView scrollView, String color) {
        // This variant saves the ARGB_8888 bitmap without JPEG compression.
        Bitmap bitmap = getBitmapByView(scrollView, color);
        return savePic(context, bitmap);
    }

    public static String getScreenShotImagePath(Context context, ScrollView scrollView) {
        Bitmap bitmap = getBitmapByView(scrollView);
        Bitmap bmp = compressImage(bitmap);
        return savePic(context, bmp);
    }
    public static String getScreenShotImagePath(Context context, View view) {
        Bitmap bitmap = getBitmapByView(view);
        Bitmap bmp = compressImage(bitmap);
        return savePic(context, bmp);
    }

    public static Bitmap getScreenShot(ScrollView scrollView) {
        // Returns the re-decoded compressed bitmap without saving it.
        Bitmap bitmap = getBitmapByView(scrollView);
        return compressImage(bitmap);
    }


    public static Bitmap getScreenShot(View view) {
        Bitmap bitmap = getBitmapByView(view);
        return compressImage(bitmap);
    }

    /**
     * 图片地址判断
     *
     * @param path 需要判断的path
     * @return boolean
     */
    public static boolean isPictureExitOnLocal(String path) {
        // An empty path, which ShareUtils passes when no bitmap was made, gives false.
        File file = new File(path);
        return file.exists();
    }

}
