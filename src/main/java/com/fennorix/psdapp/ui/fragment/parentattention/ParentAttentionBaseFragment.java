/*
 * Base class for the parent-attention pages: it fixes the order of view setup and supplies the
 * toast and progress-dialog parts of BaseView. onCreateView inflates getLayoutId, then calls
 * initViews, loadData and bindListeners in that order. Subclasses therefore find their views
 * before loading, and attach listeners last.
 */
package com.fennorix.psdapp.ui.fragment.parentattention;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fennorix.android.mvp.BaseView;

public abstract class ParentAttentionBaseFragment extends Fragment implements BaseView {
    private Toast toast = null;
    private ProgressDialog progressDialog = null;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View rootView = View.inflate(getActivity(), getLayoutId(), null);
        initViews(rootView);
        loadData();
        bindListeners(rootView);
        return rootView;
    }





    @Override
    public void showToast(final String message) {
        // Skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous toast is cancelled first, so only the latest message is on
                    // screen.
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(ParentAttentionBaseFragment.this.getActivity(), message, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void showLoading(String hintMsg) {
        try {
            // Any open dialog is closed first, so at most one dialog is kept.
            this.dismissLoading();
            if (TextUtils.isEmpty(hintMsg))
                hintMsg = "正在加载...";
            // Not indeterminate and cancelable by the user; any failure, such as a finishing
            // activity, is printed and ignored.
            this.progressDialog = ProgressDialog.show(getActivity(), null, hintMsg, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onProgressUpdate(int tag, int progress) {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void bindListeners(View rootView);

    protected abstract void loadData();
}
