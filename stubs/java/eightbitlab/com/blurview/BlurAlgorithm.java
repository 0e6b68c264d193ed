// Stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview, not served on Maven Central).
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Blurs the bitmap, in place where canModifyBitmap, and returns the result. */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();

    boolean canModifyBitmap();

    Bitmap.Config getSupportedBitmapConfig();
}
