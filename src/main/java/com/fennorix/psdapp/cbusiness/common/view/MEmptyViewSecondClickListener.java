/*
 * Same retry on click: owner.invokeMethod reruns methodName on target with args, showing loading,
 * then the error page if reflection or the call fails.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.view.View;

/**
 * Description  点击时通过反射重新调一次函数
 */
class MEmptyViewSecondClickListener implements View.OnClickListener {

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
