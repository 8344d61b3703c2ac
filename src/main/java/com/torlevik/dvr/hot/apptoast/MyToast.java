/*
 * Shows in-app messages either as a short or long Toast, or, for a warning that needs
 * confirmation, as a non-cancelable AlertDialog with an OK button. Both kinds are held in static
 * fields. Every show path first runs dismissDialog, which cancels the current Toast and closes the
 * current dialog. That is what keeps at most one message on screen at a time. The error and
 * warning variants produce identical short Toasts, while showTost chooses the length from its
 * flag.
 */
package com.torlevik.dvr.hot.apptoast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * 应用内提示：错误、警告和普通提示。同一时间只显示一条，新的提示替换旧的。
 */
public class MyToast {

    /**
     * The current Toast, or null once it has been cancelled; it is replaced by every call to show.
     */
    private static Toast mToast;
    /**
     * The current confirmation dialog, or null; it is cleared by dismissDialog and by any new
     * message.
     */
    private static AlertDialog mDialog;

    /** 错误提示 */
    public static void showErrorTost(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /** 错误提示(字符串资源) */
    public static void showErrorTost(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /** 警告提示 */
    public static void showWarnTost(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /** 警告提示(字符串资源) */
    public static void showWarnTost(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /** 警告提示，用户点确定后执行listener */
    public static void showWarnTost(Context context, String msg, final View.OnClickListener listener) {
        // Clearing first means a pending Toast or an earlier dialog never stays under the new one.
        // Storing the dialog lets a later show or dismissDialog close it.
        dismissDialog();
        mDialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive Button is passed as the View so a View.OnClickListener can
                        // be reused here. listener must be non-null, or the click throws.
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    /**
     * 普通提示
     *
     * @param isLong true显示较长时间
     */
    public static void showTost(Context context, String msg, boolean isLong) {
        show(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** 关闭正在显示的提示 */
    public static void dismissDialog() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private static void show(Context context, String msg, int duration) {
        dismissDialog();
        // The Toast is made from the application context rather than the passed one, so the static
        // field holds no reference to the caller's Context.
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }
}
