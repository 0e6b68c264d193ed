package com.fennorix.psdapp.student.vipimprovescore;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A score band of a week's homework or exam.
 */
@NotProguard
public class WeekExamScoreDistriButionsEntity {
}
