/*
 * Base for the two page fragments. It fixes how their views are built and gives them the toast and
 * loading-dialog behavior of IBaseView. onCreateView inflates the subclass layout, then calls
 * bindViews, initData and setListeners in that order. So initData can use views that are already
 * bound, and listeners are attached after the data setup.
 */
package com.fennorix.psdapp.parents.concern;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fennorix.android.mvp.IBaseView;

public abstract class ParentAttentionBaseFragment extends Fragment implements IBaseView {



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the layout is not attached to the container
        // here.
        View sourceView = View.inflate(getActivity(), getLayoutId(), null);
        bindViews(sourceView);
        initData();
        setListeners(sourceView);
        return sourceView;
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View sourceView);

    protected abstract void setListeners(View sourceView);

    protected abstract void initData();

    @Override
    public void showToast(final String message) {
        if (getActivity() != null) {
            // The activity is checked again inside the runnable because it may be detached before
            // the runnable runs. The old toast is cancelled first, so only the newest message
            // shows.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void showLoading(String message) {
        try {
            // Any open dialog is dismissed first, so at most one is held. An empty or null message
            // is replaced by the default loading text.
            hideLoading();
            if (TextUtils.isEmpty(message)) {
                message = "正在加载...";
            }
            // Not indeterminate and cancelable. Failures, for example with no activity, are
            // printed and not thrown.
            progressDialog = ProgressDialog.show(getActivity(), null, message, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onProgress(int current, int max) {
    }

    private Toast toast = null;

    private ProgressDialog progressDialog = null;

}
