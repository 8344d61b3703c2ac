/*
 * Shows and edits the cloud settings of one dashcam device, chosen by the barcode taken from
 * CouldNewFragment when the screen opens. On creation, startHttp fetches every settings bundle for
 * the account and updateView fills the form from the bundle whose device barcode matches. On
 * resume, a status poll starts: getDeviceSettingsStatus reads live device state into the
 * *_CURRENT, hasBackCamera, hasDVRCard and accOff fields, and mHandler re-runs it every 3 seconds
 * until the device reports accOff or onPause clears the queue. Toggles and three-way buttons each
 * send one command through sendSettingDeviceCommons, which changes the matching field only on a
 * 1000 reply; updateSettingButtonStatus then redraws every control from those fields. The submit
 * button and the chokePhoto box save in two chained requests, sendModify and then submitModify.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.GT5WifiConnect;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.CarInfoBean;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataSettingsBean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.JsonReturnSettingBean;
import com.torlevik.dvr.hot.appbean.JsonSettingsBean;
import com.torlevik.dvr.hot.appbean.SetttingUtilsBean;
import com.torlevik.dvr.hot.appbean.TerminalSettingBean;
import com.torlevik.dvr.hot.appbean.UserBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopBWindow;
import com.torlevik.dvr.hot.spinner.SpinerPopCWindow;
import com.torlevik.dvr.hot.spinner.SpinerPopWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AreaUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CommonDialog;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zuo.biao.library.base.BaseActivity;

/**
 * The activity is also the click listener for the twelve three-way, card and reset buttons
 * registered in initLoadView; onClick tells them apart by view id.
 */
