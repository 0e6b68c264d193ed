package com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ExchangeXueMiEntity {
}
