/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): an
 * AppCompatActivity holding a stack of fragments in its support FragmentManager. Back pops the
 * fragment started last and finishes the activity when only the root is left.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Adds the bottom fragment of the stack to the container; findFragment(its class) finds it. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, to, to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The fragment of this class loaded or started here, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }
}
