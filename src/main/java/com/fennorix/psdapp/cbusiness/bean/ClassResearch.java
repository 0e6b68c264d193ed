package com.fennorix.psdapp.cbusiness.bean;

public class ClassResearch {
}
