package com.fennorix.psdapp.teacher.resource.bean;

public class RecommendData {
}
