/*
 * Makes the status bar see-through and lets the layout extend under it, with dark icons when asked
 * for and supported.
 */
package zuo.biao.library.util.statusbarutil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**状态栏工具类
 */
public class StatusBarUtil {

    /**沉浸式状态栏：状态栏透明，布局延伸到状态栏下面
     * @param activity
     * @param dark 状态栏文字和图标是否为深色(用于浅色背景，6.0及以上有效)
     */
    public static void setImmersiveStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // From Lollipop on, the translucent flag is cleared and the window draws the bar itself in
        // a transparent colour, while the layout flags let content start at the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The dark-icon flag exists only from Marshmallow on, so on older versions dark has no
            // effect.
            if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else {
            // Before Lollipop the window falls back to the translucent status flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
