/*
 * Shows the detail page for one bound dashcam device, chosen by the barcode passed in the fragment
 * arguments, and routes taps on its tiles to other screens. initData looks that barcode up in the
 * saved list of bound devices, falling back to the first entry, and sets the model, cloud flag,
 * plate text, video flag, IMEI and navigation-tile mode that the click handlers read later. Most
 * cloud tiles first ask a card-status service and open their screen only when mHandler receives
 * the matching message. The warranty e-card is checked with a details request, and if it is absent
 * the user can start activation. Activation may reverse-geocode the last known position, runs the
 * activation call on a worker thread and then re-queries the details, with each outcome sent back
 * to the main thread through mHandler.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.andview.refreshview.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.couldact.CatchPhotoActivity;
import com.torlevik.dvr.hot.act.couldact.CheckCurrentPicActivity;
import com.torlevik.dvr.hot.act.couldact.DeviceSetupActivity;
import com.torlevik.dvr.hot.act.couldact.DmsListActivity;
import com.torlevik.dvr.hot.act.couldact.FindCarActivity;
import com.torlevik.dvr.hot.act.couldact.FlowPayTypeActivity;
import com.torlevik.dvr.hot.act.couldact.GT5DeviceSetupActivity;
import com.torlevik.dvr.hot.act.couldact.GT8FileActivity;
import com.torlevik.dvr.hot.act.couldact.GTEFenceActivity;
import com.torlevik.dvr.hot.act.couldact.JKActivity;
import com.torlevik.dvr.hot.act.couldact.LiveActivity;
import com.torlevik.dvr.hot.act.couldact.MoveOrbitActivity;
import com.torlevik.dvr.hot.act.couldact.PolylineListActivity;
import com.torlevik.dvr.hot.act.couldact.ScreenCastActivity;
import com.torlevik.dvr.hot.act.couldact.SelectedCloudActivity;
import com.torlevik.dvr.hot.act.couldact.SetDestinationActivity;
import com.torlevik.dvr.hot.act.couldact.SetNaviDestinationActivity;
import com.torlevik.dvr.hot.act.couldact.SetWeiLanActivity;
import com.torlevik.dvr.hot.act.couldact.T99IIFileActivity;
import com.torlevik.dvr.hot.act.couldact.WarrantyDetailActivity;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.LiveData;
import com.torlevik.dvr.hot.appbean.LocationInfo;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.EcardActiveUtil;
import com.torlevik.dvr.hot.util.HttpRequest;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.XutilsTool;

/**
 * 设备详情页
 *
 */
public class MirrorCloudDeviceFragment extends BaseFragment implements OnClickListener{

    /**
     * Log tag used by the warranty, activation and geocoding log lines; other paths log under
     * their own tags.
     */
    private final String TAG = "MirrorCloudDeviceFragment";
    private final boolean DEBUG = true;

    /**
     * Bundle key under which both createInstance overloads store the barcode and onCreateView
     * reads it back.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    /**
     * Message codes for mHandler: 100 to 106 drive the warranty e-card flow (icon refresh, detail
     * screen, activation dialog, activation result, re-query).
     */
    private static final int NO_WARRANTY_DETAIL_CARDID = 100;
    private static final int OPEN_WARRANTY_DETAIL = 101;
    private static final int CREATE_ACTIVE_QUALITY_DIALOG = 102;

    private final static int CREATE_ACTIVE_ECARD_SUCCESS = 103;
    private final static int CREATE_ACTIVE_ECARD_FAIL = 104;
    private final static int REQUERY_WARRANTY_DETAIL = 105;
    private final static int UPDATE_ECARD_UI = 106;


    /**
     * Each of these six codes is handed to getCardStatusByBarcode, which posts it back to mHandler
     * only when the card service answers retCode "200"; the handler then opens the matching
     * screen.
     */
    private final static int  WHAT_OPEN_LIVE_UI = 120;
    private final static int  WHAT_OPEN_CLOUD_PHOTO_UI = 121;
    private final static int  WHAT_OPEN_ELE_FENCE_UI = 122;
    private final static int  WHAT_OPEN_TRACK_REVIEW_UI = 123;
    private final static int  WHAT_OPEN_PRE_NAVI_UI = 124;
    private final static int  WHAT_OPEN_DEVICES_FILE_UI = 125;

    /**
     * Replaced in onCreateView by the argument value whenever arguments are set; the requests and
     * click handlers all read this field.
     */
    String barcode = "X93";
    /**
     * Filled by initData from the matched saved device and passed to the DMS list screen together
     * with carLicense.
     */
    String imei = "";
    String carLicense = "";

    TextView tv_car_number;
    LinearLayout ll_dest_car;
    LinearLayout ll_jiank_car;
    LinearLayout ll_find_car,ll_weilan_car;
    LinearLayout ll_gaotong_car;
    LinearLayout ll_x93cloud_photo_car;
    LinearLayout ll_moveorbit_car;
    LinearLayout ll_x93moveorbit_car;
    LinearLayout ll_car_barcode;
    /**
     * Panel for non-cloud devices; initData shows it by default and swaps it for ll_gt_series when
     * the device is a cloud one.
     */
    LinearLayout ll_others;
    ImageView iv_type;
    LinearLayout ll_select;
    LinearLayout ll_select_other;
    LinearLayout ll_warranty;
    ImageView iv_warranty;
    LinearLayout ll_flow_pay;

    TextView tv_car_number_gt;

    /**
     * ll_pre_navi's tag holds 1 when the tile means DMS and 0 when it means pre-navigation; the
     * handler reads it back as an int, so the tag has to be set before the tile can be tapped.
     */
    LinearLayout ll_pre_navi,ll_navi_null;
    LinearLayout ll_photo_catch,ll_video_catch;
    LinearLayout ll_search_vehicle;
    LinearLayout ll_ele_fence, ll_track_review;
    LinearLayout ll_live;
    /**
     * Panel for cloud devices; only one of ll_others and ll_gt_series is visible after initData,
     * and the other-service buttons toggle it against other_service_layout.
     */
    LinearLayout ll_gt_series;  //gt系列
    LinearLayout ll_car_barcode_gt;
    LinearLayout ll_gt_file;
    LinearLayout other_service_layout;//切换GT系列7国产服务的布局
    LinearLayout switch_other_service; //其他服务
    TextView other_return;  //返回GT其他系列布局
    ImageView naviImageview; //显示DSM或预导航
    TextView naviTextView;

