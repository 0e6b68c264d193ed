/*
 * Shows the activity_test layout on creation and adds nothing beyond what BanhaiActivity provides.
 */
package com.fennorix.psdapp.bus.question;

import android.os.Bundle;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.student.homework.spokenhomework.RippleView;

public class TestFinalActivity extends BanhaiActivity {
    private RippleView mButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

}
