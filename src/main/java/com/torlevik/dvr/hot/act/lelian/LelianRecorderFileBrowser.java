/*
 * Hosts the recorder file browser inside an activity with the action bar hidden and a red-tinted
 * status bar. The browser is a LelianMainDirFragment placed in fl_container. The activity listens
 * for EventBusModel actions from registration in onCreate until onDestroy. A finish action closes
 * it. The emergency-video and delay-video actions show one shared VideoDialog, whose confirm
 * button also closes the activity.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainDirFragment;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

import zuo.biao.library.manager.SystemBarTintManager;

/**
 * 乐连行车记录仪文件浏览器
 */
public class LelianRecorderFileBrowser extends SupportActivity {
    /**
     * Builds the explicit Intent callers use to open this activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LelianRecorderFileBrowser.class);
    }

    protected Window win;
    protected SystemBarTintManager tintManager;

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, which pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.cqrecoder_filebrowser);

        // From here until onDestroy, onEventMainThread receives the posted actions.
        EventBus.getDefault().register(this);
        win = this.getWindow();
        // The translucent status flag exists from KitKat on. Older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 设置颜色
        tintManager = new SystemBarTintManager(this);
        // The tint is drawn behind the translucent status bar set above.
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.red_interest);

        // On recreation the restored fragment is found, so no second root fragment is stacked on
        // top.
        if (findFragment(LelianMainDirFragment.class) == null) {
            loadRootFragment(R.id.fl_container, new LelianMainDirFragment());
        }

        // The top-bar return text goes through the same path as the system back key.
        TextView return_tv=(TextView) this.findViewById(R.id.img_topbar_return);
        return_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

    }


    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Both video actions share this single dialog. Once created, only its item text changes, and
     * its confirm button always calls finish.
     */
    VideoDialog mDialog;

    public void onEventMainThread(EventBusModel m) {
        String action = m.getEventBusAction();
        // Each action is checked independently, but they are distinct strings, so at most one
        // branch runs per event.
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();
        }
        if ("KEY_EVENT_ACTION_EMERGVIDEO".equals(action)) {
            if(mDialog!=null){
                // Reuse keeps the listener set at creation and only swaps the text to the
                // emergency message.
                mDialog.setmBtnItem1(getBaseContext().getResources().getString(R.string.emergVideo_record_device));
                mDialog.show();
            }else{
                // The dialog is built on the activity, so it has a window to attach to.
                mDialog = VideoDialog.createDialog(this)
                        .setItem1Text(getBaseContext().getResources().getString(R.string.emergVideo_record_device))
                        .setOnSureListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                mDialog.show();
            }
        }
        if ("KEY_EVENT_ACTION_DELAYVIDEO".equals(action)) {
            if(mDialog!=null){
                // Same reuse as the emergency case, with the delay-video text.
                mDialog.setmBtnItem1(getBaseContext().getResources().getString(R.string.delayVideo_record_device));
                mDialog.show();
            }else{
                mDialog = VideoDialog.createDialog(this)
                        .setItem1Text(getBaseContext().getResources().getString(R.string.delayVideo_record_device))
                        .setOnSureListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                mDialog.show();

            }
        }
    }
}
