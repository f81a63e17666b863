/*
 * Fills one child's statistics card from a StudyDataItem, turning raw numbers into display text:
 * level, reading ability over the level range, suitable FR range, total words, days and correct
 * rate. The nested ReadStatsInfo may be missing, and each of its three values then falls back to
 * 0.
 */
package com.bralario.read.module.parent.view.main.adapter;

import android.support.annotation.Nullable;

import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.entity.StudyDataItem;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 一个孩子的阅读统计卡片。
 */
public class StudyDataAdapter extends BaseRecyclerViewAdapter<StudyDataItem> {

    public StudyDataAdapter(int layoutResId, @Nullable List<StudyDataItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyDataItem item) {
        helper.setText(R.id.tv_child_name, item.getUserName())
                .setText(R.id.tv_read_level, "Lv " + item.getUserLevel());
        // 阅读力超过本阶段范围时按范围显示，例如 150/120 显示为 120/120
        int readNowGrade = Math.min(item.getReadNowGrade(), item.getLevelGradeRange());
        // Because of the min above, a range of 0 forces the shown value to 0: grade 30 with range
        // 0 gives min 0, and the card shows just 0 instead of 0/0.
        if (readNowGrade == 0 && item.getLevelGradeRange() == 0) {
            helper.setText(R.id.tv_read_ability, "阅读力: 0");
        } else {
            helper.setText(R.id.tv_read_ability, "阅读力: " + readNowGrade + "/" + item.getLevelGradeRange());
        }
        // Both bounds at 0 collapse to a single 0FR; otherwise, for example, min 100 and max 300
        // show as 100FR-300FR.
        if (item.getLevelFrMin() == 0 && item.getLevelFrMax() == 0) {
            helper.setText(R.id.tv_read_range, "适读范围: 0FR");
        } else {
            helper.setText(R.id.tv_read_range, "适读范围: " + item.getLevelFrMin() + "FR-" + item.getLevelFrMax() + "FR");
        }
        StudyDataItem.ReadStatsInfo stats = item.getReadStatsInfo();
        // stats is null-checked here and again in the two reads below, so a missing stats object
        // shows 0 words, 0 days and 0%.
        int words = stats == null ? 0 : stats.getReadTotalWords();
        // 一万字以上以“万”为单位保留一位小数
        if (words >= 10000) {
            // For example, 123456 words gives 12.3456 and is shown as 12.3 with unit 万, and
            // exactly 10000 shows 1.0. String.format uses the default locale, so the decimal mark
            // follows the device.
            helper.setText(R.id.tv_read_words, String.format("%.1f", words / 10000.0F))
                    .setText(R.id.tv_read_words_unit, "万");
        } else {
            helper.setText(R.id.tv_read_words, String.valueOf(words))
                    .setText(R.id.tv_read_words_unit, "字");
        }
        // The correct rate is printed as returned, with % appended and no scaling.
        helper.setText(R.id.tv_read_days, String.valueOf(stats == null ? 0 : stats.getReadTotalDays()))
                .setText(R.id.tv_correct_rate, (stats == null ? 0 : stats.getCorrectRate()) + "%");
    }
}
