package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class TopPosts {
}
