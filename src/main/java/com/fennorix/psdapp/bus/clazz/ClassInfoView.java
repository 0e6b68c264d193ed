/*
 * Callbacks the class-info presenter uses to set the title, offer a class choice and append member
 * groups.
 */
package com.fennorix.psdapp.bus.clazz;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.entity.ClassMemberGroup;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;

import java.util.List;

public interface ClassInfoView extends IBaseView{
    void setTitle(String title);
    void showClassSelectList(List<FunctionItem> data);
    void addClassMemberGroup(ClassMemberGroup classMemberGroup);
}
