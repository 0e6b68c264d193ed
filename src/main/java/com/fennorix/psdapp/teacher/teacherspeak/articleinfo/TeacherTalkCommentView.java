/*
 * View contract for posting a comment, with a success callback carrying the reply info and an
 * error callback.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;

public interface TeacherTalkCommentView extends IBaseView {
    void onCommentSuccess(TeacherTalkPostReplyInfo info);

    void onCommentError();
}
