/*
 * Base fragment that attaches a StateView, for loading, empty and retry screens, to a view chosen
 * by the subclass. It also tracks analytics pages by class name on each resume and pause.
 * onViewCreated injects the state view before the parent's onViewCreated runs, so a subclass that
 * calls super first can use mStateView right afterwards.
 */
package com.bralario.reader.abs.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.fragment.AbsFragment;
import com.bralario.reader.R;
import com.github.nukc.stateview.StateView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.sofia.Bar;
import com.yanzhenjie.sofia.Sofia;

public abstract class AbsFenJFragment extends AbsFragment {

    protected StateView mStateView;

    @Override
    public void onResume() {
        super.onResume();
        String MainDisplay = getClass().getName();
        MobclickAgent.onPageStart(MainDisplay);
    }

    @Override
    public void onPause() {
        super.onPause();
        String MainDisplay = getClass().getName();
        MobclickAgent.onPageEnd(MainDisplay);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // When the subclass returns null, no StateView is created and mStateView stays null.
        if (ObjectUtils.isNotEmpty(getStateInjectView())) {
            mStateView = StateView.inject(getStateInjectView());
            // Subclasses can change the empty layout through getLayoutStateEmpty, while the retry
            // and loading layouts are fixed.
            mStateView.setEmptyResource(getLayoutStateEmpty());
            mStateView.setRetryResource(R.layout.layout_state_retry);
            mStateView.setLoadingResource(R.layout.layout_state_loading);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract View getStateInjectView();

    protected int getLayoutStateEmpty() {
        return R.layout.layout_state_empty;
    }


    protected void setImmersionBar(int barColor, boolean DarkFont, boolean InvasionStatusBar) {
        if (ObjectUtils.isNotEmpty(getActivity())) {
            Bar bar = Sofia.with(getActivity()).statusBarBackground(ContextCompat.getColor(getActivity(), barColor));
            if (DarkFont) {
                bar.statusBarDarkFont();
            } else {
                bar.statusBarLightFont();
            }

            if (InvasionStatusBar) {
                bar.invasionStatusBar();
            }
        }
    }

    /**
     * These only mark a named page, without the session calls the activity helpers make. The
     * automatic tracking in onResume and onPause already uses the class name.
     */
    protected void mobclickAgentOnPageStart(String MainDisplay) {
        MobclickAgent.onPageStart(MainDisplay);
    }

    protected void mobclickAgentOnPageEnd(String MainDisplay) {
        MobclickAgent.onPageEnd(MainDisplay);
    }
}
