package com.fennorix.psdapp.teacher.teacherspeak.choice;

public class HotPosts {
}
