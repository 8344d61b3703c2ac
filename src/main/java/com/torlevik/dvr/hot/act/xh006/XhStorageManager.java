/*
 * Shows how the recorder's memory card space is used and lets the user format the card. On
 * creation the screen first draws the card figures already held in the shared
 * RecorderSettingsBean. It then requests the camera's menu settings over HTTP, parses the
 * key=value reply back into that bean and into shared preferences, and redraws. initData turns the
 * slash-separated card string into two ring progress bars, proportional bar widths and text
 * totals. Tapping the format row opens a confirm dialog whose sure button sends the format command
 * and reads its text reply. The activity registers with EventBus in onCreate, unregisters in
 * onDestroy, and closes itself when it receives the finish-back action.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentLayoutHelper.PercentLayoutInfo;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.RoundProgressBar;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import java.text.DecimalFormat;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Implements OnClickListener itself so the format row can use this activity as its listener, and
 * onClick dispatches by view id.
 */
public class XhStorageManager extends BaseActivity implements OnClickListener{
	
	private LinearLayout lyFormatCard;
	private AsyncHttpClientUtils clientUtils;
	private RoundProgressBar mUrgentBar;
	private RoundProgressBar mLockedBar;
	private TextView tvUrgent, tvLocked, tvCardUsed;
	/**
	 * Raw card fields as received, each still ending in its one-character unit suffix, and filled
	 * by initData.
	 */
	private String urgent, locked, other, normal, photo;
	private View vNormal , vLocked , vUrgent , vPhoto ,vother,vUnused;
	/**
	 * Captured once when the activity is constructed; parseDefaultValue writes each recognised
	 * setting into it and then persists it.
	 */
	private RecorderSettingsBean recorderSettingsBean=HotApplication.getRecoderSettingsBean(); 

	
	/**
	 * First card field, the total capacity with its unit suffix, shown after the slash in the
	 * used-space line.
	 */
	private String  total;
	/**
	 * 用于其他Activity跳转到该Activity
	 * @param context
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, XhStorageManager.class);
	}
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy means the bus no longer delivers events to this
		// finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Receives EventBusModel posts while the activity is registered; only the finish-back action
	 * closes this screen, and every other action is just logged.
	 */
	public void onEventMainThread(EventBusModel event) {
		String action=event.getEventBusAction();
		Log.i("jesse", "onEventMainThread action："+action);
		if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.storagemanager);
		// Registered before any request is made, so a finish broadcast that arrives while the
		// settings load still closes the screen.
		EventBus.getDefault().register(this);
		// Views must be bound before initData, which writes into them.
		initView();
		
		// First pass draws whatever card info the shared bean already holds, so the screen is
		// filled before the device answers.
		initData();
		
		initEvent();
		
