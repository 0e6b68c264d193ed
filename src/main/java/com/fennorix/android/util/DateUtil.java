package com.fennorix.android.util;

/**
 * Declares nothing; only the implicit default constructor is available.
 */
public class DateUtil {
}
