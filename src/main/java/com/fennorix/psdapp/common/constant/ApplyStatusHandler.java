/*
 * Routes an apply-status HTTP reply to the VIP holder: status 2 reports approval, status 1 reports
 * pending, and any other status or a failed request does nothing.
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;

class ApplyStatusHandler extends OkHttpDefaultHttpResponseHander {
    UserVip userVip ;
    @Override
    public void onRequestSuccess(HttpResponse res) {
        if (res.getInt("applyStatus") == 2) {
            userVip.notifyApplyApproved();
        }else if (res.getInt("applyStatus") == 1) {
            userVip.notifyApplyPending();
        }
    }

    @Override
    public void onRequestFail(HttpResponse res) {

    }
}
