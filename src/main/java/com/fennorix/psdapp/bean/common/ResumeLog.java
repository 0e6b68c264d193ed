/*
 * Holds one int Type value, which reads zero until setType stores another.
 */
package com.fennorix.psdapp.bean.common;

public class ResumeLog {

    private int Type;

    public ResumeLog() {

    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
