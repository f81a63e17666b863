package com.gallabex.youthtoutiao.article.impl;

import android.util.SparseIntArray;

import com.bralario.reader.model.entity.req.articlebean.LevelItem;

import java.util.HashMap;

/**
 * 答题面板的回调，由文章详情界面实现
 */
public interface LevelQuestionsListener {

    /**
     * 关闭答题面板
     */
    void onLevelCancel();

    /**
     * 提交答案
     *
     * @param level     答题的难度级别
     * @param answerIds 题目 id → 所选选项的序号，提交给服务器
     * @param answers   题目在列表中的位置 → 所选选项在列表中的位置
     */
    void onLevelSubmitAnswer(LevelItem level, HashMap<String, String> answerIds, SparseIntArray answers);
}
