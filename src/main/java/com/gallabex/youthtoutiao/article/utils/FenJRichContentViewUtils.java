/*
 * Prepares a FenJRichTextView to show an article body. It sets the font size from the reader
 * cache, renders the content together with its marker pens and opens the marker screen when a
 * marker is tapped. handlerPic splices image labels into the content text at each picture's offset
 * before rendering.
 */
package com.gallabex.youthtoutiao.article.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.entity.PictureItem;
import com.bralario.widget.ArticleDetailMarkerPen;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.article.BaseArticleDetailActivity;

import java.util.List;

public class FenJRichContentViewUtils {

    /**
     * 已读详文字图下显示组件
     */
    public FenJRichTextView mRichContentView;
    private Context mContext;

    public FenJRichContentViewUtils(Context context, FenJRichTextView richtextView){
        this.mContext = context ;
        this.mRichContentView = richtextView ;
        // Sizes below 16 other than 15 become 17, while 15 and anything at or above 16 are kept.
        // For example, 14 → 17, 15 → 15, 18 → 18.
        float fontSize  = FJReaderCache.getPrefEyeSize();
        richtextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize<16.0f&&fontSize!=15.0f?17.0f:fontSize);
    }

    public void setRichContent(String content, List<ArticleDetailMarkerPen> listMarkPen){
        mRichContentView.setRichContent(content,listMarkPen);
        // Text taps and image taps are ignored. Only marker taps do anything.
        mRichContentView.setRichContentClickListener(new FenJRichTextView.OnRichContentClickListener() {
            @Override
            public void onTextClick(List<String> listText, int index) {
            }

            @Override
            public void onTextClickMark(List<ArticleDetailMarkerPen> listMarkPen, int index) {
                Bundle bundle = new Bundle();
                // The tapped marker is passed under "Article_Detail_Mark" with request code 1000.
                // mContext must be a BaseArticleDetailActivity, or the cast throws
                // ClassCastException.
                bundle.putSerializable("Article_Detail_Mark", listMarkPen.get(index));
                ((BaseArticleDetailActivity) mContext).launchActivity("/app/article/detail/createMarkerActivity", bundle, 1000, null);
            }

            @Override
            public void onImageClick(List<String> listImage, int index) {
            }
        });

    }


    /**
     * Edits content in place. Each offset counts characters in label-free text, so it is shifted
     * by the total length of the labels already inserted. With 10-character labels at offsets 5
     * and 20, they go in at 5 and 30. This holds only when items come in ascending offset order,
     * and an offset past the end appends the label.
     */
    public void handlerPic(List<PictureItem> itemList, StringBuilder content) {
        StringBuilder imageLabel = new StringBuilder();
        if (ObjectUtils.isNotEmpty(itemList)) {
            int size = itemList.size();
            for (int i = 0; i < size; i++) {
                PictureItem itemImg = itemList.get(i);
                String strImgInfo = mRichContentView.getImgLabel(itemImg.getUrl());

                int position = itemImg.getOffset() + imageLabel.length();

                if(position > content.length()){
                    content.append(strImgInfo);
                }else {
                    content.insert(position, strImgInfo);
                }
                imageLabel.append(strImgInfo);
            }
        }
    }

    /**
     * After this, setRichContent and handlerPic would throw, because mRichContentView is null.
     */
    public void clearRichContentView() {
        if (ObjectUtils.isNotEmpty(mRichContentView)){
            mRichContentView.onDestroy();
            mRichContentView = null ;
        }
    }
}
