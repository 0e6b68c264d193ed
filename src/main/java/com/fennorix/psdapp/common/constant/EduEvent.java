/*
 * Carries an event message: an int code that defaults to 0, optional text and a payload of any
 * type, each with a getter and setter; mode and the public bitmap field have no accessors.
 */
package com.fennorix.psdapp.common.constant;

import android.graphics.Bitmap;

/**
 * 事件消息
 *
 */
public class EduEvent {
    private int code = 0;
    private String text;
    private Object payload;
    private int mode = 1;
    public Bitmap bitmap = null;

    public  EduEvent() {
    }
    public  EduEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

}
