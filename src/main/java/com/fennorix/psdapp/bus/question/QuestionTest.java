/*
 * Holds one test question and the answer data around it as a plain Serializable bean. Each String
 * and int field has a getter and a setter that read or assign it directly, with no checks or
 * conversions. The two lists start as empty ArrayLists, so their getters return a non-null list
 * until a setter replaces it. Setters store the list passed in without copying it, so later
 * changes by the caller show through.
 */
package com.fennorix.psdapp.bus.question;

import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.entity.AnswerUi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it and breaks reading instances serialized before the change.
 */
public class QuestionTest implements Serializable {

	/**
	 * Every String field stays null until its setter is called, and getters return the value
	 * unchanged.
	 */
	private String answerContent; // 问卷中答案
	private String tqtid;
	private String complexity; // 复杂度
	private String questionID; // 试题id
	private String operater; // 录入
	private String analytical; // 分析
	private String questiontypename; // 题型名称
	private String isright; // 是否正确
	/**
	 * An int id is kept alongside the String questionID; nothing in this class links the two.
	 */
	private int id; // 试题id
	private String content; // 题目
	private String provenance; // 来源
	private String provenanceName; // 来源名称
	private String complexityName; // 复杂度名称
	private String operaterName; // 录入人名
	private String questionTeamID; // 题库id
	private String year;
	private String stuAnswer; // 学生提交的答案
	private String answerOption; // 答案选项
	private String showTypeId; // 题型id

	/**
	 * Set independently of the two lists; nothing here keeps it equal to their sizes.
	 */
	private int countSize; // 问题项的数量

	/**
	 * Serializing an instance also serializes these list elements, so ExamSelect and AnswerUi must
	 * be serializable for that to succeed.
	 */
	private List<ExamSelect> examSelects = new ArrayList<ExamSelect>();
	private List<AnswerUi> answerUiList = new ArrayList<AnswerUi>();

	public List<ExamSelect> getExamSelects() {
		return examSelects;
	}

	public void setExamSelects(List<ExamSelect> examSelects) {
		this.examSelects = examSelects;
	}

	public List<AnswerUi> getAnswerUiList() {
		return answerUiList;
	}

	public void setAnswerUiList(List<AnswerUi> answerUiList) {
		this.answerUiList = answerUiList;
	}

	public int getCountSize() {
		return countSize;
	}

	public void setCountSize(int countSize) {
		this.countSize = countSize;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public void setTqtid(String tqtid) {
		this.tqtid = tqtid;
	}

	public void setComplexity(String complexity) {
		this.complexity = complexity;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public void setOperater(String operater) {
		this.operater = operater;
	}

	public void setAnalytical(String analytical) {
		this.analytical = analytical;
	}

	public void setQuestiontypename(String questiontypename) {
		this.questiontypename = questiontypename;
	}

	public void setIsright(String isright) {
		this.isright = isright;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	public void setProvenanceName(String provenanceName) {
		this.provenanceName = provenanceName;
	}

	public void setComplexityName(String complexityName) {
		this.complexityName = complexityName;
	}

	public void setOperaterName(String operaterName) {
		this.operaterName = operaterName;
	}

	public void setQuestionTeamID(String questionTeamID) {
		this.questionTeamID = questionTeamID;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setStuAnswer(String stuAnswer) {
		this.stuAnswer = stuAnswer;
	}

	public void setAnswerOption(String answerOption) {
		this.answerOption = answerOption;
	}

	public void setShowTypeId(String showTypeId) {
		this.showTypeId = showTypeId;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public String getTqtid() {
		return tqtid;
	}

	public String getComplexity() {
		return complexity;
	}

	public String getQuestionID() {
		return questionID;
	}

	public String getOperater() {
		return operater;
	}

	public String getAnalytical() {
		return analytical;
	}

	public String getQuestiontypename() {
		return questiontypename;
	}

	public String getIsright() {
		return isright;
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getProvenance() {
		return provenance;
	}

	public String getProvenanceName() {
		return provenanceName;
	}

	public String getComplexityName() {
		return complexityName;
	}

	public String getOperaterName() {
		return operaterName;
	}

	public String getQuestionTeamID() {
		return questionTeamID;
	}

	public String getYear() {
		return year;
	}

	public String getStuAnswer() {
		return stuAnswer;
	}

	public String getAnswerOption() {
		return answerOption;
	}

	public String getShowTypeId() {
		return showTypeId;
	}

}
