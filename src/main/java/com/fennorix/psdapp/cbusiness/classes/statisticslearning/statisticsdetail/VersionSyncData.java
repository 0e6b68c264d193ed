package com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class VersionSyncData {
}
