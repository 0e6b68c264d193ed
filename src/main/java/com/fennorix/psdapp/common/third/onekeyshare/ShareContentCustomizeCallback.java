/*
 * A void callback that gets the target platform and its ShareParams, so any change must be made on
 * that object.
 */
package com.fennorix.psdapp.common.third.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the caller change what is shared to one platform just before it is shared.
 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
