package com.fennorix.psdapp.teacher.util;

public class DownloadFileUtil {
}
