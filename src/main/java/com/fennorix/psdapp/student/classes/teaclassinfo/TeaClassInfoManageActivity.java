/*
 * Shows a class's roster as two grids, students and teachers, loaded through the presenter, with a
 * page-state view for the error and empty states and a retry. In onCreate, initData builds the
 * presenter and adapters; initViews then attaches the adapters and starts the load; the retry
 * handler is wired once pageStateView exists. The right title button opens a confirmation dialog
 * that leads to JoinClassActivity. A bundled logo image is written to a new file path at start,
 * and that file is deleted in onDestroy.
 */
package com.fennorix.psdapp.student.classes.teaclassinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.cbusiness.login.JoinClassActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class TeaClassInfoManageActivity extends BaseActivity implements TeaClassInfoManageView {

    private NoScrollGridView teaGridView;
    private NoScrollGridView stuGridView;
    private TeaManageAdapter teaAdapter;
    private StuManageAdapter stuAdapter;
    private ActivityTitleLayout titleLayout;
    private PageStateView pageStateView;
    private LoaderImage imageLoader;
    private LinearLayout manageLayout;

    /**
     * Built once in initDialog; each show() call creates and displays a new dialog from it.
     */
    private AlertDialog.Builder confirmDialog;

    private String classId;
    private String className;
    /**
     * Set by initData and used only by onDestroy to delete the logo file.
     */
    private String logoPath = "";

    private TeaClassInfoManagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_class_info_manage);

        // The order matters: initViews needs the adapters and presenter from initData, and
        // showAdError needs pageStateView from initViews.
        initData();
        initViews();
        showAdError();
    }

    private void initData() {
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        logoPath = saveLogoToFile();
        presenter = new TeaClassInfoManagePresenter(this, this);
        // Both adapters start with no data; showContent fills them once contacts load.
        teaAdapter = new TeaManageAdapter(this, null);
        stuAdapter = new StuManageAdapter(this, null);
        imageLoader = new LoaderImage(this, LoaderImage.userOptions);
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        manageLayout = (LinearLayout) findViewById(R.id.ll_manage);
        TextView stuTv = (TextView) findViewById(R.id.tv_manager_student);
        TextView teaTv = (TextView) findViewById(R.id.tv_manager_teacher);
        stuGridView = (NoScrollGridView) findViewById(R.id.gv_stu_manage);
        teaGridView = (NoScrollGridView) findViewById(R.id.gv_tea_manage);
        teaGridView.setAdapter(teaAdapter);
        stuGridView.setAdapter(stuAdapter);
        titleLayout.setTitle(className);
        titleLayout.setRightTitle("调换班级");
        stuTv.setText("同学");
        teaTv.setText("老师");
        // Starts the first load; the presenter answers through showContent, showError or
        // showEmpty.
        presenter.loadContacts(classId);
        initDialog();

    }

    private void initDialog() {
        confirmDialog = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close the dialog.
        confirmDialog.setMessage("调换班级后,你将与当前班级解除关系")
                .setCancelable(false)
                .setPositiveButton("调换班级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(TeaClassInfoManageActivity.this, JoinClassActivity.class);
                        // Passes type 1 to JoinClassActivity; this screen itself stays on the back
                        // stack.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Wires the page-state retry: it records stat id 400063 and reloads contacts for the same
     * classId. Skip does nothing.
     */
    private void showAdError() {
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                recordFunctionStat("400063");
                presenter.loadContacts(classId);
            }

            @Override
            public void onSkip() {

            }
        });
    }

    @Override
    public void onRightClick(View v) {
        confirmDialog.show();
    }

    /**
     * Decodes the bundled logo and writes it as PNG to a path from newJpgPath; for PNG the quality
     * value 100 is ignored. The path is returned even if the stream could not be opened, so the
     * file may not exist.
     */
    public String saveLogoToFile() {
        String filePath = AddImageUtils.newJpgPath();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
        File file = new File(filePath);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != outStream) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
            }
        }
        return filePath;
    }

    @Override
    protected void onDestroy() {
        // The exists check covers the case where saveLogoToFile never created the file.
        File file = new File(logoPath);
        if (file.exists()) {
            file.delete();
        }
        super.onDestroy();
    }

    /**
     * Runs after the presenter has classified the contacts, so the getters return the lists from
     * this load.
     */
    @Override
    public void showContent() {
        pageStateView.showSuccess();
        manageLayout.setVisibility(View.VISIBLE);
        stuAdapter.setData(presenter.getStudents());
        teaAdapter.setData(presenter.getTeachers());
    }

    @Override
    public void showError() {
        manageLayout.setVisibility(View.GONE);
        pageStateView.showError();
    }

    @Override
    public void showEmpty() {
        manageLayout.setVisibility(View.GONE);
        pageStateView.showEmpty();
    }

    /**
     * Uses the activity's imageLoader at bind time, which initData sets before any rows can be
     * bound.
     */
    class StuManageAdapter extends CommonAdapter<AddressBook> {

        public StuManageAdapter(Context context, List<AddressBook> data) {
            super(context, data, R.layout.item_stu_manage);
        }

        @Override
        public void convert(int itemPosition, ViewHolder holder, AddressBook obj) {
            holder.setText(R.id.tv_manage_name, obj.getUserName());
            CircleImageView headIv = (CircleImageView) holder.getView(R.id.iv_user_head);
            imageLoader.displayImageDefaultListener(headIv, ResBox.getInstance().resourceUserHead(obj.getUserID()));
        }

    }

    /**
     * Same binding as the student grid, plus a subject text shown on teacher items.
     */
    class TeaManageAdapter extends CommonAdapter<AddressBook> {

        public TeaManageAdapter(Context context, List<AddressBook> data) {
            super(context, data, R.layout.item_tea_manage);
        }

        @Override
        public void convert(int itemPosition, ViewHolder holder, AddressBook obj) {
            holder.setText(R.id.tv_manage_name, obj.getUserName());
            CircleImageView headIv = (CircleImageView) holder.getView(R.id.iv_user_head);
            imageLoader.displayImageDefaultListener(headIv, ResBox.getInstance().resourceUserHead(obj.getUserID()));
            // Shows only the first character; an empty or missing subject name shows nothing.
            String subject = obj.getSubjectName();
            // For example, a subject name of "Math" shows "M".
            holder.setText(R.id.tv_manage_subject, subject == null || subject.isEmpty() ? "" : subject.substring(0, 1));
        }

    }

}
