/*
 * Shows a school's classes for one teaching phase at a time and lets the teacher join one or go on
 * to register a new class. The phases offered come from the comma-separated department extra;
 * tapping a phase sets phaseCode and asks ClassSelectPresenter for that phase's classes, and the
 * load callbacks drop any result whose phase no longer matches phaseCode. Tapping a row only
 * records selectedClass; joining happens from the title bar's right action through
 * JoinClassPresenter, and a successful join logs the user out.
 */
package com.fennorix.psdapp.teacher.registerclass.classselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.login.JoinClass;
import com.fennorix.psdapp.cbusiness.login.JoinClassPresenter;
import com.fennorix.psdapp.cbusiness.login.JoinClassView;
import com.fennorix.psdapp.teacher.registerclass.createclass.CreateClassActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级
 */

public class ClassSelectActivity extends BaseActivity implements
        View.OnClickListener, JoinClassView, ClassSelectAdapter.OnClassClickListener, LoadSchoolClassByDepartmentListener {

    private ActivityTitleLayout          titleLayout;
    /**
     * 学段
     */
    private RelativeLayout               phaseOneLayout;
    private RelativeLayout               phaseTwoLayout;
    private RelativeLayout               phaseThreeLayout;

    private TextView                     phaseOneText;
    private TextView                     phaseTwoText;
    private TextView                     phaseThreeText;

    /**
     * From the schoolId extra, or -1 when the extra is absent; it is sent unchanged with every
     * class load and forwarded to class registration.
     */
    private long                         schoolId;
    private String                       department;
    private String                       schoolName;
    private String                       lengthOfSchooling;
    
    /**
     * The phase whose classes should be on screen; it stays 0 when department lists none of the
     * three known codes, and 0 is still sent to loadClasses then.
     */
    private int                          phaseCode;

    private ClassSelectAdapter           classAdapter;
    private ListView                     classListView;
    private PageStateView                pageStateView;
    private JoinClassPresenter           joinClassPresenter;

    /**
     * 注册班级按钮和学校名称
     */
    private TextView                     registerClassButton, schoolNameText;

    private ClassSelectPresenter         presenter;
    /**
     * Set by onClassClick and read by onRightClick; it is not cleared when the phase changes.
     */
    private ClassSel                     selectedClass;
    /**
     * Filled in initPhases in phase order, so index 0, 1 and 2 in both lists match the indices
     * selectPhase takes.
     */
    private List<RelativeLayout> phaseLayouts = new ArrayList<>();
    private List<TextView> phaseTexts = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_select);
        initViews();
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("选择班级");
        schoolId = getIntent().getLongExtra("schoolId", -1);
        department = getIntent().getStringExtra("department");
        schoolName = getIntent().getStringExtra("schoolName");
        lengthOfSchooling = getIntent().getStringExtra("lengthOfSchooling");
        // attachView must come before initPhases, which starts the first load whose callbacks go
        // through the attached view.
        presenter = new ClassSelectPresenter(this);
        presenter.attachView(this);
        initPhases();
        //绑定班级列表
        classListView = (ListView) findViewById(R.id.lv_class);
        classAdapter = new ClassSelectAdapter(this, this);
        classListView.setAdapter(classAdapter);

        pageStateView = (PageStateView) findViewById(R.id.ps_loading);
        // The retry button reloads whatever phase is current.
        pageStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                presenter.loadClasses(schoolId, phaseCode);
            }
        });
        //注册班级
        registerClassButton = (TextView) findViewById(R.id.tv_register_class);
        registerClassButton.setOnClickListener(this);
        schoolNameText = (TextView) findViewById(R.id.tv_register_school_name);
        schoolNameText.setText(schoolName);
    }
    //处理学段
    private void initPhases() {
        phaseOneLayout = (RelativeLayout) findViewById(R.id.rel_phase_one);
        phaseTwoLayout = (RelativeLayout) findViewById(R.id.rel_phase_two);
        phaseThreeLayout = (RelativeLayout) findViewById(R.id.rel_phase_three);
        phaseOneLayout.setOnClickListener(this);
        phaseTwoLayout.setOnClickListener(this);
        phaseThreeLayout.setOnClickListener(this);
        phaseOneText = (TextView) findViewById(R.id.tv_phase_one);
        phaseTwoText = (TextView) findViewById(R.id.tv_phase_two);
        phaseThreeText = (TextView) findViewById(R.id.tv_phase_three);

        phaseLayouts.add(phaseOneLayout);
        phaseTexts.add(phaseOneText);
        phaseLayouts.add(phaseTwoLayout);
        phaseTexts.add(phaseTwoText);
        phaseLayouts.add(phaseThreeLayout);
        phaseTexts.add(phaseThreeText);

        String phases[] = department.split(",");
        int[] phaseSelects = new int[]{0,0,0};
        if(phases != null && phases.length > 0) {
            // Each entry only reveals its own layout and records its code in the slot for that
            // phase; unknown entries are ignored, and their order in the string does not matter.
            for (int i = 0; i < phases.length; i++) {
                if ("20201".equals(phases[i])) {
                    phaseOneLayout.setVisibility(View.VISIBLE);
                    phaseSelects[0] = 20201;
                }
                if ("20202".equals(phases[i])) {
                    phaseTwoLayout.setVisibility(View.VISIBLE);
                    phaseSelects[1] = 20202;
                }
                if ("20203".equals(phases[i])) {
                    phaseThreeLayout.setVisibility(View.VISIBLE);
                    phaseSelects[2] = 20203;
                }
            }
            // Picks the first recorded phase in the order one, two, three. Example: department
            // "20203,20202" fills slots 1 and 2, so index 1 is highlighted and phaseCode becomes
            // 20202.
            for (int i = 0 ; i < phaseSelects.length ; i++) {
                final int select = phaseSelects[i];
                if (select != 0) {
                    selectPhase(i);
                    phaseCode = select;
                    break;
                }
            }

            presenter.loadClasses(schoolId, phaseCode);

            // onRightClick calls enterClass on this presenter, so it must exist before the title
            // action is used.
            joinClassPresenter = new JoinClassPresenter(this, this);
        }
    }

    /**
     * 导航栏点击时触发加入班级操作
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        // Joins only when a class has been tapped and Util.isEmpty does not flag its ID. Otherwise the
        // user is asked to pick one.
        if (selectedClass != null && !Util.isEmpty(selectedClass.getClassID())) {
            joinClassPresenter.enterClass(selectedClass.getClassID());
        } else {
            showToast("请选择你要加入的班级!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each phase tap highlights its layout, switches phaseCode before loading so the load
            // callbacks accept only this phase's result, and reloads from the server even if that
            // phase is already selected.
            case R.id.rel_phase_one:
                selectPhase(0);
                phaseCode = 20201;
                presenter.loadClasses(schoolId, phaseCode);
                break;
            case R.id.rel_phase_two:
                selectPhase(1);
                phaseCode = 20202;
                presenter.loadClasses(schoolId, phaseCode);
                break;
            case R.id.rel_phase_three:
                selectPhase(2);
                phaseCode = 20203;
                presenter.loadClasses(schoolId, phaseCode);
                break;
            case R.id.tv_register_class://注册班级
                // Passes the same school data this activity received on to class registration.
                Intent intent = new Intent(this , CreateClassActivity.class);
                intent.putExtra("schoolId", schoolId);
                intent.putExtra("schoolName", schoolName);
                intent.putExtra("department", department);
                intent.putExtra("lengthOfSchooling", lengthOfSchooling);
                startActivity(intent);
                break;
        }
    }

    /**
     * Highlights the layout at index phase and resets the other two to the unselected style; an
     * index outside 0 to 2 leaves all three unselected.
     */
    public void selectPhase(int phase) {
        for (int i = 0; i < phaseTexts.size(); i++) {
            if (i == phase) {
                phaseTexts.get(i).setTextColor( getResources().getColor(R.color.white));
                phaseLayouts.get(i).setBackgroundResource(R.drawable.drawable_find_school_fill_editext);
            } else {
                phaseTexts.get(i).setTextColor( getResources().getColor(R.color.theme_main_blue));
                phaseLayouts.get(i).setBackgroundResource(R.drawable.drawable_find_school_editext);
            }
        }

    }
    
    @Override
    public void onClassLoadStart(int phaseCode) {
        // Results for an earlier phase are ignored here and in the two callbacks below. Example:
        // tap phase one then phase two; a late 20201 result arrives while phaseCode is 20202 and
        // is dropped.
        if (phaseCode == this.phaseCode) {
            pageStateView.showLoading();
        }
    }

    @Override
    public void onClassLoadSuccess(int phaseCode, List<ClassSel> classes) {
        if (this.phaseCode == phaseCode) {
            // An empty result shows the empty state and leaves the adapter's data unchanged.
            if (Util.isEmpty(classes)) {
                pageStateView.showEmpty();
            } else {
                pageStateView.showSuccess();
                classAdapter.setData(classes);
            }
        }
    }

    @Override
    public void onClassLoadFail(int phaseCode) {
        if (this.phaseCode == phaseCode) {
           pageStateView.showError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initViews.
        presenter.detachView();
    }

    @Override
    public void onJoinClassFound(JoinClass joinClass) {

    }

    @Override
    public void onJoinClassNotFound() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void onJoinSuccess() {
        // The join changes the user's class data, so the session is ended with logout after the
        // loading dialog started by showJoiningProgress is closed.
        dismissLoadingDialog();
        showToast("加入班级成功，班级信息改变，需要重新登录");
        logout();
    }

    @Override
    public void showJoinError(String s) {
        dismissLoadingDialog();
        showToast(s);
    }

    @Override
    public void showJoiningProgress() {
        showLoadingDialog("加入班级...");
    }

    /**
     * 班级 item 被点击
     * @param classSel 表示班级的实体
     */
    @Override
    public void onClassClick(ClassSel classSel) {
        // Only remembers the tapped class; the row highlight is handled by ClassSelectAdapter.
        selectedClass = classSel;
    }
}
