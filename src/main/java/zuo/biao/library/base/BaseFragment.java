/*
 * Fragment base that needs a BaseActivity host. onAttach casts the host, onCreateView stores the
 * inflater and container, setContentView inflates the layout into view, and findViewById searches
 * that view. Toast, progress and error helpers forward to the host. toActivity starts activities
 * from the fragment, so results return to this fragment's onActivityResult. onDestroy cancels any
 * pending request.
 */
package zuo.biao.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.Callback;

import zuo.biao.library.R;
import zuo.biao.library.authentication.ActionResult;

/**基础Fragment，须放在BaseActivity中
 * @must 子类onCreateView中依次调用 super.onCreateView, setContentView, initView, initData, initEvent, 最后return view
 */
public abstract class BaseFragment extends Fragment {

    /**所在的Activity，在onAttach中赋值
     */
    protected BaseActivity context = null;
    /**setContentView设置的布局
     */
    protected View view = null;
    /**传入的参数，子类用getArguments()赋值
     */
    protected Bundle argument = null;
    protected Intent intent = null;
    /**网络请求，Fragment销毁时自动取消
     */
    protected Callback.Cancelable cancelable;

    /**
     * Valid only after super.onCreateView has stored it. setContentView fails before that.
     */
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity makes this cast throw, which is why the fragment must
        // live in a BaseActivity.
        this.context = (BaseActivity) getActivity();
    }

    /**保存inflater和container给setContentView用，子类须先调用
     * @return view，此时还为null，子类最后return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Returns the current view field. A subclass calls this first and returns view itself
        // after setContentView.
        return view;
    }

    /**设置布局，之后才能findViewById
     */
    public void setContentView(int layoutResID) {
        // With attachToRoot false, the container supplies only layout params. The fragment manager
        // adds the returned view to it.
        view = inflater.inflate(layoutResID, container, false);
    }

    public <V extends View> V findViewById(int id) {
        // view is null before setContentView, so any lookup before it throws.
        return view.findViewById(id);
    }

    /**查找View并设置点击监听
     */
    public <V extends View> V findViewById(int id, View.OnClickListener listener) {
        // A missing id gives null here, and setOnClickListener then throws.
        V v = findViewById(id);
        v.setOnClickListener(listener);
        return v;
    }

    /**所在Activity的Intent
     */
    public Intent getIntent() {
        // context is assigned in onAttach, so this works only while the fragment is attached.
        return context.getIntent();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void showShortToast(int stringResId) {
        context.showShortToast(stringResId);
    }

    public void showShortToast(String text) {
        context.showShortToast(text);
    }

    /**显示提示，子类可重写
     */
    public void toast(String text) {
        // Same as showShortToast, kept separate so a subclass can override only this one.
        context.showShortToast(text);
    }

    public void toast(int stringResId) {
        context.showShortToast(stringResId);
    }

    public void showProgressDialog(int stringResId) {
        context.showProgressDialog(stringResId);
    }

    public void showProgressDialog(String message) {
        context.showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        context.dismissProgressDialog();
    }

    public void showErrorMsg(ActionResult result) {
        context.showErrorMsg(result);
    }

    public void toActivity(Intent intent) {
        // -1 selects plain startActivity in the three-argument version.
        toActivity(intent, -1, true);
    }

    public void toActivity(Intent intent, int requestCode) {
        toActivity(intent, requestCode, true);
    }

    /**打开新的Activity，结果返回到本Fragment的onActivityResult，可在任意线程调用
     * @param requestCode 小于0时不需要返回结果
     * @param showAnimation 是否显示向左滑入的动画
     */
    public void toActivity(final Intent intent, final int requestCode, final boolean showAnimation) {
        // Posted to the host's UI thread, so this can be called from any thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode < 0) {
                    // The fragment's own start methods are used, so a result for requestCode is
                    // delivered to this fragment's onActivityResult.
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, requestCode);
                }
                if (showAnimation) {
                    // Transitions are applied on the activity, directly after the start.
                    context.overridePendingTransition(R.anim.right_push_in, R.anim.hold);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (cancelable != null) {
            // Cancelled before super.onDestroy, so a late callback does not reach a destroyed
            // fragment.
            cancelable.cancel();
        }
        super.onDestroy();
    }
}
