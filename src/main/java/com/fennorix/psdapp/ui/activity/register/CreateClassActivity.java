/*
 * Lets a user build a CreateClass request for one school. onCreate fills in the school and the
 * section from the intent extras; grade, class and entry year are then picked on one shared wheel
 * dialog, and the create button hands the object to CreateClassPresenter. mSelectType records
 * which of the three rows opened the wheel, so the OK handler knows which field to fill. mSection
 * (10, 20 or 30) both chooses the grade list and maps to the department code stored on the
 * request, and changing section clears the three picks. The presenter answers through
 * onCreateSuccess and showClassNameDialog.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.util.ConvertUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.register.ICreateClassView;
import com.fennorix.psdapp.bean.register.CreateClass;
import com.fennorix.psdapp.common.util.HtmlTemplateLoader;
import com.fennorix.psdapp.presenter.register.CreateClassPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.wheel.adapter.SimpleWheelAdapter;
import com.fennorix.psdapp.ui.view.wheel.common.WheelData;
import com.fennorix.psdapp.ui.view.wheel.widget.WheelView;

import java.util.Arrays;

/**
 * 描述 创建班级
 *
 */
public class CreateClassActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ICreateClassView {

    /**
     * These annotated fields are filled by CreateClassActivity$$ViewBinder from the ids given
     * here, and that binder sets them back to null on unbind.
     */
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

    @Bind(R.id.rg_section)
    RadioGroup mRgSection;

    /**
     * Views inside the shared wheel dialog are looked up in initWheelView. mTvClassName belongs to
     * the class-name dialog and is set only when that dialog is first built.
     */
    WheelView mWheelView;
    AchieveDialog mSelectDialog;
    TextView mTvWheelDes;
    TextView mTvClassName;

    CreateClassPresenter mPresenter;
    AchieveDialog mClassNameDialog;
    /**
     * Holds the error text from the latest showClassNameDialog call; it is passed to
     * updateClassName when that dialog's OK is pressed.
     */
    private String mClassNameErrorContent;

    /**
     * Request built up across the screen: school id and department come from the intent, grade,
     * class number and join year come from the wheel, and the whole object is sent by the create
     * button.
     */
    private CreateClass mCreateClass;
    private int mSelectType = 0; //选择类型：0：请选择年级 1：请选择班级 2：请选择入学年份
    /**
     * Starts at 0 and becomes 10, 20 or 30 once a known department is seen; the grade wheel data
     * and changeSection both read it.
     */
    private int mSection = 0;

