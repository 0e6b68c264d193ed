// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone, not served on Maven Central): its name, for
// ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
