/*
 * Shows a full-screen dialog that asks for the password of a named Wi-Fi network and passes the
 * chosen password to an OnConnectListener. The constructor inflates the layout and then runs
 * initView (views, return and help taps, keyboard, delete-key handling), initData (hint or
 * recorder address) and initEvent (connect button, clear icon), in that order. On connect, the
 * recorder address in HotApplication is set from the network name, and then the password is
 * checked. An empty field that has a hint sends the hint, fewer than eight characters shows a
 * toast, and anything else is sent. The return button and unhandled keys fade the dialog out and
 * dismiss it after 400 ms.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.UserHelpActivity;
import com.torlevik.dvr.hot.application.HotApplication;

import zuo.biao.library.util.StringUtil;

public class ConnectWifiDialog extends Dialog {

    private static final String TAG = "ConnectWifiDialog";
    private int mType = 0;
    private Context context;
    /**
     * Holds the trimmed field text from the latest change; it only drives whether the clear icon
     * is visible.
     */
    private String inputedString;
    /**
     * Created in initView(); outputDialog() uses it only to post the delayed dismiss.
     */
    private Handler mHandler;
    LinearLayout ll_root;
    TextView tv_wifi_name;
    Button bt_connect;
    String mWifiName;

    TextView tv_return,connect_wifi_help;
    EditText wifi_password_Edit;
    private View ivEditTextInfoClear;

    private ConnectWifiDialog(Context context, int theme, String wifiName) {
        super(context, theme);
        this.context = context;
        this.mWifiName = wifiName;
        init();
    }

    /**
     * The only public entry; mWifiName must be non-null, since initData() calls contains() on it
     * during construction.
     */
    public ConnectWifiDialog(Context context, String wifiName) {
        this(context, R.style.main_publishdialog_style,wifiName);
    }

    private void init() {
        setContentView(R.layout.connect_wifi_dialog);
        initView();
        initData();
        initEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isShowing()) {
            outputDialog();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    public void outputDialog() {
        ll_root.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_fade_out));
        // The dismiss waits 400 ms so the fade-out on ll_root can play.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        }, 400);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Makes the dialog window fill the whole screen.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

    }

    private OnConnectListener mOnConnectListener;


    public interface OnConnectListener {
        void connectListener(String pwd);
    }

    public ConnectWifiDialog setOnConnectListener(OnConnectListener onConnectListener) {
        this.mOnConnectListener = onConnectListener;
        return this;
    }


    public void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_wifi_name = (TextView) findViewById(R.id.tv_wifi_name);
        bt_connect = (Button) findViewById(R.id.bt_connect);
        tv_return = (TextView) findViewById(R.id.tv_return);
        connect_wifi_help = (TextView) findViewById(R.id.connect_wifi_help);
        ivEditTextInfoClear = findViewById(R.id.ivEditTextInfoClear);

        wifi_password_Edit = (EditText) findViewById(R.id.wifi_password_Edit);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
            }
        };

        tv_wifi_name.setText(mWifiName);
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outputDialog();
            }
        });

        // Posted on the field with a 10 ms delay instead of being called directly, so it runs
        // after construction has finished.
        wifi_password_Edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(wifi_password_Edit, 0);
            }
        }, 10);

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A dialog's key listener sees keys before the focused view, so returning true
                // here keeps DEL from the EditText, and the deletion is done here instead. With
                // text "abcd" and the cursor at 4, index 3 is removed, leaving "abc". With the
                // cursor at 0 or an empty field nothing is removed, but the key is still consumed.
                // Only one character before the selection start is removed, even when a range is
                // selected.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // delete the character before the cursor
                    int startSelection = wifi_password_Edit.getSelectionStart();
                    if (!wifi_password_Edit.getText().toString().equals("") && startSelection > 0) {
                        wifi_password_Edit.getText().delete(startSelection - 1, startSelection);
                    }
                    return true;

                }
                return false;
            }
        });


        connect_wifi_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help activity with a fixed title and a fixed help page address.
                context.startActivity(UserHelpActivity.createIntent(
                        context, "使用帮助", "http://" + "203.0.113.10:9080" + "/"
                                + "wifierro.html"));

            }
        });

    }

    public void initData() {

        // Networks whose name has the streaming marker get a default password as the hint. All
        // others get their recorder address set here, while marker networks get theirs set only on
        // connect.
        if (mWifiName.contains("AIT-Streaming")) {

            wifi_password_Edit.setHint("1234567890");
        } else {
            HotApplication.setRecoderIp("192.72.1.1");
        }
    }

    public void initEvent() {
        //connect
        bt_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is set again on every tap, before the password is checked, so it
                // changes even when the password is then rejected.
                if (mWifiName.contains("AIT-Streaming")) {

                    HotApplication.setRecoderIp("192.168.1.1");
                } else {
                    HotApplication.setRecoderIp("192.72.1.1");
                }
                // An empty field with a hint, as set by initData() for marker networks, sends the
                // hint text as the password.
                if (wifi_password_Edit.getText().toString().length() == 0 && wifi_password_Edit.getHint() != null) {
                    if (mOnConnectListener != null) {
                        mOnConnectListener.connectListener(wifi_password_Edit.getHint().toString());
                    }
                } else if (wifi_password_Edit.getText().toString().length() < 8) {
                    Toast.makeText(context, "" +
                            context.getResources().getString(R.string.please_dialog_pw_at_least_eight_char), Toast.LENGTH_SHORT).show();
                } else {
                    if (mOnConnectListener != null) {
                        mOnConnectListener.connectListener(wifi_password_Edit.getText().toString());
                    }
                }
            }
        });

        wifi_password_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed first, so a field of only spaces hides the clear icon.
                inputedString = StringUtil.getTrimedString(s);
                if (!StringUtil.isNotEmpty(inputedString, true)) {
                    ivEditTextInfoClear.setVisibility(View.GONE);
                } else {
                    ivEditTextInfoClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivEditTextInfoClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which hides the clear icon again.
                wifi_password_Edit.setText("");
            }
        });
    }


}
