package com.gallabex.youthtoutiao.marker;

import android.support.v4.app.Fragment;

/**
 * 文章内的批注面板。文章详情界面实现其 Listener。
 */
public class MarkerFragment extends Fragment {

    /**
     * 批注面板的回调
     */
    public interface Listener {
    }
}
