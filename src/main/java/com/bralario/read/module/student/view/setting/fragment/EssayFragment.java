/*
 * Fills the note list base class with essays. It supplies the essay page request, how each server
 * item splits into a day and its essays, and how those become header and row sections for
 * EssayListAdapter. Tapping the three-dot area asks whether to delete an essay; any other child
 * tap opens the essay's article. A confirmed delete calls the delete API and, on success, reloads
 * the list through the base class.
 */
package com.bralario.read.module.student.view.setting.fragment;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.NoteEssayItem;
import com.bralario.read.module.student.model.entity.NoteEssaySection;
import com.bralario.read.module.student.model.entity.rsp.NoteEssayData;
import com.bralario.read.module.student.view.setting.adapter.EssayListAdapter;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.widget.dialog.TipMessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * 阅读笔记·随笔：按日期分组列出我写的随笔；点文章或马克笔原文打开文章，点“···”可以删除这条随笔。
 */
@Route(path = "/student/mine/read/notes/essay")
public class EssayFragment extends NoteListFragment<NoteEssayData, NoteEssayItem, NoteEssaySection> {

    @Override
    public void initListeners() {
        super.initListeners();
        mListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes sections with headers included, so it maps straight into getData.
            NoteEssayItem item = mListAdapter.getData().get(position).t;
            if (view.getId() == R.id.ll_three_dot_rl) {
                showDeleteEssay(item);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("Article_Id", item.getSummaryId());
                launchActivity("/app/article/detail", bundle);
            }
        });
    }

    @Override
    protected BaseQuickAdapter<NoteEssaySection, BaseViewHolder> createAdapter(List<NoteEssaySection> sections) {
        return new EssayListAdapter(R.layout.layout_note_essay_item, R.layout.layout_essay_list, sections);
    }

    @Override
    protected Observable<Response<List<NoteEssayData>>> requestPage(int page, int size) {
        // The base class passes the page and size; the request is returned without subscribing to
        // it.
        return StudentApi.getService().getMineNoteCommentList(page, size);
    }

    @Override
    protected String dayOf(NoteEssayData data) {
        // timeAxis is the day used for the header, and essayList gives that day's rows.
        return data.timeAxis;
    }

    @Override
    protected List<NoteEssayItem> itemsOf(NoteEssayData data) {
        return data.essayList;
    }

    @Override
    protected NoteEssaySection header(String day) {
        // true marks a header section carrying the day text.
        return new NoteEssaySection(true, day);
    }

    @Override
    protected NoteEssaySection row(NoteEssayItem item) {
        return new NoteEssaySection(item);
    }

    @Override
    protected int emptyTipsRes() {
        return R.string.note_empty_essay;
    }

    private void showDeleteEssay(NoteEssayItem item) {
        // Only the positive button acts; the negative callback does nothing here.
        new TipMessageDialog.Builder(getContext())
                .setTitle(getString(R.string.note_delete_essay_title))
                .setMessage(getString(R.string.note_delete_essay_message))
                .setButtonTextAndListener("删除", "取消", new TipMessageDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveBtnClick() {
                        deleteEssay(item);
                    }

                    @Override
                    public void onNegativeBtnClick() {
                    }
                })
                .createTipPopToShow(true);
    }

    private void deleteEssay(NoteEssayItem item) {
        // Success reloads the whole list rather than removing one row. An error shows its message
        // in the tip view when one exists.
        addDisposable(CommonApi.getService().deleteEssay(item.getEssayId())
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(this::reload), new RxException<>(e -> handlerResult(() -> {
                    if (mReadNoteTipView != null) {
                        mReadNoteTipView.show(e.getMessage());
                    }
                }))));
    }
}
