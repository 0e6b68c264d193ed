/*
 * Blurs bitmaps in place with RenderScript's intrinsic blur for the BlurView library. One
 * RenderScript context and blur script live as long as the object; the output allocation is reused
 * while successive bitmaps keep the same size and rebuilt when the size changes, while the input
 * allocation is created and freed on every call. destroy releases all of them, after which the
 * object cannot blur again.
 */
package com.fennorix.psdapp.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import eightbitlab.com.blurview.BlurAlgorithm;

/**
 * 自定义的模糊算法，对Bitmap进行模糊
 */
public final class SupportRenderScriptBlur implements BlurAlgorithm {
    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    /**
     * -1 matches no real bitmap, so the first blur always creates the output allocation.
     */
    private int cachedHeight = -1;
    private int cachedWidth = -1;

    public SupportRenderScriptBlur(Context context) {
        this.renderScript = RenderScript.create(context);
        this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
    }

    private boolean isCachedSize(Bitmap bitmap) {
        return bitmap.getHeight() == this.cachedHeight && bitmap.getWidth() == this.cachedWidth;
    }

    @Override
    public final Bitmap blur(Bitmap bitmap, float radius) {
        Allocation inputAllocation = Allocation.createFromBitmap(this.renderScript, bitmap);
        if (!this.isCachedSize(bitmap)) {
            if(this.outputAllocation != null) {
                this.outputAllocation.destroy();
            }

            this.outputAllocation = Allocation.createTyped(this.renderScript, inputAllocation.getType());
            this.cachedWidth = bitmap.getWidth();
            this.cachedHeight = bitmap.getHeight();
        }

        this.blurScript.setRadius(radius);
        this.blurScript.setInput(inputAllocation);
        this.blurScript.forEach(this.outputAllocation);
        // The result is copied back into the input bitmap, which is why canModifyBitmap returns
        // true and that same bitmap is returned.
        this.outputAllocation.copyTo(bitmap);
        inputAllocation.destroy();
        return bitmap;
    }

    @Override
    public final void destroy() {
        this.blurScript.destroy();
        this.renderScript.destroy();
        if(this.outputAllocation != null) {
            this.outputAllocation.destroy();
        }

    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @Override
    @NonNull
    public Bitmap.Config getSupportedBitmapConfig() {
        // Matches the U8_4 element, four unsigned bytes per pixel, the blur script was created
        // with.
        return Bitmap.Config.ARGB_8888;
    }
}
