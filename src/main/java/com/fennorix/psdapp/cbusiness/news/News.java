package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class News {
}
