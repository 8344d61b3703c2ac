/*
 * A loading dialog shown over a screen: the constructor flag decides whether the back key closes
 * it, and a touch outside never closes it.
 */
package zuo.biao.library.ui;

import android.app.Activity;
import android.os.Bundle;

import zuo.biao.library.R;

/**盖在界面上的加载框，在执行设备指令等耗时操作时显示，
 * 由BaseActivity的showLoadingUpView/dismissLoadingUpView显示和关闭
 */
public class LoadingUpView extends LoadingProgressDialog {

    /**
     * Kept until onCreate, where it is passed to setCancelable.
     */
    private final boolean cancelable;

    /**
     * @param activity
     * @param cancelable 能否按返回键关闭
     */
    public LoadingUpView(Activity activity, boolean cancelable) {
        super(activity, R.style.loading_dialog);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
