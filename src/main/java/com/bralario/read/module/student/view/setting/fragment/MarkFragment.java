/*
 * Supplies the mark-pen hooks for NoteListFragment, which does the paging, grouping and list
 * rebuilding. Pages come from getMarkPenList, each group is keyed by its time string, and its
 * notes come from summaryMarkListVOS. The base class then turns those into one header section per
 * day followed by one row section per note. Tapping a note row opens the article detail screen.
 */
package com.bralario.read.module.student.view.setting.fragment;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.MarkListItem;
import com.bralario.read.module.student.model.entity.NoteMarkSection;
import com.bralario.read.module.student.model.entity.rsp.NoteMarkData;
import com.bralario.read.module.student.view.setting.adapter.MarkListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * 阅读笔记·马克笔：按日期分组列出我标记过的文章，点一行打开文章。
 */
@Route(path = "/student/mine/read/notes/mark")
public class MarkFragment extends NoteListFragment<NoteMarkData, MarkListItem, NoteMarkSection> {

    @Override
    public void initListeners() {
        // Keep the base listeners, or pull-to-refresh and load-more would stop working.
        super.initListeners();
        mListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Position indexes the same section list that the base fragment rebuilds, so headers
            // and rows share one index space.
            NoteMarkSection section = mListAdapter.getData().get(position);
            // Header sections are built with only a day string and carry no note, so only note
            // rows can open an article.
            if (!section.isHeader) {
                Bundle bundle = new Bundle();
                // The row's note supplies the summary id, passed under the detail screen's article
                // key.
                bundle.putInt("Article_Id", section.t.getSummaryId());
                launchActivity("/app/article/detail", bundle);
            }
        });
    }

    @Override
    protected BaseQuickAdapter<NoteMarkSection, BaseViewHolder> createAdapter(List<NoteMarkSection> sections) {
        // The adapter receives the fragment's own section list, so later rebuilds show after
        // notifyDataSetChanged.
        return new MarkListAdapter(R.layout.layout_note_mark_item, R.layout.layout_essay_list, sections);
    }

    @Override
    protected Observable<Response<List<NoteMarkData>>> requestPage(int page, int size) {
        return StudentApi.getService().getMarkPenList(page, size);
    }

    @Override
    protected String dayOf(NoteMarkData data) {
        return data.time;
    }

    @Override
    protected List<MarkListItem> itemsOf(NoteMarkData data) {
        return data.summaryMarkListVOS;
    }

    @Override
    protected NoteMarkSection header(String day) {
        return new NoteMarkSection(true, day);
    }

    @Override
    protected NoteMarkSection row(MarkListItem item) {
        return new NoteMarkSection(item);
    }

    @Override
    protected int emptyTipsRes() {
        return R.string.note_empty_mark;
    }
}
