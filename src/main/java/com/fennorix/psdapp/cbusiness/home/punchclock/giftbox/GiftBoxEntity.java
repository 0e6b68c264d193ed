package com.fennorix.psdapp.cbusiness.home.punchclock.giftbox;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class GiftBoxEntity {
}
