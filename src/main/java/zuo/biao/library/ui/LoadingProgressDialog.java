/*
 * Loading dialog that builds its own view in onCreate, hides the progress bar and spins an
 * animated image with a message line under it. onCreate runs when the dialog is first shown, and
 * only then does the text view exist, so setMessage called earlier has no effect.
 */
package zuo.biao.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zuo.biao.library.R;
import zuo.biao.library.util.StringUtil;

public class LoadingProgressDialog extends Dialog {
	/**
	 * Kept for inflating the layout and loading the animation in onCreate, which runs after
	 * construction.
	 */
	Context context;
	private ImageView spaceshipImage;
	private Animation hyperspaceJumpAnimation;
	TextView tv_load_dialog;

	public LoadingProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflated without a parent, so the size is set by the layout params passed to
		// setContentView below.
		View view = LayoutInflater.from(context).inflate(R.layout.loading,
				null);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.dialog_view);
		final ProgressBar pbLoad = (ProgressBar) view.findViewById(R.id.pb_load);
		pbLoad.setVisibility(View.GONE);
		spaceshipImage = (ImageView) view.findViewById(R.id.img);
		spaceshipImage.setVisibility(View.VISIBLE);
		tv_load_dialog=(TextView)view.findViewById(R.id.tv_load_dialog);
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		// 开始动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// Lets the back key dismiss the dialog.
		setCancelable(true);
		setContentView(linearLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void setMessage(CharSequence message ){
		if (tv_load_dialog != null) {

			// When StringUtil judges the message empty, the library's default loading string is
			// shown instead.
			if(!StringUtil.isNotEmpty(message, false)){
				tv_load_dialog.setText(R.string.loading);
			}else{
				tv_load_dialog.setText(message);
			}
		}
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

}
