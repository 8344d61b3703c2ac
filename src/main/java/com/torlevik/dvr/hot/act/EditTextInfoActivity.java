/*
 * Edits one line of text and returns the result to the caller. onCreate runs initView, initData
 * and initEvent in that order. Those steps fill the field from the intent extras, apply an
 * optional length limit, and tie a clear button to the text. onForwardClick either returns the
 * trimmed text at once or, when a key was passed, first posts it and returns only after the server
 * accepts it. onDestroy cancels pending requests so no reply arrives after the screen is gone.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;

import cz.msebera.android.httpclient.Header;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 编辑一项文字(昵称、姓名、地址、设备名称等)，完成后以RESULT_VALUE返回给startActivityForResult的调用者。
 * 带key启动时是用户资料的一个字段：先以key=文字提交修改，服务器成功后才返回。
 */
public class EditTextInfoActivity extends BaseActivity {

    /**
     * Extra name under which the caller reads the edited text from the result intent.
     */
    public static final String RESULT_VALUE = "RESULT_VALUE";

    /**
     * The extra names are private, so callers build the intent only through createIntent.
     */
    private static final String INTENT_MAX_LENGTH = "INTENT_MAX_LENGTH";
    private static final String INTENT_TITLE = "INTENT_TITLE";
    private static final String INTENT_VALUE = "INTENT_VALUE";
    private static final String INTENT_KEY = "INTENT_KEY";

    /**
     * @param maxLength 最多输入的字数
     * @param title 标题
     * @param value 编辑框中显示的内容
     */
    public static Intent createIntent(Context context, int maxLength, String title, String value) {
        // A maxLength of 0 or less means no limit is applied.
        return new Intent(context, EditTextInfoActivity.class)
                .putExtra(INTENT_MAX_LENGTH, maxLength)
                .putExtra(INTENT_TITLE, title)
                .putExtra(INTENT_VALUE, value);
    }

    /**
     * @param key 用户资料字段的key，如nickname
     */
    public static Intent createIntent(Context context, int maxLength, String title, String value, String key) {
        // Adding a key is what switches onForwardClick to the server path.
        return createIntent(context, maxLength, title, value).putExtra(INTENT_KEY, key);
    }

    private EditText etEditTextInfo;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_info);
        // Must run first, because initData and initEvent both use etEditTextInfo.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        etEditTextInfo = (EditText) findViewById(R.id.etEditTextInfo);
    }

    @Override
    public void initData() {
        tvBaseTitle.setText(getIntent().getStringExtra(INTENT_TITLE));
        // Defaults to 0 when the extra is absent. A value of 20 caps input at 20 characters; 0
        // leaves it unlimited.
        int maxLength = getIntent().getIntExtra(INTENT_MAX_LENGTH, 0);
        if (maxLength > 0) {
            // setFilters replaces any filters already on the field rather than adding to them.
            etEditTextInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String value = StringUtil.getTrimedString(getIntent().getStringExtra(INTENT_VALUE));
        etEditTextInfo.setText(value);
        // Puts the cursor at the end so typing appends to the shown text.
        etEditTextInfo.setSelection(etEditTextInfo.getText().length());
        // Null when the four-argument createIntent was used, which keeps editing local.
        key = getIntent().getStringExtra(INTENT_KEY);
    }

    /**
     * 有文字时才显示清空按钮
     */
    @Override
    public void initEvent() {
        final View ivEditTextInfoClear = findViewById(R.id.ivEditTextInfoClear);
        // Set once here because the text was filled in initData before the watcher existed, and
        // the watcher sees only later changes.
        ivEditTextInfoClear.setVisibility(StringUtil.isNotEmpty(etEditTextInfo.getText(), true) ? View.VISIBLE : View.GONE);
        etEditTextInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivEditTextInfoClear.setVisibility(StringUtil.isNotEmpty(s, true) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivEditTextInfoClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged, which then hides this button.
                etEditTextInfo.setText("");
            }
        });
    }

    /**
     * 完成
     */
    @Override
    public void onForwardClick(View v) {
        final String value = StringUtil.getTrimedString(etEditTextInfo);
        // Text made only of spaces trims to empty, so it shows the toast and the screen stays
        // open.
        if (value.isEmpty()) {
            showShortToast(R.string.edit_text_info_empty);
            return;
        }
        // A missing or blank key skips the network and returns the text at once.
        if (!StringUtil.isNotEmpty(key, true)) {
            finishWith(value);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        // Sends the token plus one field named by the key. For example, key nickname and value abc
        // post token and nickname=abc.
        params.add(key, value);
        // Dismissed in both callbacks, so it never outlives the request.
        showProgressDialog(R.string.loading);
        UpdateUtils.httpPostRegisterUpdateUserInfoUtils(getActivity(), AsyncHttpClientUtils.getInstance(), params, new HttpPostCallback() {
            @Override
            public void success(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                if (bean == null) {
                    // A body that cannot be parsed keeps the screen open so the user can retry.
                    showShortToast(R.string.ErrorReturnData);
                } else if (bean.getCode() != 1000) {
                    showShortToast(bean.getMsg());
                } else {
                    finishWith(value);
                }
            }

            @Override
            public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // Concatenating with "" makes the status a String, so the message text overload is
                // chosen instead of the int overload that takes a string resource. A status of 500
                // shows "500".
                showShortToast(statusCode + "");
            }
        });
    }

    private void finishWith(String value) {
        // Always RESULT_OK; backing out instead leaves the caller's result as cancelled.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_VALUE, value));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Asks the shared client to cancel requests tied to this activity before the base
        // teardown, so a late reply does not toast or call finishWith on a destroyed screen.
        AsyncHttpClientUtils.getInstance().cancelAllRequests(this);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        // Used as the context for reading the token and sending the request.
        return this;
    }
}
