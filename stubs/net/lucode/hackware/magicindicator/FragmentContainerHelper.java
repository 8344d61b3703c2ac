/*
 * Stand-in for the MagicIndicator library (not served by Maven Central): drives MagicIndicators
 * without a ViewPager, for screens that switch fragments themselves.
 */
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private int mLastSelectedIndex;

    public FragmentContainerHelper() {
    }

    /** An indicator attached late still shows the index selected before. */
    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
        magicIndicator.onPageSelected(mLastSelectedIndex);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /** The selection jumps to the index; smooth only asks for an animation, which is left out here. */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        mLastSelectedIndex = selectedIndex;
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageSelected(selectedIndex);
        }
    }
}
