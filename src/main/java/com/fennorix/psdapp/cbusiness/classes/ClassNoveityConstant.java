/*
 * Declares an empty class with no fields or methods.
 */
package com.fennorix.psdapp.cbusiness.classes;

public class ClassNoveityConstant {
}
