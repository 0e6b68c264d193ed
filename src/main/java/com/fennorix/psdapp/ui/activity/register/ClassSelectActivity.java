/*
 * Shows a school's classes one phase at a time and lets the user join one. The comma-separated
 * department extra decides which of the three phase tabs are shown and which is selected first.
 * Each tab switch sets currentPhase and asks ClassSelPresenter for that phase's classes, and the
 * callbacks carry the phase, so replies for any other phase are ignored. A class tapped in the
 * list is remembered, onRightClick hands it to JoinClassPresenter, and a successful join logs the
 * user out. The register button instead opens CreateClassActivity with the same school extras.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.joinclass.JoinClassView;
import com.fennorix.psdapp.contract.register.ClassSelView;
import com.fennorix.psdapp.bean.joinclass.JoinClass;
import com.fennorix.psdapp.bean.register.ClassSel;
import com.fennorix.psdapp.presenter.joinclass.JoinClassPresenter;
import com.fennorix.psdapp.presenter.register.ClassSelPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.register.ClassListAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:班级选择页
 */

public class ClassSelectActivity extends BaseActivity
        implements View.OnClickListener, JoinClassView, ClassSelView, ClassListAdapter.OnClassSelectListener {

    private ActivityTitleLayout titleLayout;

    private ListView listView;

    private ClassListAdapter classAdapter;

    private String schoolName;

    /**
     * Defaults to -1 when the starting intent has no schoolId extra; it is sent with every class
     * load and to CreateClassActivity.
     */
    private long schoolId;

    private String lengthOfSchooling;

    private TextView registerClassButton;

    private TextView schoolNameView;

    private PageStateView pageState;

    private RelativeLayout phaseOneLayout;
    private RelativeLayout phaseTwoLayout;
    private RelativeLayout phaseThreeLayout;
    private TextView phaseOneText;
    private TextView phaseTwoText;
    private TextView phaseThreeText;

    private JoinClassPresenter joinPresenter;   //加入班级presenter
    private ClassSelPresenter classPresenter;   //学校下的班级列表
    /**
     * The two lists are filled in the same order, phase one to three, so one index addresses both
     * a tab's layout and its text in selectPhase.
     */
    private List<RelativeLayout> phaseLayouts = new ArrayList<>();
    private List<TextView> phaseTexts = new ArrayList<>();

    private String department;

    /**
     * Phase code of the shown tab, 20201, 20202 or 20203, or 0 when no listed department matched;
     * load callbacks are compared against it.
     */
    private int currentPhase;

    /**
     * Stays null until a class is tapped, which onRightClick checks before joining.
     */
    private ClassSel selectedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_select);

        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("选择班级");
        schoolId = getIntent().getLongExtra("schoolId", -1);
        department = getIntent().getStringExtra("department");
        schoolName = getIntent().getStringExtra("schoolName");
        lengthOfSchooling = getIntent().getStringExtra("lengthOfSchooling");
        classPresenter = new ClassSelPresenter(this);
        classPresenter.attach(this);
        initPhases();
        listView = (ListView) findViewById(R.id.lv_class);
        classAdapter = new ClassListAdapter(this, this);
        listView.setAdapter(classAdapter);
        pageState = (PageStateView) findViewById(R.id.ps_loading);
        // Retry reloads whichever phase is current at the time of the tap, not necessarily the one
        // that failed.
        pageState.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                classPresenter.loadClasses(schoolId, currentPhase);
            }
        });

        registerClassButton = (TextView) findViewById(R.id.tv_register_class);
        registerClassButton.setOnClickListener(this);
        schoolNameView = (TextView) findViewById(R.id.tv_register_school_name);
        schoolNameView.setText(schoolName);
    }

    /**
     * 学段的初始化
     */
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

        // Tabs are only made visible here, never hidden, so a tab whose code is not in the list
        // keeps the visibility its layout gives it.
        String[] departments = department.split(",");
        int[] phaseIds = new int[3];
        if (departments != null && departments.length > 0) {
            for (int i = 0; i < departments.length; i++) {
                if ("20201".equals(departments[i])) {
                    phaseOneLayout.setVisibility(View.VISIBLE);
                    phaseIds[0] = 20201;
                }
                if ("20202".equals(departments[i])) {
                    phaseTwoLayout.setVisibility(View.VISIBLE);
                    phaseIds[1] = 20202;
                }
                if ("20203".equals(departments[i])) {
                    phaseThreeLayout.setVisibility(View.VISIBLE);
                    phaseIds[2] = 20203;
                }
            }
            // Picks the first present phase in fixed order, not list order: department
            // "20203,20201" shows tabs one and three, fills phaseIds as [20201, 0, 20203], and
            // selects tab 0 with currentPhase 20201.
            for (int i = 0; i < phaseIds.length; i++) {
                if (phaseIds[i] != 0) {
                    selectPhase(i);
                    currentPhase = phaseIds[i];
                    break;
                }
            }
            // If no code matched, no tab is highlighted and this loads with currentPhase still 0.
            classPresenter.loadClasses(schoolId, currentPhase);
            joinPresenter = new JoinClassPresenter(this, this);
        }
    }

    @Override public void onRightClick(View v) {
        // A class must be chosen and carry a non-empty id; otherwise a toast asks for one and
        // nothing is sent.
        if (selectedClass == null || StringUtils.isEmpty(selectedClass.getClassID())) {
            showToast("请选择你要加入的班级!");
        } else {
            joinPresenter.joinClass(selectedClass.getClassID());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_phase_one:
                selectPhase(0);
                // currentPhase is set before the load so that the presenter's callbacks for this
                // request pass the phase check in onLoadStarted, onLoadFailed and onClassesLoaded.
                currentPhase = 20201;
                classPresenter.loadClasses(schoolId, currentPhase);
                break;
            case R.id.rel_phase_two:
                selectPhase(1);
                currentPhase = 20202;
                classPresenter.loadClasses(schoolId, currentPhase);
                break;
            case R.id.rel_phase_three:
                selectPhase(2);
                currentPhase = 20203;
                classPresenter.loadClasses(schoolId, currentPhase);
                break;
            case R.id.tv_register_class:
                // Passes on the same school extras this screen received, so CreateClassActivity
                // starts from the same school and department list.
                Intent intent = new Intent(this, CreateClassActivity.class);
                intent.putExtra("schoolId", schoolId);
                intent.putExtra("schoolName", schoolName);
                intent.putExtra("department", department);
                intent.putExtra("lengthOfSchooling", lengthOfSchooling);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 选择学段
     *
     * @param index
     */
    public void selectPhase(int index) {
        // Highlights tab index (0 to 2) with white text on the filled background and resets every
        // other tab to blue text on the outline background; an index outside that range leaves all
        // tabs plain.
        for (int i = 0; i < phaseTexts.size(); i++) {
            if (i == index) {
                phaseTexts.get(i).setTextColor(getResources().getColor(R.color.white));
                phaseLayouts.get(i).setBackgroundResource(R.drawable.drawable_find_school_fill_editext);
            } else {
                phaseTexts.get(i).setTextColor(getResources().getColor(R.color.theme_main_blue));
                phaseLayouts.get(i).setBackgroundResource(R.drawable.drawable_find_school_editext);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the class presenter created in initViews.
        classPresenter.release();
    }

    /**
     * 记录选中的班级
     *
     * @param classSel
     */
    @Override
    public void onClassChosen(ClassSel classSel) {
        selectedClass = classSel;
    }

    @Override public void onJoinClassLoaded(JoinClass joinClass) {

    }

    @Override public void onJoinStarted() {
    }

    @Override
    public void onJoinFailed() {
    }

    @Override
    public void onJoinSucceeded() {
        // The join changes the user's class, so the session is ended with logoutAndClearData after
        // the toast.
        hideLoading();
        showToast("加入班级成功，班级信息改变，需要重新登录");
        logoutAndClearData();
    }

    @Override
    public void showJoining() {
        // The loading overlay shown here is hidden again by onJoinSucceeded or onJoinError.
        showLoading("加入班级...");
    }

    @Override
    public void onJoinError(String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    // 只处理当前显示学段的回调
    @Override
    public void onLoadFailed(int error) {
        // The value received is matched against currentPhase as a phase code, so a failure for a
        // tab the user has left does not replace the current view with an error.
        if (error == currentPhase) {
            pageState.showError();
        }
    }

    /**
     * 只处理当前显示学段的回调
     *
     * @param phase 返回数据所属的学段
     */
    @Override
    public void onClassesLoaded(int phase, List<ClassSel> classes) {
        if (currentPhase == phase) {
            // An empty result shows the empty state without calling setData.
            if (StringUtils.isEmpty(classes)) {
                pageState.showEmpty();
            } else {
                pageState.showSuccess();
                classAdapter.setData(classes);
            }
        }
    }

    @Override
    public void onLoadStarted(int phase) {
        // A loading indicator is shown only for the phase on screen; load starts for other phases
        // are ignored.
        if (currentPhase == phase) {
            pageState.showLoading();
        }

    }
}
