package com.fennorix.android.util;

/**
 * Empty class body; only the implicit no-argument constructor exists.
 */
public class ListViewUtil {
}
