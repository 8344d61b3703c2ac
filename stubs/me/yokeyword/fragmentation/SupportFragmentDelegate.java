/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): stacks
 * fragments in the container of the fragment it belongs to, through the support FragmentManager.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragmentDelegate {
    private final Fragment mFragment;

    SupportFragmentDelegate(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Shows toFragment in this fragment's container and hides this one; pop() or back returns.
     * Found again by SupportActivity.findFragment(its class).
     */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        // The switch has no transition animation in this stub, whereas Fragmentation animates
        // start() by default.
        mFragment.getFragmentManager().beginTransaction()
                .add(mFragment.getId(), to, tag)
                .hide(mFragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Undoes the last start() in this fragment's FragmentManager. */
    public void pop() {
        mFragment.getFragmentManager().popBackStack();
    }
}
