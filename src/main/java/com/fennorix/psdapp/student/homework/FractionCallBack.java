/*
 * Callback that receives a single file id string through onFraction.
 */
package com.fennorix.psdapp.student.homework;

public interface FractionCallBack {
	void onFraction(String fileId);
}
