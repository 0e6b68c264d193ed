/*
 * Base fragment that implements LoadingView: it shows short toasts and a modal progress dialog,
 * and forwards each page-state call to the EmptyDataView given to setLoadingViews.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;

/**
 * Description  Fragment基础控件
 */
@SuppressLint("ValidFragment")
public class BaseLoadingFragment extends Fragment implements LoadingView {


    /**
     * Holds the last toast so a new one cancels it instead of queueing behind it.
     */
    private Toast toast = null;

    /**
     * Null until setLoadingViews runs; every show method dereferences it, so calling one earlier
     * throws NullPointerException.
     */
    private EmptyDataView emptyDataView;

    /**
     * As BaseLoadingActivity.setLoadingViews: the show methods then switch emptyDataView between
     * its loading, no-data and network-error pages and bindView. Call it before them.
     */
    public void setLoadingViews(EmptyDataView emptyDataView, View bindView) {
        this.emptyDataView = emptyDataView;
        this.emptyDataView.setBindView(bindView);
    }

    @Override
    public void showToast(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment can be detached between posting and
                    // running this runnable.
                    if (getActivity() == null) {
                        return;
                    }
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);//创建一个Toast提示消息
                    toast.show();
                }
            });
        }
    }


    private ProgressDialog progressDialog = null;

    @Override
    public void showProgress(String message) {
        try {
            // Closing any previous dialog first keeps at most one open.
            dismissProgress();
            if (TextUtils.isEmpty(message))
                message = "正在加载...";
            // No title, not indeterminate, cancelable by the user; any exception from showing it
            // is printed and ignored.
            progressDialog = ProgressDialog.show(getActivity(), null, message, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {

        if (progressDialog != null) {

            progressDialog.dismiss();

            progressDialog = null;

        }

    }

    /**
     * Left empty, so progress updates are ignored here.
     */
    @Override
    public void setProgress(int total, int progress) {
    }


    @Override
    public void showNoData() {
        emptyDataView.showNoData();
    }

    @Override
    public void showNetworkError() {
        emptyDataView.showNetworkError();
    }

    @Override
    public void showEmptyData() {
        emptyDataView.showNoData();
    }

    @Override
    public void showEmptyBox() {
        emptyDataView.showEmptyBox();
    }

    @Override
    public void showBindView() {
        emptyDataView.showBindView();
    }

    @Override
    public void showLoading() {
        emptyDataView.showLoading();
    }
}
