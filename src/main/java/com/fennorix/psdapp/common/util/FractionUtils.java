/*
 * Recognises fraction answers with one regex and splits them into integer, numerator and
 * denominator. It then draws them into a bitmap and returns that bitmap as a base64 PNG data URL.
 * getImageUrl checks the pattern, toBitmap calls parseFraction, and the three strings it returns
 * fix the bitmap's size.
 */
package com.fennorix.psdapp.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填空题中的分数答案，形如 "$$2\frac{1}{3}$$"（整数部分可无）。
 */
public class FractionUtils {

    /**
     * The whole string must match: group 1 is the optional integer, groups 2 and 3 are numerator
     * and denominator, and \S allows no spaces in any part.
     */
    private static final Pattern FRACTION = Pattern.compile("\\$\\$(\\S*)\\\\frac\\{(\\S+)\\}\\{(\\S+)\\}\\$\\$");
    private static final int TEXT_SIZE = 20;

    private FractionUtils() {
    }

    /**
     * 整数、分子、分母三项；不是分数时三项都为 ""。
     */
    public static List<String> parseFraction(String text) {
        List<String> parts = new ArrayList<>();
        Matcher matcher = text == null ? null : FRACTION.matcher(text);
        boolean matched = matcher != null && matcher.matches();
        for (int i = 1; i <= 3; i++) {
            // Example: "$$2\frac{1}{3}$$" gives ["2","1","3"], "$$\frac{1}{3}$$" gives
            // ["","1","3"], and null or non-matching text gives three empty strings.
            parts.add(matched ? matcher.group(i) : "");
        }
        return parts;
    }

    /**
     * 分数画成的图片：整数在左，分子、横线、分母上下排列，与键盘的分数视图同一画法。
     */
    public static Bitmap toBitmap(String text) {
        List<String> parts = parseFraction(text);
        String integer = parts.get(0);
        String numerator = parts.get(1);
        String denominator = parts.get(2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2.0f);
        paint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Two text lines tall plus 16 px, so numerator and denominator each get half the height.
        int height = (int) (Math.ceil(fm.descent - fm.ascent) * 2 + 16);
        // The wider of numerator and denominator times 5/3, and at least 1 px so createBitmap
        // never gets width 0: a 12 px numerator gives 20 px.
        int fractionWidth = Math.max(1, (int) (Math.max(paint.measureText(numerator), paint.measureText(denominator)) / 3f * 5));
        // 10 px of room around the integer part, and none when it is absent.
        int integerWidth = integer.length() == 0 ? 0 : (int) (paint.measureText(integer) + 10);
        Bitmap bitmap = Bitmap.createBitmap(integerWidth + fractionWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Offset from a line's centre to its baseline, so text drawn at y + centre is vertically
        // centred on y.
        float centre = -(paint.descent() + paint.ascent()) / 2;
        if (integerWidth > 0) {
            canvas.drawText(integer, integerWidth / 2f - paint.measureText(integer) / 2, height / 2f + centre, paint);
        }
        float middle = integerWidth + fractionWidth / 2f;
        canvas.drawText(numerator, middle - paint.measureText(numerator) / 2, height / 4f + centre, paint);
        // The bar sits at mid-height and is inset 5 px from each side of the fraction area.
        canvas.drawLine(integerWidth + 5, height / 2f, integerWidth + fractionWidth - 5, height / 2f, paint);
        canvas.drawText(denominator, middle - paint.measureText(denominator) / 2, height * 3 / 4f + centre, paint);
        return bitmap;
    }

    /**
     * 分数答案换成其图片的 data: PNG 地址，供网页显示；其他答案原样返回。
     */
    public static String getImageUrl(String answer) {
        // Non-fractions, including null, come back unchanged without drawing.
        if (answer == null || !FRACTION.matcher(answer).matches()) {
            return answer;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        toBitmap(answer).compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the base64 on one line so the URL has no line breaks.
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
