/*
 * Collects a new sub-owner's details and posts them to the server to add that person to the device
 * named by the "barcord" intent extra. Two requests run in order. The SMS button posts the phone
 * number, and on a 1000 reply it stores the session cookie from the Set-Cookie header. The submit
 * button later sends that stored cookie back as a header along with the form. pCode and cCode are
 * shared between the province and city pickers, updateArea and the submit request. The birthday
 * lives in year, month and day, where month is one-based.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopCWindow;
import com.torlevik.dvr.hot.spinner.SpinerPopWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.TimecountUtils;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.utils.AreaUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class AddSubOwnerActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = "DemoActivity";

	private Button smsBtn;
	private Button submitBtn;
	
	private  EditText carOwnerName;
	private  EditText phone;
	private  EditText verfyCode;
	private  EditText detailAddr;
	private  EditText email;
	private  TextView sex;
	private  TextView birthday;
	private  TextView tv_province;
	private  TextView tv_city;
	/**
	 * Starting province and city codes. The pickers replace them, updateArea shows their names,
	 * and sendAddSubOwnerHttp posts them as live_province and live_city.
	 */
	private String pCode="440000";
	private String cCode="440300";
	/**
	 * Birthday parts. month runs 1 to 12 here and is converted to and from the date picker's
	 * zero-based month.
	 */
	private int year;
	private int month;
	private int day;
	
	private  String car_id;
	private String barcord;
	
	public static Intent createIntent(Context context) {
		return new Intent(context, AddSubOwnerActivity.class);
	}
	
	private AsyncHttpClientUtils clientUtils;
	private AreaUtils areaUtils;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        clientUtils = AsyncHttpClientUtils.getInstance();
	        
	        setContentView(R.layout.activity_add_sub_owner);
	        areaUtils=new AreaUtils();
	        areaUtils.initAreaUtils(AddSubOwnerActivity.this);
	        initView();
	        initData();
	        initEvent();
	 
	    }
	 
	 	@Override
		public Activity getActivity() {
			return this;
		}
	
		@Override
		public void initView() {
			carOwnerName = (EditText) findViewById(R.id.carOwnerName);
			phone = (EditText) findViewById(R.id.phone);
			verfyCode = (EditText) findViewById(R.id.verfyCode);
			detailAddr = (EditText) findViewById(R.id.detailAddr);
			email = (EditText) findViewById(R.id.email);
			sex = (TextView) findViewById(R.id.sex);
			birthday = (TextView) findViewById(R.id.birthday);
			smsBtn = (Button)findViewById(R.id.sendMsmBtn);
			submitBtn=(Button)findViewById(R.id.submitBtn);
			tv_city=(TextView)findViewById(R.id.city);
			tv_province = (TextView) findViewById(R.id.province);
		}
	
		@Override
		public void initData() {
			// Default birthday shown until the user picks one. month 2 means February here because
			// month is one-based.
			year=1982;
			month=2;
			day=11;
			birthday.setText(year+"-"+month+"-"+day);
			// Only barcord is sent, as "barcode". It is null if the starting intent had no such
			// extra.
			car_id=getIntent().getStringExtra("car_id");
			barcord=getIntent().getStringExtra("barcord");
			updateArea(pCode, cCode);
		}
		
		
		@Override
		public void initEvent() {

			tv_city.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("DeviceSetupActivity", "mSpinerPopWindowscity");
					// The popup is created once on first tap and then reused. Its list is refilled
					// on every tap because pCode may have changed since the last one.
					if (mSpinerPopWindowscity==null) {
						mSpinerPopWindowscity = new SpinerPopCWindow(getActivity());
					
					}
					mSpinerPopWindowscity.refreshData(areaUtils.getAllCityName(pCode), 0);
					mSpinerPopWindowscity.refreshS(areaUtils.getCityName(pCode, cCode));
					mSpinerPopWindowscity.setItemListener(spinnerCityOnItemSelectListener);
					mSpinerPopWindowscity.setWidth(AppStatics.mScreenW/5*4);
					mSpinerPopWindowscity.showAtLocation(tv_province,Gravity.CENTER, 0, 0);
				}
			});
			
			tv_province.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Log.i("DeviceSetupActivity", "mSpinerPopWindowsprovince");
				
					if (mSpinerPopWindowsprovince==null) {
						mSpinerPopWindowsprovince = new SpinerPopCWindow(getActivity());
					}
					mSpinerPopWindowsprovince.refreshData(areaUtils.getAllProvinceName(), 0);
					// The province popup is refreshed with the current province name, but
					// spinnerProvinceText later refreshes it with the code.
					mSpinerPopWindowsprovince.refreshS(areaUtils.getProvinceName(""+pCode));
					mSpinerPopWindowsprovince.setItemListener(spinnerProvinceOnItemSelectListener);
					mSpinerPopWindowsprovince.setWidth(AppStatics.mScreenW/5*4);
					mSpinerPopWindowsprovince.showAtLocation(tv_province, Gravity.CENTER, 0, 0);
				}
			});
			
			//出生日期
			birthday.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.i("DeviceSetupActivity", "show birthday");
					// showDialog routes through onCreateDialog, which builds the date picker from
					// the current year, month and day.
					showDialog(DATE_DIALOG_ID);
				}
			});
			//Sex
			//本地数据
			String[] names =new String[]{getString(R.string.male),getString(R.string.female)};
			// sexList backs the sex popup. The chosen label text itself is what
			// sendAddSubOwnerHttp posts as "sex".
			sexList = Arrays.asList(names);
			mSexPopWindow = new SpinerPopWindow(this);
			mSexPopWindow.refreshData(sexList, 0);
			mSexPopWindow.setItemListener(mSexOnItemSelectListener);
			sex.setText(names[0]);
			sex.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showtSexWindow();
				}
			});

			smsBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					getVerfyCodeHttp();
				}
			});

			submitBtn.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					showProgressDialog(R.string.sending);
					
					sendAddSubOwnerHttp();
				}
			});
		}
		

		
		/**
		 * The phone check runs after the params are built, but a failing check returns before any
		 * dialog or request, so nothing is sent.
		 */
		private void getVerfyCodeHttp() {
			
			
			String phoneNumber = phone.getText().toString();
			
			RequestParams params = new RequestParams();
			
			
			params.add("phone",""+phoneNumber);
			params.add("token", SharedPrefUtils.getToken(this));
			
			if(!Utils.isChinaPhoneLegal(phone.getText().toString())){
				showShortToast(R.string.ErrorPhoneLegal);
				return;
			}
			
			showProgressDialog(R.string.sending);
			clientUtils.post("http://203.0.113.10:9080/app/bind_device?j_action=sms", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
					dismissProgressDialog();
					JsonUtils.PrintJson(responseBody);
					JsonReturnBean returnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
					if(returnBean==null){					
				    	MyToast.showErrorTost(getActivity(),R.string.ErrorReturnData);
				    	return;
				    }
					// 1000 is the only code treated as success. Any other code shows the server's
					// message.
					if(returnBean.getCode()==1000){
						// A null header array returns here, before the success message and the
						// countdown, so neither appears in that case.
						if(headers == null) return;
						
					   
					    HttpReturnUtils.showMsg(getActivity(), responseBody,R.string.sendSms);
					    
					    // Locks smsBtn into a 60-second countdown with 1-second ticks.
					    new TimecountUtils(60000L,1000L, smsBtn,getActivity()).start();
					   
					    
					    // keep the session cookie for the following add-sub-owner request
					    for(int i=0; i<headers.length; i++) {
					    	if(headers[i].getName().equals("Set-Cookie")) {
					    		LogUtils.i("cd"+"Set-Cookie header received");
					    		
					    		String sessId = headers[i].getValue();
					    		// Keeps only the part before the first semicolon, so "a=b; Path=/"
					    		// becomes "a=b", the pair that is sent back later as the cookie
					    		// header. If several Set-Cookie headers arrive, each overwrites
					    		// the saved value and the last one wins.
					    		sessId = sessId.split(";")[0];
					    		
					    		SharedPrefUtils.saveSessionID(getActivity(), sessId);
					    		
					    		LogUtils.i("cd"+"SharedPrefUtils.saveSessionID");
					    		
					    	}
					    	
					    }
						
						
					}else{
				    	MyToast.showErrorTost(getActivity(),returnBean.getMsg());
				    	return;
				    	
				    }
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					dismissProgressDialog();
					MyToast.showErrorTost(getActivity(), ""+statusCode);
				}
			});
		}
		
		/**
		 * The progress dialog was opened by the submit listener, so every path out of this method
		 * must dismiss it.
		 */
		private void sendAddSubOwnerHttp() {
			
			List<BasicHeader> headerList = new ArrayList<BasicHeader>();
			// Sends back the name=value pair saved from the SMS reply. If no SMS request succeeded
			// this session, it sends whatever SharedPrefUtils holds from before.
			headerList.add(new BasicHeader("cookie", SharedPrefUtils.getSessionID(this)));
			Header[] headers = headerList.toArray(new Header[headerList.size()]);
			
			
			String token = SharedPrefUtils.getToken(this);
			
			LogUtils.i("token---->"+(token == null ? "none" : "set"));
			
			RequestParams params = new RequestParams();
			
			params.add("token",token);
			params.add("phone",phone.getText().toString());
			params.add("barcode", barcord);
			params.add("sms_code",verfyCode.getText().toString());
			params.add("sex",""+sex.getText().toString());
			params.add("address", detailAddr.getText().toString());
			params.add("birthday", birthday.getText().toString());
			
			params.add("live_city", cCode);
			params.add("live_province", pCode);
			
			String realName = carOwnerName.getText().toString();
			
			
			// The name is the only field checked here. An empty name stops the request and closes
			// the dialog the submit listener opened.
			if(realName==null||realName.equals("")){
		    	MyToast.showErrorTost(this, R.string.ErrorNameNull);
		    	dismissProgressDialog();
		    	return;
				
			}
			
			params.add("user_name",carOwnerName.getText().toString());
			
			// Unlike the SMS request, this call passes the activity and the cookie header.
			clientUtils.post(this ,"http://203.0.113.10:9080/app/my_device?j_action=adu", headers, params, new AsyncHttpResponseHandler(){
			    
				@Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					
			    	JsonUtils.PrintJson(responseBody);
			    	dismissProgressDialog();
			    	JsonReturnBean returnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
			    	
			    	
			    	if(returnBean==null){					
				    	MyToast.showErrorTost(AddSubOwnerActivity.this,R.string.ErrorReturnData);
				    	
				    }else{
				    	// On 1000 the activity shows a long toast and closes. Any other code keeps
				    	// the form open and shows the server's message.
				    	if(returnBean.getCode()==1000){
				    		
				    		Toast.makeText(AddSubOwnerActivity.this, R.string.SucceedAddSubCarOwner, Toast.LENGTH_LONG).show();
				    		
				    		finish();
				    		
				    	}else{
					    	MyToast.showErrorTost(AddSubOwnerActivity.this,returnBean.getMsg());
					    }
				    	
				    }
			    }

			    @Override
			    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			    	dismissProgressDialog();
					MyToast.showErrorTost(getActivity(), ""+statusCode);
			    }
			});
		}

	

	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case -1:

			
			break;
		

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests still pending for this activity are cancelled when it leaves the foreground.
		clientUtils.cancelAllRequests(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void logout() {
		context.finish();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
	}
	private AbstractSpinerAdapter.IOnItemSelectListener spinnerProvinceOnItemSelectListener=new AbstractSpinerAdapter.IOnItemSelectListener(){

		@Override
		public void onItemClick(int pos) {
			spinnerProvinceText( pos);
		}
		
	};
	private SpinerPopCWindow mSpinerPopWindowsprovince;
	/**
	 * Choosing a province resets cCode to that province's default city, so cCode never stays
	 * pointing at a city of the previous province.
	 */
	private void spinnerProvinceText(int pos) {
		if (pos>=0&&pos<=areaUtils.getAllProvinceName().size()) {
			String showText =areaUtils.getAllProvinceName().get(pos);
			pCode=areaUtils.getProvinceCode(showText);
			cCode=areaUtils.getDefaultCityCode(pCode);
			
			mSpinerPopWindowsprovince.refreshS(pCode);
			updateArea(pCode,cCode);
		}
		
	}
	
	private AbstractSpinerAdapter.IOnItemSelectListener spinnerCityOnItemSelectListener=new AbstractSpinerAdapter.IOnItemSelectListener(){

		@Override
		public void onItemClick(int pos) {
			String province=areaUtils.getProvinceName(""+pCode);
			// pos indexes getAllCityName(pCode), the same list the city popup was filled with. The
			// code is then found by the province name and the city name.
			String showCityText =areaUtils.getAllCityName(pCode).get(pos);
			cCode=areaUtils.getCityCode(province, showCityText);
			updateArea(pCode,cCode);
		}
		
	};
	private SpinerPopCWindow mSpinerPopWindowscity;
	
	/**
	 * Rebuilds both labels from the codes. The city label hides when its name is empty or equals
	 * the zhixiaqu or xian string, while cCode keeps its value and is still posted.
	 */
	public  void updateArea(String p_code,String c_code){
		tv_province.setText(""+areaUtils.getProvinceName(""+p_code));
		tv_city.setText(areaUtils.getCityName(""+p_code, ""+c_code));
		if (!tv_city.getText().equals("")&&
				!tv_city.getText().equals(getString(R.string.zhixiaqu))&&
				!tv_city.getText().equals(getString(R.string.xian))) {
			tv_city.setVisibility(View.VISIBLE);
		}else{
			tv_city.setVisibility(View.GONE);
		}
	}
	//日期控件
	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {
	            public void onDateSet(DatePicker view, int yearSelected,
	                                  int monthOfYear, int dayOfMonth) {
	                year = yearSelected;
	                // DatePicker counts months from 0, so 1 is added. Picking March gives
	                // monthOfYear 2, which becomes month 3 and is shown as, for example,
	                // "1990-3-5" with no zero padding.
	                month = monthOfYear+1;
	                day = dayOfMonth;
	                updateDisplay();
	            }
	        };
     
	protected static final int DATE_DIALOG_ID = 0;
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    
	    case DATE_DIALOG_ID:
	       // month-1 turns the one-based field back into the picker's zero-based month.
	       return new DatePickerDialog(this, mDateSetListener,year, month-1, day);
	    }
	    // Any id other than DATE_DIALOG_ID yields no dialog.
	    return null;
	    
	}
	private void updateDisplay() {

	    birthday.setText(year+"-"+month+"-"+day);

	}
	
	
	private SpinerPopWindow mSexPopWindow;
	private List<String> sexList = new ArrayList<String>();
	// 性别
	private AbstractSpinerAdapter.IOnItemSelectListener mSexOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
		@Override
		public void onItemClick(final int pos) {
			setSexText(pos);
		}
	};
	private void setSexText(int pos) {
		if (pos>=0&&pos<=sexList.size()) {
			String value = sexList.get(pos);
			sex.setText(value);
		}
	}
	private void showtSexWindow() {
		Log.i("DeviceSetupActivity", "showtSexWindow");
		// The popup is sized to the sex label's current width and opens just below it.
		mSexPopWindow.setWidth(sex.getWidth());
		mSexPopWindow.showAsDropDown(sex);
	}
}
