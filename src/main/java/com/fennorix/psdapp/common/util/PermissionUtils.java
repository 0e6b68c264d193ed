/*
 * Empty class with no fields or methods.
 */
package com.fennorix.psdapp.common.util;

public class PermissionUtils {
}
