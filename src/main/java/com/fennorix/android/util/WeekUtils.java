package com.fennorix.android.util;

/**
 * Empty class; nothing is declared beyond the default constructor.
 */
public class WeekUtils {
}
