/*
 * Base fragment on the fragmentation library's SupportFragment that adds one reusable loading
 * dialog and an optional cancelable request. The request is cancelled when the fragment becomes
 * invisible. The dialog calls hop to the UI thread, so background tasks can call them.
 */
package com.torlevik.cq.main;

import com.ericssonlabs.R;

import me.yokeyword.fragmentation.SupportFragment;

import org.xutils.common.Callback;

import zuo.biao.library.ui.LoadingProgressDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class LatteDelegate extends SupportFragment {
    /**
     * Set by subclasses for an in-flight xUtils request and cancelled in onSupportInvisible.
     */
    protected Callback.Cancelable cancelable;


    protected LoadingProgressDialog progressDialog = null;

    public <T extends LatteDelegate> T getParentDelegate() {
        // Unchecked cast: the caller's expected type must match the parent, or a
        // ClassCastException occurs where the result is used.
        return (T) getParentFragment();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public void showProgressDialog(final int stringResId) {
        try {
            // Any failure, such as a null context once detached, is caught and only logged, so no
            // dialog appears.
            showProgressDialog(null, getContext().getResources().getString(stringResId));
        } catch (Exception e) {
            Log.e("LatteDelegate", "showProgressDialog " +
                    " showProgressDialog(null, context.getResources().getString(stringResId));");
        }
    }

    public void showProgressDialog(final String message) {
        showProgressDialog(null, message);
    }

    public void showProgressDialog(final String title, final String message) {
        // Needs a non-null activity at call time.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The dialog is created once and reused. A visible dialog is dismissed and shown
                // again, and an empty title or message keeps the earlier text.
                if (progressDialog == null) {
                    progressDialog = new LoadingProgressDialog(getContext(), R.style.loading_dialog);
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (StringUtil.isNotEmpty(title, false)) {
                    progressDialog.setTitle(title);
                }
                if (StringUtil.isNotEmpty(message, false)) {
                    progressDialog.setMessage(message);
                }
                progressDialog.setCanceledOnTouchOutside(false);


                progressDialog.show();
            }
        });


    }

    public void dismissProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Does nothing if no dialog was ever shown or it is already hidden.
                if (progressDialog == null || progressDialog.isShowing() == false) {
                    Log.w("LatteDelegate", "dismissProgressDialog "
                            + " progressDialog == null || progressDialog.isShowing() == false >> return;");
                    return;
                }

                progressDialog.dismiss();
            }
        });

    }
}
