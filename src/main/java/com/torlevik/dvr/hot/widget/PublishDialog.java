/*
 * Shows a full-screen dialog with photo and video choices and a cancel button, and reports a
 * choice to a ClickCallback by index. The constructor sets the layout and makes this dialog the
 * click listener for the root area and the three buttons. onClick then maps the view id to an
 * index, or dismisses the dialog.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.dvr.hot.R;

/**
 * 发布菜单：全屏半透明底，底部是“图片”“视频”两个选项和取消。
 * 选项回调 ClickCallback.clickItem：0 图片，1 视频；点空白处或取消关闭菜单。
 */
public class PublishDialog extends Dialog implements View.OnClickListener {

    /** 选项在 clickItem 里的序号 */
    private static final int ITEM_PHOTO = 0;
    private static final int ITEM_VIDEO = 1;

    private ClickCallback clickCallback;

    public PublishDialog(Activity context) {
        super(context, R.style.main_publishdialog_style);
        setContentView(R.layout.dialog_publish);
        // The root area and cancel both fall into onClick's else branch, which dismisses the
        // dialog.
        findViewById(R.id.mainPublish_dialog_rlMain).setOnClickListener(this);
        findViewById(R.id.publish_photo).setOnClickListener(this);
        findViewById(R.id.publish_video).setOnClickListener(this);
        findViewById(R.id.publish_cancel).setOnClickListener(this);
    }

    public void setOnClickCallbackListener(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 铺满整个屏幕
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Writing the attributes back is what applies the changed width and height to the window.
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.publish_photo) {
            if (clickCallback != null) {
                // Choosing an item does not dismiss the dialog here. With no callback set, tapping
                // a choice does nothing.
                clickCallback.clickItem(ITEM_PHOTO);
            }
        } else if (id == R.id.publish_video) {
            if (clickCallback != null) {
                clickCallback.clickItem(ITEM_VIDEO);
            }
        } else {
            dismiss();
        }
    }
}
