// Stand-in for ShareSDK's entry class (cn.sharesdk.framework, not served on Maven Central): hands out platforms by
// name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
