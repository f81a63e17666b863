/*
 * Shows a bottom-anchored dialog as wide as the screen that lists level items, so the user can
 * pick one, open an explanation web page, or close it. The constructor sets up the window,
 * inflates the layout and calls initViews. initViews binds the views and the adapter and then
 * calls initEvent, so click handlers are attached only once the adapter exists. Picking an item
 * leaves only that item selected in the shared list, reports it to the one registered
 * OnLevelChangeListener and dismisses the dialog.
 */
package com.bralario.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralario.reader.R;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.reader.widget.popup.PopupSwitchLevel;

import java.util.ArrayList;
import java.util.List;

public class SwitchLevelDialog extends Dialog {

    private AppCompatImageButton mCloseBtn;
    private AppCompatTextView mExplainBtn;


    /**
     * Holds the caller's own list, because the constructor assigns the reference, so the selection
     * flags set here change the caller's items.
     */
    private List<LevelItem> mDataSource = new ArrayList<>();

    private PopupSwitchLevel.SwitchLevelAdapter mSwitchLevelAdapter;

    public interface OnLevelChangeListener {
        void onLevelChanged(LevelItem mItem);
    }

    private OnLevelChangeListener mLevelChangeListener;


    /**
     * Replaces any earlier listener; with none set, tapping a level does nothing (see initEvent).
     */
    public void addLevelChangeListener(OnLevelChangeListener mLevelChangeListener) {
        this.mLevelChangeListener = mLevelChangeListener;
    }


    public SwitchLevelDialog(@NonNull Context context, List<LevelItem> dataList) {
        super(context);

        // requestFeature must run before any content view is set, which is why the window setup
        // comes first.
        if (getWindow() != null) {
            // 去掉Dialog顶部的Title
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            getWindow().setGravity(Gravity.BOTTOM);
            // A fully transparent window background, so only the inflated layout's own drawing
            // shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            getWindow().setWindowAnimations(R.style.BottomDialogTheme);
        }
        mDataSource = dataList;

        View dialogLayoutView = getLayoutInflater().inflate(R.layout.dialog_switch_level, null);

        // Uses the screen width in pixels, so the dialog spans the display.
        int dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        super.setContentView(dialogLayoutView, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        initViews();
    }

    private void initViews() {
        mCloseBtn = findViewById(R.id.ibtn_dialog_close);
        mExplainBtn = findViewById(R.id.btn_level_explain);

        RecyclerView mRecyclerView = findViewById(R.id.rv_level_list);

        mSwitchLevelAdapter = new PopupSwitchLevel.SwitchLevelAdapter(R.layout.layout_item_switch_level, mDataSource);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mSwitchLevelAdapter);

        initEvent();
    }

    private void initEvent() {

        mCloseBtn.setOnClickListener(v -> dismiss());

        mExplainBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The page address is the level host plus the fixed "Exponent" path, passed to the
            // router route under the "Web_Url" key.
            bundle.putString("Web_Url", ConstantConfig.SEVER_LEVEL_HOST + "Exponent");
            ARouter.getInstance()
                    .build("/app/web/page")
                    .with(bundle)
                    .navigation();
        });

        mSwitchLevelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The whole selection step is skipped when no listener is registered, so the list's
            // selection state stays as it was.
            if (mLevelChangeListener != null) {

                LevelItem mItem = mDataSource.get(position);

                // Clears every flag first so that only the tapped item is selected after the
                // refresh.
                for (LevelItem item : mDataSource) {
                    item.setSelected(false);
                }
                mItem.setSelected(true);
                mSwitchLevelAdapter.notifyDataSetChanged();

                mLevelChangeListener.onLevelChanged(mDataSource.get(position));

                dismiss();

            }
        });
    }
}
