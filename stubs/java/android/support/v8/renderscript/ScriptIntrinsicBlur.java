// Stand-in for the support RenderScript's ScriptIntrinsicBlur (android.support.v8.renderscript,
// not served on Maven Central): a Gaussian blur of each ARGB channel, done in Java, one pass across and one down.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * Ignores e; the support library's create throws unless the element is U8_4 or U8.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** 0 < radius <= 25. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            // The support library throws its RSIllegalArgumentException here, not a plain
            // IllegalArgumentException.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int width = input.getType().x;
        int height = input.getType().y;
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        double[] kernel = new double[2 * r + 1];
        double sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = Math.exp(-i * i / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] across = new int[width * height];
        pass(input.pixels, across, width, height, kernel, 1, width);
        pass(across, output.pixels, height, width, kernel, width, 1);
    }

    /** Blurs each line of count pixels; step is the distance between pixels of a line, lineStep between lines. */
    private static void pass(int[] in, int[] out, int count, int lines, double[] kernel, int step, int lineStep) {
        int r = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < count; i++) {
                double a = 0, red = 0, green = 0, blue = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[start + Math.min(count - 1, Math.max(0, i + k)) * step];
                    double w = kernel[k + r];
                    a += w * (p >>> 24);
                    red += w * ((p >> 16) & 0xff);
                    green += w * ((p >> 8) & 0xff);
                    blue += w * (p & 0xff);
                }
                out[start + i * step] = ((int) Math.round(a) << 24) | ((int) Math.round(red) << 16)
                        | ((int) Math.round(green) << 8) | (int) Math.round(blue);
            }
        }
    }

    /**
     * Empty here; the support library's destroy frees the script.
     */
    public void destroy() {
    }
}
