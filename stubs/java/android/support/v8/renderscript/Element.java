// Stand-in for the support RenderScript's Element (android.support.v8.renderscript, not served on Maven Central):
// U8_4, four 8-bit channels a pixel, the one kind these stand-ins handle.
package android.support.v8.renderscript;

public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    /**
     * Ignores rs; the support library keeps such an Element per context.
     */
    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
