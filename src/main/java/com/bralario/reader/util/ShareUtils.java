/*
 * Shares content through the UMeng social SDK and a platform-picker dialog, and reports each share
 * to the server. One static instance holds the context, the ShareItem and the success listener.
 * getShareInstance and setSharePlatformData must therefore run before the per-platform methods,
 * which all end in share(). The dialog-based methods build their own ShareItem and pass it to
 * SharePaltformDialog; its callbacks post a count record through CommonApi and save
 * mShareRootView, the view stored by getShareImagePath, to the gallery. Share results come back
 * through the single static mShareListener.
 */
package com.bralario.reader.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.reader.R;
import com.bralario.reader.model.CountShareData;
import com.bralario.reader.model.ShareItem;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.dialog.SharePaltformDialog;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

/**
 * <p>Title: 分享工具类 </p>
 * <p></p>
 */

public class ShareUtils {

    /**
     * Replaced on every getShareInstance call, so share, savePic and the dialogs use the most
     * recent caller's context.
     */
    private static Context mContext;
    /**
     * Collects the subscriptions of the countShare requests made from the dialog callbacks.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    private static ShareItem mShareItem;
    /**
     * Static, so one listener serves every share; setOnShareSuccessListener replaces it.
     */
    private static OnShareSuccessListener mOnShareSuccessListener;
    private static ShareUtils shareInstance;
    //分享的根视图
    private View mShareRootView;

