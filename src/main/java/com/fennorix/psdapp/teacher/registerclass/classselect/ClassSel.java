package com.fennorix.psdapp.teacher.registerclass.classselect;

public class ClassSel {
}
