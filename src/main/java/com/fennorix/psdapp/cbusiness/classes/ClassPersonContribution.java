package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ClassPersonContribution {
}
