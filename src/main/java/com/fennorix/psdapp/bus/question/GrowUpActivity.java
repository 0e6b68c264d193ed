/*
 * Declares a FragmentActivity subclass that adds no behavior of its own.
 */
package com.fennorix.psdapp.bus.question;

import android.support.v4.app.FragmentActivity;

public class GrowUpActivity extends FragmentActivity{
}
