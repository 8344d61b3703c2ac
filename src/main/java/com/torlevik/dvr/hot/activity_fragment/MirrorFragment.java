/*
 * Shows the mirror device screen: a three-tab indicator switches between auto-photo, photo and
 * album child fragments, and a title area shows the current device's barcode and online state.
 * Online state lives in the static isMirrorDeviceOnling flag. A device-refresh EventBus event sets
 * it to true when a reported device matches the displayed name, and a device-name event sets it to
 * false. The flag decides what the status area, the record-settings menu item and the file-browser
 * event do. Choosing record settings while online first asks HotService to change recording and
 * opens the settings activity only after its success callback.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MirrorConnectModeActivity;
import com.torlevik.dvr.hot.act.MirrorFileBrowser;
import com.torlevik.dvr.hot.act.MirrorRecordSettingActivity;
import com.torlevik.dvr.hot.act.SelectDeviceActivity;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.cq.appinterface.RecordCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.DialogUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.CommonDialog;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.ui.LoadingUpView;
import zuo.biao.library.util.Log;

public class MirrorFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "MirrorFragment";

    /**
     * Static, so the value is shared by every instance and outlives this fragment; it changes only
     * through the two EventBus branches below.
     */
    public static Boolean isMirrorDeviceOnling = false;

    private AsyncHttpClientUtils clientUtils;
    private TextView tv_mirror_line, tvBaseTitle, tv_mirror_device_name;
    private ImageView iv_mirror_line;
    private LinearLayout ll_mirror;
    private List<Fragment> mFragments;
    /**
     * Built from the static CHANNELS array, which is already set when instance fields are
     * initialised. Index i here must match ICONS[i], SELECT_ICONS[i] and mFragments[i], because
     * the indicator and switchPages use the same index for all four.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ImageButton mBtnRecoderOption;
    protected LoadingUpView mLoadingUpView;
    private static final String[] CHANNELS = new String[]{"自动拍照", "拍照", "相册"};
    /**
     * Unselected tab icons; SELECT_ICONS holds the selected ones in the same order, and the title
     * listener swaps between the two by index.
     */
    private static final int[] ICONS = new int[]{R.drawable.auto_takephoto_unpressed, R.drawable.takephoto_unpressed, R.drawable.album_unpressed};
    private static final int[] SELECT_ICONS = new int[]{R.drawable.auto_takephoto_pressed, R.drawable.takephoto_pressed, R.drawable.album_pressed};
    /**
     * Links the indicator with the click-driven page switching: handlePageSelected moves the
     * indicator, and switchPages changes the visible fragment.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private static final int REQUEST_TO_BOTTOM_MENU = 31;
    private ArrayList<IPPortModel> ipPortModelList;
    /**
     * Position 0 is record settings and 1 is cancel; the click paths only forward positions 0 to 1
     * to handleBottomMenuClick.
     */
    private static final int[] POP_MENU_TITLES = new int[]{
            R.string.mirrior_recodersetting,//录像设置
            R.string.cancel,//取消
    };
    /**
     * Created on the first menu click and reused afterwards, so its item list and callback are
     * fixed at that time.
     */
    BottomMeanDialog bottomMeanDialog;
    /**
     * 跳转到选择设备界面
     */
    private static final int REQUEST_TO_SelectDevice = 100;

    public static MirrorFragment createInstance() {
        return new MirrorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.activity_mirror_fragment);
        clientUtils = AsyncHttpClientUtils.getInstance();
        EventBus.getDefault().register(this);

        mLoadingUpView = new LoadingUpView(getActivity(), true);


        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {

        //        设置UI展开的fragment
        mFragments = new ArrayList<Fragment>();
        // Insertion order defines the tab indices: 0 auto photo, 1 photo, 2 album.
        AutoTakePhotoFragment fra1 = AutoTakePhotoFragment.createInstance();
        TakePhotoFragment fra2 = TakePhotoFragment.createInstance(TakePhotoFragment.RANGE_MIRROR);
        AndroidPhotoFragment fra3 = AndroidPhotoFragment.createInstance(1);
        mFragments.add(fra1);
        mFragments.add(fra2);
        mFragments.add(fra3);
        // The indicator must be built and attached to the helper before handlePageSelected(1) can
        // move it; then switchPages(1) adds the photo fragment so the indicator and content both
        // start on the middle tab.
        initMagicIndicator1();
        mFragmentContainerHelper.handlePageSelected(1);
        switchPages(1);

        // These lookups must run before initEvent, which attaches click listeners to the button
        // and the status layout.
        mBtnRecoderOption = (ImageButton) findViewById(R.id.recoder_option);
        ll_mirror = (LinearLayout) findViewById(R.id.ll_mirror);
        tv_mirror_line = (TextView) findViewById(R.id.tv_mirror_line);
        tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
        iv_mirror_line = (ImageView) findViewById(R.id.iv_mirror_line);
        tv_mirror_device_name = (TextView) findViewById(R.id.tv_mirror_device_name);
    }


    @Override
    public void initEvent() {
        mBtnRecoderOption.setOnClickListener(this);
        ll_mirror.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title shows the first three characters of the barcode, e.g. "ABC12345" gives "ABC",
        // so a stored barcode must be non-null and at least three characters long. With no current
        // device both texts keep their previous values.
        DeviceInfoModel curDVRInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (curDVRInfo != null) {
            String barcode = curDVRInfo.getBarcode();
            tvBaseTitle.setText(barcode.substring(0, 3));
            tv_mirror_device_name.setText(barcode);
        }


    }

    private void logout() {
        context.finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (isPositive == false) {
            return;
        }

        switch (requestCode) {
            case 0:
                logout();
                break;

            case 2:
                break;

            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops outstanding HTTP requests tied to this activity whenever the screen leaves the
        // foreground.
        clientUtils.cancelAllRequests(getActivity());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mirror://设备离线时跳到连接模式界面

                // While online, tapping the status area does nothing; only an offline device leads
                // to the connect-mode screen.
                if (!isMirrorDeviceOnling) {

                    ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);

                }

                break;

            case R.id.recoder_option://弹出底部菜单
                Log.i("dvr_dev", "recoder_option");
                // Titles are rebuilt on every click, but they only reach the dialog when it is
                // created the first time.
                ArrayList<String> titles = new ArrayList<String>();
                for (int i = 0; i < POP_MENU_TITLES.length; i++) {
                    titles.add(context.getResources().getString(POP_MENU_TITLES[i]));
                }

                if (bottomMeanDialog == null) {
                    bottomMeanDialog = new BottomMeanDialog(getActivity(), titles);
                    bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
                        @Override
                        public void clickItem(int selectedPosition) {//利用position的值才判断点击的是第哪一个item
                            Log.i("dvr_dev", "selectedPosition==" + selectedPosition);
                            // Out-of-range positions are ignored, but the dialog is still
                            // dismissed after any item tap.
                            if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
                                handleBottomMenuClick(selectedPosition);
                            }
                            bottomMeanDialog.dismiss();
                        }
                    });
                }
                bottomMeanDialog.show();

                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initMagicIndicator1() {
        // Builds the tab strip with custom icon-plus-text titles, one per entry in mDataList.
        // Adjust mode makes the titles share the navigator width instead of scrolling.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);//设横条的颜色
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Inflated without a parent; the view is then installed as the content of the
                // pager title view.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.pager_title_layout, null);
                final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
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
                        // The indicator moves first, then the content switch follows for the same
                        // index; only title taps drive page changes here.
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);//点击跳转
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

        final LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // Each divider between titles is 41dp wide, converted to pixels for the current
                // screen density.
                return UIUtil.dip2px(context, 41);
            }
        });

        // After attaching, handlePageSelected calls on the helper move this indicator's selection.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }


    /**
     * Alternative setup using text-only titles wrapped in badge views, gray when normal and white
     * when selected; it uses the same click-to-switch path as the icon version.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(mDataList.get(index));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);//点击跳转
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        final LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 41);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * 设置的是显示区域的页面的跳转
     *
     * @param index
     */
    private void switchPages(int index) {
        // Hides every other fragment already added, then shows the target or adds it on first use.
        // Each tab fragment is added at most once and keeps its state while hidden. Example: at
        // start only index 1 is added; tapping index 2 hides 1 and adds 2; tapping 1 again hides 2
        // and shows 1. The index must lie in 0..2.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0, j = mFragments.size(); i < j; i++) {
            if (i != index) {
                Fragment fragment = mFragments.get(i);
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fragment_container, fragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before the request code is checked.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode) {

            case REQUEST_TO_BOTTOM_MENU: {
                if (data != null) {
                    // A missing extra gives -1, which the range check below rejects.
                    int selectedPosition = data.getIntExtra("RESULT_ITEM_ID", -1);
                    Log.i("dvr_dev", "selectedPosition==" + selectedPosition);
                    if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
                        handleBottomMenuClick(selectedPosition);
                    }
                }
            }
            break;

            default:
        }

    }


    /**
     * Position 0 handles record settings. Position 2 opens device selection with the last reported
     * device list, which is null until a refresh event has arrived. Any other position does
     * nothing.
     */
    private void handleBottomMenuClick(int selectedPosition) {
        Intent intent = new Intent();
        switch (selectedPosition) {
            case 0://点击的是录像设置
                // When online, a confirm dialog that cannot be dismissed by touching outside
                // guards the step; when offline, only a toast is shown.
                if (isMirrorDeviceOnling) {//设备在线

                    CommonDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false)
                            .setItem1Text(getString(R.string.dialog_pause_record_msg))
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {//停止录像后去录像设置页面
                                    // The progress dialog stays up until one of the HotService
                                    // callbacks dismisses it.
                                    showProgressDialog("");
                                    HotService hotService = HotService.getInstance();
                                    if (hotService != null) {
                                        hotService.controlRecord(0, new RecordCallback() {//通知硬件停止录像
                                            @Override
                                            public void onError() {//无论成功还是失败，
                                                dismissProgressDialog();
                                            }

                                            // The settings activity opens only on success; onError
                                            // just closes the progress dialog and leaves the user
                                            // here.
                                            @Override
                                            public void onSucces(String result) {
                                                dismissProgressDialog();

                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), MirrorRecordSettingActivity.class);
                                                startActivity(intent);

                                            }
                                        });
                                    }
                                }
                            }).show();

                } else {//设备离线，就弹框吐司一下
                    showShortToast(R.string.please_connect_device);
                }
                break;

            case 2://点击的是切换设备
                intent = new Intent(context, SelectDeviceActivity.class);
                intent.putExtra("IpPortModelList", ipPortModelList);
                // Starts the activity with request code 100. onActivityResult has no case for it,
                // so its result falls to default.
                toActivity(intent, REQUEST_TO_SelectDevice, false);
                break;

            default:
        }
    }

    /**
     * Dispatches EventBusModel events by their action string; unknown actions are ignored.
     */
    public void onEventMainThread(EventBusModel eventBusModel) {


        String action = eventBusModel.getEventBusAction();

        LogUtils.i("MirrorFragmentonEventMainThread-action---->" + action);
        if ("KEY_EVENT_ACTION_DEVICE_REFRESH".equals(action)) {

            LogUtils.i("MirrorFragmentdoDevice----->" + "KEY_EVENT_ACTION_DEVICE_REFRESH");

            // The payload is cast without a copy, so this field refers to the same list object
            // that was posted. A payload of another type would throw ClassCastException.
            ipPortModelList = (ArrayList<IPPortModel>) eventBusModel.getEventBusObject();
            if (ipPortModelList != null) {
                for (int i = 0; i < ipPortModelList.size(); i++) {

                    LogUtils.i("ipPortModelList.get(i).getDevid() + ipPortModelList.get(i).getIp()----->" + ipPortModelList.get(i).getDevid() + ipPortModelList.get(i).getIp());

                    if ((ipPortModelList.get(i).getDevid() + ipPortModelList.get(i).getIp())
                            .contains(tv_mirror_device_name.getText().toString())) {

                        tv_mirror_line.setText(R.string.device_online);
                        ll_mirror.setBackgroundResource(R.mipmap.bg_online);
                        iv_mirror_line.setBackgroundResource(R.mipmap.mirror_online);
                        // The matched IP is stored in three places (HotApplication.mHelper,
                        // AppStatics.ip_address and, through the flag below, the online state),
                        // and other code reads them from there.
                        HotApplication.mHelper.putIPAddress(ipPortModelList.get(i).getIp());//保存设备固件那边传回来的地址

                        ConstantSet.currentDeviceOnLine = ipPortModelList.get(i).getOnlineTime();

                        AppStatics.ip_address = ipPortModelList.get(i).getIp();
                        isMirrorDeviceOnling = true;

                        //判断版本号是否升级弹出框！
                        String version = ipPortModelList.get(i).getVersion();
                        DialogUtil.checkVersion(version);

                        LogUtils.i("doDevice----->" + ipPortModelList.get(i) + "iPPortModel.getVersion()=" + version + "DVR_CARD_ROOT_PATH=" + ConstantSet.DVR_CARD_ROOT_PATH);

                        // Returning stops the scan, so later entries cannot override the first
                        // match.
                        return;
                    }
                }
            }
        } else if ("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME".equals(action)) {

            LogUtils.i("MirrorFragmentdoDevice----->" + "KEY_EVENT_ACTION_DEVICE_OPEN_WIFI_ENBLE");
            // This branch always marks the device offline, no matter what state it was in before.
            tv_mirror_line.setText(R.string.device_offline);
            ll_mirror.setBackgroundResource(R.mipmap.bg_offline);
            iv_mirror_line.setBackgroundResource(R.mipmap.mirror_offline);

            if (ipPortModelList != null) {
                // clear() empties the same list object that arrived with the refresh event, so
                // other holders of that list see it empty too.
                ipPortModelList.clear();
            }
            isMirrorDeviceOnling = false;

        } else if ("KEY_EVENT_ACTION_MIRROR_DEVICE_GOTO_RECORD_DEVICE_FILE".equals(action)) {
            // The file browser opens only while the device is flagged online; otherwise a toast
            // asks the user to connect.
            if (isMirrorDeviceOnling) {
                toActivity(MirrorFileBrowser.createIntent(getActivity()));
            } else {
                showShortToast(R.string.please_connect_device);
            }
        }

    }
}
