// Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout as its listeners receive it.
package com.scwang.smartrefresh.layout.api;

/**
 * What the refresh and load-more listeners are handed; SmartRefreshLayout passes itself.
 */
public interface RefreshLayout {
}
