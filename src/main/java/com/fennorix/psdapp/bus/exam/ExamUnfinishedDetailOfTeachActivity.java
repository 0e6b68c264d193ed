/*
 * Empty activity class with no behaviour of its own.
 */
package com.fennorix.psdapp.bus.exam;

import android.app.Activity;

public class ExamUnfinishedDetailOfTeachActivity extends Activity{
}
