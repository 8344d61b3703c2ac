/*
 * Loads a user's device settings from the server, shows them for one selected device barcode, and
 * sends the edited values back. onCreate builds the views, then startHttp queries all settings,
 * caching the user and the list of per-device setting bundles. updateView fills the form from the
 * bundle matching the current barcode. Submitting calls sendModify, whose success starts
 * submitModify, which saves the car, profile and interval values. The barcode, province and city
 * codes, cached user and bundle list, and the isClickChokePhoto flag are fields shared by these
 * steps.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.CarInfoBean;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataSettingsBean;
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
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter.IOnItemSelectListener;
import com.torlevik.dvr.hot.spinner.SpinerPopBWindow;
import com.torlevik.dvr.hot.spinner.SpinerPopCWindow;
import com.torlevik.dvr.hot.spinner.SpinerPopWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AreaUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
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
 * Screen for viewing and changing a device's upload intervals, snapshot option, car data and owner
 * profile, with actions to reboot the device or ask it to submit a log.
 */
public class DeviceSetupActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceSetupActivity";
    /**
     * Intent extra key that carries the currently shown plate to CarNumberkeyActivity, so the
     * keyboard screen can start from it.
     */
    public static final String ARGUMENT_CARNUM = "ARGUMENT_CARNUM_DEVICESETUPACTIVITY";
    /**
     * Request code for the plate-entry screen; onActivityResult reads the "CARNUMBER" extra for
     * this code.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Request code that onActivityResult handles by copying the "picked_city" extra straight into
     * the city label.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    private TextView tvCarNumber;
    private EditText carType;
    private EditText carNumber;
    private TextView sex;
    private TextView birthday;
    private EditText email;
    private EditText address;
    private TextView tv_city;
    private TextView tv_province;

    private TextView btrebootDevice, btSubmitLog;
    /**
     * Area codes kept as strings; filled from the user's live province and city in updateView,
     * changed by the pickers, and sent as live_province and live_city by submitModify.
     */
    private String cityCode, provinceCode;

    /**
     * Id passed to showDialog and matched in onCreateDialog to build the birthday picker.
     */
    protected static final int DATE_DIALOG_ID = 0;
    boolean isShowBirThdayPicker = false;
    /**
     * Index 0 is the initial sex label, and submitModify sends "0" only when the label equals this
     * first entry, otherwise "1".
     */
    String[] sexArr = new String[]{"男", "女"};

    /**
     * Barcodes of the cached devices whose main user is the logged-in user; positions from the
     * barcode popup index into this list.
     */
    private List<String> barcodes;
    private TextView spinnerBarcode;
    private Button submitBtn;
    private Button bindBtn;
    private TextView mainUserName;
    private TextView mode;
    /**
     * Currently selected device barcode; every lookup in setttingUtilsBeanList and every request
     * uses it, and it stays null when no device is cached.
     */
    private String barcode;
    private SpinerPopWindow mSpinerPopWindowPicTime;
    /**
     * Birthday parts as shown in the label; month is held 1-based, unlike DatePicker's 0-based
     * month.
     */
    private int year;
    private int month;
    private int day;
    private int day_tmp;
    private int month_tmp;
    private int year_tmp;
    private LinearLayout layoutPicker;
    private TextView uploadPicTime;
    private String[] TimePic;
    private SpinerPopWindow mSpinerPopWindowLocalTime;
    private TextView uploadLocalTime;
    private String[] TimeDest;
    private CheckBox pic;
    private CheckBox dest;
    private CheckBox chokePhoto;
    /**
     * Set when the snapshot box is clicked so that a successful save keeps the screen open; reset
     * after every save response.
     */
    private boolean isClickChokePhoto = false;

    private AreaUtils areaUtils;
    private AsyncHttpClientUtils clientUtils;
    private UserBean user;
    /**
     * Per-device setting bundles from the last query; null until startHttp succeeds, so lookups
     * return null before then.
     */
    private List<SetttingUtilsBean> setttingUtilsBeanList;
    /**
     * Mirrors TimePic in the same order, so a popup position maps to the same label.
     */
    private List<String> timePicList = new ArrayList<String>();
    private List<String> timeDesList = new ArrayList<String>();

    /**
     * Builds a plain intent for this activity; no extras are needed because the barcode is read
     * from CouldNewFragment.barcode.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceSetupActivity.class);
    }

    /**
     * Order matters: the views must exist before initData, because the query callback calls
     * updateView, which writes to them and reads TimePic and TimeDest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setup);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();


    }

    @Override
    public void initView() {
        // AreaUtils is loaded first because the province and city labels and pickers read names
        // and codes from it.
        areaUtils = new AreaUtils();
        areaUtils.initAreaUtils(this);
        initUserInfoView();

        // initLoadView must run before initCarInfoView: it looks up spinnerBarcode, which
        // initCarInfoView writes the initial barcode into.
        initLoadView();
        initCarInfoView();

        submitBtn = (Button) findViewById(R.id.submitBtn);
        bindBtn = (Button) findViewById(R.id.bindBtn);
        btrebootDevice = (TextView) findViewById(R.id.btrebootDevice);
        btSubmitLog = (TextView) findViewById(R.id.btSubmitLog);
    }

    @Override
    public void initData() {
        // Data loading is only the settings query; the form shows default values until its
        // callback runs.
        startHttp();
    }

    //去除空格和回车
    public String replaceBlank(String str) {
        // Removes tabs, carriage returns, newlines and any other whitespace, e.g. "a b\n" becomes
        // "ab"; a null input gives an empty string.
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
        // Keeps the keyboard hidden when the screen opens and resizes the layout when it does
        // appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvCarNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The current plate is passed only when the label is not empty, so the keyboard
                // screen starts blank otherwise.
                Intent intent = CarNumberkeyActivity.createIntent(getActivity());
                if (!tvCarNumber.getText().toString().isEmpty()) {
                    intent.putExtra(ARGUMENT_CARNUM, "" + tvCarNumber.getText().toString());
                }
                // The chosen plate comes back through onActivityResult under REQUEST_CODE.
                toActivity(intent, REQUEST_CODE);

            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "mSpinerPopWindowscity");
                // The city popup is created once but refilled on every click, because the
                // province, and with it the city list, can change between clicks.
                if (mSpinerPopWindowscity == null) {
                    mSpinerPopWindowscity = new SpinerPopCWindow(getActivity());
                }
                // Lists the cities of the current province and highlights the current city name.
                mSpinerPopWindowscity.refreshData(areaUtils.getAllCityName(provinceCode), 0);
                mSpinerPopWindowscity.refreshS(areaUtils.getCityName(provinceCode, cityCode));
                mSpinerPopWindowscity.setItemListener(spinnerCityOnItemSelectListener);

                // Integer division runs first, so a 1081-pixel screen gives 1081 / 5 = 216, then
                // 216 * 4 = 864 pixels.
                mSpinerPopWindowscity.setWidth(AppStatics.mScreenW / 5 * 4);
                mSpinerPopWindowscity.showAtLocation(tv_province, Gravity.CENTER, 0, 0);
            }
        });
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "mSpinerPopWindowsprovince");
                if (mSpinerPopWindowsprovince == null) {
                    mSpinerPopWindowsprovince = new SpinerPopCWindow(getActivity());
                }
                // Lists every province and highlights the name of the current provinceCode.
                mSpinerPopWindowsprovince.refreshData(areaUtils.getAllProvinceName(), 0);
                mSpinerPopWindowsprovince.refreshS(areaUtils.getProvinceName(provinceCode + ""));
                mSpinerPopWindowsprovince.setItemListener(spinnerProvinceOnItemSelectListener);

                mSpinerPopWindowsprovince.setWidth(AppStatics.mScreenW / 5 * 4);
                mSpinerPopWindowsprovince.showAtLocation(tv_province, Gravity.CENTER, 0, 0);
            }
        });

        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "show birthday");
                // The picker dialog itself is built in onCreateDialog from the stored year, month
                // and day.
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
                // Shows a confirmation dialog; the request is sent only from its confirm listener
                // and the dialog cannot be dismissed by an outside touch.
                CustomDialog.createDialog(DeviceSetupActivity.this).setDialogType(0).setCanceledOnTouch(false).setItem1Text(getString(R.string.are_you_reboot))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showProgressDialog(R.string.sending);
                                RequestParams params = new RequestParams();
                                params.add("token", SharedPrefUtils.getToken(getActivity()));
                                params.add("barcode", barcode);
                                // Reboot and log submission share one endpoint; type "0" selects
                                // reboot here and "1" selects the log below.
                                params.add("type", "0");
                                clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=rebootDeviceAndSubmitLog", params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        dismissProgressDialog();
                                        if (responseBody == null)
                                            return;
                                        JsonUtils.PrintJson(responseBody);
                                        final JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                                        // Both branches show the server message, so the user sees
                                        // the reply text whether or not code is 1000.
                                        if (bean.getCode() == 1000) {
                                            MyToast.showTost(DeviceSetupActivity.this, "" + bean.getMsg(), true);
                                        } else {
                                            MyToast.showTost(DeviceSetupActivity.this, "" + bean.getMsg(), true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        dismissProgressDialog();
                                        MyToast.showErrorTost(getActivity(), "" + statusCode);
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
                CustomDialog.createDialog(DeviceSetupActivity.this).setDialogType(0).setCanceledOnTouch(false).setItem1Text(getString(R.string.are_you_submitLOG))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog(R.string.sending);
                                RequestParams params = new RequestParams();
                                params.add("token", SharedPrefUtils.getToken(getActivity()));
                                params.add("barcode", barcode);
                                // Same request as the reboot action except for type "1".
                                params.add("type", "1");
                                clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=rebootDeviceAndSubmitLog", params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        dismissProgressDialog();
                                        if (responseBody == null)
                                            return;
                                        JsonUtils.PrintJson(responseBody);
                                        final JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                                        if (bean.getCode() == 1000) {
                                            MyToast.showTost(DeviceSetupActivity.this, "" + bean.getMsg(), true);
                                        } else {
                                            MyToast.showTost(DeviceSetupActivity.this, "" + bean.getMsg(), true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        dismissProgressDialog();
                                        MyToast.showErrorTost(getActivity(), "" + statusCode);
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
                // sendModify returns without a request when the bundle for the barcode is not
                // found, for example before the settings query has finished.
                sendModify(DeviceSetupActivity.this, getSetttingUtilsBeanFromBarcode(barcode));
            }
        });

    }

    /**
     * Copies one device bundle and the user profile into the form; a null bundle leaves the form
     * unchanged, even if the user is known.
     */
    private void updateView(final UserBean user, SetttingUtilsBean setttingUtilsBean) {
        if (setttingUtilsBean != null) {
            CarInfoBean carsBean = setttingUtilsBean.getCar();
            DataDeviceBean deviceBean = setttingUtilsBean.getDevice();
            TerminalSettingBean settingsBean = setttingUtilsBean.getSetting();
            if (settingsBean != null) {
                // The picture interval label is the stored number followed by the minute unit; it
                // is shown only when it equals one of the TimePic labels, otherwise the previous
                // text remains.
                String uploadPicTimeStr = settingsBean.getUploadImageInterval() + "" + getString(R.string.min);
                // An interval of 0 turns picture upload off; any other value, including null,
                // leaves it on.
                if (settingsBean.getUploadImageInterval() != null && settingsBean.getUploadImageInterval() == 0) {
                    pic.setChecked(false);
                } else {

                    pic.setChecked(true);
                }
                for (int i = 0; i < TimePic.length; i++) {
                    if (TimePic[i].equals(uploadPicTimeStr)) {
                        uploadPicTime.setText(uploadPicTimeStr);
                        break;
                    }
                }

                String uploadDestTypeStr = "";
                // Maps stored location intervals to a seconds label: 1 becomes 60 seconds, 3, 5 or
                // 15 become 120 seconds, anything else is used as a number of seconds.
                if (settingsBean.getUploadLocationInterval() != null && settingsBean.getUploadLocationInterval() == 1)
                    uploadDestTypeStr = "60" + getString(R.string.s);
                else if (settingsBean.getUploadLocationInterval() != null && (settingsBean.getUploadLocationInterval() == 3 || settingsBean.getUploadLocationInterval() == 5 || settingsBean.getUploadLocationInterval() == 15)) {

                    uploadDestTypeStr = "120" + getString(R.string.s);
                } else {
                    uploadDestTypeStr = settingsBean.getUploadLocationInterval() + getString(R.string.s);
                }

                if (settingsBean.getUploadLocationInterval() != null && settingsBean.getUploadLocationInterval() == 0) {
                    dest.setChecked(false);
                } else {

                    dest.setChecked(true);
                }
                // As with pictures, only a label present in TimeDest replaces the current text.
                for (int i = 0; i < TimeDest.length; i++) {
                    if (TimeDest[i].equals(uploadDestTypeStr)) {
                        uploadLocalTime.setText(uploadDestTypeStr);
                        break;
                    }
                }

                // The 60- and 120-second labels are then shown in minutes, so a stored interval of
                // 5 ends up displayed as "2" plus the minute unit.
                if (uploadDestTypeStr.equals("60" + getString(R.string.s)))
                    uploadLocalTime.setText("1" + getString(R.string.min));

                else if (uploadDestTypeStr.equals("120" + getString(R.string.s)))
                    uploadLocalTime.setText("2" + getString(R.string.min));


                // Only a stored value of 1 checks the snapshot box; any other value clears it.
                if (settingsBean.getChokePhoto() == 1)
                    chokePhoto.setChecked(true);
                else chokePhoto.setChecked(false);
            }
            if (carsBean != null) {
                // The empty-string prefix turns a null license or model into the text "null".
                tvCarNumber.setText("" + carsBean.getCarLicense());
                carType.setText("" + carsBean.getCarModel());

            }
            if (user != null) {
                // Sex 0 is shown with the male label, any other value with the female label.
                if (user.getSex() == 0)
                    sex.setText(getString(R.string.male));
                else sex.setText(getString(R.string.female));
                birthday.setText("" + user.getBirthday());
                email.setText("" + user.getEmail());
                address.setText("" + user.getAddress());
                // The codes are stored as strings, so a null province or city becomes "null"
                // before updateArea looks it up.
                provinceCode = "" + user.getLiveProvince();
                cityCode = "" + user.getLiveCity();
                updateArea(provinceCode, cityCode);
            }
            if (deviceBean != null) {

                mode.setText(deviceBean.getModel());

                // Shows the device's main user name and phone after their labels.
                mainUserName.setText(getString(R.string.name) + deviceBean.getMainUserName() + " " + getString(R.string.tel) + deviceBean.getPhone());
            }

        }
    }


    private void initUserInfoView() {

        // Finds the profile views and sets their defaults; the sex popup is prepared here so its
        // first click only shows it.
        sex = (TextView) findViewById(R.id.sex);
        sex.setBackgroundResource(R.drawable.frame_bg);

        birthday = (TextView) findViewById(R.id.birthday);

        email = (EditText) findViewById(R.id.email);

        address = (EditText) findViewById(R.id.detailAddr);

        tv_city = (TextView) findViewById(R.id.city);

        tv_province = (TextView) findViewById(R.id.province);

        // Both the displayed and the temporary birthday start at 1982-2-11, the text shown until
        // the query fills in the real value.
        year_tmp = 1982;
        year = 1982;
        month_tmp = 2;
        month = 2;
        day_tmp = 11;
        day = 11;


        birthday.setText(year + "-" + month + "-" + day);


        // The sex popup list is a fixed-size view over sexArr, so popup positions match sexArr
        // indexes.
        sexList = Arrays.asList(sexArr);

        sex.setText(sexArr[0]);

        // The sex popup starts with the current label highlighted and reports picks through
        // mSexOnItemSelectListener.
        mSexPopWindow = new SpinerPopCWindow(getActivity());
        mSexPopWindow.refreshData(sexList, 0);
        mSexPopWindow.refreshS(sex.getText().toString());
        mSexPopWindow.setItemListener(mSexOnItemSelectListener);

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtSexWindow();
            }
        });
    }

    private void initLoadView() {

        // Picture interval labels in display order; updateView matches stored values against this
        // array and the popup lists it by position.
        TimePic = new String[]{getString(R.string.time5), getString(R.string.time10), getString(R.string.time15), getString(R.string.time20), getString(R.string.time25), getString(R.string.time30),
                getString(R.string.time35), getString(R.string.time40), getString(R.string.time45), getString(R.string.time60)};
        for (int i = 0; i < TimePic.length; i++) {
            timePicList.add(TimePic[i]);
        }

        // Location interval labels; updateView and the submit methods expect them to carry either
        // the seconds or the minute unit.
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

        uploadPicTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicTimeSpinWindow();
            }
        });
        // Both intervals show their first label until updateView replaces them.
        uploadPicTime.setText(TimePic[0]);
        uploadLocalTime.setText(TimeDest[0]);

        uploadLocalTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocalTimeSpinWindow();
            }
        });

        // Interval popups are built once with their full lists; picks arrive as positions that
        // index timePicList and timeDesList.
        mSpinerPopWindowPicTime = new SpinerPopWindow(this);

        mSpinerPopWindowPicTime.refreshData(timePicList, 0);
        mSpinerPopWindowPicTime.setItemListener(mPicTimeIOnItemSelectListener);
        mSpinerPopWindowLocalTime = new SpinerPopWindow(this);

        mSpinerPopWindowLocalTime.refreshData(timeDesList, 0);
        mSpinerPopWindowLocalTime.setItemListener(mLocalTimeIOnItemSelectListener);


        // Unchecking location upload greys its interval label and stops it opening the popup; the
        // submit methods then send li as "0".
        dest.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uploadLocalTime.setClickable(true);
                    uploadLocalTime.setTextColor(getResources().getColor(R.color.colorGray));
                } else {
                    uploadLocalTime.setClickable(false);
                    uploadLocalTime.setTextColor(getResources().getColor(R.color.colorGrayLight));
                }
            }
        });
        // Same rule for pictures: unchecked greys the label and makes the submit methods send ii
        // as "0".
        pic.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    uploadPicTime.setClickable(true);
                    uploadPicTime.setTextColor(getResources().getColor(R.color.colorGray));
                } else {
                    uploadPicTime.setClickable(false);
                    uploadPicTime.setTextColor(getResources().getColor(R.color.colorGrayLight));

                }
            }
        });

        // The check-change listener does nothing; saving is driven by the click listener below.
        chokePhoto.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // A CheckBox toggles its state before running its click listener, so sendModify reads the
        // new snapshot value.
        chokePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag keeps the activity open after the save that this click starts.
                isClickChokePhoto = true;
                sendModify(DeviceSetupActivity.this, getSetttingUtilsBeanFromBarcode(barcode));
            }
        });

    }


    /**
     * Forwards popup positions to setuploadPicTimeText; being a field initializer, it exists
     * before initLoadView registers it.
     */
    private IOnItemSelectListener mPicTimeIOnItemSelectListener = new IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            setuploadPicTimeText(pos);
        }


    };

    private void setuploadPicTimeText(int pos) {
        // The position is checked against the list size before it is used as an index.
        if (pos >= 0 && pos <= timePicList.size()) {
            String value = timePicList.get(pos);
            uploadPicTime.setText(value);

        }
    }

    private IOnItemSelectListener mLocalTimeIOnItemSelectListener = new IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            setuploadLocalTimeText(pos);
        }

    };

    /**
     * Shows the chosen location interval label; the submit methods later turn it into seconds.
     */
    private void setuploadLocalTimeText(int pos) {
        if (pos >= 0 && pos <= timeDesList.size()) {
            String value = timeDesList.get(pos);
            uploadLocalTime.setText(value);

        }
    }

    /**
     * The popup is made as wide as its label and shown directly below it.
     */
    private void showPicTimeSpinWindow() {
        Log.e(TAG, "showPicTimeSpinWindow");
        mSpinerPopWindowPicTime.setWidth(uploadPicTime.getWidth());
        mSpinerPopWindowPicTime.showAsDropDown(uploadPicTime);
    }


    private void showLocalTimeSpinWindow() {
        Log.e(TAG, "showLocalTimeSpinWindow");
        mSpinerPopWindowLocalTime.setWidth(uploadLocalTime.getWidth());
        mSpinerPopWindowLocalTime.showAsDropDown(uploadLocalTime);
    }

    /**
     * Finds the car and device views and prepares the barcode popup from the devices cached in
     * shared preferences.
     */
    private void initCarInfoView() {

        mode = (TextView) findViewById(R.id.deviceType);
        mainUserName = (TextView) findViewById(R.id.mainUserName);
        carType = (EditText) findViewById(R.id.carType);
        carNumber = (EditText) findViewById(R.id.cardNumber);
        tvCarNumber = (TextView) findViewById(R.id.tv_car_number);

        // Works on the list read back from shared preferences; entries are removed from this list
        // only.
        List<DataDeviceBean> dataDeviceBeanList = SharedPrefUtils.getDeviceInfoList(this);
        if (dataDeviceBeanList != null && dataDeviceBeanList.size() > 0) {
            Iterator<DataDeviceBean> iterator = dataDeviceBeanList.iterator();
            while (iterator.hasNext()) {
                DataDeviceBean dataDeviceBean = iterator.next();
                // Drops devices whose main user id differs from AppConstants.userid, so only the
                // user's own devices can be selected.
                if (!dataDeviceBean.getMainUserId().equals(AppConstants.userid)) {
                    iterator.remove();
                }
            }
            // Barcodes of the remaining devices, in the same order as the filtered list.
            barcodes = SharedPrefUtils.getDeviceBarcodeList(dataDeviceBeanList);
            String[] deviceBarcodes = barcodes.toArray(new String[barcodes.size()]);


            Log.i(TAG, "arr.length:" + deviceBarcodes.length);

            // The starting barcode is the static one from CouldNewFragment; when no device is
            // cached this is skipped and barcode stays null.
            spinnerBarcode.setText(CouldNewFragment.barcode);
            barcode = CouldNewFragment.barcode;
            // 初始化自定义的下拉列表
            mSpinerPopWindowsBarcode = new SpinerPopBWindow(this);
            mSpinerPopWindowsBarcode.refreshData(barcodes, 0);
            mSpinerPopWindowsBarcode.refreshS(barcode);

            mSpinerPopWindowsBarcode.setItemListener(spinnerBarcodeOnItemSelectListener);
        }

        spinnerBarcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBarcodeSpinWindow();
            }
        });

    }

    private void showBarcodeSpinWindow() {
        // With no list, or just one barcode, there is nothing else to choose, so a toast is shown
        // instead of the popup.
        if (barcodes == null || barcodes.size() == 1) {
            Toast.makeText(this, R.string.no_select_device, Toast.LENGTH_SHORT).show();
        } else {
            Log.i(TAG, "showBarcodeSpinWindow");
            mSpinerPopWindowsBarcode.setWidth(AppStatics.mScreenW / 5 * 4);
            mSpinerPopWindowsBarcode.showAtLocation(spinnerBarcode, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Switching devices refills the form from the cached bundles without a new request.
     */
    private void spinnerBarcodeText(int pos) {
        if (pos >= 0 && pos <= barcodes.size()) {
            String value = barcodes.get(pos);

            barcode = value;


            // Highlights the new barcode in the popup before the label and form are updated.
            mSpinerPopWindowsBarcode.refreshS(barcode);
            spinnerBarcode.setText(value);
            SetttingUtilsBean setttingUtilsBean = getSetttingUtilsBeanFromBarcode(barcode);
            LogUtils.i("SetttingUtilsBean-->" + setttingUtilsBean);
            // Uses the user from the last query; if no bundle matches the barcode, the form keeps
            // its previous values.
            updateView(user, setttingUtilsBean);
        }

    }

    /**
     * Forwards barcode popup positions to spinnerBarcodeText.
     */
    private IOnItemSelectListener spinnerBarcodeOnItemSelectListener =
            new IOnItemSelectListener() {

                @Override
                public void onItemClick(int pos) {
                    spinnerBarcodeText(pos);
                }

            };


    /**
     * Only reads the view id and does nothing with it.
     */
    @Override

    public void onClick(View v) {
        v.getId();


    }


    /**
     * Asks clientUtils to cancel requests made for this activity, so their callbacks do not update
     * the screen once it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Leaving simply finishes this screen.
     */
    private void logout() {
        finish();
    }


    /**
     * First of the two save requests: sends only the terminal values to the device endpoint; on
     * success it chains into submitModify.
     */
    private void sendModify(final Context context, SetttingUtilsBean setttingUtilsBean) {

        // A missing bundle means the query has not finished or the barcode is unknown; nothing is
        // sent.
        if (context == null || setttingUtilsBean == null)
            return;

        // An empty or null barcode would address no device, so the save is skipped without any
        // message.
        if (barcode == null || barcode.equals(""))
            return;
        showProgressDialog(R.string.sending);

        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(context));
        params.add("barcode", barcode);
        //是否自动上传0-否，1-是
        params.add("autoupload", "1");
        // Snapshot flag: "1" when checked, "0" otherwise.
        String chokePhotoStr = "";
        if (!chokePhoto.isChecked()) {
            chokePhotoStr = "0";
            params.add("chokePhoto", chokePhotoStr);
        } else {
            chokePhotoStr = "1";
            params.add("chokePhoto", chokePhotoStr);
        }

        // The picture label loses its minute unit and is sent as a bare number of minutes, e.g.
        // "10" plus the unit becomes "10".
        String zpjgStr = (String) uploadPicTime.getText();
        if (zpjgStr.contains(getString(R.string.min))) {
            zpjgStr = zpjgStr.replaceAll(getString(R.string.min), "");
        }
        String ii = zpjgStr;
        // An unchecked picture switch always sends 0, whatever label is shown.
        if (!pic.isChecked()) {
            params.add("ii", "0");
        } else params.add("ii", ii);


        // Without a seconds or minutes unit the picture interval value is kept
        String dwjgStr = (String) uploadLocalTime.getText();
        String li = ii;
        // A seconds label is sent as its number; a minute label is converted to seconds, e.g. "2"
        // plus the unit becomes 2 * 60 = 120.
        if (dwjgStr.contains(getString(R.string.s)))
            li = dwjgStr.replaceAll(getString(R.string.s), "");
        else if (dwjgStr.contains(getString(R.string.min))) {
            int dwjgInt = Integer.parseInt(dwjgStr.replaceAll(getString(R.string.min), ""));
            dwjgInt = dwjgInt * 60;
            li = "" + dwjgInt;
        }
        // An unchecked location switch always sends 0.
        if (!dest.isChecked()) {
            params.add("li", "0");
        } else params.add("li", li);


        // The progress dialog shown above is dismissed in both callbacks.
        clientUtils.post("http://203.0.113.10:9080/app/terminalsettingsend", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                dismissProgressDialog();
                if (responseBody == null)
                    return;
                JsonUtils.PrintJson(responseBody);
                JsonReturnSettingBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnSettingBean.class);
                // Here the result code is compared as a string: "1000" starts submitModify, "602"
                // shows the device-offline message, anything else a generic failure.
                if (bean.getResultCode().equals("1000")) {
                    // The bundle is looked up again by the current barcode, so the second request
                    // matches whatever device is selected when the reply arrives.
                    submitModify(DeviceSetupActivity.this, getSetttingUtilsBeanFromBarcode(barcode));
                } else {
                    if (bean.getResultCode().equals("602")) {
                        MyToast.showTost(DeviceSetupActivity.this, getString(R.string.DeviceNoLine), true);
                    } else
                        MyToast.showTost(DeviceSetupActivity.this, "提交失败", true);


                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), "" + statusCode);
            }

        });
    }

    /**
     * Second save request: repeats the terminal values and adds the setting id, car and profile
     * fields to store them on the server.
     */
    private void submitModify(Context context, SetttingUtilsBean setttingUtilsBean) {
        if (context == null || setttingUtilsBean == null)
            return;


        if (barcode == null || barcode.equals(""))
            return;
        CarInfoBean carsBean = setttingUtilsBean.getCar();
        // Without a car bundle there is no car id to send, so nothing is saved.
        if (carsBean == null)
            return;

        showProgressDialog(R.string.sending);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(context));
        params.add("barcode", barcode);
        TerminalSettingBean settingsBean = setttingUtilsBean.getSetting();
        // A missing setting or setting id is sent as sid "0".
        if (settingsBean == null || settingsBean.getId() == null) {
            params.add("sid", "0");
        } else {
            params.add("sid", "" + settingsBean.getId());
        }
        //是否自动上传0-否，1-是
        params.add("autoupload", "1");
        String chokePhotoStr = "";
        // Same snapshot, picture and location derivation as in sendModify, so both requests carry
        // the same ii and li values.
        if (!chokePhoto.isChecked()) {
            chokePhotoStr = "0";
            params.add("chokePhoto", chokePhotoStr);
        } else {
            chokePhotoStr = "1";
            params.add("chokePhoto", chokePhotoStr);
        }

        String zpjgStr = (String) uploadPicTime.getText();
        if (zpjgStr.contains(getString(R.string.min))) {
            zpjgStr = zpjgStr.replaceAll(getString(R.string.min), "");
        }
        String ii = zpjgStr;
        if (!pic.isChecked()) {
            params.add("ii", "0");
        } else params.add("ii", ii);


        // Without a seconds or minutes unit the picture interval value is kept
        String dwjgStr = (String) uploadLocalTime.getText();
        String li = ii;
        if (dwjgStr.contains(getString(R.string.s)))
            li = dwjgStr.replaceAll(getString(R.string.s), "");
        else if (dwjgStr.contains(getString(R.string.min))) {
            int dwjgInt = Integer.parseInt(dwjgStr.replaceAll(getString(R.string.min), ""));
            dwjgInt = dwjgInt * 60;
            li = "" + dwjgInt;
        }
        if (!dest.isChecked()) {
            params.add("li", "0");
        } else params.add("li", li);

        // Car id comes from the cached bundle, while model, plate, address and email come from the
        // current form text.
        params.add("cid", "" + carsBean.getId());
        params.add("carmodel", carType.getText().toString());
        params.add("carlicense", tvCarNumber.getText().toString());
        params.add("address", address.getText().toString());
        params.add("email", email.getText().toString());
        // The codes come from the fields updated by the pickers, not from the labels.
        params.add("live_province", provinceCode);
        params.add("live_city", cityCode);

        // Compares the label with sexArr[0]: an exact match sends "0", any other text sends "1".
        if (sex.getText().toString().equals(sexArr[0])) {
            params.add("sex", "0");
        } else params.add("sex", "1");

        // Birthday is sent as the label reads, year-month-day without zero padding, e.g.
        // 1982-2-11.
        params.add("birthday", birthday.getText().toString());

        clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=save", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                dismissProgressDialog();
                if (responseBody == null)
                    return;
                JsonUtils.PrintJson(responseBody);
                JsonReturnBean bean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                // This endpoint reports an integer code: 1000 is success, 602 means the device is
                // offline.
                if (bean.getCode() == 1000) {
                    Toast.makeText(DeviceSetupActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    // A save started from the submit button closes the screen; one started from
                    // the snapshot box keeps it open.
                    if (!isClickChokePhoto)
                        finish();
                } else if (bean.getCode() == 602) {
                    MyToast.showTost(DeviceSetupActivity.this, getString(R.string.DeviceNoLine), true);
                } else
                    MyToast.showTost(DeviceSetupActivity.this, "提交失败", true);

                // The flag is cleared after any reply so the next save follows the submit button
                // rule again.
                isClickChokePhoto = false;
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), "" + statusCode);
                // Also cleared on failure, so a failed snapshot save does not keep the next submit
                // from closing the screen.
                isClickChokePhoto = false;
            }

        });
    }

    /**
     * Linear search for the first bundle whose device barcode equals the given one; returns null
     * for an empty list, a null or empty barcode, or no match.
     */
    private SetttingUtilsBean getSetttingUtilsBeanFromBarcode(String barcode) {
        SetttingUtilsBean setttingUtilsBean = null;
        if (setttingUtilsBeanList == null || setttingUtilsBeanList.size() <= 0)
            return setttingUtilsBean;

        int barcodesSize = setttingUtilsBeanList.size();
        for (int i = 0; i < barcodesSize; i++) {
            setttingUtilsBean = setttingUtilsBeanList.get(i);
            // Bundles without a device or device barcode are skipped.
            if (setttingUtilsBean.getDevice() != null && setttingUtilsBean.getDevice().getBarcode() != null
                    && barcode != null && !barcode.equals("") && barcode.equals(setttingUtilsBean.getDevice().getBarcode()))
                return setttingUtilsBean;
        }
        return null;
    }

    /**
     * Queries every setting of the logged-in user with only the token; the reply fills user and
     * setttingUtilsBeanList, which the rest of the screen reads.
     */
    private void startHttp() {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=query", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The response body is printed before the null check.
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                if (responseBody == null)
                    return;

                // Parses the reply through a Gson TypeToken into JsonSettingsBean.
                JsonSettingsBean bean = (JsonSettingsBean) JsonUtils.json2JaveBean(responseBody, new TypeToken<JsonSettingsBean>() {
                }.getType());
                // Only code 1000 with a data part updates the cache and the form; any other reply
                // leaves the defaults in place silently.
                if (bean != null && bean.getCode() == 1000) {

                    DataSettingsBean dataSettingsBean = bean.getData();
                    if (dataSettingsBean != null) {
                        user = dataSettingsBean.getUser();
                        setttingUtilsBeanList = dataSettingsBean.getSettingUtils();
                        // If barcode is still null the lookup returns null and updateView changes
                        // nothing.
                        SetttingUtilsBean setttingUtilsBean = getSetttingUtilsBeanFromBarcode(barcode);
                        updateView(user, setttingUtilsBean);
                    }


                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), "" + statusCode);

            }

        });
    }

    private AbstractSpinerAdapter.IOnItemSelectListener spinnerProvinceOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            spinnerProvinceText(pos);
        }
    };


    /**
     * Picking a province also resets the city to that province's default city code, so the pair
     * stays consistent.
     */
    private void spinnerProvinceText(int pos) {
        if (pos >= 0 && pos <= areaUtils.getAllProvinceName().size()) {
            String value = areaUtils.getAllProvinceName().get(pos);
            provinceCode = areaUtils.getProvinceCode(value);
            cityCode = areaUtils.getDefaultCityCode(provinceCode);
            mSpinerPopWindowsprovince.refreshS(provinceCode);
            updateArea(provinceCode, cityCode);
        }
    }

    private AbstractSpinerAdapter.IOnItemSelectListener spinnerCityOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            // Maps the picked position to a city name of the current province, then to its code
            // through the province name.
            String provinceName = areaUtils.getProvinceName(provinceCode + "");
            String value = areaUtils.getAllCityName(provinceCode).get(pos);
            cityCode = areaUtils.getCityCode(provinceName, value);
            updateArea(provinceCode, cityCode);
        }
    };

    /**
     * Reads the provinceCode and cityCode fields rather than its arguments; every caller passes
     * those same fields.
     */
    public void updateArea(String provinceId, String cityId) {
        tv_province.setText("" + areaUtils.getProvinceName(provinceCode + ""));

        tv_city.setText(areaUtils.getCityName(provinceCode + "", cityCode + ""));

        // The city label is hidden when it is empty or equals the zhixiaqu or xian strings, and
        // shown otherwise.
        if (tv_city.getText().equals("") || tv_city.getText().equals(getString(R.string.zhixiaqu)) || tv_city.getText().equals(getString(R.string.xian))) {
            tv_city.setVisibility(View.GONE);
        } else tv_city.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelled results are ignored; otherwise the request code selects which label receives the
     * returned text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:

                if (data != null) {

                    String carnum = data.getStringExtra("CARNUMBER");
                    tvCarNumber.setText("" + carnum);
                }

                break;
            case REQUEST_CODE_PICK_CITY:

                if (data != null) {
                    String selected_city = data.getStringExtra("picked_city");
                    tv_city.setText("" + selected_city);
                }
                break;
        }
    }


    /**
     * Builds the dialog requested by showDialog; unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // DatePickerDialog expects a 0-based month, so the default month 2 opens the
                // picker at month index 1.
                return new DatePickerDialog(this, mDateSetListener, year, month - 1, day);
        }
        return null;

    }


    /**
     * Writes the stored birthday fields as year-month-day, the format submitModify sends.
     */
    private void updateDisplay() {
        birthday.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day));
    }

    /**
     * Stores the picked date in the activity fields and refreshes the label.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new

            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    DeviceSetupActivity.this.year = year;
                    // The picker's 0-based month is stored 1-based, e.g. index 1 becomes month 2.
                    month = monthOfYear + 1;
                    day = dayOfMonth;
                    updateDisplay();
                }

            };

    /**
     * Formats the given parts in the same year-month-day form without touching the stored fields.
     */
    private void updateBirthDay(int year_tmp, int month_tmp, int day_tmp) {
        StringBuilder sb = new StringBuilder();

        sb.append(year_tmp).append("-")

                .append(month_tmp).append("-")

                .append(day_tmp);

        birthday.setText(sb);
    }

    /**
     * The sex popup is centred on the screen at four fifths of its width.
     */
    private void showtSexWindow() {
        Log.i(TAG, "showtSexWindow");
        mSexPopWindow.setWidth(AppStatics.mScreenW / 5 * 4);
        mSexPopWindow.showAtLocation(sex, Gravity.CENTER, 0, 0);
    }

    private IOnItemSelectListener mSexOnItemSelectListener = new IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {

            setSexText(pos);
        }

    };

    /**
     * Starts empty and is replaced by the view over sexArr in initUserInfoView.
     */
    private List<String> sexList = new ArrayList<String>();

    private SpinerPopCWindow mSexPopWindow;

    /**
     * City and province popups are created on their first click and reused afterwards.
     */
    private SpinerPopCWindow mSpinerPopWindowscity;

    private SpinerPopCWindow mSpinerPopWindowsprovince;

    /**
     * Built in initCarInfoView only when cached devices exist.
     */
    private SpinerPopBWindow mSpinerPopWindowsBarcode;

    /**
     * Highlights the chosen entry and writes it to the label; submitModify later derives the sex
     * value from this text.
     */
    private void setSexText(int pos) {
        if (pos >= 0 && pos <= sexList.size()) {
            String value = sexList.get(pos);
            mSexPopWindow.refreshS(value);

            sex.setText(value);
        }
    }

    /**
     * Returns this activity so that anonymous listeners can pass it where a context or activity is
     * needed.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
