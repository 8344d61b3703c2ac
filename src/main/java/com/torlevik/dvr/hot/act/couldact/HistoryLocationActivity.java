/*
 * Location screen whose behaviour lives in LocationBaseActivity; it only supplies location type 1
 * and itself as the activity.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

public class HistoryLocationActivity extends LocationBaseActivity {
    private AsyncHttpClientUtils clientUtils;

    private static final String TAG = "HistoryLocationActivity";

    public static Intent createIntent(Context context) {

        return new Intent(context, HistoryLocationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    int getLocationType() {
        // Fixed type this subclass reports through the base class's getLocationType hook.
        return 1;
    }
}
