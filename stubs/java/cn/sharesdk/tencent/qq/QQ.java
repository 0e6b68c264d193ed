// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq, not served on Maven Central): its name, for
// ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
