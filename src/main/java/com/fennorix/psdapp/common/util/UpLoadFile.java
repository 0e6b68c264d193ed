package com.fennorix.psdapp.common.util;

/**
 * Has no fields or methods, so it holds no state and defines no behavior.
 */
public class UpLoadFile {
}
