/*
 * Shrinks images to fit a size and byte budget, writes them as JPEG files, and blurs bitmaps. Both
 * compress paths decode twice: a bounds-only pass lets sampleSize pick a power-of-two downsampling
 * factor, and the real decode uses it. The bitmap, optionally rotated, then goes to save, which
 * lowers JPEG quality until the output fits. blur shrinks the bitmap and runs boxBlur across rows,
 * then down columns, through two pixel arrays.
 */
package com.fennorix.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、旋转与模糊。
 */
public class ABImageProcess {

    private ABImageProcess() {
    }

    /**
     * 读入 srcPath 的图片，缩到 maxWidth x maxHeight 以内，以不超过 maxKb 千字节的 JPEG 写入 outFile；读不出时不写。
     */
    public static void compressImage(File outFile, String srcPath, float maxWidth, float maxHeight, int maxKb){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the full image is never loaded
        // just to measure it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // A path that cannot be decoded gives null and nothing is written; the caller gets no
        // signal of it.
        if (bitmap == null) {
            return;
        }
        save(bitmap, outFile, maxKb);
    }

    public static void compressAndSave(byte[] data, String path, int maxWidth, int maxHeight, int maxKb) {
        compressRotateAndSave(data, path, maxWidth, maxHeight, maxKb, 0);
    }

    /**
     * 同 compressAndSave，保存前顺时针旋转 degrees 度。
     */
    public static void compressRotateAndSave(byte[] data, String path, int maxWidth, int maxHeight, int maxKb, int degrees){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two-pass decode as compressImage, here from the byte array.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return;
        }
        // Rotation happens after downsampling, so the limits apply to the unrotated image: a
        // 90-degree turn swaps the final width and height.
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        save(bitmap, new File(path), maxKb);
    }

    /**
     * 先按 scaleFactor 缩小，再以 radius 像素的方框模糊。
     */
    public static Bitmap blur(Bitmap source, float scaleFactor, float radius) {
        // Dividing by scaleFactor shrinks before blurring, so the blur costs less and spreads
        // wider relative to the picture; e.g. 800x600 with scaleFactor 8 gives 100x75, and max
        // with 1 keeps a tiny source from giving a zero size.
        int width = Math.max(1, (int) (source.getWidth() / scaleFactor));
        int height = Math.max(1, (int) (source.getHeight() / scaleFactor));
        // copy makes a mutable ARGB_8888 bitmap so setPixels can write into it while the source
        // stays untouched.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 is raised to 1.
        int r = Math.max(1, (int) radius);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] row = new int[pixels.length];
        // The first pass treats each row as a line (step 1, width between rows) and writes into
        // row; the second reads row back with lines of height, step width and next 1, so pixels
        // ends up holding the final result.
        boxBlur(pixels, row, width, height, r, 1, width);
        boxBlur(row, pixels, height, width, r, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One pass of a box blur along lines of length len; step moves along a line, next between lines. */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int next) {
        // Each output pixel averages every channel over i-r..i+r clipped to the line, so edge
        // pixels average fewer neighbours; e.g. r=2 at i=0 uses k=0..2 and count is 3.
        for (int line = 0; line < lines; line++) {
            int base = line * next;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; the other channels use a signed
                    // shift because the mask removes the sign bits.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    count++;
                }
                // Integer division truncates each average, and every channel stays within 0..255,
                // so the shifted parts never overlap.
                out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }

    private static int sampleSize(BitmapFactory.Options options, float maxWidth, float maxHeight) {
        int size = 1;
        // Doubles until both sides fit; e.g. 4000x3000 with limits 1080x1920: 4000/1 and 4000/2
        // exceed 1080, 4000/4 is 1000, so size is 4.
        while (options.outWidth / (float) size > maxWidth || options.outHeight / (float) size > maxHeight) {
            size *= 2;
        }
        return size;
    }

    /**
     * JPEG quality falls from 100 by 10 until the data fits maxKb, down to 10 at the least. A
     * write failure is only logged.
     */
    private static void save(Bitmap bitmap, File file, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // e.g. maxKb 200: if quality 100 gives 350 KB, 90 gives 260 KB and 80 gives 190 KB, then
        // 80 is written; at quality 10 the loop stops and that data is written even if still too
        // large.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset empties the buffer so each try is measured on its own.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The buffer is written only once the quality is settled; the file is overwritten, and
        // try-with-resources closes it.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
