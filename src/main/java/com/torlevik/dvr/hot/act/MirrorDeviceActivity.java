/*
 * Screen for the currently selected mirror device: it shows the device's barcode and online state,
 * hosts photo tabs built with MagicIndicator, and reacts to device events from EventBus. onCreate
 * calls initView, initData and initEvent in that order. initView reads the saved device, rebuilds
 * the tab titles, icons and fragments when the device is a mirror, and uses the last character of
 * the device's ability string to point the static ConstantSet storage paths at one of two card
 * roots. Tab clicks go through switchPages, which shows one tagged fragment and hides the rest.
 * Events update the static isMirrorDeviceOnling flag, which gates record settings, file browsing
 * and the reconnect jump, and a photo-taken event shows a thumbnail that grows from half to full
 * ll_mirror size and hides after seven seconds. HotService's heartbeat and the EventBus
 * registration start in onCreate and stop in onDestroy.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.AndroidPhotoFragment;
import com.torlevik.dvr.hot.activity_fragment.TakePhotoFragment;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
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
import com.torlevik.dvr.hot.util.DialogUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.CommonDialog;
import com.dravirel.library.eventbus.EventBus;

import java.io.Serializable;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.LoadingUpView;
import zuo.biao.library.util.Log;

/**
 * Acts as its own click listener for four views (option button, ll_mirror, img_cancel, img_photo),
 * all wired in initEvent and dispatched by view id in onClick.
 */
