/*
 * A cut-off location screen that takes all its behavior from LocationBaseActivity and supplies
 * only its location type.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

/**断网点
 */
public class CutOffLocationActivity extends LocationBaseActivity {
    private static final String TAG = "CutOffLocationActivity";
    public static Intent createIntent(Context context) {
        return new Intent(context, CutOffLocationActivity.class);
    }
    @Override
    public Activity getActivity() {
        return this;
    }
    private AsyncHttpClientUtils clientUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Gives LocationBaseActivity location type 0 for this screen.
     */
    @Override
    int getLocationType() {
        return 0;
    }
}
