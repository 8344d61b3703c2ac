package zuo.biao.library.base;

import android.app.Application;

/**基础Application
 */
public class BaseApplication extends Application {

    /**应用状态：进程启动时为-1，启动页把它设为0。
     * 应用被系统回收后直接恢复到某个界面时仍为-1，据此可重新从启动页进入，见BaseMainBottomTabActivity.protectApp
     */
    public static int flag = -1;
}
