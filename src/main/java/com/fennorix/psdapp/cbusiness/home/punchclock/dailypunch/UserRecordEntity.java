package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class UserRecordEntity {
}
