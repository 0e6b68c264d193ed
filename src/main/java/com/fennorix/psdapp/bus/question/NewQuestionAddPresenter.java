/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.fennorix.psdapp.bus.question;

public class NewQuestionAddPresenter {
}
