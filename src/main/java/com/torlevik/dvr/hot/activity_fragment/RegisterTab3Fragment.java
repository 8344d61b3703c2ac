/*
 * Edits the signed-in user's profile: on creation it fetches the stored user info, then lets the
 * user change the avatar, several text fields, sex and birthday before submitting them all in one
 * request. The on-screen text views hold the current values, and submitting reads them back. Text
 * fields are edited in EditTextInfoActivity and come back through onActivityResult, matched by
 * request code. A new avatar goes gallery, then compression, then upload, then a profile refetch.
 * The refetch posts an EventBus string that onEventMainThread handles to redraw the nickname and
 * avatar. The birthday is kept as year, month and day fields with a 1-based month.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.EditTextInfoActivity;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.dvr.hot.appinterface.UILPauseOnScrollListener;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopCWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.AsyncUploadFileHttpRequest;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.ImageLoaderUtil;
import zuo.biao.library.util.StringUtil;
import zuo.biao.library.util.compress.LGImgCompressor;

/*提交信息部分fragment*/
public class RegisterTab3Fragment extends BaseFragment implements OnClickListener  {
	
	private static final int REQUEST_TO_CUT_PICTURE = 21;
	private static final int REQUEST_TO_SELECT_PICTURE = 20;
	private Button submitBtn;
	private String picturePath;
	private LinearLayout ll_car_user_Account,ll_car_user_phone, ll_nickename,ll_car_username,ll_brithday,ll_sex,ll_city,ll_detailAddr;
	private LinearLayout llSettingHead;
	private ImageView ivSettingHead;
	
	
	private TextView  tv_car_user_Account, tv_car_user_phone, tv_nickename,tv_car_username,tv_brithday,tv_sex,tv_city,tv_detailAddr;
	private AsyncHttpClientUtils clientUtils;
	private SpinerPopCWindow mSexPopWindow;
	private static final String TAG = "RegisterTab3Fragment";
	private static final int REQUEST_TO_EDIT_TEXT_NIKENAME = 1;
	private static final int REQUEST_TO_EDIT_TEXT_USERNAME = 2;
	private static final int REQUEST_TO_EDIT_TEXT_CTTY = 3;
	private static final int REQUEST_TO_EDIT_TEXT_ADDR = 4;
	/**
	 * Sent unchanged as the province and city parameters on submit; no shown code reassigns these
	 * two fields.
	 */
	private String pCode = "440000";
	private String cCode = "440300";
	protected static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Birthday parts, with month 1-based (1 to 12); onCreateDialog and mDateSetListener convert to
	 * and from the picker's 0-based month.
	 */
	private int year;
	private int month;
	private int day;
	
	
	
    public static RegisterTab3Fragment createInstance() {
        return new RegisterTab3Fragment();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: setContentView must inflate the layout before initView looks up
		// views, and initData and initEvent use those views.
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.register_tab3_fragment);
		clientUtils = AsyncHttpClientUtils.getInstance();
		initView();
		initData();
		initEvent();
		
		ThemeConfig theme = ThemeConfig.CYAN;
		FunctionConfig functionConfig = new FunctionConfig.Builder()
	    .setEnableCamera(true)
	    .setEnableEdit(true)
	    .setEnableCrop(true)
	    .setEnableRotate(true)
	    .setCropSquare(true)
	    .setForceCrop(true)
	    .setEnablePreview(false)
	    .build();
		// The gallery is configured here with forced square cropping, so the path handed to
		// setPicture is already a cropped square image.
		GalleryFinal.init(new CoreConfig.Builder(getActivity(), new ImageLoaderUtil(), theme)
							  .setFunctionConfig(functionConfig)
							  .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
							  .build());
		
		initImageLoader();
		
