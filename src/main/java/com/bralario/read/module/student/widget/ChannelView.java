/*
 * Builds a grid of channels by hand: one title and rows of four cells per section, with section 0
 * being the user's own channels. All state lives in the section lists and the belong map. Every
 * change rebuilds the whole view from them through rebuild. A click moves a channel between
 * section 0 and another section, and afterwards the listener receives a copy of section 0. The
 * first mFixedCount cells of section 0 are disabled and never move.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralario.read.module.student.R;
import com.bralario.reader.model.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道选择网格：第一组是“我的频道”，其余是可添加的频道组，每组一个标题和四列格子。
 * 点我的频道（前 fixed 个除外）把它移回所属的组，点其他组的频道把它加到我的频道末尾；
 * 每次变动后把我的频道交给监听者。
 */
public class ChannelView extends ScrollView {

    private static final int COLUMNS = 4;

    private final LinearLayout mContent;
    private final List<String> mSectionNames = new ArrayList<>();
    /** Section 0 holds my channels; the others the channels that can be added. */
    private final List<List<ChannelItemBean>> mSections = new ArrayList<>();
    /** The section a my-channel goes back to when removed (see setMyChannelBelong). */
    private final Map<ChannelItemBean, Integer> mBelongs = new HashMap<>();
    /**
     * A count of 0 leaves every channel in section 0 removable; a count larger than section 0
     * locks all of them.
     */
    private int mFixedCount;
    private OnChannelItemClickListener mListener;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        mContent.setPadding(padding, 0, padding, padding);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The first count of my channels cannot be removed.
     */
    public void setFixedChannel(int count) {
        mFixedCount = count;
        // The grid is rebuilt at once because cell clickability depends on the fixed count.
        rebuild();
    }

    /**
     * Map order is section order: the first entry is my channels, the rest can be added from.
     * The lists are copied.
     */
    public void setChannels(Map<String, List<ChannelItemBean>> channels) {
        mSectionNames.clear();
        mSections.clear();
        mBelongs.clear();
        for (Map.Entry<String, List<ChannelItemBean>> entry : channels.entrySet()) {
            mSectionNames.add(entry.getKey());
            // A null list becomes an empty section, so the section keeps its title and simply has
            // no rows.
            mSections.add(entry.getValue() == null ? new ArrayList<>() : new ArrayList<>(entry.getValue()));
        }
        rebuild();
    }

    /**
     * The my-channel now at position goes back to section belong when removed. A position or
     * section that does not exist is ignored; without a record a channel goes to section 1.
     */
    public void setMyChannelBelong(int position, int belong) {
        // Only records for real sections other than 0 are kept, so a stored belong is always a
        // valid index into mSections. The map is cleared on each setChannels, so records never
        // point into an old set of sections.
        if (mSections.isEmpty() || position < 0 || position >= mSections.get(0).size()
                || belong <= 0 || belong >= mSections.size()) {
            return;
        }
        mBelongs.put(mSections.get(0).get(position), belong);
    }

    public void setOnChannelItemClickListener(OnChannelItemClickListener listener) {
        mListener = listener;
    }

    /**
     * My channels in their current order (a copy).
     */
    public List<ChannelItemBean> getMyChannel() {
        return mSections.isEmpty() ? new ArrayList<>() : new ArrayList<>(mSections.get(0));
    }

    private void onChannelClick(int section, ChannelItemBean item) {
        if (section == 0) {
            // With no section besides "my channels" there is nowhere to move a channel to, so the
            // click does nothing.
            if (mSections.size() < 2) {
                return;
            }
            Integer belong = mBelongs.get(item);
            mSections.get(0).remove(item);
            // A channel with no recorded home falls back to section 1, and it is added at the end
            // of that section.
            mSections.get(belong == null ? 1 : belong).add(item);
        } else {
            mSections.get(section).remove(item);
            mSections.get(0).add(item);
            // The origin section is recorded, so clicking the channel again in section 0 sends it
            // back to the section it came from.
            mBelongs.put(item, section);
        }
        rebuild();
        if (mListener != null) {
            mListener.onItemClick(getMyChannel());
        }
    }

    private void rebuild() {
        mContent.removeAllViews();
        // Each section is drawn as a title followed by rows; an empty section gets only its title.
        for (int s = 0; s < mSections.size(); s++) {
            TextView title = new TextView(getContext());
            title.setText(mSectionNames.get(s));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.black_33));
            title.setPadding(0, dp(16), 0, dp(8));
            mContent.addView(title);

            List<ChannelItemBean> items = mSections.get(s);
            LinearLayout row = null;
            for (int i = 0; i < items.size(); i++) {
                // A new row starts at indexes 0, 4, 8 and so on. With 6 items the rows hold 4 and
                // 2 cells.
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    mContent.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                row.addView(cell(s, i, items.get(i)), cellParams());
            }
            // Empty cells keep the last row's cells as wide as the others.
            int rest = items.size() % COLUMNS;
            // With 6 items rest is 2, so two blank views fill indexes 2 and 3. When rest is 0 the
            // loop starts at COLUMNS and adds nothing, which also means an empty section never
            // touches the null row.
            for (int i = rest == 0 ? COLUMNS : rest; i < COLUMNS; i++) {
                row.addView(new View(getContext()), cellParams());
            }
        }
    }

    private TextView cell(int section, int index, ChannelItemBean item) {
        TextView cell = new TextView(getContext());
        cell.setText(item.getCategoryName());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setPadding(0, dp(8), 0, dp(8));
        boolean mine = section == 0;
        cell.setBackgroundResource(mine ? R.drawable.bg_color_01aaa0_solid_r15 : R.drawable.bg_color_ee_solid_r15);
        cell.setTextColor(ContextCompat.getColor(getContext(), mine ? R.color.white : R.color.black_33));
        // Fixed cells get no click listener and are disabled, so only non-fixed channels can move.
        if (mine && index < mFixedCount) {
            cell.setEnabled(false);
        } else {
            cell.setOnClickListener(v -> onChannelClick(section, item));
        }
        return cell;
    }

    private LinearLayout.LayoutParams cellParams() {
        // A width of 0 with weight 1 splits each row into four equal cells, blanks included.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        int margin = dp(4);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    private int dp(int dp) {
        // The + 0.5f rounds to the nearest pixel; 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnChannelItemClickListener {
        /**
         * After a channel moved: my channels in their new order.
         */
        void onItemClick(List<ChannelItemBean> myChannels);
    }
}
