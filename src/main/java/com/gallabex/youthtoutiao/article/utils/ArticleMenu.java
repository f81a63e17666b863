/*
 * Attaches a SelectableTextHelper to a TextView, built with selection and handle colours, 20 dp
 * cursor handles and the given id. It routes the helper's selection events: copy shows a toast
 * here, while mark, machine-read and double-click are forwarded to the caller's CallBack, and
 * dictionary selection is ignored.
 */
package com.gallabex.youthtoutiao.article.utils;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.marker.OnSelectListener;
import com.gallabex.youthtoutiao.article.marker.SelectableTextHelper;

public class ArticleMenu {

    /**
     * Public so callers can use the helper directly. It is replaced by each call to
     * initMarkMenuView.
     */
    public SelectableTextHelper mSelectableTextHelper;

    public ArticleMenu(int id, final Context context, TextView textView, CallBack callBack){
        initMarkMenuView(id,context,textView,callBack);
    }

    /**
     * Calling this again builds a new helper and listener. The previous helper is only dropped
     * from the field.
     */
    public  void initMarkMenuView(int id, final Context context, TextView textView,CallBack callBack) {
        mSelectableTextHelper = new SelectableTextHelper.Builder(textView)
                .setSelectedColor(context.getResources().getColor(R.color.selected_blue ))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(context.getResources().getColor(R.color.cursor_handle_color))
                .build(id);
        mSelectableTextHelper.setSelectListener(new OnSelectListener() {
            // Copy is handled entirely here and never reaches callBack.
            public void onTextCopySelected(CharSequence text) {
                ToastUtils.showLong(context.getString(R.string.copy_success));
            }

            @Override
            public void onTextMarkSelected(int markStartPosition, int markEndPosition, CharSequence text) {
                // A null callBack makes these events no-ops, so passing null is allowed.
                if (ObjectUtils.isNotEmpty(callBack)){
                    callBack.onTextMarkSelected(markStartPosition,markEndPosition,text);
                }
            }

            public void onTextMachineReadSelected(CharSequence text) {
                if (ObjectUtils.isNotEmpty(callBack)){
                    callBack.onTextMachineReadSelected(text);
                }
            }

            public void onTextDictionarySelected(CharSequence text) {

            }

            @Override
            public void onDoubleClick() {
                if (ObjectUtils.isNotEmpty(callBack)){
                    callBack.onDoubleClick();
                }
            }
        });
    }


    /**
     * Receives the selection events that ArticleMenu does not handle itself. The start and end are
     * passed through from the helper unchanged.
     */
    public interface CallBack{
        void onTextMarkSelected(int start, int end, CharSequence text) ;
        void onTextMachineReadSelected(CharSequence text) ;
        void onDoubleClick() ;
    }
}
