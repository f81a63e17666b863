/*
 * Implements every callback of the essay-comment popup's click listener (delete, edit, share,
 * report, copy, feedback) with an empty body, so none of these actions does anything when routed
 * here.
 */
package com.bralario.read.module.student.view.main.impl;

import com.bralario.widget.pop.PopupEssayCommentWindow;

public class PopupEassayListenerImp implements PopupEssayCommentWindow.ListenerOnClick {

    /*** 删除 作文评语   */
    @Override
    public void deleteEssayComment() {

    }

    /*** 编辑 作文评语   */
    @Override
    public void editEssayComment() {

    }

    /*** 分享 作文评语   */
    @Override
    public void shareEssayComment() {

    }

    /*** 举报 作文评语   */
    @Override
    public void tipOffsEssayComment() {

    }

    /*** 复制 作文评语   */
    @Override
    public void copyEssayComment() {

    }

    /*** 反馈 作文评语   */
    @Override
    public void feedback() {

    }
}
