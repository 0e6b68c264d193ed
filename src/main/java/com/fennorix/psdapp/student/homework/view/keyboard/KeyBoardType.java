/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

public class KeyBoardType {
}
