// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments, not served on Maven Central): its name, for
// ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
