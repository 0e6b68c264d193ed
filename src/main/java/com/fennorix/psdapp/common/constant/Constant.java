/*
 * Static constants only: two label arrays and two paths built when the class loads.
 */
package com.fennorix.psdapp.common.constant;

import android.os.Environment;

/**
 * 题目选项的标签与应用在外部存储中的路径。
 */
public class Constant {

    /** 选择题选项 A 到 K。 */
    public static final String[] OPTION_LABELS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    /** 判断题的两个选项。 */
    public static final String[] JUDGE_LABELS = {"对", "错"};

    /**
     * Evaluated once when the class loads, so a later change of the external storage directory is
     * not seen.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/local";

    /** 下载的新版本安装包。 */
    public static final String APK_PATH = ROOT_PATH + "/eduPsd.apk";
}
