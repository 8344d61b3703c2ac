/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): a support
 * Fragment told when it becomes visible to the user and when it stops being so. It is visible
 * while resumed, not hidden and, inside another SupportFragment, while that one is visible.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    private boolean mSupportVisible;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible(shouldBeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchSupportVisible(shouldBeVisible());
    }

    /**
     * setUserVisibleHint, which a FragmentPagerAdapter sets, plays no part here, unlike
     * Fragmentation, whose visibility also follows that hint.
     */
    private boolean shouldBeVisible() {
        Fragment parent = getParentFragment();
        return isResumed() && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
    }

    /** A change reaches the child fragments too, since their visibility follows this one's. */
    private void dispatchSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment supportChild = (SupportFragment) child;
                supportChild.dispatchSupportVisible(supportChild.shouldBeVisible());
            }
        }
    }
}
