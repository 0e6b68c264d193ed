package com.fennorix.psdapp.teacher.classes;

public class MyClassInfo {
}
