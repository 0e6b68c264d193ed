package com.fennorix.android.http;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class AsyncPictureDownload {
}
