/*
 * Shows a three-wheel school grade picker: the first wheel lists grade groups, the second lists
 * the grades of the selected group, and the third holds one fixed label. The constructor builds
 * the wheels and then starts a background task that reads a JSON raw resource with Gson. When that
 * task finishes on the main thread, it replaces the group list and calls initDefaultGrade to
 * position both wheels. mGradeList is shared state that is rebuilt from the selected group
 * whenever the group wheel changes, and each adapter reads its list directly. Wheel changes are
 * reported to the optional group and grade listeners as grade ids.
 */
package com.bralario.widget.picker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralario.widget.R;
import com.bralario.widget.picker.grade.Grade;
import com.bralario.widget.picker.grade.GradeGroup;
import com.bralario.widget.wheel.OnWheelChangedListener;
import com.bralario.widget.wheel.OnWheelClickedListener;
import com.bralario.widget.wheel.WheelView;
import com.bralario.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册选择年级的WheelView
 * <p>
 */
public class RegisterGradePickerView extends LinearLayout {

    // 默认显示的item个数
    private static final int DEFAULT_ITEMS = 5;
    // 年级组（小学，初中等）
    private List<GradeGroup> mGradeGroupList = new ArrayList<>();
    // 年级组对应的年级
    private List<Grade> mGradeList = new ArrayList<>();

    /**
     * These adapters read mGradeGroupList and mGradeList live, so after a list changes the
     * matching adapter must be notified before the wheel shows it.
     */
    private AbstractWheelTextAdapter mGradeGroupAdapter;
    private AbstractWheelTextAdapter mGradeAdapter;

    private WheelView mGradeGroupWheel;
    private WheelView mGradeWheel;
    // 默认选中的年级
    private int mDefaultGrade = 0;
    // 用户选择的年级监听
    private OnGradePickedListener mGradePickedListener;
    // 用户选择的年级组监听
    private OnGroupPickedListener mGroupPickedListener;

    public RegisterGradePickerView(Context context) {
        this(context, null);
    }

