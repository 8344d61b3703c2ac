/*
 * Hosts MainTabFragment in a Fragmentation SupportActivity, inside a container built in code and
 * given the id R.id.delegate_container. onCreate sets up the container first, then hides the
 * action bar and turns on an immersive status bar.
 */
package com.torlevik.dvr.hot.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ContentFrameLayout;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.MainTabFragment;

import me.yokeyword.fragmentation.SupportActivity;

import zuo.biao.library.util.statusbarutil.StatusBarUtil;

public class MainTabCouldActivity extends SupportActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MainTabCouldActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContainer(savedInstanceState);
        //隐藏actionbar,否则界面会占满actionbar的位置
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        //沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    private void initContainer(Bundle savedInstanceState) {
        ContentFrameLayout container = new ContentFrameLayout(this);
        // A fixed id lets the fragment manager find the container again when it restores
        // fragments.
        container.setId(R.id.delegate_container);
        setContentView(container);

        // On recreation the framework restores MainTabFragment itself, so a second load would
        // stack a duplicate root.
        if (savedInstanceState == null && findFragment(MainTabFragment.class) == null) {
            loadRootFragment(R.id.delegate_container, new MainTabFragment());
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
