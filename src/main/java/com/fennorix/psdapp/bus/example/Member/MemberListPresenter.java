/*
 * Fetches one page of school members for a `MemberListView` and turns the reply into `MemberBean`
 * rows. Each `loadData` call posts a request with the school id, a row offset and a page size of
 * "10". Its own response handler then collects alumni as type "1" and students as type "2". On a
 * failed reply the view gets `loadfila`, and on an empty first page it gets `loadfinal`. When rows
 * were collected, `onFinish` passes them on through `showNoMore` or `fillData`, with the caller's
 * tag unchanged.
 */
package com.fennorix.psdapp.bus.example.Member;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class MemberListPresenter extends BasePresenter {
    private MemberListView  view ;
    public MemberListPresenter(Context context, MemberListView view) {
        super(context, view);
        this.view = view ;

    }

    /**
     * `page` is a row offset in string form, not a page number. The result is returned through the
     * view callbacks; the method itself returns null.
     */
    public List<MemberBean> loadData(String schoolId, final String page, final int tag){

        RequestParams params = new RequestParams();
        BusinessClient.post(ResBox.getMemberList(schoolId, page, "10"), params,
                new FastHttpResponseHandler(view) {
                    // These fields belong to this call's handler, so each request builds its own
                    // list.
                    private List<MemberBean> datas = new ArrayList<MemberBean>() ;
                    private  List<String> img_urls = new ArrayList<String>() ;
                    private List<Map<String,String>> alumnaList = new ArrayList<Map<String,String>>() ;
                    @Override
                    public void onResponse(Response response) {

                        if (!response.isSucceed()) {
                            MemberListPresenter.this.view.loadfila();
                            return ;
                        }
                        alumnaList = response.getListData("alumnaList");
                        // On the first page, an empty alumnaList with no students ends the load
                        // through loadfinal.
                        List<Map<String,String>> studentList = response.getListData("student") ;
                        if(page.equals("0")&&alumnaList.size()<1&&(studentList==null||studentList.size()<1)) {
                            MemberListPresenter.this.view.loadfinal();
                            return;
                        }
                        // Alumni are added before students, so type "1" rows come first. The
                        // adapter checks the first row's type to decide its row count and
                        // sections.
                        if(alumnaList!=null&&alumnaList.size()>0){
                            for(Map<String,String> map : alumnaList){
                                MemberBean bean = new MemberBean() ;
                                bean.setName(map.get("tname")) ;
                                bean.setGrade(map.get("gradeId")) ;
                                bean.setSchool("school") ;
                                bean.setSchoolId(map.get("schoolId")) ;
                                bean.setUserId(map.get("userid")) ;
                                bean.setSchoolId(map.get("schoolId"));
                                bean.setType("1");
                                datas.add(bean);
                            }
                        }

                        List<Map<String,String>> students = response.getListData("student") ;
                        // Student maps use the keys "trueName" and "userID", which differ from the
                        // alumni keys "tname" and "userid".
                        if(students!=null&&students.size()>0){
                            for(Map<String,String> map : students){
                                MemberBean bean = new MemberBean() ;
                                bean.setName(map.get("trueName")) ;
                                bean.setGrade(map.get("gradeId")) ;
                                bean.setSchool(map.get("schoolName")) ;
                                bean.setSchoolId(map.get("schoolId")) ;
                                bean.setUserId(map.get("userID")) ;
                                bean.setClassid(map.get("classid"));
                                bean.setType("2");
                                datas.add(bean) ;
                            }
                        }
                        img_urls = new ArrayList<String>() ;

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, bytes, throwable);
                        MemberListPresenter.this.view.loadfila();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(datas!=null&&datas.size()>0){
                            // fewer than a full page means there is nothing more to load
                            if(datas.size()<10){
                                MemberListPresenter.this.view.showNoMore(datas,tag,img_urls);
                            }else{
                                MemberListPresenter.this.view.fillData(datas,tag,img_urls);
                            }
                        }
                    }
                });
        return null;
    }
}