		// The loading dialog is dismissed in onSuccess and in onError.
		showProgressDialog(R.string.loading);
		XutilsTool.Get(CameraCommand.commandGetMenuSettingsValuesUrl().toString(), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				android.util.Log.i("jesse",result);
				if(result!=null){

					// The reply updates the shared bean, including its card info, so this second
					// initData call redraws with the device's current figures.
					parseDefaultValue(result);
					initData();
				}else{
					dismissProgressDialog();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				android.util.Log.i("jesse","ex.getMessage()"+ex.getMessage()+"ex.toString()"+ex.toString());
				dismissProgressDialog();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView() {
		mUrgentBar = (RoundProgressBar) findViewById(R.id.urgent);
		mLockedBar = (RoundProgressBar) findViewById(R.id.locked);
		lyFormatCard = (LinearLayout)findViewById(R.id.format_card);
		lyFormatCard.setOnClickListener(this);
		
		// Text size 80 and ring width 30 are passed straight to RoundProgressBar; the urgent ring
		// uses green and the locked ring blue for both text and ring.
		mUrgentBar.setTextSize(80);
		mUrgentBar.setTextColor(getResources().getColor(R.color.round_progress_bar_green));
		mUrgentBar.setRoundWidth(30);
		mUrgentBar.setCricleProgressColor(getResources().getColor(R.color.round_progress_bar_green));
		
		mLockedBar.setTextSize(80);
		mLockedBar.setRoundWidth(30);
		mLockedBar.setCricleProgressColor(getResources().getColor(R.color.round_progress_bar_blue));
		mLockedBar.setTextColor(getResources().getColor(R.color.round_progress_bar_blue));
		
		tvUrgent = (TextView) findViewById(R.id.urgent_volume);
		tvLocked = (TextView) findViewById(R.id.locked_volume);
		
		vUrgent = findViewById(R.id.urgent_img);
		vNormal = findViewById(R.id.normal_img);
		vLocked = findViewById(R.id.locked_img);
		vPhoto = findViewById(R.id.pic_img);
		vother = findViewById(R.id.other_img);
		
		tvCardUsed=(TextView)findViewById(R.id.tv_cardused);
		
	}

	
	@Override
	public void initData() {
		// Reads from the application-wide bean, the same source the recorderSettingsBean field was
		// taken from at construction.
		String cardInfo = HotApplication.getRecoderSettingsBean().getCardInfo();
		Log.i("jesse","cardinfo==="+cardInfo);
		
		
		// Fields in order are total, other, urgent, normal, locked and photo; fewer than six
		// slash-separated parts makes the indexing below throw ArrayIndexOutOfBoundsException.
		String[] fields = cardInfo.split("/");
		//总容量
		total=fields[0];
		 other=fields[1];
		 urgent=fields[2];
		
		 normal=fields[3];
		 locked=fields[4];
		 photo=fields[5];
		
		String strAll=fields[0];
		
		// Each value drops its last character before parsing, e.g. 29.5G/1.2G/0.8G/10.0G/2.0G/0.5G
		// gives 29.5, 1.2, 0.8, 10.0, 2.0 and 0.5, and fRest below becomes
		// 29.5-1.2-10.0-2.0-0.5-0.8 = 15.0.
		float fAll=Float.parseFloat(strAll.substring(0,strAll.length()-1));
		float fOther =Float.parseFloat(other.substring(0,other.length()-1));
		float fUrgent=Float.parseFloat(urgent.substring(0,urgent.length()-1));
		float fNormal=Float.parseFloat(normal.substring(0,normal.length()-1));
		float fLocked=Float.parseFloat(locked.substring(0,locked.length()-1));
		float fPhoto=Float.parseFloat(photo.substring(0,photo.length()-1));
		//总容量中除去其余各项后剩下的部分
		float fRest=fAll-fOther-fNormal-fLocked-fPhoto-fUrgent;
		
		//进度的分母：紧急文件取总容量的10%，加锁文件取总容量的30%
		double perUrgent=0.1*fAll;
		double perLocked=fAll*0.3;
		// Progress is the percentage of each budget, truncated by the int cast: 0.8*100/2.95 gives
		// 27 and 2.0*100/8.85 gives 22 in the example.
		mUrgentBar.setProgress((int) ((fUrgent*100.0F)/perUrgent));
		mLockedBar.setProgress((int) ((100.0F*fLocked)/perLocked));
		
		// Shows the raw urgent field over the 10% budget with three decimals, e.g. 0.8G/2.950G.
		tvUrgent.setText(urgent+"/"+String.format("%.3f", perUrgent)+"G");
		tvLocked.setText(locked+"/"+String.format("%.3f", perLocked)+"G");
		
		//紧急文件在总容量的百分比
		   PercentRelativeLayout.LayoutParams urgentLp = (PercentRelativeLayout.LayoutParams) vUrgent.getLayoutParams();
	       PercentLayoutInfo urgentLpInfo = urgentLp.getPercentLayoutInfo();
	       // widthPercent is a fraction of the parent width, 0.8/29.5 ≈ 0.027 in the example, and
	       // is changed in place on the existing layout params.
	       urgentLpInfo.widthPercent=fUrgent/fAll;
	       Log.i("jesse", " urgentLpInfo.widthPercent="+urgentLpInfo.widthPercent);
	       vUrgent.requestLayout();  //同样需要调用这个方法使之生效 
	       
	     //加锁文件总容量的百分比
	       PercentRelativeLayout.LayoutParams lockedLp = (PercentRelativeLayout.LayoutParams) vLocked.getLayoutParams();
	       PercentLayoutInfo lockedLpInfo = lockedLp.getPercentLayoutInfo();
		   lockedLpInfo.widthPercent =fLocked/fAll;
		   Log.i("jesse", " lockedLpInfo.widthPercent="+lockedLpInfo.widthPercent);
	       vLocked.requestLayout();  //同样需要调用这个方法使之生效 
	       
	     //普通文件在总容量的百分比
	       PercentRelativeLayout.LayoutParams normalLp = (PercentRelativeLayout.LayoutParams) vNormal.getLayoutParams();
	       PercentLayoutInfo  normalLpInfo = normalLp.getPercentLayoutInfo();
	       normalLpInfo.widthPercent =fNormal/fAll;
	       Log.i("jesse", " normalLpInfo.widthPercent="+normalLpInfo.widthPercent);
	       vNormal.requestLayout();  //同样需要调用这个方法使之生效 
	       
	     //照片文件在总容量的百分比
	       PercentRelativeLayout.LayoutParams picLp = (PercentRelativeLayout.LayoutParams) vPhoto.getLayoutParams();
	       PercentLayoutInfo  picLpInfo = picLp.getPercentLayoutInfo();
	       picLpInfo.widthPercent =fPhoto/fAll;
	       Log.i("jesse", " picLpInfo.widthPercent="+picLpInfo.widthPercent);
	       vPhoto.requestLayout();  //同样需要调用这个方法使之生效 
	       
	     //其他文件在总容量的百分比
	       PercentRelativeLayout.LayoutParams otherLp = (PercentRelativeLayout.LayoutParams) vother.getLayoutParams();
	       PercentLayoutInfo  otherLpInfo = otherLp.getPercentLayoutInfo();
	       // The other bar is sized by fRest, 15.0/29.5 ≈ 0.51 in the example, rather than by the
	       // parsed other field.
	       otherLpInfo.widthPercent =fRest/fAll;
	       Log.i("jesse", " otherLpInfo.widthPercent="+otherLpInfo.widthPercent);
	       vother.requestLayout();  //同样需要调用这个方法使之生效 
	       
	       DecimalFormat df=new  DecimalFormat(".000");
	       // This sum equals fAll minus fOther, because fRest already subtracts everything else:
	       // 29.5-1.2 gives 28.300G/29.5G in the example.
	       String perAll = String.format("%.3f", fUrgent + fLocked +fNormal + fPhoto + fRest) + "G" +"/" + total;//有限几位小数
	       tvCardUsed.setText(getResources().getString(R.string.used)+ perAll);
	}

	@Override
	public void initEvent() {
	}

	  @Override
	  public void onClick(View arg0) {
	        switch (arg0.getId()) {
	        case R.id.format_card:
	            confirmFormat();
	        }
	    }
	
	  private void logout() {
		        context.finish();
	    }
	  
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	  
	  
	  private void confirmFormat() {
	        // Touch-outside cancelling is disabled, so the user must choose; the cancel button
	        // does nothing, and only the sure button sends the format request.
	        CustomDialog.createDialog(getActivity())
	                .setDialogType(0)
	                .setCanceledOnTouch(false)
	                .setItem1Text(getString(R.string.dialog_format_dvr_card_msg))
	                .setOnSureListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                        formatDvrCard();
	                    }
	                })
	                .setOnCancelListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {

	                    }
	                })
	                .show();

	    }

	    private void formatDvrCard() {
	        String formatUrl = CameraCommand.vox_cardFormat("0").toString();
	        Log.i("jesse", "formatUrl==" + formatUrl);
	        showProgressDialog(R.string.waiting);
	        XutilsTool.Get(formatUrl, new Callback.CommonCallback<String>() {
	            @Override
	            public void onSuccess(String result) {
	                // Also dismissed in onFinished, which runs after success, error or cancel, so
	                // each path closes the waiting dialog.
	                dismissProgressDialog();
	                Log.i("jesse", "sucess ==" + result);
	                // These are substring matches anywhere in the body, tested in order, so a
	                // reply containing both 901 and 903 shows only the no-card toast.
	                if (result.contains("901")) {
	                    showShortToast(R.string.nodvrcard);
	                } else if (result.contains("902")) {
	                    showShortToast(R.string.recording);
	                } else if (result.contains("903")) {
	                    showShortToast(R.string.formatfail);
	                } else {
	                    // Any other reply is read line by line, split on the platform line
	                    // separator.
	                    String lineSeparLF = System.getProperty("line.separator");
	                    String[] lines = new String(result).split(lineSeparLF);
	                    // A reply of three or more lines is handled as a refusal: the third line
	                    // names which recording blocks formatting, and a third line matching
	                    // neither tag shows nothing at all.
	                    if(lines.length >= 3){
	                        if(lines[2].equals("<forbid>emergVideo</forbid>")){
	                            showShortToast(R.string.formatfail);
	                            VideoDialog.createDialog(getActivity())
	                                    .setItem1Text(context.getResources()
	                                            .getString(R.string.emergVideo_record_device))
	                                    .setOnSureListener(new View.OnClickListener() {
	                                        @Override
	                                        public void onClick(View v) {

	                                        }
	                                    })
	                                    .show();
	                        }else if(lines[2].equals("<forbid>delayVideo</forbid>")){
	                            showShortToast(R.string.formatfail);
	                            VideoDialog.createDialog(getActivity())
	                                    .setItem1Text(context.getResources()
	                                            .getString(R.string.delayVideo_record_device))
	                                    .setOnSureListener(new View.OnClickListener() {
	                                        @Override
	                                        public void onClick(View v) {

	                                        }
	                                    })
	                                    .show();
	                        }
	                    }else{
	                        // Shorter replies count as success only when the second line is
	                        // exactly OK, and the screen then closes; a one-line reply or any
	                        // other second line shows the failure toast.
	                        if (lines.length > 1 && lines[1].equals("OK")) {
	                            showShortToast(R.string.formatsuccess);
	                            getActivity().finish();
	                        } else
	                            showShortToast(R.string.formatfail);
	                    }
	                }
	            }

	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {
	                android.util.Log.i("jesse", "onError ==");
	                dismissProgressDialog();
	            }

	            @Override
	            public void onCancelled(Callback.CancelledException cex) {
	                dismissProgressDialog();
	            }

	            @Override
	            public void onFinished() {
	                dismissProgressDialog();
	            }
	        });
	    }
