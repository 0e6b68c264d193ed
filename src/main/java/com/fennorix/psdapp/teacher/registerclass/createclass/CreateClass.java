package com.fennorix.psdapp.teacher.registerclass.createclass;

public class CreateClass {
}
