/*
 * Read-only question with its options, filled by deserialisation. The getter returns the held list
 * itself, so changes to that list, or to an option's chosen flag, show up in this question.
 */
package com.bralario.reader.model.entity.req.articlebean;

import java.io.Serializable;
import java.util.List;

/**
 * 梯度下的问题。Serializable because it is held by LevelItem.
 */
public class QuestionItem implements Serializable {

    private static final long serialVersionUID = 3390127468823516077L;

    private int questionId;//题目id
    private String questionTitle;//题目
    /**
     * Null if the data never filled it.
     */
    private List<OptionItem> optionItems;//选项列表

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public List<OptionItem> getOptionItems() {
        return optionItems;
    }
}
