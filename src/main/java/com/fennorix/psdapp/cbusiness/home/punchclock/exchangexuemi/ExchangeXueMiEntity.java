/*
 * Holds only the id of one exchange record, with no accessor.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The record of one exchange of likes for xuemi.
 */
@NotProguard
public class ExchangeXueMiEntity {
    private long recordId;
}
