// Stand-in for the support RenderScript (android.support.v8.renderscript, shipped with the build
// tools and not served on Maven Central): a context for the plain-Java Allocation and ScriptIntrinsicBlur here.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Does nothing here; the support library's destroy tears down the context.
     */
    public void destroy() {
    }
}
