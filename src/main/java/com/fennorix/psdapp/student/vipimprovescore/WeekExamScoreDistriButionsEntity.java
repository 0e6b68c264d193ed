package com.fennorix.psdapp.student.vipimprovescore;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class WeekExamScoreDistriButionsEntity {
}
