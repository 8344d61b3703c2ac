/*
 * Help screen with a single button that closes this screen and opens the connection-mode screen.
 * The three-argument createIntent puts a title and a URL under INTENT_TITLE and INTENT_URL, while
 * the one-argument form adds no extras.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.ActivityUtils;

import zuo.biao.library.base.BaseActivity;

public class MirrorHelpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HelpActivity";


    /**
     * Both values are stored as string extras under the keys INTENT_TITLE and INTENT_URL.
     */
    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, MirrorHelpActivity.class)
                .putExtra("INTENT_TITLE", title)
                .putExtra("INTENT_URL", url);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MirrorHelpActivity.class);
    }

    Button btn_go_selec_wifi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_help);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // The button is looked up in initView, which must run before initEvent attaches its
        // listener.
        btn_go_selec_wifi= (Button) findViewById(R.id.btn_go_selec_wifi);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        btn_go_selec_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logout() finishes the base class's context. The new screen is still started from
                // getActivity(), which returns this instance.
                logout();
                ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);
            }
        });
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
