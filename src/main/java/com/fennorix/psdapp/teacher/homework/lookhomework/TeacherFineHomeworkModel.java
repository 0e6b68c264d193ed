/*
 * Keeps the accumulated homework list. A refresh (mode 1) replaces its contents and any other mode
 * appends, with setSendTime called on each added item first.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TeacherFineHomeworkModel {

	private List<ClassicHomeWork> homeworks = new ArrayList<ClassicHomeWork>();

	public void addHomeworks(List<ClassicHomeWork> homeworks, int mode) {
		// Null or empty input returns early, so even a refresh with no results leaves the old list
		// in place.
		if (Util.isEmpty(homeworks)) {
			return;
		} else {
			if (this.homeworks != null) {
				setSendTimes(homeworks);
				if (mode == 1) {
					this.homeworks.clear();
				}
				this.homeworks.addAll(homeworks);
			}
		}
	}

	public void clearHomeworks() {
		if (this.homeworks != null) {
			this.homeworks.clear();
		}
	}

	private void setSendTimes(List<ClassicHomeWork> homeworks){
		for (ClassicHomeWork item : homeworks) {
			item.setSendTime();
		}
	}

	/**
	 * Returns the live list itself, so callers see later additions and clears.
	 */
	public List<ClassicHomeWork> getHomeworks() {
		return homeworks;
	}
}
