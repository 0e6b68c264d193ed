/*
 * Describes a student's answer card for one homework: when it was answered, its images, its ids
 * and name, whether it was checked, the score record, and lists of card questions and audio clips.
 * It is a plain holder; every field is an object type that stays null until set.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

/** 作答卡实体类 */
@NotProguard
public class HomeWorkCardInfo {


  private String answerTime; // 做作业的时间
  /**
   * All image addresses share one String; splitting it into separate URLs, if that is needed,
   * happens outside this class.
   */
  private String imageUrls;// 作业的图片地址
  private String homeworkPlatformId; // 作业的id
  private String name; // 作业的名字
  /**
   * An Integer, so a missing value is null and must be checked before it is unboxed into an int.
   */
  private Integer isCheck;  // 是否批改
  private WeekExamScoreEntity userWeekExamScore;// 用户分数信息
  /**
   * Both lists are stored and returned by reference, so changes made through a getter's result
   * affect this object.
   */
  private List<HomeWrokCardQuestion> homeworkQuestionList;// 作业试题信息
  private List<HomeWrokCardAudio> audioList;// 作业音频信息
  private String homeworkAnswerID;
  /**
   * Kept as a String, while AllHomeworkInfo holds its relId as a Long, so code that moves the
   * value between the two must convert it and handle null.
   */
  private String relId;// 该作业与班级的关联ID

  public String getHomeworkAnswerID() {
    return homeworkAnswerID;
  }

  public void setHomeworkAnswerID(String homeworkAnswerID) {
    this.homeworkAnswerID = homeworkAnswerID;
  }

  public String getAnswerTime() {
    return answerTime;
  }

  public void setAnswerTime(String answerTime) {
    this.answerTime = answerTime;
  }

  public String getImageUrls() {
    return imageUrls;
  }

  public void setImageUrls(String imageUrls) {
    this.imageUrls = imageUrls;
  }

  public String getHomeworkPlatformId() {
    return homeworkPlatformId;
  }

  public void setHomeworkPlatformId(String homeworkPlatformId) {
    this.homeworkPlatformId = homeworkPlatformId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getIsCheck() {
    return isCheck;
  }

  public void setIsCheck(Integer isCheck) {
    this.isCheck = isCheck;
  }

  public WeekExamScoreEntity getUserWeekExamScore() {
    return userWeekExamScore;
  }

  public void setUserWeekExamScore(WeekExamScoreEntity userWeekExamScore) {
    this.userWeekExamScore = userWeekExamScore;
  }

  public List<HomeWrokCardQuestion> getHomeworkQuestionList() {
    return homeworkQuestionList;
  }

  public void setHomeworkQuestionList(List<HomeWrokCardQuestion> homeworkQuestionList) {
    this.homeworkQuestionList = homeworkQuestionList;
  }

  public List<HomeWrokCardAudio> getAudioList() {
    return audioList;
  }

  public void setAudioList(List<HomeWrokCardAudio> audioList) {
    this.audioList = audioList;
  }

  public String getRelId() {
    return relId;
  }

  public void setRelId(String relId) {
    this.relId = relId;
  }

}
