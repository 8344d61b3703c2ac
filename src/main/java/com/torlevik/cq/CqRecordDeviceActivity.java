/*
 * Runs the main screen for a connected recording device: it keeps a device connection alive, shows
 * online or offline state, hosts two tabs (taking photos and an album), and shows a preview of
 * each photo the device sends. Each onResume marks the device offline, then sends a connect
 * request that is retried by mHandler up to three attempts in all; a successful connect switches
 * the banner to online and sends a time-sync settings request. Other screens drive it through
 * EventBus actions received in onEventMainThread. A firmware check in getNewFireWare shows an
 * update banner, and a drawer and a bottom dialog open settings, update, help and about screens.
 */
package com.torlevik.cq;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.cq.main.CqAndroidPhotoFragment;
import com.torlevik.cq.main.CqTakePhotoFragment;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.AboutAPPActivity;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.LoadingUpView;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Handles clicks on its own views through onClick and drawer menu picks through
 * onNavigationItemSelected; both menus share the same rule that device settings open only while
 * isConnectDevice is true.
 */
public class CqRecordDeviceActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "CqRecordDeviceActivity";
    private ImageButton mBtnRecoderOption;

    /**
     * Static, so it is shared across instances; set true only when the connect request succeeds,
     * and reset to false on each onResume and on the Wi-Fi-off event.
     */
    public static boolean isConnectDevice = false;
    /**
     * True from construction and again after onDestroy, false only between onResume and onDestroy.
     */
    public static boolean isOnDestroy = true;

    /**
     * Message code for one delayed connect retry handled by mHandler.
     */
    private static final int CONNECT_DEVICE = 1;

    private LinearLayout ll_mirror;
    private TextView tvBaseTitle;
    private TextView tv_mirror_device_name;
    private ImageView iv_mirror_line;
    private TextView tv_mirror_line;
    private ImageView img_cancel, img_photo;
    protected LoadingUpView mLoadingUpView;
    /**
     * Stays null unless device info exists when initView runs; switchPages indexes into it by tab
     * position.
     */
    private List<Fragment> mFragments;
    /**
     * Receives page selections so the tab indicator moves with switchPages, once
     * initMagicIndicator1 has attached it.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Tab titles in tab order; ICONS and SELECT_ICONS are read by the same index, so all three
     * arrays must keep two entries in the same order.
     */
    private String[] CHANNELS = new String[]{"拍照", "相册"};
    private static final int[] ICONS = { R.drawable.takephoto_unpressed, R.drawable.album_unpressed};
    private static final int[] SELECT_ICONS = { R.drawable.takephoto_pressed, R.drawable.album_pressed};
    /**
     * Fixed-size list over CHANNELS; its size gives the tab count in the navigator adapter.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Request code that onActivityResult checks before reading the chosen menu position.
     */
    private static final int REQUEST_TO_BOTTOM_MENU = 31;
    private ArrayList<IPPortModel> ipPortModelList = new ArrayList<>();
    private RecorderSettingsBean recorderSettingsBean;
    RelativeLayout rl_check_updata;
    TextView tv_goupdate;
    ImageView update_cancel;
    public static Boolean isRecordDeviceOnling = false;
    VideoDialog customDialog;
    BottomMeanDialog bottomMeanDialog;
    /**
     * The pending task that hides the photo preview; kept so a newer photo can cancel the older
     * hide and get the full delay.
     */
    Runnable runnablePhoto;
    /**
     * Measured size of ll_mirror, set once after the first layout and 0 until then; the preview
     * animation sizes img_photo from these values.
     */
    int width,height;
    /**
     * Step counter for scanAnimation, reset to 1 before each growth run and after the last step.
     */
    int growStep = 1;
    Animation myAnimation_Scale;
    /**
     * Bottom dialog entries; handleBottomMenuClick relies on this order, with 0 for device
     * settings, 1 for update check and 2 for cancel.
     */
    private static final int[] POP_MENU_TITLES = new int[]{
            R.string.mirrior_recodersetting,
            R.string.check_new_ver,
            com.ericssonlabs.R.string.cancel
    };
    /**
     * Path of the latest photo from the device, loaded into img_photo and passed to the
     * full-screen preview on click.
     */
    String pathPic = "";

    /**
     * Builds an explicit intent so callers start this screen without naming the class themselves.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CqRecordDeviceActivity.class);
    }

    /**
     * 无参构造函数
     */
    public CqRecordDeviceActivity() {
        super();
        // Reads the shared settings bean as soon as the activity is constructed, before any view
        // exists.
        recorderSettingsBean = HotApplication.getRecoderSettingsBean();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qc_mirrordevice_activity);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Registration is paired with the unregister in onDestroy; without it onEventMainThread
        // never receives actions.
        EventBus.getDefault().register(this);
        mLoadingUpView = new LoadingUpView(getActivity(), true);
        // The heartbeat runs for this activity's lifetime and is stopped in onDestroy.
        HotService.getInstance().startCQHeart();
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initData();
        initEvent();
    }

    /**
     * Counts connect attempts in one resume cycle; the handler tries again only while it is below
     * 3.
     */
    private  int connectAttempts = 1;
    @Override
    public void onResume() {
        super.onResume();
        // Resetting here gives each return to this screen a fresh set of connect retries.
        connectAttempts = 1;
        isOnDestroy = false;
        if(myAnimation_Scale != null) {
            myAnimation_Scale.cancel();
            myAnimation_Scale = null;
        }
        // Hides any photo preview left from before the activity paused.
        img_photo.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);
        Log.i("jesse","onResume");
        Log.i("jesse","onResume--end");
        // The screen starts each resume as disconnected and only shows online after the connect
        // request succeeds.
        isConnectDevice = false;
        offLine();
        connectDevice();
        getNewFireWare();
    }

    /**
     * Retry trace: the first connect runs with connectAttempts 1; after its failure the message
     * sees 1, retries and raises it to 2; the next failure retries at 2 and raises it to 3; the
     * third failure sees 3, does not retry and raises it to 4. So each resume gives at most three
     * connect attempts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_DEVICE:
                    if (connectAttempts < 3) {
                        //发送connect命令
                        connectDevice();
                    }
                    connectAttempts++;
                    break;
            }
        }
    };

    /**
     * Sends the device connect command as an HTTP GET. Success marks the device connected,
     * switches the banner to online and sends the time-sync request. A failure schedules one
     * CONNECT_DEVICE message a second later, and mHandler decides whether to retry.
     */
    private void connectDevice() {
        URL url = CameraCommand.vox_connectDevice(true);
        String urlString = url.toString();
        android.util.Log.i("jesse", "vox_connectDevice url==" + urlString);
        XutilsTool.Get(urlString, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                android.util.Log.i("jesse", "sucess ==" + s);
                isConnectDevice = true;
                onLine();
                URL url = CameraCommand.commandCameraTimeSettingsUrl();
                Log.i("jesse","synctime url=" + url);
                // Time sync is sent only after a successful connect, so the device has accepted
                // the session first.
                sendsettingrequest(url.toString());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                android.util.Log.i("jesse", "onError ==");
                // Clearing pending retries first keeps at most one retry message queued even if
                // several failures arrive close together.
                mHandler.removeMessages(CONNECT_DEVICE);
                mHandler.sendEmptyMessageDelayed(CONNECT_DEVICE, 1000);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends a settings command as a GET and reads the reply line by line. When the reply has three
     * or more lines, a third line naming a forbidden emergency or delayed recording mode shows a
     * dialog explaining it, and the emergency case also shows a failure toast. The request handle
     * is kept in cancelable.
     */
    private void sendsettingrequest(String urlString) {
        Log.i("jesse","sendsettingrequest url==" +urlString);
        cancelable = XutilsTool.Get(urlString, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.i("jesse","resultJson==" +s);

                dismissProgressDialog();
                // The reply is split on the platform line separator, which is a single newline on
                // Android.
                String line = System.getProperty("line.separator");
                String[] split = new String(s).split(line);
                // Replies of three or more lines carry a forbid tag on their third line; shorter
                // replies only have their second line compared with OK, which leads to no action.
                if (split.length >= 3) {
                    if (split[2].equals("<forbid>emergVideo</forbid>")) {
                        showShortToast(R.string.set_params_fail);
                        VideoDialog.createDialog(getActivity())
                                .setItem1Text(CqRecordDeviceActivity.this.context.getResources().getString(R.string.emergVideo_record_device))
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();
                    } else if (split[2].equals("<forbid>delayVideo</forbid>")) {
                        VideoDialog.createDialog(getActivity())
                                .setItem1Text(CqRecordDeviceActivity.this.context.getResources().getString(R.string.delayVideo_record_device))
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();
                    }

                } else {
                    if (split.length > 1 && split[1].equals("OK")) {

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse","onErro==" +ex.toString());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Opens the screen for the picked drawer item; device settings need an active connection, and
     * other items open at once. The drawer always closes, and returning true marks the item as
     * handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_recordsetting) {
            if (isConnectDevice) {
                Intent intent = new Intent(getActivity(), CqRecoderSettingActivity.class);
                toActivity(intent);
            } else {
                showShortToast(R.string.please_connect_device);
            }
        } else if (id == R.id.nav_update) {
            Intent intent = CqCheckRecordUpdateActivity.createIntent(getActivity());
            toActivity(intent);
        } else if (id == R.id.nav_help) {
            Intent intent = new Intent(getActivity(), CqRecordHelpActivity.class);
            toActivity(intent);
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(getActivity(), AboutAPPActivity.class);
            toActivity(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Looks up all views, builds the two tab fragments only when current device info is saved, and
     * fills in the device label. Without device info, no tab fragments exist and the tab indicator
     * is not set up.
     */
    @Override
    public void initView() {
        tv_goupdate = (TextView) findViewById(R.id.tv_goupdate);
        update_cancel = (ImageView) findViewById(R.id.update_cancel);
        mBtnRecoderOption = (ImageButton) findViewById(R.id.recoder_option);
        ll_mirror = (LinearLayout) findViewById(R.id.ll_mirror);
        tv_mirror_line = (TextView) findViewById(R.id.tv_mirror_line);
        tvBaseTitle = (TextView) findViewById(com.ericssonlabs.R.id.tvBaseTitle);
        iv_mirror_line = (ImageView) findViewById(R.id.iv_mirror_line);
        tv_mirror_device_name = (TextView) findViewById(R.id.tv_mirror_device_name);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        // With device info present, tab 0 (taking photos) is selected first, both in the indicator
        // and in the fragment container.
        if (SharedPrefUtils.getCurrentDeviceInfo(getActivity()) != null) {
            mDataList = Arrays.asList(CHANNELS);
            mFragments = new ArrayList<>();
            CqTakePhotoFragment mirrorTakePhotoFragment = CqTakePhotoFragment.createInstance();
            CqAndroidPhotoFragment mirrorAndroidPhotoFragment = CqAndroidPhotoFragment.createInstance();
            mFragments.add(mirrorTakePhotoFragment);
            mFragments.add(mirrorAndroidPhotoFragment);
            initMagicIndicator1();
            mFragmentContainerHelper.handlePageSelected(0);
            switchPages(0);
        }

        Log.i("jesse"," HotApplication.getRecoderSettingsBean().getDeviceName() --=" + HotApplication.getRecoderSettingsBean().getDeviceName());

        // The barcode is shown when present; otherwise the device name is shown.
        if(HotApplication.getRecoderSettingsBean().getBarcode() != null) {
            tv_mirror_device_name.setText(HotApplication.getRecoderSettingsBean().getBarcode());
        } else {
            tv_mirror_device_name.setText(HotApplication.getRecoderSettingsBean().getDeviceName());
        }

        // The listener removes itself on its first call, so the banner size is measured once after
        // the first layout pass.
        ll_mirror.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                ll_mirror.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width  = ll_mirror.getWidth();
                height = ll_mirror.getHeight();
                Log.i("jesse"," width--=" + width + " height--=" + height);
            }
        });
        rl_check_updata = (RelativeLayout) findViewById(R.id.rl_check_updata);
    }

    /**
     * Shows the offline banner and posts the device-online action with no payload. The same action
     * is posted by onLine, and isConnectDevice is already set by every caller before the post, so
     * receivers can read that flag to learn the state.
     */
    private void offLine() {
        tv_mirror_line.setText(R.string.mirror_device_offline);
        ll_mirror.setBackgroundResource(R.mipmap.bg_offline);
        iv_mirror_line.setBackgroundResource(R.mipmap.t90_offline);
        EventBusModel model = new EventBusModel();
        model.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_ONLINE");
        EventBus.getDefault().post(model);
    }

    /**
     * Shows the online banner and posts the same action as offLine; connectDevice sets
     * isConnectDevice to true before calling this.
     */
    private void onLine() {
        tv_mirror_line.setText(R.string.device_online);
        ll_mirror.setBackgroundResource(R.mipmap.bg_online);
        iv_mirror_line.setBackgroundResource(R.mipmap.t90_online);
        EventBusModel model = new EventBusModel();
        model.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_ONLINE");
        EventBus.getDefault().post(model);
    }

    /**
     * Routes the option button, banner and photo-preview clicks to onClick. The update banner's
     * close and go buttons both hide the banner, and the go button also opens the update check
     * screen.
     */
    @Override
    public void initEvent() {
        mBtnRecoderOption.setOnClickListener(this);
        ll_mirror.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        img_photo.setOnClickListener(this);
        update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_check_updata.setVisibility(View.GONE);
            }
        });

        tv_goupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_check_updata.setVisibility(View.GONE);
                Intent intent = CqCheckRecordUpdateActivity.createIntent(getActivity());
                toActivity(intent);
            }
        });
    }

    /**
     * Dispatches clicks by view id: the option button opens the bottom menu, the banner opens the
     * Wi-Fi connect screen only while disconnected, the cancel icon hides the preview, and the
     * preview opens a full-screen viewer.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.recoder_option) {
            ArrayList<String> stringList = new ArrayList<>();
            for (int j = 0; j < POP_MENU_TITLES.length; j++) {
                stringList.add(context.getResources().getString(POP_MENU_TITLES[j]));
            }
            // The dialog is built once and reused, so only the title list from the first click
            // reaches it.
            if (bottomMeanDialog == null) {
                bottomMeanDialog = new BottomMeanDialog(getActivity(), stringList);
                bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
                    @Override
                    public void clickItem(int selectedPosition) {
                        Log.i("jesse", "selectedPosition==" + selectedPosition);
                        // Positions outside the menu are ignored, but the dialog is dismissed in
                        // every case.
                        if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
                            handleBottomMenuClick(selectedPosition);
                        }
                        bottomMeanDialog.dismiss();
                    }
                });
            }
            bottomMeanDialog.show();
        } else if (i == R.id.ll_mirror) {
            if (!(isConnectDevice)) {
                Intent intent = new Intent(getActivity(), CqConnectWifhotActivity.class);
                toActivity(intent);
            }
        } else if (i == R.id.img_cancel) {
            img_photo.setVisibility(View.GONE);
            img_cancel.setVisibility(View.GONE);
        } else if (i == R.id.img_photo) {
            // 点击查看大图
            Log.i("jesse","toURLDecoded pathPic:" + pathPic);
            // The viewer takes a one-item list with index 0, so it opens on the latest photo
            // alone.
            List<PhotoGraphBean> picList = new ArrayList<PhotoGraphBean>();
            PhotoGraphBean picbean = new PhotoGraphBean();
            picbean.setFrontpath(pathPic);
            picList.add(picbean);
            Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
            intent.putExtra("photo_list", (Serializable) picList);
            intent.putExtra("index", 0);
            context.startActivity(intent);
        }
    }

    /**
     * Acts on the bottom menu position: 0 opens device settings if connected and otherwise shows a
     * toast, 1 opens the update check, and 2 (cancel) does nothing.
     */
    private void handleBottomMenuClick(int selectedPosition) {
        if (selectedPosition == 0) {//MIRROR_DETAIL
            if (isConnectDevice) {
                Intent intent = new Intent(getActivity(), CqRecoderSettingActivity.class);
                toActivity(intent);
            } else {
                showShortToast(R.string.please_connect_device);
            }
        } else if (selectedPosition == 1) {//check updata
            Intent intent = CqCheckRecordUpdateActivity.createIntent(getActivity());
            toActivity(intent);


        } else {//CANCEL
        }
    }

    /**
     * Undoes onCreate: it unregisters from EventBus and stops the heartbeat started there, and
     * marks the screen destroyed for isOnDestroy readers.
     */
    @Override
    public void onDestroy() {
        isOnDestroy = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        HotService.getInstance().stopCQHeart();
    }

    private void logout() {
        context.finish();
    }

    @Override
    public Activity getActivity() {
        return CqRecordDeviceActivity.this;
    }

    @Override
    public void initData() {
    }

    /**
     * Builds the tab bar. Each title is a custom view with an icon and text; selection turns the
     * text red and swaps in the pressed icon, and deselection turns it light gray with the normal
     * icon. Tapping a title updates the indicator and swaps fragments through switchPages.
     */
    private void initMagicIndicator1() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the two titles across the full bar width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.pager_title_layout, null);
                final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                // The unpressed icon is set first; the change listener swaps it when the tab is
                // selected.
                titleImg.setImageResource(ICONS[index]);
                titleText.setText(mDataList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.RED);
                        titleImg.setImageResource(SELECT_ICONS[index]);

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.LTGRAY);
                        titleImg.setImageResource(ICONS[index]);

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider has no color, only a 41 dp intrinsic width, so it acts as blank spacing
        // between the titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 41);
            }
        });
        // Attaching the helper lets handlePageSelected in initView and in the title clicks move
        // the indicator line.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Shows the fragment at index and hides the rest in a single transaction, using tags such as
     * "tab0" and "tab1". Fragments are added only on first selection and then shown or hidden, so
     * their state is kept across tab switches.
     */
    private void switchPages(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            Fragment old = fm.findFragmentByTag("tab" + i);
            // A fragment under the tag that is not the current instance, such as one restored by
            // the fragment manager, is removed so only one fragment exists per tab.
            if (old != null && old != mFragments.get(i)) {
                ft.remove(old);
            }
            if (i == index) {
                continue;
            }
            Fragment f = mFragments.get(i);

            if (f.isAdded()) {
                ft.hide(f);
            }

        }
        Fragment fragment = mFragments.get(index);
        // An added fragment is shown again; otherwise it is added under its tag for later lookup.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fragment_container, fragment, "tab" + index);
        }
        // Committing with state loss allowed avoids an exception if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_TO_BOTTOM_MENU && data != null) {
            // A missing extra gives -1, which fails the range check below.
            int selectedPosition = data.getIntExtra(
                    "RESULT_ITEM_ID", -1);
            Log.i("jesse", "selectedPosition==" + selectedPosition);
            if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
            }
        }
    }

    //此应用程序是处于前台还是后台 true 处于后台false 处于前台
    public boolean isApplicationBroughtToBackground(Context mContext) {
        // Asks for the single most recent task; if its top activity comes from another package the
        // app is taken as backgrounded. An empty task list gives false.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles actions posted on EventBus on the main thread: it finishes or re-routes the screen,
     * shows a new device photo, opens the device file browser, or marks the device offline when
     * its Wi-Fi goes off.
     */
    public void onEventMainThread(EventBusModel messageEvent) {
        String action = messageEvent.getEventBusAction();
        LogUtils.i(TAG + "onEventMainThread-action---->" + action);
        if ("KEY_EVENT_ACTION_FINISH_OFF".equals(action)) {
            // The finish-and-reconnect action acts only while the app is in the foreground, so a
            // backgrounded app does not start the connect screen.
            if (!HotApplication.isApplicationBroughtToBackground) {
                finish();
                Intent intent = new Intent(getActivity(), CqConnectWifhotActivity.class);
                toActivity(intent);
            }
        } else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_CQMAIN_ACTIVTY".equals(action)) {
            finish();
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(action)) {
            pathPic = (String) messageEvent.getEventBusObject();
            // Disk caching is turned off so a photo at a reused path is loaded fresh rather than
            // from an older cached file.
            Glide.with(this).load(pathPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_photo);
            // Cancels the hide task of a previous photo, so a new photo gets its own full seven
            // seconds.
            if (runnablePhoto != null) {
                mHandler.removeCallbacks(runnablePhoto);
            }

            ScaleOutAnimation(img_photo);
            runnablePhoto = new Runnable() {
                @Override
                public void run() {
                    if(myAnimation_Scale != null) {
                        myAnimation_Scale.cancel();
                        myAnimation_Scale = null;
                    }
                    img_photo.setVisibility(View.GONE);
                    img_cancel.setVisibility(View.GONE);
                }
            };

            // The preview and its cancel icon hide seven seconds after the latest photo arrives
            // unless the user closes them sooner.
            mHandler.postDelayed(runnablePhoto, 7000);

        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_DEVICE_FILE".equals(action)) {
            if (isConnectDevice) {
                // The fast-click check drops repeated taps so the file browser opens once.
                if (Utils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CqRecorderFileBrowser.class);
                    startActivity(intent);
                }
            } else {
                showShortToast(R.string.please_connect_device);
            }
        } else if ("KEY_EVENT_ACTION_DEVICE_OFF_WIFI_ENBLE".equals(action)) {
            LogUtils.i("doDevice----->KEY_EVENT_ACTION_DEVICE_OFF_WIFI_ENBLE");
            // The flag is cleared before offLine posts its event, so listeners see the
            // disconnected state.
            isConnectDevice = false;
            offLine();
        }
    }

    /**
     * Shows the photo at half the banner size, starts the growth animation 800 ms later, and 100
     * ms after that makes both the photo and its cancel icon visible. With a 1000 by 400 banner
     * the photo starts at 500 by 200.
     */
    public void ScaleOutAnimation(final View view) {

        img_photo.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = (int)(width*0.5);
        params.height = (int)(height*0.5);
        view.setLayoutParams(params);
        // The 800 ms wait comes before the growth starts; growStep is reset so every run begins
        // from the first step.
        HandlerUtils.DelayedShow(new Runnable() {

            @Override
            public void run() {
                growStep = 1;
                scanAnimation(view);
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        img_photo.setVisibility(View.VISIBLE);
                        img_cancel.setVisibility(View.VISIBLE);
                    }
                }, 100);

            }
        }, 800);
    }

    /**
     * Grows the view one step every 10 ms by posting itself again until growStep wraps, so a full
     * run takes about ten steps or roughly 100 ms.
     */
    private void scanAnimation(final View view){
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Each 10 ms step grows the view by 5% of the measured layout size, starting from
                // 55%. With width 1000: growStep=1 gives 550, growStep=5 gives 750, growStep=10
                // gives 1000. At growStep=11 the counter goes back to 1 and no further step is
                // posted, so the growth takes about ten steps.
                params.width = (int) (0.5*width+0.5*width*growStep*0.1);
                params.height = (int) (0.5*height+0.5*height*growStep*0.1);
                view.setLayoutParams(params);
                growStep++;
                if (growStep >= 11){
                    growStep = 1;
                }else {
                    scanAnimation(view);
                }
            }
        }, 10);

    }
    /**
     * Asks the upgrade server whether newer firmware exists for the connected device and shows or
     * hides the update banner from the reply. It does nothing while the device version is unknown.
     */
    private void getNewFireWare(){
        Log.i("jesse","getNewFireWare.............." + HotApplication.getRecoderSettingsBean().getDeviceVersion());
        if(HotApplication.getRecoderSettingsBean().getDeviceVersion() == null ) {
            Log.i("jesse","getNewFireWare..............HotApplication.getRecoderSettingsBean().getDeviceVersion() == null");
            return;
        }
        String newFireWareUrl = "http://203.0.113.14:9080/app/requpgrade";
        Map<String, String > map = new HashMap<>();
        map.put("barcode",HotApplication.getRecoderSettingsBean().getBarcode());
        map.put("model",HotApplication.getRecoderSettingsBean().getDeviceName());
        // The system version joins device name and version with an underscore; a device named A
        // with version 1.0 gives A_1.0.
        map.put("sysver",HotApplication.getRecoderSettingsBean().getDeviceName() + "_" + HotApplication.getRecoderSettingsBean().getDeviceVersion());

        map.put("upgradetype","" + 4);
        map.put("hwver","" + "V2.7");
        // The parameter map is sent with the GET request, and the result arrives on onSuccess.
        XutilsTool.Get(newFireWareUrl, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse","result==" + result);
                Message msg = new Message();
                JSONObject jsonObject = JSONObject.parseObject(result);
                Bundle data = new Bundle();
                // Reply code 4000 hides the update banner; any other code shows it.
                if (jsonObject.getInteger("code") == 4000) {
                    rl_check_updata.setVisibility(View.GONE);
                } else {
                    rl_check_updata.setVisibility(View.VISIBLE);
                    data.putString("data", jsonObject.getString("data"));
                    msg.setData(data);

                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("jesse","onCancelled==");

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse","onError==");

            }

            @Override
            public void onFinished() {
                Log.i("jesse","onFinished==");

            }
        });
    }

}
