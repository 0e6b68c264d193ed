/*
 * Holds the state of the class contribution list: the class id sent with each request and the rows
 * loaded so far. A refresh swaps in a new list, a load-more appends to it, and an empty class id
 * falls back to the logged-in user's class from Token.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class ClassHomeWorkContributionModel {

	private List<ClassPersonContribution> contributions;
	/** 当前班级id */
	private String classId;
	
	public ClassHomeWorkContributionModel() {
		// Starts non-null so appends and reads work before the first refresh.
		contributions = new ArrayList<ClassPersonContribution>();
	}
	
	public void appendContributions(List<ClassPersonContribution> details) {
		// A null page is ignored, leaving the list unchanged.
		if(details==null) return;
		this.contributions.addAll(details);
	}

	public void setContributions(List<ClassPersonContribution> contributions) {
		// Keeps the given list itself; later appendContributions calls add to that same list
		// object.
		this.contributions = contributions;
	}
	
	public List<ClassPersonContribution> getContributions() {
		return contributions;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		// Null or empty ids fall back to Token.getClassId(), so a screen opened without the extra
		// still targets the user's class.
		if(Util.isEmpty(classId)) {
			this.classId = Token.getClassId();
		} else {
			this.classId = classId;
		}
	}
}
