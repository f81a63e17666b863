// Stand-in for SmartRefreshLayout 1.x (not served): the mark of a header view.
package com.scwang.smartrefresh.layout.api;

/**
 * A child view of SmartRefreshLayout that implements this is its header: it sits above the
 * content, is pulled into sight by a downward drag and stays shown while refreshing.
 */
public interface RefreshHeader {

    /**
     * A refresh has started (drag released past the header, or autoRefresh).
     */
    void onStartRefresh();

    /**
     * The refresh has ended (finishRefresh); the header is being hidden again.
     */
    void onFinishRefresh();
}