    public RegisterGradePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the child views and adapters must exist before the load starts, because
     * its completion notifies the adapters and moves the wheels.
     */
    public RegisterGradePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews();
        initDataSource(R.raw.registergrade);
    }

    public void setOnGradePickedListener(OnGradePickedListener listener) {
        this.mGradePickedListener = listener;
    }

    public void setOnGroupPickedListener(OnGroupPickedListener listener) {
        this.mGroupPickedListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void initChildViews() {
        inflate(getContext(), R.layout.layout_register_two_picker, this);
        // 年级组 Adapter
        mGradeGroupAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {

            @Override
            protected CharSequence getItemText(int index) {
                // A null entry shows the placeholder text instead of throwing.
                return mGradeGroupList.get(index) == null ? "未知" : mGradeGroupList.get(index).getName();
            }

            @Override
            public int getItemsCount() {
                return mGradeGroupList.size();
            }
        };
        // 第一个wheel为年级组，如 初中
        mGradeGroupWheel = findViewById(R.id.wheel_one);
        mGradeGroupWheel.setViewAdapter(mGradeGroupAdapter);
        mGradeGroupWheel.setCyclic(false);
        mGradeGroupWheel.setVisibleItems(DEFAULT_ITEMS);
        mGradeGroupWheel.setCurrentItem(0);

        // 年级Adapter
        mGradeAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int index) {
                return mGradeList.get(index) == null ? "未知" : mGradeList.get(index).getName();
            }

            @Override
            public int getItemsCount() {
                return mGradeList.size();
            }
        };
        // 第二个wheel为对应的年级，如初中对应的初一，初二，初三
        mGradeWheel = findViewById(R.id.wheel_two);
        mGradeWheel.setViewAdapter(mGradeAdapter);
        mGradeWheel.setCyclic(false);
        mGradeWheel.setVisibleItems(DEFAULT_ITEMS);
        mGradeWheel.setCurrentItem(0);

        // 第三个wheel只显示“年级”文字
        final WheelView wheelThere = findViewById(R.id.wheel_there);
        wheelThere.setCurrentItem(0);
        // This wheel shows a single fixed label and has no listeners of its own; only the group
        // wheel's change listener touches it.
        wheelThere.setVisibleItems(1);
        final AbstractWheelTextAdapter wheelThereAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int index) {
                return "年级";
            }

            @Override
            public int getItemsCount() {
                return 1;
            }
        };
        wheelThere.setViewAdapter(wheelThereAdapter);

        OnWheelClickedListener clickedListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Clicking the item that is already current does nothing; clicking any other item
                // scrolls to it with a 500 ms animation.
                if (itemIndex != wheel.getCurrentItem()) {
                    wheel.setCurrentItem(itemIndex, true, 500);
                }
            }
        };
        mGradeGroupWheel.addClickingListener(clickedListener);
        mGradeWheel.addClickingListener(clickedListener);
        // 年级组滚动事件监听
        mGradeGroupWheel.addChangingListener(new OnWheelChangedListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds the grade list from the newly selected group and invalidates the grade
                // adapter, so the second wheel redraws with that group's grades.
                mGradeList.clear();
                mGradeList.addAll(mGradeGroupList.get(newValue).getGrades());
                mGradeAdapter.notifyDataInvalidatedEvent();
                // 通知年级组选择监听
                if (mGroupPickedListener != null) {
                    // Reports the first grade of the now-current group. For example, a group
                    // holding grade ids 7, 8 and 9 reports 7.
                    int itemIndex = wheel.getCurrentItem();
                    Grade grade = mGradeGroupList.get(itemIndex).getGrades().get(0);
                    mGroupPickedListener.onPicked(grade.getGradeId());
                }
                // 更新第三个wheel
                if (newValue == 0 | newValue == mGradeGroupList.size()) {
                    wheelThere.setCurrentItem(1);
                } else {
                    wheelThere.setCurrentItem(0);
                }
                wheelThereAdapter.notifyDataChangedEvent();
            }
        });
        // 年级滚动事件监听
        mGradeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mGradePickedListener != null) {
                    GradeGroup group = null;
                    Grade grade = null;
                    if (mGradeGroupList.size() > 0) {
                        // The current grade is looked up by the grade wheel's position in
                        // mGradeList, which the group wheel's listener keeps in step with the
                        // selected group.
                        group = mGradeGroupList.get(mGradeGroupWheel.getCurrentItem());
                    }
                    if (mGradeList.size() > 0) {
                        grade = mGradeList.get(mGradeWheel.getCurrentItem());
                    }
                    mGradePickedListener.onPicked(grade.getGradeId());
                }
            }
        });
    }

    /**
     * 初始化默认选项，必须在{@link #initDataSource(int)}或{@link #initDataSource(List)}调用之后调用
     */
    public void initDefaultGrade() {
        // Searches every group for a grade whose id equals mDefaultGrade; with no match, both
        // indexes stay 0. The break leaves only the inner loop, so a later group holding the same
        // id overrides an earlier one. Example: groups with ids [1,2,3] and [7,8,9] and a default
        // of 8 give groupIndex 1 and gradeIndex 1.
        int groupIndex = 0;
        int gradeIndex = 0;
        if (mDefaultGrade >= 0) {
            for (int i = 0; i < mGradeGroupList.size(); i++) {
                mGradeList.clear();
                mGradeList.addAll(mGradeGroupList.get(i).getGrades());
                for (int j = 0; j < mGradeList.size(); j++) {
                    if (mGradeList.get(j).getGradeId() == mDefaultGrade) {
                        groupIndex = i;
                        gradeIndex = j;
                        break;
                    }
                }
            }
        }
        // The grade wheel shows the chosen group's grades, not the last group scanned.
        if (!mGradeGroupList.isEmpty()) {
            mGradeList.clear();
            mGradeList.addAll(mGradeGroupList.get(groupIndex).getGrades());
            mGradeAdapter.notifyDataInvalidatedEvent();
        }
        // The group is set before the grade, so gradeIndex applies to the grade list just rebuilt
        // for groupIndex.
        mGradeGroupWheel.setCurrentItem(groupIndex, false);
        mGradeWheel.setCurrentItem(gradeIndex, false);
    }

    /**
     * 初始化默认数据源
     *
     * @param rawResId 数据源raw资源ID
     */
    public void initDataSource(int rawResId) {
        // Loading is asynchronous: this returns at once, and the wheels stay empty until the
        // task's onPostExecute calls initDataSource(List) and initDefaultGrade.
        new LoadDataAsyncTask(this).execute(rawResId);
    }

    /**
     * 初始化默认数据源
     *
     * @param dataSource 数据源
     */
    public void initDataSource(List<GradeGroup> dataSource) {
        // Replaces the group list rather than appending to it. mGradeList keeps its old contents
        // until initDefaultGrade or a group wheel change rebuilds it.
        mGradeGroupList.clear();
        mGradeGroupList.addAll(dataSource);
        notifyDataChangedEvent();
    }

    @SuppressWarnings("unchecked")
    public void notifyDataChangedEvent() {
        // The null checks let this run even when the adapters have not been created yet.
        if (mGradeGroupAdapter != null) {
            mGradeGroupAdapter.notifyDataInvalidatedEvent();
        }
        if (mGradeAdapter != null) {
            mGradeAdapter.notifyDataInvalidatedEvent();
        }
    }

    /**
     * Holds the view only through a WeakReference, so a pending load does not keep the view from
     * being garbage collected.
     */
    private static class LoadDataAsyncTask extends AsyncTask<Integer, Void, List<GradeGroup>> {

        private WeakReference<RegisterGradePickerView> mWeakContext;

        LoadDataAsyncTask(RegisterGradePickerView context) {
            mWeakContext = new WeakReference<>(context);
        }

        @Override
        protected List<GradeGroup> doInBackground(Integer... params) {
            // Any failure while opening, reading or parsing is caught and printed, so the method
            // returns an empty list rather than throwing.
            List<GradeGroup> result = new ArrayList<>();
            InputStream in = null;
            try {
                in = mWeakContext.get().getContext().getResources().openRawResource(params[0]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                StringBuilder builder = new StringBuilder();
                try {
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators before parsing, since the JSON does
                        // not depend on the newlines.
                        builder.append(line);
                    }
                    Type listType = new TypeToken<List<GradeGroup>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<GradeGroup> groups = gson.fromJson(builder.toString(), listType);
                    result.addAll(groups);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, whether or not parsing succeeded.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<GradeGroup> groups) {
            super.onPostExecute(groups);
            // Runs on the main thread; if the view was collected in the meantime, the loaded
            // groups are dropped.
            RegisterGradePickerView view = mWeakContext.get();
            if (view != null) {
                // initDefaultGrade must follow initDataSource, because it searches the newly
                // loaded groups.
                view.initDataSource(groups);
                view.initDefaultGrade();
            }
        }
    }

    /**
     * 用户选择年级监听接口
     */
    public interface OnGradePickedListener {

        /**
         * Receives the grade id of the grade currently selected on the second wheel.
         */
        void onPicked(int grade);
    }

    /**
     * 用户选择年级组监听接口
     */
    public interface OnGroupPickedListener {

        /**
         * Receives the grade id of the first grade in the newly selected group.
         */
        void onPicked(int gradeId);
    }
}
