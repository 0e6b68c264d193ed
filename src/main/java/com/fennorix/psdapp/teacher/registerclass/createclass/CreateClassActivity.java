/*
 * Lets a teacher pick a school section, grade, class number and entry year, then submit them as a
 * new class. onCreate reads the school and its offered sections from the intent, shows only those
 * section buttons and preselects the lowest one. It then builds one wheel dialog that all three
 * pickers share. Each picker tap records pickerType and loads a list from the presenter; OK writes
 * the chosen item into both the label and createClassInfo. The create button hands createClassInfo
 * to the presenter, which validates and posts it and calls back onClassCreated or
 * showExistingClassDialog.
 */
package com.fennorix.psdapp.teacher.registerclass.createclass;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.wheel.adapter.SimpleWheelAdapter;
import com.fennorix.psdapp.cbusiness.common.view.wheel.common.WheelData;
import com.fennorix.psdapp.cbusiness.common.view.wheel.widget.WheelView;
import com.fennorix.psdapp.common.util.StringUtils;

import java.util.Arrays;

public class CreateClassActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,CreateClassView{
    @Bind(R.id.rg_section)
    RadioGroup mRgSection;
    @Bind(R.id.tv_school_name)
    TextView mTvSchoolName;
    @Bind(R.id.tv_grade_des)
    TextView mTvSelectGrade;
    @Bind(R.id.tv_class)
    TextView mTvSelectClass;
    @Bind(R.id.tv_year)
    TextView mTvSelectYear;
    @Bind(R.id.btn_create_class)
    Button mBntCreateClass;
    @Bind(R.id.rl_grade)
    RelativeLayout mRlGrade;
    @Bind(R.id.rl_class)
    RelativeLayout mRlClass;
    @Bind(R.id.rl_year)
    RelativeLayout mRlYear;

    /**
     * Schooling-system code taken from the intent. The presenter uses it to filter which grades
     * appear in the grade wheel.
     */
    private String lengthOfSchooling;

    WheelView wheelView;
    TextView wheelDesc;
    /**
     * Tells applyWheelData which field the shared wheel dialog is filling. It must be set before
     * the dialog is shown.
     */
    private int pickerType = 0;//0 年级，1 班级，2 年份

    /**
     * 创建班级信息
     */
    private CreateClass createClassInfo;

    /**
     * A single dialog reused for the grade, class and year wheels.
     */
    IntegralDialog selectDialog;

    /**
     * Created on first use by showExistingClassDialog and reused after that.
     */
    IntegralDialog classDialog;
    TextView tvClassName;
    /**
     * Read by the dialog's OK listener when it is clicked, so the listener always sees the id from
     * the latest showExistingClassDialog call.
     */
    private String existingClassId;

    CreateClassPresenter presenter;

