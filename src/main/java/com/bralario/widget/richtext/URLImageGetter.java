/*
 * An Html.ImageGetter that serves article images from a file under the external cache's article
 * folder when one exists, and otherwise returns an empty holder drawable and loads the bitmap with
 * Glide. When the bitmap arrives, BitmapViewTarget scales it to the text view's content width,
 * puts it in the holder, re-sets the text so layout picks up the new size, and writes it as a JPEG
 * to that file for later reads. Only network-loaded holders go into mDrawableCache, and clear
 * recycles their bitmaps.
 */
package com.bralario.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class URLImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;
    /**
     * Keyed by URL; a repeated URL replaces the earlier holder, so only the newest one for a URL
     * is released by clear.
     */
    private final HashMap<String, UrlBitmapDrawable> mDrawableCache;

    public URLImageGetter(final TextView textView) {
        mDrawableCache = new HashMap<String, UrlBitmapDrawable>();
        mContext = textView.getContext();
        mTextView = textView;
    }


    @Override
    public Drawable getDrawable(String url) {
        LogUtils.e("线程：" + Thread.currentThread().getName() + " 加载文章详情中的图片" + url);
        // The cache file is named by the last URL path segment: ".../img/a.png" maps to
        // article/a.png, so different URLs ending in the same name share one file.
        String[] split = url.split("/");
        String picNmae = split[split.length - 1];
        String picfile = mTextView.getContext().getExternalCacheDir() + "/article/" + picNmae;
        File f = new File(picfile);
        // An empty file counts as missing, so the image is loaded again.
        if (f.exists() && f.length() != 0) {
            // The saved file is already scaled to the text width; the image span needs bounds.
            Drawable drawable = new BitmapDrawable(mContext.getResources(), f.getAbsolutePath());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
        // The holder is returned right away so parsing continues; it is filled in when Glide
        // delivers the bitmap.
        final UrlBitmapDrawable urlBitmapHolder = new UrlBitmapDrawable();
        mDrawableCache.put(url, urlBitmapHolder);
        if (ObjectUtils.isNotEmpty(mTextView)) {
            BitmapViewTarget simpleTarget = new BitmapViewTarget(mTextView, urlBitmapHolder, picNmae);
            // Glide.with(view) ties the request to that view's lifecycle.
            Glide.with(mTextView).asBitmap().load(url).into(simpleTarget);
        }
        return urlBitmapHolder;
    }

    private class BitmapViewTarget extends SimpleTarget<Bitmap> {
        private final UrlBitmapDrawable mUrlBitmapDrawable;
        private final TextView mTextView;
        private String picName;
        /**
         * postScale accumulates on this matrix, so each target handles one image; getDrawable
         * creates a new target per request.
         */
        private Matrix matrix = new Matrix();

        private BitmapViewTarget(TextView textView, UrlBitmapDrawable urlbitmapDrawable, String picName) {
            mUrlBitmapDrawable = urlbitmapDrawable;
            mTextView = textView;
            this.picName = picName;
        }


        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // 按文本框可用宽度缩放
            float widthRatio = (mTextView.getWidth() - mTextView.getPaddingLeft()
                    - mTextView.getPaddingRight()) / (float) resource.getWidth();
            // Example: width 1080 with 30 px padding on each side and a 500 px bitmap gives 1020 /
            // 500 = 2.04. A view not yet laid out gives 0, and the ratio falls back to 1, keeping
            // the original size.
            if (widthRatio <= 0) {
                widthRatio = 1f;
            }
            matrix.postScale(widthRatio, widthRatio);
            //内存优化
            resource.setConfig(Bitmap.Config.ARGB_4444);
            final Bitmap scaleBitmap = Bitmap.createBitmap(resource, 0, 0,
                    resource.getWidth(), resource.getHeight(), matrix, true);

            mUrlBitmapDrawable.setBitmap(scaleBitmap);
            int width = scaleBitmap.getWidth();
            int height = scaleBitmap.getHeight();

            mUrlBitmapDrawable.setBounds(0, 0, width, height);
            // Setting the same text again makes the TextView re-measure, so the holder's new
            // bounds take effect.
            mTextView.setText(mTextView.getText());
            // The saved copy is already scaled, so the next getDrawable for this name reads it
            // back instead of downloading.
            savePicToSD(picName, mUrlBitmapDrawable.bitmap);
        }
    }

    /**
     * Writes only when external storage is mounted. Any old file is deleted first and the bitmap
     * is written as a JPEG at quality 90; failures are printed and otherwise ignored.
     */
    private void savePicToSD(String picName, Bitmap bitmap) {
        // 保存图片到本地
        String SDState = Environment.getExternalStorageState();
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            String absPath = mTextView.getContext().getExternalCacheDir() + "/article/";
            File path = new File(absPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(absPath, picName);
            // 如果存在则删除
            file.delete();
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // out stays null when the file could not be opened; flush and close get their own try
            // so their errors are only printed.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * Detaching callbacks stops holders from invalidating the view, and bitmaps not yet recycled
     * are recycled, so the text that uses them must be replaced afterwards, as onDestroy does
     * right after calling this.
     */
    public void clear() {
        for (UrlBitmapDrawable urlBitmapHolder : mDrawableCache.values()) {
            urlBitmapHolder.setCallback(null);
            if (urlBitmapHolder.bitmap != null && !urlBitmapHolder.bitmap.isRecycled()) {
                urlBitmapHolder.bitmap.recycle();
            }
        }
        mDrawableCache.clear();
    }
}
