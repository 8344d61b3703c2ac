/*
 * Builds a dialog with two panes switched by a pair of top tab buttons. The function pane holds
 * the shoot button. In the settings pane, four interval choices and four total-count choices each
 * act as a radio group by swapping background drawables. createDialog puts the starting interval
 * and count into two fields; onCreate, which runs when the dialog is first shown, binds the views,
 * sizes the content and paints the highlights from those fields. Each click in onClick updates one
 * field and repaints its row, so fields and highlights stay in step, and the chosen values stay in
 * those two fields after the dialog closes.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

/**
 * <Pre>
 * 自动拍照
 * </Pre>
 */
public class AutoTakePhtoDialog extends Dialog implements View.OnClickListener{
	/**
	 * Interval choices, public so callers can pass one to createDialog. Each value is both the
	 * stored setting and the key that decides which of the four interval views is highlighted; a
	 * value outside these four highlights none of them.
	 */
	public static final int TAKE_PHOTO_INTERVAL_ITEM1 = 3;
	public static final int TAKE_PHOTO_INTERVAL_ITEM2 = 5;
	public static final int TAKE_PHOTO_INTERVAL_ITEM3 = 10;
	public static final int TAKE_PHOTO_INTERVAL_ITEM4 = 15;
	
	/**
	 * Total-count options. setContinueSum shows any count other than 10, 20 or 30 as the fourth
	 * item, 50.
	 */
	private static final int TAKE_PHOTO_NUMBER_ITEM1 = 10;
	private static final int TAKE_PHOTO_NUMBER_ITEM2 = 20;
	private static final int TAKE_PHOTO_NUMBER_ITEM3 = 30;
	private static final int TAKE_PHOTO_NUMBER_ITEM4 = 50;
	
	
	private LayoutInflater mInflater;
	private String mSureBtnText;
	private String mCancelBtnText;
	private View.OnClickListener mOnSureListener;
	private View.OnClickListener mOnCancelListener;
	
	private LinearLayout ll_root_content;
	private LinearLayout ll_btm_root;
	private ImageButton topFuncBtn;
	private ImageButton topSetBtn;
	private ImageView topHozLine;
	private LinearLayout funcRootLayout;
	private LinearLayout setRootLayout;
	private LinearLayout syncPhotoSelectLL;
	private ImageView syncPhotoSelectIv;
	private TextView takePhotoTime;
	private TextView takePhotoTime2;
	private TextView takePhotoTime3;
	private TextView takePhotoTime4;
	private TextView hasPhotoTime;
	
	private TextView photoIntervalTv;	//拍摄间隔
	private TextView photoNumberTv;		//拍摄数量
	
	private TextView continueTime;
	private TextView continueTime2;
	private TextView continueTime3;
	private TextView continueTime4;
	/**
	 * Two separate buttons stand in for one enabled/disabled OK state: enableTakePhotoOKBtn and
	 * disenableTakePhotoOKBtn make exactly one of them visible at a time.
	 */
	private Button takePhotoOKBtnDisenable;
	private Button takePhotoOKBtnEnable;
	private Button controlTakePhotoBtn;

	/**
	 * These defaults survive only through the two-argument constructor; createDialog always
	 * overwrites both with the caller's values, which are not range-checked here.
	 */
	private int currTakePhotoTimeType = TAKE_PHOTO_INTERVAL_ITEM1;	//拍摄间隔单位
	private int currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM1;		//拍摄总数
	
	
	/**
	 * Keeps the field defaults, interval 3 and count 10.
	 */
	private AutoTakePhtoDialog(Context context, int theme) {
		super(context, theme);
	}
	
	private AutoTakePhtoDialog(Context context, int theme, int takePhotoIntervalType, int takePhotoNum) {
		super(context, theme);
		currTakePhotoTimeType = takePhotoIntervalType;
		currAutoTakePhotoTotalNumber = takePhotoNum;
	}

