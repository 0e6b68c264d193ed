/*
 * Base fragment that provides the IBaseView toast and loading-dialog calls: toasts run on the UI
 * thread and each replaces the last, and this fragment holds one loading dialog at a time.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennorix.android.mvp.IBaseView;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment implements IBaseView {

    private Toast toast = null;
    private ProgressDialog loadingDialog = null;

    @Override
    public void showToast(final String msg) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The runnable uses the activity captured when showToast was called, not a
                    // fresh getActivity() lookup.
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        try {
            // The current dialog is dismissed first so repeated calls do not stack; the new dialog
            // can be cancelled with back and cancels no requests.
            dismissLoadingDialog();
            if (TextUtils.isEmpty(msg)) {
                msg = "正在加载...";
            }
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

}
