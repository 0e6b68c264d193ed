package com.fennorix.psdapp.cbusiness.news.information;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class Channel {
}
