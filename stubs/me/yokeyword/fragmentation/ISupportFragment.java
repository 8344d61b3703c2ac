/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by Maven Central): a
 * fragment that SupportActivity.loadRootFragment and SupportFragmentDelegate.start can show.
 * Implementations are support Fragments.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();

    /** The fragment has become visible to the user. */
    void onSupportVisible();

    /** The fragment is no longer visible to the user. */
    void onSupportInvisible();
}
