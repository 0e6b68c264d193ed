package com.fennorix.psdapp.bus.question;

/**
 * @desc 单元习题详情
 *
 */
public class QuestionTestDetailActivity {

}
