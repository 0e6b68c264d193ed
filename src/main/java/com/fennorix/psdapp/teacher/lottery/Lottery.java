package com.fennorix.psdapp.teacher.lottery;

public class Lottery {
}
