/*
 * Lets the user tick students from one class and hands their IDs back to the screen that opened
 * it. onCreate reads a comma-joined ID string and a class ID from the intent, then builds a class
 * grid and a student list and asks the presenter for classes. The presenter answers through
 * loadClasses, which on the first load picks a class and requests its students. Those arrive in
 * showStudents, which ticks any IDs passed in. Tapping the header toggles the class grid, and
 * picking a class reloads its students. The OK button returns the ticked IDs with RESULT_OK and
 * needs at least one; back returns them with code 52100 even when none are ticked. The students
 * field is replaced on every load and is the list that OK, back and select-all read.
 */
package com.fennorix.psdapp.ui.activity.message;

import android.content.Context;
import android.content.Intent;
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

import com.fennorix.android.adapter.ItemHolder;
import com.fennorix.android.adapter.SimpleListAdapter;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.FunctionItem;
import com.fennorix.psdapp.bean.message.ClassStudent;
import com.fennorix.psdapp.contract.message.ChoiceStudentView;
import com.fennorix.psdapp.presenter.message.ChoiceStudentPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 选择班级学生
 *
 */
public class ChoiceStudentActivity extends BaseActivity implements
        View.OnClickListener, ChoiceStudentView {

    /**
     * 班级适配器
     */
    private SimpleListAdapter<FunctionItem> subjectAdapter;

    /**
     * 学生适配器
     */
    private SimpleListAdapter<ClassStudent> studentAdapter;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 班级列表
     */
    private List<FunctionItem> subjects = new ArrayList<FunctionItem>();

    /**
     * 班级下拉框切换的布局
     */
    private LinearLayout toggleLayout;

    /**
     * 班级菜单栏
     */
    private RelativeLayout menuLayout;

    /**
     * 筛选班级GridView
     */
    private GridView filterGrid;

    /**
     * 当前的班级名称
     */
    private TextView subjectNameText;

    /**
     * 下拉图标
     */
    private ImageView pullDownIcon;

    /**
     * 全选
     */
    private CheckBox selectAllCheck;
    /**
     * 确定
     */
    private Button okButton;

    /**
     * 当前的班级id
     */
    private String classId = "";
    /**
     * 是否第一次加载班级数据
     */
    private boolean firstLoad = true;
    /**
     * 班级学生
     */
    private List<ClassStudent> students = new ArrayList<ClassStudent>();

    /**
     * 被选择学生的ID
     */
    private String selectedStudentIds = "";

    /**
     * 选择的班级
     */
    private FunctionItem selectedSubject;

    /**
     * 学生ListView
     */
    private ListView studentListView;

    /**
     * Presenter
     */
    private ChoiceStudentPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_student);
        // Either extra may be absent and so null: markSelectedStudents skips a null ID string, and
        // loadClasses treats a null classId like an empty one.
        selectedStudentIds = getIntent().getStringExtra("studentids");
        classId = getIntent().getStringExtra("classid");
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_com_title);
        titleText.setText("选择学生");

        toggleLayout = (LinearLayout) findViewById(R.id.linearLayout);

        studentListView = (ListView) findViewById(R.id.listView);

        okButton = (Button) findViewById(R.id.but_ok);

        menuLayout = (RelativeLayout) findViewById(R.id.layout_menu);

        filterGrid = (GridView) findViewById(R.id.filter_menu);

        subjectNameText = (TextView) findViewById(R.id.tv_subject_name);

        pullDownIcon = (ImageView) findViewById(R.id.img_pull_down);

        selectAllCheck = (CheckBox) findViewById(R.id.check_studentall);
        toggleLayout.setOnClickListener(this);

        selectAllCheck.setOnClickListener(this);

        okButton.setOnClickListener(this);

        // Both adapters start on the empty field lists; later loads swap in new lists through
        // setData rather than filling these.
        subjectAdapter = new SubjectAdapter(this, subjects);
        filterGrid.setAdapter(subjectAdapter);
        // A transparent selector hides the grid's own press highlight, so only SubjectAdapter's
        // isSelect background marks the chosen class.
        filterGrid.setSelector(new ColorDrawable(0));
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new class's students replace the old ones, so select-all starts unticked.
                selectAllCheck.setChecked(false);
                FunctionItem subject = (FunctionItem) subjectAdapter.getItem(position);
                // Unmark the previous class before marking the new one, so at most one item
                // carries isSelect and only one cell is highlighted.
                if (selectedSubject != null) {
                    selectedSubject.setIsSelect(false);
                }
                subject.setIsSelect(true);
                selectedSubject = subject;
                menuLayout.setVisibility(View.GONE);
                pullDownIcon.setBackgroundResource(R.drawable.img_pull);
                subjectNameText.setText(subject.getClassName());
                classId = subject.getClassID();

                //加载班级学生
                presenter.loadStudents(classId);
                // Redraws the grid so the old and new backgrounds reflect the changed flags.
                subjectAdapter.notifyDataSetChanged();
            }
        });

        studentAdapter = new StudentAdapter(this, students);
        studentListView.setAdapter(studentAdapter);

        // Created after both adapters exist, because its callbacks (loadClasses, showStudents)
        // write into them.
        presenter = new ChoiceStudentPresenter(this, this);
        presenter.loadSubjects();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout:

                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                    pullDownIcon.setBackgroundResource(R.drawable.img_pull_down);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                    pullDownIcon.setBackgroundResource(R.drawable.img_pull);
                }
                break;

            case R.id.check_studentall:
                // Sets the flag on every student of the current list to match the box, then
                // redraws the rows so their checkboxes follow.
                if (selectAllCheck.isChecked()) {
                    for (int i = 0; i < students.size(); i++) {
                        ClassStudent student = students.get(i);
                        student.setIscheck(true);
                    }
                    studentAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < students.size(); i++) {
                        ClassStudent student = students.get(i);
                        student.setIscheck(false);
                    }
                    studentAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.but_ok:
                // Gathers ticked IDs in list order; for ticked u1 and u3, joinIds gives "u1,u3".
                // With none ticked the result is "", so the tip shows and the screen stays open.
                List<String> userids = new ArrayList<String>();
                for (int i = 0; i < students.size(); i++) {
                    ClassStudent student = students.get(i);
                    if (student.ischeck()) {
                        userids.add(student.getUserID());
                    }
                }
                String ids = joinIds(userids);
                if (StringUtils.isEmpty(ids)) {
                    showTip("至少选择一名学生");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("studentids", ids);
                    intent.putExtra("classid", classId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void back(View view) {
        // Builds the same extras as OK but returns them under 52100 instead of RESULT_OK, whether
        // or not any student is ticked.
        List<String> userids = new ArrayList<String>();
        for (int i = 0; i < students.size(); i++) {
            ClassStudent student = students.get(i);
            if (student.ischeck()) {
                userids.add(student.getUserID());
            }
        }
        String ids = joinIds(userids);
        Intent intent = new Intent();
        intent.putExtra("studentids", ids);
        intent.putExtra("classid", classId);
        setResult(52100, intent);
        super.back(view);
    }

    @Override
    public void loadClasses(List<FunctionItem> classes) {
        // Every delivery refreshes the grid, but only the first one below chooses a class and
        // requests students.
        subjectAdapter.setData(classes);
        subjectAdapter.notifyDataSetChanged();
        //首次加载时选中当前班级（没有则选第一个），并请求学生列表
        if (firstLoad) {
            // With no class ID, the first class is used. Otherwise the class whose ID matches is
            // marked. If none matches, selectedSubject stays null and the title is left as is, yet
            // students are still requested for that ID.
            if (classId == null || "".equals(classId)) {
                FunctionItem clazz = classes.get(0);
                classId = clazz.getClassID();
                clazz.setIsSelect(true);
                selectedSubject = clazz;
            } else {
                for (int i = 0; i < classes.size(); i++) {
                    if (classes.get(i).getClassID().equals(classId)) {
                        classes.get(i).setIsSelect(true);
                        selectedSubject = classes.get(i);
                    }
                }
            }
            //加载班级学生
            presenter.loadStudents(classId);

            // Cleared so later class deliveries don't override a class the user has since picked.
            firstLoad = false;
            if (selectedSubject != null) {
                subjectNameText.setText(selectedSubject.getClassName());
            }
        }

        subjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStudents(List<ClassStudent> list) {
        // A null or empty list clears the previous class's students and shows a tip.
        if (list != null && list.size() >= 1) {
            // markSelectedStudents changes the delivered list in place and returns that same list.
            students = list;
            students = markSelectedStudents(students);
            studentAdapter.setData(students);
        } else {
            // A fresh empty list means OK, back and select-all then act on no students.
            students = new ArrayList<ClassStudent>();
            studentAdapter.setData(students);
            showTip("加载班级数据为空");
        }
    }

    @Override
    public void onLoadComplete() {
    }

    /**
     * 标记选择的学生
     *
     * @param lists:学生列表
     */
    private List<ClassStudent> markSelectedStudents(List<ClassStudent> lists) {
        // Example: IDs "u1,u3" against students [u1,u2,u3] tick u1 and u3. Two IDs versus three
        // students leaves select-all unticked. The select-all test compares counts only, not how
        // many IDs actually matched.
        if (selectedStudentIds != null && !"".equals(selectedStudentIds)) {
            String[] ids = selectedStudentIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                for (int j = 0; j < lists.size(); j++) {
                    if (ids[i].equals(lists.get(j).getUserID())) {
                        lists.get(j).setIscheck(true);
                    }
                }
            }
            if (ids.length == lists.size()) {
                selectAllCheck.setChecked(true);
            }
        }
        return lists;
    }


    /**
     * 将ID列表用逗号连接成字符串
     *
     * @param userids ID列表
     * @return 连接后的字符串，列表为null时返回null
     */
    public static String joinIds(List<String> userids) {
        if (userids == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean needsDiv = false;
        for (String item : userids) {
            if (needsDiv) {
                result.append(",");
            } else {
                needsDiv = true;
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * Each cell's background is the pressed or plain subject shape, chosen by the item's isSelect
     * flag.
     */
    private class SubjectAdapter extends SimpleListAdapter<FunctionItem> {


        public SubjectAdapter(Context context, List<FunctionItem> arrayList) {
            super(context, arrayList, R.layout.item_subjects);
        }

        @Override
        public void bindView(ItemHolder holder, FunctionItem subject) {
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            RelativeLayout layout = (RelativeLayout) holder.getView(R.id.background);
            if (subject.isSelect()) {

                layout.setBackgroundDrawable(ChoiceStudentActivity.this.getResources().getDrawable(R.drawable.shape_item_subject_down));
            } else {
                layout.setBackgroundDrawable(ChoiceStudentActivity.this.getResources().getDrawable(R.drawable.shape_item_subject));
            }
            textView.setText(subject.getClassName());
        }
    }

    /**
     * Rows are reused, so each bind sets the checkbox from the student's flag and attaches a new
     * listener tied to that student. Unticking any row also unticks select-all.
     */
    private class StudentAdapter extends SimpleListAdapter<ClassStudent> {


        public StudentAdapter(Context context, List<ClassStudent> arrayList) {
            super(context, arrayList, R.layout.item_choice_student);
        }

        @Override
        public void bindView(ItemHolder holder, final ClassStudent student) {

            final CheckBox checkBox = (CheckBox) holder.getView(R.id.check_student);
            if (student.ischeck()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            TextView text = (TextView) holder.getView(R.id.tv_studentname);
            text.setText(student.getTrueName());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        student.setIscheck(true);
                    } else {
                        student.setIscheck(false);
                        selectAllCheck.setChecked(false);
                    }
                }
            });
        }
    }
}