private void parseDefaultValue(String dvrsettings) {
        // The settings reply holds one key=value pair per line.
        String lineSepLF = System.getProperty("line.separator");
        String lines[] = dvrsettings.split(lineSepLF);

        for (int i = 0; i < lines.length; i++) {
            // split drops trailing empty strings, so a line such as Key= yields one element and
            // the length check skips it; a value that itself contains = keeps only the text before
            // its next =.
            String[] kv = lines[i].split("=");

            if (kv.length > 1) {
                if (kv[0].equals("Vox.Menu.AudioSwitch")) {
                    recorderSettingsBean.setAudioSwitch(
                            kv[1]);
                } else if (kv[0].equals("Vox.Menu.DelayVideoSwitch")) {
                    recorderSettingsBean.setDelayVideoSwitch(kv[1]);
                } else if (kv[0].equals("Vox.Menu.DeviceName")) {
                    recorderSettingsBean.setDeviceName(kv[1]);
                } else if (kv[0].equals("Vox.Menu.FirmwareVersion")) {
                    recorderSettingsBean.setDeviceVersion(kv[1]);
                } else if (kv[0].equals("Vox.Menu.FirmwareDate")) {
                    recorderSettingsBean.setFirmwareDate(kv[1]);
                } else if (kv[0].equals("Vox.Menu.GSensorSensitivity")) {
                    // The device value is looked up in the source array and the entry at the same
                    // index in the display array is stored, so each pair of arrays must keep the
                    // same length and order; an unmatched value leaves the bean's previous
                    // setting. The screensaver and video quality branches work the same way.
                    String[] gsensivity = getResources().getStringArray(R.array.source_col_sensitivity);
                    String[] models = getResources().getStringArray(R.array.col_sensitivity);
                    int i1 = 0;
                    for (; i1 < gsensivity.length; i1++) {
                        if (kv[1].equals(gsensivity[i1]))
                            break;
                    }
                    if (i1 < gsensivity.length)
                        recorderSettingsBean.setSensorSensitivity(models[i1]);
                } else if (kv[0].equals("Vox.Menu.KeyToneSwitch")) {
                    recorderSettingsBean.setKeyToneSwitch(kv[1]);
                } else if (kv[0].equals("Vox.Menu.ScreensaverTrigger")) {
                    String[] saverModel = getResources().getStringArray(R.array.source_screen_saver_model);
                    String[] models = getResources().getStringArray(R.array.screen_saver_model);
                    int i1 = 0;
                    for (; i1 < saverModel.length; i1++) {
                        if (kv[1].equals(saverModel[i1]))
                            break;
                    }
                    if (i1 < saverModel.length)
                        recorderSettingsBean.setScreensaverTrigger( models[i1]);
                } else if (kv[0].equals("Vox.Menu.TVOutFormat")) {
                    recorderSettingsBean.setTvOutFormat(kv[1]);
                } else if (kv[0].equals("Vox.Menu.TVOutSwitch")) {
                    recorderSettingsBean.setTvOutSwitch(kv[1]);
                } else if (kv[0].equals("Vox.Menu.UserProtocal")) {
                    recorderSettingsBean.setUserProtocal(kv[1]);
                } else if (kv[0].equals("Vox.Menu.VideoQuality")) {
                    String[] videoModel = getResources().getStringArray(R.array.source_video_quality);
                    String[] models = getResources().getStringArray(R.array.video_quality);
                    int i1 = 0;
                    for (; i1 < videoModel.length; i1++) {
                        if (kv[1].equals(videoModel[i1]))
                            break;
                    }
                    if (i1 < videoModel.length)
                        recorderSettingsBean.setVideoQuality( models[i1]);
                } else if (kv[0].equals("Vox.Menu.VideoSwitch")) {
                    recorderSettingsBean.setVideoSwitch(kv[1]);
                } else if (kv[0].equals("Vox.Menu.WifiAPInfo")) {
                    recorderSettingsBean.setWifiApInfo( kv[1]);
                } else if (kv[0].equals("Vox.Menu.WifiAPSwitch")) {
                    recorderSettingsBean.setWifiSwitch(kv[1]);
                } else if (kv[0].equals("Vox.Menu.CardSpaceInfo")) {
                    // This is the slash-separated string that initData splits, so it must carry at
                    // least six unit-suffixed fields.
                    recorderSettingsBean.setCardInfo(kv[1]);
                } else if (kv[0].equals("Vox.Menu.GSensorSwitch")) {
                    recorderSettingsBean.setGsensorSwitch(kv[1]);
                } else if (kv[0].equals("Vox.Menu.Barcode")) {
                    if (kv[1] == null || kv[1].isEmpty()) {
                        return;
                    }
                    recorderSettingsBean.setBarcode(kv[1]);
                } else if (kv[0].equals("Vox.Menu.HWVersion")) {
                    recorderSettingsBean.setHwVersion(kv[1]);
                } else if (kv[0].equals("Vox.Menu.MCUVersion")) {
                    recorderSettingsBean.setMcuVersion(kv[1]);
                } else if (kv[0].equals("Vox.Menu.CardCapacityInfo")) {
                    // A literal "null" from the device is saved as a real null, not as that text.
                    if(kv[1] == null || kv[1].equals("null")){
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext() , null);
                    }else{
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext() , kv[1]);
                    }
                }else if (kv[0].equals("Vox.Menu.CardTimeInfo")) {
                    if(kv[1] == null || kv[1].equals("null")){
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext() , null);
                    }else{
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext() , kv[1]);
                    }
                }
            }
        }
        // Saved after the loop, so preferences hold each value parsed from this reply.
        SharedPrefUtils.saveRecorSettings(getApplicationContext(), recorderSettingsBean);

        // Logs the same Wi-Fi name that is derived below for the device model.
        JsonUtils.PrintJson(""+recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        //CardCapacityInfo 格式
        String cardUsedInfo = SharedPrefUtils.getCardCapacityInfo(getApplicationContext());
        // Slashes become commas before the value goes into the device model, and an empty string
        // is passed on unchanged.
        if(!cardUsedInfo.equals("")){
            cardUsedInfo = cardUsedInfo.replaceAll("\\/" , ",");
        }
        deviceInfoModel.setCardCapacityInfo(cardUsedInfo);
        deviceInfoModel.setBarcode(""+recorderSettingsBean.getBarcode());
        // The Wi-Fi info must be space-separated tokens whose first token contains a colon; the
        // text after that colon, e.g. MyCam from SSID:MyCam PWD:x, becomes the device Wi-Fi name.
        deviceInfoModel.setDeviceWifiName(""+recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);
        deviceInfoModel.setRecorderSettingsBean(recorderSettingsBean);
        // The model also gets a fixed network id of 1, recording on and mirroring off before it is
        // saved as the current device.
        deviceInfoModel.setWifiNetworkId(1);
        deviceInfoModel.setRecord(true);
        deviceInfoModel.setMirror(false);
        SharedPrefUtils.saveCurrentDeviceInfo(getApplicationContext() , deviceInfoModel);
        // Reads the saved device back from preferences and logs its card capacity string.
        android.util.Log.i("jesse", "result "+SharedPrefUtils.getCurrentDeviceInfo(getApplicationContext()).getCardCapacityInfo());

    }

}
