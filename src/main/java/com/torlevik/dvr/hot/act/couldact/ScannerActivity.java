/*
 * Scans a QR code with the camera, or takes a typed code, and hands it to the next screen chosen
 * by the TYPE extra. "1" opens RegisterActivity, "2" opens SengPicAndTextAct, and anything else or
 * no extra opens BindDeviceActivity; each passes the code under ARGUMENT_BARCODE and then finishes
 * this screen. onCreate requests camera permission, tints a translucent status bar black and
 * registers this activity as the scanner view's completion listener. It then runs initView,
 * initData and initEvent in that order, because the later two use views found in initView. The
 * torch state in isOpen flips on each toggle and is reset on pause.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RegisterActivity;
import com.torlevik.dvr.hot.act.SengPicAndTextAct;
import com.torlevik.dvr.hot.application.HotApplication;
import com.mylhyl.zxing.scanner.ScannerView;
import com.zxing.activity.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import zuo.biao.library.interfaces.ActivityPresenter;
import zuo.biao.library.manager.SystemBarTintManager;

public class ScannerActivity extends CaptureActivity implements ActivityPresenter {

    public final static int APPLY_READ_EXTERNAL_STORAGE = 0x111;

    private InputMethodManager inputMethodManager;
    RelativeLayout inputBarcodeRl = null;
    EditText inputBarcodeEdt = null;
    TextView mTitle = null;
    LinearLayout mLyhintInfo;
    TextView tv_input_barcode = null;
    ImageButton ic_close;
    TextView tv_flash;
    Button btn_next_step;
    ImageButton ic_back;

    protected SystemBarTintManager tintManager;
    protected Window win;

    /**
     * Starts empty, so without a TYPE extra every path falls through to BindDeviceActivity.
     */
    String type = "";
    private boolean isInputBarcodeDisplay = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, ScannerActivity.class);
    }

    public final static String EXTRA_LASER_LINE_MODE = "extra_laser_line_mode";
    public final static int EXTRA_LASER_LINE_MODE_0 = 0x00000000;
    public final static int EXTRA_LASER_LINE_MODE_1 = 0x00000001;
    public final static int EXTRA_LASER_LINE_MODE_2 = 0x00000002;

    public final static String EXTRA_SCAN_MODE = "extra_scan_mode";
    public final static int EXTRA_SCAN_MODE_0 = 0x00000000;
    public final static int EXTRA_SCAN_MODE_1 = 0x00000001;
    public final static int EXTRA_SCAN_MODE_2 = 0x00000002;

    public final static String EXTRA_SCAN_FULL_SCREEN = "EXTRA_SCAN_FULL_SCREEN";
    public final static String EXTRA_HIDE_LASER_FRAME = "EXTRA_HIDE_LASER_FRAME";
    public final static String EXTRA_SHOW_THUMBNAIL = "EXTRA_SHOW_THUMBNAIL";

    private ScannerView mScannerView;
    /**
     * Only ever cleared in this class; while it is non-null, Back restarts the preview instead of
     * leaving.
     */
    private Result mLastResult;


    private boolean isFlashOn = false;
    /**
     * Holds the last requested torch state; the tv_flash handler passes its negation to
     * switchLight.
     */
    private boolean isOpen = false;
    /**
     * Flash
     *
     * @param flag 关/开
     */
    private void switchLight(boolean flag) {
        // isOpen is flipped rather than assigned from flag, so it matches flag only when flag
        // equals !isOpen, as the tv_flash handler passes.
        mScannerView.toggleLight(flag);
        isOpen = !isOpen;
    }


    @Override
    protected void onResultActivity(Result rawResult, ParsedResultType resultType, Bundle bundle) {
        // The scanned text from SCAN_RESULT is stripped of whitespace before routing, so a null
        // scan result becomes an empty barcode; routing by type matches the manual-entry button.
        dismissProgressDialog();
        if (type.equals("1")) {
            Intent intent = RegisterActivity.createIntent(getActivity());
            intent.putExtra("ARGUMENT_BARCODE", replaceBlank(bundle.getString("SCAN_RESULT")));
            startActivity(intent);
            getActivity().finish();
        } else if (type.equals("2")) {
            Intent intent = SengPicAndTextAct.createIntent(getActivity());
            intent.putExtra("ARGUMENT_BARCODE", replaceBlank(bundle.getString("SCAN_RESULT")));
            startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = BindDeviceActivity.createIntent(getActivity());
            intent.putExtra("ARGUMENT_BARCODE", replaceBlank(bundle.getString("SCAN_RESULT")));
            startActivity(intent);
            getActivity().finish();
        }

    }


    /**
     * Removes every whitespace character, tabs and line breaks included; for example, " AB 12\n"
     * gives "AB12". A null input returns an empty string, not null.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * PermissionGen calls the methods annotated with request code 100, the code passed in
     * onCreate; on success this one only logs.
     */
    @PermissionSuccess(requestCode = 100)
    public void onRequestPermissionSuccess(){
        Log.i("MainTabActivity","onRequestPermissionSuccess");
    }

    /**
     * Without the camera permission the scanner cannot work, so the user is asked by toast to
     * grant it and the screen closes.
     */
    @PermissionFail(requestCode = 100)
    private void onRequestPermissionFail() {
        Log.i("MainTabActivity","onRequestPermissionFail");
        Toast.makeText(this, "请给予权限", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        // Request code 100 must match the @PermissionSuccess and @PermissionFail annotations, or
        // neither callback fires.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.CAMERA).request();
        win = getWindow();
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The tint manager paints the status bar black behind the translucent flag set on API 19
        // and up.
        tintManager = new SystemBarTintManager(this);

        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);


        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        // Registers this activity to receive scan completion from the scanner view.
        mScannerView.setOnScannerCompletionListener(this);

        initView();
        initData();
        initEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when leaving; it relies on inputMethodManager from initData and
        // inputBarcodeEdt from initView.
        inputMethodManager.hideSoftInputFromWindow(inputBarcodeEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInputBarcodeDisplay = false;
    }

    @Override
    public void initView() {
        inputBarcodeRl = (RelativeLayout) findViewById(R.id.rl_input_barcode);
        inputBarcodeEdt = (EditText) findViewById(R.id.edt_input_barcode);
        mTitle = (TextView) findViewById(R.id.install_scanner_title);
        mLyhintInfo = (LinearLayout) findViewById(R.id.ly_hintinfo);
        tv_input_barcode = (TextView) findViewById(R.id.tv_input_barcode);
        ic_close = (ImageButton) findViewById(R.id.ic_close);
        tv_flash = (TextView) findViewById(R.id.tv_flash);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        ic_back = (ImageButton) findViewById(R.id.ic_back);
    }


    @Override
    public void initData() {
        // The TYPE extra replaces the default only when present, so type is never null in the
        // equals checks.
        if (getIntent().getStringExtra("TYPE") != null) {
            type = getIntent().getStringExtra("TYPE");
        }
        // Uses the application context from HotApplication to get the input method service.
        inputMethodManager = (InputMethodManager) HotApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mTitle.setText(getResources().getString(R.string.scan_qr));
        mLyhintInfo.setVisibility(View.GONE);
        // Plays the beep resource on a scan, draws no hint text over the frame and limits decoding
        // to QR codes.
        mScannerView.setMediaResId(R.raw.beep);
        mScannerView.setDrawText("", true);
        mScannerView.setScanMode("QR_CODE");

    }


    @Override
    public void initEvent() {

        // Opens the manual entry panel, makes the field focusable and focuses it, and then shows
        // the keyboard.
        tv_input_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputBarcodeRl.setVisibility(View.VISIBLE);
                isInputBarcodeDisplay = true;
                //设置可获得焦点
                inputBarcodeEdt.setFocusable(true);
                inputBarcodeEdt.setFocusableInTouchMode(true);
                //请求获得焦点
                inputBarcodeEdt.requestFocus();

                // toggleSoftInput flips the keyboard, so it opens only if the keyboard is
                // currently hidden.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the manual entry panel and hides the keyboard using the field's window
                // token.
                inputBarcodeRl.setVisibility(View.GONE);
                isInputBarcodeDisplay = false;
                inputMethodManager.hideSoftInputFromWindow(inputBarcodeEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        tv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchLight(!isOpen);
            }
        });

        btn_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input is trimmed, so a whitespace-only entry counts as empty and shows the
                // please_enter toast; unlike a scan result, inner spaces are kept, so "AB 12" is
                // passed as typed.
                String barcode = inputBarcodeEdt.getText().toString().trim();
                if (barcode == null || barcode.equals("")) {
                    Toast.makeText(HotApplication.getContext(), "" + ScannerActivity.this.getResources().getString(R.string.please_enter), Toast.LENGTH_SHORT).show();
                } else {
                    if (type.equals("1")) {
                        Intent intent = RegisterActivity.createIntent(getActivity());
                        intent.putExtra("ARGUMENT_BARCODE", barcode);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (type.equals("2")) {
                        Intent intent = SengPicAndTextAct.createIntent(getActivity());
                        intent.putExtra("ARGUMENT_BARCODE", barcode);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Intent intent = BindDeviceActivity.createIntent(getActivity());
                        intent.putExtra("ARGUMENT_BARCODE", barcode);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }

            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        // Resumes the scanner view before the base class and clears any pending result, so Back
        // leaves normally.
        mScannerView.onResume();
        resetStatusView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        // Resets isOpen so the next tap on tv_flash requests the torch on.
        isOpen = false;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a pending result, Back restarts the preview at once and consumes the key; otherwise
        // default Back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLastResult != null) {
                restartPreviewAfterDelay(0L);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void restartPreviewAfterDelay(long delayMS) {
        // Passes delayMS to the scanner view and then clears mLastResult, ending the restart
        // state.
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    private void resetStatusView() {
        mLastResult = null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onReturnClick(View v) {

    }

    @Override
    public void onForwardClick(View v) {

    }


    @Override
    public boolean isAlive() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }


}
