/*
 * Shows the current user's avatar full screen and lets the user replace it. handlerBundle reads
 * the passed user data as parent or student according to the cached role, and initData loads that
 * avatar. The update button opens a single-image gallery with square cropping under request code
 * 188. onActivityResult uploads each cropped image through QiNiuUploader under an avatar key,
 * fills mUserInfo from the role's data plus the new URL, and calls updateHeader, which sends it as
 * JSON. On success the new URL is written to the local cache and preferences and returned to the
 * caller before the screen finishes.
 */
package com.gallabex.youthtoutiao.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.parent.model.entity.rsp.UserParentData;
import com.bralario.read.module.student.model.entity.req.UserInfo;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.entity.rsp.ModifyAccountData;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.util.upload.QiNiuUploader;
import com.bralario.reader.util.upload.UploadChangeListener;
import com.bralario.widget.TipView;
import com.gallabex.youthtoutiao.R;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图查看
 */
@Route(path = "/app/photo/activity")
public class BigPhotoActivity extends AbsFenJActivity {
    /**
     * Protected so a subclass can reuse the same image view and load its own URL into it.
     */
    protected PhotoView imgHeader;
    private AppCompatImageView img_back;
    protected AppCompatTextView tvUpdateHeader;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Created in the constructor so it already exists when an upload callback fills it; the same
     * instance is reused across uploads.
     */
    private UserInfo mUserInfo;
    /**
     * Only one of the two role fields is filled by handlerBundle; for parents, the upload path
     * later builds a fresh mUserStudentData from this one.
     */
    private UserParentData mUserParentData;
    private UserStudentData mUserStudentData;
    /**
     * Set to QINIU_HOST plus the upload key after a successful upload, and read again when the
     * result intent and caches are updated.
     */
    private String headerUrl;
    /**
     * Non-null only while the upload dialog is showing; hideLoadingView resets it to null.
     */
    private ProgressDialog mProgressDialog;
    private TipView mTipView;

