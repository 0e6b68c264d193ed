package com.fennorix.android.util;

/**
 * Has no fields or methods besides the implicit constructor.
 */
public class UiUtils {
}
