// Stand-in for Umeng Share's ShareAction (not served): hands a link or an image to the chosen
// platform's app. The platform's app must be installed; when it is not (WeChat, QQ and Sina are not
// on this device) the share ends in the listener's onError, as the SDK's does. Callbacks arrive on
// the main thread after share() returns.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private UMWeb mWeb;
    private UMImage mImage;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStart(platform);
            }
            if (!isInstalled(platform)) {
                if (listener != null) {
                    listener.onError(platform, new Throwable("2008 没有安装应用"));
                }
                return;
            }
            mActivity.startActivity(buildIntent(platform));
            if (listener != null) {
                listener.onResult(platform);
            }
        });
    }

    private boolean isInstalled(SHARE_MEDIA platform) {
        try {
            mActivity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent buildIntent(SHARE_MEDIA platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platform.getPackageName());
        if (mImage != null && mImage.getFile() != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mImage.getFile()));
        } else {
            intent.setType("text/plain");
            if (mWeb != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, mWeb.getTitle() + " " + mWeb.getUrl());
            }
        }
        return intent;
    }
}