	/**
	 * 创建普通对话框
	 * @param context
	 * @return 普通设置对话框对象
	 */
	public static AutoTakePhtoDialog createDialog(Context context, int takePhotoIntervalType, int takePhotoNum) {
		// Both constructors are private, so this is the way to build the dialog from outside, with
		// the theme fixed to CustomDialog. Views are not created until the dialog is first shown;
		// the chained setters below only store fields, so they are safe to call before show.
		return new AutoTakePhtoDialog(context, R.style.CustomDialog, takePhotoIntervalType, takePhotoNum);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first; before it, the lookups
		// return null.
		setContentView(R.layout.dialog_auto_take_photo);

		Log.i("CustomDialog", "AutoTakePhtoDialog.onCreate");
		ll_root_content = (LinearLayout) findViewById(R.id.ll_root_content);
		topFuncBtn = (ImageButton) findViewById(R.id.takephoto_dialog_top_function_btn);
		topSetBtn = (ImageButton) findViewById(R.id.takephoto_dialog_top_setting_btn);
		topHozLine = (ImageView) findViewById(R.id.auto_takephoto_top_hoz_line);
		funcRootLayout = (LinearLayout) findViewById(R.id.auto_takephoto_func_root_layout);
		setRootLayout = (LinearLayout) findViewById(R.id.auto_takephoto_set_root_layout);
		syncPhotoSelectLL = (LinearLayout) findViewById(R.id.takephoto_sync_root_ll);
		syncPhotoSelectIv = (ImageView) findViewById(R.id.takephoto_sync_select_iv);
		takePhotoTime = (TextView) findViewById(R.id.takephoto_dialog_time_tv);
		takePhotoTime2 = (TextView) findViewById(R.id.takephoto_dialog_time_tv2);
		takePhotoTime3 = (TextView) findViewById(R.id.takephoto_dialog_time_tv3);
		takePhotoTime4 = (TextView) findViewById(R.id.takephoto_dialog_time_tv4);
		hasPhotoTime = (TextView) findViewById(R.id.auto_takephoto_continue_time_tv);
		
		photoIntervalTv = (TextView) findViewById(R.id.auto_takephoto_interval_prompt_tv);
		photoNumberTv = (TextView) findViewById(R.id.auto_takephoto_number_prompt_tv);
		
		continueTime = (TextView) findViewById(R.id.takephoto_dialog_continue_time_tv);
		continueTime2 = (TextView) findViewById(R.id.takephoto_dialog_continue_time_tv2);
		continueTime3 = (TextView) findViewById(R.id.takephoto_dialog_continue_time_tv3);
		continueTime4 = (TextView) findViewById(R.id.takephoto_dialog_continue_time_tv4);
		controlTakePhotoBtn = (Button) findViewById(R.id.takephoto_btn);
		takePhotoOKBtnDisenable = (Button) findViewById(R.id.takephoto_ok_btn_disenable);
		takePhotoOKBtnEnable = (Button) findViewById(R.id.takephoto_ok_btn_enable);
		
		int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Leaves a 5% margin on each side and wraps the height. For a 1080-pixel display,
		// (int)(1080 × 0.05) = 54, so the width is 1080 − 108 = 972. The cast truncates before
		// doubling, so 730 gives 36.5 → 36 and a width of 658.
		LinearLayout.LayoutParams contParams = new LinearLayout.LayoutParams(width - ((int) (width * 0.05F) * 2), LinearLayout.LayoutParams.WRAP_CONTENT);

		ll_root_content.setLayoutParams(contParams);

		getWindow().setGravity(Gravity.CENTER_VERTICAL);
		
		// All eight option views, the shoot button and, further down, both tab buttons route to
		// onClick, which dispatches on the view id.
		takePhotoTime.setOnClickListener(this);
		takePhotoTime2.setOnClickListener(this);
		takePhotoTime3.setOnClickListener(this);
		takePhotoTime4.setOnClickListener(this);
		continueTime.setOnClickListener(this);
		continueTime2.setOnClickListener(this);
		continueTime3.setOnClickListener(this);
		continueTime4.setOnClickListener(this);
		controlTakePhotoBtn.setOnClickListener(this);
		
		// Starts on the function tab: its button is disabled so tapping the active tab does
		// nothing, while the settings tab button is enabled to switch over.
		topFuncBtn.setEnabled(false);
		topFuncBtn.setImageResource(R.drawable.dialog_photo_topleft_btn_se);
		topSetBtn.setEnabled(true);
		topSetBtn.setImageResource(R.drawable.dvr_record_setting_se);
		
		topHozLine.setBackgroundResource(R.drawable.auto_takephoto_top_left_line);
		
		topFuncBtn.setOnClickListener(this);
		topSetBtn.setOnClickListener(this);
		
		funcRootLayout.setVisibility(View.VISIBLE);
		setRootLayout.setVisibility(View.GONE);
		
		
		
		// 按钮样式显示
		setTakePhotoTime(currTakePhotoTimeType);
		// Both rows must be painted here because the click handlers skip repainting when the
		// tapped choice equals the stored one; without this, a preselected option would never be
		// highlighted.
		setContinueSum(currAutoTakePhotoTotalNumber);
	}
	
