/*
 * Activity whose bottom tabs each switch a fragment in one container. initView looks up the click
 * views and the grid of selection views by id, initData shows the tab at currentPosition, and
 * initEvent makes each click view call selectFragment. selectFragment creates a tab's fragment on
 * first use and tags it "tab"+position, so fragments the FragmentManager restores are found again
 * instead of being added twice. It then hides the other fragments, shows the chosen one, marks the
 * selection views and calls selectTab. The init methods must run in order, because initEvent uses
 * the array that initView builds.
 */
package zuo.biao.library.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**底部有Tab的Activity，点击Tab切换对应的Fragment
 * @must 子类在initView、initData、initEvent中调用super的同名方法
 */
public abstract class BaseBottomTabActivity extends BaseActivity {

    /**当前选中的Tab位置
     */
    protected int currentPosition = 0;

    /**
     * Index i is tab position i. The click ids and getFragment positions must line up with it.
     */
    private View[] vTabClickViews;
    /**
     * Rows are kinds of view and columns are tab positions, following getTabSelectIds.
     */
    private View[][] vTabSelectViews;
    /**
     * Its length comes from the click ids. An entry stays null until its tab is first selected or
     * found by tag.
     */
    private Fragment[] fragments;

    /**点击切换Fragment的Tab的id数组
     */
    protected abstract int[] getTabClickIds();

    /**Tab选中时改变状态的View的id数组，每行一种View(如第0行ImageView，第1行TextView)，每列一个Tab
     */
    protected abstract int[][] getTabSelectIds();

    /**放Fragment的容器的id
     */
    public abstract int getFragmentContainerResId();

    /**对应位置Tab的Fragment，第一次选中该Tab时调用
     */
    protected abstract Fragment getFragment(int position);

    /**Tab切换后调用
     */
    protected abstract void selectTab(int position);

    @Override
    public void initView() {
        super.initView();
        int[] clickIds = getTabClickIds();
        vTabClickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            vTabClickViews[i] = findViewById(clickIds[i]);
        }
        int[][] selectIds = getTabSelectIds();
        // Rows may have different lengths, and a row shorter than the tab count simply has no view
        // to mark for the missing tabs.
        vTabSelectViews = new View[selectIds.length][];
        for (int i = 0; i < selectIds.length; i++) {
            vTabSelectViews[i] = new View[selectIds[i].length];
            for (int j = 0; j < selectIds[i].length; j++) {
                vTabSelectViews[i][j] = findViewById(selectIds[i][j]);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // On first start currentPosition is 0, so the first tab is shown unless a subclass changed
        // the field earlier.
        selectFragment(currentPosition);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // This needs vTabClickViews from initView, so super.initView must have run first.
        for (int i = 0; i < vTabClickViews.length; i++) {
            // A final copy of i is captured, so each listener selects its own position.
            final int position = i;
            vTabClickViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFragment(position);
                }
            });
        }
    }

    /**选中position位置的Tab并显示它的Fragment，隐藏其它Fragment
     */
    public void selectFragment(int position) {
        if (fragments == null) {
            // position must be smaller than this length, or the array access below throws.
            fragments = new Fragment[getTabClickIds().length];
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragments[position] == null) {
            //界面恢复时FragmentManager已恢复了之前添加的Fragment
            String tag = "tab" + position;
            // After the activity is recreated, the FragmentManager has already restored the
            // earlier fragments. Finding them by tag avoids adding a second copy on top.
            fragments[position] = fragmentManager.findFragmentByTag(tag);
            if (fragments[position] == null) {
                fragments[position] = getFragment(position);
                transaction.add(getFragmentContainerResId(), fragments[position], tag);
            }
        }
        for (int i = 0; i < fragments.length; i++) {
            // Restored fragments of other tabs are looked up too, so they get hidden. Otherwise a
            // restored tab could stay visible over the selected one.
            if (i != position && fragments[i] == null) {
                fragments[i] = fragmentManager.findFragmentByTag("tab" + i);
            }
            if (i != position && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.show(fragments[position]);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but such a change can
        // be lost when state is restored.
        transaction.commitAllowingStateLoss();

        currentPosition = position;
        if (vTabSelectViews != null) {
            for (View[] views : vTabSelectViews) {
                for (int j = 0; j < views.length; j++) {
                    if (views[j] != null) {
                        // Column j matches tab j. Selecting position 1 marks column 1 of every row
                        // as selected and clears all the other columns.
                        views[j].setSelected(j == position);
                    }
                }
            }
        }
        selectTab(position);
    }
}
