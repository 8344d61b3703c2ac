/*
 * Switches the app language to Simplified Chinese, US English or the system locale when one of
 * three rows is tapped. Each switch calls Utils.changeAppLanguage and then changeLange. The
 * Chinese and English rows skip both calls when the app language already matches, while the
 * default row always runs them.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torlevik.dvr.hot.R;

import java.util.Locale;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Utils;

public class SelectLanguageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectLanguageActivity";

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectLanguageActivity.class);
    }

    /**
     * 语言选项
     */

    LinearLayout mllch, mllen, mlldefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_languge);
        // initView must run before initEvent, since initEvent sets listeners on the rows that
        // initView binds.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //配置控件
    @Override
    public void initView() {
        mllch = findViewById(R.id.ll_ch);
        mllen = findViewById(R.id.ll_en);
        mlldefault = (LinearLayout) findViewById(R.id.ll_default);
    }

    //配置点击事件
    @Override
    public void initEvent() {
        mllch.setOnClickListener(this);
        mllen.setOnClickListener(this);
        mlldefault.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //中文字符
            case R.id.ll_ch:
                // Compared against the language code of SIMPLIFIED_CHINESE ("zh") only, not
                // against a country.
                if (!Utils.getAppLanguage(getActivity()).equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    Utils.changeAppLanguage(getActivity(), Locale.SIMPLIFIED_CHINESE, true);
                    changeLange();
                }
                break;
            //英文
            case R.id.ll_en:
                // Compared against the language code of Locale.US ("en") only, so the country part
                // plays no role in this check.
                if (!Utils.getAppLanguage(getActivity()).equals(Locale.US.getLanguage())) {
                    Utils.changeAppLanguage(getActivity(), Locale.US, true);
                    changeLange();
                }
                break;
            // Unlike the other two rows, this always applies the system locale
            // and calls changeLange, even when nothing changes.
            case R.id.ll_default:
                Utils.getAppLanguage(getActivity());
                // Reads the device-wide locale from the system Resources rather than this app's
                // own resources, so a language the app set earlier does not mask it.
                Locale locale = Resources.getSystem().getConfiguration().locale;
                Utils.changeAppLanguage(getActivity(), locale, true);
                changeLange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
