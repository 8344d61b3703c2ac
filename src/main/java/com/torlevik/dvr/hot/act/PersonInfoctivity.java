/*
 * Shows the signed-in user's profile and sends each edit to the server as its own request. Every
 * onResume runs initData, which fills placeholder values, starts a one-shot location fix and calls
 * updataUserinfohttp. That fetch caches the profile through SharedPrefUtils and posts
 * "saveUserInfo_ok" on EventBus, and onEventMainThread then refills the views from the cache. Sex,
 * birthday and city changes each build RequestParams with the token plus the changed fields and go
 * through updateUserInFohttp. A picked avatar is compressed, uploaded, and followed by a fresh
 * profile fetch. provinceCode, cityCode and year/month/day are shared between the listeners, the
 * dialog and the event handler.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.BindPhoneActivity;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.appinterface.UILPauseOnScrollListener;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopCWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.AsyncUploadFileHttpRequest;
import com.torlevik.dvr.hot.utils.AreaUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dravirel.library.eventbus.EventBus;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.ImageLoaderUtil;
import zuo.biao.library.util.StringUtil;
import zuo.biao.library.util.compress.LGImgCompressor;

/**
 * 个人中心
 */
public class PersonInfoctivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonInfoctivity";
    /**
     * The only id onCreateDialog builds a dialog for; the birthday row passes it when clicked.
     */
    protected static final int DATE_DIALOG_ID = 0;
    private LinearLayout ll_car_user_Account, ll_nickename, ll_car_username, ll_sex, ll_city, ll_detailAddr, ll_brithday,
            llSettingHead, ll_car_user_phone;
    private TextView tv_nickename, tv_car_username, tv_car_user_Account, tv_city, tv_detailAddr, tv_brithday, tv_province, tv_sex,
            tv_car_user_phone;
    private Button submitBtn;
    private ImageView ivSettingHead;
    private SpinerPopCWindow mSpinerPopWindowsprovince, mSpinerPopWindowscity, mSexPopWindow;
    private String picturePath;// 图片路径image的转换变量
    private static final int REQUEST_TO_CUT_PICTURE = 21; // 切割图片
    private static final int REQUEST_TO_SELECT_PICTURE = 20;
    /**
     * Request codes 1, 2 and 4 are passed through editName, and onActivityResult uses them to
     * choose which text view receives the edited value.
     */
    private static final int REQUEST_TO_EDIT_TEXT_NIKENAME = 1;
    private static final int REQUEST_TO_EDIT_TEXT_USERNAME = 2;
    private static final int REQUEST_TO_EDIT_TEXT_CTTY = 3;
    private static final int REQUEST_TO_EDIT_TEXT_ADDR = 4;
    /**
     * Request code for CityPickerActivity, which is started from the city row; its result carries
     * the name under "picked_city".
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;

    /**
     * Converts between province/city names and their codes. It is initialized in onCreate, before
     * onResume, initData and the location callback use it.
     */
    private AreaUtils areaUtils;
    /**
     * Shared singleton HTTP client; onPause cancels the requests it holds for this activity.
     */
    private AsyncHttpClientUtils clientUtils;
    /**
     * The month is kept 1-based (1 to 12) and converted to and from the 0-based DatePicker month
     * at the dialog boundary.
     */
    private int year, month, day;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Created in initLocation on each resume and stopped in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    public static Intent createIntent(Context context) {
        return new Intent(context, PersonInfoctivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels this activity's pending requests on the shared client, so leaving the screen
        // stops in-flight fetches and updates.
        clientUtils.cancelAllRequests(PersonInfoctivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info);
        // Registered before any fetch can post, so "saveUserInfo_ok" reaches onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        clientUtils = AsyncHttpClientUtils.getInstance();
        areaUtils = new AreaUtils();
        areaUtils.initAreaUtils(this);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initEvent();
        // 设置功能配置
        ThemeConfig theme = ThemeConfig.CYAN;
        // Single-photo picking with the camera, editing, rotation and a forced square crop,
        // without preview; the config is read when the avatar row opens the gallery.
        FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnableEdit(true).setEnableCrop(true)
                .setEnableRotate(true).setCropSquare(true).setForceCrop(true).setEnablePreview(false).build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, new ImageLoaderUtil(), theme).setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true)).build();
        // Must run before GalleryFinal.openGallerySingle in onClick; otherwise the picker has no
        // configuration.
        GalleryFinal.init(coreConfig);
        initImageLoader();
    }

    /**
     * Configures the global ImageLoader singleton: lowered thread priority, one cached size per
     * image in memory, MD5-named disk files, a 50 MiB disk cache, and LIFO order so the newest
     * requests load first.
     */
    private void initImageLoader() {

        ImageLoaderConfiguration config = null;
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.threadPriority(Thread.NORM_PRIORITY - 2);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        config = configBuilder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Rejects a non-file path with a toast, then compresses the image with the limits 600, 800 and
     * 200 and uploads the compressed file with the token. A success code of 1000 shows the local
     * picture at once and refetches the profile, so the cache and the server head path stay in
     * step.
     */
    private void setPicture(final String path) {
        if (StringUtil.isFilePath(path) == false) {
            Log.e(TAG, "setPicture  StringUtil.isFilePath(path) == false >> showShortToast(找不到图片);return;");
            showShortToast("找不到图片");
            return;
        }
        picturePath = path;
        LGImgCompressor.getInstance(context).withListener(new LGImgCompressor.CompressListener() {
            @Override
            public void onCompressStart() {
                Log.d(TAG, "onCompressStart");
            }

            @Override
            public void onCompressEnd(LGImgCompressor.CompressResult result) {
                Log.d(TAG, "onCompressEnd outPath:" + result.getOutPath());
                // A compression status of 1 ends the flow here and uploads nothing.
                if (result.getStatus() == 1) {
                    return;
                }
                final File file = new File(result.getOutPath());
                final RequestParams params = new RequestParams();
                // If adding the file throws, the exception is only printed and the upload below
                // still runs with whatever parameters were set.
                try {
                    params.put("token", SharedPrefUtils.getToken(PersonInfoctivity.this));
                    params.put("filename", file);
                    Log.i(TAG, "NativeUtil:" + file.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AsyncUploadFileHttpRequest.uploadFile("http://203.0.113.10:9080/app/upload_head_photo?j_action=upload",
                        params, clientUtils, new HttpPostCallback() {

                    @Override
                    public void success(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissProgressDialog();
                        JsonReturnBean jsonBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                        JsonUtils.PrintJson(responseBody);
                        if (jsonBean == null) {
                            MyToast.showErrorTost(PersonInfoctivity.this, R.string.ErrorReturnData);
                            return;
                        }
                        // 1000 is the success code, the same one updateUserInFohttp checks; any
                        // other code leaves the avatar unchanged and shows nothing.
                        if (jsonBean.getCode() == 1000) {
                            // Loads the local path rather than a server URL, so the new avatar
                            // appears before the refetch answers. The later "saveUserInfo_ok"
                            // event reloads it from the server head path.
                            ImageLoaderUtil.loadImage(ivSettingHead, path, 2);
                            updataUserinfohttp();
                        }

                    }

                    @Override
                    public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                        JsonUtils.PrintJson(responseBody);
                    }
                });
            }
        }).starCompress(picturePath, 600, 800, 200);
    }

    /**
     * Fetches the profile. Valid data is saved through SharedPrefUtils and "saveUserInfo_ok" is
     * posted; an unparseable reply or null data posts "saveUserInfo_fail"; an HTTP failure posts
     * nothing. It is called on every resume and after each successful avatar upload.
     */
    private void updataUserinfohttp() {
        UpdateUtils.httpPostqueryUserInfoUtils(this, clientUtils, new HttpPostCallback() {
            @Override
            public void success(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JsonUserInfoBean jsonBean = JsonUtils.json2JaveBean(responseBody, JsonUserInfoBean.class);
                if (jsonBean == null || jsonBean.getData() == null) {
                    EventBus.getDefault().post("saveUserInfo_fail");
                    return;
                }

                DataUserInfoBean userInfo = jsonBean.getData();
                if (userInfo != null) {
                    SharedPrefUtils.saveUserInfo(PersonInfoctivity.this, userInfo);
                    EventBus.getDefault().post("saveUserInfo_ok");

                } else {
                    EventBus.getDefault().post("saveUserInfo_fail");
                }
            }

            @Override
            public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    @Override
    public void initView() {
        llSettingHead = (LinearLayout) findViewById(R.id.llSettingHead);
        ivSettingHead = (ImageView) findViewById(R.id.ivSettingHead);
        ll_car_user_Account = (LinearLayout) findViewById(R.id.ll_car_user_Account);
        ll_car_user_phone = (LinearLayout) findViewById(R.id.ll_car_user_phone);
        ll_nickename = (LinearLayout) findViewById(R.id.ll_nickename);
        ll_car_username = (LinearLayout) findViewById(R.id.ll_car_username);
        ll_brithday = (LinearLayout) findViewById(R.id.ll_brithday);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_detailAddr = (LinearLayout) findViewById(R.id.ll_detailAddr);
        tv_nickename = (TextView) findViewById(R.id.tv_nickename);
        tv_car_username = (TextView) findViewById(R.id.tv_car_username);
        tv_car_user_Account = (TextView) findViewById(R.id.tv_car_user_Account);
        tv_car_user_phone = (TextView) findViewById(R.id.tv_car_user_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_brithday = (TextView) findViewById(R.id.tv_brithday);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_detailAddr = (TextView) findViewById(R.id.tv_detailAddr);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        int login_ok_to_PersonInfoctivity = getIntent().getIntExtra("login_ok_to_PersonInfoctivity", 0);
        if (login_ok_to_PersonInfoctivity == 1) {
            ll_car_user_Account.setVisibility(View.GONE);
            ll_car_user_phone.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        year = 1982;
        // 02 is an int literal equal to 2, so the label reads "1982-2-11" with no zero padding.
        month = 02;
        day = 11;
        tv_brithday.setText(year + "-" + month + "-" + day);
        sexList = Arrays.asList(sexArr);
        tv_sex.setText(sexArr[0]);
        mSexPopWindow = new SpinerPopCWindow(getActivity());
        mSexPopWindow.refreshData(sexList, 0);
        mSexPopWindow.refreshS(tv_sex.getText().toString());
        mSexPopWindow.setItemListener(mSexOnItemSelectListener);
        initLocation();
        updataUserinfohttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Requests one high-accuracy fix. On success, and only when no cached profile exists, province
     * and city codes are derived from the reported names. Otherwise the current codes are simply
     * redisplayed. A null location does nothing.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        locationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(locationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0 && SharedPrefUtils.getUserInfo(getActivity()) == null) {
                        String cityName = aMapLocation.getCity();
                        String province = aMapLocation.getProvince();
                        String district = aMapLocation.getDistrict();//城区信息
                        // The city and district are passed to StringUtils.extractLocation, and its
                        // result is the name used for the city code lookup.
                        cityName = StringUtils.extractLocation(cityName, district);
                        provinceCode = areaUtils.getProvinceCode(province);
                        cityCode = areaUtils.getCityCode(province, cityName);
                        Log.i("areaDebug", "provinceCode" + province + provinceCode
                                + "--cityCode" + cityName + cityCode);
                        // Only the label changes; no update request is sent from the location
                        // result.
                        updateArea(provinceCode, cityCode);
                    } else {
                        updateArea(provinceCode, cityCode);
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    @Override
    public void initEvent() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        llSettingHead.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        ll_nickename.setOnClickListener(this);
        ll_car_username.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_detailAddr.setOnClickListener(this);
        ll_sex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showtSexWindow();

            }
        });
        ll_brithday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCreateDialog(DATE_DIALOG_ID).show();
            }
        });
        ll_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonInfoctivity.this.startActivityForResult(
                        new Intent(PersonInfoctivity.this.getActivity(), CityPickerActivity.class),
                        REQUEST_CODE_PICK_CITY);

            }
        });

    }

    /**
     * Forwards the popup position to setSexText, which updates the label and the server.
     */
    private AbstractSpinerAdapter.IOnItemSelectListener mSexOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {

        public void onItemClick(int pos) {
            setSexText(pos);
        }

    };

    private AbstractSpinerAdapter.IOnItemSelectListener spinnerProvinceOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {

        public void onItemClick(int pos) {
            spinnerProvinceText(pos);
        }

    };

    /**
     * Resolves the current province code to its name, takes the city at pos from that province's
     * list and looks up its code. It then shows the result and sends both codes.
     */
    private AbstractSpinerAdapter.IOnItemSelectListener spinnerCityOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {

        public void onItemClick(int pos) {
            String provinceName = areaUtils.getProvinceName("" + provinceCode);
            String city_selected = areaUtils.getAllCityName(provinceCode).get(pos);
            cityCode = areaUtils.getCityCode(provinceName, city_selected);
            updateArea(provinceCode, cityCode);
            RequestParams params = new RequestParams();
            params.add("token", SharedPrefUtils.getToken(getActivity()));
            params.add("province", ("" + provinceCode));
            params.add("city", ("" + cityCode));
            updateUserInFohttp(params);

        }

    };
    /**
     * Both codes start as "110000" until the profile, a location fix or a picker sets them; they
     * are strings because the AreaUtils lookups and the request params take strings.
     */
    private String provinceCode = "110000";
    private String cityCode = "110000";
    /**
     * The array index matches the server sex value: sexArr[0] is sent as "0" and the other entry
     * as "1", and onEventMainThread shows R.string.male for 0.
     */
    String[] sexArr = {"男", "女"};
    private List<String> sexList = new ArrayList<String>();

    /**
     * Picks the province at pos and resets the city to that province's default city. It then
     * updates the popup selection and the label and sends both codes in one request.
     */
    private void spinnerProvinceText(int pos) {
        if (pos >= 0 && pos <= areaUtils.getAllProvinceName().size()) {
            String value = areaUtils.getAllProvinceName().get(pos);
            provinceCode = areaUtils.getProvinceCode(value);
            cityCode = areaUtils.getDefaultCityCode(provinceCode);
            mSpinerPopWindowsprovince.refreshS(provinceCode);
            updateArea(provinceCode, cityCode);
            RequestParams params = new RequestParams();
            params.add("token", SharedPrefUtils.getToken(getActivity()));
            params.add("province", ("" + provinceCode));
            params.add("city", ("" + cityCode));
            updateUserInFohttp(params);
        }
    }

    /**
     * Writes only the city name resolved from the code pair; tv_province is not touched here.
     */
    public void updateArea(String provinceCode, String cityCode) {
        tv_city.setText(areaUtils.getCityName("" + provinceCode, "" + cityCode));

    }

    /**
     * @param textview     textview
     * @param requestcode
     * @param title        标题文字
     * @param key          字段的key
     */
    private void editName(TextView textview, int requestcode, String title, String key) {
        // Opens the text editor with the label's trimmed text as the initial value, the title and
        // the field key. The request code decides which label onActivityResult updates.
        String s = StringUtil.getTrimedString(textview);
        intent = EditTextInfoActivity.createIntent(context, 200, title, s, key);
        toActivity(intent, requestcode, true);
    }

    /**
     * @param textview
     * @param requestcode
     * @param title
     */
    private void editName(TextView textview, int requestcode, String title) {
        // Same as the overload above but passes no field key to the editor.
        String s = StringUtil.getTrimedString(textview);
        intent = EditTextInfoActivity.createIntent(context, 200, title, s);
        toActivity(intent, requestcode, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSettingHead:
                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // Only a null list is rejected; the first entry's path is used as the
                        // chosen photo.
                        if (null != resultList) {
                            LogUtils.i("selectPicture" + resultList.get(0).getPhotoPath());
                            setPicture(resultList.get(0).getPhotoPath());
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
                break;
            case R.id.ll_nickename:
                editName(tv_nickename, REQUEST_TO_EDIT_TEXT_NIKENAME,
                        "更改昵称", "nickname");
                break;
            case R.id.ll_car_username:
                editName(tv_car_username, REQUEST_TO_EDIT_TEXT_USERNAME,
                        "更改姓名", "username");
                break;
            case R.id.ll_detailAddr:
                editName(tv_detailAddr, REQUEST_TO_EDIT_TEXT_ADDR,
                        "更改详细地址", "address");
                break;
            case R.id.submitBtn:
                // finish() only schedules the close, so the post on the next line still runs.
                logout();
                EventBus.getDefault().post("Registe_ok");
                break;

            default:
                break;
        }
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_CITY:
                if (data != null) {
                    String city = data.getStringExtra("picked_city");
                    cityCode = areaUtils.getCityCode(city);
                    // The province code is the city code's first two characters plus "0000"; for
                    // example, "320100" gives "320000". A code of two characters or fewer keeps
                    // the previous province code.
                    if (cityCode.length() > 2) {
                        provinceCode = cityCode.substring(0, 2) + "0000";
                    }
                    Log.i("areaDebug", "provinceCode" + provinceCode
                            + "--cityCode" + city + cityCode);
                    tv_city.setText("" + city);
                    RequestParams params = new RequestParams();
                    params.add("token", SharedPrefUtils.getToken(getActivity()));
                    params.add("province", ("" + provinceCode));
                    params.add("city", ("" + cityCode));
                    updateUserInFohttp(params);

                }
                break;
            case REQUEST_TO_SELECT_PICTURE:
                break;
            case REQUEST_TO_CUT_PICTURE:
                break;
            case REQUEST_TO_EDIT_TEXT_NIKENAME:// 更改昵称
                if (data != null) {
                    tv_nickename.setText(StringUtil.getTrimedString(data.getStringExtra(EditTextInfoActivity.RESULT_VALUE)));

                }
                break;
            case REQUEST_TO_EDIT_TEXT_USERNAME:// 更改姓名
                if (data != null) {
                    tv_car_username.setText(StringUtil.getTrimedString(data.getStringExtra(EditTextInfoActivity.RESULT_VALUE)));

                }
                break;
            case REQUEST_TO_EDIT_TEXT_CTTY:// 更改城市
                if (data != null) {
                    tv_city.setText(StringUtil.getTrimedString(data.getStringExtra(EditTextInfoActivity.RESULT_VALUE)));
                }
                break;
            case REQUEST_TO_EDIT_TEXT_ADDR:// 更改详细地址
                if (data != null) {
                    tv_detailAddr.setText(StringUtil.getTrimedString(data.getStringExtra(EditTextInfoActivity.RESULT_VALUE)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 如果使用了EventBus将参数换成自定义的类型
     * Notice that we declare this method with one parameter, Object,
     * because our subscriber method should be prepared to receive any type of event object,
     * if you want to customize to one type, for example: String EventMessage needed.
     *
     * @param message
     */
    public void onEventMainThread(Object message) {
        if ((null == message || !(message instanceof String))) {
            return;
        }
        String msg = (String) message;
        if (msg != null && msg.equals("saveUserInfo_ok")) {
            DataUserInfoBean userInfoBean = SharedPrefUtils.getUserInfo(getActivity());
            if (userInfoBean != null) {
                tv_nickename.setText("" + userInfoBean.getNickename());
                ImageLoaderUtil.loadImage(getActivity(), ivSettingHead,
                        "http://203.0.113.10:8080/static" + userInfoBean.getHeadpath(), 2);
                SharedPrefUtils.getDeviceInfoList(getActivity());
                tv_car_username.setText("" + userInfoBean.getName());
                tv_car_user_Account.setText("" + userInfoBean.getAccount());
                // A bound phone is shown in gray and is not clickable. Otherwise a red bind prompt
                // opens BindPhoneActivity when tapped.
                if (userInfoBean.isBindPhone()) {
                    tv_car_user_phone.setText("" + userInfoBean.getPhone());
                    tv_car_user_phone.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    tv_car_user_phone.setText(R.string.bindphone);
                    tv_car_user_phone.setTextColor(getResources().getColor(R.color.red));
                    tv_car_user_phone.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            toActivity(BindPhoneActivity.createIntent(getActivity()));
                        }
                    });
                }
                tv_brithday.setText("" + userInfoBean.getBirthday());
                // Loading the profile replaces the shared codes, so later picker selections start
                // from the server's province and city.
                provinceCode = "" + userInfoBean.getProvince();
                cityCode = "" + userInfoBean.getCity();
                updateArea(provinceCode, cityCode);
                tv_detailAddr.setText("" + userInfoBean.getAddress());
                int sex = userInfoBean.getSex();//用户性别 0男,1女
                // 0 shows the male string, and any other value shows the female string.
                if (sex == 0) {
                    tv_sex.setText(getString(R.string.male));
                } else {
                    tv_sex.setText(getString(R.string.female));
                }

            }
        } else if (msg != null && msg.equals("ok")) {

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach this instance. The
        // location client was created during the first onResume.
        EventBus.getDefault().unregister(this);
        mLocationClient.stopLocation();
        super.onDestroy();
    }


    /**
     * Updates the popup selection and the label right away, then sends sex 0 for sexArr[0] or 1
     * otherwise. The label is not reverted if the request fails.
     */
    private void setSexText(int pos) {
        if (pos >= 0 && pos <= sexList.size()) {
            String value = sexList.get(pos);
            mSexPopWindow.refreshS(value);
            tv_sex.setText(value);
            if (value.equals(sexArr[0])) {
                RequestParams params = new RequestParams();
                params.add("token", SharedPrefUtils.getToken(getActivity()));
                params.add("sex", ("" + 0));
                updateUserInFohttp(params);
            } else {
                RequestParams params = new RequestParams();
                params.add("token", SharedPrefUtils.getToken(getActivity()));
                params.add("sex", ("" + 1));
                updateUserInFohttp(params);
            }

        }
    }

    /**
     * 修改用户信息
     *
     * @param params
     */
    protected void updateUserInFohttp(RequestParams params) {
        UpdateUtils.httpPostRegisterUpdateUserInfoUtils(getActivity(), clientUtils, params, new HttpPostCallback() {
            @Override
            public void success(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JsonReturnBean jsonBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                if (jsonBean == null) {
                    MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                    return;
                }
                if (jsonBean.getCode() != 1000) {
                    MyToast.showErrorTost(getActivity(), jsonBean.getMsg());
                }

            }

            @Override
            public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    private void showtSexWindow() {
        Log.i("DeviceSetupActivity", "showtSexWindow");
        // The width is four fifths of the screen width with integer division first; for a width of
        // 1080, 1080 / 5 * 4 = 864.
        mSexPopWindow.setWidth(AppStatics.mScreenW / 5 * 4);
        mSexPopWindow.showAtLocation(tv_sex, Gravity.CENTER, 0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, year, month - 1, day);
        }
        return null;
    }

    /**
     * Converts back to a 1-based month, refreshes the label, then sends the label text as the
     * birthday. For example, 1990 with monthOfYear 0 and day 5 sends "1990-1-5".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
            year = yearSelected;
            month = monthOfYear + 1;
            day = dayOfMonth;
            updateDisplay();
            RequestParams params = new RequestParams();
            params.add("token", SharedPrefUtils.getToken(getActivity()));
            params.add("birthday", tv_brithday.getText().toString());
            updateUserInFohttp(params);
        }
    };

    private void updateDisplay() {
        tv_brithday.setText(year + "-" + month + "-" + day);
    }

    @Override
    public Activity getActivity() {
        return PersonInfoctivity.this;
    }

}
