/*
 * Splits a class's contacts into teacher and student lists by their type string. The same two list
 * objects are cleared and refilled on each call and handed out directly.
 */
package com.fennorix.psdapp.student.classes.teaclassinfo;

import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;

import java.util.ArrayList;
import java.util.List;

public class TeaClassInfoManageModel {

    private List<AddressBook> teacherList = new ArrayList<>();

    private List<AddressBook> studentList = new ArrayList<>();

    /**
     * Clearing first makes a reload replace the earlier result rather than add to it. Only type
     * "1" goes to teachers; "0", null and any other value go to students. The list must be
     * non-null; the presenter calls this only with a non-empty list.
     */
    public void classifyContacts(List<AddressBook> list) {
        teacherList.clear();
        studentList.clear();
        for (AddressBook book : list) {
            String type = book.getType();
            if ("0".equals(type)) {
                studentList.add(book);
            } else if ("1".equals(type)) {
                teacherList.add(book);
            } else {
                studentList.add(book);
            }
        }
    }

    public List<AddressBook> getTeacherList() {
        return teacherList;
    }

    public List<AddressBook> getStudentList() {
        return studentList;
    }
}
