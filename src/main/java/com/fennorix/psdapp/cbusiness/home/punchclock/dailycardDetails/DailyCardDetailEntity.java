package com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class DailyCardDetailEntity {
}
