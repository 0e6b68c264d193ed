package com.fennorix.psdapp.student.receiver;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class BhMsg {
}
