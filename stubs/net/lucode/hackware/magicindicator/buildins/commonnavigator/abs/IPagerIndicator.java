/*
 * Stand-in for the MagicIndicator library (not served by Maven Central): the mark a
 * CommonNavigator draws over its titles to show the current page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

/**
 * The library's indicator gets title bounds through onPositionDataProvide rather than a container.
 */
public interface IPagerIndicator {

    /** The container whose child i is the title of page i, so the mark can follow its bounds. */
    void setTitleContainer(LinearLayout titleContainer);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
