/*
 * Untitled dialog that shows one image resource and closes on a tap on its root layout or outside
 * the window. The one-argument constructor passes a default drawable.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torlevik.dvr.hot.R;

/**
 * 显示一张二维码图片供扫描（默认是公众号二维码），点任意处关闭。
 */
public class ScanFrameDialog extends Dialog {

    public ScanFrameDialog(Activity context) {
        this(context, R.drawable.scan_frame_weixin);
    }

    /** imageRes：要显示的二维码图片 */
    public ScanFrameDialog(Activity context, int imageRes) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scan_frame);
        ((ImageView) findViewById(R.id.iv_scan_frame)).setImageResource(imageRes);
        setCanceledOnTouchOutside(true);
        // Clicks anywhere on the root layout dismiss the dialog, on top of the outside touches
        // enabled above.
        findViewById(R.id.ll_scan_frame_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
