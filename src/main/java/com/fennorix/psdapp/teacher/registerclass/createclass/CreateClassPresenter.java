/*
 * Supplies the option lists for the create-class pickers and sends the create and join requests.
 * The class and year lists are built in code. The grade list is read from the grade.json asset,
 * grouped by section, filtered by schooling system and then picked by section level. createClass2
 * checks each required field for 0 before posting. The view is told to close on success, or to
 * show the existing class when the server reports that one already exists. joinClass posts a join
 * for the class the user chose in that dialog.
 */
package com.fennorix.psdapp.teacher.registerclass.createclass;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.cbusiness.common.view.wheel.common.WheelData;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.psdapp.teacher.registerclass.CreateClassGrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateClassPresenter extends BasePresenter {

    /**
     * The same object as baseView, typed as CreateClassView so the create-specific callbacks can
     * be reached.
     */
    private CreateClassView view;

    public CreateClassPresenter(CreateClassView iBaseView) {
        super(iBaseView);
        view = iBaseView;
    }


    /**
     * Thirty entries, numbered 1 to 30; the shown name carries the "班" suffix and the name holds
     * just the number.
     */
    public List<WheelData> getClassWheelData() {
        List<WheelData> classList = new ArrayList<>();
        for (int i = 1; i < 31; i++) {
            WheelData classWheelDat = new WheelData();
            classWheelDat.setShowName(i + "班");
            classWheelDat.setName(i + "");
            classList.add(classWheelDat);
        }
        return classList;
    }

    /**
     * Eleven entries: next year first, then the current year back through nine years before it. If
     * the current year is Y, the list is Y+1, Y, Y-1 … Y-9.
     */
    public List<WheelData> getYearWheelData() {
        List<WheelData> yearList = new ArrayList<>();
        int currentYear = StringUtil.toInt(TimeUitl.longConversionYear(Long.valueOf(System.currentTimeMillis())));
        WheelData wheelData = new WheelData();
        wheelData.setShowName((currentYear + 1) + "年");
        wheelData.setName((currentYear + 1) + "");
        yearList.add(wheelData);
        for (int i = 0; i < 10; i++) {
            WheelData yearWheelDat = new WheelData();
            yearWheelDat.setShowName((currentYear - i) + "年");
            yearWheelDat.setName((currentYear - i) + "");
            yearList.add(yearWheelDat);
        }
        return yearList;
    }

    /**
     * @param sectionLevel 学段
     * @param abbrName 年制
     */
    public List<WheelData> getGradeWheelData(int sectionLevel,String abbrName) {

        // One bucket per section, keyed by name. Each bucket is filled below and one is picked by
        // sectionLevel.
        Map<String,List<CreateClassGrade>> gradeMap = new HashMap<>();

        List<CreateClassGrade> xiaoxueList = new ArrayList<>();
        List<CreateClassGrade> chuzhongList = new ArrayList<>();
        List<CreateClassGrade> gaozhongList = new ArrayList<>();
        gradeMap.put("xiaoxue",xiaoxueList);
        gradeMap.put("chuzhong",chuzhongList);
        gradeMap.put("gaozhong",gaozhongList);

        // Reads and parses the asset on every call, so each time the grade wheel opens it reflects
        // the file.
        List<CreateClassGrade> gradeList = new Gson().fromJson(
                ABFileUtil.readAssetText(context, "grade.json"), new TypeToken<List<CreateClassGrade>>() {}.getType());

        // Grades whose department is not one of the three codes are dropped. A grade joins its
        // bucket only if it suits the schooling system.
        for (CreateClassGrade grade : gradeList) {
            String schoolDepartment = grade.getSchoolDepartment();
            if(schoolDepartment.equals("20201")){
               addGradeIfMatch(abbrName,grade,xiaoxueList);
            }else if(schoolDepartment.equals("20202")){
                addGradeIfMatch(abbrName,grade,chuzhongList);
            }else if(schoolDepartment.equals("20203")){
                addGradeIfMatch(abbrName,grade,gaozhongList);
            }
        }

        List<CreateClassGrade> gradeListReturn = null;
        List<WheelData> wheelDataList = new ArrayList<>();
        // Maps the activity's levels 10/20/30 to buckets. Any other level, such as 0 when no
        // section is chosen, returns an empty list.
        switch (sectionLevel){
            case 10:
                gradeListReturn = gradeMap.get("xiaoxue");
                break;
            case 20:
                gradeListReturn = gradeMap.get("chuzhong");
                break;
            case 30:
                gradeListReturn = gradeMap.get("gaozhong");
                break;
        }
        if(gradeListReturn != null){
            for (CreateClassGrade createClassGrade : gradeListReturn) {
                WheelData wheelData = new WheelData();
                wheelData.setShowName(createClassGrade.getGradeName());
                // The grade id becomes the wheel item's id, which the activity stores as the
                // class's grade id.
                wheelData.setId(createClassGrade.getGradeId());
                wheelDataList.add(wheelData);
            }
        }
        return wheelDataList;
    }

    public void addGradeIfMatch(String abbrName,CreateClassGrade grade,List<CreateClassGrade> list){
        // abbrName is the schooling-system code and picks which flag on the grade must be "1". An
        // unknown code adds nothing, which leaves the grade wheel empty.
        if(abbrName.equals("20501")){
            if(grade.getSixThree().equals("1")){
                list.add(grade);
            }
        }else if(abbrName.equals("20502")){
            if(grade.getFiveFour().equals("1")){
                list.add(grade);
            }
        }else if(abbrName.equals("20503")){
            if(grade.getFiveThree().equals("1")){
                list.add(grade);
            }
        }
    }

    /**
     * 创建班级
     */
    public void createClass2(final CreateClass createClass) {
        long schoolID = createClass.getSchoolId();
        int joinYear = createClass.getJoinYear();
        int classNumber = createClass.getClassNumber();
        int gradeId = createClass.getGradeID();
        int department = createClass.getDepartment();

        // Fields are checked in a fixed order, and only the first one still at 0 is reported, so
        // each tap shows one toast.
        if(schoolID == 0L){
            baseView.showToast("没有找到学校");
            return;
        }
        if(department == 0){
            baseView.showToast("没有选择学段");
            return;
        }
        if(gradeId == 0){
            baseView.showToast("请选择年级");
            return;
        }
        if(classNumber == 0){
            baseView.showToast("请选择班级");
            return;
        }
        if(joinYear == 0){
            baseView.showToast("请选择入学年份");
            return;
        }
        //参数
        RequestParams params = ResBox.commonRequestParams();
        params.put("schoolId",schoolID);
        params.put("joinYear",joinYear);
        params.put("classNumber",classNumber);
        params.put("gradeID",gradeId);
        params.put("department",department);
        //请求
        ApiHttpClient.post(context, ResBox.getInstance().createClass(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                view.showToast("创建班级成功，已加入班级");
                view.onClassCreated();
            }
            @Override
            public void onRequestFail(HttpResponse hResponse) {
                // 100101: 班级已存在
                if(hResponse.getResCode().equals("100101")){
                    // The dialog title joins the grade name the user picked with the class name
                    // the server returns.
                    String className = createClass.getGradeName()+" "+hResponse.getString("className");
                    String classID = hResponse.getString("classId");
                    view.showExistingClassDialog(className,classID);
                }else{
                    baseView.showToast(hResponse.getResMsg());
                }
            }
        });
    }

    /**
     * 加入班级（已存在班级）
     */
    public void joinClass(String classId) {
        //参数
        RequestParams params = ResBox.commonRequestParams();
        // Posts the chosen class id with the signed-in user's id. On success the screen closes
        // just as it does after a create.
        params.put("classId", classId);
        params.put("userId", Token.getMainUserId());
        //请求
        ApiHttpClient.post(context, ResBox.getInstance().inClass(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                view.showToast("加入班级成功");
                view.onClassCreated();
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                view.showToast("加入班级失败");
            }
        });
    }
}
