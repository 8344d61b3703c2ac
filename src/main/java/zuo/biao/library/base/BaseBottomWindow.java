/*
 * Activity shown as a window that slides up from the bottom. initView plays the enter animation on
 * vBaseBottomWindowRoot and sets exitAnim, which BaseActivity.finish applies. finish calls
 * setResult first, so the result is ready before the window closes.
 */
package zuo.biao.library.base;

import android.view.View;
import android.view.animation.AnimationUtils;

import zuo.biao.library.R;

/**从底部弹出的窗口样式的Activity，布局中id为vBaseBottomWindowRoot的View从底部滑入
 * @must 子类在initView、initEvent中调用super的同名方法
 */
public abstract class BaseBottomWindow extends BaseActivity {

    /**从底部弹出的部分，在布局中的id为vBaseBottomWindowRoot
     */
    protected View vBaseBottomWindowRoot;

    /**设置返回结果，在finish时调用
     */
    protected abstract void setResult();

    @Override
    public void initView() {
        super.initView();
        // BaseActivity.finish turns this into overridePendingTransition(0, exitAnim).
        exitAnim = R.anim.bottom_window_exit;
        vBaseBottomWindowRoot = findViewById(R.id.vBaseBottomWindowRoot);
        // A layout without this id gets no enter animation, but the exit animation is still set.
        if (vBaseBottomWindowRoot != null) {
            vBaseBottomWindowRoot.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_window_enter));
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish for the caller to receive it.
        setResult();
        super.finish();
    }
}
