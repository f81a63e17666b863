/*
 * Shows the photo named by the "key_photo" extra full screen, reusing BigPhotoActivity's layout
 * and views with its update button hidden; handlerBundle skips super, so no user data is read.
 */
package com.gallabex.youthtoutiao.photo;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;

@Route(path = "/app/look/photo/activity")
public class PhotoActivity extends BigPhotoActivity {

    private String photoUrl;

    @Override
    protected void handlerBundle(Bundle bundle) {
        if (ObjectUtils.isNotEmpty(bundle)) {
            photoUrl = bundle.getString("key_photo");
        }

    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        tvUpdateHeader.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle bundle) {
        mImageLoader.loadImage(imgHeader, photoUrl);
    }
}