	/**
	 * 时间单位样式
	 * @param currTakePhotoTimeType 
	 */
	private void setTakePhotoTime(int currTakePhotoTimeType) {
		// Matches against the four interval constants in turn; for example, 10 highlights the
		// third view and resets the other three. Any unmatched value falls through every branch
		// and leaves the backgrounds as the layout defines them.
		if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM1) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		
		}else if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM2) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			
		}else if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM3) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			
		}else if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM4) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
		}
	}
	
	/**
	 * 自动拍照总数
	 * @param autoTakePhotoTotalNumber 
	 */
	private void setContinueSum(int autoTakePhotoTotalNumber) {
		// Paints the count row the same way setTakePhotoTime paints the interval row, choosing the
		// highlighted view by comparing with the count constants.
		if (autoTakePhotoTotalNumber == TAKE_PHOTO_NUMBER_ITEM1) {
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		
		}else if (autoTakePhotoTotalNumber == TAKE_PHOTO_NUMBER_ITEM2) {
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			
		}else if (autoTakePhotoTotalNumber == TAKE_PHOTO_NUMBER_ITEM3) {
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			
		}else{
			continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
		}
	}
	
	/**
	 * 设置是否能点击对话框之外的地方消失.
	 * @param cancel
	 * @return
	 */
	public AutoTakePhtoDialog setCanceledOnTouch(boolean cancel) {
		// Wraps setCanceledOnTouchOutside so the call can be chained after createDialog.
		setCanceledOnTouchOutside(cancel);
		return this;
	}
	
	/**
	 * 确定按钮点击事件.
	 * @param listener
	 * @return
	 */
	public AutoTakePhtoDialog setOnSureListener(View.OnClickListener listener, int takePhotoIntervalType, int takePhotoNum) {
		// Stores the listener only; the interval and count arguments do not change the fields,
		// which still hold the values given to createDialog or chosen by clicks.
		mOnSureListener = listener;
		return this;
	}

	/**
	 * 确定按钮文字.
	 * @param str
	 * @return
	 */
	public AutoTakePhtoDialog setSureBtnText(String str) {
		mSureBtnText = str;
		return this;
	}

	/**
	 * 取消按钮文字.
	 * @param str
	 * @return
	 */
	public AutoTakePhtoDialog setCancelBtnText(String str) {
		mCancelBtnText = str;
		return this;
	}

	/**
	 * 取消按钮点击事件.
	 * @param listener
	 * @return
	 */
	public AutoTakePhtoDialog setOnCancelListener(View.OnClickListener listener) {
		// The parameter is a View.OnClickListener, so this overloads rather than overrides
		// Dialog.setOnCancelListener(DialogInterface.OnCancelListener); passing a DialogInterface
		// listener calls the framework method instead.
		mOnCancelListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Using R.id values as case labels needs them to be compile-time constants, which holds in
		// an application module but not in an Android library module.
		switch (v.getId()) {
		case R.id.takephoto_dialog_time_tv:		//拍摄间隔
			// Each option case acts only when the choice changes, so tapping the already
			// highlighted view is a no-op. Otherwise it stores the constant and repaints all four
			// views of that row.
			if (currTakePhotoTimeType != TAKE_PHOTO_INTERVAL_ITEM1) {
				currTakePhotoTimeType = TAKE_PHOTO_INTERVAL_ITEM1;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				updateTakePhotoOKBtnForNumberType();
			}
			break;

		case R.id.takephoto_dialog_time_tv2:
			if (currTakePhotoTimeType != TAKE_PHOTO_INTERVAL_ITEM2) {
				currTakePhotoTimeType = TAKE_PHOTO_INTERVAL_ITEM2;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			}
			break;
			
		case R.id.takephoto_dialog_time_tv3:
			if (currTakePhotoTimeType != TAKE_PHOTO_INTERVAL_ITEM3) {
				currTakePhotoTimeType = TAKE_PHOTO_INTERVAL_ITEM3;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			}
			break;

		case R.id.takephoto_dialog_time_tv4:
			if (currTakePhotoTimeType != TAKE_PHOTO_INTERVAL_ITEM4) {
				currTakePhotoTimeType = TAKE_PHOTO_INTERVAL_ITEM4;
				takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			}
			break;
			
			
		// The count cases mirror the interval cases; for example, tapping the fourth view stores
		// 50 and highlights it.
		case R.id.takephoto_dialog_continue_time_tv:	//拍摄总数
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM1) {
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM1;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			}
			break;

		case R.id.takephoto_dialog_continue_time_tv2:
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM2) {
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM2;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			}
			break;
			
		case R.id.takephoto_dialog_continue_time_tv3:
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM3) {
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM3;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			}
			break;
			
		case R.id.takephoto_dialog_continue_time_tv4:
			if (currAutoTakePhotoTotalNumber != TAKE_PHOTO_NUMBER_ITEM4) {
				currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM4;
				continueTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
				continueTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			}
			break;
			
		case R.id.takephoto_btn:		//拍摄按钮
			// Closes the dialog; the selections remain in currTakePhotoTimeType and
			// currAutoTakePhotoTotalNumber.
			this.dismiss();
			break;
			
		case R.id.takephoto_dialog_top_function_btn:
			updateTakePhotoDialogForFunc();
			break;
			
		case R.id.takephoto_dialog_top_setting_btn:
			// Going to settings also shows the disabled OK button in place of the enabled one.
			// Returning to the function tab leaves both OK buttons as they are, because
			// updateTakePhotoDialogForFunc does not touch them.
			updateTakePhotoDialogForSet();
			disenableTakePhotoOKBtn();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 高亮拍照按钮
	 */
	private void enableTakePhotoOKBtn(){
		// Enables and shows the highlighted button while hiding the greyed one;
		// disenableTakePhotoOKBtn reverses this, and the disabled button is also set not enabled
		// so it ignores taps.
		takePhotoOKBtnEnable.setEnabled(true);
		takePhotoOKBtnEnable.setVisibility(View.VISIBLE);
		takePhotoOKBtnDisenable.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏拍照按钮
	 */
	private void disenableTakePhotoOKBtn(){
		takePhotoOKBtnEnable.setVisibility(View.GONE);
		takePhotoOKBtnDisenable.setEnabled(false);
		takePhotoOKBtnDisenable.setVisibility(View.VISIBLE);
	}
	
	
	private void updateTakePhotoDialogForSet() {
		// Reverses the starting tab state: the function tab becomes tappable, the settings tab is
		// disabled and shows its disabled drawable, and the underline moves to the right.
		topFuncBtn.setEnabled(true);
		topFuncBtn.setImageResource(R.drawable.dialog_photo_topleft_btn_se);
		topSetBtn.setEnabled(false);
		topSetBtn.setImageResource(R.drawable.dvr_record_setting_disenable_bg);

		topHozLine.setBackgroundResource(R.drawable.auto_takephoto_top_right_line);

		funcRootLayout.setVisibility(View.GONE);
		setRootLayout.setVisibility(View.VISIBLE);

		// 按钮样式显示
		if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM1) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		} else if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM2) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		} else if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM3) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
		} else if (currTakePhotoTimeType == TAKE_PHOTO_INTERVAL_ITEM4) {
			takePhotoTime.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime2.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime3.setBackgroundResource(R.drawable.auto_takephoto_time_bg);
			takePhotoTime4.setBackgroundResource(R.drawable.auto_takephoto_time_select_bg);
		}
		
	}
	
	private void updateTakePhotoDialogForFunc() {
		// Restores the starting tab state, except that the function tab shows
		// dialog_photo_disenable_bg rather than the drawable onCreate sets.
		topFuncBtn.setEnabled(false);
		topFuncBtn.setImageResource(R.drawable.dialog_photo_disenable_bg);
		topSetBtn.setEnabled(true);
		topSetBtn.setImageResource(R.drawable.dvr_record_setting_se);

		topHozLine.setBackgroundResource(R.drawable.auto_takephoto_top_left_line);

		funcRootLayout.setVisibility(View.VISIBLE);
		setRootLayout.setVisibility(View.GONE);
		
	}

	
	private void updateTakePhotoOKBtnForTimeType() {
	}
	
	private void updateTakePhotoOKBtnForNumberType() {
	}

}