    /**
     * Static, so it is shared by every instance: each initData resets it to false and then sets it
     * from its own device, and the most recent initData decides what the cloud tiles of all
     * instances do.
     */
    public static boolean isCloud = false;

    /**
     * Keeps "GT8" until initData reads a saved device; contains("GT5") checks on it hide the
     * navigation tile, pick the GT5 setup screen and pick the screen-cast screen for live view.
     */
    String model ="GT8";
    /**
     * Read from the saved device; when false the live tile shows a toast and stops before any
     * request.
     */
    private boolean isVideo = true;

    /**
     * Set only by the three-argument factory; the activation dialog, the activation toasts and the
     * card-status toasts use it, and with the one-argument factory it stays null so the dialog and
     * activation toasts are skipped.
     */
    private Context mContext;

    /**
     * Geocoder supplied by the caller; the listener is created once on first use and attached to
     * it in initGeoSearch.
     */
    private GeocodeSearch mGeocoderSearch;
    MyOnGeocodeSearchListener mGaodeSearchListener;

    /**
     * Builds a fragment that knows only its barcode, without a context or geocoder.
     */
    public static MirrorCloudDeviceFragment createInstance(String barcode) {
        MirrorCloudDeviceFragment fragment = new MirrorCloudDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_RANGE, barcode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The context and geocoder are written straight into the new instance rather than into the
     * arguments Bundle, so a fragment rebuilt by the system from its arguments gets null for both.
     */
    public static MirrorCloudDeviceFragment createInstance(String barcode,Context context,GeocodeSearch geocoderSearch) {
        MirrorCloudDeviceFragment fragment = new MirrorCloudDeviceFragment();
        fragment.mGeocoderSearch = geocoderSearch;
        fragment.mContext = context;
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_RANGE, barcode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the barcode from the arguments, or "X93" when no arguments were set.
     */
    public String getBarcode(){
        return barcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers with EventBus before building the views; onDestroy unregisters. initView must
        // run before initData and initEvent, because both dereference the view fields it fills.
        super.onCreateView(inflater, container, savedInstanceState);
        // 注册广播（或者事件）
        EventBus.getDefault().register(this);
        argument = getArguments();
        if (argument != null) {
            barcode = argument.getString(ARGUMENT_RANGE);
        }


        setContentView(R.layout.mirror_cloud_device_fragment);
        // Shared HTTP client used by the warranty and live requests; onPause and onDestroy ask it
        // to cancel requests for the host activity.
        clientUtils = AsyncHttpClientUtils.getInstance();

        initView();
        initData();
        initEvent();
        return view;
    }
    private AsyncHttpClientUtils clientUtils;

    @Override
    public void initView() {
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        ll_dest_car = (LinearLayout) findViewById(R.id.ll_dest_car);
        ll_jiank_car = (LinearLayout) findViewById(R.id.ll_jiank_car);
        ll_find_car = (LinearLayout) findViewById(R.id.ll_find_car);
        ll_gaotong_car = (LinearLayout) findViewById(R.id.ll_gaotong_car);
        ll_x93cloud_photo_car = (LinearLayout) findViewById(R.id.ll_x93cloud_photo_car);
        ll_weilan_car=(LinearLayout) findViewById(R.id.ll_weilan_car);
        ll_moveorbit_car=(LinearLayout) findViewById(R.id.ll_moveorbit_car);
        ll_x93moveorbit_car=(LinearLayout) findViewById(R.id.ll_x93moveorbit_car);
        ll_car_barcode=(LinearLayout) findViewById(R.id.ll_car_barcode);
        ll_others=(LinearLayout) findViewById(R.id.others_ll);
        iv_type=(ImageView)findViewById(R.id.iv_type);

        tv_car_number_gt = (TextView) findViewById(R.id.tv_car_number_gt);
        ll_pre_navi = (LinearLayout) findViewById(R.id.ll_pre_navi);
        ll_navi_null = (LinearLayout) findViewById(R.id.ll_navi_null);
        ll_photo_catch = (LinearLayout) findViewById(R.id.ll_photo_catch);
        ll_video_catch = (LinearLayout) findViewById(R.id.ll_video_catch);
        ll_search_vehicle = (LinearLayout) findViewById(R.id.ll_search_vehicle);
        ll_ele_fence = (LinearLayout) findViewById(R.id.ll_ele_fence);
        ll_track_review = (LinearLayout) findViewById(R.id.ll_track_review);
        ll_live = (LinearLayout) findViewById(R.id.ll_live);

        ll_gt_series = (LinearLayout) findViewById(R.id.gt_series_ll);
        ll_car_barcode_gt = (LinearLayout) findViewById(R.id.ll_car_barcode_gt);
        ll_gt_file = (LinearLayout) findViewById(R.id.ll_gt_file);

        ll_flow_pay = (LinearLayout) findViewById(R.id.ll_flow_pay);

        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        ll_select_other = (LinearLayout) findViewById(R.id.ll_select_other);
        ll_warranty = (LinearLayout) findViewById(R.id.ll_warranty);
        iv_warranty = (ImageView) findViewById(R.id.iv_warranty);

        naviImageview = (ImageView) findViewById(R.id.navi_dms_imageview);
        naviTextView = (TextView) findViewById(R.id.navi_dms_text);

        other_service_layout = (LinearLayout) findViewById(R.id.gt_other_service);
        switch_other_service = (LinearLayout) findViewById(R.id.ll_service_other);
        other_return = (TextView) findViewById(R.id.other_return_v);
    }

    @Override
    public void initData() {
        tv_car_number.setText(barcode);
        tv_car_number_gt.setText(barcode);
        // Reset because the field is static and may still hold another device's value.
        isCloud = false;
        ll_others.setVisibility(View.VISIBLE);
        ll_gt_series.setVisibility(View.GONE);
        // Saved list of bound devices; null or empty skips the whole lookup, leaving model "GT8",
        // isCloud false and the non-cloud panel showing.
        List<DataDeviceBean> bindDevicesArray= SharedPrefUtils.getDeviceInfoList(getActivity());
        if (bindDevicesArray!=null){
            if (bindDevicesArray!=null){
                if (bindDevicesArray.size()>0){
                    boolean hasBeanFalg = false;
                    // The loop does not break, so when several saved entries share this barcode
                    // the fields end up holding the last matching entry's values.
                    for (int i=0;i<bindDevicesArray.size();i++){
                        if (bindDevicesArray.get(i).getBarcode().equals(barcode)){
                            hasBeanFalg = true;
                            model = bindDevicesArray.get(i).getModel();
                            // A cloud device swaps to the GT panel; otherwise the type icon
                            // depends on whether the model string contains "T95".
                            if (bindDevicesArray.get(i).isCloud()){
                                isCloud = bindDevicesArray.get(i).isCloud();

                                ll_others.setVisibility(View.GONE);
                                ll_gt_series.setVisibility(View.VISIBLE);
                            }else {
                                if (bindDevicesArray.get(i).getModel().contains("T95")){
                                    iv_type.setImageResource(R.mipmap.type_t95);
                                }
                                else {
                                    iv_type.setImageResource(R.mipmap.type_x);

                                }
                            }
                            carLicense = bindDevicesArray.get(i).getCarLicense();
                            // The plate is appended in parentheses only when present: barcode
                            // "ABC1" with plate "XY9" shows "ABC1(XY9)", while a null or empty
                            // plate shows just "ABC1".
                            tv_car_number.setText(barcode+(carLicense!=null&&!carLicense.equals("")?"("+carLicense+")":""));
                            tv_car_number_gt.setText(barcode+(carLicense!=null&&!carLicense.equals("")?"("+carLicense+")":""));
                            isVideo = bindDevicesArray.get(i).isVideo();

                            //dms Or 预导航
                            if (SharedPrefUtils.getDmsHasStatus(getActivity() , bindDevicesArray.get(i).getBarcode()) == 1){
                                ll_pre_navi.setTag(1);
                                naviImageview.setImageResource(R.mipmap.dms_icm);
                                naviTextView.setText(R.string.dms);
                            }else {
                                ll_pre_navi.setTag(0);
                                naviImageview.setImageResource(R.mipmap.ic_pre_navi);
                                naviTextView.setText(R.string.setNaviDestination);
                            }

                            imei = bindDevicesArray.get(i).getImei();
                        }
                    }
                    // No saved entry matched: every value comes from the first entry, including
                    // the barcode shown in the labels, while the barcode field keeps the argument
                    // value that the requests and click handlers use.
                    if (!hasBeanFalg){
                        model = bindDevicesArray.get(0).getModel();
                        if (bindDevicesArray.get(0).isCloud()){
                            isCloud = bindDevicesArray.get(0).isCloud();

                            ll_others.setVisibility(View.GONE);
                            ll_gt_series.setVisibility(View.VISIBLE);
                        }else {
                            if (bindDevicesArray.get(0).getModel().contains("T95")){
                                iv_type.setImageResource(R.mipmap.type_t95);
                            }
                            else {
                                iv_type.setImageResource(R.mipmap.type_x);
                            }
                        }
                        carLicense= bindDevicesArray.get(0).getCarLicense();
                        tv_car_number.setText(carLicense!=null&&!carLicense.equals("")?bindDevicesArray.get(0).getBarcode()+"("+carLicense+")":bindDevicesArray.get(0).getBarcode());
                        tv_car_number_gt.setText(carLicense!=null&&!carLicense.equals("")?bindDevicesArray.get(0).getBarcode()+"("+carLicense+")":bindDevicesArray.get(0).getBarcode());
                        isVideo = bindDevicesArray.get(0).isVideo();

                        //dms Or 预导航
                        if (SharedPrefUtils.getDmsHasStatus(getActivity() , bindDevicesArray.get(0).getBarcode()) == 1){
                            ll_pre_navi.setTag(1);
                            naviImageview.setImageResource(R.mipmap.dms_icm);
                            naviTextView.setText(R.string.dms);
                        }else {
                            ll_pre_navi.setTag(0);
                            naviImageview.setImageResource(R.mipmap.ic_pre_navi);
                            naviTextView.setText(R.string.setNaviDestination);
                        }

                        imei = bindDevicesArray.get(0).getImei();

                    }

                }
            }
        }

        // INVISIBLE rather than GONE keeps the tile's space in the layout for GT5 models.
        if(model.contains("GT5")) {
            ll_pre_navi.setVisibility(View.INVISIBLE);
        }
        zuo.biao.library.util.Log.i(TAG , "initData()......CouldNewFragment.sNewBindDevice = "+CouldNewFragment.sNewBindDevice);
        // The new-bind flag is consumed here, so only the first page shown after binding runs
        // queryWarrantyDetail, which offers activation when no card exists; later pages only
        // refresh the warranty icon.
        if (CouldNewFragment.sNewBindDevice){
            CouldNewFragment.sNewBindDevice = false;
            queryWarrantyDetail(barcode , false);
        }else {
            openWarrantyDetail(barcode , false);
        }
    }

    private void logout() {
        // Finishes the hosting activity held by the base class.
        context.finish();
    }

    /**
     * Fetches warranty details for cardId. A card counts as existing when at least one of card
     * number, install date or warranty date is non-empty. The icon is always refreshed, and with
     * openItemFlag true (the warranty tile) an existing card opens the detail screen while a
     * missing one shows the activation dialog.
     */
    private void openWarrantyDetail(String cardId , final boolean openItemFlag){
        RequestParams params = new RequestParams();
        params.put("electronicBarcode", cardId);

        final String url = "http://203.0.113.20:8081/wks-web-portal/warranty/details?";

        zuo.biao.library.util.Log.i(TAG , url);
        clientUtils.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                zuo.biao.library.util.Log.i(TAG , "openWarrantyDetail()...."+response.toString()+" statusCode=="+statusCode);
                // A null result, from an unparsable or empty reply, is handled the same as a card
                // with all three fields empty.
                WarrantyDetailActivity.warrantyDetail detail = WarrantyDetailActivity.parseWarrantyDetail(response.toString());
                if(detail == null){
                    sendEcardUiMsg(false);
                    //不存在卡
                    if (openItemFlag){
                        // Removing any pending copy first leaves at most one dialog request
                        // queued, so quick repeated taps do not stack dialogs.
                        if (mHandler!=null){
                            mHandler.removeMessages(CREATE_ACTIVE_QUALITY_DIALOG);
                            mHandler.sendEmptyMessage(CREATE_ACTIVE_QUALITY_DIALOG);
                        }
                    }
                }else {
                    if (!TextUtils.isEmpty(detail.getCardNo())
                            ||!TextUtils.isEmpty(detail.getInstallDate())
                            ||!TextUtils.isEmpty(detail.getWarrantyDate())){
                        //存在卡
                        sendEcardUiMsg(true);
                        if (openItemFlag){
                            if (mHandler!=null){
                                mHandler.removeMessages(OPEN_WARRANTY_DETAIL);
                                mHandler.sendEmptyMessage(OPEN_WARRANTY_DETAIL);
                            }
                        }
                    }else {
                        sendEcardUiMsg(false);
                        if (openItemFlag){
                            if (mHandler!=null){
                                mHandler.removeMessages(CREATE_ACTIVE_QUALITY_DIALOG);
                                mHandler.sendEmptyMessage(CREATE_ACTIVE_QUALITY_DIALOG);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failed request only marks the icon as no-warranty; no dialog or detail screen
                // follows even when opened from the tile.
                super.onFailure(statusCode, headers, res, t);
                zuo.biao.library.util.Log.i(TAG , res);
                sendEcardUiMsg(false);
            }
        });
    }

    /**
     * Boxes the flag into msg.obj, which the handler casts back to Boolean; dropping any queued
     * update first means only the latest state is applied.
     */
    private void sendEcardUiMsg(boolean hasWarranty){
        if (mHandler!=null){
            mHandler.removeMessages(UPDATE_ECARD_UI);
            Message msg = Message.obtain();
            msg.what = UPDATE_ECARD_UI;
            msg.obj = hasWarranty;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Same details request as openWarrantyDetail, but used after binding (isActiveCard false) and
     * after a successful activation (isActiveCard true). In the second case the answer decides
     * between the success and failure toasts; in the first a missing card brings up the activation
     * dialog and an existing one only updates the icon.
     */
    private void queryWarrantyDetail(String cardId , final boolean isActiveCard){
        RequestParams params = new RequestParams();
        params.put("electronicBarcode", cardId);

        final String url = "http://203.0.113.20:8081/wks-web-portal/warranty/details?";

        zuo.biao.library.util.Log.i(TAG , url);
        clientUtils.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                zuo.biao.library.util.Log.i(TAG , "queryWarrantyDetail...."+response.toString()+" statusCode=="+statusCode);
                WarrantyDetailActivity.warrantyDetail detail = WarrantyDetailActivity.parseWarrantyDetail(response.toString());
                if(detail == null){
                    sendEcardUiMsg(false);
                    // After an activation, still finding no card counts as a failed activation.
                    if (isActiveCard){
                        if (mHandler != null){
                            mHandler.removeMessages(CREATE_ACTIVE_ECARD_FAIL);
                            mHandler.sendEmptyMessage(CREATE_ACTIVE_ECARD_FAIL);
                        }
                    }else{
                        if (mHandler!=null){
                            mHandler.removeMessages(CREATE_ACTIVE_QUALITY_DIALOG);
                            mHandler.sendEmptyMessage(CREATE_ACTIVE_QUALITY_DIALOG);
                        }
                    }
                }else {
                    if (!TextUtils.isEmpty(detail.getCardNo()) 
                            || !TextUtils.isEmpty(detail.getInstallDate()) 
                            || !TextUtils.isEmpty(detail.getWarrantyDate())){
                        zuo.biao.library.util.Log.i(TAG , "queryWarrantyDetail()......current barcode quality exist......");
                        sendEcardUiMsg(true);
                        if (isActiveCard){
                            if (mHandler != null){
                                mHandler.removeMessages(CREATE_ACTIVE_ECARD_SUCCESS);
                                mHandler.sendEmptyMessage(CREATE_ACTIVE_ECARD_SUCCESS);
                            }
                        }
                    }else {
                        sendEcardUiMsg(false);
                        if (isActiveCard){
                            if (mHandler != null){
                                mHandler.removeMessages(CREATE_ACTIVE_ECARD_FAIL);
                                mHandler.sendEmptyMessage(CREATE_ACTIVE_ECARD_FAIL);
                            }
                        }else {
                            if (mHandler != null){
                                mHandler.removeMessages(CREATE_ACTIVE_QUALITY_DIALOG);
                                mHandler.sendEmptyMessage(CREATE_ACTIVE_QUALITY_DIALOG);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failed re-query shows no result toast; the activation's progress dialog is
                // still closed in onFinish.
                super.onFailure(statusCode, headers, res, t);
                zuo.biao.library.util.Log.i(TAG , res);
                sendEcardUiMsg(false);
            }
            @Override
            public void onFinish() {
                if (isActiveCard) {
                    dismissProgressDialog(); // the activation's dialog, whatever the answer
                }
            }
        });
    }

    /**
     * Needs mContext, so it shows nothing for fragments made with the one-argument factory.
     * Outside touches do not close it; confirming shows the progress dialog, which the activation
     * result messages or the re-query's onFinish dismiss.
     */
    private void createActiveQualityDialog(){
        Log.d(TAG , "createActiveQualityDialog()......mContext = "+mContext);
        if (mContext != null){
            CustomDialog.createDialog(mContext)
                    .setDialogType(0)
                    .setCanceledOnTouch(false)
                    .setItem1Text(getString(R.string.ecard_not_active_title))
                    .setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressDialog(R.string.ecard_is_active_title);
                            activateEcardNow();
                        }
                    }).show();
        }
    }

    /**
     * Starts activation by one of three routes: without a location when none is known, with a
     * location whose address is filled in by the reverse-geocode callback, or with bare
     * coordinates when no geocode search could be started.
     */
    private void activateEcardNow(){
        Log.d(TAG , "activateEcardNow().....CouldNewFragment.myLatLng = "+CouldNewFragment.myLatLng);
        // The last position comes from a static field of CouldNewFragment; null means no fix yet.
        if (CouldNewFragment.myLatLng == null){
            activeEcardOnThread(barcode , null);
        }else {
            double latitude = CouldNewFragment.myLatLng.latitude;
            double longitude = CouldNewFragment.myLatLng.longitude;
            LocationInfo locaInfo = new LocationInfo();
            locaInfo.setLatitude(latitude);
            locaInfo.setLongitude(longitude);
            initGeoSearch(locaInfo);
            // When the search started, activation continues from onRegeocodeSearched once the
            // address answer arrives; otherwise it starts here with latitude and longitude only.
            boolean searchStarted = getAddress(locaInfo);
            if (!searchStarted){
                activeEcardOnThread(barcode , locaInfo);
            }
        }
    }

    @Override
    public void initEvent() {
        // Both device-selection entries, one per panel, open the same selection screen.
        ll_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpActivity(getActivity(), SelectedCloudActivity.createIntent(getActivity()), true);
            }
        });

        ll_select_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpActivity(getActivity(), SelectedCloudActivity.createIntent(getActivity()), true);
            }
        });
        ll_dest_car.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpActivity(getActivity(), SetDestinationActivity.createIntent(getActivity()), true);
            }
        });

        // Opens the details fetch in tile mode, so the result either opens the warranty screen or
        // offers activation.
        ll_warranty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openWarrantyDetail(barcode , true);
            }
        });

        ll_jiank_car.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cloud devices open SetWeiLanActivity and others open JKActivity, both with the
                // barcode and type "2"; the find-car tile below does the same with type "3".
                if(isCloud){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SetWeiLanActivity.class);
                    intent.putExtra("barcode", barcode);
                    intent.putExtra("type", "2");
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                }
                else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), JKActivity.class);
                    intent.putExtra("barcode", barcode);
                    intent.putExtra("type", "2");
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                }
            }
        });
        ll_find_car.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCloud){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SetWeiLanActivity.class);
                    intent.putExtra("barcode", barcode);
                    intent.putExtra("type", "3");
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                }
                else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), JKActivity.class);
                    intent.putExtra("barcode", barcode);
                    intent.putExtra("type", "3");
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                }
            }
        });        
        ll_x93cloud_photo_car.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CheckCurrentPicActivity.class);
                intent.putExtra("barcode", barcode);
                ActivityUtils.jumpActivity(getActivity(), intent, true);
            }
        });
        ll_car_barcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpActivity(getActivity(), DeviceSetupActivity.createIntent(getActivity()), true);
            }
        });
        
        // The geofence tile is hidden for every device, although its view was looked up.
        ll_weilan_car.setVisibility(View.GONE);
        ll_x93moveorbit_car.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MoveOrbitActivity.class);
                intent.putExtra("barcode", barcode);
                ActivityUtils.jumpActivity(getActivity(), intent, true);
            }
        });
        ll_moveorbit_car.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PolylineListActivity.class);
                intent.putExtra("barcode", barcode);
                ActivityUtils.jumpActivity(getActivity(), intent, true);
            }
        });
        // GT5 models get their own setup screen; every other model shares the general one.
        ll_car_barcode_gt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model.contains("GT5")){
                    ActivityUtils.jumpActivity(getActivity(), GT5DeviceSetupActivity.createIntent(getActivity()), true);
                }
                else {
                    ActivityUtils.jumpActivity(getActivity(), DeviceSetupActivity.createIntent(getActivity()), true);
                }
            }
        });

        ll_pre_navi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cloud devices react, and only after the card-status check; the handler then
                // reads the tile's tag to choose DMS list or pre-navigation.
                if (isCloud){
                    getCardStatusByBarcode(WHAT_OPEN_PRE_NAVI_UI);
                }
            }
        });
        
        ll_video_catch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video capture opens directly with type "1" and no card check, whereas photo
                // capture below goes through the check and opens the same screen with type "0".
                if (isCloud){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CatchPhotoActivity.class);
                    intent.putExtra("barcode", barcode);
                    intent.putExtra("type", "1");
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                }
            }
        });
        ll_photo_catch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCloud){
                    getCardStatusByBarcode(WHAT_OPEN_CLOUD_PHOTO_UI);
                }
            }
        });
        ll_search_vehicle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the find-car screen without passing the barcode, unlike the other
                    // tiles.
                    if (isCloud){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FindCarActivity.class);
                        ActivityUtils.jumpActivity(getActivity(), intent, true);
                    }
            }
        });
        ll_ele_fence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCloud){
                    getCardStatusByBarcode(WHAT_OPEN_ELE_FENCE_UI);
                }
            }
        });
        ll_track_review.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCloud){
                    getCardStatusByBarcode(WHAT_OPEN_TRACK_REVIEW_UI);
                }
            }
        });

        ll_live.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Models without video get a toast and no request; the fast-click check then drops
                // repeated taps before a progress dialog and request are started.
                if(!isVideo){
                    toast("暂不支持此机型！");
                    return;
                }
                if(!Utils.isNotFastClick()){
                    return;
                }
                showProgressDialog(R.string.loading);
                RequestParams entity = new RequestParams();
                entity.add("token", SharedPrefUtils.getToken(getActivity()));
                entity.add("barcode", barcode);
                LogUtils.i("barcode:" + barcode);
                // First current-location request, used only as a gate; the handler sends the same
                // request again before opening the live screen.
                clientUtils.post("http://203.0.113.10:9080/app/get_current_loc", entity,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] responseBody) {
                                dismissProgressDialog();
                                try {
                                    JsonUtils.PrintJson(responseBody);
                                    JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody,
                                            JsonResponseBean.class);
                                    Log.i("jesse", "jsonResponseBean="
                                            + jsonResponseBean);
                                    if (jsonResponseBean != null) {
                                        // Any code other than 1000 shows the server's msg and
                                        // stops; 1000 moves on to the card-status check.
                                        if (jsonResponseBean.getCode() != 1000) {
                                            toast(""+jsonResponseBean.getMsg());
                                            return;
                                        }
                                        getCardStatusByBarcode(WHAT_OPEN_LIVE_UI);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  byte[] responseBody, Throwable error) {
                                dismissProgressDialog();
                                Log.i("jesse", "getCurrentOrbit statusCode="
                                        + statusCode);
                            }
                        });
            }
        });

        ll_gt_file.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(R.string.loading);
                // Asks the server to sync the device's file directory for the Front folder under
                // DVR_PREFIX_PATH1, passing token and barcode in the query string; the handler
                // repeats this request before choosing a file screen.
                XutilsTool.Get("http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+SharedPrefUtils.getToken(getActivity())+"&barcode="+barcode+"&method=getDVR&params="+ConstantSet.DVR_PREFIX_PATH1+"/Front" , new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        zuo.biao.library.util.Log.d("jesse",result);
                        try {
                            JSONObject object = JSON.parseObject(result);
                            // A reply without "code" throws a NullPointerException, which the
                            // catch below swallows, so nothing opens; only "1000" proceeds to the
                            // card-status check.
                            if(object.getString("code").equals("1000")){
                                getCardStatusByBarcode(WHAT_OPEN_DEVICES_FILE_UI);
                            }else {
                                toast(""+object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFinished()
                    {
                    }
                });
            }
        });

            // The data-plan tile is shown for every device model.
            ll_flow_pay.setVisibility(View.VISIBLE);

        ll_flow_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FlowPayTypeActivity.class);
                intent.putExtra("barcode", barcode);
                ActivityUtils.jumpActivity(getActivity(), intent, true);
            }
        });

        other_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the other-service panel to the GT panel; the listener below does
                // the reverse, so exactly one of the two is visible after either tap.
                other_service_layout.setVisibility(View.GONE);
                ll_gt_series.setVisibility(View.VISIBLE);
            }
        });

        switch_other_service.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                other_service_layout.setVisibility(View.VISIBLE);
                ll_gt_series.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        // Pending requests on the shared client for the host activity are cancelled, so a page
        // that is leaving does not act on their answers.
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; the activation thread and the network callbacks reach the UI only
     * through it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return; // a late answer (activation thread, requests) after the page has gone
            }
            // One Intent variable reused by the cases that open a screen directly.
            Intent intent;
            switch (msg.what){
                case NO_WARRANTY_DETAIL_CARDID:
                    Toast.makeText(getActivity(),R.string.no_warranty_info,Toast.LENGTH_SHORT).show();
                    break;
                case OPEN_WARRANTY_DETAIL:
                    // Opens the warranty detail screen for this barcode through the base class,
                    // with request code 0.
                    toActivity(WarrantyDetailActivity.createIntent(context ,barcode), 0);
                    break;
                case CREATE_ACTIVE_QUALITY_DIALOG:
                    createActiveQualityDialog();
                    break;
                case CREATE_ACTIVE_ECARD_SUCCESS:
                    dismissProgressDialog();
                    if (mContext != null){
                        Toast.makeText(mContext, R.string.ecard_active_success, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CREATE_ACTIVE_ECARD_FAIL:
                    dismissProgressDialog();
                    if (mContext != null){
                        Toast.makeText(mContext, R.string.ecard_active_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUERY_WARRANTY_DETAIL:
                    // Activation succeeded on the worker thread; re-querying in activation mode
                    // lets the answer choose the success or failure toast.
                    queryWarrantyDetail(barcode , true);
                    break;
                case UPDATE_ECARD_UI:
                    // Cast back from the Boolean set in sendEcardUiMsg; the null check covers
                    // messages handled before initView ran.
                    Boolean hasWarranty = (Boolean) msg.obj;
                    if (iv_warranty != null){
                        if (hasWarranty){
                            iv_warranty.setImageResource(R.mipmap.warranty_pic);
                        }else {
                            iv_warranty.setImageResource(R.mipmap.no_warranty_pic);
                        }
                    }
                    break;
                case WHAT_OPEN_LIVE_UI:
                    // Repeats the current-location request without a progress dialog; only code
                    // 1000 opens ScreenCastActivity for GT5 models or LiveActivity for the rest,
                    // passing LiveData.
                    RequestParams entity = new RequestParams();
                    entity.add("token", SharedPrefUtils.getToken(getActivity()));
                    entity.add("barcode", barcode);
                    LogUtils.i("barcode:" + barcode);
                    clientUtils.post("http://203.0.113.10:9080/app/get_current_loc", entity,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            try {
                                JsonUtils.PrintJson(responseBody);
                                JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody,
                                        JsonResponseBean.class);
                                Log.i("jesse", "jsonResponseBean="
                                        + jsonResponseBean);
                                if (jsonResponseBean != null) {
                                    if (jsonResponseBean.getCode() != 1000) {
                                        return;
                                    }
                                    Intent intent=new Intent();
                                    Log.i("jesse", "model====" + model);
                                    if(model.contains("GT5")){
                                        intent.setClass(getActivity(), ScreenCastActivity.class);
                                    }else {
                                        intent.setClass(getActivity(), LiveActivity.class);
                                    }
                                    intent.putExtra("livedata", getLiveData());
                                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            Log.i("jesse", "getCurrentOrbit statusCode="
                                    + statusCode);
                        }
                    });
                    break;
                case WHAT_OPEN_CLOUD_PHOTO_UI:
                    intent = new Intent();
                    intent.setClass(getActivity(), CatchPhotoActivity.class);
                    intent.putExtra("barcode", barcode);
                    intent.putExtra("type", "0");
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                    break;
                case WHAT_OPEN_ELE_FENCE_UI:
                    intent = new Intent();
                    intent.setClass(getActivity(), GTEFenceActivity.class);
                    intent.putExtra("barcode", barcode);
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                    break;
                case WHAT_OPEN_TRACK_REVIEW_UI:
                    intent = new Intent();
                    intent.setClass(getActivity(), PolylineListActivity.class);
                    intent.putExtra("barcode", barcode);
                    ActivityUtils.jumpActivity(getActivity(), intent, true);
                    break;
                case WHAT_OPEN_PRE_NAVI_UI:
                    // Reads the tag set by initData or onEventMainThread; 1 opens the DMS list
                    // with barcode, IMEI and plate, anything else opens the navigation destination
                    // screen.
                    if ((int)ll_pre_navi.getTag() == 1){
                        intent = new Intent();
                        intent.setClass(getActivity(), DmsListActivity.class);
                        intent.putExtra("barcode", barcode);
                        intent.putExtra("imei", imei);
                        intent.putExtra("carlicense", carLicense);
                        ActivityUtils.jumpActivity(getActivity(), intent, true);
                    }else {
                        intent = new Intent();
                        intent.setClass(getActivity(), SetNaviDestinationActivity.class);
                        ActivityUtils.jumpActivity(getActivity(), intent, true);
                    }
                    break;
                case WHAT_OPEN_DEVICES_FILE_UI:
                    // Repeats the directory sync; on code "1000" the file list decides between the
                    // T99-II file screen and the GT8 file screen, which also receives the model.
                    XutilsTool.Get("http://203.0.113.10:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token="+SharedPrefUtils.getToken(getActivity())+"&barcode="+barcode+"&method=getDVR&params="+ConstantSet.DVR_PREFIX_PATH1+"/Front" , new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onSuccess(String result) {
                            zuo.biao.library.util.Log.d("jesse",result);
                            try {
                                JSONObject object = JSON.parseObject(result);
                                if(object.getString("code").equals("1000")){
                                    if (needToJumpT99_IIAct(object)){ //需要启动T99-II页
                                        Intent intent = T99IIFileActivity.createIntent(getActivity());
                                        ActivityUtils.jumpActivity(getActivity(), intent, true);
                                    }else {
                                        Intent intent = GT8FileActivity.createIntent(getActivity(), model);
                                        ActivityUtils.jumpActivity(getActivity(), intent, true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFinished()
                        {
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()......");
        clientUtils.cancelAllRequests(context);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelToast();
    }

    private 
	LiveData getLiveData() {
        LiveData liveData = new LiveData("","");
        liveData.setName(barcode);
        liveData.setUrl(CouldNewFragment.LIVE_PATH);
        Log.d("jesse" , "MirrorCloudDeviceFragment.getLiveData(),barcode = "+liveData.getName()+", url = "+liveData.getUrl());
        return liveData;
    }

    // 收到事件时更新DMS入口
    public void onEventMainThread(EventBusModel event) {
        // Only the DSM action matters. A stored status of 1 switches the tile to the DMS entry;
        // any other status only logs, so the tile is never switched back to pre-navigation here.
        String eventBusAction = event.getEventBusAction();
        LogUtils.i("onEventMainThread-action---->" + eventBusAction);
        if (MainTabActivity.DSM.equals(eventBusAction)) {
            if (SharedPrefUtils.getDmsHasStatus(getActivity() , barcode) == 1){
                // Guards against events handled when the view fields have not been filled.
                if (ll_pre_navi != null && naviImageview != null && naviTextView != null){
                    ll_pre_navi.setTag(1);
                    naviImageview.setImageResource(R.mipmap.dms_icm);
                    naviTextView.setText(R.string.dms);
                    Log.i("jesse", "Barcode Has DSM Flag===" + barcode);
                }
            }else {
                Log.i("jesse", "Barcode No has DSM Flag===" + barcode);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Without a geocoder, activation starts at once with the bare coordinates. Otherwise the
     * listener is created and attached on first use only, and each call hands it the LocationInfo
     * that the next answer should fill in. Exceptions are logged and the method returns.
     */
    private void initGeoSearch(LocationInfo oldLocInfo) {
        Log.d(TAG , "initGeoSearch()......mGeocoderSearch = "+mGeocoderSearch);
        try {
            if (mGeocoderSearch == null){
                activeEcardOnThread(barcode , oldLocInfo);
                return;
            }
            if (mGaodeSearchListener == null) {
                mGaodeSearchListener = new MyOnGeocodeSearchListener();
                mGeocoderSearch.setOnGeocodeSearchListener(mGaodeSearchListener);
            }
            mGaodeSearchListener.setOldLocaInfo(oldLocInfo);
        } catch (Exception e) {
            Log.d(TAG , "initGeoSearch().....error msg = "+e.getMessage());
            return;
        }
    }
    
    private boolean getAddress(LocationInfo locaInfo){
        // Returns true only when an asynchronous reverse-geocode query was sent; false tells the
        // caller to start activation itself.
        if (locaInfo == null){
            return false;
        }
        LatLonPoint point = new LatLonPoint(locaInfo.getLatitude(), locaInfo.getLongitude());
        // Reverse-geocode query around the point with a radius argument of 1000 and the "autonavi"
        // coordinate type.
        RegeocodeQuery regeocode = new RegeocodeQuery(point, 1000F,"autonavi");
        if (mGeocoderSearch != null){
            mGeocoderSearch.getFromLocationAsyn(regeocode);
            return true;
        }else {
            return false;
        }
    }
    
    /**
     * Receives reverse-geocode answers and carries the pending LocationInfo through to activation;
     * it is reused by later activations, each of which replaces mOldLocaInfo first.
     */
    private class MyOnGeocodeSearchListener implements OnGeocodeSearchListener{

        private LocationInfo mOldLocaInfo;
        
        /**
         * Replaced before every search, so an answer fills in the location of the most recent
         * activation request.
         */
        public void setOldLocaInfo(LocationInfo oldLocaInfo) {
            mOldLocaInfo = oldLocaInfo;
        }
        
        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
            Log.d(TAG , "onGeocodeSearched()....result = "+result+", rCode = "+rCode);
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // rCode 1000 is the only answer used. The formatted address wins; otherwise the name
            // is city plus district plus the first non-empty road name, so city "CityA", district
            // "DistB" and roads ["", "Road C"] give "CityADistBRoad C".
            if (1000 == rCode){
                if (result != null && result.getRegeocodeAddress() != null ){
                    if (result.getRegeocodeAddress().getFormatAddress() != null 
                            && !TextUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())){
                        String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                        Log.d(TAG , "MyOnGeocodeSearchListener....onRegeocodeSearched()....addressName = "+formatAddress);
                        if (mOldLocaInfo != null){
                            mOldLocaInfo.setAddressName(formatAddress);
                        }
                    }else {
                        String addressName = result.getRegeocodeAddress().getCity()+result.getRegeocodeAddress().getDistrict();
                        List<RegeocodeRoad> roads = result.getRegeocodeAddress().getRoads();
                        if (roads != null){
                            int size = roads.size();
                            for (int i=0;i<size;i++){
                                String name = roads.get(i).getName();
                                if (!TextUtils.isEmpty(name)){
                                    addressName += name;
                                    break;
                                }
                            }
                        }
                        Log.d(TAG , "MyOnGeocodeSearchListener....onRegeocodeSearched()......cityDistrictName = "+addressName);
                        // The address is set only when non-empty, so the location may go to
                        // activation with coordinates alone.
                        if (mOldLocaInfo != null && !TextUtils.isEmpty(addressName)){
                            mOldLocaInfo.setAddressName(addressName);
                        }
                    }
                }
            }
            // Activation starts whatever the result code, so a failed lookup still activates, just
            // without an address.
            activeEcardOnThread(barcode , mOldLocaInfo);
        }
        
    }
    
    /**
     * The activation call blocks, so it runs on a new thread; true posts a warranty re-query and
     * false posts the failure message, and either one reaches the main thread through mHandler.
     * The barcode parameter shadows the field.
     */
    private void activeEcardOnThread(final String barcode , final LocationInfo locInfo){
        new Thread(){
            @Override
            public void run() {
                boolean activeCall = EcardActiveUtil.activateEcardInfoCall(barcode , locInfo);
                if (activeCall){
                    if (mHandler != null){
                        mHandler.removeMessages(REQUERY_WARRANTY_DETAIL);
                        mHandler.sendEmptyMessage(REQUERY_WARRANTY_DETAIL);
                    }
                }else {
                    if (mHandler != null) {
                        mHandler.removeMessages(CREATE_ACTIVE_ECARD_FAIL);
                        mHandler.sendEmptyMessage(CREATE_ACTIVE_ECARD_FAIL);
                    }
                }
            }
        }.start();
    }
    
    /**
     * Drops any queued copy of the same code before sending, so a double tap that passes the check
     * twice opens the screen only once per queued message.
     */
    private void sendOpenItemMsg(int what){
        if (mHandler != null){
            mHandler.removeMessages(what);
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Asks the card service about this barcode. retCode "200" posts what to mHandler, while
     * "20004" and "20005" show the server's message as a long toast. Other codes, and replies
     * without retCode, which throw and are caught, do nothing. The progress dialog is dismissed on
     * success only.
     */
    private void getCardStatusByBarcode(final int what){
        String url = "http://203.0.113.10:8086/card/getCardByBarcode/"+barcode;
        HttpRequest.request(HttpMethod.GET, new org.xutils.http.RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                zuo.biao.library.util.Log.d("my",result);
                try {
                    JSONObject object = JSON.parseObject(result);
                    if(object.getString("retCode").equals("200")){
                        sendOpenItemMsg(what);
                    }else if(object.getString("retCode").equals("20004")){
                        // Uses mContext, so for fragments built with the one-argument factory the
                        // toast is created with a null context.
                        showToast(mContext, ""+object.getString("message") , Toast.LENGTH_LONG);
                    }else if(object.getString("retCode").equals("20005")){
                        showToast(mContext, ""+object.getString("message") , Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished()
            {

            }
        });
    }
    
    /**
     * Static and reused, so a new message replaces the text of the one showing instead of queuing
     * another toast, across all instances.
     */
    public static Toast mToast;

    /**
     * The first call creates the toast with the given context; later calls reuse it and only
     * change text and duration, so the context from the first call is kept.
     */
    private static void showToast(Context context , String text, int duration){
        if (mToast == null){
            mToast = Toast.makeText( context , text , duration);
        }else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * Hides the shared toast but keeps the reference, so the next showToast reuses it.
     */
    private static void cancelToast(){
        if (mToast != null){
            mToast.cancel();
        }
    }

    /**
     * 判断是否需要启动T99_II页(即文件列表中有以/storage/extsd/DVR/CH前缀的)
     */
    private boolean needToJumpT99_IIAct(JSONObject jsonObject){
        // "data" holds a JSON string inside the reply and is parsed again. An inner code of -1
        // means no list and gives false; otherwise retData is converted to DVRInfoModel objects,
        // and the first path containing the prefix returns true, so paths
        // ["/storage/sdcard/DVR/Front/a.mp4", "/storage/extsd/DVR/CH1/b.mp4"] give true at the
        // second entry.
        JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
        Integer code = obj.getInteger("code");
        if(code!=null&&code==-1){
            return false;
        }
        JSONArray jsonArray = obj.getJSONArray("retData");
        Type type = new TypeToken<List<DVRInfoModel>>() {}.getType();
        List<DVRInfoModel> list = (List<DVRInfoModel>) JsonUtils.json2JaveBean(jsonArray.toJSONString(), type);
        if (list != null && list.size()>0){
            for (DVRInfoModel dvrInfoModel : list){
                if(dvrInfoModel.getPath()!=null&&dvrInfoModel.getPath().contains("/storage/extsd/DVR/CH")){
                    return true;
                }
            }
        }
        return false;
    }
}
