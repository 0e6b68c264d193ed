/*
 * Lets a teacher pick students from one class and returns their user IDs to the caller. The caller
 * may pass "studentids", comma-joined IDs to pre-tick, and "classid". initViews asks
 * ChoiceStudentPresenter for the classes, showClasses picks the starting class once and requests
 * its students, and showStudents ticks the passed IDs through markPreselected. Picking another
 * class in the grid reloads the students. Both exits put the comma-joined IDs and the current
 * classId in the result: OK returns RESULT_OK only when at least one student is ticked, while back
 * returns code 52100 with whatever is ticked.
 */
package com.fennorix.psdapp.teacher.message.send;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStudentActivity extends BaseActivity implements View.OnClickListener, ChoiceStudentView{
    private LinearLayout menuToggle;
    private TextView subjectNameView;
    private ListView studentList;
    private GridView filterGrid;
    private Button okButton;
    private TextView titleView;
    private CheckBox selectAllBox;
    private RelativeLayout filterMenuLayout;
    private ImageView pullArrow;
    private List<FunctionItem> classes = new ArrayList<>();
    private MCommonAdapter<FunctionItem> classAdapter;
    private ChoiceStudentPresenter presenter;
    /**
     * The class whose grid cell is highlighted; kept so its highlight can be cleared when another
     * class is picked.
     */
    private FunctionItem selectedClass;
    /**
     * Starts from the "classid" extra, which may be null, then follows the class picked in the
     * grid; it is returned to the caller with the result.
     */
    private String classId = "";
    /**
     * Makes only the first showClasses call pick a starting class and request its students.
     */
    private boolean firstLoad = true;
    /**
     * Replaced as a whole by showStudents. Select-all, OK and back all iterate this list, whose
     * ClassStudent objects carry the tick state.
     */
    private List<ClassStudent> students = new ArrayList<>();
    private MCommonAdapter<ClassStudent> studentAdapter;
    /**
     * Comma-separated user IDs from the "studentids" extra, possibly null. They are applied to
     * every student list loaded, including after a class change.
     */
    private String preselectedIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_student);

        preselectedIds = getIntent().getStringExtra("studentids");
        classId = getIntent().getStringExtra("classid");

        initViews();
    }

    /**
     * 初始化控件并绑定事件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_com_title);
        titleView.setText("选择学生");
        menuToggle = (LinearLayout) findViewById(R.id.linearLayout);
        studentList = (ListView) findViewById(R.id.listView);
        okButton= (Button) findViewById(R.id.but_ok);
        filterMenuLayout = (RelativeLayout) findViewById(R.id.layout_menu);
        filterGrid = (GridView) findViewById(R.id.filter_menu);
        subjectNameView = (TextView) findViewById(R.id.tv_subject_name);
        pullArrow = (ImageView) findViewById(R.id.img_pull_down);

        selectAllBox= (CheckBox) findViewById(R.id.check_studentall);

        menuToggle.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        okButton.setOnClickListener(this);


        classAdapter = new ClassGridAdapter(ChoiceStudentActivity.this, classes);
        filterGrid.setAdapter(classAdapter);
        // 去掉默认的点击效果
        filterGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new class starts with select-all cleared; the new list is ticked only from
                // preselectedIds.
                selectAllBox.setChecked(false);
                FunctionItem selected = classAdapter.getItem(position);
                // Clears the old highlight so at most one class is marked selected.
                if (selectedClass!=null){
                    selectedClass.setIsSelect(false);
                }
                selected.setIsSelect(true);
                selectedClass = selected;
                filterMenuLayout.setVisibility(View.GONE);
                pullArrow.setBackgroundResource(R.drawable.img_pull);
                subjectNameView.setText(selected.getClassName());
                classId = selected.getClassID();
                // The request is asynchronous; the new students arrive in showStudents.
                presenter.loadStudents(classId);
                classAdapter.notifyDataSetChanged();
            }
        });

        studentAdapter = new ClassStudentAdapter(ChoiceStudentActivity.this, students);
        studentList.setAdapter(studentAdapter);

        presenter = new ChoiceStudentPresenter(this, this);
        // The classes arrive in showClasses, and students are only requested after that.
        presenter.loadClasses();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linearLayout:
                // Toggles the class menu; the arrow image switches with it.
                if (filterMenuLayout.getVisibility()==View.VISIBLE){
                    filterMenuLayout.setVisibility(View.GONE);
                    pullArrow.setBackgroundResource(R.drawable.img_pull_down);
                }else{
                    filterMenuLayout.setVisibility(View.VISIBLE);
                    pullArrow.setBackgroundResource(R.drawable.img_pull);
                }

                break;

            case R.id.check_studentall:
                // The box's new state is copied to every loaded student, then the rows are redrawn
                // from those flags.
                if (selectAllBox.isChecked()){
                    for (int i=0;i<students.size();i++){
                        ClassStudent contact=students.get(i);
                        contact.setIscheck(true);

                    }
                    studentAdapter.notifyDataSetChanged();
                }else{
                    for (int i=0;i<students.size();i++){
                        ClassStudent contact=students.get(i);
                        contact.setIscheck(false);
                    }
                    studentAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.but_ok:
                // Collects the user IDs of ticked students in list order.
                List<String> studentids=new ArrayList<String>();
                for (int i=0;i<students.size();i++){
                    ClassStudent contact=students.get(i);
                    if (contact.ischeck()){
                        studentids.add(contact.getUserID());
                    }
                }
                String selids=joinIds(studentids);
                // Example: ticks on IDs 7 and 9 give "7,9" and finish with RESULT_OK. With no
                // ticks the string is empty, and the toast keeps the screen open.
                if (Util.isEmpty(selids)){
                    showToast("至少选择一名学生");
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("studentids",selids);
                    intent.putExtra("classid",classId);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * 返回按钮被点击
     *
     * @param v
     */
    @Override
    public void back(View v){

        // Same collection as the OK button, but here no selection is required.
        List<String> studentids=new ArrayList<String>();
        for (int i=0;i<students.size();i++){
            ClassStudent contact=students.get(i);
            if (contact.ischeck()){
                studentids.add(contact.getUserID());
            }
        }
        String selids=joinIds(studentids);

        Intent intent=new Intent();
        intent.putExtra("studentids",selids);
        intent.putExtra("classid",classId);
        // The result code differs from RESULT_OK, so the caller can tell a back press from a
        // confirmed choice.
        setResult(52100, intent);
        super.back(v);
    }

    @Override
    public void showClasses(List<FunctionItem> classes) {
        // The parameter hides the classes field; the adapter gets the presenter's list, not the
        // field.
        classAdapter.setData(classes);
        classAdapter.notifyDataSetChanged();
        if (firstLoad){
            if (classId==null || "".equals(classId)){
                // The presenter calls showClasses only with a non-empty list, so a first class
                // exists. It becomes the default when no classid was passed.
                FunctionItem selectedc = classes.get(0);
                classId = selectedc.getClassID();
                selectedc.setIsSelect(true);
                selectedClass=selectedc;
            }else {
                //根据classId选中对应班级
                for (int i=0;i<classes.size();i++){
                    // If the passed classId matches no class, nothing is highlighted and
                    // selectedClass stays null.
                    FunctionItem fi=classes.get(i);
                    if (fi.getClassID().equals(classId)){
                        fi.setIsSelect(true);
                        selectedClass=classes.get(i);
                    }
                }
            }

            // Students are requested for classId even when it matched no class.
            presenter.loadStudents(classId);
            firstLoad = false;
            // selectedClass is null when the passed classId matched nothing, and then the header
            // text is left unchanged.
            if (selectedClass!=null){
                subjectNameView.setText(selectedClass.getClassName());
            }
        }
        // Redraws the grid after the highlight flags above were set.
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStudents(List<ClassStudent> studentlist){
        // A null or empty list clears the previous students from the screen.
        if (studentlist==null || studentlist.size()<1){
            students=new ArrayList<ClassStudent>();
            studentAdapter.setData(students);
            showToast("加载班级数据为空");
        }else{
            // Ticks from preselectedIds are applied to the new objects before they are shown.
            students=markPreselected(studentlist);
            studentAdapter.setData(students);
        }
    }

    /**
     * Ticks every student whose user ID appears in preselectedIds and returns the same list
     * object. A null or empty preselectedIds leaves the list as it is. Select-all is checked when
     * the number of passed IDs equals the number of students: "7,9" with a two-student class
     * checks it.
     */
    private  List<ClassStudent> markPreselected(List<ClassStudent> contactlist){

        if (preselectedIds!=null && !"".equals(preselectedIds)){
            String[] selectids=preselectedIds.split(",");
            for (int i=0;i<selectids.length;i++){

                String userid=selectids[i];
                for (int j=0;j<contactlist.size();j++){
                    if (userid.equals(contactlist.get(j).getUserID())){
                        contactlist.get(j).setIscheck(true);
                    }

                }
            }
            if (selectids.length==contactlist.size()){
                selectAllBox.setChecked(true);
            }
        }

        return contactlist;
    }
    @Override
    public void onStudentsLoadFailed(){

    }

    /**
     * 班级适配器
     */
    private class ClassGridAdapter extends MCommonAdapter<FunctionItem> {

        public ClassGridAdapter(Context context, List<FunctionItem> mList) {
            super(context, mList, R.layout.item_subjects);
        }

        @Override
        public void convert(MCommonViewHolder viewHolder, final FunctionItem item) {
            // The highlight follows the item's isSelect flag, which the grid click and showClasses
            // set.
            TextView textView = (TextView) viewHolder.getView(R.id.tv_content);
            RelativeLayout textLayout = (RelativeLayout) viewHolder.getView(R.id.background);
            if (item.isSelect()){
                textLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject_down));
            }else{
                textLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject));
            }
            textView.setText(item.getClassName());
        }
    }

    /**
     * 学生适配器
     */
    private class ClassStudentAdapter extends MCommonAdapter<ClassStudent> {

        public ClassStudentAdapter(Context context, List<ClassStudent> mList) {
            super(context, mList, R.layout.item_choice_student);
        }

        @Override
        public void convert(MCommonViewHolder viewHolder, final ClassStudent item) {
            // The checkbox is reset from the item on every bind because row views are reused.
            final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.check_student);
            if (item.ischeck()){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_studentname);
            tv_name.setText(item.getTrueName());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Unticking one student clears select-all; ticking does not set it again, even
                // when every student is ticked.
                if (checkBox.isChecked()){
                    item.setIscheck(true);
                }else {
                    item.setIscheck(false);
                    selectAllBox.setChecked(false);

                }
                }
            });
        }
    }

    /**
     * 构造学生id字符串
     */
    public static String joinIds(List<String> ids) {
        if (ids == null) {
            return null;
        }
        boolean flag = false;
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            if (flag) {
                builder.append(",");
            } else {
                flag = true;
            }
            builder.append(id);
        }
        return builder.toString();
    }
}
