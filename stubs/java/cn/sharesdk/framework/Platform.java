// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served on Maven Central): a share target known
// by name. No share service is reachable here, so share() reports an error to the listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " sharing is not available"));
        }
    }

    /** What to share; the callers set its image. */
    public static class ShareParams {
        private Bitmap imageData;

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }
}