    /**
     * Shared by every ShareAction built in share(). onResult calls the success listener if one is
     * set and shows a toast for every platform except WEIXIN and WEIXIN_CIRCLE; errors are only
     * logged.
     */
    private static UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (ObjectUtils.isNotEmpty(mOnShareSuccessListener))
                mOnShareSuccessListener.onShareSuccess();
            if (!SHARE_MEDIA.WEIXIN.equals(platform) && !SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform))
                showCentreToastByText("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e(t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showCentreToastByText("取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    private ShareUtils() {
    }

    public static ShareUtils getShareInstance(Context context) {
        // The context is stored before the null check, so each call replaces it even when the
        // instance already exists.
        mContext = context;
        if (shareInstance == null) {
            synchronized (ShareUtils.class) {
                if (shareInstance == null) {
                    shareInstance = new ShareUtils();
                }
            }
        }
        return shareInstance;
    }

    /**
     * Must run before the share methods below, because share() reads mShareItem without a null
     * check.
     */
    public void setSharePlatformData(ShareItem shareItem) {
        mShareItem = shareItem;
    }


    public void shareWeiChatPlatform() {
        share(SHARE_MEDIA.WEIXIN);
    }


    public void shareWeiChatMoment() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }


    public void shareQqPlatform() {
        share(SHARE_MEDIA.QQ);
    }


    public void shareQQZonePlatform() {
        share(SHARE_MEDIA.QZONE);
    }

    public void shareSinaPlatform() {
        share(SHARE_MEDIA.SINA);
    }


    /**
     * The thumbnail comes from the resource id when it is non-zero, and from the image URL
     * otherwise. A set image file takes priority: the file is shared as a picture that is its own
     * thumbnail. Without a file, the URL is shared as a web page with title, description and that
     * thumbnail. mContext is cast to Activity, so it must be one.
     */
    private static void share(SHARE_MEDIA shareMedia) {
        UMImage image;
        if (mShareItem.getShareImg() != 0) {
            image = new UMImage(mContext, mShareItem.getShareImg());
        } else {
            image = new UMImage(mContext, mShareItem.getShareImgUrl());
        }
        if (mShareItem.getImageFile() != null) {
            //本地图片分享
            UMImage umImage = new UMImage(mContext, mShareItem.getImageFile());
            umImage.setThumb(umImage);
            new ShareAction((Activity) mContext)
                    .setPlatform(shareMedia)
                    .setCallback(mShareListener)
                    .withMedia(umImage)
                    .share();
        } else {//Url分享
            UMWeb web = new UMWeb(mShareItem.getShareUrl());
            web.setTitle(mShareItem.getShareTitle());//标题
            web.setThumb(image);  //缩略图
            web.setDescription(mShareItem.getShareContent());//描述
            new ShareAction((Activity) mContext)
                    .setPlatform(shareMedia)
                    .setCallback(mShareListener)
                    .withMedia(web)
                    .share();
        }
    }

    public static void showCentreToastByText(String content) {
        // Sets the ToastUtils gravity, shows a long custom toast from toast_share_tips, then puts
        // the text into its tv_pay_result_toast view.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View toastView = ToastUtils.showCustomLong(R.layout.toast_share_tips);
        AppCompatTextView textView = toastView.findViewById(R.id.tv_pay_result_toast);
        textView.setText(content);
    }

    /**
     * 分享图片不变暗
     *
     * @param activity       activity
     * @param localImagePath 本地图片地址
     */
    public void shareImageNotDarkWindows(Activity activity, String localImagePath, boolean isDarkWindow) {
        // The item carries only the image file, so the dialog shares the local picture; the
        // copy-link button is hidden.
        ShareItem shareItem = new ShareItem();
        shareItem.setImageFile(new File(localImagePath));
        SharePaltformDialog sharePaltformDialog = new SharePaltformDialog(activity, new SharePaltformDialog.PopupDismissListener() {
            @Override
            public void dismiss() {
            }

            @Override
            public void countShare() {
            }

            @Override
            public void savePictureToGallery() {
                // The toast appears before the save runs. The saved view is mShareRootView, so
                // getShareImagePath must have been called first to set it.
                ToastUtils.showLong("保存成功!");
                PhoneSystemUtils.savePictureToPhoneGallery(activity, mShareRootView);
            }
        }, shareItem);
        sharePaltformDialog.setCopyLinkButtonGone();
        sharePaltformDialog.create();
        sharePaltformDialog.show();
    }

    /**
     * 一键分享
     *
     * @param activity       activity
     * @param localImagePath 本地图片地址
     */
    public void shareImageByOneKeyShare(Activity activity, String localImagePath) {
        shareImageNotDarkWindows(activity, localImagePath, false);
    }


    /**
     * 根据一个view视图获取快照的存储路径
     *
     * @param shareRootView 分享视图的根视图
     */
    public String getShareImagePath(View shareRootView) {
        // Stored for the savePictureToGallery callbacks of the dialogs.
        this.mShareRootView = shareRootView;
        Bitmap bitmap = ScreenShotUtil.getScreenShot(shareRootView);
        String localImagePath = "";
        // When no bitmap is made, the path stays empty and the existence check below fails, giving
        // an empty result.
        if (ObjectUtils.isNotEmpty(bitmap))
            localImagePath = ScreenShotUtil.savePic(mContext, bitmap);
        // This check also catches a failed write, because savePic returns its path even when the
        // file was not written.
        if (ScreenShotUtil.isPictureExitOnLocal(localImagePath))
            return localImagePath;
        return "";
    }


    /**
     * 设置半透明
     *
     * @param activity activity
     */
    private void setWindowsAlphaDark(Activity activity) {
        if (ObjectUtils.isNotEmpty(activity)) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // lp.alpha is the opacity of the whole window; 0.3 leaves it 30 percent opaque.
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 恢复透明
     *
     * @param activity activity
     */
    private void setWindowsAlphaLight(Activity activity) {
        if (ObjectUtils.isNotEmpty(activity)) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Restores full opacity; shareNormalUrlByShareDialog calls this when its dialog is
            // dismissed.
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }


    public void shareNormalUrlBySharePop(String title, String content, String url, View shareRootView, Activity activity, boolean showSavePictureButton) {
        ShareItem shareItem = new ShareItem();
        shareItem.setShareTitle(title);
        shareItem.setShareImg(R.mipmap.ic_launcher);
        shareItem.setShareContent(content);
        shareItem.setShareUrl(url);

        // The dialog is built with mContext, the last context given to getShareInstance; activity
        // is used only when saving the picture.
        SharePaltformDialog sharePaltformDialog = new SharePaltformDialog(mContext, new SharePaltformDialog.PopupDismissListener() {
            @Override
            public void dismiss() {
            }

            @Override
            public void countShare() {
                // Posts one share-count record: create and update time both in milliseconds as
                // text, a like count of "0", and the logged-in user's id. The success and error
                // handlers do nothing.
                CountShareData shareData = new CountShareData();
                String currentTime = String.valueOf(System.currentTimeMillis());
                shareData.setCreateTime(currentTime);
                shareData.setUpdateTime(currentTime);
                shareData.setGiveALikeCount("0");
                shareData.setUserId(String.valueOf(FJReaderCache.getLoginUser().getUserId()));
                String commitBody = new Gson().toJson(shareData);
                mDisposable.add(CommonApi.getService()
                        .countShare(commitBody)
                        .compose(RxSchedulers.io_main())
                        .map(new ServerResponseFunc<>())
                        .onErrorResumeNext(new HttpResponseFunc())
                        .subscribe(response -> {

                        }, new RxException(e -> {

                        })));
            }

            @Override
            public void savePictureToGallery() {
                ToastUtils.showLong("保存成功!");
                PhoneSystemUtils.savePictureToPhoneGallery(activity, mShareRootView);
            }
        }, shareItem);
        //设置隐藏保存图片
        if (!showSavePictureButton) {
            sharePaltformDialog.setSavePictureButtonGone();
        }
        sharePaltformDialog.create();
        sharePaltformDialog.show();
    }

    public void shareNormalUrlByShareDialog(String title, String content, String url, Activity activity, boolean showSavePictureButton) {
        ShareItem shareItem = new ShareItem();
        shareItem.setShareTitle(title);
        shareItem.setShareImg(R.mipmap.ic_launcher);
        shareItem.setShareContent(content);
        shareItem.setShareUrl(url);
        SharePaltformDialog sharePaltformDialog = new SharePaltformDialog(mContext, new SharePaltformDialog.PopupDismissListener() {
            @Override
            public void dismiss() {
                // Restoring window opacity on dismiss is the only behavior that differs from
                // shareNormalUrlBySharePop.
                setWindowsAlphaLight(activity);
            }

            @Override
            public void countShare() {
                CountShareData shareData = new CountShareData();
                String currentTime = String.valueOf(System.currentTimeMillis());
                shareData.setCreateTime(currentTime);
                shareData.setUpdateTime(currentTime);
                shareData.setGiveALikeCount("0");
                shareData.setUserId(String.valueOf(FJReaderCache.getLoginUser().getUserId()));
                String commitBody = new Gson().toJson(shareData);
                mDisposable.add(CommonApi.getService()
                        .countShare(commitBody)
                        .compose(RxSchedulers.io_main())
                        .map(new ServerResponseFunc<>())
                        .onErrorResumeNext(new HttpResponseFunc())
                        .subscribe(response -> {

                        }, new RxException(e -> {

                        })));
            }

            @Override
            public void savePictureToGallery() {
                ToastUtils.showLong("保存成功!");
                PhoneSystemUtils.savePictureToPhoneGallery(activity, mShareRootView);
            }
        }, shareItem);
        //设置隐藏保存图片
        if (!showSavePictureButton) {
            sharePaltformDialog.setSavePictureButtonGone();
        }
        sharePaltformDialog.create();
        sharePaltformDialog.show();
    }

    public void shareNormalUrlBySharePop(ShareItem shareItem, View shareRootView, Activity activity) {
        // Always hides the save-picture button by passing false.
        shareNormalUrlBySharePop(shareItem.getShareTitle(), shareItem.getShareContent(), shareItem.getShareUrl(), shareRootView, activity, false);
    }

    public void setOnShareSuccessListener(OnShareSuccessListener mOnShareSuccessListener) {
        // Assigns the static field, so the last listener set serves every later share.
        ShareUtils.mOnShareSuccessListener = mOnShareSuccessListener;
    }

    /**
     * Called by mShareListener when a platform reports a successful share.
     */
    public interface OnShareSuccessListener {
        void onShareSuccess();
    }

}
