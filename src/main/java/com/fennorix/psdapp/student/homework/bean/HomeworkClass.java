package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 作业所属班级的信息 (AllHomeworkInfo.banhaiClass); no screen reads its fields
 */
@NotProguard
public class HomeworkClass {
}
