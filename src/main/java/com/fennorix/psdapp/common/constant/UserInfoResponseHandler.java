/*
 * Handles a user info reply by reading its pkUserInfo part as a user info object. When one is
 * present it replaces the shared holder's object and posts event 12069 on the default EventBus;
 * failed requests are ignored.
 */
package com.fennorix.psdapp.common.constant;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

final class UserInfoResponseHandler extends OkHttpDefaultHttpResponseHander {
    @Override
    public void onRequestSuccess(HttpResponse response) {
        PkUserInfoBusiness userInfo = response.getAsClass("pkUserInfo", PkUserInfoBusiness.class);
        if(!StringUtil.isEmpty(userInfo)){
            // The object is stored before the event is posted, so a subscriber that reads the
            // holder on receiving the event sees the new object.
            PKUserInfoConstant.setUserInfoBusiness(userInfo);
            EventBus.getDefault().post(new EduEvent(12069));
        }
    }

    @Override
    public void onRequestFail(HttpResponse response) {

    }
}