		return view;
	}
	
	private void initImageLoader() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity());
        // NORM_PRIORITY - 2 gives 5 - 2 = 3, so image decoding threads run below normal priority
        // and compete less with the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO loads the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
		
	}
	
	/**
	 * Checks the path, compresses the image, and uploads the compressed file with the session
	 * token. When the upload returns code 1000, it shows the uncompressed picture from the
	 * original path and then calls updataUserinfohttp.
	 */
	private void setPicture(final String path) {
        // A path that fails the file check ends here with a toast, and picturePath keeps its
        // previous value.
        if (!StringUtil.isFilePath(path)) {
        	 Log.e(TAG, "setPicture  "+"StringUtil.isFilePath(path) == false >> showShortToast(找不到图片);return;");
            showShortToast("找不到图片");
            return;
        }

        picturePath = path;
        LGImgCompressor.CompressListener listener = new LGImgCompressor.CompressListener() {

			@Override
			public void onCompressStart() {
				Log.d(TAG, "onCompressStart");
			}

			@Override
			public void onCompressEnd(LGImgCompressor.CompressResult result) {
				Log.d(TAG, "onCompressEnd outPath:" + result.getOutPath());
				// A status of 1 ends the callback here, so nothing is uploaded.
				if (result.getStatus() == 1) {
					return;
				}
				File headFile = new File(result.getOutPath());
				
				
				String actionUrl = "http://203.0.113.14:9080/app/upload_head_photo?j_action=upload";
				RequestParams params = new RequestParams();
				try {
					params.put("token", SharedPrefUtils.getToken(getActivity()));
					params.put("filename", headFile);
					Log.i("vox","NativeUtil"+headFile.length());
				} catch (Exception e) {
					e.printStackTrace();
				}

				AsyncUploadFileHttpRequest.uploadFile(actionUrl, params,
						clientUtils, new HttpPostCallback() {
							@Override
							public void success(int statusCode, Header[] headers,
									byte[] responseBody) {
								dismissProgressDialog();
								JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
								JsonUtils.PrintJson(responseBody);
								if (jsonReturnBean != null) {
									if (jsonReturnBean.getCode() == 1000) {
										// Shows the original picked image rather than the
										// compressed upload, since the server copy only arrives
										// through the later refetch.
										ImageLoaderUtil.loadImage(ivSettingHead, path, 2);	
										updataUserinfohttp();
									}
									
								} else {
									// A body that does not parse as JsonReturnBean gives an error
									// toast; a parsed reply with any code other than 1000 is
									// silently ignored.
									MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
								}
							}

							@Override
							public void failure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								dismissProgressDialog();
								JsonUtils.PrintJson(responseBody);
							}
						});
			
			}
		};
		LGImgCompressor lmc = LGImgCompressor.getInstance(context);
		lmc.withListener(listener).starCompress(picturePath, 600, 800, 200);
    }
	/**
	 * Fetches the current user info, stores it in shared preferences, and posts "saveUserInfo_ok".
	 * It posts "saveUserInfo_fail" when the reply or its data is missing. onEventMainThread reacts
	 * only to the ok string, and a network failure posts nothing.
	 */
	private void updataUserinfohttp() {
		UpdateUtils.httpPostqueryUserInfoUtils(getActivity(),
				clientUtils, new HttpPostCallback() {
					@Override
					public void success(int statusCode, Header[] headers,	byte[] responseBody) {
						JsonUtils.PrintJson(responseBody);
						JsonUserInfoBean userInfoBean = JsonUtils.json2JaveBean(responseBody, JsonUserInfoBean.class);
						if (userInfoBean != null && userInfoBean.getData()!= null) {
							DataUserInfoBean dataBean = userInfoBean
									.getData();
							if (dataBean != null) {
								SharedPrefUtils.saveUserInfo(
										getActivity(),
										dataBean);
								EventBus.getDefault().post("saveUserInfo_ok");

							} else {
								EventBus.getDefault().post("saveUserInfo_fail");
							}

						} else {
							EventBus.getDefault().post("saveUserInfo_fail");
						}

					}

					@Override
					public void failure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {

					}
				});

	}

	@Override
	public void initView() {
		
		llSettingHead = (LinearLayout) findViewById(R.id.llSettingHead);
		ivSettingHead = (ImageView) findViewById(R.id.ivSettingHead);
		ll_car_user_Account = (LinearLayout) findViewById(R.id.ll_car_user_Account);		
		ll_car_user_phone = (LinearLayout) findViewById(R.id.ll_car_user_phone);
		ll_nickename = (LinearLayout) findViewById(R.id.ll_nickename);
		ll_car_username = (LinearLayout) findViewById(R.id.ll_car_username);
		ll_brithday = (LinearLayout) findViewById(R.id.ll_brithday);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_detailAddr = (LinearLayout) findViewById(R.id.ll_detailAddr);
		
		tv_nickename = (TextView) findViewById(R.id.tv_nickename);
		tv_car_username = (TextView) findViewById(R.id.tv_car_username);
		tv_car_user_Account = (TextView) findViewById(R.id.tv_car_user_Account);		
		tv_car_user_phone = (TextView) findViewById(R.id.tv_car_user_phone);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_brithday = (TextView) findViewById(R.id.tv_brithday);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_detailAddr = (TextView) findViewById(R.id.tv_detailAddr);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		
		
	}
        
	private List<String> sexList = new ArrayList<String>();
	String[] sexArr = {"男","女"};
	@Override
	public void initData() {	
		Intent intent = getIntent();
		// An extra equal to 1 hides the account and phone rows; a missing extra defaults to 0 and
		// leaves them shown.
		if (intent.getIntExtra("login_ok_to_PersonInfoctivity", 0) == 1) {
			ll_car_user_Account.setVisibility(View.GONE);
			ll_car_user_phone.setVisibility(View.GONE);
		}
		
		
		// Default birthday shown as "1982-2-11"; month 2 here is February and becomes index 1 when
		// the picker opens.
		year = 1982;
	    month = 2;
	    day = 11;
	    tv_brithday.setText(""+year+"-"+month+"-"+day);
	    
	    // Arrays.asList gives a fixed-size list backed by sexArr, so the popup's options cannot be
	    // added to or removed through sexList.
	    sexList = Arrays.asList(sexArr);
	    tv_sex.setText(sexArr[0]);
	    
	    mSexPopWindow = new SpinerPopCWindow(getActivity()); 
	    mSexPopWindow.refreshData(sexList, 0);
	    mSexPopWindow.refreshS(tv_sex.getText().toString());
	    mSexPopWindow.setItemListener(mSexOnItemSelectListener);
	    
	    // Starts the profile fetch; its result fills the nickname and avatar later through
	    // onEventMainThread.
	    updataUserinfohttp();
	}

	@Override
	public void initEvent() {
		
		 // Keeps the soft keyboard hidden on entry and resizes the window when it opens.
		 getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //隐藏软键盘
		
		llSettingHead.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		ll_nickename.setOnClickListener(this);
		ll_car_username.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		ll_detailAddr.setOnClickListener(this);
		ll_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showtSexWindow();
			}
		});
		ll_brithday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onCreateDialog(DATE_DIALOG_ID).show();
			}
		});
		
	}
	
	
	/**
	 * Opens the text editor prefilled with the trimmed current text. The result returns to
	 * onActivityResult under requestCode and is read from the "RESULT_VALUE" extra.
	 */
	private void editName(TextView tView,int requestCode,String title,String hint) {
		intent = EditTextInfoActivity.createIntent(context, 200, title,
				StringUtil.getTrimedString(tView),hint);
		toActivity(intent, requestCode, true);
	}
	private void editName(TextView tView,int requestCode,String title) {
		intent = EditTextInfoActivity.createIntent(context, 200, title,
				StringUtil.getTrimedString(tView));
		toActivity(intent, requestCode, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.submitBtn:	
			updateUserInFohttp();
			break;
			
		case R.id.llSettingHead:
			// Local request code for the gallery; its result comes through the callback below, not
			// through onActivityResult.
			final int REQUEST_CODE_GALLERY = 1001;
			GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
	            @Override
	            public void onHanlderSuccess (int reqeustCode, List<PhotoInfo> resultList) {
	                // Only the first selected photo is used, matching the single-selection gallery
	                // mode.
	                if (resultList != null) {
	                    LogUtils.i("selectPicture"+resultList.get(0).getPhotoPath());
	                    setPicture(resultList.get(0).getPhotoPath());
	                }
	            }
	            @Override
	            public void onHanlderFailure (int requestCode, String errorMsg) {

	            }
	        });
			break;
			
		case R.id.ll_nickename:
			editName(tv_nickename, REQUEST_TO_EDIT_TEXT_NIKENAME, "更改昵称");
			break;
		case R.id.ll_car_username:
			editName(tv_car_username, REQUEST_TO_EDIT_TEXT_USERNAME, "更改姓名");
			break;
		case R.id.ll_city:
			editName(tv_city, REQUEST_TO_EDIT_TEXT_CTTY, "更改地区");
			break;
		case R.id.ll_detailAddr:
			editName(tv_detailAddr, REQUEST_TO_EDIT_TEXT_ADDR, "更改详细地址");
			break;
		
		}
	}
	
	
	/**
	 * Builds the update from the texts currently on screen plus the fixed pCode and cCode, so any
	 * edits not yet shown in a text view are not sent.
	 */
	protected void updateUserInFohttp() {
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(getActivity()));
		params.add("nickname", ""+tv_nickename.getText().toString());
		params.add("username", ""+tv_car_username.getText().toString());
		params.add("sex", ""+tv_sex.getText().toString());
		params.add("birthday", ""+tv_brithday.getText().toString());
		params.add("city", ""+cCode);
		params.add("province", ""+pCode);
		params.add("address", ""+tv_detailAddr.getText().toString());
		
 		UpdateUtils.httpPostRegisterUpdateUserInfoUtils(getActivity(),
				clientUtils, params, new HttpPostCallback() {
					@Override
					public void success(int statusCode, Header[] headers,
							byte[] responseBody) {
						JsonUtils.PrintJson(responseBody);
						JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
						if (jsonReturnBean == null) {
							MyToast.showErrorTost(getActivity(),
									R.string.ErrorReturnData);

						} else if (jsonReturnBean.getCode() == 1000) {
							EventBus.getDefault().post("updataUserInfo_ok");
							// 更新成功，关闭当前Activity
							logout();
						} else {
							MyToast.showErrorTost(getActivity(),jsonReturnBean.getMsg());
						}

					}

					@Override
					public void failure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});

	}

	private void logout() {
		context.finish();
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled edits return early, so the text views keep their old values.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_TO_EDIT_TEXT_NIKENAME:
			if (data != null) {
				tv_nickename.setText(StringUtil.getTrimedString(data.getStringExtra("RESULT_VALUE")));
			}
			break;
		case REQUEST_TO_EDIT_TEXT_USERNAME:
			if (data != null) {
				tv_car_username.setText(StringUtil.getTrimedString(data.getStringExtra("RESULT_VALUE")));
			}
			break;
		case REQUEST_TO_EDIT_TEXT_CTTY:
			if (data != null) {
				tv_city.setText(StringUtil.getTrimedString(data.getStringExtra("RESULT_VALUE")));
				
				
			}
			break;
		case REQUEST_TO_EDIT_TEXT_ADDR:
			if (data != null) {
				tv_detailAddr.setText(StringUtil.getTrimedString(data.getStringExtra("RESULT_VALUE")));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Handles EventBus strings. "saveUserInfo_ok" reloads the info saved by updataUserinfohttp and
	 * builds the avatar URL by prefixing the server base to the stored head path. Non-strings and
	 * other strings are ignored.
	 */
	public void onEventMainThread(Object event) {
		if (event == null || !(event instanceof String)) {
			return;
		}
		if (event != null && "saveUserInfo_ok".equals(event)) {
			// 刷新界面
			DataUserInfoBean dataBean = SharedPrefUtils.getUserInfo(getActivity());
			if (dataBean != null) {
				tv_nickename.setText(""+ dataBean.getNickename());
				ImageLoaderUtil.loadImage(getActivity(), ivSettingHead, "http://203.0.113.14:8080" + dataBean.getHeadpath(), 2);
				SharedPrefUtils.getDeviceInfoList(getActivity());
			}
			
		} else if (event != null && "ok".equals(event)) {

		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancels every pending request for this activity, so upload and fetch callbacks do not
		// run after the fragment leaves the screen.
		clientUtils.cancelAllRequests(getActivity());
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void setSexText(int pos){
    	if (pos >= 0 && pos <= sexList.size()) {
    		String value = sexList.get(pos);
    		// Updates both the popup's marked item and the text view, so reopening the popup shows
    		// the current choice.
    		mSexPopWindow.refreshS(value);
			tv_sex.setText(value);
		}
    }
	private void showtSexWindow() {
		Log.i("DeviceSetupActivity","showtSexWindow");
		// The division runs first in integer arithmetic: a 1080-pixel screen gives 1080/5*4 = 864,
		// and 1079 gives 215*4 = 860.
		mSexPopWindow.setWidth(AppStatics.mScreenW/5*4);
		mSexPopWindow.showAtLocation(tv_sex, Gravity.CENTER, 0, 0);
	}
	private AbstractSpinerAdapter.IOnItemSelectListener mSexOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {	
		@Override
		public void onItemClick(int pos) {
			setSexText(pos);
		}
	};
	
	 /**
	  * Only DATE_DIALOG_ID gets a dialog; any other id returns null.
	  */
	 protected Dialog onCreateDialog(int id) {
	        switch (id) {
	            case DATE_DIALOG_ID:	            	
	            	// The picker opens on the stored birthday, with month-1 converting to its
	            	// 0-based month.
	            	return new DatePickerDialog(getActivity(),mDateSetListener,	                    		
	                    year, month-1, day);		            
	        }
	        return null;
	    }
	 
	 private DatePickerDialog.OnDateSetListener mDateSetListener =
			 new DatePickerDialog.OnDateSetListener() {
		 public void onDateSet(DatePicker view, int yearValue, int monthOfYear, int dayOfMonth) {
	            year = yearValue;
	           // The picker reports months from 0, so adding 1 keeps the stored month 1-based;
	           // picking March gives monthOfYear 2 and month 3.
	           month = monthOfYear +1;
	            day = dayOfMonth;
	            updateDisplay();
		 }
	};
	private void updateDisplay() {
		// No zero padding: 5 March 1990 shows as "1990-3-5", and this same text is sent as the
		// birthday on submit.
		tv_brithday.setText(year+"-"+month+"-"+day);	
    }
	
}
