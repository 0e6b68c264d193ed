package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class SystemMessage {
}