    private String mLengthOfSchooling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);

        // Must exist before initIntentData, which writes the school id and default department into
        // it.
        mCreateClass = new CreateClass();
        initIntentData();

        mRlGrade.setOnClickListener(this);
        mRlClass.setOnClickListener(this);
        mRlYear.setOnClickListener(this);
        mBntCreateClass.setOnClickListener(this);

        // Registered after initIntentData has already checked the default button, so that first
        // check does not call changeSection.
        mRgSection.setOnCheckedChangeListener(this);

        mPresenter = new CreateClassPresenter(this);
        mPresenter.attachView(this);

        //初始化滚轮控件
        mSelectDialog = new AchieveDialog(this, R.style.FullScreenDialog, 32);
        // Relies on mSelectDialog from the line above, since it looks up the wheel and its buttons
        // inside that dialog.
        initWheelView();
    }

    /**
     * Reads the school id (0 if absent), name, a comma-separated department list and length of
     * schooling from the intent. Codes are parsed and sorted so the lowest known one sets the
     * default. For "20203,20201" the array becomes [20201, 20203]: both buttons are shown,
     * mSection becomes 10 with department 20201, and the 20203 case leaves it alone because
     * mSection is no longer 0. Codes matching no case are skipped.
     */
    private void initIntentData() {
        mCreateClass.setSchoolId(getIntent().getLongExtra("schoolId", 0));
        String schoolName = getIntent().getStringExtra("schoolName");
        String departmentListStr = getIntent().getStringExtra("department");
        mLengthOfSchooling = getIntent().getStringExtra("lengthOfSchooling");
        String[] departmentList = HtmlTemplateLoader.split(departmentListStr, ",");
        int[] departmentArry = new int[departmentList.length];
        for (int i = 0; i < departmentList.length; i++) {
            departmentArry[i] = ConvertUtil.toInt((Object) departmentList[i]);
        }
        Arrays.sort(departmentArry);
        for (int department : departmentArry) {
            switch (department) {
                case 20201://小学
                    setVisibilityById(R.id.rbtn_section_xiaoxue, View.VISIBLE);
                    if (mSection == 0) {
                        mSection = 10;
                        mCreateClass.setDepartment(20201);
                    }
                    break;
                case 20202://初中
                    setVisibilityById(R.id.rbtn_section_chuzhong, View.VISIBLE);
                    if (mSection == 0) {
                        mSection = 20;
                        mCreateClass.setDepartment(20202);
                    }
                    break;
                case 20203://高中
                    setVisibilityById(R.id.rbtn_section_gaozhong, View.VISIBLE);
                    if (mSection == 0) {
                        mSection = 30;
                        mCreateClass.setDepartment(20203);
                    }
                    break;
            }
        }
        // If no known department was found, mSection is still 0 and no button is checked.
        checkSectionRadio();
        mTvSchoolName.setText(schoolName);
    }

    /**
     * 初始化 滚轮
     */
    public void initWheelView() {
        // Sets this activity as the click listener for the dialog's cancel and OK views and sets
        // up the wheel's adapter and style. The wheel's data is not set here; each row click loads
        // it.
        mWheelView = (WheelView) mSelectDialog.findViewById(R.id.wv_select);
        mTvWheelDes = (TextView) mSelectDialog.findViewById(R.id.tv_select_des);
        TextView tvCancel = (TextView) mSelectDialog.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) mSelectDialog.findViewById(R.id.tv_ok);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        mWheelView.setWheelAdapter(new SimpleWheelAdapter(this));
        mWheelView.setSkin(WheelView.Skin.Holo);
        WheelView.Style style = new WheelView.Style();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.textColor = Color.GRAY;
        style.textSize = 20;
        mWheelView.setStyle(style);
    }

    public void checkSectionRadio() {
        switch (mSection) {
            case 10:
                mRgSection.check(R.id.rbtn_section_xiaoxue);
                break;
            case 20:
                mRgSection.check(R.id.rbtn_section_chuzhong);
                break;
            case 30:
                mRgSection.check(R.id.rbtn_section_gaozhong);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three row cases sets mSelectType and the title, resets the wheel to its
        // first item, and loads that row's data from the presenter before showing the dialog.
        switch (v.getId()) {
            case R.id.rl_grade://选择 年纪
                if (mWheelView != null) {
                    mSelectType = 0;
                    mTvWheelDes.setText("请选择年级");
                    mWheelView.setSelection(0);
                    // Grade options depend on the current section and the school's length of
                    // schooling, so they are reloaded on every open.
                    mWheelView.setWheelData(mPresenter.loadGradeData(mSection, mLengthOfSchooling));
                }
                mSelectDialog.show();
                break;

            case R.id.rl_class://选择 班级
                if (mWheelView != null) {
                    mSelectType = 1;
                    mTvWheelDes.setText("请选择班级");
                    mWheelView.setSelection(0);
                    mWheelView.setWheelData(mPresenter.loadClassData());
                }
                mSelectDialog.show();
                break;

            case R.id.rl_year://选择 入学年份
                if (mWheelView != null) {
                    mSelectType = 2;
                    mTvWheelDes.setText("请选择入学年份");
                    mWheelView.setSelection(0);
                    mWheelView.setWheelData(mPresenter.loadYearData());
                }
                mSelectDialog.show();
                break;

            case R.id.btn_create_class://创建班级
                // Sends mCreateClass as it currently stands, including any fields that
                // changeSection reset to 0.
                mPresenter.createClass(mCreateClass);
                break;

            case R.id.tv_cancel:
                mSelectDialog.dismiss();
                break;

            case R.id.tv_ok:
                // Dismisses the dialog, then reads the wheel's current item and stores it
                // according to mSelectType.
                mSelectDialog.dismiss();
                mWheelView.getSelectionItem();
                WheelData item = (WheelData) mWheelView.getSelectionItem();
                applyWheelSelection(item);

                break;

            // This id belongs to the class-name dialog, which registers this activity only for its
            // cancel view; that dialog's OK has its own listener in showClassNameDialog.
            case R.id.tv_class_cancel:
                mClassNameDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 描述 滚轮 选择后 显示的值
     */
    public void applyWheelSelection(WheelData item) {
        // Grade stores both the shown name and the item id. Class and year store the item's name
        // parsed as an int, so an item named "3" on the class wheel gives class number 3.
        switch (mSelectType) {
            case 0:
                mTvSelectGrade.setText(item.getShowName());
                mCreateClass.setGradeName(item.getShowName());
                mCreateClass.setGradeID(item.getId());
                break;

            case 1:
                mTvSelectClass.setText(item.getShowName());
                mCreateClass.setClassNumber(ConvertUtil.toInt((Object) item.getName()));
                break;

            case 2:
                mTvSelectYear.setText(item.getShowName());
                mCreateClass.setJoinYear(ConvertUtil.toInt((Object) item.getName()));
                break;
        }
    }

    /**
     * 描述 选择 学段
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each section radio button to section 10, 20 or 30.
        switch (checkedId) {
            case R.id.rbtn_section_xiaoxue:
                changeSection(10);
                break;
            case R.id.rbtn_section_chuzhong:
                changeSection(20);
                break;
            case R.id.rbtn_section_gaozhong:
                changeSection(30);
                break;
        }
    }

    /**
     * 描述 根据学段变更 年级、班级、年份
     */
    public void changeSection(int section) {
        // Does nothing when the section is unchanged, so re-checking the current button keeps the
        // picks. Otherwise it resets the three labels and zeroes grade id, class number and join
        // year, because grade choices depend on section, then stores the new section and its
        // department code.
        if (this.mSection != section) {
            mTvSelectGrade.setText("年级");
            mCreateClass.setGradeID(0);
            mTvSelectClass.setText("班级");
            mCreateClass.setClassNumber(0);
            mTvSelectYear.setText("入学年份");
            mCreateClass.setJoinYear(0);

            this.mSection = section;

            switch (section) {
                case 10:
                    mCreateClass.setDepartment(20201);
                    break;
                case 20:
                    mCreateClass.setDepartment(20202);
                    break;
                case 30:
                    mCreateClass.setDepartment(20203);
                    break;
            }
        }
    }

    /**
     * Called after the presenter reports the class was created; this screen then logs out and
     * clears data.
     */
    @Override
    public void onCreateSuccess() {
        logoutAndClearData();
    }

    @Override
    public void showClassNameDialog(String content, final String errorContent) {
        // The dialog and its listeners are built once, on first use. Later calls only update the
        // text and error content and show it again.
        if (mClassNameDialog == null) {
            mClassNameDialog = new AchieveDialog(this, R.style.FullScreenDialog, 33);
            mTvClassName = (TextView) mClassNameDialog.findViewById(R.id.tv_class_name);
            mClassNameDialog.findViewById(R.id.tv_class_cancel).setOnClickListener(this);
            mClassNameDialog.findViewById(R.id.tv_class_ok).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.updateClassName(mClassNameErrorContent);
                    mClassNameDialog.dismiss();
                }
            });
        }
        // Stored on every call, because the OK listener is created only once and must read the
        // latest error content rather than the first.
        mClassNameErrorContent = errorContent;
        mTvClassName.setText(content);
        mClassNameDialog.show();
    }
}
