package com.fennorix.android.util;

/**
 * Declares no members; only the implicit default constructor exists.
 */
public class TouchUtils {
}
