/*
 * Lets a teacher pick one class from a drop-down grid and check students in it, then returns the
 * chosen user IDs as a comma-joined string, along with the class ID, to the calling screen. On
 * creation it reads any earlier selection from the intent and asks ChoiceStudentPresenter for the
 * user's classes. The presenter answers through setDataClass, which picks the starting class and
 * requests its students. Those come back through loadclassstudent. The students list is shared by
 * the list adapter, the select-all box and both exit paths, which read each student's check flag
 * to build the result.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage.choicestudent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.MCommonAdapter;
import com.fennorix.psdapp.bus.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStudentActivity extends BanhaiActivity implements View.OnClickListener, ChoiceStuedntView {
    private TextView tv_com_title;
    private LinearLayout linearLayout;
    private GridView filter_menu;
    private ListView listView;
    private RelativeLayout layout_menu;
    private List<FunctionItem> functionItems = new ArrayList<FunctionItem>();
    private ImageView img_pull_down;
    private TextView tv_subject_name;
    private MCommonAdapter<FunctionItem> adapter;
    private FunctionItem item;
    private Button but_submit;
    private String classId = "";
    /**
     * True until the first class list arrives; setDataClass uses it so the initial class choice
     * and the first student load happen once, and later calls only refresh the grid.
     */
    private boolean isfirst = true;
    private ChoiceStudentPresenter presenter;
    private List<ClassStudent> students = new ArrayList<>();
    private MCommonAdapter<ClassStudent> studentadapter;
    private CheckBox check_studentall;
    /**
     * Comma-separated user IDs from the launching intent. setSavsData re-checks these students
     * each time a class's students load. Both exits build a fresh local string and leave this
     * field unchanged.
     */
    private String studentids = "";
    /**
     * Result code set by back, so the caller can tell a back press carrying the current checks
     * apart from a confirmed RESULT_OK.
     */
    public static final int SAVE_SELECT_DATA = 52100;//保存已经选中的学生数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_student);
        // Either extra may be absent and so be null; setSavsData and setDataClass test for null
        // and empty before using them.
        studentids = getIntent().getStringExtra("studentids");
        classId = getIntent().getStringExtra("classid");
        initview();
    }

    private void initview() {
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText("选择学生");
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        listView = (ListView) findViewById(R.id.listView);
        but_submit = (Button) findViewById(R.id.but_ok);
        layout_menu = (RelativeLayout) findViewById(R.id.layout_menu);
        filter_menu = (GridView) findViewById(R.id.filter_menu);
        tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
        img_pull_down = (ImageView) findViewById(R.id.img_pull_down);
        check_studentall = (CheckBox) findViewById(R.id.check_studentall);
        linearLayout.setOnClickListener(this);
        check_studentall.setOnClickListener(this);
        but_submit.setOnClickListener(this);
        adapter = new ClassGridAdapter(this, functionItems);
        filter_menu.setAdapter(adapter);
        filter_menu.setSelector(new ColorDrawable(0)); // 去除item默认的点击效果
        filter_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Select-all is cleared before the new class loads; setSavsData can set it again
                // if the saved IDs cover the whole class.
                check_studentall.setChecked(false);
                FunctionItem functionItem = (FunctionItem) adapter.getItem(position);
                // Only one class stays marked: the previous item is unmarked before the tapped one
                // is marked and kept in item.
                if (item != null)
                    item.setIsSelect(false);
                functionItem.setIsSelect(true);
                item = functionItem;
                layout_menu.setVisibility(View.GONE);
                img_pull_down.setBackgroundResource(R.drawable.img_pull);
                tv_subject_name.setText(functionItem.getDataName());
                // classId is updated here because both exit paths return this value with the
                // chosen IDs.
                classId = functionItem.getDataId();
                presenter.loadClassStudent(classId);
                adapter.notifyDataSetChanged();
            }
        });
        studentadapter = new ClassStudentAdapter(this, students);
        listView.setAdapter(studentadapter);

        // Both adapters are set before the class request starts, since setDataClass and
        // loadclassstudent write into them.
        presenter = new ChoiceStudentPresenter(this, this);
        presenter.locaUserClassList();
    }

    @Override
    public void onClick(View v) {
        // The header toggles the class menu, the select-all box copies its state onto every
        // student, and the OK button returns the selection.
        switch (v.getId()) {
            case R.id.linearLayout:
                if (layout_menu.getVisibility() == View.VISIBLE) {
                    layout_menu.setVisibility(View.GONE);
                    img_pull_down.setBackgroundResource(R.drawable.img_pull_down);
                } else {
                    layout_menu.setVisibility(View.VISIBLE);
                    img_pull_down.setBackgroundResource(R.drawable.img_pull);
                }
                break;
            case R.id.check_studentall://全选
                // The box has already flipped when the click arrives, so isChecked gives the new
                // state to copy onto every student.
                if (check_studentall.isChecked()) {
                    for (int i = 0; i < students.size(); i++) {
                        ClassStudent classstudent = students.get(i);
                        classstudent.setIscheck(true);
                    }
                    studentadapter.notifyDataSetChanged();
                } else {
                    //已经全选，去除全选
                    for (int i = 0; i < students.size(); i++) {
                        ClassStudent classstudent = students.get(i);
                        classstudent.setIscheck(false);
                    }
                    studentadapter.notifyDataSetChanged();
                }
                break;
            case R.id.but_ok:
                // Checked students are collected in list order; checks on users "11" and "13" give
                // "11,13".
                List<String> studentList = new ArrayList<String>();
                for (int i = 0; i < students.size(); i++) {
                    ClassStudent classstudent = students.get(i);
                    if (classstudent.ischeck())
                        studentList.add(classstudent.getUserID());
                }
                String studentids = listToString(studentList);
                // With nothing checked, listToString yields an empty string; this check keeps the
                // screen open with a toast instead of returning it.
                if (Util.isEmpty(studentids)) {
                    showToastMessage("至少选择一名学生");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("studentids", studentids);
                intent.putExtra("classid", classId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same comma-joined selection as OK, but without the empty check, so an empty
     * string can be returned under SAVE_SELECT_DATA before the normal back handling runs.
     */
    @Override
    public void back(View v) {
        List<String> studentList = new ArrayList<String>();
        for (int i = 0; i < students.size(); i++) {
            ClassStudent classstudent = students.get(i);
            if (classstudent.ischeck())
                studentList.add(classstudent.getUserID());
        }
        String studentids = listToString(studentList);
        Intent intent = new Intent();
        Log.d("studentids:  ", studentids);
        intent.putExtra("studentids", studentids);
        intent.putExtra("classid", classId);
        setResult(SAVE_SELECT_DATA, intent);
        super.back(v);
    }

    /**
     * Fills the class grid. On the first call only, it picks the starting class (the one whose ID
     * matches classId from the intent, else the first entry) and loads its students. If a given
     * classId matches nothing, item stays null and the header text is left as is, but students are
     * still requested for that ID.
     */
    @Override
    public void setDataClass(List<FunctionItem> datas) {
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        if (isfirst) {
            FunctionItem FunctionItem;
            if (classId != null && !"".equals(classId)) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getDataId().equals(classId)) {
                        datas.get(i).setIsSelect(true);
                        item = datas.get(i);
                    }
                }
            } else {
                // With no class ID from the intent, the first class becomes the default and its ID
                // is kept for the result.
                FunctionItem = datas.get(0);
                classId = FunctionItem.getDataId();
                FunctionItem.setIsSelect(true);
                item = FunctionItem;
            }
            presenter.loadClassStudent(classId);
            isfirst = false;
            if (item != null) {
                tv_subject_name.setText(item.getDataName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the shown students with the loaded ones after restoring checks from studentids. The
     * field and the adapter are given the same list object, so the select-all and exit loops act
     * on what the adapter shows.
     */
    @Override
    public void loadclassstudent(List<ClassStudent> students) {
        // When the list is null or empty, the students shown before are cleared.
        if (students == null || students.size() < 1) {
            this.students = new ArrayList<>();
            studentadapter.setmDatas(this.students);
            studentadapter.notifyDataSetChanged();
            showToastMessage("加载班级数据为空");
            return;
        }
        this.students = setSavsData(students);
        studentadapter.setmDatas(this.students);
    }

    /**
     * Marks each loaded student whose user ID appears in studentids and returns the same list.
     * When the count of saved IDs equals the class size, select-all is checked: saved "11,12" with
     * two students checks it.
     */
    private List<ClassStudent> setSavsData(List<ClassStudent> students) {
        if (studentids != null && !"".equals(studentids)) {
            // String.split drops trailing empty strings, so "11,12," yields two IDs.
            String[] sel = studentids.split(",");
            for (int j = 0; j < sel.length; j++) {
                for (int i = 0; i < students.size(); i++) {
                    if (sel[j].equals(students.get(i).getUserID())) {
                        students.get(i).setIscheck(true);
                    }
                }
            }
            if (sel.length == students.size()) {
                check_studentall.setChecked(true);
            }
        }
        return students;
    }

    /**
     * A failed student load changes nothing here; the list keeps whatever was shown before.
     */
    @Override
    public void loadfail() {

    }

    /**
     * 根据分隔符间隔每个字符串元素，组合为单个字符串
     *
     * @param stringList 字符串List
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // flag is false only before the first element, so a comma precedes every element but the
        // first.
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    //adapter
    private class ClassStudentAdapter extends MCommonAdapter<ClassStudent> {

        public ClassStudentAdapter(Context context, List<ClassStudent> datas) {
            super(context, datas, R.layout.item_choice_student);
        }

        @Override
        public void convert(ViewHolder viewHelper, final ClassStudent item) {
            final CheckBox check_student = (CheckBox) viewHelper.getView(R.id.check_student);
            if (item.ischeck()) {
                check_student.setChecked(true);
            } else {
                check_student.setChecked(false);
            }
            TextView textView = (TextView) viewHelper.getView(R.id.tv_studentname);
            textView.setText(item.getTrueName());
            check_student.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check_student.isChecked()) {
                        item.setIscheck(true);
                    } else {
                        item.setIscheck(false);
                        check_studentall.setChecked(false);
                    }
                }
            });

        }
    }

    private class ClassGridAdapter extends MCommonAdapter<FunctionItem> {

        public ClassGridAdapter(Context context, List<FunctionItem> datas) {
            super(context, datas, R.layout.item_subjects);
        }

        /**
         * Gives the selected class the pressed background and every other class the normal one;
         * the flag is kept on the FunctionItem by the grid click handler and setDataClass.
         */
        @Override
        public void convert(ViewHolder viewHelper, final FunctionItem item) {
            TextView tv_content = (TextView) viewHelper.getView(R.id.tv_content);
            RelativeLayout layout = (RelativeLayout) viewHelper.getView(R.id.background);
            if (item.isSelect()) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject_down));
            } else {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject));
            }
            tv_content.setText(item.getDataName());
        }
    }
}
