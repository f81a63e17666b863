/*
 * Gender step of registration with two image toggles that exclude each other, reporting a tag to
 * one listener. Both click handlers post a Runnable to the shared handler from HandlerManager, and
 * the state change runs when that Runnable runs. The two selection flags and maleTag are shared by
 * both paths: selecting one image clears the other's flag and swaps its drawable to the light
 * version. Every run ends by sending the new tag, including 0 when a selection is undone.
 */
package com.gallabex.youthtoutiao.entry.fragment.register;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.reader.event.HandlerManager;
import com.gallabex.youthtoutiao.R;

@Route(path = "/app/user/register/male")
public class RegisterInfoMale extends AbsFenJFragment {
    private AppCompatImageView registerWoman;
    private AppCompatImageView registerMan;

    private boolean isSelectedGirl;
    private boolean isSelectedBoy;
    /**
     * Holds 0 when neither image is selected, 2 after the woman image is selected and 1 after the
     * man image is selected.
     */
    private int maleTag = 0;

    private OnUserMaleChangeListener onUserMaleLinstener;

    public interface OnUserMaleChangeListener {
        void userMalechage(int tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_register_male;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        registerWoman = findViewById(R.id.iv_register_woman);
        registerMan = findViewById(R.id.iv_register_man);
    }

    @Override
    public void initListeners() {
        // Fetched once and captured by both click lambdas, so both post to the same handler.
        Handler mDelayedHandler = HandlerManager.getHandlerInstance();
        registerWoman.setOnClickListener(voiwview -> {
            mDelayedHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Tapping the image that is already selected turns it off and reports 0.
                    // Otherwise it is selected and the other one is cleared: with the man image
                    // selected (tag 1), a tap on the woman image gives tag 2, isSelectedBoy false
                    // and a light boy drawable.
                    if (isSelectedGirl) {
                        maleTag = 0;
                        isSelectedGirl = false;
                        registerWoman.setImageResource(R.drawable.cb_ic_girl_light);
                    } else {
                        maleTag = 2;
                        isSelectedGirl = true;
                        registerWoman.setImageResource(R.drawable.cb_ic_girl_high);
                        isSelectedBoy = false;
                        registerMan.setImageResource(R.drawable.cb_ic_boy_light);
                    }

                    if (onUserMaleLinstener != null) {
                        onUserMaleLinstener.userMalechage(maleTag);
                    }
                }
            });
        });

        registerMan.setOnClickListener(voiwview -> {
            mDelayedHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Mirrors the woman handler: a second tap on the selected man image reports 0,
                    // and a first tap reports 1 and clears the woman selection.
                    if (isSelectedBoy) {
                        maleTag = 0;
                        isSelectedBoy = false;
                        registerMan.setImageResource(R.drawable.cb_ic_boy_light);
                    } else {
                        maleTag = 1;
                        isSelectedBoy = true;
                        registerMan.setImageResource(R.drawable.cb_ic_boy_high);
                        isSelectedGirl = false;
                        registerWoman.setImageResource(R.drawable.cb_ic_girl_light);
                    }

                    if (onUserMaleLinstener != null) {
                        onUserMaleLinstener.userMalechage(maleTag);
                    }
                }
            });
        });
    }

    public void setUserMaleChangeListener(OnUserMaleChangeListener onUserMaleLinstener) {
        this.onUserMaleLinstener = onUserMaleLinstener;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }
}
