/*
 * Groups a homework's name with its question list and image list, and is Serializable so the whole
 * object can travel through Java serialization.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 作业对象
 */
@NotProguard
public class HomeWork implements Serializable {

	private String homeWorkNmae;
	/**
	 * Serializing this object succeeds only if the lists stored here and every element in them are
	 * serializable too; the lists are stored and returned by reference.
	 */
	private List<Question> questionBeanList;
	private List<ImageInfo> dataImgs;

	public String getHomeWorkNmae() {
		return homeWorkNmae;
	}

	public void setHomeWorkNmae(String homeWorkNmae) {
		this.homeWorkNmae = homeWorkNmae;
	}

	public List<Question> getQuestionBeanList() {
		return questionBeanList;
	}

	public void setQuestionBeanList(List<Question> questionBeanList) {
		this.questionBeanList = questionBeanList;
	}

	public List<ImageInfo> getDataImgs() {
		return dataImgs;
	}

	public void setDataImgs(List<ImageInfo> dataImgs) {
		this.dataImgs = dataImgs;
	}
}
