/*
 * Declares a public class with no fields or methods, so it adds no behavior.
 */
package com.fennorix.android.util;

public class Checksum {
}
