/*
 * Answer option whose index, text and correctness are read-only. Only chosen has a setter, so the
 * user's selection is marked on the option object itself.
 */
package com.bralario.reader.model.entity.req.articlebean;

import java.io.Serializable;

/**
 * 问题的选项。chosen 为用户是否选中。
 */
public class OptionItem implements Serializable {

    private static final long serialVersionUID = -1207585238160493526L;

    private int index;//选项序号，对应 ConstantConfig.OPTIONS
    private String optionTitle;//选项内容
    private boolean correct;//是否正确答案
    /**
     * False until setChosen is called.
     */
    private boolean chosen;//是否被选中

    public int getIndex() {
        return index;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
