package zuo.biao.library.interfaces;

import android.app.Activity;
import android.view.View;

/**Activity的逻辑接口
 */
public interface ActivityPresenter {

    /**获取Activity
     * @must 在非抽象Activity中 return this;
     */
    Activity getActivity();

    /**UI显示方法(操作UI，但不存在数据获取或处理代码，也不存在事件监听代码)
     * @must 在子类onCreate方法内setContentView后调用
     */
    void initView();

    /**Data数据方法(存在数据获取或处理代码，但不存在事件监听代码)
     * @must 在子类onCreate方法内initView后调用
     */
    void initData();

    /**Event事件方法(只要存在事件监听代码就是)
     * @must 在子类onCreate方法内initData后调用
     */
    void initEvent();

    /**是否存活(已启动且未被销毁)
     */
    boolean isAlive();

    /**是否在运行(在前台)
     */
    boolean isRunning();

    /**返回按钮被点击，在layout中用android:onClick="onReturnClick"绑定
     */
    void onReturnClick(View v);

    /**前进按钮被点击，在layout中用android:onClick="onForwardClick"绑定
     */
    void onForwardClick(View v);
}
