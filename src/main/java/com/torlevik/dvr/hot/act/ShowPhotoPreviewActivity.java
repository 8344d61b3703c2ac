/*
 * Shows a swipeable full-screen preview of the photo list passed in the launching Intent, with
 * download, delete and share actions for the photo on screen. onCreate finds the views, reads the
 * Intent extras in initData, attaches PhotoPreviewAdapter (which loads each page's frontpath with
 * Glide) and builds mhandler, which opens the share dialog whenever a POPSHARE message arrives.
 * The share button and a page long press both send that message. curIdx is updated as pages scroll
 * and is the index that sharing and deleting read from mPhotoList. The photo type extra and
 * whether the starting path is an http(s) URL decide which buttons show and which download call
 * runs.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.widget.GFViewPager;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.CustomShareDialog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * 点击图片浏览界面。拍照
 */
public class ShowPhotoPreviewActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    /**
     * The only message code mhandler handles; the share button and a page long press both send it
     * to open the share dialog.
     */
    private static final int POPSHARE = 0;
    /**
     * Created on the first POPSHARE and reused after that; share() dismisses it once a share has
     * been started.
     */
    private CustomShareDialog customShareDialog;
    /**
     * Assigned at the end of onCreate; it must exist before the share button or a long press can
     * send POPSHARE.
     */
    private Handler mhandler;

    public static final String ARGUMENT_DIRNAME = "ARGUMENT_DIRNAME";
    public static final String ARGUMENT_FILENAME = "ARGUMENT_FILENAME";

    private TextView mTvIndicator;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;

    private GFViewPager mVpPager;
    private List<PhotoGraphBean> mPhotoList;
    private PhotoGraphBean mPhotoInfo;
    /**
     * Intent extra keys read in initData; PHOTO_LIST must hold a serializable List of
     * PhotoGraphBean.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String PHOTO_TYPE = "photo_type";
    private static String fileName;
    private static String fileDir;
    /**
     * Index into mPhotoList of the page last reported by onPageScrolled; the share dialog, delete
     * confirmation and long-press log all read it.
     */
    private int curIdx=0;

    private TextView tv_download, tv_del, tv_share;
    /**
     * Value of the PHOTO_TYPE extra, or -1 when the extra is absent. PHOTO_COULD_TYPE selects the
     * mirror download call, and 3 delays image loading and hides both download and share.
     */
    public static final int PHOTO_RECORD_TYPE=0;
    public static final int PHOTO_COULD_TYPE=1;
    private int type=PHOTO_RECORD_TYPE;


    private View.OnClickListener mBackListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            finish();
        }
    };

    private static void grantUriPermission(Context context, Uri fileUri, Intent intent) {
        List<ResolveInfo> resolvedActivities = context.getPackageManager().
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolvedActivity : resolvedActivities) {
            context.grantUriPermission(resolvedActivity.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * app 是否安装
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstallApp(Context context,String packageName){
        PackageManager pManager=context.getPackageManager();
        // Linear scan over every installed package; a null list is treated as not installed.
        List<PackageInfo> pinfo= pManager.getInstalledPackages(0);
        if (pinfo!=null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (packageName.equals(pinfo.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_SINA = "com.sina.weibo";
    public static final String PACKAGE_QZONE = "com.qzone";
    public static final String PACKAGE_MOBILE_QQ = "com.tencent.mobileqq";

    private Platform platform_qqFriend, platform_circle, platform_wxFriend,
            platform_shortMessage, platform_qzone, platform_sina;

    @Override
    protected void onDestroy() {
        // stopSDK pairs with initSDK in initData, and unregister pairs with the register call in
        // onCreate, so the bus stops delivering events to a destroyed activity.
        ShareSDK.stopSDK(getBaseContext());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread;
     * only the listed action closes the preview, and any other action is just logged.
     */
    public void onEventMainThread(EventBusModel model) {
        String action = model.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + action);
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();
        }
    }
    /**
     * 下载网络图片并分享到 QQ
     *
     * @param url
     */
    private Bitmap shareRemoteImageToQQ(String url) {
        InputStream as;
        Bitmap bitmap=null;
        try {
            // The OkHttp call is synchronous and runs on whatever thread calls this method; the
            // response stream is decoded straight into a Bitmap.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            as = client.newCall(request).execute().body().byteStream();
            bitmap = BitmapFactory.decodeStream(as);

            // insertImage copies the bitmap into MediaStore images and returns a content Uri
            // string, which is parsed and handed to shareImageToQQ.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null));
            shareImageToQQ(uri);

        } catch (Exception e) {
            // Any exception along the way makes the method return null instead of the decoded
            // bitmap.
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    private AsyncHttpClientUtils clientUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first so onPause can cancel the requests this activity started through it.
        clientUtils = AsyncHttpClientUtils.getInstance();
        EventBus.getDefault().register(this);
        setContentView(R.layout.gf_activity_photo_preview);
        // Order matters: initView finds the views, initData needs mVpPager and the buttons to
        // exist, and initEvent attaches listeners to those same views.
        initView();
        initData();
        initEvent();
        mhandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case POPSHARE:
                        android.util.Log.i("jesse","share idx =="+curIdx);
                        // The dialog is built once; later POPSHARE messages reuse it.
                        if (customShareDialog == null) {
                            customShareDialog = new CustomShareDialog(ShowPhotoPreviewActivity.this);
                        }

                        // The listener is set again on each POPSHARE. It reads curIdx when an item
                        // is pressed, not when the dialog opens.
                        customShareDialog.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // When the stored device info reports recording, the pressed item
                                // is not Cancel, and RecordDeviceActivity is still alive,
                                // closeWifiNetworkId runs before any share starts.
                                if (SharedPrefUtils.getCurrentDeviceInfo(getActivity()) != null
                                        && SharedPrefUtils.getCurrentDeviceInfo(getActivity()).getRecord() && v.getId() != R.id.tvBottomMenuCancel) {
                                    if (!RecordDeviceActivity.isOnDestroy) {
                                        HotService.getInstance().closeWifiNetworkId();
                                    }
                                }
                                Context appContext = getApplicationContext();
                                Bitmap bitmap = null;
                                int id = v.getId();
                                // Each platform item passes the current frontpath and its ShareSDK
                                // Platform to share(); the QQ item instead goes through the system
                                // send intent in shareImageToQQ.
                                switch (id) {
                                    case R.id.weixin:
                                        android.util.Log.i("jesse", "R.id.weixin");
                                        share(getActivity(), null, null,
                                                mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(appContext, Wechat.NAME));
                                        break;
                                    case R.id.weixin_circle:
                                        android.util.Log.i("jesse", "R.id.weixin_circle");
                                        share(getActivity(), null, null,
                                                mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(appContext, WechatMoments.NAME));
                                        break;
                                    case R.id.qqzone:
                                        android.util.Log.i("jesse", "R.id.qqzone");
                                        share(getActivity(), null, null,
                                                mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(appContext, QZone.NAME));
                                        break;
                                    case R.id.weibo:
                                        android.util.Log.i("jesse", "R.id.weibo");
                                        share(getActivity(), null, null,
                                                mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(appContext, SinaWeibo.NAME));
                                        break;
                                    case R.id.qq:
                                        android.util.Log.i("jesse", "R.id.qq");
                                        //qq  share in network

                                        if (mPhotoList.get(curIdx).getFrontpath().startsWith("http")) {
                                            // For a remote photo, the URL is fetched twice: once
                                            // synchronously through shareRemoteImageToQQ and once
                                            // by XutilsTool into share.jpg. Each fetch ends in its
                                            // own shareImageToQQ call.
                                            bitmap = shareRemoteImageToQQ(mPhotoList.get(curIdx).getFrontpath());
                                            // A fixed file name under imgpic on external storage;
                                            // any earlier copy is deleted first so the download
                                            // writes a fresh file.
                                            final String saveName = Environment.getExternalStorageDirectory() + "/imgpic/" + "share" + ".jpg";
                                            File file = new File(saveName);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            XutilsTool.DownLoadFile(mPhotoList.get(curIdx).getFrontpath(), saveName, new org.xutils.common.Callback.ProgressCallback<File>() {
                                                @Override
                                                public void onSuccess(File result) {
                                                    // Runs once the file is saved: it decodes share.jpg,
                                                    // inserts it into MediaStore and shares the
                                                    // resulting Uri.
                                                    Bitmap bitmap1 = BitmapFactory.decodeFile(saveName);
                                                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap1, null, null));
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
                                            // Local path: decode the file, insert it into
                                            // MediaStore, and share only when insertImage returned
                                            // a Uri string.
                                            bitmap = BitmapFactory.decodeFile(mPhotoList.get(curIdx).getFrontpath());
                                            String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);
                                            if (inserted != null)
                                                shareImageToQQ(Uri.parse(inserted));
                                        }

                                        break;
                                    case R.id.tvBottomMenuCancel:
                                        android.util.Log.i("jesse", "R.id.tvBottomMenuCancel");
                                        customShareDialog.dismiss();
                                        break;
                                }
                            }
                        });
                        // The dialog is told the current photo's path before it is shown.
                        customShareDialog.setImagePath(mPhotoList.get(curIdx).getFrontpath());
                        customShareDialog.show();
                        break;
                }
            }
        };

    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Runs after super.setContentView so the window exists; the status bar is tinted with
        // R.color.black.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.black);
    }
    /**
     * 暂停可能进行中的网络操作
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending request held in cancelable and every request clientUtils started for
        // this activity, so their callbacks are not delivered while it is paused.
        if (cancelable != null) {
            cancelable.cancel();
        }
        clientUtils.cancelAllRequests(getActivity());
    }

    private void findViews() {
        mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
        mVpPager = (GFViewPager) findViewById(R.id.vp_pager);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_share = (TextView) findViewById(R.id.tv_share);
    }

    private void setListener() {
        mVpPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator is 1-based: position 0 in a list of 5 shows "1/5".
        mTvIndicator.setText((position+1)+"/"+mPhotoList.size());
        mPhotoInfo = mPhotoList.get(position);
        android.util.Log.i("cd","onPageScrolled  mPhotoList.get(position)"+mPhotoList.get(position).getFrontpath());
        // ViewPager calls this repeatedly during a drag, with position set to the leftmost visible
        // page; curIdx and mPhotoInfo follow that value.
        curIdx=position;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onLongPress(MotionEvent event) {
        android.util.Log.i("jesse", "longpress idx===" + curIdx);
    }

    @Override
    public void initView()
    {
        findViews();
    }



    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public void initData()
    {
        ShareSDK.initSDK(this);
        // mPhotoList must be non-null and index must be in range, because size() and get(index)
        // run before the null check further down.
        mPhotoList = (List<PhotoGraphBean>) getIntent().getSerializableExtra(PHOTO_LIST);
        type = getIntent().getIntExtra(PHOTO_TYPE, -1);
        int index = getIntent().getIntExtra("index", 0);
        android.util.Log.i("ShowPhotoPreviewact","dataPhotoGraphBeans.size()="+"type"+mPhotoList.size()+"  index="+index+"type="+type);
        mPhotoPreviewAdapter = new PhotoPreviewAdapter();
        mVpPager.setAdapter(mPhotoPreviewAdapter);
        // mPhotoInfo is set here for the starting page; later pages update it in onPageScrolled.
        mVpPager.setCurrentItem(index);
        mPhotoInfo = mPhotoList.get(index);
        //default value
        tv_del.setVisibility(View.GONE);
        if (mPhotoList != null) {
            mTvIndicator.setText((index +1)+ "/" + mPhotoList.size());
        }
        // Visibility is decided in steps, and each later step can override an earlier one. For
        // type 2, share is first shown, then the type != 3 branch shows download and hides share.
        // Type 3 hides both. The path check that follows then overrides again.
        if(type==-1){
            tv_download.setVisibility(View.GONE);
            tv_share.setVisibility(View.VISIBLE);
        }
        if(type==2){
            tv_download.setVisibility(View.GONE);
            tv_share.setVisibility(View.VISIBLE);
        }
        if(type==3){
            tv_download.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
        }else {
            tv_download.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.GONE);
        }
        String fileUrl=mPhotoInfo.getFrontpath();
        // Only the starting photo's path is checked. For a local file, download is hidden and
        // share and delete are shown. For an http(s) URL, share is pinned to the right edge with a
        // 10px right margin and delete stays hidden.
        if (!fileUrl.startsWith("http://")&&!fileUrl.startsWith("https://")){
            tv_download.setVisibility(View.GONE);
            tv_share.setVisibility(View.VISIBLE);
            tv_del.setVisibility(View.VISIBLE);
        }else{
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tv_share.getLayoutParams());
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 0, 10, 0);
            tv_share.setLayoutParams(lp);
            tv_del.setVisibility(View.GONE);
        }

        // While RecordDeviceActivity is alive (isOnDestroy false), share is hidden whatever the
        // earlier steps chose.
        if (!RecordDeviceActivity.isOnDestroy) {
            tv_share.setVisibility(View.GONE);
        }


    }

    @Override
    public void initEvent()
    {
        setListener();
        tv_download.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_share.setOnClickListener(this);

    }

    /**
     * Builds one page per entry in mPhotoList; each page is a PhotoView with a progress bar that
     * hides once Glide reports the image ready.
     */
    public class PhotoPreviewAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            // An empty pager when the list is null.
            return mPhotoList == null ? 0 : mPhotoList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position)
        {
            // Inflated with attachToRoot false, because it is added to the container explicitly
            // below.
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_photo, container, false);
            final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photo_view);
            final ProgressBar mProgressBar= (ProgressBar) itemView.findViewById(R.id.pb);
            android.util.Log.i("PhotoSwitchActivity", "picPath=" + mPhotoList.get(position).getFrontpath());
            mProgressBar.setVisibility(View.VISIBLE);
            // For type 3, loading starts 1500 ms later through HandlerUtils. If that load fails,
            // the same request is made once more, and either success hides the progress bar.
            if (type==3) {
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        // the preview may have been closed within the delay
                        if (!isAlive()) {
                            return;
                        }
                        // DiskCacheStrategy.NONE writes nothing to Glide's disk cache, so each
                        // time a page is created the image is loaded from its source again.
                        Glide.with(getActivity()).load(mPhotoList.get(position).getFrontpath()).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception arg0, String arg1, Target<GlideDrawable> arg2, boolean arg3) {
                                // 加载图片失败
                                Glide.with(getActivity()).load(mPhotoList.get(position).getFrontpath()).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GlideDrawable arg0, String arg1,
                                                                   Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
                                        // 加载图片ok
                                        mProgressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onException(Exception arg0, String arg1, Target<GlideDrawable> arg2, boolean arg3) {
                                        // 加载图片失败
                                        return false;
                                    }
                                }).into(photoView);
                                // Returning false lets Glide continue its normal failure handling
                                // on the target after the retry has been started.
                                return false;
                            }


                            @Override
                            public boolean onResourceReady(GlideDrawable arg0, String arg1,
                                                           Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
                                // 加载图片ok
                                mProgressBar.setVisibility(View.GONE);
                                return false;

                            }
                        }).into(photoView);
                    }
                }, 1500);
            }
            else
                {
                // Every type other than 3 loads immediately, with no retry; a failure leaves the
                // progress bar visible.
                Glide.with(getActivity()).load(mPhotoList.get(position).getFrontpath()).placeholder(R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(photoView);
            }

            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens the share dialog only when
                    // RecordDeviceActivity.isOnDestroy is true, the same condition under which
                    // initData leaves the share button visible.
                    if (RecordDeviceActivity.isOnDestroy) {
                        Message m = new Message();
                        m.what = POPSHARE;
                        mhandler.sendMessage(m);
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The object is the page view itself, because instantiateItem returns itemView;
            // isViewFromObject relies on that identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so after confirmTodel
            // removes an entry the remaining photos shift into the right positions.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_del:
                confirmTodel();
                break;
            case R.id.tv_download:
               // The URL comes from mPhotoInfo, the photo last set in initData or onPageScrolled.
               final  String fileUrl=mPhotoInfo.getFrontpath();
                HotService hotService = HotService.getInstance();
                android.util.Log.i("cd", "fileUrl==" + fileUrl+"HotServiceservice="+hotService);
                // When no HotService instance exists, nothing happens and no toast is shown.
                if (hotService != null) {
                    // PHOTO_COULD_TYPE uses the mirror download, and every other type uses the
                    // record download; both report the result as a short toast.
                    if (type==PHOTO_COULD_TYPE){
                        HotService.downLoadMirrorPhotofile1(fileUrl, new MirrorCallback.CommonCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                showShortToast(R.string.take_photo_receive_success);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                showShortToast(R.string.take_photo_receive_fail);
                            }
                        });
                    }else {
                        HotService.downLoadRecordPhotofile(fileUrl, new MirrorCallback.CommonCallback<Object>() {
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

                }
                break;
            case R.id.tv_share:
                // Sends the same message as a page long press, so both paths open the same dialog.
                Message message = new Message();
                message.what = POPSHARE;
                mhandler.sendMessage(message);
                break;

        }
    }




    /**
     * 分享到 qq
     * @param uri
     */
    public void shareImageToQQ(Uri uri) {
        // Does nothing unless the PACKAGE_MOBILE_QQ package is installed. If it is, a send intent
        // aimed at that package's component is wrapped in a chooser; any exception from starting
        // it is ignored.
        boolean isInstall = isInstallApp(getActivity(), PACKAGE_MOBILE_QQ);
        if (isInstall) {

            try {
                ComponentName comp = new ComponentName(PACKAGE_MOBILE_QQ,
                        "com.tencent.mobileqq.activity.JumpActivity");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("image/*");
                intent.setComponent(comp);
                getActivity().startActivity(Intent.createChooser(intent, "Share"));
            } catch (Exception e) {
            }

        }
    }

    /**
     * 分享到微信
     * @param context
     * @param text 分享的文字
     * @param uri 分享的单张图片
     */
    public void shareWechatMoment(Context context, String text, Uri uri) {
        boolean isInstall = isInstallApp(context, PACKAGE_WECHAT);
        if (isInstall) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(PACKAGE_WECHAT,
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra("Kdescription", TextUtils.isEmpty(text) ? "" : text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission(context, uri, intent);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }


    // 分享到微信好友
    private void shareWeChat(Uri uri) {
        boolean isInstall = isInstallApp(getActivity(), PACKAGE_WECHAT);
        if (isInstall) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(PACKAGE_WECHAT,
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            startActivity(Intent.createChooser(intent, "分享图片"));
        } else {
            Toast.makeText(getActivity(), "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }


    // 通过 OnekeyShare 分享图片到指定平台
    private void share(final Context context, String content, String localPath, String imagePathOrUrl, Platform platform) {

        // The share panel is limited to the given platform. The image is passed as a URL when the
        // path starts with "http", otherwise as a local file path.
        OnekeyShare oks = new OnekeyShare();
        //设置分享内容的平台
        oks.setPlatform(platform.getName());

        oks.disableSSOWhenAuthorize();
        if(imagePathOrUrl.startsWith("http")){
            oks.setImageUrl(imagePathOrUrl);
        }else {
            oks.setImagePath(imagePathOrUrl);
        }

        // Only the QZone platform gets a title, title link, site name and text; other platforms
        // share the image alone.
        if (platform.getName().equals(QZone.NAME)){
            oks.setTitle(getResources().getString(R.string.app_name));
            oks.setTitleUrl("http://www.dvr.example");
            oks.setSiteUrl("http://www.dvr.example");
            oks.setSite("示例站点");
            oks.setText("示例站点");
        }

        oks.show(context);
        // The share dialog is closed once the share panel is shown; it is null when share is
        // reached without a POPSHARE.
        if(customShareDialog!=null){
            customShareDialog.dismiss();
        }
    }

    private void confirmTodel() {

        // Confirmation dialog that cannot be dismissed by touching outside it; only the sure
        // button acts, and cancel just closes it.
        CustomDialog.createDialog(getActivity())
                .setDialogType(0)
                .setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.are_you_del_pic))
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.util.Log.i("jesse", "remove " + curIdx);
                        // On confirm, the focused page view is removed, the file at frontpath is
                        // deleted from disk, and the entry is dropped from mPhotoList. For
                        // example, deleting index 1 of 3 leaves 2 entries.
                        mVpPager.removeView(mVpPager.getFocusedChild());
                        File file = new File(mPhotoList.get(curIdx).getFrontpath());
                        file.delete();
                        mPhotoList.remove(curIdx);
                        // An empty list finishes the activity; notifyDataSetChanged still runs on
                        // the adapter afterwards.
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
}
