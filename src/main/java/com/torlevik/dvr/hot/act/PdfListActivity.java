/*
 * Opens a manual's PDF address with the display logic inherited unchanged from PdfWebActivity.
 */
package com.torlevik.dvr.hot.act;

import android.content.Context;
import android.content.Intent;

import com.torlevik.dvr.hot.act.couldact.PdfWebActivity;

/**
 * 电子说明书：说明书网址的PDF，显示同PdfWebActivity
 */
public class PdfListActivity extends PdfWebActivity {

    public static Intent createIntent(Context context, String title, String url) {
        // The parent builds the intent so the title and URL extras are set the same way, and
        // setClass only changes the target class.
        return PdfWebActivity.createIntent(context, title, url).setClass(context, PdfListActivity.class);
    }
}
