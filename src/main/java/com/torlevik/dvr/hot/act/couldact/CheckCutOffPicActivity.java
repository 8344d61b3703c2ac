/*
 * Screen for cut-off pictures, built on CheckPicBaseActivity and changing only what its overrides
 * return. It supplies the cutOffPicMonth string as the subtitle, the mode "off", and true for
 * isDirPicActivity; the base class decides how these values are used. The base class does all
 * loading and display.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;

public class CheckCutOffPicActivity extends CheckPicBaseActivity implements View.OnClickListener {

    private static final String TAG = "CheckCutOffPicActivity";


    public static Intent createIntent(Context context) {
        return new Intent(context, CheckCutOffPicActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    String getPicSubTitle() {
        return getString(R.string.cutOffPicMonth);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    private void logout() {

        context.finish();
    }


    @Override
    String getPicMode() {
        return "off";
    }

    @Override
    boolean isDirPicActivity() {
        return true;
    }


}
