/*
 * Base activity that fills shared fields in onCreate (a self reference, the window, the tint
 * manager and the screen size) and tracks alive and running flags across the lifecycle. It offers
 * progress dialog, loading view, toast and start-activity helpers that can be called from any
 * thread, because each posts its work with runOnUiThread. Subclasses must call setContentView,
 * initView, initData and initEvent themselves. The two-argument setContentView adds a
 * GestureDetector that dispatchTouchEvent feeds, and onFling passes horizontal flings near the
 * screen bottom to an OnBottomDragListener. onDestroy closes both dialogs, cancels the pending
 * request and clears the flags, so posted helpers that check isAlive do nothing after it.
 */
package zuo.biao.library.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import org.xutils.common.Callback;

import zuo.biao.library.R;
import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.authentication.BaseActionResult;
import zuo.biao.library.interfaces.ActivityPresenter;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.ui.LoadingProgressDialog;
import zuo.biao.library.ui.LoadingUpView;
import zuo.biao.library.util.StringUtil;

/**基础Activity
 * @must 子类onCreate中依次调用 super.onCreate, setContentView, initView, initData, initEvent
 * (本类不会自己调用initView等方法)
 */
public abstract class BaseActivity extends FragmentActivity implements ActivityPresenter, GestureDetector.OnGestureListener {

    /**底部左右滑动的区域高度和最小滑动距离，单位dp
     */
    private static final int BOTTOM_DRAG_HEIGHT_DP = 80;
    /**
     * Both dp constants are multiplied by the display density in onFling. For example, at density
     * 3 the bottom band is 240px tall and a fling must travel more than 120px sideways.
     */
    private static final int MIN_DRAG_DISTANCE_DP = 40;

    /**本Activity，在onCreate中赋值
     */
    protected BaseActivity context = null;
    /**子类跳转等用到的Intent
     */
    protected Intent intent = null;
    /**本Activity的窗口，在onCreate中赋值
     */
    protected Window win;
    /**状态栏着色，在onCreate中创建
     */
    protected SystemBarTintManager tintManager;
    /**屏幕宽高，单位px，在onCreate中赋值
     */
    protected int mScreenWidth;
    /**
     * Read only once in onCreate. onFling measures the bottom band from this height, using raw
     * screen coordinates.
     */
    protected int mScreenHeight;
    /**退出动画，finish时使用，0为默认动画
     */
    protected int exitAnim = 0;
    /**标题，setContentView时在布局中查找id为tvBaseTitle的TextView，没有则为null
     */
    protected TextView tvBaseTitle;
    /**加载框，showLoadingUpView传入null时自动创建
     */
    protected LoadingUpView mLoadingUpView;
    /**网络请求，界面销毁时自动取消
     */
    protected Callback.Cancelable cancelable;
    /**子类自用的类型标记
     */
    protected int type;

    /**
     * True from onCreate until onDestroy. The posted show helpers check it, so a runnable that
     * runs after destruction does not show a dialog on a dead activity.
     */
    private boolean isAlive = false;
    /**
     * True only between onResume and onPause.
     */
    private boolean isRunning = false;

    /**
     * Created on the first showProgressDialog and reused by later calls. onDestroy dismisses it if
     * it is showing.
     */
    private LoadingProgressDialog progressDialog;

    /**
     * Both stay null unless the two-argument setContentView is used. While gestureDetector is
     * null, dispatchTouchEvent skips gesture detection completely.
     */
    private OnBottomDragListener onBottomDragListener;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isAlive() also requires this reference, so the activity reports not alive before
        // onCreate has run.
        context = this;
        isAlive = true;
        win = getWindow();
        tintManager = new SystemBarTintManager(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This must follow super.setContentView, because the views exist only after inflation. If
        // the layout has no tvBaseTitle, the field becomes null.
        tvBaseTitle = findViewById(R.id.tvBaseTitle);
    }

    /**设置布局并监听在屏幕底部的左右滑动
     * @param layoutResID
     * @param listener 底部左右滑动时回调
     */
    public void setContentView(int layoutResID, OnBottomDragListener listener) {
        // This calls the one-argument override, so tvBaseTitle is looked up here too.
        setContentView(layoutResID);
        onBottomDragListener = listener;
        // The activity is its own OnGestureListener. Of the callbacks, only onFling does anything.
        gestureDetector = new GestureDetector(this, this);
    }

