/*
 * Shows a list of reading levels and lets the user pick one, reporting the pick through
 * OnLevelChangeListener and then closing. The constructor gives SwitchLevelAdapter the same
 * LevelItem list it keeps itself. The selection flags changed in the click handler are therefore
 * what the adapter draws after notifyDataSetChanged(). Besides the list there is a close button
 * and a button that opens a level explanation page by route.
 */
package com.bralario.reader.widget.popup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.reader.R;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.widget.pop.BasePopupWindow;

import java.util.List;

public class PopupSwitchLevel extends BasePopupWindow {
    private NestedScrollView mNestedScrollView;
    private AppCompatImageButton mCloseBtn;
    private AppCompatTextView mExplainBtn;
    private RecyclerView mRecyclerView;

    private List<LevelItem> mDataSource;
    private OnLevelChangeListener mLevelChangeListener;
    private SwitchLevelAdapter mSwitchLevelAdapter;

    public interface OnLevelChangeListener {
        void onLevelChanged(LevelItem level);
    }


    /**
     * mRecyclerView and mNestedScrollView are used right after super(), so initView() must already
     * have set them by then. With a null listener, item taps do nothing, not even a change of
     * selection.
     */
    public PopupSwitchLevel(Context context, int width, int height, List<LevelItem> data, OnLevelChangeListener listener) {
        super(context, width, height);
        mDataSource = data;
        this.mLevelChangeListener = listener;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mNestedScrollView.getContext()));
        mSwitchLevelAdapter = new SwitchLevelAdapter(R.layout.layout_item_switch_level, mDataSource);
        mRecyclerView.setAdapter(mSwitchLevelAdapter);
        mSwitchLevelAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (null != mLevelChangeListener){
                LevelItem checked =mDataSource.get(position);
                // Clearing every flag before setting the tapped one keeps exactly one item
                // selected, whatever was selected before.
                for (LevelItem level: mDataSource) {
                    level.setSelected(false);
                }
                checked.setSelected(true);
                mSwitchLevelAdapter.notifyDataSetChanged();
                // The listener gets the tapped item after the list has been redrawn, and the popup
                // closes only after the listener returns.
                mLevelChangeListener.onLevelChanged(mDataSource.get(position));
                dismiss();
            }
        });
    }

    @Override
    public void initView(View view) {
        mNestedScrollView = view.findViewById(R.id.nes_layout);
        mCloseBtn = view.findViewById(R.id.ibtn_dialog_close);
        mExplainBtn = view.findViewById(R.id.btn_level_explain);
        mRecyclerView = view.findViewById(R.id.rv_level_list);
    }

    @Override
    public void initListener() {
        mCloseBtn.setOnClickListener(view -> {
            dismiss();
        });
        mExplainBtn.setOnClickListener(view -> {
            // 此处为调整等级说明
            Bundle bundle = new Bundle();
            // The web page route receives its address under the key Web_Url, built from the level
            // host constant plus a fixed path suffix.
            bundle.putString("Web_Url", ConstantConfig.SEVER_LEVEL_HOST + "Exponent");
            ARouter.getInstance().build("/app/web/page")
                    .with(bundle)
                    .navigation();
        });
    }

    public NestedScrollView getNestedScrollView() {
        // Set by initView(), so this is null before that has run.
        return mNestedScrollView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_switch_level;
    }

    public static class SwitchLevelAdapter extends BaseQuickAdapter<LevelItem, BaseViewHolder> {


        public SwitchLevelAdapter(int layoutResId, @Nullable List<LevelItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LevelItem item) {
            // Each row shows the grade followed by FR, so grades 3 gives "3FR". The selected item
            // gets the stroke background and every other item gets the solid one.
            int level = item.getGrades();
            int color = R.drawable.bg_green_93_stroke_r0;
            if (!item.isSelected()){
                color = R.drawable.bg_green_9c_solid_r0;
            }
            helper.setText(R.id.tv_level_title, String.format("%sFR", level));
            helper.setBackgroundRes(R.id.tv_level_title, color);
        }
    }
}