    public BigPhotoActivity() {
        mUserInfo = new UserInfo();
    }

    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
        // The role decides which class the "User_Data" extra is cast to; an extra of the other
        // type would throw ClassCastException at the cast.
        if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT) {
            mUserParentData = (UserParentData) bundle.getSerializable("User_Data");
        } else {
            mUserStudentData = (UserStudentData) bundle.getSerializable("User_Data");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_header_update;
    }

    @Override
    public void initViews(Bundle bundle) {
        setImmersionBar(R.color.black, false, true);
        imgHeader = findView(R.id.img_header_view);
        img_back = findView(R.id.img_back);
        tvUpdateHeader = findView(R.id.tv_update_header);
        mTipView = findView(R.id.tip_view);
    }

    @Override
    public void initData(Bundle bundle) {
        if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT) {
            // An empty string is passed when no user data arrived in the bundle.
            mImageLoader.loadImage(imgHeader, mUserParentData != null ? mUserParentData.getHeadPortraitUrl() : "");
        } else {
            mImageLoader.loadImage(imgHeader, mUserStudentData != null ? mUserStudentData.getHeadPortraitUrl() : "");
        }
    }

    @Override
    public void initListeners() {

        tvUpdateHeader.setOnClickListener(view -> {
            choosePhotoPop();
        });

        img_back.setOnClickListener(view -> {
            finish();
        });

    }

    /**
     * 选择图片弹出框
     */
    private void choosePhotoPop() {
        // Request code 188 must match the case in onActivityResult, and the upload path there only
        // handles media with isCut set, so cropping must stay enabled for uploads to happen.
        PictureSelector.create(BigPhotoActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_Sina_style)//主题样式设置
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选 or 多选
                .previewImage(false)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .synOrAsy(true)// 同步or异步压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)//裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)
                .showCropFrame(false)//是否显示裁剪边框
                .showCropGrid(true)// 是否显示裁剪矩阵 true or false
                .openClickSound(true)// 是否开启点击声音 true or false
                .selectionMedia(null)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling the picker leaves the avatar
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        // Only cropped images are uploaded; other results are just logged with
                        // their compressed or original path.
                        if (media.isCut()) {
                            // The button is disabled and greyed before the upload starts, so no
                            // second pick can begin while this one is in progress.
                            tvUpdateHeader.setClickable(false);
                            tvUpdateHeader.setTextColor(getColor_(R.color.grey));
                            String photoPath = media.getCutPath();
                            mImageLoader.loadImageNativeFile(imgHeader, photoPath, null);
                            //获取用户唯一性的ID
                            String userId = TokenManager.getInstance().getUUID();
                            // Example key: with UUID "u1" and a current time of 123 ms the key is
                            // "avatar/u1_123"; with an empty UUID it is "avatar/123".
                            long saveFIleName = System.currentTimeMillis();
                            loadingView();
                            String photoFullName = "";
                            if (ObjectUtils.isNotEmpty(userId)) {
                                photoFullName = "avatar/" + userId + "_" + saveFIleName;
                            } else {
                                photoFullName = "avatar/" + saveFIleName;
                            }

                            QiNiuUploader.newInstance().uploadPhoto(photoPath, photoFullName, new UploadChangeListener() {
                                @Override
                                public void complete(String key, boolean success, String msg) {
                                    // On upload failure the dialog closes, the button is restored
                                    // to green and clickable, the message is shown, and the
                                    // profile server is not contacted.
                                    if (!success) {
                                        hideLoadingView();
                                        tvUpdateHeader.setClickable(true);
                                        tvUpdateHeader.setTextColor(getColor_(R.color.green_9c));
                                        mTipView.show(msg);
                                        return;
                                    }
                                    headerUrl = ConstantConfig.QINIU_HOST + key;
                                    //上传成功之后，更新头像信息到服务器
                                    if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT) {
                                        // For parents the update is sent with a UserStudentData
                                        // copy of the parent's fields; if mUserParentData is
                                        // empty, setUserInfo is skipped and only the new URL is
                                        // set below.
                                        mUserStudentData = new UserStudentData();
                                        if (ObjectUtils.isNotEmpty(mUserParentData)) {
                                            mUserStudentData.setBirthday(mUserParentData.getBirthday());
                                            mUserStudentData.setCity(mUserParentData.getCity());
                                            mUserStudentData.setGender(mUserParentData.getGender());
                                            mUserStudentData.setHeadPortraitUrl(mUserParentData.getHeadPortraitUrl());
                                            mUserStudentData.setProvince(mUserParentData.getProvince());
                                            mUserStudentData.setRealName(mUserParentData.getRealName());
                                            mUserStudentData.setUserRoleList(mUserParentData.getUserRoleList());
                                            mUserInfo.setUserInfo(mUserStudentData);
                                        }
                                    } else {
                                        mUserInfo.setUserInfo(mUserStudentData);
                                    }
                                    // The new URL is set on mUserInfo itself, separately from the
                                    // copied user data and its older head portrait URL.
                                    mUserInfo.setHeadPortraitUrl(headerUrl);
                                    // The button is re-enabled here, before the profile request
                                    // completes, so a failing profile update does not leave it
                                    // disabled.
                                    tvUpdateHeader.setClickable(true);
                                    tvUpdateHeader.setTextColor(getColor_(R.color.green_9c));
                                    updateHeader(mUserInfo);
                                }

                                @Override
                                public void progress(String key, double percent) {
                                }
                            });
                        } else if (media.isCompressed()) {
                            Log.i("图片-----》", media.getCompressPath());
                        } else {
                            Log.i("图片-----》", media.getPath());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 更新头像到服务器
     */
    private void updateHeader(UserInfo userInfo) {
        // The whole UserInfo is serialized with Gson and sent to modifyUserInfo as a single
        // string.
        String userInfoData = new Gson().toJson(userInfo);
        new NetController<ModifyAccountData>(mDisposable) {

            @Override
            public void success(Response<ModifyAccountData> response) {
                handlerResult(() -> {
                    hideLoadingView();
                    mTipView.show(response.message);
                    // Waits 1500 ms after showing the server message before updating caches,
                    // setting the result and finishing.
                    mHandler.postDelayed(() -> {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_update_header_url", headerUrl);
                        intent.putExtras(bundle);
                        //更新本地缓存的数据
                        CacheServerDataUtils cacheServerDataUtils = CacheServerDataUtils.getCacheInstance();
                        // The cached "Student_Mine" object is read, its head URL replaced when it
                        // is present, and written back under the same key.
                        UserStudentData data = (UserStudentData) cacheServerDataUtils.getLocalFileToDataObject(getContext(), "Student_Mine");
                        if (ObjectUtils.isNotEmpty(data)) {
                            data.setHeadPortraitUrl(headerUrl);
                        }
                        cacheServerDataUtils.saveServerDataObjectToLocal(getContext(), data, "Student_Mine");
                        //更新登录的个人资料
                        UserPreferences.saveKeyUserHeaderUrl(headerUrl);
                        // The launching screen receives RESULT_CODE_UPDATE_HEADER with the new URL
                        // under "key_update_header_url".
                        setResult(ConstantConfig.RESULT_CODE_UPDATE_HEADER, intent);
                        finish();
                    }, 1500);
                });
            }

            @Override
            public void failure(Throwable e) {
                // Closes the dialog and shows the error; the screen stays open with the button
                // already usable again.
                hideLoadingView();
                mTipView.show(e.getMessage());
            }
        }.request(CommonApi.getService().modifyUserInfo(userInfoData));
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    /**
     * 显示头像上传loading
     */
    private void loadingView() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("头像上传中...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancellable, so the user can dismiss the dialog with back while the upload callback
        // still runs later.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }

    /**
     * 上传结束之后，关闭上传对话框
     */
    private void hideLoadingView() {
        // Repeat calls, such as from onDestroy after a callback has already closed the dialog,
        // find null and do nothing.
        if (ObjectUtils.isNotEmpty(mProgressDialog)) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public boolean isSwipeBackAble() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open when the activity is destroyed during an upload.
        hideLoadingView();
    }
}
