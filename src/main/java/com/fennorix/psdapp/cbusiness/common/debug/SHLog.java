/*
 * One debug log entry made of a time string and a message; DebugActivity shows each entry as one
 * row.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

public class SHLog {

    private String time;
    private String message;

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SHLog{" +
                "time='" + time + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
