/*
 * On click, shows the fragment's empty-view loading page and asks its presenter to refresh;
 * fragment must be set first.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.view.View;

/**
 * Description  万能listview显示无数据时，点击事件
 */
class BasePageFragmnetClickListener implements View.OnClickListener {
    BasePageFragmnet fragment;
    @Override
    public void onClick(View v) {
        fragment.emptyView.showLoading();
        //刷新重新加载数据
        fragment.getPresenter().refresh();
    }
}