    /**查找View并设置点击监听
     */
    public <V extends View> V findViewById(int id, View.OnClickListener listener) {
        // The id must exist in the current layout. Otherwise v is null and the next line throws.
        V v = findViewById(id);
        v.setOnClickListener(listener);
        return v;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public boolean isAlive() {
        // Both conditions are needed: the flag is set in onCreate and cleared in onDestroy, and
        // the context is assigned in onCreate.
        return isAlive && context != null;
    }

    @Override
    public boolean isRunning() {
        // Running implies alive, so after onDestroy both return false even if onPause was skipped.
        return isRunning && isAlive();
    }

    //进度框<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    /**显示进度框，可在任意线程调用
     */
    public void showProgressDialog(int stringResId) {
        // The string is resolved on the calling thread. A null title means no title is set.
        showProgressDialog(null, getString(stringResId));
    }

    public void showProgressDialog(String message) {
        showProgressDialog(null, message);
    }

    /**显示进度框，已显示的先关闭再显示，可在任意线程调用
     * @param title 为空则不设置
     * @param message 为空则显示默认的"加载中"
     */
    public void showProgressDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later on the UI thread, and the activity may have been
                // destroyed in between.
                if (!isAlive()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new LoadingProgressDialog(context, R.style.loading_dialog);
                }
                // A dialog that is already showing is closed first, so this call starts a new show
                // with the new title and message.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When this check fails, no title is set, so the reused dialog keeps the title
                // from an earlier call.
                if (StringUtil.isNotEmpty(title, false)) {
                    progressDialog.setTitle(title);
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                //LoadingProgressDialog在第一次show之前设置的消息无效
                progressDialog.setMessage(message);
            }
        });
    }

    /**更新正在显示的进度框的消息，如上传进度，可在任意线程调用
     */
    public void setProgressDialogMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a dialog that is showing is updated. Calls made before any show, or after a
                // dismiss, are dropped.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(message);
                }
            }
        });
    }

    /**关闭进度框，没有显示时什么都不做，可在任意线程调用
     */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no dialog was ever created, or it is already hidden, nothing happens.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    //进度框>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //加载框<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    public void showLoadingUpView(LoadingUpView loadingUpView) {
        showLoadingUpView(loadingUpView, null);
    }

    /**显示加载框，可在任意线程调用
     * @param loadingUpView 为null则用(必要时创建)mLoadingUpView
     * @param message 为空则显示默认的"加载中"
     */
    public void showLoadingUpView(final LoadingUpView loadingUpView, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                // The local copy lets a null argument fall back to the shared mLoadingUpView.
                LoadingUpView view = loadingUpView;
                if (view == null) {
                    if (mLoadingUpView == null) {
                        // Created once and reused by all calls that pass null. onDestroy dismisses
                        // only this instance, not views the caller supplied.
                        mLoadingUpView = new LoadingUpView(context, true);
                    }
                    view = mLoadingUpView;
                }
                view.show();
                // As with the progress dialog, the message is set after show.
                view.setMessage(message);
            }
        });
    }

    /**关闭加载框，可在任意线程调用
     */
    public void dismissLoadingUpView(final LoadingUpView loadingUpView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null argument does nothing, so closing the shared view requires passing
                // mLoadingUpView explicitly.
                if (loadingUpView != null && loadingUpView.isShowing()) {
                    loadingUpView.dismiss();
                }
            }
        });
    }

    //加载框>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //启动Activity<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    /**打开新的Activity，向左滑入效果
     */
    public void toActivity(Intent intent) {
        // -1 selects plain startActivity in the three-argument version.
        toActivity(intent, -1, true);
    }

    /**打开新的Activity，向左滑入效果
     * @param requestCode 小于0时不需要返回结果
     */
    public void toActivity(Intent intent, int requestCode) {
        toActivity(intent, requestCode, true);
    }

    /**打开新的Activity，可在任意线程调用
     * @param requestCode 小于0时不需要返回结果，否则结果在onActivityResult中返回
     * @param showAnimation 是否显示向左滑入的动画
     */
    public void toActivity(final Intent intent, final int requestCode, final boolean showAnimation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A negative code means no result is wanted. A code of 0 or more returns its
                // result through onActivityResult with that same code.
                if (requestCode < 0) {
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, requestCode);
                }
                if (showAnimation) {
                    // Android applies this transition only when it is called right after
                    // startActivity, so it must stay directly behind the start.
                    overridePendingTransition(R.anim.right_push_in, R.anim.hold);
                }
            }
        });
    }

    //启动Activity>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //提示<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    /**显示短提示，可在任意线程调用
     */
    public void showShortToast(int stringResId) {
        showShortToast(getString(stringResId));
    }

    public void showShortToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the activity as its context and is shown on the UI thread.
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**提示请求失败的原因：结果里有消息就显示消息，否则按结果码提示
     */
    public void showErrorMsg(ActionResult result) {
        // Message text wins over the result code. A ResultObject whose text is "Timeout" shows
        // "Timeout" even when ResultCode is the network error code. result itself must not be
        // null.
        if (result.ResultObject != null && StringUtil.isNotEmpty(result.ResultObject.toString(), true)) {
            showShortToast(result.ResultObject.toString());
        } else if (ActionResult.RESULT_CODE_NET_ERROR.equals(result.ResultCode)) {
            showShortToast(R.string.base_net_error);
        } else if (BaseActionResult.RESULT_CODE_NOLOGIN.equals(result.ResultCode)) {
            showShortToast(R.string.base_not_login);
        } else {
            showShortToast(BaseActionResult.DEFAULT_ERROR_MSG);
        }
    }

    //提示>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    /**切换语言后调用：从启动页重新打开应用，让所有界面用新的语言显示
     */
    public void changeLange() {
        // This is null when the package has no launcher activity; then only this activity is
        // recreated.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent == null) {
            recreate();
            return;
        }
        // CLEAR_TASK works only together with NEW_TASK. Together they destroy every activity in
        // the task and start the launch activity in a fresh task, so every screen is rebuilt with
        // the new language.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launchIntent);
        finish();
    }

    /**返回按钮被点击，关闭本界面
     */
    @Override
    public void onReturnClick(View v) {
        // This goes through the overridden finish, so subclass finish logic and exitAnim still
        // apply.
        finish();
    }

    /**前进按钮被点击，子类按需重写
     */
    @Override
    public void onForwardClick(View v) {
    }

    @Override
    public void finish() {
        super.finish();
        // 0 keeps the system animation. A positive resource id gives no enter animation and this
        // exit animation, and it must come right after super.finish to take effect.
        if (exitAnim > 0) {
            overridePendingTransition(0, exitAnim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so isRunning becomes true only once the activity has resumed.
        isRunning = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so isRunning() is already false while the pause runs.
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed before super.onDestroy, so no window is left attached to a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mLoadingUpView != null && mLoadingUpView.isShowing()) {
            mLoadingUpView.dismiss();
        }
        if (cancelable != null) {
            // Cancelling the pending request keeps its callback from touching a destroyed screen.
            cancelable.cancel();
        }
        // The flags are cleared last. Helper runnables already posted will see isAlive() false and
        // return.
        isAlive = false;
        isRunning = false;
        super.onDestroy();
    }

    //底部左右滑动<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector's return value is ignored and super is always called, so child views
            // still receive every event, including the fling.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not stop the detector, because dispatchTouchEvent hands it
        // every event of the gesture anyway.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**在屏幕底部横向滑动时回调OnBottomDragListener
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 can be null when the detector did not see the down event. Without a listener there is
        // nothing to report.
        if (onBottomDragListener == null || e1 == null || e2 == null) {
            return false;
        }
        float density = getResources().getDisplayMetrics().density;
        float dx = e2.getRawX() - e1.getRawX();
        float dy = e2.getRawY() - e1.getRawY();
        // Worked example with a 1920px-high screen at density 3: the band starts at 1920 - 240 =
        // 1680. A fling from (900, 1800) to (600, 1780) gives dx = -300 and dy = -20. Since 300 >
        // 20 and 300 > 120, onDragBottom(true) is called, meaning right to left.
        if (e1.getRawY() > mScreenHeight - BOTTOM_DRAG_HEIGHT_DP * density
                && Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_DRAG_DISTANCE_DP * density) {
            onBottomDragListener.onDragBottom(dx < 0);
            // true is returned, but dispatchTouchEvent ignores the detector's result, so the touch
            // is not consumed.
            return true;
        }
        return false;
    }

    //底部左右滑动>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
}
