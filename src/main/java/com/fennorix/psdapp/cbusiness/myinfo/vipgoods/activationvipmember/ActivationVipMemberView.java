/*
 * Callbacks the activation presenter uses to report a code's success or failure.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.activationvipmember;

import com.fennorix.android.mvp.IBaseView;

interface ActivationVipMemberView extends IBaseView{
    void onActivationSuccess();

    void onActivationFail();
}
