/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.fennorix.psdapp.common.constant;

public class Scheme {
}
