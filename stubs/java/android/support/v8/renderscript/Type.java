// Stand-in for the support RenderScript's Type (android.support.v8.renderscript, not served on Maven Central): the
// size of a 2D allocation.
package android.support.v8.renderscript;

public class Type {
    /**
     * The support library's Type gives these through getX() and getY().
     */
    final int x;
    final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
