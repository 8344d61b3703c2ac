/*
 * Runs the launch screen: it checks privacy agreement, fades in a launch image that is then
 * covered by a cached or newly downloaded ad picture, counts down before opening the main tab
 * screen, and refreshes the stored user and device data in the background. onCreate calls
 * initView, initData and initEvent in that order, and initData starts the ad request, the timer
 * and both refreshes. Ad pictures go through handler: worker threads set the shared bitmap field,
 * then message 2 shows it on the main thread. The device refresh sends one message per device to
 * dmsHandler, 300 ms apart, and each message runs getDmsStatusFlag.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torlevik.cq.util.timer.BaseTimerTask;
import com.torlevik.cq.util.timer.ITimerListener;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.JsonDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import zuo.biao.library.util.SPUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dravirel.library.eventbus.EventBus;
import com.dravirel.library.util.PackageUtil;

import org.xutils.common.Callback;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import zuo.biao.library.base.BaseApplication;
import zuo.biao.library.util.XutilsTool;

/**
 * onTimer is the ITimerListener callback; the BaseTimerTask scheduled in initTimer is built with
 * this activity as its listener.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, ITimerListener {

    private ImageView mLauncherImageView;
    /**
     * Shows the seconds left and is also the skip control set up in initEvent.
     */
    TextView mTvTimer = null;//定时器TextView
    /**
     * Full ad image URL, made from ApiHostImg plus the thumbnail path in the ad response; it stays
     * empty until that response arrives.
     */
    String img = "";

    /**
     * 定时器
     */
    private java.util.Timer mTimer = null;
    /**
     * Shown and then decremented on each tick, so the label reads 5, 4, ... 0 and navigation
     * happens on the sixth tick, about 5 s after start because the first tick runs at once.
     */
    private int mCount = 5;
    private Button btn_welcome;
    private TextView tv_version;
    /**
     * Set true when the launch image is tapped while an ad link is known.
     */
    public static boolean isAD;
    /**
     * Ad link from the response, or the stored "adUrl" value once the image is tapped.
     */
    public static String url = "";
    private AsyncHttpClientUtils clientUtils;


    /**
     * Base for the ad request; the DMS status request adds ":8000" to it.
     */
    public static final String ApiHostImg = "http://203.0.113.10";
    /**
     * Created during construction on the main thread, so both messages are handled there: what 1
     * means the stored ad link matched and chooses between the local file and a download, and what
     * 2 shows the bitmap field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.d("cd", "response=" + img + url);
                // A local file is reused only when a saved path exists and the stored "img" URL
                // equals the current one; downloadBitmap writes "img" after each request that does
                // not throw.
                if (!SPUtils.get(getActivity(),"adPictureAddress", "").equals("")) {
                    if (img.equals(SPUtils.get(getActivity(), "img", ""))) {
                        getLocalPicture((String) (SPUtils.get(getActivity(), "adPictureAddress", "")));
                    }else{
                        // The image URL changed, so it is downloaded on a worker thread and named
                        // by its last path segment, e.g. ".../upload/a.jpg" is saved as "a.jpg".
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = downloadBitmap(img);
                                String[] strings = img.split("\\/");
                                if(bitmap != null){
                                    onSaveBitmap(bitmap, getActivity(), strings[strings.length-1]);
                                }
                            }
                        }).start();
                    }
                } else {
                    // Nothing has been saved before, so the picture is always downloaded.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = downloadBitmap(img);
                            String[] strings = img.split("\\/");
                            if(bitmap != null){
                                onSaveBitmap(bitmap, getActivity(), strings[strings.length-1]);
                            }
                        }
                    }).start();
                }
            }else if (msg.what == 2) {
                // onSaveBitmap sends what 2 after the worker thread has assigned bitmap, so this
                // reads the new image.
                if (bitmap != null && mLauncherImageView != null) {
                    mLauncherImageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * Bound to the main thread; each message carries "barcode" and "imei" in its Bundle, and
     * returning false also lets the Handler's own handleMessage run.
     */
    Handler dmsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getDmsStatusFlag(msg.getData().getString("barcode"), msg.getData().getString("imei"));
            return false;
        }
    });

    /**
     * 从资源加载Bitmap
     *
     * @param id 资源ID
     * @return 解码后的Bitmap
     */
    public static Bitmap getBitmapFormResources(Context context, int id) {
        // Decodes at the resource's density; returns null if the resource can't be decoded.
        return BitmapFactory.decodeResource(context.getResources(),
                id);
    }

    @Override
    public void onTimer() {

        // onTimer runs on the Timer thread, so the label update and navigation are moved to the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the label is missing, the count never advances and the countdown never
                // navigates.
                if (mTvTimer != null) {
                    mTvTimer.setText(MessageFormat.format("跳过{0}s", mCount));
                    mCount--;
                    if (mCount < 0) {
                        //进入APP主界面
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }

                        goMainAty();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without agreement, only the policy screen opens; no layout, service or requests start
        // here.
        if (!SharedPrefUtils.isPrivacyPolocyAgreement(getApplicationContext())) {
            startPrivacyPolicyAct();
            finish();
            return;
        }
        // Returns before setContentView, so a second launch starts none of the network work or the
        // timer.
        if (!isTaskRoot()) {
            //判断该Activity是不是任务空间的源Activity
            //“非”也就是说第二次启动的时候直接把打开SplashActivity了，这里直接把SplashActivity进行关闭就行了。
            finish();
            return;
        }

        BaseApplication.flag=0;
        setContentView(R.layout.activity_splash);
        // Taken before initData because the ad and DMS requests use it; onDestroy asks it to
        // cancel requests made with this activity.
        clientUtils = AsyncHttpClientUtils.getInstance();
        HotService.startService(getActivity());

        // initView must run first: initData and initEvent use the views it finds.
        initView();
        initData();
        initEvent();

    }

    private void startPrivacyPolicyAct() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    /**
     * The first tick runs at once, then every 1000 ms on the Timer's own thread.
     */
    private void initTimer() {
        //启动定时器
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(SplashActivity.this);
        mTimer.schedule(task, 0, 1000);//延迟0秒，间隔1秒执行
    }


    /**
     * 进入主页面
     */
    private void goMainAty() {
        //标志为非第一次启动应用
        HotApplication.mHelper.saveValue("KEY_GLOBAL_CONFIG_FILENAME",
                "KEY_GLOBAL_FIRST_START_APP", false);
        // Four paths lead here (countdown end, skip label, image tap, welcome button); each clears
        // mTimer first, so a later tick or tap can't repeat it.
        startActivity(MainTabActivity.createIntent(this));
        finish();
    }

    @Override
    protected void onDestroy() {
        // clientUtils is null when onCreate returned early, hence the check.
        super.onDestroy();
        if (clientUtils != null)
            clientUtils.cancelAllRequests(this);
    }

    @Override
    public void finish() {
        // The fade transition also applies to the early finishes in onCreate.
        super.finish();
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        mTvTimer = (TextView) findViewById(R.id.tv_launcher_timer);
        btn_welcome = (Button) findViewById(R.id.btn_welcome);
        btn_welcome.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Label reads the app name, then "V" and the version name.
        tv_version.setText(
                getString(R.string.app_name) + "V" + PackageUtil.getVersionName());
        mLauncherImageView = (ImageView) findViewById(R.id.welcome_img);
        // Both stay hidden until the first-start check in AnimationImpl shows them.
        btn_welcome.setVisibility(View.GONE);
        tv_version.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Fades from 0.3 to full opacity over 1500 ms; the listener is attached before the first
        // frame draws, so onAnimationStart still fires.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1500);
        mLauncherImageView.startAnimation(animation);
        animation.setAnimationListener(new AnimationImpl());

        RequestParams params = new RequestParams();
        // The response is expected to be JSON with a "model" object holding "adLinkurl" and
        // "adThumbPic1"; a failure leaves the launch image as it is.
        clientUtils.get(ApiHostImg + "/wks-web-portal/ad/getEtcAd", params, new AsyncHttpResponseHandler() {
            /**
             * Returns when request has successfully finished executing and
             * we have response
             *
             * @param statusCode    HTTP status code
             * @param headers       HTTP headers in response
             * @param responseData if defined as String, response is
             *                      decoded to it (uses "UTF-8" as default encoding for String),
             *                      other choices include byte[] and File
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                JsonUtils.PrintJson(responseData);
                JSONObject obj;
                try {
                    // A body that isn't JSON ends the handling quietly, as does a missing "model".
                    obj = JSONObject.parseObject(new String(responseData));
                } catch (JSONException e) {
                    return; // not JSON: no ad this time
                }
                if (obj == null || obj.getJSONObject("model") == null) return;
                JSONObject objModel = obj.getJSONObject("model");


                url=objModel.getString("adLinkurl");
                img=ApiHostImg + objModel.getString("adThumbPic1");
                // A link equal to the stored "adUrl" goes to handler message 1 to pick local file
                // or download; a new link is stored and its image always downloaded.
                if (SPUtils.get(getActivity(), "adUrl", null) != null
                        && ((SPUtils.get(getActivity(), "adUrl", null)).equals(objModel.getString("adLinkurl")))) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    SPUtils.put(getActivity(), "adUrl", objModel.getString("adLinkurl"));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = downloadBitmap(img);
                            String[] strings = img.split("\\/");
                            if (bitmap != null) {
                                onSaveBitmap(bitmap, getActivity(), strings[strings.length - 1]);
                            }
                        }
                    }).start();
                }

            }

            /**
             * Returns when request failed
             *
             * @param statusCode   http response status line
             * @param headers      response headers if any
             * @param responseData response body, if any
             * @param error        error message
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {

            }
        });


        // The countdown starts whether or not the ad response ever arrives.
        initTimer();

        upDateUserInfo();

    }


    /**
     * Binds the push account to the user's account name; the result is only logged.
     */
    private void bindAlibabaCount(String alibabacount) {

        PushServiceFactory.getCloudPushService().bindAccount(alibabacount, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("NettyService", "bindaccount success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i("NettyService", "bindaccount onFailed");
            }
        });
    }


    /**
     * Both requests are asynchronous, so their responses can arrive in either order.
     */
    private void upDateUserInfo() {


        updateDevicelistHttp();//更新设备并获取状态

        updataUserinfohttp();//更新用户信息
    }


    /**
     * Does nothing when no token is stored.
     */
    private void updataUserinfohttp() {
        String token = SharedPrefUtils.getToken(getActivity());
        Log.i("vox","token="+token);
        if (token==null||token.equals("")) return;
        final HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("token",token);

        XutilsTool.Post("http://203.0.113.20:9080/app/issue?j_action=queryUserInfoByToken", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse",result);
                if (result==null) return;



                JsonUserInfoBean userInfoResponse = JsonUtils.json2JaveBean(result,JsonUserInfoBean.class);
                // With no data, device info is cleared and "saveUserInfo_fail" is posted on the
                // EventBus.
                if (userInfoResponse==null||userInfoResponse.getData()==null){
                    SharedPrefUtils.cleanDeviceinfo(getActivity());
                    EventBus.getDefault().post("saveUserInfo_fail");
                    return;
                }
                DataUserInfoBean userInfo =  userInfoResponse.getData();
                if (userInfo!=null){

                    Log.i("NettyService", "1111aliyun devid="+PushServiceFactory.getCloudPushService().getDeviceId());
                    // Binds push, saves the user info, then posts "saveUserInfo_ok".
                    bindAlibabaCount(userInfo.getAccount());
                    SharedPrefUtils.saveUserInfo(getActivity(),userInfo);//更新登录信息
                    EventBus.getDefault().post("saveUserInfo_ok");
                }else {
                    SharedPrefUtils.cleanDeviceinfo(getActivity());
                    EventBus.getDefault().post("saveUserInfo_fail");
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse","ex.getMessage()"+ex.getMessage()+"ex.toString()"+ex.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse","onFinished");


            }
        });
    }


    /**
     * Does nothing when no token is stored.
     */
    private void updateDevicelistHttp() {
        final String token = SharedPrefUtils.getToken(getActivity());
        Log.i("jesse","token="+token);
        if (token==null||token.equals("")) return;
        HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("token",token);

        XutilsTool.Post("http://203.0.113.20:9080/app/my_device?j_action=query", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse",result);
                if (result==null) return;
                JsonDeviceBean deviceBean = JsonUtils.json2JaveBean(result,JsonDeviceBean.class);


                // Code 3001 clears the token, device info and saved device list, then posts
                // "unbind".
                if (deviceBean!=null&&deviceBean.getCode() == 3001){
                    Log.i("jesse","msgtoken or ticket error");
                    SharedPrefUtils.deleteToken(getActivity());
                    SharedPrefUtils.cleanDeviceinfo(getActivity());
                    SharedPrefUtils.saveDeviceInfoList(getActivity(),null);
                    EventBus.getDefault().post("unbind");

                    return;
                }

                // Here the token and device info are cleared, but the saved device list is left as
                // it was.
                if (deviceBean==null||deviceBean.getData()==null){
                    Log.i("jesse","msgtoken or ticket error");
                    SharedPrefUtils.deleteToken(getActivity());
                    SharedPrefUtils.cleanDeviceinfo(getActivity());
                    EventBus.getDefault().post("unbind");
                    return;
                }
                final List<DataDeviceBean> dataDeviceBeans =  deviceBean.getData();
                // Stores the user id from the response for use through AppConstants.
                AppConstants.userid = deviceBean.getUserid();
                // A non-empty list is saved with its main-device flag and "ok" is posted; an empty
                // list clears the saved data and posts "unbind".
                if (dataDeviceBeans!=null&&dataDeviceBeans.size()>0){
                    SharedPrefUtils.saveDeviceInfoList(getActivity(),dataDeviceBeans);
                    boolean hasMainDevice = deviceBean.isHasMainDeviceFlag();//判断是否有主设备号
                    SharedPrefUtils.setDeviceState(getActivity(), hasMainDevice);//保存绑定设备状态  hasMainDeviceFlag  true 有主设备  false 无主设备
                    EventBus.getDefault().post("ok");

                }else {
                    SharedPrefUtils.cleanDeviceinfo(getActivity());
                    SharedPrefUtils.saveDeviceInfoList(getActivity(),null);
                    EventBus.getDefault().post("unbind");
                }
                //逐个查询dms状态
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends one message per device, then sleeps 300 ms: four devices are sent
                        // at about 0, 0.3, 0.6 and 0.9 s. With an empty list the loop sends
                        // nothing.
                        for(int i=0; i<dataDeviceBeans.size(); i++){
                            Message msg = Message.obtain();
                            Bundle data = new Bundle();
                            data.putString("barcode", dataDeviceBeans.get(i).getBarcode());
                            data.putString("imei", dataDeviceBeans.get(i).getImei());
                            msg.setData(data);
                            dmsHandler.sendMessage(msg);
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();




            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse","ex.getMessage()"+ex.getMessage()+"ex.toString()"+ex.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse","onFinished");

            }
        });
    }



    /**
     * Sends no request when the imei is null or shorter than 11 characters, and nothing is saved
     * for that barcode.
     */
    public void getDmsStatusFlag(final String barcode, final String imei){
        if (imei!=null&&imei.length()>=11){
            //获取dms状态，clientId取imei的后11位
            String clientId = imei;
            // Keeps the last 11 characters, e.g. a 15-character "123456789012345" gives
            // substring(4, 15) = "56789012345".
            if (imei.length()>11) clientId = imei.substring(imei.length()-11,imei.length());
            RequestParams params = new RequestParams();
            params.add("clientId", clientId);
            clientUtils.get(ApiHostImg + ":8000/jt/getDsm", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                    JsonUtils.PrintJson(responseData);
                    // A "success" field equal to "true" in any case saves status 1 for the
                    // barcode; any other value saves 0, as does a failed request.
                    JSONObject obj = JSON.parseObject(new String(responseData));
                    if(obj.getString("success")!=null && obj.getString("success").toLowerCase().equals("true")){
                        SharedPrefUtils.saveDmsHasStatus(getActivity(), barcode, 1);
                    }else{
                        SharedPrefUtils.saveDmsHasStatus(getActivity(), barcode, 0);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
                    SharedPrefUtils.saveDmsHasStatus(getActivity(), barcode, 0);
                }
            });
        }

    }

    public void initEvent() {
        //为定时器控件添加单击事件
        mTvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                goMainAty();
            }
        });

        // The stored "adUrl" overrides url unless the "null" default string comes back. isAD is
        // set when the link is non-empty, and navigation happens only while the timer still runs.
        mLauncherImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sadUrl=(String) SPUtils.get(getActivity(), "adUrl","null");
                if (!sadUrl.equals("null")) {
                    url = sadUrl;
                }
                if (!url.isEmpty()) {
                    isAD=true;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    goMainAty();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//屏蔽返回键

        // Consuming the back key keeps the user on this screen until a path to goMainAty runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动画执行过程监听器
     */
    private class AnimationImpl implements Animation.AnimationListener {
        /**
         * Shows the bundled background first, then replaces it with the saved ad picture when a
         * path is stored.
         */
        @Override
        public void onAnimationStart(Animation animation) {

            mLauncherImageView.setImageBitmap(getBitmapFormResources(getActivity(), R.mipmap.welcome_bg));
            Log.d("cd", "adPictureAddress="+ SPUtils.get(getActivity(), "adPictureAddress",""));
            if (!SPUtils.get(getActivity(), "adPictureAddress","").equals("")) {
                getLocalPicture((String) (SPUtils.get(getActivity(), "adPictureAddress", "")));
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Shows the welcome button and version when the first-start flag is true or the
            // version code rose, e.g. old 10 and new 11. It then saves 11, so the next launch
            // shows them only if the flag is still true.
            int oldVersion = HotApplication.mHelper.getIntegerValueByKey("KEY_GLOBAL_CONFIG_FILENAME",
                    "KEY_GLOBAL_APP_VERSION");
            int newVersion = PackageUtil.getVersionCode();
            Log.i("newVersion--oldVersion", newVersion + "oldVersion=" + oldVersion);
            //判断APP更新的版本和之前版本是否不一致，如果不一致，则新版本第一次启动
            if (HotApplication.mHelper.getBooleanValueByKey("KEY_GLOBAL_CONFIG_FILENAME",
                    "KEY_GLOBAL_FIRST_START_APP") || newVersion > oldVersion) {
                btn_welcome.setVisibility(View.VISIBLE);
                tv_version.setVisibility(View.VISIBLE);
                HotApplication.mHelper.saveValue("KEY_GLOBAL_CONFIG_FILENAME",
                        "KEY_GLOBAL_APP_VERSION", newVersion);
                //如果新版本第一次启动，则清除用户历史绑定设备记录
                SharedPrefUtils.saveHistoryDeviceInfoList(getActivity(), null);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // the fade does not repeat, so the first-start check runs once it ends
            onAnimationRepeat(animation);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the welcome button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_welcome:

                //判断定时器是否为null，如果不为null说明定时器还在运行，则销毁定时器
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                goMainAty();
                break;

            default:
                break;
        }
    }

    /**
     * If the file can't be decoded, decodeFile returns null and the view's image is cleared.
     */
    private void getLocalPicture(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mLauncherImageView.setImageBitmap(bitmap);
    }

    /**
     * Written by worker threads in downloadBitmap's callers and read on the main thread when
     * message 2 arrives.
     */
    private Bitmap bitmap;

    /**
     * 下载网络图片
     */
    private Bitmap downloadBitmap(String url) {
        // execute() blocks, so every caller here runs it on a worker thread; any exception is
        // printed and null is returned.
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            //创建Request
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            //生成Call对象
            Call call = okHttpClient.newCall(request);
            Response execute = call.execute();
            InputStream is = execute.body().byteStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // Stored even when decoding returned null, as long as the request did not throw.
            SPUtils.put(getActivity(), "img", url );
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存图片
     */
    private void onSaveBitmap(Bitmap bitmap, Context context, String picName) {
        // Callers check for null too; this keeps the message and the file write from running
        // without an image.
        if (bitmap == null) {
            return;
        }
        // Message 2 is sent before the file is written, so the image shows without waiting for the
        // disk.
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
        // Directory "imgpic" under external storage; mkdir creates only this one level.
        File filePath = new File(Environment.getExternalStorageDirectory() + "/imgpic/");
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        File file = new File(filePath + "/" + picName);
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(file);
            // JPEG at quality 100; if opening the file throws, nothing is written, but the path
            // below is still stored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Log.d("cd", "file.getPath()=" + file.getPath());
            // Both branches store the path; only a path not stored already is also inserted into
            // MediaStore and announced with a media-scan broadcast.
            if (!SPUtils.get(getActivity(), "adPictureAddress", "").equals("") && SPUtils.get(getActivity(), "adPictureAddress", "").equals(file.getPath())) {
                SPUtils.put(getActivity(), "adPictureAddress", file.getPath());
            } else {
                SPUtils.put(getActivity(), "adPictureAddress", file.getPath());
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), picName, null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns this, so the inner classes and callbacks can reach the activity as a Context.
     */
    public Activity getActivity() {
        return this;
    }
}
