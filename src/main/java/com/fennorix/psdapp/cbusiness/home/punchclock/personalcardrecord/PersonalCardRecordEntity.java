package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class PersonalCardRecordEntity {
}
