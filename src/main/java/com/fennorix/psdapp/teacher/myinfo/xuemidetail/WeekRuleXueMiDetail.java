package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

public class WeekRuleXueMiDetail {
}
