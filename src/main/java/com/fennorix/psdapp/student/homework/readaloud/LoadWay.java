/*
 * Ways an article list is requested, each with a numeric session code: 1 for the first load, 2 for
 * a further page, 3 for a refresh.
 */
package com.fennorix.psdapp.student.homework.readaloud;

//首次加载，加载更多，刷新
public enum LoadWay {
    LOAD_ALL(1),       /*这个是首次加载*/
    LOAD_MORE(2),      /*这是加载更多*/
    REFRESH(3);        /*这是刷新 */

    private int sessionCode;

    LoadWay(int code) {
        this.sessionCode = code;
    }

    public int getSessionCode() {
        return sessionCode;
    }
}
