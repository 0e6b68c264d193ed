/*
 * Receives the start, success (with group id) and failure of sending a post.
 */
package com.fennorix.psdapp.teacher.teacherspeak.posting.callback;

public interface PostingCallBack {
    void onPostStart();
    void onPostSuccess(long groupId);
    void onPostFail();
}
