/*
 * Converts marker ranges between text with image labels and text without them, counting each image
 * as one character. The first method maps a selection made in the image-bearing content back to
 * label-free positions. The second shifts stored markers forward to their positions in the
 * image-bearing content.
 */
package com.gallabex.youthtoutiao.article.utils;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.model.entity.PictureItem;
import com.bralario.widget.ArticleDetailMarkerPen;

import java.util.List;

public class MarkPen {
    /**
     * 处理选中映射到content中叠加的图片标签
     */
    public int[]  recountMarkerPenStartEndPosition(List<PictureItem> listImagePic, int startPosition, int endPosition) {
        int[] position = new int[2] ;
        if (ObjectUtils.isNotEmpty(listImagePic)){
            int size = listImagePic.size() ;
            for (int i = 0 ; i < size ;i++){
                PictureItem item = listImagePic.get(i) ;
                int  offset = item.getOffset() ;
                // An image at or before the current start shifts both ends back by one, and an
                // image inside the range shortens only the end. The check uses the already
                // adjusted start. Example: images at 2 and 6 with a selection of 4..9 → 3..8 after
                // the first image, then 3..7.
                if (startPosition >= offset){
                    startPosition--;
                    endPosition--;
                }else if (startPosition <= offset && endPosition > offset){
                    endPosition--;
                }
            }
        }
        position[0] = startPosition ;
        position[1] = endPosition ;
        return position;
    }

    /**
     * 重新计算mark在图片标签叠加情况下的开始结束位置
     */
    public void recountMarkerPenStartEndPosition(List<PictureItem> listImagePic, List<ArticleDetailMarkerPen> listMarkPen) {
        // listMarkPen is not null-checked. With no images, markers are left unchanged.
        if (ObjectUtils.isNotEmpty(listImagePic)){
            int size = listImagePic.size() ;
            for (ArticleDetailMarkerPen marker : listMarkPen) {
                int originalStart = marker.getMarkStartPosition();
                int originalEnd = marker.getMarkEndPosition();
                int markStartPosition = originalStart;
                int markEndPosition = originalEnd;
                for (int i = 0 ; i < size ;i++){
                    PictureItem item = listImagePic.get(i) ;
                    int  offset = item.getOffset() ;
                    // The comparisons use the original positions, so each image sees the unshifted
                    // range. Example: a marker at 4..9 with images at 2 and 6 → 5..10, then 5..11.
                    if (originalStart >= offset){
                        markStartPosition++;
                        markEndPosition++;
                    }else if (originalStart <= offset && originalEnd > offset){
                        markEndPosition++;
                    }
                }
                // The markers are updated in place, so running this twice on the same list shifts
                // them twice.
                marker.setMarkStartPosition(markStartPosition);
                marker.setMarkEndPosition(markEndPosition);
            }
        }
    }
}
