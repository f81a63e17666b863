/*
 * Shows a share sheet for one ShareItem and turns each tapped platform row into a share through
 * the social share SDK. initView inflates the layout and looks up the rows, then wires their
 * clicks. Five platform rows go through share(), which sends the item's image file if it has one
 * and otherwise a web link card. The shared umShareListener closes the sheet when a share starts,
 * and reports back through countShare() only when a share succeeds. Copy-link and save-picture act
 * locally, and two public methods switch which rows are visible.
 */
package com.bralario.reader.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bralario.common.util.ClipboardUtil;
import com.bralario.reader.R;
import com.bralario.reader.model.ShareItem;
import com.bralario.widget.pop.GuideParentPopWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class PopupShare extends GuideParentPopWindow {
    private Context mContext;
    private View mMenuView;
    /**
     * Optional callback. Every use is null-checked, so a null listener only loses the close,
     * share-count and save-picture notifications.
     */
    private PopupDismissListener mPopupDismissListener;
    private AppCompatTextView mTvShareTo;
    private AppCompatTextView mTvShareTips;
    private ViewGroup llWeiXinFriend;
    private ViewGroup llFriendCircle;
    private ViewGroup llQQFriend;
    private ViewGroup llSinaWeibo;
    private ViewGroup llQQSpace;
    private ViewGroup llCopyLink;
    private ViewGroup mllSavePicture;
    private RelativeLayout imgCloseShare;
    /**
     * Read without a null check by share() and the copy-link handler, so it must be set before
     * either runs.
     */
    private ShareItem mShareItem;


    /**
     * dismiss() runs when the popup closes and again when a share starts. countShare() runs only
     * after a successful share. savePictureToGallery() runs after the save-picture row has closed
     * the sheet.
     */
    public interface PopupDismissListener{
        void countShare();

        void dismiss();

        void savePictureToGallery();
    }

    /**
     * The context is cast to Activity for sharing and copying, so it must be an Activity or those
     * taps throw ClassCastException.
     */
    public PopupShare(Context context, PopupDismissListener popupDismissListener,ShareItem shareItem) {
        super(context, null);
        mContext = context;
        mPopupDismissListener=popupDismissListener;
        mShareItem = shareItem;
        initView(context);
    }

    private void initView(Context context) {
        mMenuView = View.inflate(context, R.layout.layout_new_share_pop, null);
        setContentView(mMenuView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mTvShareTo=mMenuView.findViewById(R.id.tv_share_to);
        mTvShareTips=mMenuView.findViewById(R.id.tv_share_tips);
        llWeiXinFriend = mMenuView.findViewById(R.id.ll_weixinhaoyou);
        llFriendCircle = mMenuView.findViewById(R.id.ll_penyouqua);
        llQQFriend = mMenuView.findViewById(R.id.ll_qqhaoyou);
        llSinaWeibo = mMenuView.findViewById(R.id.ll_xinlangweibo);
        llQQSpace = mMenuView.findViewById(R.id.ll_qqkongjian);
        llCopyLink=mMenuView.findViewById(R.id.ll_fuzhiliangjie);
        mllSavePicture=mMenuView.findViewById(R.id.ll_save_picture);
        imgCloseShare=mMenuView.findViewById(R.id.rl_img_close_share);

        initShareListener();
    }


    private void initShareListener() {

        this.setOnDismissListener(() -> {
            if (mPopupDismissListener != null) {
                mPopupDismissListener.dismiss();
            }
        });
        llWeiXinFriend.setOnClickListener(v -> {
                    share(SHARE_MEDIA.WEIXIN);
                }

        );
        llFriendCircle.setOnClickListener(v -> {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }

        );
        llQQFriend.setOnClickListener(v -> {
                    share(SHARE_MEDIA.QQ);

                }

        );
        llQQSpace.setOnClickListener(v -> {
                    share(SHARE_MEDIA.QZONE);

                }

        );
        llSinaWeibo.setOnClickListener(v -> {
                    share(SHARE_MEDIA.SINA);

                }

        );
        imgCloseShare.setOnClickListener(v -> {
                    dismiss();
                }

        );
        llCopyLink.setOnClickListener(v -> {
                    // Copies the item's share URL, not any image, then closes the sheet.
                    ClipboardUtil.setDataToClipboard((Activity) mContext, mShareItem.getShareUrl());
                    dismiss();
                }

        );
        mllSavePicture.setOnClickListener(v ->{
            // The sheet is closed before the callback runs, so the save work starts with the popup
            // already gone.
            dismiss();
            if (mPopupDismissListener != null) {
                mPopupDismissListener.savePictureToGallery();
            }
        });
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e("分享开始");
            // Closing as soon as the share starts gets the sheet out of the way of the target app.
            // onError and onCancel below only log, so countShare() is never reached for them.
            dismiss();
            if (mPopupDismissListener != null) {
                mPopupDismissListener.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.e("分享结果");
            if (mPopupDismissListener != null) {
                mPopupDismissListener.countShare();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.e(throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.e("取消分享");
        }
    };

    private void share(SHARE_MEDIA shareMedia) {
        UMImage thumb;
        // A resource id of 0 means no drawable was set, so the thumbnail falls back to the image
        // URL. For example, id 0 uses the URL, while a nonzero id wins even when a URL is also
        // present.
        if (mShareItem.getShareImg() != 0) {
            thumb = new UMImage(mContext, mShareItem.getShareImg());
        } else {
            thumb = new UMImage(mContext, mShareItem.getShareImgUrl());
        }
        // A non-null image file takes precedence: only the picture is sent, with itself as
        // thumbnail. The URL, title, description and the thumbnail chosen above are not used on
        // this path.
        if(mShareItem.getImageFile()!=null){
            UMImage image = new UMImage(mContext, mShareItem.getImageFile());
            image.setThumb(image);
            new ShareAction(((Activity) mContext)).setPlatform(shareMedia)//传入平台
                    .setCallback(umShareListener)//设置回调监听
                    .withMedia(image)
                    .share();
        }else{
            UMWeb web = new UMWeb(mShareItem.getShareUrl());
            web.setTitle(mShareItem.getShareTitle());//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(mShareItem.getShareContent());//描述
            new ShareAction(((Activity) mContext)).setPlatform(shareMedia)//传入平台
                    .setCallback(umShareListener)//设置回调监听
                    .withMedia(web)
                    .share();
        }
    }

    /**
     * Switches the sheet to picture mode: hides copy-link and the share-to title, and shows the
     * tips and save-picture row. If called after setSavePictureButtonGone(), it shows save-picture
     * again, so the order of the two calls matters.
     */
    public void setCopyLinkButtonGone(){
        llCopyLink.setVisibility(View.GONE);
        mTvShareTo.setVisibility(View.GONE);
        mTvShareTips.setVisibility(View.VISIBLE);
        mllSavePicture.setVisibility(View.VISIBLE);
    }

    public void setSavePictureButtonGone(){
        // Only this row is hidden; setCopyLinkButtonGone() is the only shown code that makes it
        // visible again.
        mllSavePicture.setVisibility(View.GONE);
    }

}