    /**
     * 0 means no section is chosen yet; otherwise 10, 20 or 30. It is kept in step with the
     * department code in createClassInfo (20201, 20202, 20203).
     */
    private int sectionLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);
        // Must exist before loadIntentData, which writes the school id and default department into
        // it.
        createClassInfo = new CreateClass();
        loadIntentData();
        mRlGrade.setOnClickListener(this);
        mRlClass.setOnClickListener(this);
        mRlYear.setOnClickListener(this);
        mBntCreateClass.setOnClickListener(this);
        // Registered after loadIntentData, so the preselection made there does not go through
        // onCheckedChanged.
        mRgSection.setOnCheckedChangeListener(this);

        presenter = new CreateClassPresenter(this);
        presenter.setContext(this);

        // The dialog must get its content view before setupWheelView, which looks up the wheel and
        // buttons inside it.
        selectDialog = new IntegralDialog(this, R.style.FullScreenDialog, 0);
        selectDialog.setContentView(R.layout.dialog_teacher_wheel_select);
        setupWheelView();
    }

    private void loadIntentData() {
        // A missing extra leaves the school id at 0, and the presenter then refuses to submit.
        long schoolId = getIntent().getLongExtra("schoolId" , 0L);
        String schoolName = getIntent().getStringExtra("schoolName");
        String department = getIntent().getStringExtra("department");
        lengthOfSchooling = getIntent().getStringExtra("lengthOfSchooling");

        createClassInfo.setSchoolId(schoolId);

        // department holds comma-separated section codes. Each code becomes an int, and the array
        // is sorted so the lowest section is handled first.
        String[] split = StringUtils.split(department, ",");
        int[] levels = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            levels[i] = StringUtil.toInt(split[i]);
        }
        Arrays.sort(levels);

        // Every listed code makes its radio button visible (0 is View.VISIBLE), but only the first
        // match sets sectionLevel. Example: "20203,20201" sorts to [20201, 20203]; both buttons
        // appear, sectionLevel becomes 10 and the department is 20201. Codes not in these three
        // cases are ignored.
        for (int level : levels) {
            switch (level){
                case 20201:
                    setVisibilityById(R.id.rbtn_section_xiaoxue , 0);
                    if(sectionLevel == 0){
                        sectionLevel = 10;
                        createClassInfo.setDepartment(20201);
                    }
                    break;
                case 20202:
                    setVisibilityById(R.id.rbtn_section_chuzhong , 0);
                    if(sectionLevel == 0){
                        sectionLevel = 20;
                        createClassInfo.setDepartment(20202);
                    }
                    break;
                case 20203:
                    setVisibilityById(R.id.rbtn_section_gaozhong , 0);
                    if(sectionLevel == 0){
                        sectionLevel = 30;
                        createClassInfo.setDepartment(20203);
                    }
                    break;
            }
        }
        // Checks the button for the default level. If no known code was listed, sectionLevel stays
        // 0 and nothing is checked.
        checkSectionRadio();

        mTvSchoolName.setText(schoolName);
    }

    /**
     * 初始化选择器
     */
    public void setupWheelView() {
        // The cancel and OK buttons inside the dialog route back to onClick through this activity.
        wheelView = (WheelView) selectDialog.findViewById(R.id.wv_select);
        wheelDesc = (TextView) selectDialog.findViewById(R.id.tv_select_des);
        TextView tvCancel = (TextView) selectDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) selectDialog.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        //设置滚轮的适配器
        wheelView.setWheelAdapter(new SimpleWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.Holo);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");// 选中的文字颜色
        style.textColor = Color.GRAY;// 未选中的文字颜色
        style.textSize = 20;
        wheelView.setStyle(style);
    }

    /**
     * 设置RadioGroup当前选中的选项
     */
    public void checkSectionRadio(){
        // Maps the internal levels 10/20/30 to their radio buttons. Any other value leaves the
        // group unchanged.
        switch (sectionLevel){
            case 10:
                mRgSection.check(R.id.rbtn_section_xiaoxue);
                break;
            case 20:
                mRgSection.check(R.id.rbtn_section_chuzhong);
                break;
            case 30:
                mRgSection.check(R.id.rbtn_section_gaozhong);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three picker rows, the create button and the dialogs' cancel/OK buttons. The
        // OK button of the existing-class dialog has its own listener instead.
        switch (v.getId()) {
            case R.id.rl_grade:
                //年级选择
                if(wheelView != null ) {
                    // Each picker sets pickerType and resets the wheel before it loads the
                    // presenter's list, so that OK applies the choice to the right field.
                    pickerType = 0;
                    wheelDesc.setText("请选择年级");
                    wheelView.setSelection(0);
                    // The grade list depends on the current section and schooling system, so it is
                    // rebuilt on every open.
                    wheelView.setWheelData(presenter.getGradeWheelData(sectionLevel,lengthOfSchooling));
                }
                selectDialog.show();
                break;
            case R.id.rl_class:
                //班级选择
                if(wheelView != null){
                    pickerType = 1;
                    wheelDesc.setText("请选择班级");
                    wheelView.setSelection(0);
                    wheelView.setWheelData(presenter.getClassWheelData());
                }
                selectDialog.show();
                break;
            case R.id.rl_year:
                if(wheelView != null){
                    pickerType = 2;
                    wheelDesc.setText("请选择入学年份");
                    wheelView.setSelection(0);
                    wheelView.setWheelData(presenter.getYearWheelData());
                }
                selectDialog.show();
                break;
            case R.id.btn_create_class:
                // No checks happen here; the presenter rejects any field that is still 0 and shows
                // a toast instead.
                presenter.createClass2(createClassInfo);
                break;
            case R.id.tv_cancel:
                selectDialog.dismiss();
                break;
            case R.id.tv_ok:
                selectDialog.dismiss();
                wheelView.getSelectionItem();
                // Reads whichever item the wheel rests on and applies it according to pickerType.
                WheelData selectionItem = (WheelData) wheelView.getSelectionItem();
                applyWheelData(selectionItem);
                break;
            // This button belongs to classDialog and is wired in showExistingClassDialog.
            case R.id.tv_class_cancel:
                classDialog.dismiss();
                break;
            default:
        }
    }

    /**
     *  设置滚轮结果
     * @param selectionItem
     */
    public void applyWheelData(WheelData selectionItem ){
        // For grades, the display name and id are stored, and the grade name is later used to
        // build the existing-class title. For class and year, the plain name is parsed to an int:
        // the item shown as "3班" has the name "3" and gives classNumber 3.
        switch (pickerType){
            case 0://年级
                mTvSelectGrade.setText(selectionItem.getShowName());

                createClassInfo.setGradeName(selectionItem.getShowName());
                createClassInfo.setGradeID(selectionItem.getId());
                break;
            case 1://班级
                mTvSelectClass.setText(selectionItem.getShowName());
                createClassInfo.setClassNumber(StringUtil.toInt(selectionItem.getName()));
                break;
            case 2://年份
                mTvSelectYear.setText(selectionItem.getShowName());
                createClassInfo.setJoinYear(StringUtil.toInt(selectionItem.getName()));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Converts the checked button into a level and lets selectSection decide whether anything
        // changes.
        switch (checkedId){
            case R.id.rbtn_section_xiaoxue:
                selectSection(10);
                break;
            case R.id.rbtn_section_chuzhong:
                selectSection(20);
                break;
            case R.id.rbtn_section_gaozhong:
                selectSection(30);
                break;
        }
    }

    /**
     * 选择学段并清空班级、年级、入学年份
     * @param  clickId
     */
    public void selectSection(int clickId){
        // Re-selecting the current level changes nothing. A new level clears the grade id, class
        // number and join year to 0 and restores the placeholder labels, because grades depend on
        // the section and each must be picked again.
        if(sectionLevel != clickId){
            mTvSelectGrade.setText("年级");
            createClassInfo.setGradeID(0);

            mTvSelectClass.setText("班级");
            createClassInfo.setClassNumber(0);

            mTvSelectYear.setText("入学年份");
            createClassInfo.setJoinYear(0);

            sectionLevel = clickId;
            // Keeps the department code sent to the server in step with the new level.
            switch (clickId){
                case 10:
                    createClassInfo.setDepartment(20201);
                    break;
                case 20:
                    createClassInfo.setDepartment(20202);
                    break;
                case 30:
                    createClassInfo.setDepartment(20203);
                    break;
            }
        }
    }

    @Override
    public void onClassCreated() {
        // Both a successful create and a successful join of an existing class end here.
        finish();
    }

    @Override
    public void showExistingClassDialog(String className,final String classId) {
        // The dialog is built and its listeners are wired only once; later calls reuse it.
        if(classDialog == null){
            classDialog = new IntegralDialog(this,R.style.FullScreenDialog, 0);
            classDialog.setContentView(R.layout.dialog_teacher_class_exists);
            tvClassName = (TextView) classDialog.findViewById(R.id.tv_class_name);
            classDialog.findViewById(R.id.tv_class_cancel).setOnClickListener(this);
            classDialog.findViewById(R.id.tv_class_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the id stored in existingClassId, not the classId captured on the
                    // first call, because the dialog outlives a single call.
                    presenter.joinClass(existingClassId);
                    classDialog.dismiss();
                }
            });
        }
        // The name and class id are refreshed on every show because the dialog is reused.
        existingClassId = classId;
        tvClassName.setText(className);
        classDialog.show();
    }
}
