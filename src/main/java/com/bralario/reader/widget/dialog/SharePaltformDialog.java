/*
 * Bottom-anchored share sheet that sends a ShareItem to a chosen platform through the Umeng share
 * API, copies its link, or asks the host to save a picture. The constructor inflates the layout,
 * pins the window full width at the bottom and wires every entry. Tapping a platform calls share,
 * which sends either the item's image file or a web card built from its URL, title, description
 * and thumbnail. One UMShareListener handles progress: starting a share dismisses the sheet, a
 * result increments the host's share count and may show a toast, and a cancel shows a toast.
 * PopupDismissListener lets the host react to dismissal, counting and saving.
 */
package com.bralario.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.util.ClipboardUtil;
import com.bralario.reader.R;
import com.bralario.reader.model.ShareItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 类描述：平台分享页面Dialog
 * 1. 微信好友
 * 2. 微信朋友圈
 * 3. QQ好友
 * 4. QQ空间
 * 5. 新浪微博
 * 6. 复制链接
 */
public class SharePaltformDialog extends Dialog {
    private View mMenuView;
    private ViewGroup llWeiXinFriend;
    private ViewGroup llFriendCircle;
    private ViewGroup llQQFriend;
    private ViewGroup llQQSpace;
    private ViewGroup llSinaWeibo;
    private ViewGroup llCopyLink;
    private ViewGroup mllSavePicture;
    private AppCompatTextView mTvShareTo;
    private AppCompatTextView mTvShareTips;
    private RelativeLayout imgCloseShare;
    private ShareItem mShareItem;
    private PopupDismissListener mPopupDismissListener;
    private Context mContext;

    /**
     * context must be an Activity, because sharing and link copying cast it. shareItem is read on
     * every tap, so it must not be null.
     */
    public SharePaltformDialog(Context context, PopupDismissListener listener, ShareItem shareItem) {
        super(context, R.style.ShareDialogTheme);
        this.mContext = context;
        this.mShareItem = shareItem;
        this.mPopupDismissListener = listener;
        initView(context);
    }

    /**
     * Shows the custom long toast layout at the bottom through ToastUtils, then writes content
     * into the view that call returns.
     */
    public static void showCentreToastByText(String content) {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View toastView = ToastUtils.showCustomLong(R.layout.toast_share_tips);
        AppCompatTextView tvToast = toastView.findViewById(R.id.tv_pay_result_toast);
        tvToast.setText(content);
    }

    private void initView(Context context) {
        mMenuView = View.inflate(context, R.layout.layout_new_share_pop, null);
        // Full width with wrapped height, so the sheet spans the screen and is only as tall as its
        // content.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(mMenuView, layoutParams);
        setDialogFullSceenToShow();
        mTvShareTo = mMenuView.findViewById(R.id.tv_share_to);
        mTvShareTips = mMenuView.findViewById(R.id.tv_share_tips);
        llWeiXinFriend = mMenuView.findViewById(R.id.ll_weixinhaoyou);
        llFriendCircle = mMenuView.findViewById(R.id.ll_penyouqua);
        llQQFriend = mMenuView.findViewById(R.id.ll_qqhaoyou);
        llSinaWeibo = mMenuView.findViewById(R.id.ll_xinlangweibo);
        llQQSpace = mMenuView.findViewById(R.id.ll_qqkongjian);
        llCopyLink = mMenuView.findViewById(R.id.ll_fuzhiliangjie);
        mllSavePicture = mMenuView.findViewById(R.id.ll_save_picture);
        imgCloseShare = mMenuView.findViewById(R.id.rl_img_close_share);
        initShareListener();
        setDialogFullSceenToShow();
    }

