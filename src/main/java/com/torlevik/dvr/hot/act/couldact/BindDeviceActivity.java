/*
 * Binds a device, identified by the barcode passed in the launching intent, to the logged-in
 * user's account. On start it fills the form from stored user info and asks the server whether
 * this barcode needs an SMS code. That answer shows or hides the code row. It also takes one
 * high-accuracy location fix, whose coordinates and address are sent with the bind. Submitting
 * either binds at once or first verifies the SMS code and then binds. On success it points the
 * cloud-mirror screen at the new barcode through static fields, an EventBus event and a local
 * broadcast, then finishes.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.JsonDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopCWindow;
import com.torlevik.dvr.hot.spinner.SpinerPopWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.TimecountUtils;
import com.torlevik.dvr.hot.utils.AreaUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;
import com.zaaach.citypicker.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zuo.biao.library.base.BaseActivity;

public class BindDeviceActivity extends BaseActivity implements OnClickListener {
	private static final String	TAG	= "BindDeviceActivity";
	/** 根据经度 纬度 解析的真实地址 */
	String address;
	/** 经度 */
	double longitude;
	/** 纬度 */
	double latitude;
	EditText et_next;
	private EditText carOwnerName;
	private EditText phone;
	private EditText carNumber;
	TextView tv_detailAddr, tv_carnumber;

	/**
	 * Created by initLocation during onCreate and stopped in onDestroy, which relies on onCreate
	 * having run initLocation.
	 */
	private AMapLocationClient mLocationClient;
	private TextView tvCarNumber;
	private EditText carType;
	EditText et_carType;
	private TextView tv_city, tv_province;
	/**
	 * Extra key under which the current plate text is handed to CarNumberkeyActivity; it is added
	 * only when the plate text is non-empty.
	 */
	public static final String ARGUMENT_CARNUM = "ARGUMENT_CARNUM";

	/**
	 * Request code for the plate-entry screen; onActivityResult reads a plate back only for this
	 * code.
	 */
	public static final int REQUEST_CODE = 111;
	private ImageView couldImageView;
	private Button submitBtn;
	Button verfyBtn;

	private SpinerPopCWindow mSpinerPopWindowsprovince, mSpinerPopWindowscity;

	/**
	 * Device barcode read from the ARGUMENT_BARCODE extra in onCreate; it is null if the extra is
	 * absent.
	 */
	String barcode = "";
	LinearLayout ll_code;
	TextView tv_barcode;
	private EditText detailAddr, email;
	private AreaUtils areaUtils;
	InputMethodManager mInputMethodManager;
	private ImageButton photoBtn;
	private EditText barCoder;
	private AsyncHttpClientUtils clientUtils;
	/**
	 * getCarPaiToJS dismisses this dialog, when it is non-null, before applying a plate.
	 */
	AlertDialog DIALOG = null;
	/**
	 * Province and city codes sent with the bind. These defaults hold unless stored user info has
	 * a nonzero province, and the province and city pickers overwrite them.
	 */
	private String pCode = "440000";
	private String cCode = "440300";
	public static final int REQUEST_TO_CAMERA_SCAN = 22;
	private int CAMERA_JAVA_REQUEST_CODE = 100;
	/**
	 * Choosing a province also resets the city to that province's default city, see
	 * spinnerProvinceText.
	 */
	private AbstractSpinerAdapter.IOnItemSelectListener spinnerProvinceOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
		public void onItemClick(int pos) {

			spinnerProvinceText(pos);
		}
	};
	private AbstractSpinerAdapter.IOnItemSelectListener spinnerCityOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
		public void onItemClick(int pos) {
			// The city name is found by position in the city list for the current pCode, the same
			// list the city popup is filled with, so pos must index that list. The province and
			// city name pair is then mapped back to a city code.
			String province = areaUtils.getProvinceName("" + pCode);
			String city = areaUtils.getAllCityName(pCode).get(pos);
			cCode = areaUtils.getCityCode(province, city);
			updateArea(pCode, cCode);
		}
	};
	protected static final int DATE_DIALOG_ID = 0;

	/**
	 * Birthday parts. month is kept 1-based for display, converted to the picker's 0-based month
	 * in onCreateDialog and back in onDateSet.
	 */
	private int year;
	private int month;
	private int day;
	private TextView birthday;

	/**
	 * Callers should add the ARGUMENT_BARCODE extra. Without it barcode is null, and tv_barcode
	 * shows the text "null" because initView concatenates it to an empty string.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, BindDeviceActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which shows the barcode, and before initData, which sends
		// tv_barcode's text to the server.
		barcode = getIntent().getStringExtra(ARGUMENT_BARCODE);
		setContentView(R.layout.activity_bind_device);
		clientUtils = AsyncHttpClientUtils.getInstance();
		areaUtils = new AreaUtils();
		areaUtils.initAreaUtils(this);
		// Order matters: initView binds the views that initData fills and initEvent attaches
		// listeners to. Location starts after initView, so its callback finds tv_detailAddr
		// already bound.
		initView();
		initData();
		initLocation();
		initEvent();

	}

	@Override
	public void onDestroy() {
		// Stops the client in case the single fix is still pending when the screen closes.
		mLocationClient.stopLocation();
		super.onDestroy();
	}

	/**
	 * 初始化定位
	 * 
	 */
	private void initLocation() {
		// 初始化客户端
		mLocationClient = new AMapLocationClient(this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Asks for a single fix, so the listener is not expected to keep refreshing latitude,
		// longitude and address.
		mLocationOption.setOnceLocation(true);
		mLocationClient.setLocationOption(mLocationOption);
		// 设置定位监听
		mLocationClient.setLocationListener(new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					// Error code 0 is the success branch. Any other code shows a dialog whose
					// confirm button finishes this screen, so binding does not go on from there
					// without a location.
					if (amapLocation.getErrorCode() == 0) {
						// 定位成功回调信息，设置相关消息
						amapLocation.getProvince();
						String city = amapLocation.getCity();
						String district = amapLocation.getDistrict();
						StringUtils.extractLocation(city, district);
						double locationType = amapLocation.getLocationType();
						latitude = amapLocation.getLatitude();
						longitude = amapLocation.getLongitude();
						address = amapLocation.getAddress();

						// These three fields are what bind() sends. If bind runs before this
						// callback, it sends 0.0 coordinates and a null address.
						tv_detailAddr.setText("" + address);
						tv_detailAddr.setVisibility(View.VISIBLE);
						Log.d("Amap==经度：纬度", "locationType:" + locationType
								+ ",latitude:" + latitude);
					} else {
						// 显示错误信息ErrCode是错误码，errInfo是错误信息
						Log.e("AmapError", "location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
						// 弹出对话框
						VideoDialog.createDialog(getActivity())
								.setItem1Text(
										""
												+ getResources().getString(
														R.string.doLocationing_pre))
								.setOnSureListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										finish();
									}
								}).show();
						tv_detailAddr.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// 开始定位
		mLocationClient.startLocation();

	}

	@Override
	public void initView() {
		initCarInfoView();
		initUserInfoView();
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		verfyBtn = (Button) findViewById(R.id.verfyCodeBtn);
		couldImageView = (ImageView) this.findViewById(R.id.tv_could_iv);
		verfyCode = (EditText) findViewById(R.id.verfyCodeEdit);
		tv_barcode = (TextView) findViewById(R.id.tv_barcode);
		tv_barcode.setText("" + barcode);
		// A barcode starting with "GT5" swaps in a different product image; the null check covers
		// a missing extra.
		if (barcode != null && barcode.startsWith("GT5")) {
			couldImageView.setBackgroundResource(R.mipmap.could_mirror_gt5);
		}
		submitBtn = (Button) findViewById(R.id.submitBtn);

		tv_detailAddr = (TextView) findViewById(R.id.tv_detailAddr);

		tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
		et_carType = (EditText) findViewById(R.id.et_carType);

		mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Cleared so the car model field does not take focus and open the keyboard when the screen
		// appears; its click listener restores focus on demand.
		et_carType.clearFocus();

		et_carType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_carType.setFocusable(true);
				et_carType.setFocusableInTouchMode(true);
				et_carType.requestFocus();
				et_carType.findFocus();

				mInputMethodManager.showSoftInput(et_carType,
						InputMethodManager.SHOW_FORCED);
			}
		});
		tv_carnumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started with REQUEST_CODE so the chosen plate comes back through
				// onActivityResult.
				Intent it = CarNumberkeyActivity.createIntent(getActivity());

				String carNum = tv_carnumber.getText().toString();
				if (!carNum.isEmpty()) {
					it.putExtra(ARGUMENT_CARNUM, carNum + "");
				}
				toActivity(it, REQUEST_CODE);
			}
		});
		verfyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerfyCodeHttp();
			}
		});
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_carType.getWindowToken(), 0);

				// ll_code's visibility records the checkNeedCode answer from initData. Hidden
				// means bind straight away; visible means the SMS code must be verified first.
				if (ll_code.getVisibility() != View.VISIBLE) {
					bind();
				} else {	
					// An empty code is rejected locally, without a request.
					if (verfyCode.getText().toString().equals("")) {
						MyToast.showErrorTost(
								getActivity(),
								Integer.valueOf(R.string.no_empty_code));
						return;
					} else {
						String token = SharedPrefUtils
								.getToken(BindDeviceActivity.this);
						RequestParams params = new RequestParams();
						params.add("token", token);
						params.add("sms_code", verfyCode.getText().toString()
								+ "");
						params.add("barcode", tv_barcode.getText().toString());
						// The progress dialog is closed in both callbacks; on code 1000, bind()
						// opens a new one for the second request.
						showProgressDialog(R.string.sending);
						clientUtils
								.post("http://203.0.113.14:9080/app/controller?j_action=nextStepDev",
										params, new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
												dismissProgressDialog();
												JsonUtils.PrintJson(responseBody);
												JsonReturnBean bean = JsonUtils
														.json2JaveBean(
																responseBody,
																JsonReturnBean.class);
												// Each of these stops with a toast: a body that does
												// not parse into JsonReturnBean, a code other than
												// 1000, or an HTTP failure. Only code 1000 goes on
												// to bind().
												if (bean == null) {
													MyToast.showErrorTost(
															getActivity(),
															Integer.valueOf(R.string.ErrorReturnData));
													return;
												} else if (bean.getCode() == 1000) {
													bind();
												} else {
													MyToast.showErrorTost(
															getActivity(),
															bean.getMsg());
													return;
												}
											}

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
												dismissProgressDialog();
												MyToast.showErrorTost(
														getActivity(), ""
																+ statusCode);
											}
										});

					}
				}
			}
		});
	}

	/**
	 * Sends the binding with the form values and the last location fix. The user name comes from
	 * stored user info and falls back to an empty string when none is stored. On code 1000 it
	 * makes the new barcode current and finishes; otherwise it only shows the server message or
	 * HTTP status.
	 */
	private void bind() {

		showProgressDialog(R.string.sending);
		RequestParams params = new RequestParams();
		String token = SharedPrefUtils.getToken(BindDeviceActivity.this);
		Log.i(TAG, "bind()......token = " + token);
		DataUserInfoBean dataUserInfoBean = SharedPrefUtils.getUserInfo(getActivity());
		String name = "";
		if(dataUserInfoBean != null)
			name = "" + dataUserInfoBean.getName();
		params.add("token", token);
		params.add("barcode", tv_barcode.getText().toString());
		// cCode and pCode are whatever initData or the province and city pickers last set.
		params.add("live_city", cCode);
		params.add("live_province", pCode);
		params.add("user_name", name);
		params.add("car_license", tv_carnumber.getText().toString());
		params.add("car_model", et_carType.getText().toString());
		params.add("longitude", "" + longitude);
		params.add("latitude", "" + latitude);
		params.add("realaddr", address);
		clientUtils.post("http://203.0.113.14:9080/app/bind_device?j_action=bind_user", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissProgressDialog();
						JsonUtils.PrintJson(responseBody);
						JsonReturnBean bean = JsonUtils.json2JaveBean(
								responseBody, JsonReturnBean.class);
						if (bean == null) {
							MyToast.showErrorTost(BindDeviceActivity.this,
									Integer.valueOf(R.string.ErrorReturnData));
							return;
						} else if (bean.getCode() == 1000) {
							showShortToast(R.string.SucceedBind);
							CouldNewFragment.sNewBindDevice = true;
							// The device list comes from local storage, not from this response.
							// The loop therefore finds the new barcode only if it was already
							// cached, and when it does, that entry is saved as the current device.
							List<DataDeviceBean> list = SharedPrefUtils
									.getDeviceInfoList(BindDeviceActivity.this);
							Log.i(TAG, "bind()......size = " + list.size());
							if (list != null && list.size() <= 0)
								MainTabActivity.size = -1;
							for (int i = 0; i < list.size(); i++) {
								if (list
										.get(i)
										.getBarcode()
										.equals(tv_barcode.getText().toString())) {
									SharedPrefUtils
											.saveCurrentDataDeviceBean(
													BindDeviceActivity.this,
													list.get(i));
								}
							}
							// Set before the event and broadcast go out, so anything reading these
							// statics while handling them already sees the new barcode.
							CouldNewFragment.barcode = tv_barcode.getText()
									.toString();//绑定设备成功以后，默认将云镜切换到新绑定的设备上

							MainTabActivity.firstBindBarcode = CouldNewFragment.barcode;
							MainTabActivity.isFirstBind = true;
							// 然后出发广播刷新云镜列表
							EventBusModel event = new EventBusModel();
							event.setEventBusAction("CouldNewFragment_barcode");
							event.setEventBusObject(tv_barcode.getText()
									.toString());
							EventBus.getDefault().post(event);
							// The broadcast action is the ARGUMENT_BARCODE constant itself, and it
							// carries no extras.
							Intent intent = new Intent(ARGUMENT_BARCODE);

							LocalBroadcastManager.getInstance(context)
									.sendBroadcast(intent);
							// Finishing ends the flow right after notifying; the screen does not
							// wait for any list refresh.
							logout();
						} else {
							MyToast.showErrorTost(BindDeviceActivity.this,
									bean.getMsg());
							return;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissProgressDialog();
						MyToast.showErrorTost(getActivity(), "" + statusCode);
					}
				});
	}

	EditText verfyCode;
	public static final String ARGUMENT_BARCODE = "ARGUMENT_BARCODE";

	@JavascriptInterface
	public void getCarPaiToJS(String str) {
		Log.d("cd", "getCarPaiToJS called! + " + str);
		if (null != DIALOG) {
			DIALOG.dismiss();
		}
		if (replaceBlank(str).equals("undefined")) {
			return;
		}
		tvCarNumber.setText(replaceBlank(str));
		tv_carnumber.setText(replaceBlank(str));

		et_carType.setFocusable(true);
		et_carType.setFocusableInTouchMode(true);
		et_carType.requestFocus();
		et_carType.findFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_carType.getWindowToken(), 0);

	}

	private void initCarInfoView() {
		barCoder = (EditText) findViewById(R.id.barCoder);
		tvCarNumber = (TextView) findViewById(R.id.tv_car_number);
		carOwnerName = (EditText) findViewById(R.id.carOwnerName);
		phone = (EditText) findViewById(R.id.phone);
		// The phone field is hidden, and bind() does not send its value.
		phone.setVisibility(View.GONE);
		carType = (EditText) findViewById(R.id.carType);
		carNumber = (EditText) findViewById(R.id.carNumber);
		tv_city = (TextView) findViewById(R.id.city);
		tv_province = (TextView) findViewById(R.id.province);
		photoBtn = (ImageButton) findViewById(R.id.photoBtn);
	}

	private void initUserInfoView() {
		detailAddr = (EditText) findViewById(R.id.detailAddr);
		email = (EditText) findViewById(R.id.email);
		sex = (TextView) this.findViewById(R.id.sex);
		birthday = (TextView) this.findViewById(R.id.birthday);
	}

	@Override
	public void initData() {
		year = 1982;
		month = 2;
		day = 11;

		// 日期控件
		// 初始化日期
		birthday.setText(year + "-" + month + "-" + day);

		DataUserInfoBean dataUserInfoBean = SharedPrefUtils
				.getUserInfo(getActivity());
		if (dataUserInfoBean != null) {
			// A province of 0 in stored user info counts as unset and keeps the default codes.
			// Otherwise both codes are taken from the stored numbers as strings.
			if (dataUserInfoBean.getProvince() != 0) {
				cCode = dataUserInfoBean.getCity() + "";
				pCode = dataUserInfoBean.getProvince() + "";
				Log.i("dev", "pCode=" + pCode + "--cCode=" + cCode);
			}
		}
		// The request below sends the barcode shown in tv_barcode, so initView must already have
		// filled it.
		updateArea(pCode, cCode);
		String token = SharedPrefUtils.getToken(this);
		RequestParams params = new RequestParams();
		params.add("token", token);
		params.add("barcode", tv_barcode.getText().toString());

		clientUtils.post("http://203.0.113.14:9080/app/controller?j_action=checkNeedCode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissProgressDialog();
						JsonUtils.PrintJson(responseBody);
						// Parsing is wrapped in try/catch. A malformed body, or a missing code
						// that makes code.equals throw, leaves ll_code as it was. A code other
						// than 1000 hides the row, so submit binds directly.
						try {
							JSONObject jsonObject = JSON.parseObject(new String(
									responseBody));

							String code = jsonObject.getString("code");

							if (code.equals("1000")) {
								JSONObject data = JSON
										.parseObject(jsonObject
												.getString("data"));
								boolean needCode = data
										.getBoolean("isNeedCode");
								if (needCode) {
									ll_code.setVisibility(View.VISIBLE);
								} else {
									ll_code.setVisibility(View.GONE);
								}
							} else {
								ll_code.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissProgressDialog();
						MyToast.showErrorTost(getActivity(), "" + statusCode);
					}
				});
	}

	/**
	 * Removes every whitespace character. The \s* alternative matches runs of whitespace, and any
	 * empty spans it matches are replaced with nothing, so "A B\t12" becomes "AB12". A null input
	 * gives an empty string.
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\t|\r|\n|\\s*");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	@Override
	public void initEvent() {

		photoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(ScannerActivity.createIntent(context),
						REQUEST_TO_CAMERA_SCAN);
			}
		});
		tv_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("DeviceSetupActivity", "mSpinerPopWindowscity");
				// The popup is created once and refilled on every open with the cities of the
				// current pCode, with the name for cCode passed to refreshS, so it follows
				// province changes.
				if (mSpinerPopWindowscity == null)
					mSpinerPopWindowscity = new SpinerPopCWindow(getActivity());
				mSpinerPopWindowscity.refreshData(
						areaUtils.getAllCityName(pCode), 0);
				mSpinerPopWindowscity.refreshS(areaUtils.getCityName(pCode,
						cCode));
				mSpinerPopWindowscity.setItemListener(spinnerCityOnItemSelectListener);

				// Width is four fifths of AppStatics.mScreenW, dividing first in integer math,
				// e.g. 1080 / 5 * 4 = 864.
				mSpinerPopWindowscity.setWidth(AppStatics.mScreenW / 5 * 4);
				mSpinerPopWindowscity.showAtLocation(tv_province,
						Gravity.CENTER, 0, 0);

			}
		});
		tv_province.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("DeviceSetupActivity", "mSpinerPopWindowsprovince");
				if (mSpinerPopWindowsprovince == null)
					mSpinerPopWindowsprovince = new SpinerPopCWindow(
							getActivity());
				// The province list position passed to the listener indexes this same
				// getAllProvinceName list in spinnerProvinceText.
				mSpinerPopWindowsprovince.refreshData(
						areaUtils.getAllProvinceName(), 0);
				mSpinerPopWindowsprovince.refreshS(areaUtils
						.getProvinceName("" + pCode));
				mSpinerPopWindowsprovince
						.setItemListener(spinnerProvinceOnItemSelectListener);

				mSpinerPopWindowsprovince.setWidth(AppStatics.mScreenW / 5 * 4);
				mSpinerPopWindowsprovince.showAtLocation(tv_province,
						Gravity.CENTER, 0, 0);

			}
		});

		// 提示出生日期 选择控件
		birthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("DeviceSetupActivity", "show birthday");
				// showDialog builds the picker through onCreateDialog only the first time; Android
				// reuses the managed dialog afterwards, so later opens keep its last state.
				showDialog(DATE_DIALOG_ID);
			}
		});
		// The sex choices are the two localized strings, with the first shown by default. The
		// choice is only displayed; bind() does not send it.
		String[] sex_s = { getString(R.string.male), getString(R.string.female) };
		sexList = Arrays.asList(sex_s);

		mSexPopWindow = new SpinerPopWindow(this);
		mSexPopWindow.refreshData(sexList, 0);
		mSexPopWindow.setItemListener(mSexOnItemSelectListener);

		sex.setText(sex_s[0]);
		sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showtSexWindow();
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Calls cancelAllRequests on clientUtils for this activity on every pause, which includes
		// leaving for the plate or scanner screens while a request is in flight.
		clientUtils.cancelAllRequests(this);
	}

	private void logout() {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, so only RESULT_OK results are examined. Among them, only
		// REQUEST_CODE with data sets the plate, read from the "CARNUMBER" extra.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == REQUEST_CODE && data != null) {
				String carNumber = data.getStringExtra("CARNUMBER");
				// Concatenating with "" shows "null" if the extra is missing.
				tvCarNumber.setText("" + carNumber);
				tv_carnumber.setText("" + carNumber);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the user's device list. A missing or empty list clears stored device info and posts
	 * "unbind"; otherwise the list and the main-device flag are saved and "ok" is posted. Either
	 * way it then sends the same barcode event and broadcast as bind() and finishes, and an HTTP
	 * failure just finishes.
	 */
	private void updateDevicelistHttp() {
		String token = SharedPrefUtils.getToken(getActivity());
		Log.i(TAG, "updateDevicelistHttp().....token=" + token);
		// Without a token no request is made and the screen stays open.
		if (null != token && !token.equals("")) {
			RequestParams params = new RequestParams();
			params.add("token", token);
			clientUtils.post(getActivity(), "http://203.0.113.14:9080/app/my_device?j_action=query", null, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							JsonUtils.PrintJson(responseBody);
							JsonDeviceBean data = JsonUtils.json2JaveBean(
									responseBody, JsonDeviceBean.class);
							if (data == null || data.getData() == null) {
								SharedPrefUtils
										.cleanDeviceinfo(getActivity());
								EventBus.getDefault().post("unbind");
							} else {
								List<DataDeviceBean> data_s = data.getData();
								AppConstants.userid = data.getUserid();
								if (data_s == null || data_s.size() <= 0) {

									SharedPrefUtils
											.cleanDeviceinfo(getActivity());
									EventBus.getDefault().post("unbind");
								} else {
									SharedPrefUtils.saveDeviceInfoList(
											getActivity(), data_s);
									boolean hasMainDeviceFlag = data
											.isHasMainDeviceFlag();
									SharedPrefUtils.setDeviceState(
											getActivity(), hasMainDeviceFlag);
									// 只要有一个设备，就将数据保存到本地并发ok
									EventBus.getDefault().post("ok");
								}
							}
							EventBusModel event = new EventBusModel();
							event.setEventBusAction("CouldNewFragment_barcode");
							event.setEventBusObject(tv_barcode.getText()
									.toString());
							EventBus.getDefault().post(event);
							Intent intent = new Intent(ARGUMENT_BARCODE);

							LocalBroadcastManager.getInstance(context)
									.sendBroadcast(intent);
							logout();

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							logout();
						}
					});
		}
	}

	private void spinnerProvinceText(int pos) {
		if (pos >= 0 && pos <= areaUtils.getAllProvinceName().size()) {
			String value = areaUtils.getAllProvinceName().get(pos);

			// A new province resets cCode to that province's default city, so the pair bind()
			// sends stays consistent.
			pCode = areaUtils.getProvinceCode(value);
			cCode = areaUtils.getDefaultCityCode(pCode);
			mSpinerPopWindowsprovince.refreshS(pCode);
			updateArea(pCode, cCode);
		}
	}

	/**
	 * Shows the names for the given codes. The city row is hidden when its name is empty or equals
	 * the R.string.zhixiaqu or R.string.xian text. The fields pCode and cCode are not changed
	 * here, so callers set them first.
	 */
	public void updateArea(String pCode, String cCode) {
		tv_province.setText("" + areaUtils.getProvinceName("" + pCode));
		tv_city.setText(areaUtils.getCityName("" + pCode, "" + cCode));
		if (tv_city.getText().equals("")
				|| tv_city.getText().equals(getString(R.string.zhixiaqu))
				|| tv_city.getText().equals(getString(R.string.xian))) {
			tv_city.setVisibility(View.GONE);
		} else {
			tv_city.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// 构造DatePickerDialog对象  
			dialog = new DatePickerDialog(this, mDateSetListener, year, month - 1, day);
			break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener =

	new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			BindDeviceActivity.this.year = year;
			// Back to 1-based: picker index 0 is stored and shown as 1.
			month = monthOfYear + 1;
			day = dayOfMonth;
			updateDisplay();
		}
	};

	private void updateDisplay() {
		// Shows year-month-day without zero padding, e.g. year 2000, month 3, day 7 gives
		// "2000-3-7".
		birthday.setText(
			new StringBuilder()
				.append(year).append("-")
				.append((month)).append("-")
				.append(day));
	}

	/**
	 * Lets the anonymous listeners pass this activity where an Activity or Context is needed.
	 */
	public Activity getActivity() {
		return this;
	}

	private SpinerPopWindow mSexPopWindow;
	private List<String> sexList = new ArrayList<String>();
	private AbstractSpinerAdapter.IOnItemSelectListener mSexOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
		public void onItemClick(int pos) {
			setSexText(pos);
		}

	};

	private void setSexText(int pos) {
		if (pos >= 0 && pos <= sexList.size()) {
			String value = sexList.get(pos);
			sex.setText(value);
		}
	}

	private void showtSexWindow() {
		Log.i("DeviceSetupActivity", "showtSexWindow");
		// The dropdown matches the sex view's width and opens below it.
		mSexPopWindow.setWidth(sex.getWidth());
		mSexPopWindow.showAsDropDown(sex);
	}

	private TextView sex;

	/**
	 * Requests an SMS code for this barcode. On code 1000 it passes the response and
	 * R.string.sendSms to HttpReturnUtils.showMsg. It then starts a TimecountUtils on verfyBtn
	 * with 60 * 1000L = 60000 ms in total and 1000 ms steps.
	 */
	private void getVerfyCodeHttp() {
		String token = SharedPrefUtils.getToken(this);
		RequestParams params = new RequestParams();
		params.add("token", token);
		params.add("barcode", tv_barcode.getText().toString());
		showProgressDialog(R.string.sending);
		clientUtils.post("http://203.0.113.14:9080/app/controller?j_action=smsDev", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissProgressDialog();
						JsonUtils.PrintJson(responseBody);
						JsonReturnBean bean = JsonUtils.json2JaveBean(
								responseBody, JsonReturnBean.class);
						// An unparseable body or a code other than 1000 shows a toast and starts
						// no TimecountUtils.
						if (bean == null) {
							MyToast.showErrorTost(getActivity(),
									Integer.valueOf(R.string.ErrorReturnData));
							return;
						} else if (bean.getCode() == 1000) {
							HttpReturnUtils.showMsg(getActivity(),
									responseBody,
									Integer.valueOf(R.string.sendSms));
							new TimecountUtils(
									60 * 1000L, 1000L, verfyBtn,
									BindDeviceActivity.this).start();
						} else {
							MyToast.showErrorTost(getActivity(), bean.getMsg());
							return;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissProgressDialog();
						MyToast.showErrorTost(getActivity(), "" + statusCode);
					}
				});
	}
}
