/*
 * Pairs a correctness level code with a count, cnum, for that level; both ints default to 0, and
 * the class is Serializable.
 */
package com.fennorix.psdapp.bean.homework.teacher;

import java.io.Serializable;

public class Proportion implements Serializable {
    private int cnum;
    private int correctLevel;

	public void setCorrectLevel(int correctLevel) {
		this.correctLevel = correctLevel;
	}
	public void setCnum(int cnum) {
		this.cnum = cnum;
	}
	public int getCorrectLevel() {
		return correctLevel;
	}
	public int getCnum() {
		return cnum;
	}
}
