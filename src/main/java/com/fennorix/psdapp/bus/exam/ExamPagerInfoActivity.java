/*
 * Shows the exam paper info layout and has no state or logic of its own.
 */
package com.fennorix.psdapp.bus.exam;

import android.app.Activity;
import android.os.Bundle;

import com.fennorix.psdapp.R;

public class ExamPagerInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_pager_info);
		
	}
}
