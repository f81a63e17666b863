/*
 * Shows a bottom-anchored dialog with two wheels: one lists grade groups parsed from a JSON raw
 * resource, and one lists the grades of whichever group is current. Both wheel adapters read the
 * shared mGradeGroups list whenever they are queried. The grade adapter gets its items through
 * getGrades, which depends on the group wheel's current position, so turning the group wheel
 * invalidates the grade adapter and resets it to its first row. The done button passes the
 * selected group and grade to the listener before dismissing, while cancel only dismisses.
 * loadGradeGroups runs before the wheels receive their adapters.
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
import com.bralario.widget.picker.grade.Grade;
import com.bralario.widget.picker.grade.GradeGroup;
import com.bralario.widget.wheel.WheelView;
import com.bralario.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部弹出的年级选择框：年级组（小学、初中、高中）| 年级两个滚轮，数据为 raw/registergrade。
 * 确定时回传选中的年级组和年级，取消只关闭。
 */
public class GradePickerDialog extends Dialog {

    /**
     * Number of rows each wheel shows at once, applied in initWheel.
     */
    private static final int DEFAULT_ITEMS = 5;

    /**
     * Filled once by loadGradeGroups; it stays empty if the resource can't be read or parses to
     * null, and then both wheels have no items.
     */
    private final List<GradeGroup> mGradeGroups = new ArrayList<>();
    private OnGradePickedListener mGradePickedListener;
    private WheelView mGroupWheel;
    private WheelView mGradeWheel;
    private AbstractWheelTextAdapter mGroupAdapter;
    private AbstractWheelTextAdapter mGradeAdapter;

    public GradePickerDialog(Activity activity) {
        super(activity);
        // Window features and gravity are set here, before setContentView, because requestFeature
        // must be called before any content is added.
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        View customView = getLayoutInflater().inflate(R.layout.dialog_grade_picker, null);
        // The content is given the full screen width so the sheet spans edge to edge, with
        // MATCH_PARENT height inside the window.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        super.setContentView(customView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // Data is loaded before the adapters and wheels are created, so the first item counts they
        // report already reflect the resource.
        loadGradeGroups();
        mGroupAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int index) {
                return mGradeGroups.get(index).getName();
            }

            @Override
            public int getItemsCount() {
                return mGradeGroups.size();
            }
        };
        // Each call goes through getGrades, which returns an empty list until mGroupWheel has been
        // assigned.
        mGradeAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int index) {
                return getGrades().get(index).getName();
            }

            @Override
            public int getItemsCount() {
                return getGrades().size();
            }
        };
        // The group wheel is assigned before the grade wheel is set up, so getGrades can read a
        // real group index whenever the grade adapter is queried.
        mGroupWheel = initWheel(R.id.wheel_one, mGroupAdapter);
        mGradeWheel = initWheel(R.id.wheel_two, mGradeAdapter);
        // Changing the group swaps the list behind mGradeAdapter, so it is invalidated and the
        // grade wheel jumps to row 0 without animation. Otherwise the old index could point past a
        // shorter list, for example index 5 of a six-grade group after switching to a three-grade
        // group.
        mGroupWheel.addChangingListener((wheel, oldValue, newValue) -> {
            mGradeAdapter.notifyDataInvalidatedEvent();
            mGradeWheel.setCurrentItem(0, false);
        });

        findViewById(R.id.done).setOnClickListener(v -> {
            List<Grade> grades = getGrades();
            int index = mGradeWheel.getCurrentItem();
            // The bounds check skips the callback when the current group has no grades or the
            // wheel index is out of range; the dialog closes either way.
            if (mGradePickedListener != null && index >= 0 && index < grades.size()) {
                mGradePickedListener.onPicked(mGradeGroups.get(mGroupWheel.getCurrentItem()), grades.get(index));
            }
            dismiss();
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Shared setup for both wheels: it binds the adapter, turns off wrap-around, sets the visible
     * row count, and makes a tap on another row animate to it over 500 ms.
     */
    private WheelView initWheel(int id, AbstractWheelTextAdapter adapter) {
        WheelView wheel = findViewById(id);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(false);
        wheel.setVisibleItems(DEFAULT_ITEMS);
        wheel.addClickingListener((w, index) -> {
            // Tapping the row that is already current does nothing; any other row becomes the
            // current item with animation.
            if (index != w.getCurrentItem()) {
                w.setCurrentItem(index, true, 500);
            }
        });
        return wheel;
    }

    /**
     * Reads the raw resource as UTF-8 JSON into a List of GradeGroup with Gson. The TypeToken
     * carries the generic list type, which a plain class literal cannot express, and
     * try-with-resources closes both the reader and the stream.
     */
    private void loadGradeGroups() {
        try (InputStream in = getContext().getResources().openRawResource(R.raw.registergrade);
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            List<GradeGroup> groups = new Gson().fromJson(reader, new TypeToken<List<GradeGroup>>() {
            }.getType());
            if (groups != null) {
                mGradeGroups.addAll(groups);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the grades of the group at the group wheel's current position. It returns an
     * immutable empty list when the wheel isn't assigned yet, the index falls outside
     * mGradeGroups, or that group's grades are null, so callers can use size() and get() without
     * null checks.
     */
    private List<Grade> getGrades() {
        int index = mGroupWheel == null ? -1 : mGroupWheel.getCurrentItem();
        if (index < 0 || index >= mGradeGroups.size() || mGradeGroups.get(index).getGrades() == null) {
            return Collections.emptyList();
        }
        return mGradeGroups.get(index).getGrades();
    }

    public void setGradePickedListener(OnGradePickedListener listener) {
        mGradePickedListener = listener;
    }

    /**
     * 通知数据变更，滚轮重新取数据
     */
    public void notifyDataChangedEvent() {
        // Both adapters are invalidated so each wheel re-reads its items from mGradeGroups.
        mGroupAdapter.notifyDataInvalidatedEvent();
        mGradeAdapter.notifyDataInvalidatedEvent();
    }

    public interface OnGradePickedListener {
        void onPicked(GradeGroup gradeGroup, Grade grade);
    }
}
