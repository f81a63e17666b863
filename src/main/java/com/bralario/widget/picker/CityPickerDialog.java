/*
 * Bottom-anchored dialog that wraps a CityPickerView with done and cancel buttons. The constructor
 * configures the window, sets the content, then binds the buttons. Done passes the view's current
 * province, city and county to the OnCityPickedListener and dismisses. Cancel only dismisses. The
 * other public methods forward default area, data source and change notification to the embedded
 * view, and do nothing when that view was not found.
 */
package com.bralario.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bralario.widget.R;
import com.bralario.widget.picker.address.Province;

import java.util.List;

public class CityPickerDialog extends Dialog {

    private CityPickerView.OnCityPickedListener mCityPickedListener;
    private CityPickerView mCityPickerView;

    public void setCityPickedListener(CityPickerView.OnCityPickedListener cityPickedListener) {
        this.mCityPickedListener = cityPickedListener;
    }

    @SuppressWarnings("ConstantConditions")
    public CityPickerDialog(Activity activity) {
        super(activity);

        // Window features must be requested before any content view is set, which is why this
        // block precedes the inflation below. It places the window at the bottom edge with a fully
        // transparent background and the AnimBottom animation style.
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }

        View customView = getLayoutInflater().inflate(R.layout.dialog_city_picker, null);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The content width is fixed to the screen width in pixels, so the sheet spans the whole
        // display horizontally.
        super.setContentView(customView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        initViews();
    }

    private void initViews() {
        // Null if the inflated layout has no view with this id. Every forwarding method below
        // checks for that case.
        mCityPickerView = findViewById(R.id.picker_city_view);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the done button still dismisses the dialog, and the current
                // selection is dropped.
                if (mCityPickedListener != null && mCityPickerView != null) {
                    mCityPickedListener.onPicked(mCityPickerView.getCurrentPickedProvince(),
                            mCityPickerView.getCurrentPickedCity(),
                            mCityPickerView.getCurrentPickedCounty());
                }
                dismiss();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置默认地区
     *
     * @param province 省
     * @param city     市
     * @param county   区(县)
     */
    public void setDefaultArea(String province, String city, String county) {
        // Forwards to the view, which does the matching of names against its own data.
        if (mCityPickerView != null) {
            mCityPickerView.setDefaultArea(province, city, county);
        }
    }

    /**
     * 根据级别，构造对应的地址数据源
     *
     * @param level 地址级别
     */
    public void initDataSource(int level) {
        // Level meanings and the data built for each are defined by CityPickerView.
        if (mCityPickerView != null) {
            mCityPickerView.initDataSource(level);
        }
    }

    /**
     * 根据传入的地址源，构造地址数据源
     *
     * @param addressDataSource 地址数据源
     */
    public void initDataSource(List<Province> addressDataSource) {
        if (mCityPickerView != null) {
            mCityPickerView.initDataSource(addressDataSource);
        }
    }

    /**
     * 通知数据变更
     */
    public void notifyDataChangedEvent() {
        if (mCityPickerView != null) {
            mCityPickerView.notifyDataChangedEvent();
        }
    }
}
