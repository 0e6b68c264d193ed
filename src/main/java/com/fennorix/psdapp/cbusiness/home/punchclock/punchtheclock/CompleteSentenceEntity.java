package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class CompleteSentenceEntity {
}