public class GT5DeviceSetupActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GT5DeviceSetupActivity";
    /**
     * Request code that onActivityResult matches to copy a picked_city extra into tv_city.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    /**
     * Message "what" used for the delayed status poll; onPause removes queued messages with this
     * value, so polling halts while the screen is not in the foreground.
     */
    private static final int DEV_DELAY_GET_STATUS = 1;          //获取设备状态延时
    /**
     * Delay in milliseconds between the end of one status request and the next; the next poll is
     * queued only from the previous request's callback, so one chain never has two status requests
     * in flight.
     */
    private static final int DEV_DELAY_GET_STATUS_TIME = 3000;  //获取设备状态延时周期

    boolean isShowBirThdayPicker = false;
    private EditText address;
    private LinearLayout backcameraLayout;
    private View backcameraLine;
    private CheckBox chokePhoto;
    private CheckBox soundRecord;
    private ImageButton backCamera = null;
    private CheckBox timelapseRecord;
    private CheckBox dest;
    private CheckBox pic;
    private UserBean user;
    private TextView spinnerBarcode;
    private TextView birthday;
    private TextView uploadPicTime;
    private TextView uploadLocalTime;
    private EditText email;
    private Button submitBtn;
    private Button bindBtn;
    private TextView btConnectWifi;
    private LinearLayout layoutPicker;

    private TextView tv_city;
    private TextView tv_province;

    private int year_tmp;
    private int month_tmp;
    private int day_tmp;
    private EditText carType;
    private EditText carNumber;
    private Button twoHoursBtn = null;
    private Button fourHoursBtn = null;
    private Button eightHoursBtn = null;
    private LinearLayout timelapseDurationLayout;
    private View timelapseDurationLine;
    private Button typeABtn = null;
    /**
     * TYPE_A..TYPE_C (1..3) are both the content sent for the three-way settings and the position
     * of the highlighted button in updateBtnStatus.
     */
    private final int TYPE_A = 1;
    private Button typeBBtn = null;
    private final int TYPE_B = 2;
    private Button typeCBtn = null;
    private final int TYPE_C = 3;
    private LinearLayout timelapseVoltageLayout;
    private View timelapseVoltageLine;
    private TextView mainUserName;
    private TextView mode;
    private Button sensitivityNormal = null;
    private Button sensitivityStandard = null;
    private Button sensitivityQuick = null;
    private LinearLayout deviceSetingLayout;

    private TextView tvCarNumber;
    private TextView btrebootDevice;
    private TextView btSubmitLog;
    private Button unmountedDvrCard = null;
    private Button formatDvrCard = null;
    private Button factoryReset = null;

    /**
     * Barcodes of the devices whose main user is the logged-in user, built in initCarInfoView;
     * stays null if no device list is stored.
     */
    private List<String> barcodes;
    /**
     * Currently selected device; every request carries it, and the status, command and save
     * methods return early while it is null or empty.
     */
    private String barcode;
    /**
     * Birthday shown in the form, with a 1-based month; onCreateDialog subtracts 1 and
     * mDateSetListener adds 1 because DatePickerDialog counts months from 0.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Set when a save is started by the chokePhoto box instead of the submit button; submitModify
     * then keeps the screen open on success, and both of its callbacks clear the flag again.
     */
    private boolean isClickChokePhoto = false;

    /**
     * Mirrors TimePic so the spinner position picked by the user can be used directly as an index.
     */
    private List<String> timePicList = new ArrayList<String>();
    /**
     * Mirrors TimeDest for the location interval spinner in the same way.
     */
    private List<String> timeDesList = new ArrayList<String>();

    private List<String> sexList = new ArrayList<String>();
    private AsyncHttpClientUtils clientUtils;
    private SpinerPopWindow mSpinerPopWindowPicTime;
    private SpinerPopWindow mSpinerPopWindowLocalTime;
    private TextView sex;
    /**
     * Display labels for sex; index 0 matches code 0 in updateView and submitModify, and every
     * other label sends 1.
     */
    String sexArr[] = {"男", "女"};
    /**
     * Per-device settings bundles from the query reply; null until startHttp succeeds, and while
     * null getSetttingUtilsBeanFromBarcode returns null, so submit and the chokePhoto box send
     * nothing.
     */
    private List<SetttingUtilsBean> setttingUtilsBeanList;
    private SpinerPopBWindow mSpinerPopWindowsBarcode;
    private SpinerPopCWindow mSpinerPopWindowsprovince;
    private SpinerPopCWindow mSpinerPopWindowscity;
    private SpinerPopCWindow mSexPopWindow;


    private AreaUtils areaUtils;
    /**
     * Area codes kept as strings; set from the user profile, then changed by the province and city
     * popups, and sent as live_province and live_city.
     */
    private String cityCode;
    private String provinceCode;
    /**
     * Sent as commandName with every setDeviceCommons request; the command parameter selects which
     * setting is read or changed.
     */
    private final String DEV_COMMAND_SET = "DEV_CHEZHIXIANG_COMMAND_SET";
    /**
     * hasBackCamera and hasDVRCard come only from the last status reply and gate the back-camera
     * row and the card actions.
     */
    private boolean hasBackCamera = false;
    private boolean hasDVRCard = false;
    /**
     * True when the last status reply reported accOff; it hides the settings block and stops the
     * poll chain until the next onResume.
     */
    boolean accOff = false;
    private final String DEV_RECORD_SOUND = "0x911";
    private final short DEV_COMMAND_SET_ACK = 0x912;
    /**
     * Last device state confirmed by the server. Toggle clicks send the opposite of it, and it
     * flips only after a 1000 reply, so a failed send leaves the checkbox restored by
     * updateSettingButtonStatus.
     */
    private boolean RECORD_SOUND_CURRENT = false;

    private final String DEV_BACK_CAMERA = "0x913";
    private final short DEV_BACK_CAMERA_ACK = 0x914;
    private boolean DEV_BACK_CAMERA_CURRENT = false;
    private final String DEV_TIMELAPSE_RECORD = "0x915";
    private final short DEV_TIMELAPSE_RECORD_ACK = 0x916;
    private boolean DEV_TIMELAPSE_RECORD_CURRENT = false;
    private final String DEV_TIMELAPSE_DURATION = "0x917";
    private final short DEV_TIMELAPSE_DURATION_ACK = 0x918;
    /**
     * Holds a TYPE_ value (1..3); starts at 2, which highlights the middle button until the first
     * status reply arrives.
     */
    private int DEV_TIMELAPSE_DURATION_CURRENT = 2;
    private final String DEV_TIMELAPSE_VOLTAGE ="0x919";
    private final short DEV_TIMELAPSE_VOLTAGE_ACK = 0x91A;
    private int DEV_TIMELAPSE_VOLTAGE_CURRENT = 1;
    private final String DEV_GSENSOR_SENSITIVITY = "0x91B";
    private final short DEV_GSENSOR_SENSITIVITY_ACK = 0x91C;
    private int DEV_GSENSOR_SENSITIVITY_CURRENT = 2;
    private final String DEV_UNMOUNTED_DVRCARD = "0x91D";
    private final short DEV_UNMOUNTED_DVRCARD_ACK = 0x91E;
    private final String DEV_FORMAT_DVRCARD = "0x91F";
    private final short DEV_FORMAT_DVRCARD_ACK = 0x920;
    private final String DEV_FACTORY_RESET = "0x921";
    private final short DEV_FACTORY_RESET_ACK = 0x922;
    private final String DEV_GET_STATUS = "0x923";
    private final short DEV_GET_STATUS_ACK = 0x924;
    /**
     * Extra key that carries the current plate to CarNumberkeyActivity so the editor can start
     * from it.
     */
    public static final String ARGUMENT_CARNUM = "ARGUMENT_CARNUM_DEVICESETUPACTIVITY";
    /**
     * Request code for the plate editor; its result comes back in onActivityResult under the
     * CARNUMBER extra.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Localized option labels built in initLoadView; updateView only shows a server interval if
     * the text it builds equals one of these labels exactly.
     */
    private String[] TimePic;
    private String[] TimeDest;

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The barcode is not carried in this intent; initCarInfoView reads it from
     * CouldNewFragment.barcode.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, GT5DeviceSetupActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setup_gt5);
        clientUtils = AsyncHttpClientUtils.getInstance();
        // The order is needed: initView binds the views and sets barcode, initData starts the
        // query that writes into those views, and initEvent attaches listeners to views bound in
        // initView.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        // Redraws from the last known fields first, so the screen shows stale state rather than
        // defaults while the first status request is pending.
        updateSettingButtonStatus();
        // Starts the poll chain; each reply or failure in getDeviceSettingsStatus queues the next
        // call through mHandler.
        getDeviceSettingsStatus(DEV_GET_STATUS, "");
        super.onResume();
    }

    /**
     * Reads or sends one device command on the same endpoint as sendSettingDeviceCommons, but
     * without a progress dialog; with DEV_GET_STATUS and empty content the reply's data is a JSON
     * object with the device state.
     */
    private void getDeviceSettingsStatus(String cmd, String content) {
        if (null == barcode || barcode.equals("")) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("barcode", barcode);
        requestParams.add("command", cmd);
        requestParams.add("commandName", DEV_COMMAND_SET);
        requestParams.add("content", content);

        clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=setDeviceCommons", requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // An empty body redraws and returns before any rescheduling, so the poll
                        // chain ends here until the next onResume.
                        if (null == responseBody) {
                            updateSettingButtonStatus();
                            return;
                        }
                        try {
                            JsonUtils.PrintJson(responseBody);
                            JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                            // Only code 1000 with non-null data updates the fields; other codes
                            // keep the old values but still reach the redraw and reschedule below.
                            if ((null != jsonResponseBean) && (1000 == jsonResponseBean.getCode())&& (null != jsonResponseBean.getData())) {
                                JSONObject object = JSON.parseObject(jsonResponseBean.getData());
                                if (null != object) {
                                    // Keys are read one after another; if one of them throws, the
                                    // catch below keeps the assignments already made and skips the
                                    // rest, including the accOff layout switch.
                                    RECORD_SOUND_CURRENT = object.getBoolean("recordSound");
                                    hasBackCamera = object.getBoolean("hasBcakCamera");
                                    DEV_BACK_CAMERA_CURRENT = object.getBoolean("backCameraSwitch");
                                    DEV_TIMELAPSE_RECORD_CURRENT = object.getBoolean("timelapseRecord");
                                    DEV_TIMELAPSE_DURATION_CURRENT = object.getInteger("timelapseDuration");
                                    DEV_TIMELAPSE_VOLTAGE_CURRENT = object.getInteger("timelapseVoltage");
                                    DEV_GSENSOR_SENSITIVITY_CURRENT = object.getInteger("sensorSensitivity");
                                    hasDVRCard =  object.getBoolean("hasDvrCard");
                                    accOff = object.getBoolean("accOff");
                                    Log.i(TAG, "accOff===" + accOff);
                                    // While the device reports accOff, the whole device-settings
                                    // block is hidden instead of showing controls that cannot
                                    // reach it.
                                    if (accOff) {
                                        deviceSetingLayout.setVisibility(View.GONE);
                                    } else {
                                        deviceSetingLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The redraw runs after both branches, so controls reflect whatever state
                        // is held even when parsing failed.
                        updateSettingButtonStatus();
                        // Rescheduling stops once accOff is true; only onResume starts polling
                        // again.
                        if (!accOff) {
                            mHandler.sendEmptyMessageDelayed(DEV_DELAY_GET_STATUS, DEV_DELAY_GET_STATUS_TIME);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // A network failure redraws from unchanged fields and retries after the
                        // same delay unless accOff was last reported.
                        updateSettingButtonStatus();
                        if (!accOff) {
                            mHandler.sendEmptyMessageDelayed(DEV_DELAY_GET_STATUS, DEV_DELAY_GET_STATUS_TIME);
                        }
                    }
                });
    }

    @Override
    public void initView() {
        // Area data is loaded before the view groups so that later calls to updateArea and the
        // area popups can resolve codes to names.
        areaUtils = new AreaUtils();
        areaUtils.initAreaUtils(this);
        initUserInfoView();
        initLoadView();
        // initCarInfoView also sets barcode and the barcode list, which every later request
        // depends on.
        initCarInfoView();

        submitBtn = (Button) findViewById(R.id.submitBtn);
        bindBtn = (Button) findViewById(R.id.bindBtn);
        btrebootDevice = (TextView) findViewById(R.id.btrebootDevice);
        btSubmitLog = (TextView) findViewById(R.id.btSubmitLog);
        btConnectWifi = (TextView) findViewById(R.id.bt_connect_wifi);
    }

    @Override
    public void initData() {
        // Loads only the account-wide settings; live device status comes from the poll started in
        // onResume.
        startHttp();
    }

    /**
     * Strips tabs, CR, LF and all other whitespace; the empty match of \s* replaces nothing, so "a
     * b\n" becomes "ab" and null becomes "".
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }

        return dest;
    }

    @Override
    public void initEvent() {
        // The layout shrinks when the keyboard opens, and the keyboard stays hidden when the
        // screen is entered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tvCarNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CarNumberkeyActivity.createIntent(getActivity());
                // The current plate is passed only when the field is non-empty; the edited plate
                // returns through onActivityResult with REQUEST_CODE.
                if (!tvCarNumber.getText().toString().isEmpty()) {
                    intent.putExtra(ARGUMENT_CARNUM, "" + tvCarNumber.getText().toString());
                }
                toActivity(intent, REQUEST_CODE);
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("DeviceSetupActivity", "mSpinerPopWindowscity");
                // The popup is created once, but each click refills it with the cities of the
                // current provinceCode and marks the current city, so the list follows province
                // changes.
                if (mSpinerPopWindowscity == null) {
                    mSpinerPopWindowscity = new SpinerPopCWindow(getActivity());
                }
                mSpinerPopWindowscity.refreshData(areaUtils.getAllCityName(provinceCode), 0);
                mSpinerPopWindowscity.refreshS(areaUtils.getCityName(provinceCode, cityCode));
                mSpinerPopWindowscity.setItemListener(spinnerCityOnItemSelectListener);


                // Integer division comes first: a 1080 px screen gives 1080 / 5 = 216, times 4 =
                // 864 px.
                mSpinerPopWindowscity.setWidth(AppStatics.mScreenW / 5 * 4);
                mSpinerPopWindowscity.showAtLocation(tv_province, Gravity.CENTER, 0, 0);
            }
        });

        tv_province.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("DeviceSetupActivity", "mSpinerPopWindowsprovince");
                // Same pattern as the city popup; the list always holds every province, with the
                // current one marked.
                if (mSpinerPopWindowsprovince == null) {
                    mSpinerPopWindowsprovince = new SpinerPopCWindow(getActivity());
                }
                mSpinerPopWindowsprovince.refreshData(areaUtils.getAllProvinceName(), 0);
                mSpinerPopWindowsprovince.refreshS(areaUtils.getProvinceName("" + provinceCode));
                mSpinerPopWindowsprovince.setItemListener(spinnerProvinceOnItemSelectListener);


                mSpinerPopWindowsprovince.setWidth(AppStatics.mScreenW / 5 * 4);
                mSpinerPopWindowsprovince.showAtLocation(tv_province, Gravity.CENTER, 0, 0);
            }
        });

        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("DeviceSetupActivity", "show birthday");
                // Goes through onCreateDialog; the Activity framework builds a managed dialog on
                // the first showDialog call and reuses it afterwards.
                showDialog(DATE_DIALOG_ID);
            }
        });
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btrebootDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("lyr", "----");
                // Reboot runs only after the user confirms in the dialog; cancelling sends
                // nothing.
                CustomDialog.createDialog(GT5DeviceSetupActivity.this)
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_reboot))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                showProgressDialog(R.string.sending);
                                RequestParams params = new RequestParams();
                                params.add("token", SharedPrefUtils.getToken(getActivity()));
                                params.add("barcode", barcode);
                                // Type 0 asks the shared rebootDeviceAndSubmitLog endpoint to
                                // reboot; the log button sends 1 to the same URL.
                                params.add("type", "0");
                                clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=rebootDeviceAndSubmitLog", params,
                                        new AsyncHttpResponseHandler() {

                                            @Override
                                            public void onSuccess(int statusCode,
                                                                  Header[] headers, byte[] responseBody) {
                                                // The progress dialog is closed before the null
                                                // check, so an empty reply still clears it.
                                                dismissProgressDialog();
                                                if (responseBody == null) {
                                                    return;
                                                }
                                                JsonUtils.PrintJson(responseBody);
                                                JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                                                // Both branches show the server message; success and
                                                // error differ only in the text the server returns.
                                                if (jsonReturnBean.getCode() == 1000) {
                                                    MyToast.showTost(GT5DeviceSetupActivity.this, "" + jsonReturnBean.getMsg(), true);
                                                } else {
                                                    MyToast.showTost(GT5DeviceSetupActivity.this, "" + jsonReturnBean.getMsg(), true);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode,
                                                                  Header[] headers, byte[] responseBody,
                                                                  Throwable error) {
                                                dismissProgressDialog();
                                                // On a network failure the only feedback is the HTTP
                                                // status code shown as text.
                                                MyToast.showErrorTost(getActivity(), statusCode + "");
                                            }
                                        });
                            }
                        })
                        .show();

            }
        });
        btSubmitLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("lyr", "----");
                // Same confirm-then-send flow as reboot, with type 1.
                CustomDialog.createDialog(GT5DeviceSetupActivity.this)
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_submitLOG))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showProgressDialog(R.string.sending);
                                RequestParams params = new RequestParams();
                                params.add("token", SharedPrefUtils.getToken(getActivity()));
                                params.add("barcode", barcode);
                                params.add("type", "1");
                                clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=rebootDeviceAndSubmitLog", params,
                                        new AsyncHttpResponseHandler() {

                                            @Override
                                            public void onSuccess(int statusCode,
                                                                  Header[] headers, byte[] responseBody) {
                                                dismissProgressDialog();
                                                if (responseBody == null) {
                                                    return;
                                                }
                                                JsonUtils.PrintJson(responseBody);
                                                JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                                                if (jsonReturnBean.getCode() == 1000) {
                                                    MyToast.showTost(GT5DeviceSetupActivity.this, "" + jsonReturnBean.getMsg(), true);
                                                } else {
                                                    MyToast.showTost(GT5DeviceSetupActivity.this, "" + jsonReturnBean.getMsg(), true);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode,
                                                                  Header[] headers, byte[] responseBody,
                                                                  Throwable error) {
                                                dismissProgressDialog();
                                                MyToast.showErrorTost(getActivity(), statusCode + "");
                                            }
                                        });
                            }
                        })
                        .show();

            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("lyr", "----");

                // Looks up the cached bundle for the selected device; sendModify returns silently
                // if there is none, for example before the query has answered.
                sendModify(GT5DeviceSetupActivity.this, getSetttingUtilsBeanFromBarcode(barcode));

            }
        });

        btConnectWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GT5DeviceSetupActivity.this, GT5WifiConnect.class);
                // The Wi-Fi connection screen gets the selected barcode as an extra.
                intent.putExtra("barcode", barcode);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the form from one settings bundle and the account user; a null bundle leaves every
     * field as it is, and each sub-part is skipped when it is null.
     */
    private void updateView(UserBean user,
                            SetttingUtilsBean setttingUtilsBean) {
        if (null != setttingUtilsBean) {
            CarInfoBean carInfoBean = setttingUtilsBean.getCar();
            DataDeviceBean dataDeviceBean = setttingUtilsBean.getDevice();
            TerminalSettingBean terminalSettingBean = setttingUtilsBean
                    .getSetting();
            if (null != terminalSettingBean) {
                // Builds the picture interval label as value plus the minute suffix; it is shown
                // only if it equals one of the TimePic labels, otherwise the label keeps its
                // previous text.
                String cTimePic = terminalSettingBean.getUploadImageInterval()
                        + getString(R.string.min);
                // An interval of 0 means picture upload is off; a null interval counts as on.
                if (terminalSettingBean.getUploadImageInterval() != null
                        && terminalSettingBean.getUploadImageInterval() == 0) {
                    pic.setChecked(false);
                } else {
                    pic.setChecked(true);
                }
                for (int i = 0; i < TimePic.length; i++) {
                    if (TimePic[i].equals(cTimePic)) {
                        uploadPicTime.setText(cTimePic);
                        break;
                    }

                }
                String cTimeDes = "";
                // Maps the location interval to a seconds label: 1 becomes 60 s, 3, 5 and 15
                // become 120 s, any other value is used as is, so 30 becomes 30 s and is shown
                // only if it matches a TimeDest label.
                if (terminalSettingBean.getUploadLocationInterval() != null
                        && terminalSettingBean.getUploadLocationInterval() == 1) {
                    cTimeDes = "60" + getString(R.string.s);
                } else if (terminalSettingBean.getUploadLocationInterval() != null
                        && (terminalSettingBean.getUploadLocationInterval() == 3
                        || terminalSettingBean.getUploadLocationInterval() == 5
                        || terminalSettingBean.getUploadLocationInterval() == 15)) {
                    cTimeDes = "120" + getString(R.string.s);
                } else {
                    cTimeDes = terminalSettingBean.getUploadLocationInterval()
                            + getString(R.string.s);
                }
                // An interval of 0 turns location upload off; that unchecks dest, whose listener
                // then greys out the interval field.
                if (terminalSettingBean.getUploadLocationInterval() != null
                        && terminalSettingBean.getUploadLocationInterval() == 0) {
                    dest.setChecked(false);
                } else {
                    dest.setChecked(true);
                }
                for (int i = 0; i < TimeDest.length; i++) {
                    if (TimeDest[i].equals(cTimeDes)) {
                        uploadLocalTime.setText(cTimeDes);
                        break;
                    }

                }
                // 60 s and 120 s are shown as 1 and 2 minutes, replacing what the loop set;
                // sendModify turns minute labels back into seconds by multiplying by 60, so "2"
                // min is sent as li 120.
                if (cTimeDes.equals("60" + getString(R.string.s))) {
                    uploadLocalTime.setText("1" + getString(R.string.min));
                } else if (cTimeDes.equals("120" + getString(R.string.s))) {
                    uploadLocalTime.setText("2" + getString(R.string.min));
                }
                // The box is checked only when the server value is exactly 1.
                if (terminalSettingBean.getChokePhoto() == 1) {
                    chokePhoto.setChecked(true);
                } else {
                    chokePhoto.setChecked(false);
                }

            }
            if (null != carInfoBean) {
                tvCarNumber.setText(carInfoBean.getCarLicense() + "");
                carType.setText(carInfoBean.getCarModel() + "");

            }
            if (null != user) {
                if (user.getSex() == 0) {
                    sex.setText(getString(R.string.male));

                } else {
                    sex.setText(getString(R.string.female));
                }
                birthday.setText(user.getBirthday() + "");
                email.setText(user.getEmail() + "");
                address.setText(user.getAddress() + "");
                // Codes are stored as strings and then resolved to names by updateArea.
                provinceCode = user.getLiveProvince() + "";
                cityCode = user.getLiveCity() + "";
                updateArea(provinceCode, cityCode);
            }
            if (null != dataDeviceBean) {
                mode.setText(dataDeviceBean.getModel());
                // The owner line joins the name and phone with the localized name and tel
                // prefixes.
                mainUserName.setText(getString(R.string.name) + dataDeviceBean.getMainUserName() + " " + getString(R.string.tel) + dataDeviceBean.getPhone());
            }
        }

    }

    private void initUserInfoView() {
        // Binds the profile fields and sets placeholder values that startHttp replaces once the
        // user record arrives.
        sex = (TextView) findViewById((R.id.sex));
        sex.setBackgroundResource(R.drawable.frame_bg);
        birthday = (TextView) findViewById(R.id.birthday);
        email = (EditText) findViewById(R.id.email);
        address = (EditText) findViewById(R.id.detailAddr);
        tv_city = (TextView) findViewById(R.id.city);
        tv_province = (TextView) findViewById(R.id.province);
        // Default birthday before any server data; year, month and day start as copies of these
        // values.
        year_tmp = 1982;
        year = year_tmp;
        month_tmp = 2;
        month = month_tmp;
        day_tmp = 11;
        day = day_tmp;
        // No zero padding: the defaults show 1982-2-11.
        birthday.setText(year + "-" + month + "-" + day);
        // Arrays.asList gives a fixed-size list view of sexArr, which the popup and setSexText
        // index into.
        sexList = Arrays.asList(sexArr);
        sex.setText(sexArr[0]);
        // The sex popup is built once here, marking the label currently shown.
        mSexPopWindow = new SpinerPopCWindow(getActivity());
        mSexPopWindow.refreshData(sexList, 0);
        mSexPopWindow.refreshS(sex.getText().toString());
        mSexPopWindow.setItemListener(mSexOnItemSelectListener);
        sex.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showtSexWindow();
            }
        });
    }

    private void initLoadView() {
        // The label arrays must exist before the setText calls below and before updateView matches
        // server values against them.
        TimePic = new String[]{getString(R.string.time5), getString(R.string.time10), getString(R.string.time15), getString(R.string.time20), getString(R.string.time25), getString(R.string.time30), getString(R.string.time35), getString(R.string.time40), getString(R.string.time45), getString(R.string.time60)};
        for (int i = 0; i < TimePic.length; i++) {
            timePicList.add(TimePic[i]);
        }
        TimeDest = new String[]{getString(R.string.time10s), getString(R.string.time20s), getString(R.string.time30s), getString(R.string.time60s), getString(R.string.time120s)};
        for (int i = 0; i < TimeDest.length; i++) {
            timeDesList.add(TimeDest[i]);
        }
        spinnerBarcode = (TextView) findViewById(R.id.spinner);
        spinnerBarcode.setBackgroundResource(R.drawable.frame_bg);

        uploadPicTime = (TextView) findViewById(R.id.uploadPicTime);
        uploadPicTime.setBackgroundResource(R.drawable.frame_bg);
        uploadLocalTime = (TextView) findViewById(R.id.uploadLocalTime);
        uploadLocalTime.setBackgroundResource(R.drawable.frame_bg);
        pic = (CheckBox) findViewById(R.id.switch_load_pic);
        dest = (CheckBox) findViewById(R.id.switch_load_dest);
        chokePhoto = (CheckBox) findViewById(R.id.chokePhoto);
        soundRecord = (CheckBox) findViewById(R.id.switch_sound_set);
        backCamera = (ImageButton) findViewById(R.id.switch_backcamera_set);
        timelapseRecord = (CheckBox) findViewById(R.id.switch_timelapse_set);
        timelapseDurationLayout = (LinearLayout) findViewById(R.id.timelapse_time_layout);
        timelapseDurationLine = findViewById(R.id.timelapse_time_line);
        timelapseVoltageLayout = (LinearLayout) findViewById(R.id.timelapse_voltage_layout);
        timelapseVoltageLine = findViewById(R.id.timelapse_voltage_line);
        backcameraLayout = (LinearLayout) findViewById(R.id.switch_backcamera_layout);
        deviceSetingLayout = (LinearLayout) findViewById(R.id.device_set_layout);
        backcameraLine = findViewById(R.id.switch_backcamera_line);
        twoHoursBtn = (Button) findViewById(R.id.btn_two_hours);
        fourHoursBtn = (Button) findViewById(R.id.btn_four_hours);
        eightHoursBtn = (Button) findViewById(R.id.btn_eight_hours);
        typeABtn = (Button) findViewById(R.id.btn_type_a);
        typeBBtn = (Button) findViewById(R.id.btn_type_b);
        typeCBtn = (Button) findViewById(R.id.btn_type_c);
        sensitivityNormal = (Button) findViewById(R.id.btn_sensitivity_normal);
        sensitivityStandard = (Button) findViewById(R.id.btn_sensitivity_standard);
        sensitivityQuick = (Button) findViewById(R.id.btn_sensitivity_quick);
        unmountedDvrCard = (Button) findViewById(R.id.btn_unmounted_dvrcar);
        formatDvrCard = (Button) findViewById(R.id.btn_format_dvrcard);
        factoryReset = (Button) findViewById(R.id.btn_factory_reset);
        // These twelve buttons go to the activity's own onClick, which dispatches on view id.
        typeABtn.setOnClickListener(this);
        typeBBtn.setOnClickListener(this);
        typeCBtn.setOnClickListener(this);
        twoHoursBtn.setOnClickListener(this);
        fourHoursBtn.setOnClickListener(this);
        eightHoursBtn.setOnClickListener(this);
        sensitivityNormal.setOnClickListener(this);
        sensitivityStandard.setOnClickListener(this);
        sensitivityQuick.setOnClickListener(this);
        unmountedDvrCard.setOnClickListener(this);
        formatDvrCard.setOnClickListener(this);
        factoryReset.setOnClickListener(this);

        soundRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                // Sends the opposite of the last confirmed state; the checkbox's own toggle is
                // overwritten by updateSettingButtonStatus after the reply.
                if(RECORD_SOUND_CURRENT) {
                    content = "false";
                } else {
                    content = "true";
                }
                sendSettingDeviceCommons(soundRecord.getId(), DEV_RECORD_SOUND, content);
            }
        });

        // The back camera switch is an ImageButton whose on or off image is drawn from
        // DEV_BACK_CAMERA_CURRENT; a confirmation dialog comes before the command.
        backCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.createDialog(GT5DeviceSetupActivity.this.getActivity())
                        .setDialogType(2)
                        .setItem1Text(getString(R.string.dialog_open_backcamera_text))
                        .setOnSureListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content;
                                if (DEV_BACK_CAMERA_CURRENT) {
                                    content = "false";
                                } else {
                                    content = "true";
                                }
                                sendSettingDeviceCommons(backCamera.getId(), DEV_BACK_CAMERA, content);
                            }
                        })
                        .show();
            }
        });

        timelapseRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                // Turning timelapse on shows the duration and voltage rows, but only once a 1000
                // reply has flipped DEV_TIMELAPSE_RECORD_CURRENT.
                if (DEV_TIMELAPSE_RECORD_CURRENT) {
                    content = "false";
                } else {
                    content = "true";
                }
                sendSettingDeviceCommons(timelapseRecord.getId(), DEV_TIMELAPSE_RECORD, content);
            }
        });
        uploadPicTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPicTimeSpinWindow();
            }
        });
        // Defaults shown until updateView finds a matching server value.
        uploadPicTime.setText(TimePic[0]);
        uploadLocalTime.setText(TimeDest[0]);
        uploadLocalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocalTimeSpinWindow();
            }
        });
        // Spinner popups are created once; a picked position writes the label through
        // setuploadPicTimeText or setuploadLocalTimeText.
        mSpinerPopWindowPicTime = new SpinerPopWindow(this);
        mSpinerPopWindowPicTime.refreshData(timePicList, 0);
        mSpinerPopWindowPicTime.setItemListener(mPicTimeIOnItemSelectListener);
        mSpinerPopWindowLocalTime = new SpinerPopWindow(this);
        mSpinerPopWindowLocalTime.refreshData(timeDesList, 0);
        mSpinerPopWindowLocalTime.setItemListener(mLocalTimeIOnItemSelectListener);
        // Only enables or greys out the interval field on the screen; the change reaches the
        // server at save time, where an unchecked box sends li 0.
        dest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    uploadLocalTime.setClickable(true);
                    uploadLocalTime.setTextColor(getResources()
                            .getColor(R.color.colorGray));
                } else {
                    uploadLocalTime.setClickable(false);
                    uploadLocalTime.setTextColor(getResources()
                            .getColor(R.color.colorGrayLight));
                }
            }
        });
        // Same for picture upload: an unchecked box makes the save send ii 0.
        pic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    uploadPicTime.setClickable(true);
                    uploadPicTime.setTextColor(getResources().getColor(
                            R.color.colorGray));
                } else {
                    uploadPicTime.setClickable(false);
                    uploadPicTime.setTextColor(getResources().getColor(
                            R.color.colorGrayLight));
                }
            }
        });

        chokePhoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            }
        });

        // Unlike the other boxes, a click here saves the whole form at once; the flag keeps the
        // screen open after the save.
        chokePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickChokePhoto = true;
                sendModify(GT5DeviceSetupActivity.this, getSetttingUtilsBeanFromBarcode(barcode));
            }
        });
    }

    /**
     * The position comes from the spinner and indexes the same list the popup was filled with.
     */
    private void setuploadPicTimeText(int position) {
        if (position >= 0 && position <= timePicList.size()) {
            String value = timePicList.get(position);
            uploadPicTime.setText(value);
        }
    }

    private void setuploadLocalTimeText(int position) {
        if (position >= 0 && position <= timeDesList.size()) {
            String value = timeDesList.get(position);
            uploadLocalTime.setText(value);
        }
    }

    /**
     * The popup is as wide as the field and drops down directly below it.
     */
    private void showPicTimeSpinWindow() {
        Log.e("DeviceSetupActivity", "showPicTimeSpinWindow");
        mSpinerPopWindowPicTime.setWidth(uploadPicTime.getWidth());
        mSpinerPopWindowPicTime.showAsDropDown(uploadPicTime);
    }

    private void showLocalTimeSpinWindow() {
        Log.e("DeviceSetupActivity", "showLocalTimeSpinWindow");
        mSpinerPopWindowLocalTime.setWidth(uploadLocalTime.getWidth());
        mSpinerPopWindowLocalTime.showAsDropDown(uploadLocalTime);
    }

    /**
     * Binds the car views and builds the barcode list; if no device list is stored, barcode stays
     * null and every request method returns early.
     */
    private void initCarInfoView() {
        mode = (TextView) findViewById(R.id.deviceType);
        mainUserName = (TextView) findViewById(R.id.mainUserName);
        carType = (EditText) findViewById(R.id.carType);
        carNumber = (EditText) findViewById(R.id.cardNumber);

        tvCarNumber = (TextView) findViewById(R.id.tv_car_number);

        List<DataDeviceBean> dataDeviceBeanList = SharedPrefUtils.getDeviceInfoList(this);
        if (null != dataDeviceBeanList && dataDeviceBeanList.size() > 0) {
            Iterator<DataDeviceBean> iterator = dataDeviceBeanList.iterator();
            // Devices whose main user id differs from AppConstants.userid are removed through the
            // iterator, which is the only way to remove entries during this loop without a
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                DataDeviceBean dataDeviceBean = iterator.next();
                if (!dataDeviceBean.getMainUserId().equals(AppConstants.userid))
                    iterator.remove();
            }
            barcodes = SharedPrefUtils.getDeviceBarcodeList(dataDeviceBeanList);
            int len = barcodes.toArray(new String[barcodes.size()]).length;
            Log.i("DeviceSetupActivity", "arr.length:" + len);
            // The selected device is the one CouldNewFragment holds, not the first entry of the
            // list.
            spinnerBarcode.setText(CouldNewFragment.barcode);
            barcode = CouldNewFragment.barcode;
            mSpinerPopWindowsBarcode = new SpinerPopBWindow(this);
            mSpinerPopWindowsBarcode.refreshData(barcodes, 0);
            mSpinerPopWindowsBarcode.refreshS(barcode);
            mSpinerPopWindowsBarcode.setItemListener(spinnerBarcodeOnItemSelectListener);
        }
        spinnerBarcode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * With a null barcode list or only one device there is nothing to switch to, so a toast is
     * shown instead of the popup.
     */
    private void showBarcodeSpinWindow() {
        if (barcodes == null || barcodes.size() == 1) {
            Toast.makeText(this, R.string.no_select_device, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("DeviceSetupActivity", "showBarcodeSpinWindow");
        // Same 4/5 screen width as the other centered popups.
        mSpinerPopWindowsBarcode.setWidth(AppStatics.mScreenW / 5 * 4);
        mSpinerPopWindowsBarcode.showAtLocation(spinnerBarcode, Gravity.CENTER,
                0, 0);
    }

    /**
     * Switching device changes barcode and redraws from the cached bundles without a new query;
     * the next status poll uses the new barcode.
     */
    private void spinnerBarcodeText(int position) {
        if (position >= 0 && position <= barcodes.size()) {
            String value = barcodes.get(position);
            barcode = value;
            mSpinerPopWindowsBarcode.refreshS(value);
            spinnerBarcode.setText(value);
            SetttingUtilsBean setttingUtilsBean = getSetttingUtilsBeanFromBarcode(barcode);
            LogUtils.i("SetttingUtilsBean-->" + setttingUtilsBean);
            updateView(user, setttingUtilsBean);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_two_hours:
                updateBtnStatus(TYPE_A, twoHoursBtn, fourHoursBtn, eightHoursBtn);
                sendSettingDeviceCommons(twoHoursBtn.getId(), DEV_TIMELAPSE_DURATION, TYPE_A + "");
                break;
            case R.id.btn_four_hours:
                updateBtnStatus(TYPE_B, twoHoursBtn, fourHoursBtn, eightHoursBtn);
                sendSettingDeviceCommons(fourHoursBtn.getId(), DEV_TIMELAPSE_DURATION, TYPE_B + "");
                break;
            case R.id.btn_eight_hours:
                updateBtnStatus(TYPE_C, twoHoursBtn, fourHoursBtn, eightHoursBtn);
                sendSettingDeviceCommons(eightHoursBtn.getId(), DEV_TIMELAPSE_DURATION, TYPE_C + "");
                break;
            case R.id.btn_type_a:
                updateBtnStatus(TYPE_A, typeABtn, typeBBtn, typeCBtn);
                sendSettingDeviceCommons(typeABtn.getId(), DEV_TIMELAPSE_VOLTAGE, TYPE_A + "");
                break;
            case R.id.btn_type_b:
                updateBtnStatus(TYPE_B, typeABtn, typeBBtn, typeCBtn);
                sendSettingDeviceCommons(typeBBtn.getId(), DEV_TIMELAPSE_VOLTAGE, TYPE_B + "");
                break;
            case R.id.btn_type_c:
                updateBtnStatus(TYPE_C, typeABtn, typeBBtn, typeCBtn);
                sendSettingDeviceCommons(typeCBtn.getId(), DEV_TIMELAPSE_VOLTAGE, TYPE_C + "");
                break;
            case R.id.btn_sensitivity_normal:
                updateBtnStatus(TYPE_A, sensitivityNormal, sensitivityStandard, sensitivityQuick);
                sendSettingDeviceCommons(sensitivityNormal.getId(), DEV_GSENSOR_SENSITIVITY, TYPE_A + "");
                break;
            case R.id.btn_sensitivity_standard:
                updateBtnStatus(TYPE_B, sensitivityNormal, sensitivityStandard, sensitivityQuick);
                sendSettingDeviceCommons(sensitivityStandard.getId(), DEV_GSENSOR_SENSITIVITY, TYPE_B + "");
                break;
            case R.id.btn_sensitivity_quick:
                updateBtnStatus(TYPE_C, sensitivityNormal, sensitivityStandard, sensitivityQuick);
                sendSettingDeviceCommons(sensitivityQuick.getId(), DEV_GSENSOR_SENSITIVITY, TYPE_C + "");
                break;
            case R.id.btn_unmounted_dvrcar:
                // Card actions depend on hasDVRCard from the last status reply; without a card
                // only a message is shown and nothing is sent.
                if (hasDVRCard) {
                    CommonDialog.createDialog(GT5DeviceSetupActivity.this.getActivity())
                            .setDialogType(2)
                            .setItem1Text(getString(R.string.dialog_unmounted_dvrcard_text))
                            .setOnSureListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendSettingDeviceCommons(unmountedDvrCard.getId(), DEV_UNMOUNTED_DVRCARD, "");
                                }
                            })
                            .show();
                } else {
                    MyToast.showTost(GT5DeviceSetupActivity.this, "设备未插入DVR卡！", true);
                }
                break;
            case R.id.btn_format_dvrcard:
                if (hasDVRCard) {
                    CommonDialog.createDialog(GT5DeviceSetupActivity.this.getActivity())
                            .setDialogType(2)
                            .setItem1Text(getString(R.string.dialog_format_dvrcard_text))
                            .setOnSureListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendSettingDeviceCommons(formatDvrCard.getId(), DEV_FORMAT_DVRCARD, "");
                                }
                            })
                            .show();
                } else {
                    MyToast.showTost(GT5DeviceSetupActivity.this, "设备未插入DVR卡！", true);
                }
                break;
            case R.id.btn_factory_reset:
                // Factory reset has no card precondition, only the confirmation dialog.
                CommonDialog.createDialog(GT5DeviceSetupActivity.this.getActivity())
                        .setDialogType(2)
                        .setItem1Text(getString(R.string.dialog_factory_reset_text))
                        .setOnSureListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendSettingDeviceCommons(factoryReset.getId(), DEV_FACTORY_RESET, "");
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * buttonID tells the success handler which field to update; content is "true"/"false" for
     * toggles, "1".."3" for three-way groups and empty for card and reset actions.
     */
    private void sendSettingDeviceCommons(final int buttonID, String cmd, String content) {
        if (null == barcode || barcode.equals("")) {
            return;
        }
        showProgressDialog(R.string.sending);
        RequestParams requestParams = new RequestParams();
        requestParams.add("barcode", barcode);
        requestParams.add("command", cmd);
        requestParams.add("commandName", DEV_COMMAND_SET);
        requestParams.add("content", content);

        clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=setDeviceCommons", requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Log.i("my", "onSuccess==" + (responseBody == null ? null : new String(responseBody)));
                        dismissProgressDialog();
                        if (null == responseBody) {
                            updateSettingButtonStatus();
                            return;
                        }
                        try {
                            JsonUtils.PrintJson(responseBody);
                            JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                            if (null != jsonResponseBean) {
                                if (jsonResponseBean.getCode() == 1000) {

                                    // Toggles flip their field and three-way buttons set theirs to
                                    // a fixed TYPE_; card and reset ids fall through and change
                                    // nothing.
                                    if (buttonID == R.id.switch_sound_set){
                                        RECORD_SOUND_CURRENT = !RECORD_SOUND_CURRENT;
                                    } else if (buttonID == R.id.switch_backcamera_set) {
                                        DEV_BACK_CAMERA_CURRENT = !DEV_BACK_CAMERA_CURRENT;
                                    } else if (buttonID == R.id.switch_timelapse_set) {
                                        DEV_TIMELAPSE_RECORD_CURRENT = !DEV_TIMELAPSE_RECORD_CURRENT;
                                    } else if (buttonID == R.id.btn_two_hours) {
                                        DEV_TIMELAPSE_DURATION_CURRENT = TYPE_A;
                                    } else if (buttonID == R.id.btn_four_hours) {
                                        DEV_TIMELAPSE_DURATION_CURRENT = TYPE_B;
                                    } else if (buttonID == R.id.btn_eight_hours) {
                                        DEV_TIMELAPSE_DURATION_CURRENT = TYPE_C;
                                    } else if (buttonID == R.id.btn_type_a) {
                                        DEV_TIMELAPSE_VOLTAGE_CURRENT = TYPE_A;
                                    } else if (buttonID == R.id.btn_type_b) {
                                        DEV_TIMELAPSE_VOLTAGE_CURRENT = TYPE_B;
                                    } else if (buttonID == R.id.btn_type_c) {
                                        DEV_TIMELAPSE_VOLTAGE_CURRENT = TYPE_C;
                                    } else if (buttonID == R.id.btn_sensitivity_normal) {
                                        DEV_GSENSOR_SENSITIVITY_CURRENT = TYPE_A;
                                    } else if (buttonID == R.id.btn_sensitivity_standard) {
                                        DEV_GSENSOR_SENSITIVITY_CURRENT = TYPE_B;
                                    } else if (buttonID == R.id.btn_sensitivity_quick) {
                                        DEV_GSENSOR_SENSITIVITY_CURRENT = TYPE_C;
                                    }

                                    Toast.makeText(GT5DeviceSetupActivity.this, "提交成功",
                                            Toast.LENGTH_LONG).show();

                                } else if (jsonResponseBean.getCode() == 602) {
                                    MyToast.showTost(GT5DeviceSetupActivity.this, getString(R.string.DeviceNoLine), true);
                                } else {
                                    MyToast.showTost(GT5DeviceSetupActivity.this, "提交失败", true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Always redraws, also after an exception, so optimistic highlights and
                        // checkbox toggles fall back to confirmed state.
                        updateSettingButtonStatus();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), statusCode + "");
                        // After a failure the redraw undoes the immediate highlight set in
                        // onClick.
                        updateSettingButtonStatus();
                    }
                });
    }

    /**
     * Projects the state fields onto the controls and changes no state; every command and status
     * callback ends by calling it.
     */
    private void updateSettingButtonStatus() {

        if (RECORD_SOUND_CURRENT) {
            soundRecord.setChecked(true);
        } else {
            soundRecord.setChecked(false);
        }

        // With no back camera reported, the whole row and its divider are hidden.
        if (hasBackCamera) {
            backcameraLayout.setVisibility(View.VISIBLE);
            backcameraLine.setVisibility(View.VISIBLE);
            if(DEV_BACK_CAMERA_CURRENT) {
                backCamera.setImageResource(R.drawable.on);
            } else {
                backCamera.setImageResource(R.drawable.off);
            }
        } else {
            backcameraLayout.setVisibility(View.GONE);
            backcameraLine.setVisibility(View.GONE);
        }

        // The duration and voltage rows are visible only while timelapse is on.
        if (DEV_TIMELAPSE_RECORD_CURRENT) {
            timelapseRecord.setChecked(true);
            timelapseDurationLayout.setVisibility(View.VISIBLE);
            timelapseDurationLine.setVisibility(View.VISIBLE);
            timelapseVoltageLayout.setVisibility(View.VISIBLE);
            timelapseVoltageLine.setVisibility(View.VISIBLE);
        } else {
            timelapseRecord.setChecked(false);
            timelapseDurationLayout.setVisibility(View.GONE);
            timelapseDurationLine.setVisibility(View.GONE);
            timelapseVoltageLayout.setVisibility(View.GONE);
            timelapseVoltageLine.setVisibility(View.GONE);
        }
        // A value outside 1..3 leaves all three backgrounds unchanged.
        updateBtnStatus(DEV_TIMELAPSE_DURATION_CURRENT, twoHoursBtn, fourHoursBtn, eightHoursBtn);
        updateBtnStatus(DEV_TIMELAPSE_VOLTAGE_CURRENT, typeABtn, typeBBtn, typeCBtn);
        updateBtnStatus(DEV_GSENSOR_SENSITIVITY_CURRENT, sensitivityNormal, sensitivityStandard, sensitivityQuick);
    }

    /**
     * Highlights the button at position val and resets the other two; for example val 2 selects b2
     * only.
     */
    private void updateBtnStatus(int val, Button b1, Button b2, Button b3) {
        switch (val) {
            case TYPE_A:
                b1.setBackgroundResource(R.drawable.frame_bg_select_gt5);
                b2.setBackgroundResource(R.drawable.frame_bg_normal_gt5);
                b3.setBackgroundResource(R.drawable.frame_bg_normal_gt5);
                break;
            case TYPE_B:
                b1.setBackgroundResource(R.drawable.frame_bg_normal_gt5);
                b2.setBackgroundResource(R.drawable.frame_bg_select_gt5);
                b3.setBackgroundResource(R.drawable.frame_bg_normal_gt5);
                break;
            case TYPE_C:
                b1.setBackgroundResource(R.drawable.frame_bg_normal_gt5);
                b2.setBackgroundResource(R.drawable.frame_bg_normal_gt5);
                b3.setBackgroundResource(R.drawable.frame_bg_select_gt5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending HTTP callbacks tied to this context are cancelled and the queued poll removed;
        // onResume starts the chain again.
        clientUtils.cancelAllRequests(this);
        mHandler.removeMessages(DEV_DELAY_GET_STATUS);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    private void logout() {
        context.finish();
    }

    /**
     * First step of a save: sends chokePhoto and the two upload intervals to terminalsettingsend,
     * and on result 1000 calls submitModify for the full save.
     */
    private void sendModify(final Context context, SetttingUtilsBean setttingUtilsBean) {
        if (null == context || null == setttingUtilsBean || null == barcode || barcode.equals("")) {
            return;
        }
        showProgressDialog(R.string.sending);
        RequestParams requestParams = new RequestParams();
        requestParams.add("token",
                SharedPrefUtils.getToken(context));
        requestParams.add("barcode", barcode);
        requestParams.add("autoupload", "1");

        if (!chokePhoto.isChecked()) {
            requestParams.add("chokePhoto", "0");
        } else {
            requestParams.add("chokePhoto", "1");
        }
        // Strips the minute suffix from the picture label, so a label of 10 plus the minute suffix
        // sends ii 10.
        String ii = ((String) uploadPicTime.getText()).replaceAll(getString(R.string.min), "");
        if (!pic.isChecked()) {
            requestParams.add("ii", "0");
        } else {
            requestParams.add("ii", ii);
        }
        String localText = (String) uploadLocalTime.getText();
        // li starts as ii; a seconds label loses its suffix (30 s gives 30), and a minute label is
        // multiplied by 60 (2 min gives 120).
        String li = ii;
        if (localText.contains(getString(R.string.s))) {
            li = localText.replaceAll(getString(R.string.s), "");
        } else if (localText.contains(getString(R.string.min))) {
            li = (Integer.parseInt(localText.replaceAll(getString(R.string.min), "")) * 60) + "";
        }
        if (!dest.isChecked()) {
            requestParams.add("li", "0");
        } else {
            requestParams.add("li", li);
        }

        clientUtils.post("http://203.0.113.10:9080/app/terminalsettingsend", requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgressDialog();
                        if (null == responseBody) {
                            return;
                        }
                        JsonUtils.PrintJson(responseBody);
                        JsonReturnSettingBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnSettingBean.class);
                        // This endpoint returns resultCode as a string, unlike the others, which
                        // return an int code.
                        if (jsonReturnBean.getResultCode().equals("1000")) {
                            submitModify(GT5DeviceSetupActivity.this, getSetttingUtilsBeanFromBarcode(barcode));
                        } else if (jsonReturnBean.getResultCode().equals("602")) {
                            MyToast.showTost(GT5DeviceSetupActivity.this, getString(R.string.DeviceNoLine), true);
                        } else {
                            MyToast.showTost(GT5DeviceSetupActivity.this, "提交失败", true);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), statusCode + "");
                    }
                });
    }

    /**
     * Second step of a save: needs the bundle's car record and sends the same terminal values
     * again, plus the settings id, car fields and profile fields, to the save endpoint.
     */
    private void submitModify(final Context context, SetttingUtilsBean setttingUtilsBean) {
        if (null == context || null == setttingUtilsBean || null == barcode || barcode.equals("")) {
            return;
        }
        CarInfoBean carInfoBean = setttingUtilsBean.getCar();
        if (null == carInfoBean) {
            return;
        }
        showProgressDialog(R.string.sending);
        RequestParams requestParams = new RequestParams();
        requestParams.add("token",
                SharedPrefUtils.getToken(context));
        requestParams.add("barcode", barcode);
        TerminalSettingBean terminalSettingBean = setttingUtilsBean
                .getSetting();
        // A missing settings record or id is sent as sid 0.
        if (null != terminalSettingBean && null != terminalSettingBean.getId()) {
            requestParams.add("sid", terminalSettingBean.getId() + "");
        } else {
            requestParams.add("sid", "0");
        }
        requestParams.add("autoupload", "1");
        if (!chokePhoto.isChecked()) {
            requestParams.add("chokePhoto", "0");
        } else {
            requestParams.add("chokePhoto", "1");
        }
        String ii = ((String) uploadPicTime.getText()).replaceAll(getString(R.string.min), "");
        if (!pic.isChecked()) {
            requestParams.add("ii", "0");
        } else {
            requestParams.add("ii", ii);
        }
        String localText = (String) uploadLocalTime.getText();
        String li = ii;
        if (localText.contains(getString(R.string.s))) {
            li = localText.replaceAll(getString(R.string.s), "");
        } else if (localText.contains(getString(R.string.min))) {
            li = (Integer.parseInt(localText.replaceAll(getString(R.string.min), "")) * 60) + "";
        }
        if (!dest.isChecked()) {
            requestParams.add("li", "0");
        } else {
            requestParams.add("li", li);
        }

        requestParams.add("cid", carInfoBean.getId() + "");
        requestParams.add("carmodel", carType.getText().toString());
        requestParams
                .add("carlicense", tvCarNumber.getText().toString());

        requestParams.add("address", address.getText().toString());
        requestParams.add("email", email.getText().toString());
        requestParams.add("live_province", provinceCode);
        requestParams.add("live_city", cityCode);

        // A label equal to sexArr[0] sends 0, and any other label sends 1.
        if (sex.getText().toString().equals(sexArr[0])) {
            requestParams.add("sex", "0");
        } else {
            requestParams.add("sex", "1");
        }
        requestParams.add("birthday", birthday.getText().toString());

        clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=save", requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgressDialog();
                        if (null == responseBody) {
                            return;
                        }
                        JsonUtils.PrintJson(responseBody);
                        JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                        if (jsonReturnBean.getCode() == 1000) {
                            Toast.makeText(GT5DeviceSetupActivity.this, "提交成功",
                                    Toast.LENGTH_LONG).show();
                            // Only a save from the submit button closes the screen; a save started
                            // by the chokePhoto box stays on it.
                            if (!isClickChokePhoto) {
                                finish();
                            }
                        } else if (jsonReturnBean.getCode() == 602) {
                            MyToast.showTost(GT5DeviceSetupActivity.this, getString(R.string.DeviceNoLine), true);
                        } else {
                            MyToast.showTost(GT5DeviceSetupActivity.this, "提交失败", true);
                        }
                        // Cleared after every reply and on failure, so the next submit-button save
                        // finishes the screen again.
                        isClickChokePhoto = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), statusCode + "");
                        isClickChokePhoto = false;
                    }
                });
    }

    /**
     * Linear scan that returns the first bundle whose device barcode equals the argument; it
     * returns null for a null or empty barcode, a null or empty list, or no match.
     */
    private SetttingUtilsBean getSetttingUtilsBeanFromBarcode(String barcode) {
        SetttingUtilsBean setttingUtilsBean = null;
        if (setttingUtilsBeanList != null && setttingUtilsBeanList.size() > 0) {
            int size = setttingUtilsBeanList.size();
            for (int i = 0; i < size; i++) {
                setttingUtilsBean = setttingUtilsBeanList.get(i);
                if (setttingUtilsBean.getDevice() != null && setttingUtilsBean.getDevice().getBarcode() != null && barcode != null && !barcode.equals("") && barcode.equals(setttingUtilsBean.getDevice().getBarcode())) {
                    return setttingUtilsBean;
                }
            }
        }
        return null;
    }

    /**
     * Queries every settings bundle for the token; on code 1000 it stores user and the list, then
     * draws the bundle for the current barcode. Other codes and failures leave the list null.
     */
    private void startHttp() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("token",
                SharedPrefUtils.getToken(getActivity()));
        clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=query", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgressDialog();
                        JsonUtils.PrintJson(responseBody);
                        if (null == responseBody) {
                            return;
                        }
                        JsonSettingsBean jsonSettingBean = (JsonSettingsBean) JsonUtils.json2JaveBean(responseBody, new TypeToken<JsonSettingsBean>() {
                        }.getType());
                        if (null != jsonSettingBean) {
                            if (jsonSettingBean.getCode() == 1000) {
                                DataSettingsBean dataSettingsBean = jsonSettingBean.getData();
                                if (dataSettingsBean != null) {
                                    user = dataSettingsBean.getUser();
                                    setttingUtilsBeanList = dataSettingsBean
                                            .getSettingUtils();
                                    SetttingUtilsBean setttingUtilsBean = getSetttingUtilsBeanFromBarcode(barcode);
                                    updateView(user, setttingUtilsBean);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), statusCode + "");
                    }
                });
    }

    /**
     * Picking a province resets the city to that province's default city, so a city from another
     * province is never kept.
     */
    private void spinnerProvinceText(int position) {
        if (position >= 0 && position <= areaUtils.getAllProvinceName().size()) {
            String provinceName = areaUtils.getAllProvinceName().get(position);

            provinceCode = areaUtils.getProvinceCode(provinceName);
            cityCode = areaUtils.getDefaultCityCode(provinceCode);
            mSpinerPopWindowsprovince.refreshS(provinceCode);
            updateArea(provinceCode, cityCode);
        }
    }

    /**
     * The popup passes the clicked row, which indexes the full province name list it was filled
     * with.
     */
    private AbstractSpinerAdapter.IOnItemSelectListener spinnerProvinceOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            spinnerProvinceText(pos);
        }
    };

    /**
     * Names are read from the fields this.provinceCode and this.cityCode; every caller passes
     * those same fields, so the parameters only mirror them.
     */
    public void updateArea(String provinceCode, String cityCode) {
        tv_province.setText("" + areaUtils.getProvinceName("" + this.provinceCode));
        tv_city.setText(areaUtils.getCityName("" + this.provinceCode, "" + this.cityCode));
        // The city is hidden when its name is empty or equals R.string.zhixiaqu or R.string.xian.
        if (!tv_city.getText().equals("") && !tv_city.getText().equals(getString(R.string.zhixiaqu)) && !tv_city.getText().equals(getString(R.string.xian))) {

            tv_city.setVisibility(View.VISIBLE);
        } else {
            tv_city.setVisibility(View.GONE);
        }
    }

    private AbstractSpinerAdapter.IOnItemSelectListener spinnerCityOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {

            // pos indexes the city list of the current province, which is the list the popup
            // received on opening; the code is then looked up by province and city name.
            String provincename = areaUtils.getProvinceName("" + provinceCode);
            String cityname = areaUtils.getAllCityName(provinceCode).get(pos);
            cityCode = areaUtils.getCityCode(provincename, cityname);
            updateArea(provinceCode, cityCode);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so the fields keep their text.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_CITY:
                if (intent != null) {
                    String city = intent.getStringExtra("picked_city");
                    tv_city.setText(city + "");
                }
                break;
            case REQUEST_CODE:
                if (null != intent) {
                    // The plate editor returns its value in the CARNUMBER extra.
                    String carNUmber = intent.getStringExtra("CARNUMBER");
                    tvCarNumber.setText(carNUmber + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Id used by showDialog in the birthday listener and matched in onCreateDialog.
     */
    protected static final int DATE_DIALOG_ID = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // Opens the picker at the stored date with a 0-based month: 1982-2-11 opens with
                // month 1, which is February.
                return new DatePickerDialog(this, mDateSetListener, year,
                        month - 1, day);
        }
        return null;
    }

    private void updateDisplay() {
        birthday.setText(year + "-" + month + "-" + day);
    }

    private void updateBirthDay(int year, int month, int day) {
        birthday.setText(year + "-" + month + "-" + day);
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            GT5DeviceSetupActivity.this.year = year;
            // Stores the month 1-based again, so February (1) is saved and shown as 2.
            GT5DeviceSetupActivity.this.month = monthOfYear + 1;
            GT5DeviceSetupActivity.this.day = dayOfMonth;
            updateDisplay();
        }
    };


    /**
     * Writes the picked label into the field and marks it in the popup; submitModify later maps it
     * back to 0 or 1.
     */
    private void setSexText(int position) {
        if (position >= 0 && position <= sexList.size()) {
            String value = sexList.get(position);
            mSexPopWindow.refreshS(value);
            sex.setText(value);
        }
    }

    private AbstractSpinerAdapter.IOnItemSelectListener mSexOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            setSexText(pos);
        }
    };

    private void showtSexWindow() {
        Log.i("DeviceSetupActivity", "showtSexWindow");
        mSexPopWindow.setWidth(AppStatics.mScreenW / 5 * 4);
        mSexPopWindow.showAtLocation(sex, Gravity.CENTER, 0, 0);
    }

    private AbstractSpinerAdapter.IOnItemSelectListener mPicTimeIOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            setuploadPicTimeText(pos);
        }
    };


    private AbstractSpinerAdapter.IOnItemSelectListener mLocalTimeIOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            setuploadLocalTimeText(pos);
        }
    };
    private AbstractSpinerAdapter.IOnItemSelectListener spinnerBarcodeOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            spinnerBarcodeText(pos);

        }
    };

    /**
     * A Handler made with no Looper argument uses the thread that creates the activity, so the
     * poll restarts on that thread; each message just fires one status request, whose callbacks
     * queue the next.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what){
                case DEV_DELAY_GET_STATUS:
                    getDeviceSettingsStatus(DEV_GET_STATUS, "");
                    break;
            }
        }
    };
}
