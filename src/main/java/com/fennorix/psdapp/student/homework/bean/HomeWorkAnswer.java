/*
 * Stores one saved answer locally through LitePal. Extending DataSupport lets each instance be
 * saved and queried as a row of a table built from this class, with its fields as columns. Each
 * answer is keyed by homework index, homework id, user and two question ids, all held as strings,
 * so queries must compare them as text.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import org.litepal.crud.DataSupport;

/**
 * 作业的答案
 */
@NotProguard
public class HomeWorkAnswer extends DataSupport {

  private int id;// 自增长id
  private String homeWorkIndex;// 作业index
  private String homeWorkId;// 作业Id
  private String userId;// 作业用户
  /**
   * The answer is a single string; any structure inside it is left to the code that writes and
   * reads it.
   */
  private String answer;// 回答的答案
  private String hQuestionId;
  private String cQuestionId;

  public String gethQuestionId() {
    return hQuestionId;
  }

  public void sethQuestionId(String hQuestionId) {
    this.hQuestionId = hQuestionId;
  }

  public String getcQuestionId() {
    return cQuestionId;
  }

  public void setcQuestionId(String cQuestionId) {
    this.cQuestionId = cQuestionId;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getHomeWorkIndex() {
    return homeWorkIndex;
  }

  public void setHomeWorkIndex(String homeWorkIndex) {
    this.homeWorkIndex = homeWorkIndex;
  }

  public String getHomeWorkId() {
    return homeWorkId;
  }

  public void setHomeWorkId(String homeWorkId) {
    this.homeWorkId = homeWorkId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getAnswer() {
    return answer;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }
}
