/*
 * Wraps Glide to load images into ImageView targets from URLs, local files, drawables and resource
 * ids. Each method builds RequestOptions for placeholders, error images, caching, size, and
 * rounded or circular cropping before calling into(). A single shared instance comes from
 * newInstance through a holder class. Several methods return early on a null view, empty source or
 * destroyed Activity, and the listener variants report successful loads to a ListenerCallback.
 */
package com.bralario.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.annotations.Nullable;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {


    /**
     * The holder class is initialized on the first call, so the instance is created once and
     * lazily, with thread safety coming from class initialization.
     */
    public static ImageLoader newInstance() {
        return SingletonHolder.instance;
    }

    private ImageLoader() {
    }

    private static class SingletonHolder {
        static ImageLoader instance = new ImageLoader();
    }

    /**
     * A null view returns early, but the URL is passed to Glide unchecked. The default resource
     * serves as both placeholder and error image, and the decoded, transformed result is cached on
     * disk.
     */
    public void loadImage(ImageView imageView, String imageUrl, int imageDefaultResId) {
        if (ObjectUtils.isEmpty(imageView))
            return;
        RequestOptions requestOptions = new RequestOptions()
                .error(imageDefaultResId)
                .placeholder(imageDefaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView).load(imageUrl).apply(requestOptions).into(imageView);
    }


    /**
     * Uses the view's current drawable as the placeholder, so the previous image stays visible
     * until the new one is ready. It also disables the transition animation and caches both source
     * and result on disk.
     */
    public void loadImageDontAnimiate(ImageView imageView, String imageUrl) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(imageView.getDrawable());
        requestOptions.skipMemoryCache(false);
        requestOptions.dontAnimate();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView).load(imageUrl).apply(requestOptions).into(imageView);
    }


    /**
     * An empty URL or a null view skips the request entirely, so the view keeps whatever it
     * already shows.
     */
    public void loadImage(ImageView imageView, String imageUrl) {
        if (ObjectUtils.isEmpty(imageUrl) || ObjectUtils.isEmpty(imageView))
            return;
        Glide.with(imageView).load(imageUrl).into(imageView);
    }


    /**
     * Two option sets are applied in turn. The first supplies the placeholder and error image; the
     * second adds a rounded-corner transform on all corners with zero margin, resizes to width by
     * height, and caches the transformed resource.
     */
    public void loadImageAllRadius(AppCompatImageView imageView, String imageUrl, int imageDefaultResId, int radius, int width,
                                   int height) {
        if (ObjectUtils.isEmpty(imageUrl) || ObjectUtils.isEmpty(imageView))
            return;
        RequestOptions options = new RequestOptions()
                .placeholder(imageDefaultResId)
                .error(imageDefaultResId);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0,
                RoundedCornersTransformation.CornerType.ALL))
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView).load(imageUrl).apply(options).apply(requestOptions).into(imageView);
    }


    /**
     * Rounds only the top corners at a fixed size without animation. skipMemoryCache(true) makes
     * each call read from the disk cache or the source again instead of memory.
     */
    public void loadImageTopRadius(AppCompatImageView imageView, String imageUrl, int imageDefaultResId, int radius, int width,
                                   int height) {
        if (ObjectUtils.isEmpty(imageUrl) || ObjectUtils.isEmpty(imageView))
            return;
        RequestOptions options = new RequestOptions();
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0,
                RoundedCornersTransformation.CornerType.TOP))
                .placeholder(imageDefaultResId)
                .error(imageDefaultResId)
                .override(width, height)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView).load(imageUrl).apply(requestOptions).into(imageView);

    }


    /**
     * Loads a circle-cropped avatar at a fixed width by height, with the default resource as both
     * placeholder and error image.
     */
    public void loadImageHeader(ImageView imageView, String url, int imageDefaultResId, int width, int height) {
        if (ObjectUtils.isEmpty(url) || ObjectUtils.isEmpty(imageView))
            return;
        RequestOptions options = new RequestOptions()
                .placeholder(imageDefaultResId)
                .error(imageDefaultResId)
                .override(width, height);
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView).load(url).apply(options).apply(requestOptions).into(imageView);
    }

    /**
     * Keeps the view's current drawable as the placeholder and disables animation, so refreshing
     * an avatar does not flash the default image; the default is shown only on error.
     */
    public void loadImageHeader(ImageView imageView, String url, int imageDefaultResId) {
        if (ObjectUtils.isEmpty(url) || ObjectUtils.isEmpty(imageView))
            return;
        RequestOptions options = new RequestOptions()
                .placeholder(imageView.getDrawable())
                .error(imageDefaultResId)
                .skipMemoryCache(false)
                .dontAnimate();
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView).load(url).apply(options).apply(requestOptions).into(imageView);
    }



    /**
     * When the file exists, a listener runs the callback once the image is ready. It returns false
     * so Glide still sets the image on the view. A missing file is loaded without a listener,
     * leaving the failure to Glide.
     */
    public void loadImageNativeFile(ImageView imageView, String filePathNative, ListenerCallback listenerCallback) {
        if (ObjectUtils.isEmpty(filePathNative) || ObjectUtils.isEmpty(imageView))
            return;
        RequestOptions requestOptions = new RequestOptions();
        File nativeFile = new File(filePathNative);
        if (nativeFile.exists()) {
            Glide.with(imageView).load(nativeFile).
                    listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            e.printStackTrace();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (ObjectUtils.isNotEmpty(listenerCallback))
                                listenerCallback.success();
                            return false;
                        }
                    }).apply(requestOptions).into(imageView);
        } else {
            Glide.with(imageView).load(nativeFile).apply(requestOptions).into(imageView);
        }

    }


    /**
     * The resource is requested as a GIF, so it must decode as a GIF for the load to succeed.
     */
    public void loadImageByDrawableID(ImageView imageView,int drawableID){
        if (ObjectUtils.isEmpty(imageView))
            return;
        Glide.with(imageView)
                .asGif()
                .load(drawableID)
                .into(imageView);

    }


    public void loadImageByDrawable(ImageView imageView,Drawable drawable){
        if (ObjectUtils.isEmpty(imageView))
            return;
        Glide.with(imageView)
                .load(drawable)
                .into(imageView);

    }



    /**
     * Returns early for a destroyed Activity, since Glide rejects loads started for one;
     * isDestroyed needs API 17, hence the target annotation. An empty path does nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    //圆形头像
    public void loadImageViewHeadIcon(Activity activity, ImageView imageView, String pathImage){
        if (ObjectUtils.isEmpty(activity) || activity.isDestroyed())
            return;
        if (ObjectUtils.isNotEmpty(pathImage)) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CropCircleTransformation());
            Glide.with(activity).load(pathImage).apply(requestOptions).into(imageView);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    //本地文件圆形头像
    public void loadImageViewHeadIconByFile(Activity activity, ImageView imageView, String pathHeadIcon){
        // Same as the URL version, but loads from a File built from the path; whether the file
        // exists is not checked.
        if(ObjectUtils.isEmpty(activity) || activity.isDestroyed())
            return;
        if (ObjectUtils.isNotEmpty(pathHeadIcon)) {
            File pathImageNative = new File(pathHeadIcon);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CropCircleTransformation());
            Glide.with(activity).load(pathImageNative).apply(requestOptions).into(imageView);
        }
    }


    /**
     * Only the Activity is checked, and the path goes to Glide as is. On success, the optional
     * callback runs and a debug line is logged. Both listener methods return false, so Glide still
     * updates the view.
     */
    public void loadPicListener(Activity activity, ImageView imageView, String pathImage, ListenerCallback listenerCallback){
        if(ObjectUtils.isEmpty(activity) || activity.isDestroyed())
            return;
        Glide.with(activity).load(pathImage).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                e.printStackTrace();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (ObjectUtils.isNotEmpty(listenerCallback))
                    listenerCallback.success();
                LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>Glide加载图片完成回调:");
                return false;
            }
        }).into(imageView);

    }



    /**
     * Single-method callback that the listener variants run once Glide reports the resource ready.
     */
    public interface ListenerCallback{
        void success();
    }

}
