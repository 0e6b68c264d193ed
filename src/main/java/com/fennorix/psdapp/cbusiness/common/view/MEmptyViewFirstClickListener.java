/*
 * Retries a call on click by passing args, target and methodName to owner.invokeMethod, which
 * shows loading first and the error page on failure; owner must be set.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.view.View;

/**
 * Description  按钮点击事件，通过反射重新调一次函数
 */
class MEmptyViewFirstClickListener implements View.OnClickListener {

    //我的自定义布局对象
    MEmptyView owner;
    /**
     * 方法所在的对象
     */
    Object target;
    /**
     * 函数名
     */
    String methodName;
    /**
     * 参数
     */
    Object[] args;

    @Override
    public void onClick(View v) {
        owner.invokeMethod(args, target, methodName);
    }


}
