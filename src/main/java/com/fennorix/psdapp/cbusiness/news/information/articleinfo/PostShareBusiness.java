package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class PostShareBusiness {
}
