/*
 * Lets the user choose whether storage goes to the internal card or the external card, and shows
 * each card's used and free space and its path. It reads the shared card list
 * AppStatics.mSDPathList and the saved choice from HotApplication.mHelper, ticks one checkbox, and
 * hides the external row when fewer than two cards are listed. onCreate calls initView, initData
 * and initEvent in that order; the later two use the views that initView looks up. Clicking a row
 * saves the new choice and re-runs setStoragePath, so the checkboxes and currType always follow
 * the saved value.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.util.FileUtil;

import java.io.File;

import zuo.biao.library.base.BaseActivity;

public class StoragePathAct extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "StoragePathAct";
	private LinearLayout ll_internal_sd;
	private LinearLayout ll_extsd;

	private ImageView iv_internal_checkbox, iv_extsd_checkbox,iv_extsd_line;
	/**
	 * 0 means internal and 1 means external, matching the ticked checkbox; onClick compares
	 * against it so that clicking the row already chosen saves nothing.
	 */
	private int currType;
	private TextView tv_internal_sd_cap;
	private TextView tv_ext_sd_cap,tv_internal_sd_path,
			tv_ext_sd_path;
	public static Intent createIntent(Context context) {
		return new Intent(context,StoragePathAct.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storage_path);
		initView();
		initData();
		initEvent();

	}
	@Override
	public void initView() {
		ll_internal_sd = (LinearLayout) findViewById(R.id.ll_internal_sd);
		ll_extsd = (LinearLayout) findViewById(R.id.ll_extsd);
		iv_extsd_line=(ImageView)findViewById(R.id.iv_extsd_line);

		iv_internal_checkbox = (ImageView) findViewById(R.id.iv_internal_checkbox);
		iv_extsd_checkbox = (ImageView) findViewById(R.id.iv_extsd_checkbox);

		tv_internal_sd_cap = (TextView) findViewById(R.id.tv_internal_sd_cap);
		tv_ext_sd_cap = (TextView) findViewById(R.id.tv_ext_sd_cap);
		tv_internal_sd_path=(TextView)findViewById(R.id.tv_internal_sd_path);
		tv_ext_sd_path=(TextView)findViewById(R.id.tv_ext_sd_path);
	}

	@Override
	public void initData() {
		setStoragePath();
		setSDCardCapAndPathTV();
	}

	@Override
	public void initEvent() {
		ll_internal_sd.setOnClickListener(this);
		ll_extsd.setOnClickListener(this);
	}

	/**
	 * 默认情况下的存储卡类型，通过存储卡来设置checkBox的状态
	 */
	private void setStoragePath() {
		// With no card list the internal card is forced and 0 is saved, so the saved choice never
		// refers to a card that isn't listed.
		if (AppStatics.mSDPathList == null || AppStatics.mSDPathList.isEmpty()) {
			iv_internal_checkbox.setImageResource(R.mipmap.checkbox_select);
			iv_extsd_checkbox.setImageResource(R.mipmap.checkbox_normal);
			currType = 0;
			HotApplication.mHelper.putStoragePath(0);
		} else {
			int sdlistSize = AppStatics.mSDPathList.size();
			// Only the saved values 0 and 1 are handled; any other value leaves the checkboxes and
			// currType as they were.
			int storagePath = HotApplication.mHelper.getStoragePath();
			switch (storagePath) {
				case 0:
					if (sdlistSize >= 1) {
						iv_internal_checkbox.setImageResource(R.mipmap.checkbox_select);
						iv_extsd_checkbox.setImageResource(R.mipmap.checkbox_normal);
						currType = 0;
					}
					break;
				case 1:
					// External is index 1 of the card list, so it can be chosen only with two or
					// more entries; otherwise the code falls back to internal and overwrites the
					// saved 1 with 0.
					if (sdlistSize >= 2) {
						iv_internal_checkbox.setImageResource(R.mipmap.checkbox_normal);
						iv_extsd_checkbox.setImageResource(R.mipmap.checkbox_select);
						currType = 1;
					} else {
						iv_internal_checkbox.setImageResource(R.mipmap.checkbox_select);
						iv_extsd_checkbox.setImageResource(R.mipmap.checkbox_normal);
						currType = 0;
						HotApplication.mHelper.putStoragePath(0);
					}
					break;
			}
			// The external row and its divider are only ever hidden here, never shown again, so a
			// list that later grows to two entries needs a new screen.
			if (sdlistSize <= 1) {
				ll_extsd.setVisibility(View.GONE);
				iv_extsd_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * All three branches fill the internal texts the same way; the external texts are filled only
	 * when the card list has at least two entries.
	 */
	private void setSDCardCapAndPathTV() {
		if (AppStatics.mSDPathList == null || AppStatics.mSDPathList.isEmpty()) {
			//内置卡
			String interSDCardPath = FileUtil.getSDCardPath(0);
			// Capacity is queried on the part of the path before the fixed folder name, e.g.
			// "/storage/emulated/0/<folder>/x" gives "/storage/emulated/0"; without that folder in
			// the path the capacity text keeps its layout default.
			if(interSDCardPath.contains(File.separator+"车智享")){
				String cardPath = interSDCardPath.substring(0, interSDCardPath.indexOf(File.separator + "车智享"));
				String[] available = getSDCardStorage(cardPath);
				tv_internal_sd_cap.setText(String.format(getString(R.string.storage_sd_sub),available[0],available[1]));
			}
			tv_internal_sd_path.setText(getString(R.string.storage_path_text)+interSDCardPath);
		} else {
			if(AppStatics.mSDPathList.size()>=2) {
				//内置卡
				String interSDCardPath = FileUtil.getSDCardPath(0);
				if(interSDCardPath.contains(File.separator+"车智享")){
					String cardPath = interSDCardPath.substring(0, interSDCardPath.indexOf(File.separator + "车智享"));
					String[] available = getSDCardStorage(cardPath);
					tv_internal_sd_cap.setText(String.format(getString(R.string.storage_sd_sub),available[0],available[1]));
				}
				tv_internal_sd_path.setText(getString(R.string.storage_path_text)+interSDCardPath);

				//外置卡
				String extendSDCardPath = FileUtil.getSDCardPath(1);
				// The external card's capacity comes from the list entry itself, while the text
				// shows the path from FileUtil.
				String[] available = getSDCardStorage(AppStatics.mSDPathList.get(1));
				tv_ext_sd_cap.setText(String.format(getString(R.string.storage_sd_sub),available[0],available[1]));
				tv_ext_sd_path.setText(getString(R.string.storage_path_text)+extendSDCardPath);
			}else{//内置卡
				String interSDCardPath = FileUtil.getSDCardPath(0);
				if(interSDCardPath.contains(File.separator+"车智享")){
					String cardPath = interSDCardPath.substring(0, interSDCardPath.indexOf(File.separator + "车智享"));
					String[] available = getSDCardStorage(cardPath);
					tv_internal_sd_cap.setText(String.format(getString(R.string.storage_sd_sub),available[0],available[1]));
				}
				tv_internal_sd_path.setText(getString(R.string.storage_path_text)+interSDCardPath);
			}
		}
	}

	/**
	 * Returns {used, free} as display strings. Example: 1000 blocks of 4096 bytes with 250
	 * available gives free 1,024,000 bytes ("1000KB") and used 3,072,000 bytes (3000 KB, then 2.93
	 * MB, shown as "2MB").
	 */
	public String[] getSDCardStorage(String path) {
		String[] available=new String[2];
		StatFs fs = new StatFs(path);
		long count = fs.getBlockCount();
		long size = fs.getBlockSize();
		long availableCount=fs.getAvailableBlocks();
		// The byte products are computed in long, so cards over 2 GB don't overflow.
		long availableSize=availableCount*size;
		available[0]=transferStorage(count * size-availableSize);
		available[1]=transferStorage(availableSize);
		return available;
	}

	/**
	 * Picks a unit by repeated division by 1024: under 1 KB the exact byte count, e.g. 512 gives
	 * "512B"; KB and MB are cut, not rounded, at the decimal point, so 1536 bytes gives "1KB"; GB
	 * keeps at most two cut decimals. Values of 1024 GB or more still use GB.
	 */
	private String transferStorage(long storage) {
		String sizeStr = "";
		double dsize = Double.valueOf(storage);
		dsize /= 1024;
		if (dsize < 1) {
			return storage + "B";
		} else if (dsize >= 1 && dsize < 1024) {
			sizeStr = String.valueOf(dsize);
			if (sizeStr.contains(".")) {
				sizeStr = sizeStr.substring(0, sizeStr.indexOf("."));
			}
			return sizeStr + "KB";
		} else {
			dsize /= 1024;
			if (dsize >= 1 && dsize < 1024) {
				sizeStr = String.valueOf(dsize);
				if (sizeStr.contains(".")) {
					sizeStr = sizeStr.substring(0, sizeStr.indexOf("."));
				}
				return sizeStr + "MB";
			} else {
				dsize /= 1024;
				sizeStr = String.valueOf(dsize);
				if (sizeStr.contains(".")) {
					String tempStr = sizeStr.substring(sizeStr.indexOf(".") + 1);
					// One decimal digit: "2.0" becomes "2GB" and "1.5" stays "1.5GB".
					if (tempStr.length() == 1) {
						if ("0".equals(tempStr)) {
							sizeStr = sizeStr.substring(0, sizeStr.indexOf("."));
						}
					} else if (tempStr.length() >= 2) {
						// Two or more digits are cut to two, so 1.2345 gives "1.23"; then "3.00"
						// drops to "3" and "1.20" to "1.2".
						sizeStr = sizeStr.substring(0, sizeStr.indexOf(".") + 3);
						if (sizeStr.endsWith("00")) {
							sizeStr = sizeStr.substring(0, sizeStr.indexOf("."));
						} else if (sizeStr.endsWith("0")) {
							sizeStr = sizeStr.substring(0, sizeStr.indexOf(".") + 2);
						}
					}
				}
				return sizeStr + "GB";
			}
		}
	}

	@Override
	public void onClick(View v) {
		// setStoragePath re-checks the card count after each save, so a saved 1 with fewer than
		// two cards is turned back into 0.
		switch (v.getId()) {
			case R.id.ll_internal_sd:
				if(currType!=0) {
					HotApplication.mHelper.putStoragePath(0);
					setStoragePath();
				}
				break;
			case R.id.ll_extsd:
				if(currType!=1) {
					HotApplication.mHelper.putStoragePath(1);
					setStoragePath();
				}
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

	private void logout() {
		context.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	/**
	 * Gives the base class this activity as its host.
	 */
	@Override
	public Activity getActivity() {
		return StoragePathAct.this;
	}
}
