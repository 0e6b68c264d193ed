/*
 * Shows one class's grade, school, class name, head teacher and class number for the class ID in
 * the launching Intent. On creation it reads the extras, binds the text views and asks
 * MyClassInfoPresenter to load the class. The presenter answers through showClassInfo or
 * showLoadFailed, and each of these dismisses the loading dialog. Closing with the back button or
 * the back key sets result code 300, and a result of 300 for request 1001 reloads the class with
 * the returned class ID.
 */
package com.fennorix.psdapp.student.myinfo.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.student.classes.teaclassinfo.MyClassInfo;

public class MyClassInfoActivity extends BaseActivity implements MyClassInfoView {
    private MyClassInfoPresenter presenter;
    private TextView tvGradeName;
    private TextView tvSchoolName;
    private TextView tvClassName;
    private TextView tvTeacherName;
    private TextView tvClassNumber;
    /**
     * Becomes null when the Intent lacks a "classId" extra, because getStringExtra overwrites the
     * empty default; that value is passed straight to the request.
     */
    private String classId = "";
    private String joinFrom = ""; // 用于区分是否是通过 加入班级页面进入的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_event);
        initData();
    }
    private void initData() {
        //Intent传递参数为班级ID[classId]和判断来自加入班级的join
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        joinFrom = intent.getStringExtra("join");

        // The title defaults to "My class" and is switched to "Class details" below only when the
        // "join" extra equals "join".
        setTextById(R.id.tv_title, "我的班级");
        setVisibilityById(R.id.but_select_object, View.GONE);
        tvGradeName = (TextView) findViewById(R.id.tv_gradename);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        tvClassName = (TextView) findViewById(R.id.tv_bg_classname);
        tvTeacherName = (TextView) findViewById(R.id.tv_teachername);
        tvClassNumber = (TextView) findViewById(R.id.tv_class_number);

        //当Intent传递参数不为空且为join时，修改标题栏名称为班级详情
            if (!StringUtil.isEmpty(joinFrom) && joinFrom.equals("join")) {
                setTextById(R.id.tv_title, "班级详情");
            }
        // The presenter must exist before loadClassInfo runs; onActivityResult reuses this same
        // instance for reloads.
        presenter = new MyClassInfoPresenter(this);
        presenter.loadClassInfo(classId);
    }

    /**
     * 返回此页面
     *
     */
    @Override
    public void back(View v) {
        setResult(300);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here does not consume the event: super.onKeyDown still runs, so the default
        // back handling also sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(300);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 300 is the same code this screen sets when it closes. The reload uses the class ID
        // carried by the result, not the classId field, which keeps its first value.
        if (requestCode == 1001 && resultCode == 300) {
            String classId = data.getStringExtra("classId");
            presenter.loadClassInfo(classId);
        }
    }

    @Override
    public void showClassInfo(MyClassInfo classInfo) {
        // When the class counts as empty, the fields are left unchanged; the loading dialog is
        // dismissed either way.
        if(!StringUtil.isEmpty(classInfo)){
            tvClassName.setText(classInfo.getClassName());
            tvTeacherName.setText(classInfo.getMasterName());
            tvSchoolName.setText(classInfo.getSchool().getSchoolName());
            tvGradeName.setText(classInfo.getGradeName());
            // Appending "" passes a String, so a numeric count is shown as text and not read as a
            // resource ID.
            tvClassNumber.setText(classInfo.getClassNumber() + "");
        }
        dismissLoadingDialog();
    }

    @Override
    public void showLoadFailed() {
        dismissLoadingDialog();
    }
}
