/*
 * Inflates activity_show_comments_personal and runs BaseActivity's initView, initData and
 * initEvent in order. All three are empty and no listeners are set, so the screen only shows the
 * layout.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseActivity;

public class DemoActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "DemoActivity";
	//启动方法和启动参数<<<<<<<<<<
	public static Intent createIntent(Context context) {
		return new Intent(context, DemoActivity.class);
	}
	//启动方法和启动参数>>>>>>>>>>


	//APP启动<<<<<<<<<<
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_comments_personal);

		initView();
		initData();
		initEvent();
		
	}
	//APP启动>>>>>>>>>>


	//监听<<<<<<<<<<

	/**获取控件
	 */
	@Override
	public void initView() {

	}

	/**初始化监听器
	 */
	@Override
	public void initEvent() {

	}

	/**初始化/刷新
	 */
    
	@Override
	public void initData() {
	
	}
    
	/**点击事件监听方法
	 * @param v
	 */
	@Override
	public void onClick(View v) {

		// Dispatch by view id. There are no cases, so any click falls through to default and does
		// nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
	//监听>>>>>>>>>>


	/**activity暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**activity销毁
	 */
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

	/**重写getActivity方法
	 */
	@Override
	public Activity getActivity() {
		// Returns this instance, so BaseActivity code asking for the activity gets this screen.
		return this;
	}

}
