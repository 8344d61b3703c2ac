/*
 * Drives a dialog for setting up and toggling an automatic photo series. The fragment builds the
 * dialog once in onCreate, and showTakePhotoDialog fills it from mAutoTakePhotoParamsModel and
 * shows it. The dialog has a function page (start/stop button, photos-taken text, sync checkbox)
 * and a settings page (four interval choices and four total-count choices). Clicks on the settings
 * page edit the pending fields currTakePhotoTimeType and currAutoTakePhotoTotalNumber, and the OK
 * button is enabled only while either differs from the model. Each change goes through an
 * AsyncTask calling UserRequest, and the model is written only when the result code is "0"; a
 * delayed Handler message hides the dialog after 15 seconds without interaction.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.model.AutoTakePhotoParamsModel;
import com.torlevik.dvr.hot.requst.UserRequest;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseFragment;

public class AutoTakePhotoDialogFragment extends BaseFragment implements View.OnClickListener
{
	private static final String TAG = "AutoTakePhotoDialogFragment";
	/**
	 * Host activity, captured in onCreate and used to build the Dialog and its inflater, so it
	 * must be set before initTakePhotoDialog runs.
	 */
	protected Activity activity;

	protected Dialog autoTakePhotoDialog;


	private LayoutInflater mInflater;
	private LinearLayout ll_root_content;
	private ImageView topHozLine;
	private ImageButton topFuncBtn;
	private ImageButton topSetBtn;
	private LinearLayout funcRootLayout;
	private LinearLayout setRootLayout;
	private Button controlTakePhotoBtn;
	/**
	 * Last confirmed device state. It is not assigned within this class, yet showTakePhotoDialog,
	 * both page builders, the OK-button checks and every task result read or write it, so it must
	 * be non-null before the dialog is first shown.
	 */
	protected AutoTakePhotoParamsModel mAutoTakePhotoParamsModel;

	private TextView takePhotoTime;
	private TextView takePhotoTime2;
	private TextView takePhotoTime3;
	private TextView takePhotoTime4;

	private TextView hasPhotoTime;
	private TextView photoIntervalTv;
	private TextView photoNumberTv;
	private TextView continueTime;
	private TextView continueTime2;
	private TextView continueTime3;
	private TextView continueTime4;
	private Button takePhotoOKBtnEnable;
	private Button takePhotoOKBtnDisenable;
	private LinearLayout syncPhotoSelectLL;
	private ImageView syncPhotoSelectIv;
	// 拍照间隔
	protected int currTakePhotoTimeType=0;
	/**
	 * Pending total photo count picked on the settings page, paired with currTakePhotoTimeType (an
	 * index 0–3 into the interval choices). Both are reloaded from the model whenever a page is
	 * rebuilt, and SetAutoTakePhotoParamsTask sends them as they are at the time it runs.
	 */
	protected  int currAutoTakePhotoTotalNumber=10;
	
	/**
	 * Interval labels for type indices 0, 1, 2 and 3; only the index is stored in the model and
	 * sent, these numbers are only displayed.
	 */
	public static final int TAKE_PHOTO_INTERVAL_ITEM1 = 3;
	public static final int TAKE_PHOTO_INTERVAL_ITEM2 = 5;
	public static final int TAKE_PHOTO_INTERVAL_ITEM3 = 10;
	public static final int TAKE_PHOTO_INTERVAL_ITEM4 = 15;
	// 拍照总数
	private static final int TAKE_PHOTO_NUMBER_ITEM1 = 10;
	/**
	 * Allowed totals; the model's continue_takephoto_number is compared directly against these
	 * values, so a value outside this set highlights none of the first three choices.
	 */
	private static final int TAKE_PHOTO_NUMBER_ITEM2 = 20;
	private static final int TAKE_PHOTO_NUMBER_ITEM3 = 30;
	private static final int TAKE_PHOTO_NUMBER_ITEM4 = 50;

	// 隐藏拍照窗口时间
	private static final long DELAY_TIME_HIDE_TAKEPHOTO_DIALOG = 15 * 1000;
	
	/**
	 * Only message code handled by mHandler; it is posted delayed and removed by value, so one
	 * pending hide message exists at a time.
	 */
	private static final int WHAT_HIDE_TAKEPHOTO_DIALOG = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog and all its views are created here, before any view of the fragment itself,
		// so the update methods can be called as soon as onCreate has returned.
		activity = getActivity();
		
		initTakePhotoDialog();
	}
	
	/**
	 * Builds the dialog content once. The null checks keep an existing Dialog and inflater, but
	 * the layout is inflated again and every view field replaced on each call, so calling it twice
	 * would lose the earlier views' state.
	 */
	private void initTakePhotoDialog() {
		if (autoTakePhotoDialog == null) {
			autoTakePhotoDialog = new Dialog(activity, R.style.define_dialog);

		}
		if (mInflater == null) {
			mInflater = activity.getLayoutInflater();
		}
		View view = mInflater.inflate(R.layout.dialog_auto_take_photo, null);
		ll_root_content = (LinearLayout) view.findViewById(R.id.ll_root_content);
		topFuncBtn = (ImageButton) view
				.findViewById(R.id.takephoto_dialog_top_function_btn);
		topSetBtn = (ImageButton) view
				.findViewById(R.id.takephoto_dialog_top_setting_btn);
		topHozLine = (ImageView) view
				.findViewById(R.id.auto_takephoto_top_hoz_line);
		funcRootLayout = (LinearLayout) view
				.findViewById(R.id.auto_takephoto_func_root_layout);
		setRootLayout = (LinearLayout) view
				.findViewById(R.id.auto_takephoto_set_root_layout);
		syncPhotoSelectLL = (LinearLayout) view
				.findViewById(R.id.takephoto_sync_root_ll);
		syncPhotoSelectIv = (ImageView) view
				.findViewById(R.id.takephoto_sync_select_iv);
		takePhotoTime = (TextView) view
				.findViewById(R.id.takephoto_dialog_time_tv);
		takePhotoTime2 = (TextView) view
				.findViewById(R.id.takephoto_dialog_time_tv2);
		takePhotoTime3 = (TextView) view
				.findViewById(R.id.takephoto_dialog_time_tv3);
		takePhotoTime4 = (TextView) view
				.findViewById(R.id.takephoto_dialog_time_tv4);
		hasPhotoTime = (TextView) view
				.findViewById(R.id.auto_takephoto_continue_time_tv);
		photoIntervalTv = (TextView) view
				.findViewById(R.id.auto_takephoto_interval_prompt_tv);
		photoNumberTv = (TextView) view
				.findViewById(R.id.auto_takephoto_number_prompt_tv);
		continueTime = (TextView) view
				.findViewById(R.id.takephoto_dialog_continue_time_tv);
		continueTime2 = (TextView) view
				.findViewById(R.id.takephoto_dialog_continue_time_tv2);
		continueTime3 = (TextView) view
				.findViewById(R.id.takephoto_dialog_continue_time_tv3);
		continueTime4 = (TextView) view
				.findViewById(R.id.takephoto_dialog_continue_time_tv4);
		controlTakePhotoBtn = (Button) view.findViewById(R.id.takephoto_btn);
		takePhotoOKBtnDisenable = (Button) view
				.findViewById(R.id.takephoto_ok_btn_disenable);
		takePhotoOKBtnEnable = (Button) view
				.findViewById(R.id.takephoto_ok_btn_enable);

		// Root content spans 90% of the screen width with a 5% margin each side; for mScreenW
		// 1080, margin = (int)(54.0) = 54 and the width is 1080 - 108 = 972.
		int margin = (int) (AppStatics.mScreenW * 0.05f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppStatics.mScreenW - margin * 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_root_content.setLayoutParams(layoutParams);
		topFuncBtn.setOnClickListener(this);
		topSetBtn.setOnClickListener(this);
		syncPhotoSelectLL.setOnClickListener(this);
		takePhotoTime.setOnClickListener(this);
		takePhotoTime2.setOnClickListener(this);
		takePhotoTime3.setOnClickListener(this);
		takePhotoTime4.setOnClickListener(this);
		continueTime.setOnClickListener(this);
		continueTime2.setOnClickListener(this);
		continueTime3.setOnClickListener(this);
		continueTime4.setOnClickListener(this);
		controlTakePhotoBtn.setOnClickListener(this);
		// Only the enabled OK button gets a listener, so the grey disabled variant swapped in by
		// disenableTakePhotoOKBtn ignores taps.
		takePhotoOKBtnEnable.setOnClickListener(this);

		autoTakePhotoDialog.setContentView(view);
		// A touch outside closes the dialog but leaves any pending hide message queued; when it
		// fires later, dismissTakePhotoDialog does nothing because the dialog is no longer
		// showing.
		autoTakePhotoDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Always opens on the function page, refreshed from the model, then restarts the 15-second
	 * hide timer; if the dialog is already showing it is only refreshed and the timer restarted.
	 */
	protected void showTakePhotoDialog() {
		updateTakePhotoDialogForFunc();
		if (autoTakePhotoDialog != null && !autoTakePhotoDialog.isShowing()) {
			autoTakePhotoDialog.show();

		}

		retimeHideTakePhotoMsg();
	}

	/**
	 * Switches to the function page: its tab button is disabled so it cannot be re-selected, and
	 * the settings tab becomes tappable. The pending interval and count are overwritten from the
	 * model here, discarding any unconfirmed edits.
	 */
	private void updateTakePhotoDialogForFunc() {
		topFuncBtn.setEnabled(false);
		topFuncBtn.setImageResource(R.drawable.dialog_photo_disenable_bg);
		topSetBtn.setEnabled(true);
		topSetBtn
				.setImageResource(R.drawable.dvr_record_setting_se);
		topHozLine.setBackgroundResource(R.drawable.auto_takephoto_top_left_line);
		funcRootLayout.setVisibility(View.VISIBLE);
		setRootLayout.setVisibility(View.GONE);

		// 更新状态
		if (mAutoTakePhotoParamsModel.getAuto_take_photo_status() == 0) { // 关闭
			initIntervalTvForNoStart();
			controlTakePhotoBtn.setText(R.string.auto_takephoto_start_text);
		} else { // 开启
			initDurationTextView();
			controlTakePhotoBtn
					.setText(R.string.auto_takephoto_end_text);
		}
		
		if (mAutoTakePhotoParamsModel.getPhoto_sync_mobile() == 1) {
			// 开启
			updateSyncPhotoIV(true);
		} else {
			updateSyncPhotoIV(false);
		}

		// 更新间隔时间
		currTakePhotoTimeType = mAutoTakePhotoParamsModel.getAuto_takephoto_time();

		// Maps the stored index to a label: 0 shows 3, 1 shows 5, 2 shows 10, and any other value,
		// including an out-of-range index such as 7, falls to the else branch and shows 15.
		if (currTakePhotoTimeType == 0) {
			updateIntervalTv(TAKE_PHOTO_INTERVAL_ITEM1);
		} else if (currTakePhotoTimeType == 1) {

			updateIntervalTv(TAKE_PHOTO_INTERVAL_ITEM2);
		} else if (currTakePhotoTimeType == 2) {

			updateIntervalTv(TAKE_PHOTO_INTERVAL_ITEM3);
		} else {
			updateIntervalTv(TAKE_PHOTO_INTERVAL_ITEM4);
		}

		// 更新连拍总数
		currAutoTakePhotoTotalNumber = mAutoTakePhotoParamsModel
				.getContinue_takephoto_number();
		// The count is displayed as stored, with no check against the four allowed totals.
		updateNumberTv(currAutoTakePhotoTotalNumber);

	}

	private void updateSyncPhotoIV(boolean selected) {
		if (selected) {
			syncPhotoSelectIv.setImageResource(R.mipmap.checkbox_select);
		} else {
			syncPhotoSelectIv.setImageResource(R.mipmap.checkbox_normal);
		}
	}

	/**
	 * Mirrors the function page: the settings tab is disabled, the interval and count highlights
	 * are redrawn from the model, and the pending fields are reset to the model, which is why the
	 * onClick caller disables the OK button right after.
	 */
	private void updateTakePhotoDialogForSet() {
		topFuncBtn.setEnabled(true);
		topFuncBtn.setImageResource(R.drawable.dialog_photo_topleft_btn_se);
		topSetBtn.setEnabled(false);
		topSetBtn.setImageResource(R.drawable.dvr_record_setting_disenable_bg);
		topHozLine.setBackgroundResource(R.drawable.auto_takephoto_top_right_line);
		funcRootLayout.setVisibility(View.GONE);
		setRootLayout.setVisibility(View.VISIBLE);

		currTakePhotoTimeType = mAutoTakePhotoParamsModel
				.getAuto_takephoto_time();
		// Only one of the four interval views gets the selected background; an index outside 0–2
		// highlights the fourth, as in the function page mapping.
		if (currTakePhotoTimeType == 0) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		} else if (currTakePhotoTimeType == 1) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);

		} else if (currTakePhotoTimeType == 2) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);

		} else {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);

		}

		// Count highlight uses the same rule as setContinueTVBG: 10, 20 and 30 pick their own view
		// and anything else picks the fourth.
		currAutoTakePhotoTotalNumber = mAutoTakePhotoParamsModel
				.getContinue_takephoto_number();
		// 设置背景
		setContinueTVBG(currAutoTakePhotoTotalNumber);

	}

	/**
	 * The OK button is two views swapped by visibility; this shows the clickable one and hides the
	 * inert one.
	 */
	private void enableTakePhotoOKBtn() {
		takePhotoOKBtnEnable.setEnabled(true);
		takePhotoOKBtnEnable.setVisibility(View.VISIBLE);
		takePhotoOKBtnDisenable.setVisibility(View.GONE);

	}

	/**
	 * Shows the inert OK view; together with enableTakePhotoOKBtn exactly one of the two is
	 * visible after either call.
	 */
	private void disenableTakePhotoOKBtn() {
		takePhotoOKBtnEnable.setVisibility(View.GONE);
		takePhotoOKBtnDisenable.setEnabled(false);
		takePhotoOKBtnDisenable.setVisibility(View.VISIBLE);

	}

	/**
	 * Highlights one of the four count views by exact value; any value other than 10, 20 or 30
	 * (for example 0 or 25) selects the fourth view.
	 */
	private void setContinueTVBG(int continueNum) {
		if (continueNum == TAKE_PHOTO_NUMBER_ITEM1) {
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		} else if (continueNum == TAKE_PHOTO_NUMBER_ITEM2) {
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		} else if (continueNum == TAKE_PHOTO_NUMBER_ITEM3) {
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		} else { // TAKE_PHOTO_NUMBER_ITEM4
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
		}

	}

	/**
	 * 根据选择总数和剩余拍照数设置是否可点击拍照总数
	 * 
	 * @param continueNum 选择的拍照总数
	 * @param hasPhotoTimes 还剩余拍照数
	 */
	private void setContinueTVStatus(int continueNum, int hasPhotoTimes) {
		// Disables the count choices that are already used up, and only ever touches the first
		// three views. Example: continueNum 50 and hasPhotoTimes 25 skip the first branch (25 is
		// not below 20), match 20 ≤ 25 < 30 and disable the first two; hasPhotoTimes 5 or 60
		// matches nothing and enables all. Any continueNum not equal to 10, 20 or 30 takes the 50
		// branch.
		if (continueNum == TAKE_PHOTO_NUMBER_ITEM1) { // 10
			enableAllContinueTV();

		} else if (continueNum == TAKE_PHOTO_NUMBER_ITEM2) { // 20
			if (hasPhotoTimes >= TAKE_PHOTO_NUMBER_ITEM1
					&& hasPhotoTimes <= continueNum) {// 剩余拍照数在10和总数之间，则第一设为disenable
				disenableContinueTV1();
			} else {
				enableAllContinueTV();
			}
		} else if (continueNum == TAKE_PHOTO_NUMBER_ITEM3) { // 30

			if (hasPhotoTimes >= TAKE_PHOTO_NUMBER_ITEM1
					&& hasPhotoTimes < TAKE_PHOTO_NUMBER_ITEM2) {
				// 剩余拍照数在10和20之间，则第1个按钮置为disenable
				disenableContinueTV1();
			} else if (hasPhotoTimes >= TAKE_PHOTO_NUMBER_ITEM2
					&& hasPhotoTimes <= continueNum) {
				// 剩余拍照数在20和总数之间，则第1,2个按钮置为disenable
				disenableBeforeContinueTV2();
			} else {
				enableAllContinueTV();
			}
		} else { // 50
			if (hasPhotoTimes >= TAKE_PHOTO_NUMBER_ITEM1
					&& hasPhotoTimes < TAKE_PHOTO_NUMBER_ITEM2) {
				// 剩余拍照数在10和20之间，则第1个按钮置为disenable
				disenableContinueTV1();
			} else if (hasPhotoTimes >= TAKE_PHOTO_NUMBER_ITEM2
					&& hasPhotoTimes < TAKE_PHOTO_NUMBER_ITEM3) {
				// 剩余拍照数在20和30之间，则第1,2个按钮置为disenable
				disenableBeforeContinueTV2();
			} else if (hasPhotoTimes >= TAKE_PHOTO_NUMBER_ITEM3
					&& hasPhotoTimes <= continueNum) {
				// 剩余拍照数在30和总数之间，则第1,2,3个按钮置为disenable
				disenableBeforeContinueTV3();
			} else {
				enableAllContinueTV();
			}
		}

	}

	/**
	 * Resets the first three count views to enabled white text; the fourth view is never changed
	 * by this or the disabling helpers below.
	 */
	private void enableAllContinueTV() {
		continueTime.setEnabled(true);
		continueTime2.setEnabled(true);
		continueTime3.setEnabled(true);
		continueTime.setTextColor(Color.WHITE);
		continueTime2.setTextColor(Color.WHITE);
		continueTime3.setTextColor(Color.WHITE);

	}

	/**
	 * Disables only the first count choice and re-enables the second and third, so switching
	 * between these helpers never leaves a stale disabled view among the three.
	 */
	private void disenableContinueTV1() {
		continueTime.setEnabled(false);
		continueTime2.setEnabled(true);
		continueTime3.setEnabled(true);
		continueTime.setTextColor(Color.GRAY);
		continueTime2.setTextColor(Color.WHITE);
		continueTime3.setTextColor(Color.WHITE);

	}

	/**
	 * Disables the first two count choices, keeps the third usable.
	 */
	private void disenableBeforeContinueTV2() {
		continueTime.setEnabled(false);
		continueTime2.setEnabled(false);
		continueTime3.setEnabled(true);
		continueTime.setTextColor(Color.GRAY);
		continueTime2.setTextColor(Color.GRAY);
		continueTime3.setTextColor(Color.WHITE);

	}

	/**
	 * Disables all three lower count choices, leaving only the fourth (50) enabled by its default
	 * state.
	 */
	private void disenableBeforeContinueTV3() {
		continueTime.setEnabled(false);
		continueTime2.setEnabled(false);
		continueTime3.setEnabled(false);
		continueTime.setTextColor(Color.GRAY);
		continueTime2.setTextColor(Color.GRAY);
		continueTime3.setTextColor(Color.GRAY);

	}

	/**
	 * Replaces the taken-count text with the start prompt; used whenever the series is stopped.
	 */
	private void initIntervalTvForNoStart() {
		hasPhotoTime.setText(getString(R.string.auto_takephoto_start_prompt));
	}

	/**
	 * Builds the text as prefix + taken count + suffix from string resources, e.g. count 12
	 * becomes prefix, "12", suffix concatenated without extra spaces.
	 */
	private void initDurationTextView() {
		//显示已经拍照多少张
		int continue_auto_take_photo_number = mAutoTakePhotoParamsModel.getContinue_auto_take_photo_number();
		hasPhotoTime.setText(getString(R.string.auto_takephoto_time_prefix) +
				continue_auto_take_photo_number + getString(R.string.auto_takephoto_time_sufix));
	}

	/**
	 * Refreshes the taken-count text and, once the pending total has been reached, resyncs the
	 * pending total to the model and redraws the count highlight. It does not touch the OK button.
	 */
	protected  void updateDurationTextView() {
		int continue_auto_take_photo_number = mAutoTakePhotoParamsModel
				.getContinue_auto_take_photo_number();
		hasPhotoTime.setText(getString(R.string.auto_takephoto_time_prefix) + continue_auto_take_photo_number
				+ getString(R.string.auto_takephoto_time_sufix));
		// 更新连拍总数
		int modelNum = mAutoTakePhotoParamsModel
				.getContinue_takephoto_number();
		// Example: pending total 10 and 12 photos taken gives 10 <= 12, so the pending total
		// becomes the model value (say 20) and the 20 choice is highlighted; with 5 taken nothing
		// changes.
		if (currAutoTakePhotoTotalNumber <= continue_auto_take_photo_number) {
			currAutoTakePhotoTotalNumber = modelNum;
			setContinueTVBG(currAutoTakePhotoTotalNumber);
		}
	}

	private void updateIntervalTv(int num) {
		photoIntervalTv.setText(getString(R.string.auto_takephoto_item_prefix) + 
				num + getString(R.string.auto_takephoto_time_unit));
	}

	private void updateNumberTv(int num) {
		photoNumberTv.setText(getString(R.string.auto_takephoto_continue_title) +
				num + getString(R.string.auto_takephoto_time_sufix));
	}

	/**
	 * Called after an interval change. If the interval differs from the model the OK button is
	 * enabled; otherwise it is enabled only if the count differs. Example: model (1, 20), pending
	 * (1, 20) disables; pending (1, 30) enables.
	 */
	private void updateTakePhotoOKBtnForTimeType() {
		int modelTimeType = mAutoTakePhotoParamsModel.getAuto_takephoto_time();
		if (currTakePhotoTimeType != modelTimeType) {
			enableTakePhotoOKBtn();
		} else {
			int modelTotalNum = mAutoTakePhotoParamsModel
					.getContinue_takephoto_number();
			if (currAutoTakePhotoTotalNumber == modelTotalNum) {
				disenableTakePhotoOKBtn();
			} else {
				enableTakePhotoOKBtn();
			}
		}

	}

	/**
	 * Same decision as the interval version with the checks swapped, so both give the same result
	 * for the same pending pair: disabled only when interval and count both equal the model.
	 */
	private void updateTakePhotoOKBtnForNumberType() {
		int modelTotalNum = mAutoTakePhotoParamsModel
				.getContinue_takephoto_number();
		if (currAutoTakePhotoTotalNumber != modelTotalNum) {
			enableTakePhotoOKBtn();
		} else {
			int modelTimeType = mAutoTakePhotoParamsModel
					.getAuto_takephoto_time();
			if (currTakePhotoTimeType == modelTimeType) {
				disenableTakePhotoOKBtn();
			} else {
				enableTakePhotoOKBtn();
			}
		}

	}

	/**
	 * Resets the function page to its stopped look; it leaves the model untouched, which the
	 * caller has already set to 0.
	 */
	private void updateTakePhotoDialogForEnd() {

		// 更新停止按钮
		controlTakePhotoBtn.setText(R.string.auto_takephoto_start_text);

		// 更新状态

		initIntervalTvForNoStart();

	}

	/**
	 * Guarded so the delayed hide message, a task result and outside-touch dismissal can all call
	 * it in any order.
	 */
	public void dismissTakePhotoDialog() {
		if (autoTakePhotoDialog != null && autoTakePhotoDialog.isShowing()) {
			autoTakePhotoDialog.dismiss();
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it posts to the looper of the thread
	 * that constructs the fragment; the hide message is dismissed there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_HIDE_TAKEPHOTO_DIALOG) {
				dismissTakePhotoDialog();
			}
		}

	};

	/**
	 * Restarts the auto-hide countdown: removing first ensures a later interaction pushes the
	 * deadline to 15 seconds from now instead of leaving an earlier message to fire sooner.
	 */
	private void retimeHideTakePhotoMsg() {
		removeHideTakePhotoMsg();
		mHandler.sendEmptyMessageDelayed(WHAT_HIDE_TAKEPHOTO_DIALOG,
				DELAY_TIME_HIDE_TAKEPHOTO_DIALOG);
	}

	/**
	 * Removes every queued hide message; the hasMessages check only skips the removal when none is
	 * queued.
	 */
	private void removeHideTakePhotoMsg() {
		if (mHandler.hasMessages(WHAT_HIDE_TAKEPHOTO_DIALOG)) {
			mHandler.removeMessages(WHAT_HIDE_TAKEPHOTO_DIALOG);
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Removing the pending message before the fragment is destroyed stops the delayed dismiss
		// from running against a torn-down fragment.
		removeHideTakePhotoMsg();
		super.onDestroy();
	}
	
	private void setAutoTakePhotoParams() {
		new SetAutoTakePhotoParamsTask().execute();
	}
	
	/**
	 * Sends the pending interval index and total count. The model and OK button are only changed
	 * on result code "0", so on failure the pending values stay and the OK button stays enabled
	 * for a retry.
	 */
	class SetAutoTakePhotoParamsTask extends AsyncTask<Void, Void, ActionResult> {

		@Override
		protected void onPreExecute() {
			showProgressDialog("");
			super.onPreExecute();
		}

		@Override
		protected ActionResult doInBackground(Void... params) {
			// Fields are read here on the background thread when the task runs, so a click landing
			// between execute and this point changes what is sent.
			return UserRequest.setAutoTakePhotoParams(
					currTakePhotoTimeType, currAutoTakePhotoTotalNumber);
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissProgressDialog();
			if ("0".equals(result.ResultCode)) {
				// The OK button is only touched while the dialog is open; the model below is
				// updated either way.
				if (autoTakePhotoDialog != null && autoTakePhotoDialog.isShowing()) {
					disenableTakePhotoOKBtn();
				}
				// Commits the sent values as the new confirmed state, which makes the OK-button
				// checks report no pending change.
				mAutoTakePhotoParamsModel.setAuto_takephoto_time(currTakePhotoTimeType);
				mAutoTakePhotoParamsModel.setContinue_takephoto_number(currAutoTakePhotoTotalNumber);
				toast(R.string.set_params_success);
			} else {
				showErrorMsg(result);
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		// Every branch except the start/stop button restarts the 15-second hide timer, so the
		// dialog stays open while the user keeps tapping.
		switch (v.getId())
		{
		case R.id.takephoto_ok_btn_enable:
			setAutoTakePhotoParams();
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_continue_time_tv:
			// A tap on the already selected total is ignored apart from the timer restart;
			// otherwise the highlight moves and the OK state is recomputed against the model.
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM1) { //10
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM1;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				updateTakePhotoOKBtnForNumberType();

			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_continue_time_tv2:
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM2) { //20
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM2;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				updateTakePhotoOKBtnForNumberType();

			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_continue_time_tv3:
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM3) { //30
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM3;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				updateTakePhotoOKBtnForNumberType();

			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_continue_time_tv4:
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM4) { //50
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM4;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				updateTakePhotoOKBtnForNumberType();

			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_time_tv:
			// Interval choices store the index 0–3, not the displayed value; each tap follows the
			// same pattern as the count choices.
			if (currTakePhotoTimeType != 0) {
				currTakePhotoTimeType = 0;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				updateTakePhotoOKBtnForTimeType();
			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_time_tv2:
			if (currTakePhotoTimeType != 1) {
				currTakePhotoTimeType = 1;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				updateTakePhotoOKBtnForTimeType();

			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_time_tv3:
			if (currTakePhotoTimeType != 2) {
				currTakePhotoTimeType = 2;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				updateTakePhotoOKBtnForTimeType();

			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_time_tv4:
			if (currTakePhotoTimeType != 3) {
				currTakePhotoTimeType = 3;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				updateTakePhotoOKBtnForTimeType();

			}
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_top_function_btn:
			updateTakePhotoDialogForFunc();
			retimeHideTakePhotoMsg();
			break;
		case R.id.takephoto_dialog_top_setting_btn:
			LogUtils.i("takephoto_dialog_top_setting_btn");
			// Entering the settings page resets the pending values to the model, so the OK button
			// is disabled to match.
			updateTakePhotoDialogForSet();
			retimeHideTakePhotoMsg();
			disenableTakePhotoOKBtn();
			break;
		case R.id.takephoto_btn:
			Log.i("devlog", "takephoto_btn");
			// The hide timer is cancelled inside startAutoTakePhoto; the dialog then stays open
			// until the status task succeeds and dismisses it, or the next tap restarts the timer.
			startAutoTakePhoto();

			break;
		case R.id.takephoto_sync_root_ll: // 切换同步状态
			// Requests the opposite of the model's current sync value; the checkbox and model
			// change only when the request succeeds.
			if (mAutoTakePhotoParamsModel.getPhoto_sync_mobile() == 1) {
				setSyncPhotoStatus(0);
			} else {
				setSyncPhotoStatus(1);
			}
			retimeHideTakePhotoMsg();

			break;

		default:
			break;
		}
	}

	private void startAutoTakePhoto() {
		// 改变按钮和描述文字
		Log.i("devlog", "mAutoTakePhotoParamsModel.getAuto_take_photo_status()="+mAutoTakePhotoParamsModel.getAuto_take_photo_status());
		// Status 0 requests start (1); any other value requests stop (0).
		if (mAutoTakePhotoParamsModel.getAuto_take_photo_status() == 0) {
			setAutoTakePhotoStatus(1);
		} else {
			setAutoTakePhotoStatus(0);
		}

		removeHideTakePhotoMsg();

	}
	
	private void setAutoTakePhotoStatus(int status) {
		new SetAutoTakePhotoStatusTask(status).execute();
	}
	
	/**
	 * Sends the start or stop request. On success it records the new status in the model, updates
	 * the open dialog and then closes it; on failure the model and dialog are left unchanged.
	 */
	class SetAutoTakePhotoStatusTask extends AsyncTask<Void, Void, ActionResult> {
		private int status;

		public SetAutoTakePhotoStatusTask(int status) {
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("");
			super.onPreExecute();
		}

		@Override
		protected ActionResult doInBackground(Void... params) {
			// The int is sent as its decimal string, so 1 becomes "1".
			return UserRequest
					.setAutoTakePhotoStatus(status + "");
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissProgressDialog();
			if ("0".equals(result.ResultCode)) {
				if (status == 1) {
					mAutoTakePhotoParamsModel.setAuto_take_photo_status(1);
					if (autoTakePhotoDialog != null && autoTakePhotoDialog.isShowing()) {
						controlTakePhotoBtn
								.setText(R.string.auto_takephoto_end_text);

					}
				} else { // 停止连拍
					mAutoTakePhotoParamsModel.setAuto_take_photo_status(0);
					if (autoTakePhotoDialog != null && autoTakePhotoDialog.isShowing()) {
						updateTakePhotoDialogForEnd();

					}
				}
				// The dialog is closed after either outcome of a successful request, so the button
				// text set just above is only seen if the dialog is reopened.
				dismissTakePhotoDialog();
				toast(R.string.set_params_success);
			} else {
				showErrorMsg(result);
			}
		}

	}
	
	private void setSyncPhotoStatus(int status) {
		new SetSyncPhotoStatusTask(status).execute();
	}
	
	/**
	 * Sends the sync flag as a decimal string; on success it writes the flag to the model and
	 * redraws the checkbox itself rather than rebuilding the page.
	 */
	class SetSyncPhotoStatusTask extends AsyncTask<Void, Void, ActionResult> {
		private int status;

		public SetSyncPhotoStatusTask(int status) {
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("");
			super.onPreExecute();
		}

		@Override
		protected ActionResult doInBackground(Void... params) {
			return UserRequest
					.setSyncPhotoStatus(status + "");
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissProgressDialog();
			if ("0".equals(result.ResultCode)) {
				// Only 0 and 1 change the model and checkbox; any other status still reaches the
				// success toast without changing anything.
				switch (status) {
				case 0:
					mAutoTakePhotoParamsModel.setPhoto_sync_mobile(0);
					syncPhotoSelectIv.setImageResource(R.mipmap.checkbox_normal);
					break;
				case 1:
					mAutoTakePhotoParamsModel.setPhoto_sync_mobile(1);
					syncPhotoSelectIv.setImageResource(R.mipmap.checkbox_select);
					break;
				default:
					break;
				}
				toast(R.string.set_params_success);
			} else {
				showErrorMsg(result);
			}
		}

	}
	
	/**
	 * Left empty: the dialog is built in onCreate through initTakePhotoDialog, and these overrides
	 * set up nothing.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initEvent() {
	}

}
