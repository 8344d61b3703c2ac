/*
 * Dialog that holds its texts and options from the constructor and builds the layout in onCreate.
 * A click on either button dismisses the dialog, then reports requestCode and whether the positive
 * button was pressed, so one listener can serve several dialogs.
 */
package zuo.biao.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zuo.biao.library.R;
import zuo.biao.library.util.StringUtil;

/**通用对话框：标题、内容、确定按钮和可选的取消按钮，点击按钮后关闭并回调监听
 * @use new AlertDialog(context, title, message, showNegativeButton, requestCode, listener).show();
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    /**对话框按钮点击监听
     */
    public interface OnDialogButtonClickListener {

        /**按钮被点击
         * @param requestCode 创建对话框时传入的请求码，用来区分同一界面的多个对话框
         * @param isPositive 是否为确定按钮
         */
        void onDialogButtonClick(int requestCode, boolean isPositive);
    }

    private final String title;
    private final String message;
    private final boolean showNegativeButton;
    private final int requestCode;
    /**
     * May be null, in which case clicks only dismiss the dialog.
     */
    private final OnDialogButtonClickListener listener;

    public AlertDialog(Context context, String title, String message, boolean showNegativeButton,
                       int requestCode, OnDialogButtonClickListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.showNegativeButton = showNegativeButton;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        // Only touches outside are ignored. The back key still cancels the dialog by default, and
        // the listener is not called in that case.
        setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) findViewById(R.id.tvAlertDialogTitle);
        TextView tvMessage = (TextView) findViewById(R.id.tvAlertDialogMessage);
        TextView tvPositive = (TextView) findViewById(R.id.tvAlertDialogPositive);
        TextView tvNegative = (TextView) findViewById(R.id.tvAlertDialogNegative);

        // An empty title hides the title view completely.
        tvTitle.setVisibility(StringUtil.isNotEmpty(title, true) ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        tvMessage.setText(message);
        // The negative button keeps its click listener, but a GONE view receives no clicks.
        tvNegative.setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);

        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, for both buttons.
        dismiss();
        if (listener != null) {
            // Any clicked view other than the positive button counts as negative.
            listener.onDialogButtonClick(requestCode, v.getId() == R.id.tvAlertDialogPositive);
        }
    }
}
