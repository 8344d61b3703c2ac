/*
 * Main tab activity that calls protectApp when the activity is restored from saved state while
 * BaseApplication.flag is still -1, which means the launch screen has not run in this process.
 */
package zuo.biao.library.base;

import android.os.Bundle;

/**应用主界面：底部有Tab的Activity，应用被系统回收后直接恢复到本界面时调用protectApp
 */
public abstract class BaseMainBottomTabActivity extends BaseBottomTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, and -1 means nothing has reset
        // the flag since the process started.
        if (savedInstanceState != null && BaseApplication.flag == -1) {
            protectApp();
        }
    }

    /**应用被系统回收后恢复到本界面(没有经过启动页)时调用，子类可重新从启动页进入
     */
    protected void protectApp() {
    }
}
