/*
 * Reads the option list of a QuestionItem to report the user's pick. It gives the letter of the
 * first chosen option, a green or red badge drawable, and whether any option is chosen at all.
 */
package com.bralario.reader.util;

import com.bralario.reader.R;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.entity.req.articlebean.OptionItem;
import com.bralario.reader.model.entity.req.articlebean.QuestionItem;

/**
 * 答题卡选项相关的工具方法
 *
 */

public class QuestionUtils {

    //获取用户选中的选项A--D
    public static String getChosenOption(QuestionItem questionItem) {
        for (int i = 0, count = questionItem.getOptionItems().size(); i < count; i++) {
            if (questionItem.getOptionItems().get(i).isChosen()) {
                // The option's index selects its letter from ConstantConfig.OPTIONS, so the list
                // must not be longer than that array; with nothing chosen the result is the empty
                // string.
                return ConstantConfig.OPTIONS[i];
            }
        }
        return "";
    }

    //根据用户的选择情况 给出 对或者错的图片
    public static int getTabRes(QuestionItem questionItem) {
        // Green only if some chosen option is also correct; red otherwise, including when no
        // option is chosen.
        for (int i = 0, count = questionItem.getOptionItems().size(); i < count; i++) {
            OptionItem item = questionItem.getOptionItems().get(i);
            if (item.isChosen() && item.isCorrect()) {
                //对
                return R.drawable.bg_green_oval;
            }
        }
        //错
        return R.drawable.bg_red_oval_25;
    }

    /***
     * 测试用户是否已经完成答题
     */
    public static boolean isFinished(QuestionItem item) {
        for (int i = 0, count = item.getOptionItems().size(); i < count; i++) {
            if (item.getOptionItems().get(i).isChosen()) {
                return true;
            }
        }
        return false;
    }

}
