// Stand-in for MagicIndicator (not served): the view that CommonNavigator draws under its titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Implemented by views that mark the selected title. They are laid out over the whole title row,
 * so the title bounds they receive are in their own coordinates.
 */
public interface IPagerIndicator {

    /**
     * The pager shows page position, moved on towards the next page by positionOffset (0..1).
     */
    void onPageScrolled(int position, float positionOffset);

    /**
     * The bounds of each title, by index, after the titles have been laid out.
     */
    void onPositionDataProvide(List<Rect> titlePositions);
}
