/*
 * Supplies tag words to a 3D tag cloud. It keeps a de-duplicated, insertion-ordered list of
 * non-empty words and builds a centred 16sp TextView for each position. Each view is coloured by
 * cycling through TAG_COLORS. After new words are added, it runs the registered Runnable so the
 * cloud can lay itself out again.
 */
package com.bralario.read.module.student.view.setting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3D 词云的数据：每个词一个文字视图，颜色按位置轮换；收集到的新词加进来后通知词云重排。
 */
public class TagCloudAdapter {

    /**
     * Five colours, picked by position: position 7 takes index 7 % 5 = 2.
     */
    private static final int[] TAG_COLORS = {
            Color.parseColor("#ffde00"), Color.parseColor("#9cd89c"), Color.parseColor("#f7844c"),
            Color.parseColor("#7fd3ff"), Color.WHITE
    };

    private Context mContext;
    private List<String> mTags = new ArrayList<>();
    private Runnable mOnDataSetChanged;

    /**
     * 空位（null 或空串）不算词。
     */
    public TagCloudAdapter(Context context, String[] tags) {
        mContext = context;
        // A null array becomes an empty list, so the cloud starts with no tags.
        addTags(tags == null ? new ArrayList<>() : Arrays.asList(tags));
    }

    public int getCount() {
        return mTags.size();
    }

    public String getItem(int position) {
        return mTags.get(position);
    }

    public View getView(int position, ViewGroup parent) {
        TextView tagView = new TextView(mContext);
        tagView.setText(getItem(position));
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tagView.setTextColor(TAG_COLORS[position % TAG_COLORS.length]);
        return tagView;
    }

    /**
     * 把汇集到的词加进词云（已有的词不重复），再让词云重新摆放。
     */
    public void updataTagsCloudToShow(List<String> tags) {
        addTags(tags);
        // Without a listener the words are stored, but no relayout is triggered.
        if (mOnDataSetChanged != null) {
            mOnDataSetChanged.run();
        }
    }

    /**
     * 词云设置数据时登记，数据变化后重排。
     */
    public void setOnDataSetChangedListener(Runnable onDataSetChanged) {
        mOnDataSetChanged = onDataSetChanged;
    }

    private void addTags(List<String> tags) {
        for (String tag : tags) {
            // A duplicate within the same batch is dropped too, since its earlier copy is already
            // in mTags.
            if (tag != null && !tag.isEmpty() && !mTags.contains(tag)) {
                mTags.add(tag);
            }
        }
    }
}
