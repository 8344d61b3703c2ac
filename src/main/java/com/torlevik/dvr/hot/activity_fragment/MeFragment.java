/*
 * Shows the signed-in user's profile summary and a menu of rows, each of which opens another
 * screen. onCreateView inflates the layout, binds the widgets, wires the listeners and then runs
 * updateUI, which fills the name, avatar and counts from user and device data cached in
 * SharedPrefUtils. String events arriving through EventBus at onEventMainThread re-run updateUI
 * after a login or profile save, open the profile screen, or show a dialog. Login state is judged
 * twice: by the stored token, and by whether the name label reads the to_login string, which most
 * click branches test. The fragment registers with EventBus in onCreate, unregisters in onDestroy,
 * and cancels its HTTP requests in onPause.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.AboutAPPActivity;
import com.torlevik.dvr.hot.act.BrowseFileActivity;
import com.torlevik.dvr.hot.act.LoginActivity;
import com.torlevik.dvr.hot.act.MyCommentPicActivity;
import com.torlevik.dvr.hot.act.MySharePicActivity;
import com.torlevik.dvr.hot.act.MyUserLikePicActivity;
import com.torlevik.dvr.hot.act.PdfListActivity;
import com.torlevik.dvr.hot.act.PersonInfoctivity;
import com.torlevik.dvr.hot.act.SelectDeviceDragListViewActivity;
import com.torlevik.dvr.hot.act.SelectLanguageActivity;
import com.torlevik.dvr.hot.act.SettingActivity;
import com.torlevik.dvr.hot.act.UserHelpActivity;
import com.torlevik.dvr.hot.act.couldact.ALiMsgReceiveActivity;
import com.torlevik.dvr.hot.act.couldact.MyDeviceListActivity;
import com.torlevik.dvr.hot.act.couldact.WarrantyActivity;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.CheckString;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.ui.SelectPictureActivity;
import zuo.biao.library.util.ImageLoaderUtil;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    private static final String TAG = "MeFragment";

    /**
     * Avatar image and settings gear; updateUI shows the gear only while a token is stored.
     */
    private ImageView personal_icon, img_setting;

    private LinearLayout rlPersonal_info;

    /**
     * Request code that selectPicture passes when it launches the picture picker for a result.
     */
    private static final int REQUEST_TO_SELECT_PICTURE = 20;
    /**
     * Count labels filled by updateUI from the cached user info; personl_name also serves as the
     * login-state marker that onClick compares against the to_login string.
     */
    private TextView personl_name, tv_followuser_sum, tv_befollowuser_sum, tv_my_share_sum, tv_my_comments_sum, tv_my_likes_sum,tv_my_follows_sum;

    /**
     * Created on the first call to showDiyihhDialog and reused after that, so one instance is ever
     * shown.
     */
    private Dialog diyihh_dialog;
    /**
     * Menu rows. ll_mycould_msg is hidden in initEvent and made visible by updateUI when a cached
     * device is a cloud device; the warranty row's visibility is set by the getWarrantyList
     * response.
     */
    private LinearLayout ll_mycould_msg,ll_mycould_devices, ll_my_connet_devices, ll_my_share, ll_my_likes, ll_my_comments, ll_my_follows_orbefollows,ll_About,ll_help ,ll_pdf,ll_mycould_warranty , ll_photo,ll_languge,ll_dynamic_sum;

    public static MeFragment createInstance() {
        return new MeFragment();
    }

    /**
     * The order matters: the layout must be set before initView can find views, initView must run
     * before initEvent dereferences the fields, and updateUI must come after initEvent because
     * initEvent hides the cloud-message row that updateUI may then reveal.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.me_fragment);
        token = SharedPrefUtils.getToken(getActivity());
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        updateUI();
        return view;
    }

    /**
     * Binds every widget field from the me_fragment layout; a missing id here would leave a null
     * field that initEvent or updateUI later dereferences.
     */
    @Override
    public void initView() {
        ll_mycould_msg = (LinearLayout) findViewById(R.id.ll_mycould_msg);
        personal_icon = (ImageView) findViewById(R.id.personal_icon);
        rlPersonal_info = (LinearLayout) findViewById(R.id.rl_personal_info);
        personl_name = (TextView) findViewById(R.id.personl_name);

        img_setting = (ImageView) findViewById(R.id.img_setting);
        ll_my_follows_orbefollows = (LinearLayout) findViewById(R.id.ll_my_follows_orbefollows);
        tv_followuser_sum = (TextView) findViewById(R.id.tv_followuser_sum);
        tv_befollowuser_sum = (TextView) findViewById(R.id.tv_befollowuser_sum);
        ll_my_comments = (LinearLayout) findViewById(R.id.ll_my_comments);
        tv_my_share_sum = (TextView) findViewById(R.id.tv_my_share_sum);
        tv_my_comments_sum = (TextView) findViewById(R.id.tv_my_comments_sum);
        tv_my_likes_sum = (TextView) findViewById(R.id.tv_my_likes_sum);
        tv_my_follows_sum=(TextView)findViewById(R.id.tv_my_follows_sum);
        ll_my_share = (LinearLayout) findViewById(R.id.ll_my_share);
        ll_my_likes = (LinearLayout) findViewById(R.id.ll_my_likes);
        ll_dynamic_sum=(LinearLayout)findViewById(R.id.ll_dynamic_sum);
        ll_mycould_devices = (LinearLayout) findViewById(R.id.ll_mycould_devices);
        ll_my_connet_devices = (LinearLayout) findViewById(R.id.ll_my_connet_devices);
        ll_mycould_warranty = (LinearLayout) findViewById(R.id.ll_mycould_warranty);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);

        ll_About = (LinearLayout) findViewById(R.id.ll_About);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_pdf = (LinearLayout)findViewById(R.id.ll_pdf);
        ll_languge = (LinearLayout)findViewById(R.id.ll_languge);
    }



    /**
     * Finishes the host activity; it is reached only from the logout confirmation, after the token
     * has been deleted.
     */
    private void logout() {//退出登录
        context.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume().......");
    }

    /**
     * There are three outcomes. With no token, the label shows to_login and the gear is hidden.
     * With a token but no cached user, or one whose account is blank, the label shows to_login
     * while the gear stays visible, and the method returns early, leaving the counts as they were.
     * Otherwise, every count and the name are filled.
     */
    protected void updateUI() {
        token = SharedPrefUtils.getToken(getActivity());
        if (token != null && !token.equals("")){
            DataUserInfoBean dataUserInfoBean = SharedPrefUtils.getUserInfo(getActivity());
            img_setting.setVisibility(View.VISIBLE);
            Log.d(TAG, "updateUI().......dataUserInfoBean = " + dataUserInfoBean);
            if (dataUserInfoBean == null) {
                personl_name.setText(getString(R.string.to_login)+"");
                return;
            } else {
                // A blank account is treated like a missing user, so the label switches back to
                // to_login and the click branches send the user to LoginActivity.
                if (CheckString.isNull(dataUserInfoBean.getAccount())) {
                    personl_name.setText(getString(R.string.to_login)+"");
                    return;
                } else {
                    //获取关注数量和被关注数量
                    tv_followuser_sum.setText(dataUserInfoBean.getTotalFollowCount() + "");
                    tv_befollowuser_sum.setText(dataUserInfoBean.getTotalBeFollowCount() + "");

                    personl_name.setText(dataUserInfoBean.getNickename() + "");//用户名
                    tv_my_share_sum.setText(dataUserInfoBean.getTotalIssueCount() + "");
                    tv_my_comments_sum.setText(dataUserInfoBean.getTotalUserComment() + "");
                    tv_my_likes_sum.setText(dataUserInfoBean.getTotalUserLike() + "");
                    //显示个人头像
                    if (dataUserInfoBean.getHeadpath()!=null){
                        ImageLoaderUtil.loadImage(getActivity(), personal_icon, "http://203.0.113.10:8080/static"+dataUserInfoBean.getHeadpath(), 2);
                    }
                    // The loop collects every cached barcode and reveals the cloud-message row as
                    // soon as any device reports isCloud; nothing in this method hides the row
                    // again. The device list is read from storage twice, once for the null check
                    // and once for the loop.
                    List<String> barcodes = new ArrayList<>();
                    if (SharedPrefUtils.getDeviceInfoList(getActivity())!=null){
                        for (DataDeviceBean dataDeviceBean:SharedPrefUtils.getDeviceInfoList(getActivity())){
                            barcodes.add(dataDeviceBean.getBarcode());
                            if(dataDeviceBean.isCloud()){
                                ll_mycould_msg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }else{
            personl_name.setText(getString(R.string.to_login)+"");
            img_setting.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Most rows route to this fragment's onClick; the message, PDF and language rows get their own
     * anonymous listeners. The three llSetting rows are looked up by id here instead of through
     * fields.
     */
    @Override
    public void initEvent() {
        personal_icon.setOnClickListener(this);
        rlPersonal_info.setOnClickListener(this);
        personl_name.setOnClickListener(this);
        ll_my_share.setOnClickListener(this);
        ll_my_likes.setOnClickListener(this);
        ll_my_comments.setOnClickListener(this);
        findViewById(R.id.llSettingSetting).setOnClickListener(this);
        findViewById(R.id.llSettingAbout).setOnClickListener(this);
        findViewById(R.id.llSettingLogout).setOnClickListener(this);
        img_setting.setOnClickListener(this);
        ll_mycould_devices.setOnClickListener(this);
        ll_my_connet_devices.setOnClickListener(this);
        ll_mycould_warranty.setOnClickListener(this);
        ll_photo.setOnClickListener(this);
        ll_About.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        // Hidden by default; updateUI, which runs right after this method, may show it again when
        // a cloud device is cached.
        ll_mycould_msg.setVisibility(View.GONE);
        ll_mycould_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ALiMsgReceiveActivity.class);
                getActivity().startActivity(intent);
            }
        });
        ll_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the PDF list with a fixed title and a fixed query URL.
                toActivity(PdfListActivity.createIntent(context,"电子说明书","http://manual.example/webmvc/rest/instructions/terminalInstructions?carFactoryId=13&carFactoryType=0"));
            }
        });
        ll_languge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(getActivity(), SelectLanguageActivity.class);
                toActivity(intent1);
            }
        });
    }

    /**
     * Request code 0 is the logout confirmation built in onClick; a negative answer does nothing.
     * The token is deleted before the activity finishes, so the next updateUI or click check sees
     * the user as logged out.
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (isPositive == false) {
            return;
        }
        if (requestCode == 0) {
            SharedPrefUtils.deleteToken(getActivity());
            logout();
        }
    }

    /**
     * Copy of the stored token, refreshed by onCreateView, updateUI and onEventMainThread; an
     * empty or null value means logged out.
     */
    String token = "";
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_setting: //设置界面
                ActivityUtils.jumpActivity(getActivity(), SettingActivity.createIntent(context), false);
                break;
            case R.id.llSettingLogout: //退出登录
                new AlertDialog(context, "退出登录", "确定退出登录？", true, 0, this).show();
                break;
            case R.id.personl_name: {
                // This check depends on the label text set by updateUI, not on the token. For
                // example, a user with a token but no cached user info still sees to_login and is
                // sent to LoginActivity.
                if (personl_name.getText().toString().equals(getString(R.string.to_login))){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }else{
                    goPersonInfoAct();
                }
            }
                break;
            case R.id.personal_icon: {
                if (personl_name.getText().toString().equals(getString(R.string.to_login))){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }else{
                    goPersonInfoAct();
                }
            }
                break;
            case R.id.rl_personal_info:{
                if (personl_name.getText().toString().equals(getString(R.string.to_login))){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }else{
                    goPersonInfoAct();
                }
            }
                break;
            case R.id.ll_dynamic_sum:{
                ActivityUtils.jumpActivity(getActivity(),MySharePicActivity.createIntent(context),true);
            }
            break;
            case R.id.ll_my_share: {//我分享的
                ActivityUtils.jumpActivity(getActivity(),MySharePicActivity.createIntent(context),true);
            }
            break;
            case R.id.ll_my_likes: { //我赞过的
                ActivityUtils.jumpActivity(getActivity(),MyUserLikePicActivity.createIntent(context),true);
            }
            break;
            case R.id.ll_my_comments: { //我的评论
                ActivityUtils.jumpActivity(getActivity(),MyCommentPicActivity.createIntent(context),true);
            }
            break;
            case R.id.ll_mycould_devices: { //个人中心-->我的云设备

                // The cloud-device screen requires both a non-login label and a stored token; if
                // either is missing, the user is sent to LoginActivity.
                if (personl_name.getText().toString().equals(getString(R.string.to_login))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    if (SharedPrefUtils.getToken(getActivity()) == null || SharedPrefUtils.getToken(getActivity()).equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        //过滤出不是当前登录用户的设备
                        List<DataDeviceBean> deviceInfoLitst = SharedPrefUtils.getDeviceInfoList(getActivity());
                        if (deviceInfoLitst!=null){
                            Iterator<DataDeviceBean> it = deviceInfoLitst .iterator();
                            while(it.hasNext()){
                                DataDeviceBean dBean = it.next();
                                if(!dBean.getMainUserId().equals(AppConstants.userid)){
                                    it.remove();
                                }
                            }
                        }
                        if(deviceInfoLitst!=null&&deviceInfoLitst.size()>0){
                            ActivityUtils.jumpActivity(getActivity(), MyDeviceListActivity.createIntent(getActivity()), true);
                        }else{
                            showShortToast("你还没有绑定过云设备，请进入云服务绑定设备！");
                        }
                    }
                }
            }
            break;
            case R.id.ll_my_connet_devices: { //个人中心-->连接设备
                // Uses the reversed history of connected recorders; the selector opens only when
                // at least one entry exists.
                List<DeviceInfoModel> historyDeviceInfos = SharedPrefUtils.getIsReverseHistoryDeviceInfoList(getActivity());
                if(historyDeviceInfos!=null&&historyDeviceInfos.size()>0){
                    Intent intent = SelectDeviceDragListViewActivity.createIntent(getActivity());
                    toActivity(intent);
                }else{
                    showShortToast("你还没有添加过记录仪设备，请进入行车记录首页添加设备！");
                }

            }
            break;
            case R.id.ll_mycould_warranty: {//个人中心-->我的保修
                // Same login and token checks as the cloud-device branch.
                if (personl_name.getText().toString().equals(getString(R.string.to_login))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    if (SharedPrefUtils.getToken(getActivity()) == null || SharedPrefUtils.getToken(getActivity()).equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        //过滤出不是当前登录用户的设备
                        List<DataDeviceBean> deviceInfoLitst = SharedPrefUtils.getDeviceInfoList(getActivity());
                        if (deviceInfoLitst!=null){
                            Iterator<DataDeviceBean> it = deviceInfoLitst .iterator();
                            while(it.hasNext()){
                                DataDeviceBean dBean = it.next();
                                if(!dBean.getMainUserId().equals(AppConstants.userid)){
                                    it.remove();
                                }
                            }
                        }
                        if(deviceInfoLitst!=null&&deviceInfoLitst.size()>0){
                            ActivityUtils.jumpActivity(getActivity(), WarrantyActivity.createIntent(getActivity()), true);
                        }else{
                            showShortToast(R.string.tobind_device);
                        }
                    }
                }
            }
            break;
            case R.id.ll_About: {//关于行车记录仪
                toActivity(AboutAPPActivity.createIntent(getActivity()));
            }
            break;
            case R.id.ll_help: {//使用帮助
                Intent intent = UserHelpActivity.createIntent(context, getString(R.string.user_help_text), "http://help.example/dls/sharehelp");
                toActivity(intent);
            }
            break;
            case R.id.ll_photo: { //个人中心-->我的相册
                Intent intent = BrowseFileActivity.createIntent(getActivity());
                // Passes type 2 to BrowseFileActivity under the ARGUMENT_TYPE key before jumping
                // without the extra flag the other jumps use.
                intent.putExtra("ARGUMENT_TYPE", 2);
                ActivityUtils.jumpActivity(getActivity(), intent, false);
            }
            break;
        }
    }
    /**
     * Opens the profile editor only while the static HotService.isHasNet flag is set; otherwise it
     * shows the net_unavailable toast.
     */
    private void goPersonInfoAct(){
        if (HotService.isHasNet){
            ActivityUtils.jumpActivity(getActivity(), PersonInfoctivity.createIntent(context), true);
        }else{
            showShortToast(R.string.net_unavailable);
        }
    }

    /**
     * 选择图片  未用到
     */
    private void selectPicture() {
        // Starts SelectPictureActivity for a result under REQUEST_TO_SELECT_PICTURE.
        Log.i(TAG, "selectPicture");
        Intent intent = SelectPictureActivity.createIntent(getActivity());
        toActivity(intent, REQUEST_TO_SELECT_PICTURE, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy, so EventBus stops delivering to
        // this fragment once it is destroyed.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shared client from the AsyncHttpClientUtils singleton, assigned in onCreateView and used by
     * getWarrantyList and onPause.
     */
    private AsyncHttpClientUtils clientUtils;

    /**
     * 获取保修列表
     */
    private void getWarrantyList(List<String> barcodes){
        // Builds a JSON body of the form {"barcodes":[...]} with fastjson, encodes it as UTF-8
        // with a JSON content type, and posts it.
        JSONObject obj = new JSONObject();
        obj.put("barcodes",barcodes);
        ByteArrayEntity requestEntity = null;
        Log.i("jesse",obj.toString());
        Log.i("jesse","AppConstants.GET_WARRANTY_URL==http://203.0.113.20:8081/wks-web-portal/warranty/list");
        try {
            requestEntity = new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
            requestEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // On success, reads map.warrantyList from the response and shows the warranty row when the
        // array has entries, or hides it when the array is empty. A missing key throws inside the
        // try block and is only logged, so the row keeps its current visibility. A failure is only
        // logged.
        clientUtils.post(getActivity(),"http://203.0.113.20:8081/wks-web-portal/warranty/list", requestEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                zuo.biao.library.util.Log.e("jesse",response.toString());
                try {
                    org.json.JSONObject map = response.getJSONObject("map");
                    zuo.biao.library.util.Log.e("jesse","mapObj="+map.toString());
                    JSONArray jarray =map.getJSONArray("warrantyList");
                    zuo.biao.library.util.Log.e("jesse","jarray="+jarray.toString()+" jarray.length()"+jarray.length());
                    if(jarray!=null&&jarray.length()>0){
                        ll_mycould_warranty.setVisibility(View.VISIBLE);
                    }else{
                        ll_mycould_warranty.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                zuo.biao.library.util.Log.e("jesse",responseString);
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the requests tied to this activity when the fragment pauses, so a late warranty
        // response does not update views of a fragment that is no longer in front.
        clientUtils.cancelAllRequests(getActivity());
    }

    /**
     * By EventBus convention, a method with this name is called on the main thread. Only String
     * events are handled, and only while a token is stored. "login_ok", "saveUserInfo_ok" and
     * "updataUserInfo_ok" refresh the UI. "ok" reads the default barcode and drops the result.
     * "no_concern_official_accounts" shows the dialog. "login_ok_to_PersonInfoctivity" opens the
     * profile with the extra set to 1. "unbind" and "saveUserInfo_fail" do nothing.
     */
    public void onEventMainThread(Object o) {
        if (o!=null&&o instanceof String){
            String action = (String) o;
            token = SharedPrefUtils.getToken(getActivity());
            Log.i(TAG, "UpdateUtils--ok="+action+",  hasToken = "+(token!=null&&!token.equals("")));
            if (token!=null&&!token.equals("")){
                if (action!=null&&action.equals("login_ok")){
                    updateUI();
                }else if (action!=null&&action.equals("ok")){
                    SharedPrefUtils.getDefaultBarCode(getActivity());
                }else if (action!=null&&action.equals("no_concern_official_accounts")){

                    Log.i(TAG, "=====no concern official accounts=====");
                    showDiyihhDialog();
                }else if (action!=null&&action.equals("unbind")){
                }else if (action!=null&&action.equals("saveUserInfo_ok")){
                    updateUI();
                }else if (action!=null&&action.equals("login_ok_to_PersonInfoctivity")){
                    Intent i = new Intent(PersonInfoctivity.createIntent(context));
                    i .putExtra("login_ok_to_PersonInfoctivity", 1);
                    ActivityUtils.jumpActivity(getActivity(),i,true);
                }else if (action!=null&&action.equals("updataUserInfo_ok")){
                    updateUI();
                }else if (action!=null&&action.equals("saveUserInfo_fail")){
                }
            }
        }
    }
    /**
     * Each call inflates a fresh layout into the reused dialog and binds its listeners again, then
     * shows the dialog only if it is not already showing, so repeated events do not stack dialogs.
     */
    private void showDiyihhDialog() {
        if (diyihh_dialog == null) {
            diyihh_dialog = new Dialog(getActivity(), R.style.dialog);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.diyihh_dialog, null);
        ImageView diyihh_qr_image = (ImageView) view.findViewById(R.id.diyihh_qr_image);
        Button diyihh_qr_save = (Button) view.findViewById(R.id.diyihh_qr_save);
        Button diyihh_dialog_dismiss = (Button) view.findViewById(R.id.diyihh_dialog_dismiss);
        // The dismiss button closes the dialog; the null check guards the field, which is set only
        // by this method.
        diyihh_dialog_dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (diyihh_dialog != null) {
                    diyihh_dialog.dismiss();
                }
            }
        });

        diyihh_qr_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        diyihh_qr_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API level 23 and above, the save button calls checkSelfPermission for
                // external-storage writes; below level 23, the click does nothing.
                if (Build.VERSION.SDK_INT >=23){
                    ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
        });

        // The freshly inflated view replaces any content left from an earlier call.
        diyihh_dialog.setContentView(view);
        diyihh_dialog.setCanceledOnTouchOutside(false); // 灰色地方是否可以点击消失
        if (!diyihh_dialog.isShowing()) {
            diyihh_dialog.show();
        }
    }

}
