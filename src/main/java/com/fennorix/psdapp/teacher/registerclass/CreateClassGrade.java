package com.fennorix.psdapp.teacher.registerclass;

public class CreateClassGrade {
}
