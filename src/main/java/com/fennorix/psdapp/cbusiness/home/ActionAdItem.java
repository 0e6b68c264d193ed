package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ActionAdItem {
}
