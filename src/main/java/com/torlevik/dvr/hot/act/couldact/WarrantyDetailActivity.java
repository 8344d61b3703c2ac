/*
 * Shows the warranty card for one device barcode. initData sends an HTTP GET for the barcode, the
 * JSON reply travels as a string through mHandler to the main thread, and parseWarrantyDetail
 * turns it into a warrantyDetail that updateUI writes into the text views, the status image, the
 * clause text and the maintenance list. The barcode reaches the activity through a static field
 * that createIntent sets, so createIntent must run before the activity starts. The share button
 * renders the whole scroll view to a bitmap, saves it to the media store and passes it to
 * ShareSDK's one-key share for the chosen platform. Requests are cancelled in onPause, and the
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.appadapter.MaintainRecorderListAdapter;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomShareDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class WarrantyDetailActivity extends BaseActivity  implements View.OnClickListener{

	/**
	 * Message code for mHandler; the message bundle carries the raw response JSON under the
	 * "detail" key.
	 */
	private static final int UPDATEUI = 0;
	private static final String TAG = WarrantyDetailActivity.class.getSimpleName();
	/**
	 * Static rather than an intent extra, so all instances share it: createIntent writes it and
	 * initData reads it, and a later createIntent call overwrites the value for any instance that
	 * has not yet reached initData.
	 */
	private static String Devicebarcode;
	private TextView tv_barcode,tv_model,tv_installdate,tv_warrantydate,tv_cardno,tv_StoreInfo,tv_CarInfo,tv_OwnerInfo,tv_warranty_clause,
	tv_share;
	private AsyncHttpClientUtils clientUtils;
	private Handler mHandler;
	/**
	 * Set only in updateUI after a parse that succeeded; until then it stays null and
	 * gotoStoreMapLocation returns at once.
	 */
	private warrantyDetail mWarrantyDetail;
	private MaintainRecorderListAdapter adapter;
	TextView tv_StoreAddress = null;
	LinearLayout ll_location;
	private ListView lv_maintain;
	ImageView iv_warranty;
	ScrollView sv_warranty;
	/**
	 * The barcode is stored in the static field instead of in the returned intent, so callers must
	 * start this intent before calling createIntent again.
	 */
	public static Intent createIntent(Context context, String barcode) {
		Devicebarcode = barcode;
		return new Intent(context, WarrantyDetailActivity.class);
	}

	private CustomShareDialog customShareDialog;

	/**
	 * Returns early when no detail has loaded yet, or when either coordinate string is null or
	 * empty.
	 */
	void gotoStoreMapLocation(){
		if(mWarrantyDetail == null){
			return;
		}

		if(mWarrantyDetail.getLatitude() != null && mWarrantyDetail.getLatitude().length()>0){

		}else{
			return;
		}

		if(mWarrantyDetail.getLongitude() != null && mWarrantyDetail.getLongitude().length()>0){

		}else{
			return;
		}


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_warranty_detail);
		// Shared client; onPause cancels its requests using this activity as the key.
		clientUtils = AsyncHttpClientUtils.getInstance();
		EventBus.getDefault().register(this);
		// Created on the main thread, so handleMessage, and with it the JSON parse and every view
		// update, runs on the UI thread even though the HTTP callback may post from elsewhere.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case UPDATEUI:
						String detail = msg.getData().getString("detail");
						// A null result, from a bad or incomplete response, makes updateUI show
						// the red no-warranty text instead.
						warrantyDetail wd = parseWarrantyDetail(detail);
						Log.e("jesse", "222 detail=" +wd);
						updateUI(wd);
						break;
					default:
						break;
				}
			};
		};
		// Order matters: the views and the adapter must exist before initData starts the request
		// whose reply updateUI writes into them.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A reply cut off here never reaches updateUI, and onResume does not fetch again, so the
		// card keeps whatever it showed before.
		clientUtils.cancelAllRequests(this);
	}

	@Override
	public void initView() {
		sv_warranty = (ScrollView)findViewById(R.id.sv_warranty);
		tv_StoreAddress = (TextView)findViewById(R.id.tv_StoreAddress);
		tv_warranty_clause = (TextView)findViewById(R.id.tv_warranty_clause);
		tv_barcode = (TextView)findViewById(R.id.tv_device_barcide);
		tv_model = (TextView)findViewById(R.id.tv_device_model);
		tv_installdate = (TextView)findViewById(R.id.tv_install_date);
		tv_warrantydate = (TextView)findViewById(R.id.tv_warranty_date_1);
		tv_cardno = (TextView)findViewById(R.id.tv_warranty_card_No);
		tv_StoreInfo= (TextView)findViewById(R.id.tv_StoreInfo);
		tv_CarInfo= (TextView)findViewById(R.id.tv_CarInfo);
		tv_OwnerInfo= (TextView)findViewById(R.id.tv_OwnerInfo);
		iv_warranty= (ImageView)findViewById(R.id.iv_warranty);
		lv_maintain = (ListView)findViewById(R.id.lv_maintain);

		ll_location= (LinearLayout)findViewById(R.id.ll_location);
		tv_share= (TextView)findViewById(R.id.tv_share);
		lv_maintain.setAdapter(adapter);
		lv_maintain.setDivider(null);
		// The adapter starts with no data; updateUI later supplies the parsed record strings
		// through setDatas.
		adapter = new MaintainRecorderListAdapter(getActivity(),null);
		lv_maintain.setAdapter(adapter);
		lv_maintain.setDivider(null);

		// Starts at the top so the view is not left partly scrolled on entry.
		sv_warranty.smoothScrollTo(0, 0);
		// Default clause HTML with a fixed two-year term; updateUI replaces it with the same text
		// built around clauseYear whenever the server sends a non-empty value.
		tv_warranty_clause.setText(Html.fromHtml("<html>\n" +
				"\n" +
				"<body>\n" +
				"<font size=\"3\" color=\"#646464\">\n" +
				"<h6>适用范围：中华人民共和国国内有效（全国联保）</h6></font>\n" +
				"<font size=\"3\" color=\"#9e9e9e\">\n" +
				"<p>● 用户在正常使用情况下发生故障时，可依据本卡有关内容享受二年质保服务。</p>\n" +
				"<p>● 请阁下在保修时与购货凭证一并出示方为有效。</p>\n" +
				"<p>● 本质保卡必须与机器的电子二维码信息保持一致，否则本质保卡无效。</p>\n" +
				"\n" +
				"<font size=\"3\" color=\"#646464\"><h6>保修条款：</h6></font>\n" +
				"\n" +
				"<font size=\"3\" color=\"#9e9e9e\">\n" +
				"<p>1. 自用户购机之日起二年内，按照使用说明书及告之的注意事项正确使用情\n" +
				"况下发生故障时，可得到免费质保服务。在保修品内更换下的损坏零件归属\n" +
				"本公司特约维修服务中心。维修品的运费、安装及拆取等与实际维修无关的\n" +
				"费用不在本质保卡适用范围内。</p>\n" +
				"\n" +
				"<p>2. 以下情况，即使在保修期内亦需要收费维修。<br />\n" +
				"     &#160;    &#160;     1)无法出示本保修卡及购买凭证。<br />\n" +
				"     &#160;    &#160;     2)经非本公司授权的机构及人员进行维修、调整、改造等原因而产生的故障及损伤。<br />\n" +
				"     &#160;    &#160;     3)因本产品以外的机器或原因造成本机故障。<br />\n" +
				"     &#160;    &#160;     4)产品由于不可抗力造成损坏(如火灾、地震、风灾、水灾、雷击、战争及其它自然灾害)，或因异常电压等意外事故及原因造成的故障及损伤。<br />\n" +
				"     &#160;    &#160;     5)产品本身的型号、序号及相关之销售发票、保修卡等被涂改、伪造、内容不符。<br />\n" +
				"     &#160;    &#160;     6)产品在安装、使用、维护保管不当等造成损坏。<br />\n" +
				"     &#160;    &#160;     7)维修品因运送时产生的故障和损伤。<br />\n" +
				"     &#160;    &#160;     8)任何机体外观之装饰及附件，如外壳、控制板按键、面板、机壳附件、连接电缆、扬声器、TF卡等的更换。<br />\n" +
				"<p>\n" +
				"<p>3. 本保修卡只为符合本卡期限、条件的用户提供免费质保服务，因而不限制用户的法律权利，有关维修事宜如有不明之处，请向本公司指定的维修服务点咨询。<p>\n" +
				"\n" +
				"</font>\n" +
				"</body>\n" +
				"</html>\n" +
				""));
		// Each tap renders and saves a new image; an empty path means the media store insert
		// failed, and the tap then does nothing.
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
			String imagepath = createShareFile();
			if(imagepath.isEmpty()){
				return;
			}

			// The dialog is built once and reused, but its listener is replaced on every tap so
			// that it captures the newly saved image path.
			if(customShareDialog == null){
				customShareDialog = new CustomShareDialog(getActivity());
			}

			customShareDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View customView) {					
					// When the current device info reports a recording and RecordDeviceActivity is
					// still alive, any choice except cancel calls closeWifiNetworkId before
					// sharing.
					if(SharedPrefUtils.getCurrentDeviceInfo(getActivity()) != null
	           				&& SharedPrefUtils.getCurrentDeviceInfo(getActivity()).getRecord()
	           				&& (customView.getId() != R.id.tvBottomMenuCancel)
	           				&& !RecordDeviceActivity.isOnDestroy){
	            		HotService.getInstance().closeWifiNetworkId();
					}

					// The application context goes to ShareSDK.getPlatform, so the Platform object
					// is not tied to this activity.
					Context appCtx = getApplicationContext();
                    switch (customView.getId()) {
						//微信
						case R.id.weixin: {
							android.util.Log.i("jesse", "R.id.weixin");
							share(getActivity(),null,null,imagepath,ShareSDK.getPlatform(appCtx, Wechat.NAME));
						}
						break;
					//朋友圈
					case R.id.weixin_circle: {
						android.util.Log.i("jesse", "R.id.weixin_circle");
						share(getActivity(),null,null,imagepath,ShareSDK.getPlatform(appCtx, WechatMoments.NAME));
					}
					break;
					//腾讯qq
					case R.id.qq: {
						android.util.Log.i("jesse", "R.id.qq");
						share(getActivity(),null,null,imagepath,ShareSDK.getPlatform(appCtx, QQ.NAME));
					}
					break;
					//取消
					case R.id.tvBottomMenuCancel: {
						android.util.Log.i("jesse", "R.id.tvBottomMenuCancel");
						customShareDialog.dismiss();
					}
					break;
					default:
						break;
					}
				}
			});

			customShareDialog.setImagePath(imagepath);
			customShareDialog.show();
			}
		});
	}


	/**
	 * title and intro are not used; only the platform name and the image reach OnekeyShare, with
	 * SSO turned off for authorization. The custom dialog is dismissed after the share UI is
	 * shown, so both are never on screen together.
	 */
	private void share(Context context, String title,String intro,String imagePath, Platform platform) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(platform.getName());
		oks.disableSSOWhenAuthorize();
		// Remote images are passed as URL, local ones as path
		if(imagePath.startsWith("http")){
			oks.setImageUrl(imagePath);
		}else{
			oks.setImagePath(imagePath);
		}

		// Only the QZone platform gets title, site and text fields; every other platform shares
		// the image alone.
		if(platform.getName().equals(QZone.NAME)){
			oks.setTitle("车智享");
			oks.setTitleUrl("http://www.vendor.example");
			oks.setSiteUrl("http://www.vendor.example");
			oks.setSite("智者行天下");
			oks.setText("智者行天下");

		}
		oks.show(context);

		if (customShareDialog!= null) {
			customShareDialog.dismiss();
		}
	}

	/**
	 * Sends the image URI as an ACTION_SEND stream of type image/jpeg to one explicitly named
	 * component, wrapped in a system chooser.
	 */
	private void shareWeChat(Uri uri) {
		//微信包名com.tencent.mm 启动页面：com.tencent.mm.ui.tools.ShareImgUI
		Intent sharingIntent = new Intent();
		ComponentName comp =  new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		sharingIntent.setComponent(comp);
		sharingIntent.setAction(android.content.Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sharingIntent.setType("image/jpeg");
		this.startActivity(Intent.createChooser(sharingIntent,"分享图片"));
	}

	public String createShareFile() {
		Bitmap bm = getScrollViewBitmap(sv_warranty);
		String url = MediaStore.Images.Media.insertImage(HotApplication.getContext().getContentResolver(), bm, null, null);
		// The bitmap is recycled right after insertImage has written it, so it must not be used
		// after this point.
		if (!bm.isRecycled()) {
			bm.recycle();
		}
		if(TextUtils.isEmpty(url)){
			return "";
		}

		String path = getRealPathFromURI(HotApplication.getContext(),Uri.parse(url));
		return TextUtils.isEmpty(path) ? url : path;
	}

	/**
	 * Looks up the MediaStore DATA column for the URI and returns "" when the query gives no
	 * cursor. The finally block closes the cursor on every path, including a thrown
	 * getColumnIndexOrThrow.
	 */
	private String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			if(cursor == null){
				return "";
			}
			int column_index
					= cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The width is the screen width, not the view's width. The height is the sum of the children's
	 * laid-out heights, so the bitmap covers the full scrolled content and not only the visible
	 * part. ARGB_4444 uses 2 bytes per pixel: a 1080 by 3000 capture takes 1080 × 3000 × 2 =
	 * 6,480,000 bytes. The view must already be laid out, because a total height of 0 makes
	 * createBitmap throw.
	 */
	public static Bitmap getScrollViewBitmap(ScrollView v) {
		int h = 0;
		int w = getScreenWidth(v.getContext());

		for (int i = 0; i < v.getChildCount(); i++) {
			h += v.getChildAt(i).getHeight();
		}
		// 创建对应大小的bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		// Fills the canvas with a solid colour first, so transparent areas of the view come out on
		// that background and not on transparent pixels.
		canvas.drawColor(Color.parseColor("#f2f7fa"));
		v.draw(canvas);
		return bitmap;
	}

	/**
	 * Full display width in pixels, taken from the default display's metrics.
	 */
	public static int getScreenWidth(Context ct) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) ct.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}
	/**
	 * Same lookup as getScreenWidth, returning the height in pixels.
	 */
	public static int getScreenHeight(Context ct) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) ct.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}

	@Override
	public void initData() {
		// Reads the static barcode that createIntent set; a null value is sent unchanged as the
		// request parameter.
		getWarrantyInfo(Devicebarcode);
	}

	@Override
	public void initEvent() {
		// Tapping the location row only goes as far as the coordinate checks in
		// gotoStoreMapLocation.
		ll_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoStoreMapLocation();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Matches the register call in onCreate; it runs before super.onDestroy so no event is
		// delivered during teardown.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Accepts any posted event object and ignores it.
	 */
	public void onEventMainThread(Object obj){

	}

	private void logout() {
		context.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				default:
					break;
			}
		}
	}



	/**
	 * Sends a GET with the barcode as "electronicBarcode". A JSON object reply is posted to
	 * mHandler as text. A failure is only logged, so the card keeps its layout defaults and shows
	 * no error text.
	 */
	private void getWarrantyInfo(String barcode){
		String url = "http://203.0.113.10:8081/wks-web-portal/warranty/details?";
		RequestParams params = new RequestParams();
		params.put("electronicBarcode",barcode);

		Log.i("jesse",url);
		clientUtils.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,Header[] headers,JSONObject response) {
				Log.i("jesse",response.toString()+" statusCode=="+statusCode);
				// The JSON is passed as a string in a Bundle, so parsing happens later in
				// handleMessage on the main thread and not in this callback.
				android.os.Message msg = new android.os.Message();
				msg.what = UPDATEUI;
				Bundle b = new Bundle();
				b.putString("detail",response.toString());
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("jesse",responseString);
			}
		});
	}

	/**
	 * Holds display-ready strings built by parseWarrantyDetail: dates already reformatted, the
	 * phone number already masked and paired fields joined with spaces.
	 */
	public static class warrantyDetail{
		private String clauseYear;//质保年数
		private String qualityState;
		private String discussInsurance;//保险推荐
		private String state;//是否在质保内

		private String model;
		private String barcode;//条形码
		private String cardNo;//质保卡号
		private String installDate;
		/**
		 * Formatted as start-end, for example "YYYY.MM.DD-YYYY.MM.DD".
		 */
		private String warrantyDate;//保修起始-结束日期
		private String userInfo;//车主信息
		private String carInfo;//车型信息

		private String storeInfo;//店铺名称
		private String storeAddress;
		private String longitude;
		private String latitude;

		/**
		 * Each entry joins four record fields with "---" in the order maintenanceTime, newBarCode,
		 * oldBarCode, serviceProvider; it stays null when the reply has no records.
		 */
		private List<String> recorderList;
		private boolean isInWarranty;

		public String getClauseYear() {
			return clauseYear;
		}

		public void setClauseYear(String clauseYear) {
			this.clauseYear = clauseYear;
		}

		public String getQualityState() {
			return qualityState;
		}

		public void setQualityState(String qualityState) {
			this.qualityState = qualityState;
		}

		public String getDiscussInsurance() {
			return discussInsurance;
		}

		public void setDiscussInsurance(String discussInsurance) {
			this.discussInsurance = discussInsurance;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getModel() {
			return model;
		}

		public void setModel(String model) {
			this.model = model;
		}
		public String getBarcode() {
			return barcode;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getInstallDate() {
			return installDate;
		}

		public void setInstallDate(String installDate) {
			this.installDate = installDate;
		}

		public String getWarrantyDate() {
			return warrantyDate;
		}

		public void setWarrantyDate(String warrantyDate) {
			this.warrantyDate = warrantyDate;
		}

		public String getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(String userInfo) {
			this.userInfo = userInfo;
		}

		public String getCarInfo() {
			return carInfo;
		}

		public void setCarInfo(String carInfo) {
			this.carInfo = carInfo;
		}

		public String getStoreInfo() {
			return storeInfo;
		}

		public void setStoreInfo(String storeInfo) {
			this.storeInfo = storeInfo;
		}

		public List<String> getRecorderList() {
			return recorderList;
		}

		public void setRecorderList(List<String> recorderList) {
			this.recorderList = recorderList;
		}

		public boolean isInWarranty() {
			return isInWarranty;
		}

		public void setInWarranty(boolean inWarranty) {
			isInWarranty = inWarranty;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getStoreAddress() {
			return storeAddress;
		}

		public void setStoreAddress(String storeAddress) {
			this.storeAddress = storeAddress;
		}
	}


	/**
	 * Expects a top-level "map" object holding "clauseYear", "maintenanceRecordList", "mapInfo",
	 * "warranty" and "discussInsurance". JSON.parseObject runs outside the try, so text that is
	 * not valid JSON throws out of this method. Every failure inside the try returns null instead
	 * of a partly filled object.
	 */
	public static warrantyDetail parseWarrantyDetail(String jsonStr) {
		if (jsonStr == null)
			return null;
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonStr);
		warrantyDetail data = null;
		try {
			data = new warrantyDetail();
			// A missing "map" key makes the next line throw, and the catch then turns the result
			// into null.
			com.alibaba.fastjson.JSONObject map = json.getJSONObject("map");

			// Kept only when non-empty, so updateUI keeps the default clause text for a null or ""
			// value.
			if(map.getString("clauseYear") != null){
				if(!map.getString("clauseYear").isEmpty()){
					data.setClauseYear(map.getString("clauseYear"));
				}
			}

			JSONArray maintenanceRecordList = map.getJSONArray("maintenanceRecordList");
			if(maintenanceRecordList != null){
				if(maintenanceRecordList.size() > 0){
					List<String> strList = new ArrayList<>();
					for(int i =0;i< maintenanceRecordList.size();i++) {
						com.alibaba.fastjson.JSONObject maintenanceRecord = maintenanceRecordList.getJSONObject(i);

						// A missing field becomes the text "null": a record with only
						// maintenanceTime "t" and serviceProvider "s" gives "t---null---null---s".
						strList.add(maintenanceRecord.getString("maintenanceTime") + "---" +
								maintenanceRecord.getString("newBarCode") + "---" +
								maintenanceRecord.getString("oldBarCode") + "---" +
								maintenanceRecord.getString("serviceProvider")
						);

					}
					data.setRecorderList(strList);
				}
			}

			com.alibaba.fastjson.JSONObject mapInfo = map.getJSONObject("mapInfo");
			// Car info is "cseries cnumber" and store info is "tname phone". discussInsurance is
			// read from "map" only inside this branch, so it stays null when "mapInfo" is absent.
			if(mapInfo != null && mapInfo.toString().length() > 0){
				data.setCarInfo(mapInfo.getString("cseries")+" "+mapInfo.getString("cnumber"));
				data.setStoreInfo(mapInfo.getString("tname") + " " + mapInfo.getString("phone"));
				data.setStoreAddress(mapInfo.getString("address"));
				data.setLatitude(mapInfo.getString("latitude"));
				data.setLongitude(mapInfo.getString("longitude"));
				data.setDiscussInsurance(map.getString("discussInsurance"));
			}

			com.alibaba.fastjson.JSONObject warranty = map.getJSONObject("warranty");
			if(warranty != null && warranty.toString().length() > 0){
				// Mask the owner's phone number after the first 7 digits
				if(warranty.getString("ownerTelephone").length() > 7){
					String ownerTelephone = warranty.getString("ownerTelephone").substring(0,7)+"****";
					data.setUserInfo(warranty.getString("ownersName") + " " + ownerTelephone);
				}else{
					data.setUserInfo(warranty.getString("ownersName") + " " + warranty.getString("ownerTelephone"));
				}

				data.setBarcode(warranty.getString("electronicBarcode"));
				data.setModel(warranty.getString("productModel"));

				data.setCardNo(warranty.getString("cardId"));
				// Keeps the date part before the first space and swaps dashes for dots:
				// "YYYY-MM-DD hh:mm:ss" becomes "YYYY.MM.DD". A missing date throws and the result
				// becomes null.
				data.setInstallDate(warranty.getString("installDate").split(" ")[0].replace("-","."));
				data.setWarrantyDate(warranty.getString("warrantyStartDate").split(" ")[0].replace("-",".")
				+"-"+ warranty.getString("warrantyDeadline").split(" ")[0].replace("-","."));
				data.setState(warranty.getString("state"));
				data.setQualityState(warranty.getString("qualityState"));
			}

		} catch (Exception e) {
			// Any exception after the object was created throws away the fields already set and
			// returns null.
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * The argument is ignored; the red no-warranty message is always written into the card-number
	 * field.
	 */
	private void showErrorInfo(String info){
		tv_cardno.setText(R.string.no_warranty_info);
		tv_cardno.setTextColor(Color.RED);
	}

	/**
	 * Must run on the main thread, as it does when called from mHandler. A null detail only shows
	 * the error text; otherwise the detail is saved for the location click and every field is
	 * filled.
	 */
	private void updateUI(warrantyDetail wd) {
		if (wd == null) {
			showErrorInfo(null);
			return;
		}

		mWarrantyDetail = wd;
		adapter.setDatas(wd.getRecorderList());
		// Upper-cases the barcode for display; a null barcode shows as an empty string.
		tv_barcode.setText(wd.getBarcode() == null ? "" : wd.getBarcode().toUpperCase());
		tv_model.setText(wd.getModel());
		tv_installdate.setText(wd.getInstallDate());
		tv_warrantydate.setText(wd.getWarrantyDate());
		tv_cardno.setText(wd.getCardNo());
		tv_StoreInfo.setText(wd.getStoreInfo());
		tv_CarInfo.setText(wd.getCarInfo());
		tv_OwnerInfo.setText(wd.getUserInfo());
		tv_StoreAddress.setText(wd.getStoreAddress());

		// A qualityState of "4" puts the insurance recommendation in the warranty-date field and
		// hides the status image. Otherwise a state of "1" shows the in-warranty image, and "2",
		// any other value or null shows the out-of-warranty image.
		if("4".equals(wd.getQualityState())){
			tv_warrantydate.setText(wd.getDiscussInsurance());

			iv_warranty.setVisibility(View.GONE);
		}else{
			if("1".equals(wd.getState())){
				iv_warranty.setImageResource(R.mipmap.in_warranty);
			}else if("2".equals(wd.getState())){
				iv_warranty.setImageResource(R.mipmap.out_warranty);
			}else{
				iv_warranty.setImageResource(R.mipmap.out_warranty);
			}
		}

		// Tells the list to redraw after setDatas swapped in the new records.
		adapter.notifyDataSetChanged();

		// Rebuilds the clause text with the server's term in place of the default two years: a
		// clauseYear of "3" puts "3" into both the scope sentence and clause 1.
		if(wd.getClauseYear() != null && !wd.getClauseYear().isEmpty()){
			String str ="";
			String year = wd.getClauseYear();
			str = "<html>\n" +
					"\n" +
					"<body>\n" +
					"<font size=\"3\" color=\"#646464\">\n" +
					"<h6>适用范围：中华人民共和国国内有效（全国联保）</h6></font>\n" +
					"<font size=\"3\" color=\"#9e9e9e\">\n" +
					"<p>● 用户在正常使用情况下发生故障时，可依据本卡有关内容享受"+year+"年质保服务。</p>\n" +
					"<p>● 请阁下在保修时与购货凭证一并出示方为有效。</p>\n" +
					"<p>● 本质保卡必须与机器的电子二维码信息保持一致，否则本质保卡无效。</p>\n" +
					"\n" +
					"<font size=\"3\" color=\"#646464\"><h6>保修条款：</h6></font>\n" +
					"\n" +
					"<font size=\"3\" color=\"#9e9e9e\">\n" +
					"<p>1. 自用户购机之日起 "+year+" 年内，按照使用说明书及告之的注意事项正确使用情\n" +
					"况下发生故障时，可得到免费质保服务。在保修品内更换下的损坏零件归属\n" +
					"本公司特约维修服务中心。维修品的运费、安装及拆取等与实际维修无关的\n" +
					"费用不在本质保卡适用范围内。</p>\n" +
					"\n" +
					"<p>2. 以下情况，即使在保修期内亦需要收费维修。<br />\n" +
					"     &#160;    &#160;     1)无法出示本保修卡及购买凭证。<br />\n" +
					"     &#160;    &#160;     2)经非本公司授权的机构及人员进行维修、调整、改造等原因而产生的故障及损伤。<br />\n" +
					"     &#160;    &#160;     3)因本产品以外的机器或原因造成本机故障。<br />\n" +
					"     &#160;    &#160;     4)产品由于不可抗力造成损坏(如火灾、地震、风灾、水灾、雷击、战争及其它自然灾害)，或因异常电压等意外事故及原因造成的故障及损伤。<br />\n" +
					"     &#160;    &#160;     5)产品本身的型号、序号及相关之销售发票、保修卡等被涂改、伪造、内容不符。<br />\n" +
					"     &#160;    &#160;     6)产品在安装、使用、维护保管不当等造成损坏。<br />\n" +
					"     &#160;    &#160;     7)维修品因运送时产生的故障和损伤。<br />\n" +
					"     &#160;    &#160;     8)任何机体外观之装饰及附件，如外壳、控制板按键、面板、机壳附件、连接电缆、扬声器、TF卡等的更换。<br />\n" +
					"<p>\n" +
					"<p>3. 本保修卡只为符合本卡期限、条件的用户提供免费质保服务，因而不限制用户的法律权利，有关维修事宜如有不明之处，请向本公司指定的维修服务点咨询。<p>\n" +
					"\n" +
					"</font>\n" +
					"</body>\n" +
					"</html>\n";

			tv_warranty_clause.setText(Html.fromHtml(str));
		}
	}



	/**
	 * A separate activity nested here that only inflates its layout; its init hooks and result
	 * handling are empty.
	 */
	public static class PayFlowRecordActivity extends BaseActivity implements View.OnClickListener{

		/**
		 * A fixed tag string, not derived from the class name as in the outer activity.
		 */
		private static final String TAG = "DemoActivity";

		public static Intent createIntent(Context context) {
			return new Intent(context, PayFlowRecordActivity.class);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_show_comments_personal);
			initView();
			initData();
			initEvent();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				default:
					break;
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public Activity getActivity() {
			return this;
		}

		private void logout() {
			context.finish();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(resultCode == RESULT_OK) {
				switch (requestCode) {
					default:
						break;
				}
			}
		}

		@Override
		public void initView() {
		}

		@Override
		public void initData() {
		}

		@Override
		public void initEvent() {
		}
	}

}
