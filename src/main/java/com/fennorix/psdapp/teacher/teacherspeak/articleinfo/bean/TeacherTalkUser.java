package com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean;

public class TeacherTalkUser {
}
