/*
 * Stand-in for the MagicIndicator library (not served by Maven Central): what a MagicIndicator
 * shows and passes the pager's page events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called when set on a MagicIndicator: builds the views. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
