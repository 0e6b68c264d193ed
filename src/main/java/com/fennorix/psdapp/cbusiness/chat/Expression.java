/*
 * Maps the code of an expression in message text to the drawable resource id that shows it. Both
 * fields start null and 0 until set.
 */
package com.fennorix.psdapp.cbusiness.chat;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 表情: 编码如 [e1] 和对应的图片资源id
 */
@NotProguard
public class Expression {

    private String code;
    private int id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
