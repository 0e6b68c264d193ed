package com.fennorix.psdapp.bean.common;

/**
 * 功能：语音文件
 */

public class AudioFile {

    //是否上传了语音
    private boolean isUpload;
}
