// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils, not served on Maven Central): the
// screen WeChat opens to hand the app a message. No WeChat client talks to this app, so it has no
// message to hand on and closes at once; subclasses override the two message hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
