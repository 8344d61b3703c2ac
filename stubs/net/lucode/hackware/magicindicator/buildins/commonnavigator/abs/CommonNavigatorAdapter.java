/*
 * Stand-in for the MagicIndicator library (not served by Maven Central): supplies a
 * CommonNavigator with its titles and its indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Unlike the library's adapter, this one has no data-set observers, notifyDataSetChanged or title
 * weights.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
