/*
 * Maps three excitation scopes, class, school and country, to the integer codes 3, 2 and 1.
 */
package com.fennorix.psdapp.common.constant;

public enum ExcitationType {

	EXCITATIONTYPE_CLASS(3),
	EXCITATIONTYPE_SCHOOL(2),
	EXCITATIONTYPE_COUNTRY(1),
	;
	private int excitationCode;

	ExcitationType(int excitationCode){
		this.excitationCode=excitationCode;
	}

	public int getExcitationCode() {
		return excitationCode;
	}
}
