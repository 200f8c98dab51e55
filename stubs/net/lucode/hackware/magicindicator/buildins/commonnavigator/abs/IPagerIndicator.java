/*
 * Stand-in for MagicIndicator's IPagerIndicator (not served by any registry here): a view drawn
 * under the titles that follows the pager. Positions are the title views' bounds in the title row.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * MagicIndicator passes a list of PositionData here, not Rect.
     */
    void onPositionDataProvide(List<Rect> dataList);
}
