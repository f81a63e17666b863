/*
 * Binds suggested search words to rows and, on a tap, passes the row's word to
 * ListenerOnClick.searchWord; it works the same way as the history list but binds tv_title.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * description: 搜索推荐Adapter
 */
public class RecommendSearRecycleAdapter extends BaseRecyclerViewAdapter<String> {


    public RecommendSearRecycleAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        AppCompatTextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item);
        // Rebinding a recycled row replaces its click listener, so each tap reports the word
        // currently shown; with no listener set, the tap is ignored.
        tv_title.setOnClickListener((v) -> {
            if (ObjectUtils.isNotEmpty(mListenerOnClick)) {
                mListenerOnClick.searchWord(item);
            }
        });
    }
    private ListenerOnClick mListenerOnClick;

    public ListenerOnClick getListenerOnClick() {
        return mListenerOnClick;
    }

    public void setListenerOnClick(ListenerOnClick listenerOnClick) {
        mListenerOnClick = listenerOnClick;
    }

    public interface ListenerOnClick {
        void searchWord(String word);
    }

}
