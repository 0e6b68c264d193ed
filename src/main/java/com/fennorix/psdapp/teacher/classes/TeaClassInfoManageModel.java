/*
 * Sorts a flat contact list into a student list and a teacher list by each entry's type string.
 * Both lists are created once and reused across calls, and the getters return those same list
 * objects.
 */
package com.fennorix.psdapp.teacher.classes;

import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;

import java.util.ArrayList;
import java.util.List;

public class TeaClassInfoManageModel {

    private List<AddressBook>   studentList;
    private List<AddressBook>   teacherList;

    public TeaClassInfoManageModel() {
        studentList=new ArrayList<>();
        teacherList=new ArrayList<>();
    }

    /**
     * 将联系人进行分类
     */
    public void splitByType(List<AddressBook> origin){
        // Both lists are cleared first, so each call replaces the previous result. Any caller
        // still holding a list from a getter sees the new contents.
        studentList.clear();
        teacherList.clear();
        for (AddressBook book:origin){
            String type = book.getType();
            // Type "0" goes to teachers, "1" goes to students, and null or any other value also
            // goes to teachers. For example, types "1", "0" and null give 1 student and 2
            // teachers.
            if ("0".equals(type)){
                teacherList.add(book);
            }else if ("1".equals(type)){
                studentList.add(book);
            }else {
                // teacherList is default;
                teacherList.add(book);
            }
        }
    }

    public List<AddressBook> getStudents(){
        return studentList;
    }

    public List<AddressBook> getTeachers(){
        return teacherList;
    }


}
