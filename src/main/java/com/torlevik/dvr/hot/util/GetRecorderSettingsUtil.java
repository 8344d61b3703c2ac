/*
 * Fetches the recorder's menu settings over HTTP, copies them into the application-wide
 * RecorderSettingsBean, and then tells the caller's Handler how it went. getRecordMenuSettingsInfo
 * sends a GET to the URL from CameraCommand through XutilsTool. On success the response body goes
 * to parseDefaultValue, which reads it as key=value lines, and the Handler then gets message 256;
 * a failed request sends -1 instead. The Context is kept only to load the string-array resources
 * that turn some raw values into display text.
 */
package com.torlevik.dvr.hot.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;

import org.xutils.common.Callback;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class GetRecorderSettingsUtil {
	/**
	 * May be null; both callbacks then only log, and no message is sent.
	 */
	private Handler mHandler;
	private Context mContext;
	public GetRecorderSettingsUtil(Context context,Handler handler){
		mHandler = handler;
		mContext = context;
	}
	public void getRecordMenuSettingsInfo(){
		Log.i("jesse", "getRecordMenuSettingsInfo initdata.............");
		XutilsTool.Get(CameraCommand.commandGetMenuSettingsValuesUrl().toString(),
				   new Callback.CommonCallback<String>() {
	
				       
	
					// Message 256 is sent even when result is null, and only after any parsing has
					// finished, so the bean is already updated when the Handler sees it.
					@Override
					public void onSuccess(String result) {
						Log.i("jesse", result);
						if (result != null) {
							parseDefaultValue(result);
						}
						if (mHandler != null) {
							   Message msg = new Message();
								msg.what = 256;
								mHandler.sendMessage(msg);			
						}else{
							Log.i("jesse","GetRecorderSettingsUtil mHandler==null");
						}
		
						
			
					}
			
					@Override
					public void onError(Throwable throwable, boolean arg1) {
						Log.i("jesse", "Throwable"+throwable);
						if (mHandler != null) {
							Message msg = new Message();
							msg.what = -1;
							mHandler.sendMessage(msg);
						}else{
							Log.i("jesse","GetRecorderSettingsUtil mHandler==null");
						}
						  
					}
			   
					// Cancellation and completion do nothing, so a cancelled request sends no
					// message at all.
					@Override
					public void onCancelled(CancelledException arg0) {
					
					}

					@Override
					public void onFinished() {
						
					}
				   });
	}
	private void parseDefaultValue(String result){
		// The split on the JVM line separator is a regex split. Duplicate keys are applied in
		// order, so the last one wins, and unknown keys are skipped.
		String[] lines = result.split(System.getProperty("line.separator"));
		String[] keyValue;
		RecorderSettingsBean recoderSettings = HotApplication.getRecoderSettingsBean();
		for(int i=0;i<lines.length;i++){
			// Only the text between the first and second '=' is kept as the value. Because split
			// drops trailing empty strings, 'Vox.Menu.DeviceName=' yields one element and is
			// ignored, while 'Vox.Menu.DeviceName=Cam1' stores Cam1.
			keyValue = lines[i].split("=");
			if(keyValue.length >1){
				if(keyValue[0].equals("Vox.Menu.AudioSwitch")){
					recoderSettings.setAudioSwitch(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.DelayVideoSwitch")){
					recoderSettings.setDelayVideoSwitch(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.DeviceName")){
					recoderSettings.setDeviceName(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.FirmwareVersion")){
					recoderSettings.setDeviceVersion(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.FirmwareDate")){
					recoderSettings.setFirmwareDate(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.GSensorSensitivity")){
					// The raw value is looked up in the source array, and the display text at the
					// same index is stored, so the two arrays must share order and length. If
					// nothing matches, j ends equal to the length and the bean keeps its old
					// value.
					String[] sourceItems = mContext.getResources().getStringArray(R.array.source_col_sensitivity);
					String[] items = mContext.getResources().getStringArray(R.array.col_sensitivity);
					int j;
					for(j = 0;j<sourceItems.length;j++){
						if(keyValue[1].equals(sourceItems[j])){
							break;
						}
					}
					// unknown values are ignored
					if(j < sourceItems.length){
						recoderSettings.setSensorSensitivity(items[j]);
					}
				}
				else if(keyValue[0].equals("Vox.Menu.KeyToneSwitch")){
					recoderSettings.setKeyToneSwitch(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.ScreensaverTrigger")){
					String[] sourceItems = mContext.getResources().getStringArray(R.array.source_screen_saver_model);
					String[] items = mContext.getResources().getStringArray(R.array.screen_saver_model);
					
					// Same index lookup as above, done inside the loop; an unmatched value leaves
					// the screensaver setting unchanged.
					for(int j = 0;j<sourceItems.length;j++){
						if(keyValue[1].equals(sourceItems[j])){
							Log.i("jesse", "recorderSettingsBean.setScreensaverModel()==="+items[j]);
							recoderSettings.setScreensaverModel(items[j]);
							break;
						}
					}
					
					
				}
				else if(keyValue[0].equals("Vox.Menu.TVOutFormat")){
					// The value is upper-cased before it is stored, so a reply of 'abc' is saved
					// as 'ABC'.
					keyValue[1] = keyValue[1].toUpperCase();
					recoderSettings.setTvOutFormat(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.TVOutSwitch")){
					recoderSettings.setTvOutSwitch(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.UserProtocal")){
					recoderSettings.setUserProtocal(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.VideoQuality")){
					String[] sourceItems = mContext.getResources().getStringArray(R.array.source_video_quality);
					String[] items = mContext.getResources().getStringArray(R.array.video_quality);
					int j;
					
					for(j = 0;j<sourceItems.length;j++){
						if(keyValue[1].equals(sourceItems[j])){
							break;
						}
					}
					// unknown values are ignored
					if(j < sourceItems.length){
						recoderSettings.setVideoQuality(items[j]);
					}
				}
				else if(keyValue[0].equals("Vox.Menu.VideoSwitch")){
					recoderSettings.setVideoSwitch(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.WifiAPInfo")){
				
					recoderSettings.setWifiApInfo(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.WifiAPSwitch")){
					recoderSettings.setWifiSwitch(keyValue[1]);
	    		}
				else if(keyValue[0].equals("Vox.Menu.CardSpaceInfo")){
					recoderSettings.setCardInfo(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.GSensorSwitch")){
					Log.i("jesse", "get Vox.menu.GSensorSwitch=="+keyValue[1]);
					recoderSettings.setGsensorSwitch(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.Barcode")){
					recoderSettings.setBarcode(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.HWVersion")){
					recoderSettings.setHwVersion(keyValue[1]);
				}
				else if(keyValue[0].equals("Vox.Menu.MCUVersion")){
					recoderSettings.setMcuVersion(keyValue[1]);
				}
				
			}
		
		}
	}
}
