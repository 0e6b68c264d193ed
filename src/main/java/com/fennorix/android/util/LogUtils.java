/*
 * Writes tagged debug messages to the Android log, but only while the static debug flag is true.
 * logInfo first turns backslash escapes in the message into real characters with unescape, then
 * hands the result to formatJson, which breaks the text into lines at brackets and commas and
 * indents it with tabs. logError writes the message unchanged.
 */
package com.fennorix.android.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 功能描述：Log输出辅助类
 */
public class LogUtils {
    /**
     * Starts false and no shown code changes it, so both log methods write nothing as things
     * stand.
     */
    private static boolean debug = false;

    public static void logInfo(String tag, String msg) {
        if (debug) {
            // TextUtils.isEmpty is true for null as well as for an empty string, so neither
            // reaches unescape, which would throw on null.
            if (!TextUtils.isEmpty(msg)) {
                Log.i(tag, "ALDEN -->\n" + formatJson(unescape(msg)));
            }
        }
    }

    /**
     * Scans src once and copies plain characters as they are. A backslash, u and four hex digits
     * become that one UTF-16 unit, and t r n f become tab, carriage return, newline and form feed.
     * Any other escaped character is kept without its backslash. A trailing backslash or a short u
     * sequence reads past the end and throws StringIndexOutOfBoundsException.
     */
    public static String unescape(String src) {
        int len = src.length();
        StringBuffer tmp = new StringBuffer(len);
        int pos = 0;
        while (pos < len) {
            char ch = src.charAt(pos++);
            if (ch == '\\') {
                char cc = src.charAt(pos++);
                if (cc == 'u') {
                    // 读取4位十六进制数
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        char hex = src.charAt(pos++);
                        switch (hex) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each digit shifts the total left four bits: for the digits 0 0 e
                                // 9 the value goes 0, 0, 14, then 14*16+9 = 233.
                                value = (value << 4) + hex - '0';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + hex - 'A';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + hex - 'a';
                                break;
                            default:
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    tmp.append((char) value);
                    continue;
                }
                if (cc == 't') {
                    cc = '\t';
                } else if (cc == 'r') {
                    cc = '\r';
                } else if (cc == 'n') {
                    cc = '\n';
                } else if (cc == 'f') {
                    cc = '\f';
                }
                tmp.append(cc);
                continue;
            }
            tmp.append(ch);
        }
        return tmp.toString();
    }


    public static void logError(String tag, String msg) {
        if (debug) {
            Log.e(tag, "ALDEN -->" + msg);
        }
    }

    /**
     * Quotes are not tracked, so a brace or comma inside a JSON string also starts a new line. For
     * {"a":[1,2]} the output lines are {, then tab "a":[, then two tabs 1 comma, then two tabs 2,
     * then tab ], then }.
     */
    public static String formatJson(String s) {
        StringBuffer formatted = new StringBuffer();
        int ind = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Indent is written lazily, before the first character after a newline, so the
            // closing-bracket branch writes its own indent.
            if (ind > 0 && '\n' == formatted.charAt(formatted.length() - 1)) {
                formatted.append(getIndent(ind));
            }
            switch (c) {
                case '{':
                case '[':
                    formatted.append(c + "\n");
                    ind++;
                    break;
                case ']':
                case '}':
                    formatted.append("\n");
                    // Extra closers drive ind below zero, and getIndent then returns an empty
                    // string.
                    ind--;
                    formatted.append(getIndent(ind));
                    formatted.append(c);

                    break;
                case ',':
                    formatted.append(c + "\n");
                    break;
                default:
                    formatted.append(c);
                    break;
            }
        }
        return formatted.toString();
    }

    private static String getIndent(int ind) {

        StringBuffer jsonResult = new StringBuffer();
        for (int i = 0; i < ind; i++) {
            jsonResult.append("\t");
        }
        return jsonResult.toString();


    }
}
