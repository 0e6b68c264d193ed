/*
 * Marker interface with no members, implemented by CommoneHomeworkModel.
 */
package com.fennorix.psdapp.student.newhomework;

public interface BaseHomeWork {
}
