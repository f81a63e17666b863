// Stand-in for MagicIndicator (not served): a title view of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Implemented by views (normally TextViews) that CommonNavigator lays out as tab titles.
 */
public interface IPagerTitleView {

    /**
     * The page of this title has been selected.
     */
    void onSelected(int index, int totalCount);

    /**
     * Another page has been selected.
     */
    void onDeselected(int index, int totalCount);

    /**
     * While the pager moves away from this title's page; leavePercent goes from 0 (still fully on
     * it) to 1 (fully away).
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * While the pager moves onto this title's page; enterPercent goes from 0 (still away) to 1
     * (fully on it).
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
