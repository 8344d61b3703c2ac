/*
 * Shows a swipeable full-screen gallery of the PhotoGraphBean list passed in the launching intent
 * and lets the user share, delete or download the photo on screen. onCreate finds the views, reads
 * the list and start index from the intent and attaches PhotoPreviewAdapter to the pager. It also
 * builds a Handler whose POPSHARE message opens a CustomShareDialog. Page scrolling keeps curIdx
 * and mPhotoInfo on the visible photo, and the share, delete and download actions read from them.
 * Sharing uses the ShareSDK OnekeyShare screen for most targets, or a direct ACTION_SEND intent
 * aimed at a fixed app component.
 */
package com.torlevik.dvr.hot.act.lelian;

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
import com.bumptech.glide.request.target.Target;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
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
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.util.XutilsTool;

public class LelianShowPhotoPreviewActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
	/**
	 * Photos shown by the pager, taken from the PHOTO_LIST extra. The adapter, deletion and share
	 * paths all index into it, so any removal must be followed by notifyDataSetChanged.
	 */
	private List<PhotoGraphBean> mPhotoList;
	/**
	 * Photo on the current page. The download action reads its path, so it has to move together
	 * with curIdx in onPageScrolled.
	 */
	private PhotoGraphBean mPhotoInfo;
	private TextView mTvIndicator;
	private GFViewPager mVpPager;
	private PhotoPreviewAdapter mPhotoPreviewAdapter;
	private CustomShareDialog customShareDialog;
	private AsyncHttpClientUtils clientUtils;
	/**
	 * Intent extra keys for the serialized photo list and the source type.
	 */
	public static final String PHOTO_LIST = "photo_list";
	public static final String PHOTO_TYPE = "photo_type";
	/**
	 * Values for PHOTO_TYPE. PHOTO_COULD_TYPE sends downloads to downLoadMirrorPhotofile1 and any
	 * other value to downLoadRecordPhotofile; the adapter separately treats type 3 as a delayed
	 * load.
	 */
	public static final int PHOTO_RECORD_TYPE=0;//记录仪类型
	public static final int PHOTO_COULD_TYPE=1;
	public static final String ARGUMENT_DIRNAME = "ARGUMENT_DIRNAME";
	public static final String ARGUMENT_FILENAME = "ARGUMENT_FILENAME";

	/**
	 * Index into mPhotoList of the visible page. It is set in onPageScrolled and read by sharing
	 * and deletion.
	 */
	private int curIdx = 0;
	/**
	 * Copied from the PHOTO_TYPE extra in initData, and -1 when the extra is absent.
	 */
	private int type=0;
	private TextView tv_share;
	private TextView tv_del;
	private TextView tv_download;

    private Handler mhandler;
    /**
     * Package names checked with isInstallApp before an intent is sent to that app.
     */
    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_QZONE = "com.qzone";
	public static final String PACKAGE_MOBILE_QQ = "com.tencent.mobileqq";
	public static final String PACKAGE_SINA="com.sina.weibo";

	private Platform platform_wxFriend;
	private Platform platform_qqFriend;
	private Platform platform_shortMessage;
	private Platform platform_qzone;
	private Platform platform_circle;
	private Platform platform_sina;

	/**
	 * Message code that mhandler turns into showing the share dialog.
	 */
	private final static int POPSHARE = 0;
	private static String fileDir;
	private static String fileName;

	/**
	 * Grants read and write access on uri to each package with an activity that resolves i under
	 * MATCH_DEFAULT_ONLY, so the receiving app can open a content URI. If nothing resolves, no
	 * grant is made.
	 */
	private static void grantUriPermission(Context context,Uri uri, Intent i) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(i,PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : resolveInfos) {
			String packageName = resolveInfo.activityInfo.packageName;
			context.grantUriPermission(packageName,uri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
	}

	// 判断是否安装指定应用
	public static boolean isInstallApp(Context context, String packageName) {
		// Walks the full installed-package list looking for an exact name match. Returns false
		// when the list is null or holds no match.
		boolean hasApp = false;
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		if (paklist != null) {
			for (int i = 0; i < paklist.size(); i++) {
				PackageInfo pak = paklist.get(i);
				if (packageName.equals(pak.packageName)) {
					hasApp = true;
					break;
				}
			}
		}

		return hasApp;
	}

	@Override
	protected void onDestroy() {
		// Pairs with ShareSDK.initSDK in initData and with the EventBus register in onCreate, both
		// released before the base teardown.
		ShareSDK.stopSDK(getBaseContext());
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
    /**
     * EventBus delivers here on the main thread. The finish action closes this preview together
     * with the other screens that react to it.
     */
    public void onEventMainThread(EventBusModel model) {
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(model.getEventBusAction())) {
            finish();
        }
    }

    /**
     * Fetches path with a blocking OkHttp call, decodes the body into a Bitmap, inserts it into
     * the MediaStore images table and passes the resulting URI to shareImageToQQ. Returns the
     * bitmap, or prints the exception and returns null when any step throws.
     */
    private Bitmap shareRemoteImageToQQ(String path){
        try {
			OkHttpClient client = new OkHttpClient();
			Request.Builder requestBuilder = new Request.Builder().url(path);
			Request request = requestBuilder.build();
			Bitmap bitmap =null;
			bitmap = BitmapFactory.decodeStream(client.newCall(request).execute().body().byteStream());
			Uri imageUri=Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null));
			shareImageToQQ(imageUri);
			return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clientUtils=AsyncHttpClientUtils.getInstance();
        EventBus.getDefault().register(this);
		setContentView(R.layout.gf_activity_photo_preview);
		// initView must run first, because initData sets the adapter on the pager that findViews
		// looks up. initEvent then attaches listeners to those same views.
		initView();
		initData();
		initEvent();
        // Built on the main thread, so POPSHARE messages from the share button and from
        // long-presses open the dialog on the UI thread.
        mhandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case POPSHARE: {
                        // The dialog is created once and reused. Each POPSHARE replaces its
                        // listener and image path with those of the current photo.
                        if (customShareDialog == null) {
                            customShareDialog = new CustomShareDialog(LelianShowPhotoPreviewActivity.this);
                        }
                        customShareDialog.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the stored device info reports recording and
                                // RecordDeviceActivity has not been destroyed, any choice other
                                // than cancel first calls HotService.closeWifiNetworkId().
                                if(SharedPrefUtils.getCurrentDeviceInfo(getActivity()) !=null&&SharedPrefUtils.getCurrentDeviceInfo(getActivity()).getRecord()){
                                    if (v.getId() != R.id.tvBottomMenuCancel&&!RecordDeviceActivity.isOnDestroy) {
                                        HotService.getInstance().closeWifiNetworkId();
                                    }
                                }

                                // Application context used only for the ShareSDK platform lookups
                                // below.
                                final Context mContext = getApplicationContext();
                                switch (v.getId()) {
                                    case R.id.qq:
                                        // 分享URI格式内容
                                    {
                                        // Remote paths go through shareRemoteImageToQQ and are
                                        // also downloaded by XutilsTool to share.jpg under
                                        // external storage, and the success callback shares that
                                        // file. Local paths are decoded straight from the file.
                                        if(mPhotoList.get(curIdx).getFrontpath().startsWith("http")) {
                                            shareRemoteImageToQQ(mPhotoList.get(curIdx).getFrontpath());
                                            // 定义临时文件
                                            final String savename = Environment.getExternalStorageDirectory() + "/" + "imgpic" + "/share.jpg";
                                            File file = new File(savename);
                                            // Any earlier share.jpg is removed before the download
                                            // writes to the same name.
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            XutilsTool.DownLoadFile(mPhotoList.get(curIdx).getFrontpath(), savename, new org.xutils.common.Callback.ProgressCallback<File>() {
                                                @Override
                                                public void onSuccess(File result) {
                                                    Bitmap bm = BitmapFactory.decodeFile(savename);
                                                    Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bm, null, null));
                                                    shareImageToQQ(imageUri);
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
                                        }else {
                                            Bitmap bm = BitmapFactory.decodeFile(mPhotoList.get(curIdx).getFrontpath());
                                            // insertImage returns null when it cannot store the
                                            // bitmap, and in that case no share is attempted.
                                            String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bm, null, null);
                                            if (inserted != null)
                                                shareImageToQQ(Uri.parse(inserted));
                                        }
                                    }
                                    break;
                                    case R.id.qqzone:
                                        // The other targets go through share() with the ShareSDK
                                        // platform looked up by name. share() dismisses this
                                        // dialog after opening the share screen.
                                        share(getActivity(), null, null,mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(mContext, QZone.NAME));
                                        break;
                                    case R.id.weibo:
                                        share(getActivity(), null, null,mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(mContext, SinaWeibo.NAME));

                                        break;
                                    case R.id.weixin:
                                        share(getActivity(), null, null,mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(mContext, Wechat.NAME));
                                        break;
                                    case R.id.weixin_circle:
                                        share(getActivity(), null, null,mPhotoList.get(curIdx).getFrontpath(), ShareSDK.getPlatform(mContext, WechatMoments.NAME));
                                        break;
                                    case R.id.tvBottomMenuCancel:
                                        // 关闭分享窗口
                                        customShareDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // Path and listener are set before show(), so the dialog reflects the
                        // photo at curIdx when the message is handled.
                        customShareDialog.setImagePath(mPhotoList.get(curIdx).getFrontpath());
                        customShareDialog.show();
                    }
                    break;
                    default:
                        break;
                }
            }
        };

	}

	@Override
	public void setContentView(int layoutResID) {
		// Each call also tints the status bar black through SystemBarTintManager.
		super.setContentView(layoutResID);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.black);
	}
	
	@Override
	public void onPause() {
		super.onPause();
        // Cancels the pending request held in cancelable, if any, and all AsyncHttpClientUtils
        // requests for this activity, so their callbacks do not arrive while the screen is in the
        // background.
        if(cancelable!=null){
            cancelable.cancel();
        }
        clientUtils.cancelAllRequests(getActivity());
	}

	private void findViews() {
		mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
		// The indicator starts hidden, but onPageScrolled still keeps its text current.
		mTvIndicator.setVisibility(View.GONE);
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
		// Called repeatedly during a swipe with the leftmost visible page. For position 2 in a
		// list of 10, the text becomes 3/10, and curIdx and mPhotoInfo move to index 2.
		mTvIndicator.setText((position + 1) + "/" + mPhotoList.size());
		mPhotoInfo = mPhotoList.get(position);
		curIdx = position;
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void initView() {
		findViews();
	}

	@Override
	public void initData() {
		// Reads the list, PHOTO_TYPE (default -1) and the "index" extra (default 0) from the
		// intent. The list must be non-null and contain that index, or get(index) throws. All
		// action buttons are then hidden, so the share dialog can only be reached by a long-press.
		ShareSDK.initSDK(this);
		mPhotoList = (List<PhotoGraphBean>) getIntent().getSerializableExtra(PHOTO_LIST);
		type=getIntent().getIntExtra(PHOTO_TYPE, -1);
		int index = getIntent().getIntExtra("index", 0);
		mPhotoPreviewAdapter = new PhotoPreviewAdapter();
		mVpPager.setAdapter(mPhotoPreviewAdapter);
		mVpPager.setCurrentItem(index);
		mPhotoInfo = mPhotoList.get(index);
		tv_del.setVisibility(View.GONE);
		tv_share.setVisibility(View.GONE);
		tv_download.setVisibility(View.GONE);
		tv_del.setVisibility(View.GONE);
	}

	@Override
	public void initEvent() {
		setListener();
		tv_download.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_download://从相机下载到本地
			// Download uses mPhotoInfo rather than curIdx, and is skipped when HotService has no
			// instance.
			String path=mPhotoInfo.getFrontpath();
			if (HotService.getInstance()==null)return;
			// Cloud-type photos and all other types use different HotService downloads. Both
			// report success or failure with a short toast.
			if (type==PHOTO_COULD_TYPE){
				HotService.downLoadMirrorPhotofile1(path,new MirrorCallback.CommonCallback<Object>(){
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
				HotService.downLoadRecordPhotofile(path, new MirrorCallback.CommonCallback<Object>() {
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
		case R.id.tv_del://删除图片
			confirmTodel();
			break;
		case R.id.tv_share://分享图片
			// Sharing goes through mhandler rather than opening directly, the same path a
			// long-press takes.
			Message msg = new Message();
			msg.what = POPSHARE;
			mhandler.sendMessage(msg);
			
			break;

		default:
			break;
		}
	}

    public void shareImageToQQ(Uri uri) {

		if (isInstallApp(getActivity(), PACKAGE_MOBILE_QQ)) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("image/*");
				ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
				intent.setComponent(comp);
				getActivity().startActivity(Intent.createChooser(intent, "Share"));
			} catch (Exception e) {

			}
		}
	}
	/**
	 * 分享照片到微信朋友圈
	 */
	public void shareWechatMoment(Context context, String title, Uri imgUri) {

		// Targets the timeline share activity of PACKAGE_WECHAT, with title in the Kdescription
		// extra (an empty string when title is null or empty). On API 24 and up it adds the
		// read-grant flag and grants URI access to each resolving package so the receiver can open
		// a content URI. Without the app installed, a long toast is shown instead.
		if(isInstallApp(context, PACKAGE_WECHAT)){
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(PACKAGE_WECHAT,
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM,imgUri);
            intent.putExtra("Kdescription", TextUtils.isEmpty(title) ? "" : title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                intent.addFlags
                        (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission(context,imgUri,intent);
            }
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
	}


	//分享到微信
	private void shareWeChat(Uri imgUri) {
		// Sends the image as image/jpeg to the direct share activity of PACKAGE_WECHAT through a
		// chooser, with no explicit URI grant, or shows a toast when the app is missing.
		if (isInstallApp(getActivity(), PACKAGE_WECHAT)) {
			Intent shareIntent = new Intent();
			ComponentName comp = new ComponentName(PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareImgUI");
			shareIntent.setComponent(comp);
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
			shareIntent.setType("image/jpeg");
			startActivity(Intent.createChooser(shareIntent, "分享图片"));
		} else {
			Toast.makeText(getActivity(), "您需要安装微信客户端", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * 分享图片
     * */
    private void share(Context context, String title, String content,
                       String imgUri, Platform plat) {
        // Builds an OnekeyShare bound to plat. Paths starting with "http" (which includes https)
        // are passed as an image URL and all others as a local file path. Only QZone also gets a
        // title, site and text. A null imgUri throws at startsWith.
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(plat.getName());
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (imgUri.startsWith("http")) {
            // imageurl是图片的网络路径
            oks.setImageUrl(imgUri);
        } else {
            oks.setImagePath(imgUri);
        }
        if (plat.getName().equals(QZone.NAME)) {
            oks.setTitle(getResources().getString(R.string.app_name));
            oks.setTitleUrl("http://www.vendor.example");
            oks.setSiteUrl("http://www.vendor.example");
            oks.setSite("示例站点");
            oks.setText("示例站点");

        }

        oks.show(context);
        if (customShareDialog != null) {
            customShareDialog.dismiss();
        }
	}

	/**
	 * 确认删除
	 */
	private void confirmTodel() {
		// Asks for confirmation in a dialog that a touch outside will not dismiss. On confirm, it
		// removes the focused pager child, deletes the file at the current path, drops the entry
		// and refreshes the adapter. For example, with 3 photos and curIdx 2, the third is removed
		// and the pager rebuilds from the two that remain.
		CustomDialog.createDialog(getActivity())
				.setDialogType(0)
				.setCanceledOnTouch(false)
				.setItem1Text(getString(R.string.are_you_del_pic))
				.setOnSureListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						mVpPager.removeView(mVpPager.getFocusedChild());
						new File(mPhotoList.get(curIdx).getFrontpath()).delete();
						mPhotoList.remove(curIdx);
						// Emptying the list finishes the activity. notifyDataSetChanged still runs
						// afterwards, and getCount is then 0.
						if(mPhotoList.size()<=0){
							finish();
						}
						mPhotoPreviewAdapter.notifyDataSetChanged();
					}
				})
				.setOnCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				})
				.show();
	}


	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	/**
	 * Finishes the activity when attached as a click listener.
	 */
	private View.OnClickListener mBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};


	/**
	 * Each page is inflated from view_photo and loaded by Glide from getFrontpath with disk
	 * caching off. The progress bar hides once the image is ready.
	 */
	public class PhotoPreviewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero pages, so the pager stays empty instead of throwing.
			return mPhotoList == null ? 0 : mPhotoList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_photo, container, false);
			final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photo_view);
			final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
			progressBar.setVisibility(View.VISIBLE);
			// Type 3 waits 1.5 seconds before loading and retries once with the same request if
			// the first load fails.
			if (type==3){
				//延迟1.5秒加载图片
				HandlerUtils. DelayedShow(new Runnable(){
					@Override
					public void run() {
						// the preview may have been closed within the delay
						if (!isAlive()) {
							return;
						}

						Glide.with(getActivity()).load(mPhotoList.get(position).getFrontpath()).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
							@Override
							public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
								// 加载失败时重新加载一次

								Glide.with(getActivity()).load(mPhotoList.get(position).getFrontpath()).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
									@Override
									public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
										// Returning false leaves the failure to Glide's normal
										// handling of the target.
										return false;
									}

									@Override
									public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
										progressBar.setVisibility(View.GONE);
										return false;
									}
								}).into(photoView);
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								progressBar.setVisibility(View.GONE);
								return false;
							}
						}).into(photoView);
					}
				},1500);
			}else {
				Glide.with(getActivity()).load(mPhotoList.get(position).getFrontpath()).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						progressBar.setVisibility(View.GONE);
						return false;
					}
				}).into(photoView);
			}
			// The page must be added to the container here, because the returned view is also the
			// key checked in isViewFromObject.
			container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
                    // A long-press opens the share dialog only while
                    // RecordDeviceActivity.isOnDestroy is true. Returning false leaves the event
                    // unconsumed.
                    if(RecordDeviceActivity.isOnDestroy) {
                        Message msg = new Message();
                        msg.what = POPSHARE;
                        mhandler.sendMessage(msg);
                    }
					return false;
				}
			});
			return itemView;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and rebuild every page on
			// notifyDataSetChanged, so pages after a deletion are bound to their new indices.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added and returned as the key.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

	}

}
