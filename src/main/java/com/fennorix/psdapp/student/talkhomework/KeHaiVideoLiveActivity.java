package com.fennorix.psdapp.student.talkhomework;

/**
 * 克孩 video live classes: the Amoy class page, which starts the live class screen.
 */
public class KeHaiVideoLiveActivity extends AmoyclassActivity {
}
