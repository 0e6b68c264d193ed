/*
 * Declares an empty utility class with no fields or methods.
 */
package com.fennorix.psdapp.common.util;

public class Utility {
}
