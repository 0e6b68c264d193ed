package com.fennorix.psdapp.student.receiver;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

/**
 * 把推送注册得到的设备 token 和别名绑定到当前用户(服务器接口 bindingPushUser)
 */
public class PushUserInfoBinding {

    /**
     * @param deviceToken 推送注册得到的设备 token
     * @param alias       推送别名, 没有用户时为 null
     * @param terminal    终端类型, 2 为 Android
     * @param type        绑定类型
     */
    public static void bindPushUser(Context context, String deviceToken, String alias, int terminal, int type) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        params.put("deviceToken", deviceToken);
        if (alias != null) {
            params.put("alias", alias);
        }
        params.put("terminal", String.valueOf(terminal));
        params.put("type", String.valueOf(type));
        ApiHttpClient.post(context, ResBox.getInstance().bindingPushUser(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
            }
        });
    }
}
