/*
 * Twelve #RRGGBB color strings, indexed 0 to 11.
 */
package com.fennorix.psdapp;

/**
 * 成绩饼图各扇区的颜色，按科目顺序取用。
 */
public class Constant {

    public static final String[] pieColors = {"#FF6A6A", "#FFA54F", "#FFD700", "#9ACD32", "#43CD80", "#40E0D0",
            "#1E90FF", "#6A5ACD", "#BA55D3", "#FF69B4", "#CD853F", "#708090"};
}