    private void initShareListener() {
        // Every dismissal (close button, copy link, save picture or back press) notifies the host
        // through this one listener.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mPopupDismissListener != null) {
                    mPopupDismissListener.dismiss();
                }
            }
        });
        llWeiXinFriend.setOnClickListener((View v) -> share(SHARE_MEDIA.WEIXIN));
        llFriendCircle.setOnClickListener((View v) -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        llQQFriend.setOnClickListener((View v) -> share(SHARE_MEDIA.QQ));
        llQQSpace.setOnClickListener((View v) -> share(SHARE_MEDIA.QZONE));
        llSinaWeibo.setOnClickListener((View v) -> share(SHARE_MEDIA.SINA));
        imgCloseShare.setOnClickListener((View v) -> {
            dismiss();
        });
        llCopyLink.setOnClickListener((View v) -> {
            // Copies the share URL, then dismisses, which in turn notifies the host through the
            // dismiss listener.
            ClipboardUtil.setDataToClipboard((Activity) mContext, mShareItem.getShareUrl());
            dismiss();
        });
        mllSavePicture.setOnClickListener((View v) -> {
            // Save-picture dismisses the sheet and then hands the saving work to the host.
            dismiss();
            if (mPopupDismissListener != null) {
                mPopupDismissListener.savePictureToGallery();
            }
        });
    }

    private void share(SHARE_MEDIA platform) {
        UMImage image;
        // A non-zero local image resource wins; when getShareImg() returns 0, the image is built
        // from getShareImgUrl() instead.
        if (mShareItem.getShareImg() != 0) {
            image = new UMImage(mContext, mShareItem.getShareImg()); //分享本地图片
        } else {
            image = new UMImage(mContext, mShareItem.getShareImgUrl()); //分享网上图片
        }
        // When a screenshot file is present, the file itself is shared, and it also serves as its
        // own thumbnail.
        if (mShareItem.getImageFile() != null) {
            UMImage imageImage = new UMImage(mContext, mShareItem.getImageFile());//分享截图
            UMImage thumImage = imageImage;
            imageImage.setThumb(thumImage);
            new ShareAction((Activity) mContext)
                    .setPlatform(platform)
                    .setCallback(umShareListener)
                    .withMedia(imageImage)
                    .share();
        } else {
            // Without a file, a web card is shared: the URL, title and description come from the
            // item, and the image chosen above is the thumbnail.
            UMWeb web = new UMWeb(mShareItem.getShareUrl());
            web.setTitle(mShareItem.getShareTitle());
            web.setThumb(image);
            web.setDescription(mShareItem.getShareContent());
            new ShareAction((Activity) mContext)
                    .setPlatform(platform)
                    .setCallback(umShareListener)
                    .withMedia(web)
                    .share();
        }
    }


    /**
     * Switches the sheet to picture mode: it hides copy-link and the share-to heading, and shows
     * the tips text and the save-picture entry.
     */
    public void setCopyLinkButtonGone() {
        llCopyLink.setVisibility(View.GONE);
        mTvShareTo.setVisibility(View.GONE);
        mTvShareTips.setVisibility(View.VISIBLE);
        mllSavePicture.setVisibility(View.VISIBLE);
    }

    public void setSavePictureButtonGone() {
        mllSavePicture.setVisibility(View.GONE);
    }

    /**
     * Places the window at the bottom, full width and content height, with 22 pixels of padding
     * under the decor view.
     */
    private void setDialogFullSceenToShow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 22);
        window.setAttributes(layoutParams);
    }

    /**
     * A single callback shared by every platform share started from this dialog.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("分享开始");
            // Dismissing here also triggers the dismiss listener, so the host's dismiss callback
            // is reached both that way and by the direct call below.
            SharePaltformDialog.this.dismiss();
            if (mPopupDismissListener != null) {
                mPopupDismissListener.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Every successful result is counted. The success toast is skipped for the two WEIXIN
            // platforms and shown for all others.
            if (mPopupDismissListener != null) {
                mPopupDismissListener.countShare();
            }
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
            } else {
                showCentreToastByText("分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            // Errors are only logged: no toast and no count.
            LogUtils.e(throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation shows a toast but is not counted.
            showCentreToastByText("取消分享");
        }
    };

    /**
     * Host callbacks for dismissal, a successful share and save-picture requests.
     */
    public interface PopupDismissListener {
        void dismiss();

        void countShare();

        void savePictureToGallery();

    }


}
