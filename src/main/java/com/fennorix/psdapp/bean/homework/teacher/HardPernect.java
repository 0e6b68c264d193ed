/*
 * Holds a rate for one question difficulty level, identified by a level code and a display name.
 */
package com.fennorix.psdapp.bean.homework.teacher;

public class HardPernect {
	private double rate;
	private String queLevelCode;
	private String queLevelName;

	public void setQueLevelName(String queLevelName) {
		this.queLevelName = queLevelName;
	}
	public void setQueLevelCode(String queLevelCode) {
		this.queLevelCode = queLevelCode;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public String getQueLevelName() {
		return queLevelName;
	}
	public String getQueLevelCode() {
		return queLevelCode;
	}
	public double getRate() {
		return rate;
	}

	/**
	 * toString prints the name first, then the code, and the rate last without quotes, for example
	 * rate=0.25.
	 */
	@Override
	public String toString() {
		return "HardPernect{" +
				"queLevelName='" + queLevelName + '\'' +
				", queLevelCode='" + queLevelCode + '\'' +
				", rate=" + rate +
				'}';
	}
}
