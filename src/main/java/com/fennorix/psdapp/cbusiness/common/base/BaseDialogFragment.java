/*
 * Base dialog fragment that provides the IBaseView toast and loading-dialog calls on its host
 * activity. Toasts are posted to the UI thread and each replaces the last, and only one loading
 * dialog is held at a time. show() adds the fragment and sets two state flags.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennorix.android.mvp.IBaseView;

public class BaseDialogFragment extends DialogFragment implements IBaseView {

    private Toast toast = null;
    private ProgressDialog loadingDialog = null;
    /**
     * Package-private flags, set only by show() in this class.
     */
    boolean isDismissed;
    boolean isShown;

    @Override
    public void showToast(final String msg) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Checked again because the fragment may have detached between posting and
                    // running.
                    if (getActivity() == null) {
                        return;
                    }
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        try {
            dismissLoadingDialog();
            if (TextUtils.isEmpty(msg)) {
                msg = "正在加载...";
            }
            // Cancelable (last argument true), so back can close it, and no requests are
            // cancelled; if there is no activity, the exception ends in the catch.
            loadingDialog = ProgressDialog.show(getActivity(), null, msg, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onStateChanged(int state, int reason) {

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        isDismissed = false;
        isShown = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show() run after the activity has saved its state without
        // throwing IllegalStateException.
        ft.commitAllowingStateLoss();
    }
}
