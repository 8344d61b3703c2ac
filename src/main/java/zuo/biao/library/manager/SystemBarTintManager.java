/*
 * Tints the status bar with a View at the top of the window's DecorView, as tall as the status
 * bar. The View is created and added only on first use, and it starts GONE. Setting a resource
 * therefore does not show it until setStatusBarTintEnabled(true) is called.
 */
package zuo.biao.library.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**状态栏着色：在(透明的)状态栏后面放一个和状态栏一样高的View，设置它的背景
 */
public class SystemBarTintManager {

    private final Activity activity;
    /**
     * Null until getStatusBarTintView first runs.
     */
    private View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    /**显示或隐藏状态栏着色
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled) {
            getStatusBarTintView().setVisibility(View.VISIBLE);
        } else if (statusBarTintView != null) {
            statusBarTintView.setVisibility(View.GONE);
        }
    }

    /**设置状态栏的颜色或图片
     * @param res 颜色或drawable资源id
     */
    public void setStatusBarTintResource(int res) {
        // This creates the view if needed but leaves its visibility unchanged.
        getStatusBarTintView().setBackgroundResource(res);
    }

    /**第一次用到时才加到DecorView，这样创建本对象不会提前生成窗口的DecorView
     */
    private View getStatusBarTintView() {
        if (statusBarTintView == null) {
            statusBarTintView = new View(activity);
            // It starts hidden, so creation alone never covers the status bar.
            statusBarTintView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            // Top gravity places the view over the status bar area inside the DecorView's
            // FrameLayout.
            params.gravity = Gravity.TOP;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView, params);
        }
        return statusBarTintView;
    }

    private int getStatusBarHeight() {
        Resources resources = activity.getResources();
        // The platform dimension is looked up by name. If it is not found, the id is 0 and the
        // height falls back to 0px.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
