package com.fennorix.psdapp.student.homework.viewinterface;

/**
 * 填空js回调接口
 */
public interface FillJavaScriptCallBack {

    // 当前题
    void currQuestion(int position);

    // 是否需要上传图片
    void needUploadImage(int status);

    // 空白处点击事件
    void blankClick();
}