public class MirrorDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MirrorDeviceActivity.class.getSimpleName();
    private static final int REQUEST_TO_SelectDevice = 100;
    /**
     * The order of these titles is the menu position handled by handleBottomMenuClick: 0 opens
     * record settings, 1 opens storage, and 2 (cancel) falls through to the default case. The
     * array length is also the upper bound for accepted positions.
     */
    private static final int[] POP_MENU_TITLES = {R.string.mirrior_recodersetting, R.string.storage,R.string.cancel};
    protected LoadingUpView mLoadingUpView;
    /**
     * Created lazily on the first option-button click and reused afterwards, so its title list is
     * fixed at that first creation.
     */
    BottomMeanDialog bottomMeanDialog;
    private ImageButton mBtnRecoderOption;
    /**
     * Request code that onActivityResult matches before reading a menu position from the result
     * Intent.
     */
    private static final int REQUEST_TO_BOTTOM_MENU = 31;
    private TextView tvBaseTitle, tv_mirror_device_name;
    private TextView tv_mirror_line;
    /**
     * Reloaded from SharedPrefUtils in initView and again in every onResume. It may be null, so
     * every barcode check tests it first.
     */
    DeviceInfoModel currentDeviceInfoModel;
    private ImageView iv_mirror_line;
    private LinearLayout ll_mirror;
    /**
     * Holds the list from the last device-refresh event; the offline event clears it rather than
     * dropping the reference.
     */
    private ArrayList<IPPortModel> ipPortModelList;
    /**
     * Static, so the value outlives this activity and is shared by every instance. It starts true,
     * becomes true when a refresh event matches the shown device, and false on the device-name
     * event.
     */
    public static Boolean isMirrorDeviceOnling = true;
    /**
     * Size of ll_mirror, captured once by the global layout listener in initView. Both stay 0
     * until that first layout, and the photo animation scales from them.
     */
    int width, height;
    private ImageView img_cancel, img_photo;
    /**
     * Pending hide task for the photo thumbnail; kept so a newer photo event can cancel it before
     * posting a fresh one.
     */
    Runnable runnablePhoto;
    /**
     * Replaced in initView by the device's own ability string when one is present.
     */
    String ability = "111011";
    /**
     * Path of the latest photo from the take-photo event; the thumbnail click passes it to the
     * preview screen.
     */
    String pathPic = "";

    /**
     * Step counter for scanAnimation, running from 1 to 10 and reset to 1 when a run ends or a new
     * one starts.
     */
    int growStep = 1;


    /**
     * Sets up the default three tabs. CHANNELS, ICONS and SELECT_ICONS must stay index-aligned,
     * because getTitleView and the selection listener look up all three with the same tab index.
     * No fragments are created here; mFragments is only filled in initView.
     */
    public MirrorDeviceActivity() {
        CHANNELS = new String[]{"自动拍照", "拍照", "相册"};

        ICONS = new int[]{
                R.drawable.auto_takephoto_unpressed,
                R.drawable.takephoto_unpressed,
                R.drawable.album_unpressed,
        };

        SELECT_ICONS = new int[]{
                R.drawable.auto_takephoto_pressed,
                R.drawable.takephoto_pressed,
                R.drawable.album_pressed,
        };

        // Arrays.asList gives a fixed-size list backed by CHANNELS; its size is the tab count the
        // navigator adapter reports.
        mDataList = Arrays.asList(CHANNELS);
    }

    /**
     * 跳转到当前类的Intent
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MirrorDeviceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initView, since initView and initMagicIndicator find
        // views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_fragment);
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the activity.
        EventBus.getDefault().register(this);
        // The heartbeat started here is stopped in onDestroy. Without a HotService instance the
        // activity asks to finish.
        if (HotService.getInstance() != null) {
            HotService.getInstance().startHeart();
        } else {
            finish();
        }
        mLoadingUpView = new LoadingUpView(getActivity(), true);
        // initView has to run first because initData and initEvent use the views it looks up.
        initView();//必须调用
        initData();//必须调用
        initEvent();//必须调用
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {//必须调用，查询View
        // When no device is saved, or the device is not a mirror, no tabs or fragments are built
        // and switchPages is never called.
        currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (currentDeviceInfoModel != null) {
            if (currentDeviceInfoModel.getMirror()) {
                String ability = null;
                // The ability is used only when both the port model and its ability are present;
                // otherwise it stays null and the default two-tab branch below runs.
                if (currentDeviceInfoModel.getPPortModel() != null && currentDeviceInfoModel.getPPortModel().getAbility() != null) {
                    ability = currentDeviceInfoModel.getPPortModel().getAbility();
                }
                Log.i("mirror_dbg", "iPPortModel.ability()=" + ability + "DVR_CARD_ROOT_PATH=" + ConstantSet.DVR_CARD_ROOT_PATH);
                if (ability != null) {
                    this.ability = ability;
                    // An empty ability string throws ArrayIndexOutOfBoundsException at
                    // charArray[0], since the array has no element.
                    char[] charArray = ability.toCharArray();
                    // A first character of 0 replaces the constructor's three tabs with two tabs
                    // whose icons are takephoto and album.
                    if (String.valueOf(charArray[0]).equals("0")) {
                        CHANNELS = new String[]{"拍照", "相册"};

                        ICONS = new int[]{
                                R.drawable.takephoto_unpressed,
                                R.drawable.album_unpressed,
                        };

                        SELECT_ICONS = new int[]{
                                R.drawable.takephoto_pressed,
                                R.drawable.album_pressed,
                        };

                        mDataList = Arrays.asList(CHANNELS);

                        // The fragment list follows the tab order: index 0 is TakePhotoFragment
                        // for RANGE_MIRROR and index 1 is AndroidPhotoFragment, matching CHANNELS
                        // index by index.
                        mFragments = new ArrayList<>();
                        mFragments.add(TakePhotoFragment.createInstance(TakePhotoFragment.RANGE_MIRROR));
                        mFragments.add(AndroidPhotoFragment.createInstance(1));
                        // initMagicIndicator must run before handlePageSelected, because it
                        // attaches the indicator to mFragmentContainerHelper. switchPages(0) then
                        // adds the first fragment to the container.
                        initMagicIndicator();
                        mFragmentContainerHelper.handlePageSelected(0);
                        switchPages(0);
                    } else {

                        // For any other first character the tabs are likewise rebuilt as the
                        // two-tab takephoto and album set.
                        CHANNELS = new String[]{"拍照", "相册"};

                        ICONS = new int[]{
                                R.drawable.takephoto_unpressed,
                                R.drawable.album_unpressed,
                        };

                        SELECT_ICONS = new int[]{
                                R.drawable.takephoto_pressed,
                                R.drawable.album_pressed,
                        };

                        mDataList = Arrays.asList(CHANNELS);

                        mFragments = new ArrayList<>();
                        mFragments.add(TakePhotoFragment.createInstance(TakePhotoFragment.RANGE_MIRROR));
                        mFragments.add(AndroidPhotoFragment.createInstance(1));
                        initMagicIndicator();
                        mFragmentContainerHelper.handlePageSelected(0);
                        switchPages(0);

                    }
                    // The last ability character picks the storage root: 0 selects /storage/extsd
                    // and anything else selects /storage/extsd2. For example, an ability ending in
                    // 1 gives DVR_PHOTO_PREFIX_PATH /storage/extsd2/DVRPhoto/ and DVR_ROOT_PATH
                    // /storage/extsd2/DVR.
                    if (String.valueOf(charArray[charArray.length - 1]).equals("0")) {

                        // DVR_CARD_ROOT_PATH is assigned first because the four paths after it are
                        // built from it. These are static fields, so any screen reading them later
                        // sees the new root.
                        ConstantSet.DVR_CARD_ROOT_PATH = "/storage/extsd";
                        ConstantSet.DVR_PHOTO_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto/";
                        ConstantSet.DVR_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR/";
                        ConstantSet.DVR_PHOTO_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto";
                        ConstantSet.DVR_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR";
                    } else {
                        ConstantSet.DVR_CARD_ROOT_PATH = "/storage/extsd2";
                        ConstantSet.DVR_PHOTO_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto/";
                        ConstantSet.DVR_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR/";
                        ConstantSet.DVR_PHOTO_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto";
                        ConstantSet.DVR_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR";
                    }


                } else {

                    // With no ability the same two tabs are built, and the ConstantSet paths keep
                    // whatever value they held before.
                    CHANNELS = new String[]{"拍照", "相册"};

                    ICONS = new int[]{
                            R.drawable.takephoto_unpressed,
                            R.drawable.album_unpressed,
                    };

                    SELECT_ICONS = new int[]{
                            R.drawable.takephoto_pressed,
                            R.drawable.album_pressed,
                    };

                    mDataList = Arrays.asList(CHANNELS);

                    mFragments = new ArrayList<>();
                    mFragments.add(TakePhotoFragment.createInstance(TakePhotoFragment.RANGE_MIRROR));
                    mFragments.add(AndroidPhotoFragment.createInstance(1));
                    initMagicIndicator();
                    mFragmentContainerHelper.handlePageSelected(0);
                    switchPages(0);

                }
            }

        }

        mBtnRecoderOption = (ImageButton) findViewById(R.id.recoder_option);
        ll_mirror = (LinearLayout) findViewById(R.id.ll_mirror);
        tv_mirror_line = (TextView) findViewById(R.id.tv_mirror_line);
        tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
        iv_mirror_line = (ImageView) findViewById(R.id.iv_mirror_line);
        tv_mirror_device_name = (TextView) findViewById(R.id.tv_mirror_device_name);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        // Sizes are read in a global layout listener because getWidth and getHeight return 0 until
        // ll_mirror has been laid out.
        ll_mirror.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so width and height hold the first measured size and
                // later layout changes are not picked up.
                ll_mirror.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = ll_mirror.getWidth();
                height = ll_mirror.getHeight();
                Log.i("mirror_dbg", " width--=" + width + " height--=" + height);
            }
        });
    }

    @Override
    public void initData() {//必须调用，初始化数据，并显示在视图上
        // Starts the card in the online look no matter what the static isMirrorDeviceOnling flag
        // holds; refresh and device-name events change it afterwards.
        tv_mirror_line.setText(R.string.device_online);
        ll_mirror.setBackgroundResource(R.mipmap.bg_online);
        // A T anywhere in the first five barcode characters picks the t90 image; for example,
        // barcode AT123XYZ does. substring(0, 5) throws for a barcode shorter than five
        // characters. The t90 image is set as the image, while the other image is set as the
        // background.
        if (currentDeviceInfoModel != null && currentDeviceInfoModel.getBarcode().substring(0, 5).contains("T")) {
            iv_mirror_line.setImageResource(R.mipmap.t90_online);
        } else {
            iv_mirror_line.setBackgroundResource(R.mipmap.mirror_online);
        }
    }

    @Override
    public void initEvent() {//必须调用，事件处理

        mBtnRecoderOption.setOnClickListener(this);
        ll_mirror.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        img_photo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.recoder_option:
                Log.i("mirror_dbg", "recoder_option");
                // The title list is rebuilt on every click, but it only reaches the dialog the
                // first time, when the dialog is created.
                ArrayList<String> titleList = new ArrayList<String>();

                for (int i = 0; i < POP_MENU_TITLES.length; i++) {
                    titleList.add(context.getResources().getString(POP_MENU_TITLES[i]));
                }
                if (bottomMeanDialog == null) {
                    bottomMeanDialog = new BottomMeanDialog(getActivity(), titleList);
                    bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
                        @Override
                        public void clickItem(int selectedPosition) {
                            Log.i("mirror_dbg", "selectedPosition==" + selectedPosition);
                            // Positions outside the title array are ignored; the dialog is
                            // dismissed after any selection.
                            if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
                                handleBottomMenuClick(selectedPosition);
                            }
                            bottomMeanDialog.dismiss();
                        }
                    });


                }

                bottomMeanDialog.show();


                break;
            case R.id.ll_mirror:
                // Tapping the card opens the connect-mode screen only while the device is marked
                // offline; when online the tap does nothing.
                if (isMirrorDeviceOnling == false)
                    ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);
                break;

            case R.id.img_cancel:
                // Only hides the views. A pending runnablePhoto still runs later and hides them
                // again, which has no further effect.
                img_photo.setVisibility(View.GONE);
                img_cancel.setVisibility(View.GONE);
                break;

            case R.id.img_photo:
                Log.i("mirror_dbg","toURLDecoded pathPic:"+pathPic);
                // The preview gets a one-item list holding the latest photo path as its front
                // path, and index 0 selects that item.
                List<PhotoGraphBean> mlist = new ArrayList<>();
                PhotoGraphBean mPhotoGraphBean = new PhotoGraphBean();
                mPhotoGraphBean.setFrontpath(pathPic);
                mlist.add(mPhotoGraphBean);

                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                intent.putExtra(ShowPhotoPreviewActivity.PHOTO_LIST, (Serializable) mlist);
                intent.putExtra("index", 0);
                context.startActivity(intent);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any thumbnail left visible from before the pause is hidden when the screen comes back.
        img_photo.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);

        // The device is reloaded because it may have changed while this screen was in the
        // background.
        currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (currentDeviceInfoModel != null) {

            String barcode = currentDeviceInfoModel.getBarcode();
            // The title is the first three barcode characters, for example T90 from T90ABC12, and
            // throws for a shorter barcode. The trimmed full barcode shown below is also the text
            // that refresh events match against.
            tvBaseTitle.setText(barcode.substring(0, 3));
            tv_mirror_device_name.setText(barcode.trim());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and stops the heartbeat before super.onDestroy, pairing with the register
        // and startHeart calls in onCreate.
        EventBus.getDefault().unregister(this);
        if (HotService.getInstance() != null) {
            HotService.getInstance().stopHeart();

        }
        super.onDestroy();
    }

    private void logout() {
        context.finish();
    }


    private String[] CHANNELS;
    private int[] ICONS;
    private int[] SELECT_ICONS;
    private List<String> mDataList;


    private List<Fragment> mFragments;
    /**
     * Created at field initialisation, so it already exists when initView calls
     * handlePageSelected.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();

    /**
     * The adapter reads mDataList, ICONS and SELECT_ICONS when the navigator asks for titles, so
     * those fields must already hold the new tab set before this runs.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles across the full width of the indicator instead of letting
        // it scroll.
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
                // Each title starts in its unselected icon; the listener below swaps between the
                // pressed and unpressed icons and between red and light grey text.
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
                // A title click updates the indicator through the helper and then switches
                // fragments; the helper only moves the indicator, so switchPages is still needed.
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
        // Used as a spacer between titles; only its 41 dp intrinsic width matters, since no color
        // is set on it.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 41);
            }
        });
        // Attaching the indicator is what lets handlePageSelected move it to the chosen tab.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Fragments are tracked by the tags tab0, tab1 and so on. For example, with two tabs and index
     * 1: tab0 is hidden if added, and tab1 is added with tag tab1 the first time and only shown
     * after that. mFragments must already be built and index must be within it.
     */
    private void switchPages(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            // A fragment found under a tag that is not the current instance in mFragments, such as
            // one the FragmentManager restored, is removed. This check runs before the continue
            // below, so a stale fragment is also removed for the selected index.
            Fragment old = fm.findFragmentByTag("tab" + i);
            if (old != null && old != mFragments.get(i)) {
                ft.remove(old);
            }
            if (i == index) {
                continue;
            }
            Fragment pagerFragment = mFragments.get(i);
            if (pagerFragment.isAdded()) {
                ft.hide(pagerFragment);
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fragment_container, fragment, "tab" + index);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, instead of throwing IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A missing RESULT_ITEM_ID gives -1, which fails the
        // range check.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TO_BOTTOM_MENU) {
            if (data != null) {
                int selectedPosition = data.getIntExtra("RESULT_ITEM_ID", -1);
                Log.i("mirror_dbg", "selectedPosition==" + selectedPosition);
                if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
                    handleBottomMenuClick(selectedPosition);
                }
            }
        }
    }


    /**
     * Position 0 needs the device online and asks for confirmation first; position 1 opens storage
     * management; any other position does nothing.
     */
    private void handleBottomMenuClick(int selectedPosition) {
        Intent intent = new Intent();

        switch (selectedPosition) {
            case 0://录制
                if (isMirrorDeviceOnling) {

                    final CommonDialog commonDialog = CommonDialog.createDialog(getActivity());
                    // The confirmation dialog cannot be dismissed by touching outside it, so the
                    // user must choose an answer.
                    commonDialog.setDialogType(0)
                            .setCanceledOnTouch(false)
                            .setItem1Text(getString(R.string.dialog_pause_record_msg))
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgressDialog(R.string.loading);
                                    HotService hotService = HotService.getInstance();
                                    if (hotService != null) {
                                        // The progress dialog shown above is closed in both
                                        // callbacks. Only success goes on to open
                                        // MirrorRecordSettingActivity.
                                        hotService.controlRecord(0, new RecordCallback() {
                                            @Override
                                            public void onSucces(String version) {
                                                dismissProgressDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(),MirrorRecordSettingActivity.class);

                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError() {
                                                dismissProgressDialog();
                                            }

                                        });
                                    }

                                }
                            })
                            .show();
                } else {
                    showShortToast(R.string.please_connect_device);
                }
                break;
            case 1://存储设置
                intent = new Intent(getActivity(), StorageManagerActivity.class);
                toActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Handles device events from EventBus, chosen by the action string each event carries.
     */
    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();

        LogUtils.i("MirrorDeviceActivity" + "onEventMainThread-action---->" + action);

        if ("KEY_EVENT_ACTION_DEVICE_REFRESH".equals(action)) {
            //刷新
            ipPortModelList = (ArrayList<IPPortModel>) event.getEventBusObject();
            if (ipPortModelList != null) {
                for (int i = 0; i < ipPortModelList.size(); i++) {

                    // A device matches when its devid joined to its ip contains the name shown on
                    // screen. For example, devid ABC12 followed by any ip string contains ABC12.
                    if ((ipPortModelList.get(i).getDevid() + ipPortModelList.get(i).getIp()).contains(tv_mirror_device_name.getText().toString())) {
                        tv_mirror_line.setText(R.string.device_online);
                        ll_mirror.setBackgroundResource(R.mipmap.bg_online);
                        if (currentDeviceInfoModel != null && currentDeviceInfoModel.getBarcode().substring(0, 5).contains("T")) {
                            iv_mirror_line.setImageResource(R.mipmap.t90_online);
                        } else {
                            iv_mirror_line.setBackgroundResource(R.mipmap.mirror_online);
                        }
                        // On a match the ip is stored in three places (HotApplication's helper,
                        // AppStatics.ip_address and, with the online time, ConstantSet), then the
                        // device is marked online and its version is checked.
                        HotApplication.mHelper.putIPAddress(ipPortModelList.get(i).getIp());
                        ConstantSet.currentDeviceOnLine = ipPortModelList.get(i).getOnlineTime();
                        AppStatics.ip_address = ipPortModelList.get(i).getIp();
                        isMirrorDeviceOnling = true;
                        DialogUtil.checkVersion(ipPortModelList.get(i).getVersion());
                        String ability = ipPortModelList.get(i).getAbility();

                        LogUtils.i("MirrorDeviceActivity" + "onEventMainThread-(ipPortModelList.get(i).getDevid()---->" + ipPortModelList.get(i).getDevid());

                        // Applies the same last-character storage-root rule as initView; the tabs
                        // are not rebuilt here.
                        if (ability != null) {
                            char[] charArray = ability.toCharArray();

                            if (String.valueOf(charArray[charArray.length - 1]).equals("0")) {

                                ConstantSet.DVR_CARD_ROOT_PATH = "/storage/extsd";
                                ConstantSet.DVR_PHOTO_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto/";
                                ConstantSet.DVR_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR/";
                                ConstantSet.DVR_PHOTO_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto";
                                ConstantSet.DVR_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR";
                            } else {
                                ConstantSet.DVR_CARD_ROOT_PATH = "/storage/extsd2";
                                ConstantSet.DVR_PHOTO_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto/";
                                ConstantSet.DVR_PREFIX_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR/";
                                ConstantSet.DVR_PHOTO_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVRPhoto";
                                ConstantSet.DVR_ROOT_PATH = ConstantSet.DVR_CARD_ROOT_PATH + "/DVR";
                            }
                        }
                        // Stops at the first matching device. If no entry matches, the screen
                        // keeps its current online state rather than going offline.
                        return;
                    }
                }
            }

        } else if ("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME".equals(action)) {
            LogUtils.i("MirrorDeviceActivity" + "doDevice----->KEY_EVENT_ACTION_DEVICE_OPEN_WIFI_ENBLE");
            // This action switches the card to the offline look, clears the cached list and sets
            // the static flag false, so a later card tap opens the connect-mode screen.
            tv_mirror_line.setText(R.string.mirror_device_offline);
            ll_mirror.setBackgroundResource(R.mipmap.bg_offline);
            if (currentDeviceInfoModel != null && currentDeviceInfoModel.getBarcode().substring(0, 5).contains("T")) {
                iv_mirror_line.setImageResource(R.mipmap.t90_offline);
            } else {
                iv_mirror_line.setBackgroundResource(R.mipmap.mirror_offline);
            }
            if (ipPortModelList != null) {
                ipPortModelList.clear();
            }

            isMirrorDeviceOnling = false;

        } else if ("KEY_EVENT_ACTION_MIRROR_DEVICE_GOTO_RECORD_DEVICE_FILE".equals(action)) {
            // The DVR file browser opens only while the device is marked online; otherwise a toast
            // asks the user to connect.
            if (isMirrorDeviceOnling) {
                //进入DVR文件浏览
                toActivity(MirrorFileBrowser.createIntent(getActivity()));
            } else {
                showShortToast(R.string.please_connect_device);
            }

        } else if ("KEY_EVENT_ACTION_MIRROR_DEVICE_GET_TAKE_PHOTO".equals(action)) {

            // The event's object is expected to be the photo path as a String; it is stored so a
            // thumbnail click can preview it.
            pathPic = (String) event.getEventBusObject();

            Glide.with(this).load(pathPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_photo);


            // Any earlier hide task is cancelled so that a new photo gets the full seven seconds
            // on screen.
            if (runnablePhoto != null) {
                mHandler.removeCallbacks(runnablePhoto);
            }

            ScaleOutAnimation(img_photo);
            runnablePhoto = new Runnable() {
                @Override
                public void run() {
                    img_photo.setVisibility(View.GONE);
                    img_cancel.setVisibility(View.GONE);
                }
            };

            // 7 * 1000 ms is seven seconds counted from the event, after which both the thumbnail
            // and the cancel button are hidden.
            mHandler.postDelayed(runnablePhoto, 7 * 1000);
        }
    }


    /**
     * The view is first set to half the ll_mirror size, for example 500 by 300 for a 1000 by 600
     * card. The runnable passed to HandlerUtils.DelayedShow with 800 then starts the stepwise
     * growth and, with 100, shows the cancel button. The layout params cast requires the view's
     * parent to be a RelativeLayout.
     */
    public void ScaleOutAnimation(final View view) {
        img_photo.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // If ll_mirror has not been measured yet, width and height are 0 and the view gets a zero
        // size.
        params.width = (int) (width * 0.5);
        params.height = (int) (height * 0.5);
        view.setLayoutParams(params);

		HandlerUtils.DelayedShow(new Runnable() {
			@Override
			public void run() {
                // growStep is a shared field. It is reset here so a photo that arrives while an
                // animation is running still restarts the growth from the first step.
                growStep=1;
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
     * Handles no messages; it only posts and cancels runnablePhoto, and its callbacks run on the
     * thread that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };


    /**
     * Each step schedules the next one through HandlerUtils.DelayedShow with 10 rather than
     * looping, so every size change is its own callback. The view's parent must be a
     * RelativeLayout for the params cast.
     */
    private void scanAnimation(final View view) {
            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Each step grows the view by a tenth of the remaining half, so the size is
                    // half plus growStep tenths of half. With width 1000: growStep=1 gives 550, growStep=5 gives 750
                    // and growStep=10 gives 1000.
                    params.width = (int) (width * 0.5 + width * 0.5 * growStep * 0.1);
                    params.height = (int) (height * 0.5 + height * 0.5 * growStep * 0.1);
                    view.setLayoutParams(params);
                    growStep++;
                    // The step runs for growStep from 1 to 10, then stops at full ll_mirror size and
                    // resets growStep to 1 for the next photo.
                    if (growStep < 11) {
                        scanAnimation(view);
                    } else {
                        growStep = 1;
                    }
                }
            }, 10);
    }

    /**
     * Returns this activity, so the calls in this class that take getActivity() all receive this
     * screen as their context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
