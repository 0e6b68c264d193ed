package com.fennorix.psdapp.teacher.teacherspeak.posting.bean;

public class PostingChannel {
}
