/*
 * Fetches the children linked to the signed-in parent and stores the one the parent picks.
 * loadChildren posts the user id and token, turns each returned SelectChildren into a FunctionItem
 * (id, true name, school, phone) with its classes as ClassInfo rows, and passes the list to the
 * view. saveSelectedChild replaces the locally stored ClassInfo rows with the chosen child's
 * classes and writes the child's details into Token. It saves Token and sends the view either to
 * onMatchSuccess or to joining a class.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SelectChildrenPresenter extends BasePresenter{
    private SelectChildrenView view;
    private Context context;
    /**
     * Classes of the most recently selected child; it keeps its value after saveSelectedChild
     * returns.
     */
    List<ClassInfo> classInfos;

    public SelectChildrenPresenter(Context context, SelectChildrenView view) {
        super(context,view);
        this.view = view;
        this.context = context;
    }
    public void saveSelectedChild(FunctionItem selectChildren){
        String userId = selectChildren.getClassID();

        //清空ClassInfo表中数据
        DataSupport.deleteAll(ClassInfo.class);
        // The earlier deleteAll empties the table first, so it holds only this child's classes;
        // picking another child replaces the rows rather than merging them.
        classInfos = selectChildren.getUserClass();

        if (classInfos != null){
            //存储班级信息
            for (ClassInfo classInfo : classInfos){
                classInfo.save();
            }
        }
        // A child with no class goes to joining a class. Otherwise the first class becomes the
        // current class id, e.g. classes [A, B] make Token's class id A.
        if(selectChildren.getUserClass().size() == 0){
            view.gotoJoinClass();
        }else{
            Token.setClassId(selectChildren.getUserClass().get(0).getClassID());
            view.onMatchSuccess();
        }
        // These Token writes and the save run in both branches, after the view callback; finish()
        // in onMatchSuccess only schedules closing, so they still execute.
        Token.setMainUserId(userId);
        Token.setStudentPhoneReg(selectChildren.getPhone());
        Token.setMainUserName(selectChildren.getClassName());
        Token.setSchoolName(selectChildren.getSubtitle());
        Token.setMatchChild("1");
        Token.save();
    }
    public void loadChildren(final boolean showTip) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("token", Token.getTokenJson());
        ApiHttpClient.post(context,ResBox.getInstance().getChidList(),params,new HttpResponseHandler() {

            @Override
            public void onRequestSuccess(HttpResponse _httpResponse) {
                List<SelectChildren> selectChildren = _httpResponse.getAsList("userList", SelectChildren.class);
                // A null or empty list with showTip gives a message and the no-child dialog;
                // without showTip nothing happens and the current rows stay.
                if (selectChildren == null || selectChildren.size() == 0) {
                    if (showTip) {
                        view.showMessage("没有关联到学生账号");
                        view.showNoChildDialog();
                    }
                } else {
                    // FunctionItem fields are reused: classID holds the user id, className the
                    // true name and subtitle the school, and the adapter and saveSelectedChild
                    // read them back this way.
                    List<FunctionItem> functionItems = new ArrayList<FunctionItem>(selectChildren.size());
                    for (SelectChildren sc : selectChildren) {
                        FunctionItem fi = new FunctionItem();
                        fi.setClassID(sc.getUserID());
                        fi.setClassName(sc.getTrueName());
                        fi.setSubtitle(sc.getSchoolName());
                        fi.setPhone(sc.getPhoneReg());
                        List<ClassInfo> listUserClass = new ArrayList<ClassInfo>();
                        for (UserClass uc : sc.getUserClass()){
                            ClassInfo classInfo = new ClassInfo();
                            // Each class row records the parent's own user id from Token, not the
                            // child's id.
                            classInfo.setUserId(Token.getUserId());
                            classInfo.setClassID(uc.getClassID());
                            classInfo.setName(uc.getClassName());
                            listUserClass.add(classInfo);
                        }
                        fi.setUserClass(listUserClass);
                        functionItems.add(fi);
                    }
                    view.showChildren(functionItems);
                }
            }

            @Override
            public void onRequestFail(HttpResponse _httpResponse) {
                super.onRequestFail(_httpResponse);
                // After the base failure handling, the view shows its error state, whose button
                // retries the load.
                view.showLoadError();
            }
        });
    }
}
