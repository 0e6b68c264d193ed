/*
 * Two callbacks that deliver key text: common text and FractionLat text.
 */
package com.fennorix.psdapp.student.keyboardwidget.interfaces;

//  获取键盘键值输入的回调事件
public interface KeyBoardCallBack {
    void getCommonText(final String text);  //  将得到的文本发送出去
    void getFractionLatText(final String text);
}
