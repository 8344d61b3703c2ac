/*
 * Full-screen file browser for the recorder in playback mode. It hides the action bar, tints the
 * status bar, and loads the root fragment only when none was restored. EventBus events drive its
 * life: the finish action closes it, and the emergency or delayed video actions show a blocking
 * dialog whose confirm button also closes it. Subclasses swap the root fragment and the finish
 * action through the three protected hooks.
 */
package com.torlevik.dvr.hot.act;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;

import com.dravirel.library.eventbus.EventBus;
import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.widget.VideoDialog;

import me.yokeyword.fragmentation.SupportActivity;

import zuo.biao.library.manager.SystemBarTintManager;

/**
 * 记录仪(回放模式)文件浏览：根页面为MainDirFragment的分类标签，和XhRecorderFileBrowser同一结构。
 * 与记录仪断开时关闭；记录仪禁止回放(紧急录像/缩时录像中)时提示，确定后关闭。
 */
public class RecorderFileBrowser extends SupportActivity {

    /**
     * One dialog is reused for both forbid notices: it is built on first need, and after that only
     * its text changes.
     */
    private VideoDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        setContentView(R.layout.cqrecoder_filebrowser);
        // Registering here pairs with unregistering in onDestroy, so events reach this screen for
        // its whole life, even while paused.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= 19) {//透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // With the translucent status bar the tint fills the area behind it. On older versions the
        // tint calls run without the translucent flag.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red_interest);

        // 重建后根页面已被恢复，不再加载
        if (findFragment(getRootFragmentClass()) == null) {
            // The class checked in findFragment must be the class that createRootFragment returns.
            // Otherwise, after recreation, a second root would be stacked on top of the restored
            // one.
            loadRootFragment(R.id.fl_container, createRootFragment());
        }
        findViewById(R.id.img_topbar_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-bar back button goes through the fragment back stack first, the same
                // path as the system Back key.
                onBackPressedSupport();
            }
        });
    }

    /**
     * Subclass hook. It must stay in step with createRootFragment.
     */
    protected Class<? extends LatteDelegate> getRootFragmentClass() {
        return MainDirFragment.class;
    }

    protected LatteDelegate createRootFragment() {
        return new MainDirFragment();
    }

    /**
     * 与记录仪断开时发出的事件
     */
    protected String getFinishAction() {
        // Subclasses return a different action string so they close on their own device's
        // disconnect event.
        return "KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY";
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Actions are compared by their exact strings. An unknown action, or a null action, does
     * nothing.
     */
    public void onEventMainThread(EventBusModel model) {
        String action = model.getEventBusAction();
        if (getFinishAction().equals(action)) {
            finish();
        } else if ("KEY_EVENT_ACTION_EMERGVIDEO".equals(action)) {
            showForbidDialog(R.string.emergVideo_record_device);
        } else if ("KEY_EVENT_ACTION_DELAYVIDEO".equals(action)) {
            showForbidDialog(R.string.delayVideo_record_device);
        }
    }

    private void showForbidDialog(int textResId) {
        String text = getResources().getString(textResId);
        if (mDialog == null) {
            // The sure button closes the whole browser, not only the dialog, because playback is
            // forbidden while the recorder is in that mode.
            mDialog = VideoDialog.createDialog(this)
                    .setItem1Text(text)
                    .setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            // If the dialog already exists, only the text is replaced, so the listener set on
            // first creation stays.
            mDialog.setmBtnItem1(text);
        }
        mDialog.show();
    }
}
