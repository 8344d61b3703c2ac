/*
 * Shows a list of strings as a full-screen bottom menu, passing the tapped item's position to a
 * ClickCallback. A tap on the background or any key press starts an exit sequence: the list slides
 * out at 150 ms and the dialog is dismissed at 400 ms. The layout is set up in the constructor,
 * and show makes the list visible again after an earlier exit hid it.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.ClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：底部动作菜单框 <br/>
 */
public class BottomMeanDialog extends Dialog {
	private ClickCallback clickCallback;
	private RelativeLayout rlMain;
	private ListView lvBottomMenu;

	private List<String> nameList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	private Context context;
	private Handler handler;

	/**
	 * The item listener reads this field on every click, so it can be set or replaced at any time;
	 * while it is null, item taps are ignored.
	 */
	public void setOnClickCallbackListener(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	public BottomMeanDialog(Context context, List<String> nameList) {
		this(context, R.style.main_publishdialog_style, nameList);
	}

	private BottomMeanDialog(Context context, int theme, List<String> nameList) {
		super(context, theme);
		this.context = context;
		this.nameList = nameList;
		// init runs inside the constructor, so the Handler binds to the constructing thread's
		// Looper; the dialog must be built on a thread that has one, normally the main thread.
		init();
	}

	private void init() {
		handler = new Handler();
		setContentView(R.layout.bottom_mean);

		rlMain = (RelativeLayout) findViewById(R.id.mainPublish_dialog_rlMain);
		lvBottomMenu = (ListView) findViewById(R.id.lvBottomMenu);

		adapter = new ArrayAdapter<String>(context, R.layout.bottom_menu_item, R.id.tvBottomMenuItem, nameList);
		lvBottomMenu.setAdapter(adapter);

		rlMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				outputDialog();
			}
		});

		lvBottomMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting an item does not close the menu; the callback must dismiss it if that
				// is wanted.
				if (clickCallback != null) {
					clickCallback.clickItem(position);
				}
			}

		});

	}

	// 显示菜单列表
	private void inputDialog() {
		lvBottomMenu.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key pressed while the dialog is showing, not just Back, is consumed and starts the
		// exit sequence.
		if (isShowing()) {
			outputDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void outputDialog() {
		// The whole root fades while the list slides away at 150 ms; the dismiss at 400 ms comes
		// after both so the animations can be seen.
		rlMain.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_fade_out));

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismiss();
			}

		}, 400);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				lvBottomMenu.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_push_bottom_out));
				lvBottomMenu.setVisibility(View.INVISIBLE);
			}

		}, 150);
	}

	@Override
	public void show() {
		super.show();
		inputDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window fills the screen, so a tap anywhere outside the list lands on rlMain and
		// closes the menu.
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}

}
