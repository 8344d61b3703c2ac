/*
 * Shows a swipeable, zoomable preview of the PhotoGraphBean list passed in the Intent and lets the
 * user download, share or delete the photo on screen. initData reads the list, start index, title
 * type and front/back flag, and PhotoPreviewAdapter builds one PhotoView per page that Glide fills
 * from either the front or the back path. The field curIdx is the shared state: scrolling updates
 * it, and every action reads it. Sharing posts a Handler message that opens CustomShareDialog,
 * whose buttons lead either to share() through ShareSDK's OnekeyShare or to shareImageToQQ, which
 * goes through a MediaStore copy and an explicit ACTION_SEND. Tapping a photo toggles a
 * full-screen mode that hides the bars and resizes the control bar using sizes captured at first
 * window focus.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.widget.GFViewPager;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.CustomShareDialog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import java.io.File;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Serves as the click listener for the download, share and delete bars, and as the pager's
 * page-change listener so it can track which photo is current.
 */
public class ShowGTPhotoPreviewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String ARGUMENT_FILENAME = "ARGUMENT_FILENAME";
    public static final String ARGUMENT_DIRNAME = "ARGUMENT_DIRNAME";
    /**
     * Keys for the Intent extras read in initData; the start index is read under the literal key
     * "index" rather than a constant.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String PHOTO_TYPE = "photo_type";
    public static final String IS_BACK_PIC = "is_back_pic";

    /**
     * Package names checked by isInstallApp and used to build explicit ComponentNames for the
     * direct-share intents.
     */
    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_MOBILE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_QZONE = "com.qzone";
    public static final String PACKAGE_SINA = "com.sina.weibo";

    public static final int PHOTO_RECORD_TYPE = 0;
    public static final int PHOTO_COULD_TYPE = 1;

    private AsyncHttpClientUtils clientUtils;

    /**
     * The Message.what code that mhandler handles by opening the share dialog; share_ll posts it
     * instead of opening the dialog directly.
     */
    private static final int POPSHARE = 0;
    private static String fileDir;
    private static String fileName;
    private Platform platform_sina;
    private Platform platform_qzone;
    private Platform platform_wxFriend;
    private Platform platform_circle;
    private Platform platform_qqFriend;
    private Platform platform_shortMessage;
    private Handler mhandler;

    private GFViewPager mVpPager;
    /**
     * Index into mPhotoList of the photo treated as current; it starts from the "index" extra and
     * is overwritten on every pager scroll callback; download, share and delete all read it.
     */
    private int curIdx = 0;
    private LinearLayout picControlBarll;
    private RelativeLayout topbarrl;

    private LinearLayout downloadLL;
    private LinearLayout shareLL;
    private LinearLayout deleteLL;
    private List<PhotoGraphBean> mPhotoList;
    private PhotoGraphBean mPhotoInfo;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;
    /**
     * Only "on" and "off" change the title in initData; any other value, null included, leaves the
     * title untouched.
     */
    private String picType = "";//on or off
    private boolean isBackPic = false;//是否为后置摄像头图片

    /**
     * Set by photo taps and read by updateScreen, updateStatusBar and setSize to decide between
     * full-screen and normal layout.
     */
    private boolean isSetFullScreen = false;
    /**
     * Set true in onCreate so onWindowFocusChanged records the control bar size only once, after
     * layout has given the bar real dimensions.
     */
    private boolean isFirstWindowFocusChanged = false;
    /**
     * Normal-mode size of the control bar, restored by setSize when leaving full screen; both stay
     * 0 until the first focus change.
     */
    private int mWidth;
    private int mHeigth;

    /**
     * Filled with the display size in pixels by findViews; setSize uses it in full-screen mode.
     */
    private Point screenSize = new Point();
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private CustomShareDialog customShareDialog;

    /**
     * Finds every activity that resolves the intent with MATCH_DEFAULT_ONLY and grants each one's
     * package read and write access to the URI; if nothing resolves, no grant is made.
     */
    private static void grantUriPermission(Context context, Uri uri, Intent intent) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfoList) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Scans the full list of installed packages for an exact name match and stops at the first
     * hit; returns false when the list is null or has no match. packageName must be non-null,
     * because equals is called on it.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packageName.equals(pn)) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    @Override
    protected void onDestroy() {
        // Undoes the ShareSDK.initSDK call from initData and the EventBus registration from
        // onCreate before the base class tears down.
        ShareSDK.stopSDK(getBaseContext());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this by its method-name convention on the main thread; only the
     * finish-back-to-record-device action is handled, and any other action is just logged.
     */
    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();
        Log.i("dvrlog", "onEventMainThread action：" + action);

        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();
        }
    }

    /**
     * Fetches the URL synchronously with OkHttp on the calling thread, decodes the body into a
     * bitmap and inserts it into MediaStore. It then shares the returned content URI through
     * shareImageToQQ. Any exception along the way is printed, nothing is shared, and null is
     * returned.
     */
    private Bitmap shareRemoteImageToQQ(String url) {
        try {
            OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
            Request request = new Request.Builder().url(url).build();//创建Request对象
            Response response = client.newCall(request).execute();
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());//直接创建位图对象
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null));
            shareImageToQQ(uri);
            return bitmap;//返回位图对象
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Steps run in order: EventBus registration comes before the views, initView must run
        // before initData because initData sets the adapter on mVpPager, and initEvent attaches
        // the click listeners last.
        clientUtils = AsyncHttpClientUtils.getInstance();
        isFirstWindowFocusChanged = true;
        EventBus.getDefault().register(this);
        setContentView(R.layout.gt_activity_photo_preview);
        initView();
        initData();
        initEvent();

        // A Handler created with no Looper binds to this thread's looper, so the POPSHARE message
        // posted by share_ll is handled on the UI thread, where the dialog can be shown.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == POPSHARE) {
                    android.util.Log.i("dvrlog", "share idx ==" + curIdx);

                    // The dialog is created once and reused. Its click listener is replaced on
                    // every POPSHARE, and the listener reads curIdx when a button is clicked, not
                    // when the dialog opens.
                    if (customShareDialog == null) {
                        customShareDialog = new CustomShareDialog(ShowGTPhotoPreviewActivity.this);
                    }
                    customShareDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Before any share target other than Cancel, HotService drops its
                            // Wi-Fi network id when the stored current device has its record flag
                            // set, RecordDeviceActivity is still alive and the service exists.
                            if (SharedPrefUtils.getCurrentDeviceInfo(getActivity()) != null && SharedPrefUtils.getCurrentDeviceInfo(getActivity()).getRecord() && (v.getId() != R.id.tvBottomMenuCancel)) {
                                if (!RecordDeviceActivity.isOnDestroy && HotService.getInstance() != null)
                                    HotService.getInstance().closeWifiNetworkId();
                            }


                            Context context = getApplicationContext();
                            // The two branches differ only in whether the back-camera path or the
                            // front-camera path of the current photo is shared.
                            if (isBackPic) {//后置摄像头
                                switch (v.getId()) {
                                    case R.id.qq:
                                        android.util.Log.i("dvrlog", "R.id.qq");
                                        // For a path starting with "http", shareRemoteImageToQQ
                                        // fetches and shares the image directly. Separately,
                                        // XutilsTool downloads the same URL to imgpic/share.jpg
                                        // under external storage, and on success the saved file is
                                        // decoded, copied into MediaStore and shared.
                                        if (mPhotoList.get(curIdx).getBackpath().startsWith("http")) {

                                            shareRemoteImageToQQ(mPhotoList.get(curIdx).getBackpath());
                                            // Any earlier share.jpg is deleted so the download
                                            // writes a new file at the fixed name that onSuccess
                                            // decodes.
                                            final String savename = Environment.getExternalStorageDirectory() + "/imgpic/share.jpg";
                                            File file = new File(savename);
                                            if (file.exists())
                                                file.delete();
                                            XutilsTool.DownLoadFile(mPhotoList.get(curIdx).getBackpath(), savename, new org.xutils.common.Callback.ProgressCallback<File>() {
                                                @Override
                                                public void onSuccess(File result) {
                                                    Bitmap bitmap = BitmapFactory.decodeFile(savename);
                                                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null));
                                                    shareImageToQQ(uri);
                                                }

                                                // Download errors, cancellation and progress are
                                                // ignored, so a failed download shows no message.
                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {

                                                }

                                                @Override
                                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                                }

                                                @Override
                                                public void onFinished() {

                                                }

                                                @Override
                                                public void onWaiting() {

                                                }

                                                @Override
                                                public void onStarted() {

                                                }

                                                @Override
                                                public void onLoading(long total, long current, boolean isDownloading) {

                                                }
                                            });
                                        } else {

                                            // For a local path, the file is decoded and copied
                                            // into MediaStore; insertImage returns null when the
                                            // insert fails, and then nothing is shared.
                                            Bitmap bitmap = BitmapFactory.decodeFile(mPhotoList.get(curIdx).getBackpath());
                                            String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);
                                            if (inserted != null)
                                                shareImageToQQ(Uri.parse(inserted));
                                        }
                                        break;

                                    case R.id.qqzone:

                                        android.util.Log.i("dvrlog", "R.id.qqzone");
                                        // The other targets hand the raw path to share(), which
                                        // chooses an image URL or a local file path by the "http"
                                        // prefix.
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getBackpath(),
                                                ShareSDK.getPlatform(context, QZone.NAME));

                                        break;
                                    case R.id.weibo:

                                        android.util.Log.i("dvrlog", "R.id.weibo");
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getBackpath(),
                                                ShareSDK.getPlatform(context, SinaWeibo.NAME));


                                        break;
                                    case R.id.weixin:

                                        android.util.Log.i("dvrlog", "R.id.weixin");
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getBackpath(),
                                                ShareSDK.getPlatform(context, Wechat.NAME));

                                        break;
                                    case R.id.weixin_circle:

                                        android.util.Log.i("dvrlog", "R.id.weixin_circle");
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getBackpath(),
                                                ShareSDK.getPlatform(context, WechatMoments.NAME));

                                        break;
                                    // Cancel only dismisses the dialog and, because of the check
                                    // above, leaves the Wi-Fi state alone.
                                    case R.id.tvBottomMenuCancel:
                                        android.util.Log.i("dvrlog", "R.id.tvBottomMenuCancel");
                                        customShareDialog.dismiss();
                                        break;
                                }
                            } else {

                                // Front-camera branch with the same flow as the back-camera
                                // branch, using getFrontpath.
                                switch (v.getId()) {
                                    case R.id.qq:
                                        android.util.Log.i("dvrlog", "R.id.qq");
                                        if (mPhotoList.get(curIdx).getFrontpath().startsWith("http")) {
                                            shareRemoteImageToQQ(mPhotoList.get(curIdx).getFrontpath());

                                            final String savename = Environment.getExternalStorageDirectory() + "/imgpic/share.jpg";
                                            File file = new File(savename);
                                            if (file.exists())
                                                file.delete();
                                            XutilsTool.DownLoadFile(mPhotoList.get(curIdx).getFrontpath(), savename, new org.xutils.common.Callback.ProgressCallback<File>() {
                                                @Override
                                                public void onSuccess(File result) {
                                                    Bitmap bitmap = BitmapFactory.decodeFile(savename);
                                                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null));
                                                    shareImageToQQ(uri);
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {

                                                }

                                                @Override
                                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                                }

                                                @Override
                                                public void onFinished() {

                                                }

                                                @Override
                                                public void onWaiting() {

                                                }

                                                @Override
                                                public void onStarted() {

                                                }

                                                @Override
                                                public void onLoading(long total, long current, boolean isDownloading) {

                                                }
                                            });
                                        } else {

                                            Bitmap bitmap = BitmapFactory.decodeFile(mPhotoList.get(curIdx).getFrontpath());
                                            String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);
                                            if (inserted != null)
                                                shareImageToQQ(Uri.parse(inserted));
                                        }
                                        break;

                                    case R.id.qqzone:

                                        android.util.Log.i("dvrlog", "R.id.qqzone");
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getFrontpath(),
                                                ShareSDK.getPlatform(context, QZone.NAME));

                                        break;
                                    case R.id.weibo:

                                        android.util.Log.i("dvrlog", "R.id.weibo");
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getFrontpath(),
                                                ShareSDK.getPlatform(context, SinaWeibo.NAME));


                                        break;
                                    case R.id.weixin:

                                        android.util.Log.i("dvrlog", "R.id.weixin");
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getFrontpath(),
                                                ShareSDK.getPlatform(context, Wechat.NAME));

                                        break;
                                    case R.id.weixin_circle:

                                        android.util.Log.i("dvrlog", "R.id.weixin_circle");
                                        share(getActivity(), null, null, mPhotoList.get(curIdx).getFrontpath(),
                                                ShareSDK.getPlatform(context, WechatMoments.NAME));

                                        break;
                                    case R.id.tvBottomMenuCancel:
                                        android.util.Log.i("dvrlog", "R.id.tvBottomMenuCancel");
                                        customShareDialog.dismiss();
                                        break;
                                }
                            }

                        }
                    });
                    // The dialog previews the same path, front or back, that its buttons will
                    // share.
                    if (isBackPic)
                        customShareDialog.setImagePath(mPhotoList.get(curIdx).getBackpath());
                    else
                        customShareDialog.setImagePath(mPhotoList.get(curIdx).getFrontpath());
                    customShareDialog.show();

                }
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts HotService on every resume if no instance exists, because the download action and
        // the share listener depend on it.
        if (HotService.getInstance() == null) {
            HotService.startService(getActivity());
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Captures the control bar's laid-out size only on the first focus gain; later gains,
        // after dialogs or the full-screen toggle, are skipped so the captured normal size is not
        // replaced.
        if (isFirstWindowFocusChanged) {
            isFirstWindowFocusChanged = false;
            mWidth = picControlBarll.getWidth();
            mHeigth = picControlBarll.getHeight();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending inherited work and all AsyncHttpClientUtils requests tied to this activity
        // whenever it leaves the foreground.
        if (cancelable != null)
            cancelable.cancel();
        clientUtils.cancelAllRequests(getActivity());
    }

    private void findViews() {
        mVpPager = (GFViewPager) findViewById(R.id.vp_pager);
        picControlBarll = (LinearLayout) findViewById(R.id.pic_control_bar_ll);
        topbarrl = (RelativeLayout) findViewById(R.id.rlBottomTabTopbar);

        downloadLL = (LinearLayout) findViewById(R.id.download_ll);
        shareLL = (LinearLayout) findViewById(R.id.share_ll);
        deleteLL = (LinearLayout) findViewById(R.id.delete_ll);
        // Captures the display size in pixels once, in the orientation current at creation.
        getWindowManager().getDefaultDisplay().getSize(screenSize);
    }

    private void setListener() {
        mVpPager.addOnPageChangeListener(this);
    }

    @Override
    public Activity getActivity() {
        return ShowGTPhotoPreviewActivity.this;
    }

    /**
     * ViewPager reports as position the leftmost visible page. For example, when swiping from page
     * 2 to page 3, curIdx stays 2 until the swipe settles and then becomes 3, while swiping back
     * from 3 to 2 sets it to 2 as soon as the drag starts. onPageSelected is empty, so this is the
     * only place curIdx follows the pager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        curIdx = position;
    }


    @Override
    public void initView() {

        findViews();


    }

    @Override
    public void initData() {
        ShareSDK.initSDK(this);

        // The PHOTO_LIST extra is required because the list is used right away. The "index" extra,
        // default 0, must be a valid index into it, since mPhotoList.get(curIdx) is called below.
        mPhotoList = (List<PhotoGraphBean>) getIntent().getSerializableExtra(PHOTO_LIST);
        picType = getIntent().getStringExtra(PHOTO_TYPE);
        curIdx = getIntent().getIntExtra("index", 0);
        isBackPic = getIntent().getBooleanExtra(IS_BACK_PIC, false);
        android.util.Log.i("ShowPhotoPreviewact", "dataPhotoGraphBeans.size()=" + mPhotoList.size() + "  curIdx=" + curIdx + "type=" + type);
        mPhotoPreviewAdapter = new PhotoPreviewAdapter();
        mVpPager.setAdapter(mPhotoPreviewAdapter);
        // The adapter is set before setCurrentItem so the pager has pages to jump to.
        mVpPager.setCurrentItem(curIdx);
        mPhotoInfo = mPhotoList.get(curIdx);
        if ("on".equals(picType)) {
            tvBaseTitle.setText(getString(R.string.catchPhoto));
        } else if ("off".equals(picType)) {
            tvBaseTitle.setText(getString(R.string.cutOffPhoto));
        }
    }


    @Override
    public void initEvent() {
        setListener();
        downloadLL.setOnClickListener(this);
        shareLL.setOnClickListener(this);
        deleteLL.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_ll:
                // The photo is re-read at click time because curIdx may have changed since
                // initData.
                mPhotoInfo = mPhotoList.get(curIdx);
                if (mPhotoInfo == null)
                    return;
                String fileUrl;
                if (isBackPic) {
                    fileUrl = mPhotoInfo.getBackpath();
                } else {
                    fileUrl = mPhotoInfo.getFrontpath();
                }
                HotService service = HotService.getInstance();
                android.util.Log.i("cd", "fileUrl==" + fileUrl + "HotServiceservice=" + service);
                // The download uses the static HotService.downLoadGTPhotofile only when a service
                // instance exists; otherwise the click does nothing and shows no toast. The result
                // is reported by a success or failure toast.
                if (service != null) {
                    HotService.downLoadGTPhotofile(fileUrl, new MirrorCallback.CommonCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            showShortToast(R.string.take_photo_receive_success);

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showShortToast(R.string.take_photo_receive_fail);
                        }

                    });

                }

                break;
            case R.id.share_ll:
                // The share dialog is opened through mhandler as a POPSHARE message instead of
                // being built here.
                Message message = new Message();
                message.what = POPSHARE;
                mhandler.sendMessage(message);
                break;
            case R.id.delete_ll:
                // Deletion goes through a confirmation dialog first.
                confirmTodel();
                break;
        }
    }

    public void shareImageToQQ(Uri uri) {
        if (isInstallApp(getActivity(), PACKAGE_MOBILE_QQ)) {

            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("image/*");

                ComponentName cn = new ComponentName(PACKAGE_MOBILE_QQ, "com.tencent.mobileqq.activity.JumpActivity");
                shareIntent.setComponent(cn);
                getActivity().startActivity(Intent.createChooser(shareIntent, "Share"));
            } catch (Exception e) {

            }

        }

    }

    /**
     * Sends the image to the PACKAGE_WECHAT timeline activity and puts the description under
     * "Kdescription", using an empty string when the description is null or empty. On API 24 and
     * above it also adds the read flag and grants the URI to every resolving package. When the app
     * is missing, a long toast is shown.
     */
    public void shareWechatMoment(Context context, String description, Uri imageUri) {
        if (isInstallApp(context, PACKAGE_WECHAT)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.putExtra("Kdescription", TextUtils.isEmpty(description) ? "" : description);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //兼容7.0
            if (Build.VERSION.SDK_INT >= 24) { //7.0 以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时
                grantUriPermission(context, imageUri, intent);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the image as image/jpeg to the PACKAGE_WECHAT share activity through a chooser, or
     * shows a long toast when that package is not installed.
     */
    private void shareWeChat(Uri uri) {
        if (isInstallApp(getActivity(), PACKAGE_WECHAT)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            startActivity(Intent.createChooser(intent, "分享图片"));
        } else {
            Toast.makeText(getActivity(), "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a one-platform OnekeyShare with SSO disabled and shows it. path must be non-null
     * because startsWith is called on it.
     */
    private void share(Context context, String content, String titleUrl, String path, Platform mPlatform) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(mPlatform.getName());
        oks.disableSSOWhenAuthorize();
        if (path.startsWith("http")) {//链接分享
            oks.setImageUrl(path);
        } else {//本地图片
            oks.setImagePath(path);
        }
        // Only the QZone platform gets the title, title URL, site name and text; the other
        // platforms share just the image.
        if (mPlatform.getName().equals(QZone.NAME)) {
            oks.setTitle(this.getResources().getString(R.string.app_name));
            oks.setTitleUrl("http://www.share-site.example");
            oks.setSiteUrl("http://www.share-site.example");
            oks.setSite("智者行天下");
            oks.setText("智者行天下");
        }
        oks.show(context);
        // The share dialog is dismissed after the ShareSDK UI is shown, so it does not remain
        // behind it.
        if (customShareDialog != null)
            customShareDialog.dismiss();
    }


    /**
     * Opens a confirmation dialog that touches outside it cannot cancel; Cancel does nothing.
     */
    private void confirmTodel() {
        CustomDialog.createDialog(getActivity()).
                setDialogType(0).
                setCanceledOnTouch(false).
                setItem1Text(getString(R.string.are_you_del_pic)).
                setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.util.Log.i("dvrlog", "remove " + curIdx);
                        // On confirm, the focused page view is removed, the file at the chosen
                        // path is deleted and the entry at curIdx is removed. The activity
                        // finishes once the list is empty, and otherwise the adapter rebuilds the
                        // pages. For example, deleting index 1 from three photos leaves two, and
                        // the former index 2 is shown as index 1.
                        mVpPager.removeView(mVpPager.getFocusedChild());
                        File file;
                        if (isBackPic)
                            file = new File(mPhotoList.get(curIdx).getBackpath());
                        else
                            file = new File(mPhotoList.get(curIdx).getFrontpath());
                        file.delete();
                        mPhotoList.remove(curIdx);
                        if (mPhotoList.size() <= 0) {
                            finish();
                        }
                        mPhotoPreviewAdapter.notifyDataSetChanged();
                    }
                }).setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Builds a new PhotoView for every page the pager asks for and reuses none.
     */
    public class PhotoPreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            if (mPhotoList == null)
                return 0;
            return mPhotoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            android.util.Log.i("PhotoSwitchActivity", "picPath=" + mPhotoList.get(position).getFrontpath());
            // workingmode only chooses the placeholder image (0 for capture, 1 for cut-off). For
            // any other value no image is loaded, but the empty PhotoView is still added and
            // returned. With disk caching off, every rebuilt page reloads its image.
            int mode = mPhotoList.get(position).getWorkingmode();
            switch (mode) {
                case 0:
                    try {
                        if (isBackPic) {
                            Glide.with(getActivity())
                                    .load(mPhotoList.get(position).getBackpath())
                                    .placeholder(R.mipmap.ic_catch_pic_default)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(photoView);
                        } else {
                            Glide.with(getActivity())
                                    .load(mPhotoList.get(position).getFrontpath())
                                    .placeholder(R.mipmap.ic_catch_pic_default)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(photoView);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        if (isBackPic) {
                            Glide.with(getActivity())
                                    .load(mPhotoList.get(position).getBackpath())
                                    .placeholder(R.mipmap.ic_cut_off_default)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(photoView);
                        } else {
                            Glide.with(getActivity())
                                    .load(mPhotoList.get(position).getFrontpath())
                                    .placeholder(R.mipmap.ic_cut_off_default)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(photoView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }


            // The view is added to the container and returned as the page key, which
            // isViewFromObject identifies by reference.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            // A tap enters full screen when the control bar is visible and leaves it otherwise, so
            // each tap flips the mode.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (picControlBarll.getVisibility() == View.VISIBLE) {//全屏
                        isSetFullScreen = true;
                        updateScreen();
                    } else {
                        isSetFullScreen = false;
                        updateScreen();
                    }
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view itself, so destroying a page means removing that
            // view.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // recreate all pages, which keeps the pages matching the list after a deletion shifts
            // the indices.
            return POSITION_NONE;
        }
    }

    /**
     * Entering full screen hides both bars and adds the fullscreen and touchable-when-waking
     * window flags; leaving shows the bars and clears only FLAG_FULLSCREEN. The status bar and the
     * control bar size are then updated in that order.
     */
    private void updateScreen() {
        if (isSetFullScreen) {
            picControlBarll.setVisibility(View.GONE);
            topbarrl.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
        } else {
            picControlBarll.setVisibility(View.VISIBLE);
            topbarrl.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updateStatusBar();
        setSize();
    }

    /**
     * In full screen the inherited status bar tint is turned off. Leaving full screen recolors the
     * status bar directly only on API 21 and above; on older versions nothing changes here.
     */
    private void updateStatusBar() {
        if (isSetFullScreen) {
            tintManager.setStatusBarTintEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT >= 21) {//5.0以上可设置StatusBar的颜色
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                win.setStatusBarColor(getResources().getColor(R.color.red_interest));
            }
        }


    }

    /**
     * In full screen the control bar gets the display height as its width and the display width as
     * its height. For example, a captured 1080x1920 portrait screen gives a bar 1920 wide and 1080
     * tall. Leaving full screen restores the size captured at first focus, which is 0x0 if no
     * focus change has happened yet.
     */
    private void setSize() {
        ViewGroup.LayoutParams layoutParams = picControlBarll.getLayoutParams();
        if (isSetFullScreen) {
            layoutParams.width = screenSize.y;
            layoutParams.height = screenSize.x;

        } else {
            layoutParams.width = mWidth;
            layoutParams.height = mHeigth;
        }
        picControlBarll.setLayoutParams(layoutParams);
    }

    /**
     * Left empty, so curIdx depends only on onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Long presses are ignored on this screen.
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

}
