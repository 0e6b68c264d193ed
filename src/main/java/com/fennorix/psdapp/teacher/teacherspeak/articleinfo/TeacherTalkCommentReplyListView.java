package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

public interface TeacherTalkCommentReplyListView {
}
