package com.fennorix.psdapp.teacher.teacherspeak.mine.bean;

public class MinePost {
}
