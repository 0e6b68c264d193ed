/*
 * Shows a class's members in two grids and lets the user leave the class or, in student mode,
 * switch to another class. The intent extras classId, className and isStudent set the title, the
 * labels, the right-title action and whether the share button appears. TeaClassInfoManagePresenter
 * loads the contacts and reports back through showContactList, showContactEmpty or
 * showContactLoadFailed. Sharing runs as a chain: loadUserCode, then showUserCode, then
 * loadInviteCode, then showInviteCode, then share, storing inviteCode and shareLink between steps.
 * A logo image written in initData supplies the share picture and is deleted in onDestroy.
 */
package com.fennorix.psdapp.teacher.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.cbusiness.login.JoinClassActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.third.onekeyshare.ShareContentCustomizeCallback;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 班级管理
 */
public class TeaClassInfoManageActivity extends BaseActivity implements TeaClassInfoManageView {

    private NoScrollGridView        stuManageGridView;
    private NoScrollGridView        teaManageGridView;

    private ActivityTitleLayout     titleLayout;
    private PageStateView           pageStateView;
    private LinearLayout            manageLayout;
    private RelativeLayout          shareButton;
    private AlertDialog.Builder     dialogBuilder;

    private TeaClassInfoManagePresenter presenter;
    private TeaManageAdapter            teaManageAdapter;
    private StuManageAdapter            stuManageAdapter;
    private LoaderImage                 imageLoader;

    private String className;
    private String classId;
    /**
     * Path of the logo file written by saveLogoToFile. onDestroy removes it.
     */
    private String sharePicPath     = "";

    private String inviteCode       ="";
    private String shareLink        ="";

    private boolean isStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_class_info_manage);
        // initData must run first, because initView attaches the adapters created there and reads
        // className and isStudent.
        initData();
        initView();
        bindListeners();
    }


    private void initData() {
        classId         = getIntent().getStringExtra("classId");
        className       = getIntent().getStringExtra("className");
        isStudent       = getIntent().getBooleanExtra("isStudent",false);
        // The logo file is written synchronously on every onCreate, before any view is set up.
        sharePicPath    = saveLogoToFile();
        presenter       = new TeaClassInfoManagePresenter(this,this);
        // Both adapters start with no data until showContactList supplies the presenter's lists.
        teaManageAdapter= new TeaManageAdapter(this,null);
        stuManageAdapter= new StuManageAdapter(this,null);
        imageLoader     = new LoaderImage(this, LoaderImage.TYPE_HEAD);
    }

    private void initView(){
        titleLayout     = (ActivityTitleLayout) findViewById(R.id.tl_title);
        pageStateView   = (PageStateView) findViewById(R.id.page_state_view);
        manageLayout    = (LinearLayout)findViewById(R.id.ll_manage);
        shareButton     = (RelativeLayout)findViewById(R.id.btn_share);
        TextView manageStu    = (TextView) findViewById(R.id.tv_manager_student);
        TextView manageTea    = (TextView) findViewById(R.id.tv_manager_teacher);
        stuManageGridView   = (NoScrollGridView) findViewById(R.id.gv_stu_manage);
        teaManageGridView   = (NoScrollGridView)findViewById(R.id.gv_tea_manage);

        teaManageGridView.setAdapter(teaManageAdapter);
        stuManageGridView.setAdapter(stuManageAdapter);
        titleLayout.setTitle(className);
        if (isStudent){
            //学生版
            shareButton.setVisibility(View.GONE);
            titleLayout.setRightTitle("调换班级");
            manageStu.setText("同学");
            manageTea.setText("老师");
        }else {
            //老师版
            shareButton.setVisibility(View.VISIBLE);
            titleLayout.setRightTitle("退出班级");
            manageStu.setText("班级学生管理");
            manageTea.setText("班级老师管理");
        }
        presenter.loadClassContacts(classId);
        // This only builds the dialog. It is shown later, from onRightClick.
        showExitDialog();
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. In student mode the
     * positive button opens JoinClassActivity with type 1 and contacts no server. In teacher mode
     * it calls exitClass2, whose outcome arrives in onExitSuccess or onExitFail.
     */
    private void showExitDialog() {
        String positiveTitle;
        String message;
        if (isStudent) {
            positiveTitle = "调换班级";
            message = "调换班级后,你将与当前班级解除关系";
        } else {
            positiveTitle = "退出班级";
            message = "退出班级后,你将与当前班级解除关系";
        }
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton(positiveTitle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (isStudent) {
                                    Intent intent = new Intent(TeaClassInfoManageActivity.this, JoinClassActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                } else {
                                    presenter.exitClass2(classId);
                                }
                            }
                        })
                .setNegativeButton("放弃",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
    }

    private void bindListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays open until showCodeError or showInviteCode dismisses
                // it.
                showLoadingDialog("正在加载...");
                presenter.loadUserCode();
            }
        });
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                recordFunctionStat("400063");
                presenter.loadClassContacts(classId);
            }

            @Override
            public void onSkip() {
            }
        });
    }


    @Override
    public void onRightClick(View v) {
        // 老师退出班级， 学生调换班级
        dialogBuilder.show();
    }


    /**
     * Decodes the logo drawable and writes it as PNG to a fresh path from AddImageUtils. The
     * quality value 100 has no effect for PNG, which is lossless. The path is returned even when
     * opening or writing the file fails, so the file may not exist; onDestroy checks for that
     * before deleting.
     */
    public String saveLogoToFile() {
        String path = AddImageUtils.newJpgPath();
        Bitmap logo = BitmapFactory.decodeResource(TeaClassInfoManageActivity.this.getResources(),
                R.drawable.banhai_logo);
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                logo.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                return path;
            }
        }
        return path;
    }

    /**
     * Builds the invitation link from shareLink and inviteCode, so it must run only after
     * showUserCode and showInviteCode have stored both. That link is used as the title URL, the
     * content URL and the site URL.
     */
    private void share() {
        String stuLetter = ResBox.getInstance().getStudentLetter(shareLink, inviteCode);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("同学们，快来班海作业吧");
        oks.setTitleUrl(stuLetter);
        oks.setText("我在班海布置了精品作业！快来和同学们一起加入班级共同进步吧！");
        oks.setImagePath(sharePicPath);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For the "Wechat" and "WechatMoments" platforms, the decoded logo bitmap is also
                // set as image data on the share parameters.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo));
                }
            }
        });
        oks.setUrl(stuLetter);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(stuLetter);
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        // The exists check covers the case where saveLogoToFile could not write the file.
        File file = new File(sharePicPath);
        if (file.exists()) {
            file.delete();
        }
        super.onDestroy();
    }




    @Override
    public void showContactList() {
        // The presenter's getContactList feeds the student grid and getContactBook feeds the
        // teacher grid.
        pageStateView.showSuccess();
        manageLayout.setVisibility(View.VISIBLE);
        stuManageAdapter.setData(presenter.getContactList());
        teaManageAdapter.setData(presenter.getContactBook());
    }

    @Override
    public void showContactLoadFailed() {
        manageLayout.setVisibility(View.GONE);
        pageStateView.showError();
    }

    @Override
    public void showContactEmpty() {
        manageLayout.setVisibility(View.GONE);
        pageStateView.showEmpty();
    }

    @Override
    public void onExitSuccess() {
        showToast("退出班级成功");
        // Posts an EduEvent with code 12017 on the default EventBus so that subscribers elsewhere
        // are told about the exit.
        EduEvent eduEvent = new EduEvent(12017);
        eduEvent.setCode(12017);
        EventBus.getDefault().post(eduEvent);
        // Checks the locally stored classes after the exit. With none left, logout
        // runs. Otherwise the screen returns result 300 and finishes.
        if (DataSupport.findAll(ClassInfo.class).size() == 0) {
            // 退出后已没有班级
            logout();
        }else{
            setResult(300);
            finish();
        }
    }

    @Override
    public void onExitFail() {
        showToast("退出班级失败");
    }


    @Override
    public void showCodeError() {
        dismissLoadingDialog();
        showToast("邀请学生失败");
    }

    @Override
    public void showInviteCode(String shareLink) {
        dismissLoadingDialog();
        this.shareLink = shareLink;
        share();
    }

    @Override
    public void showUserCode(String inviteCode) {
        this.inviteCode = inviteCode;
        presenter.loadInviteCode(classId);
    }

    /**
     * Avatars use the activity's imageLoader, which is built in initData and therefore exists
     * before any cell is bound.
     */
    class TeaManageAdapter extends CommonAdapter<AddressBook> {

        public TeaManageAdapter(Context context, List<AddressBook> data) {
            super(context, data, R.layout.item_tea_manage);
        }

        @Override
        public void convert(int postion, ViewHolder h, AddressBook userBean) {
            h.setText(R.id.tv_manage_name,userBean.getUserName());
            CircleImageView headIv = (CircleImageView) h.getView(R.id.iv_user_head);
            imageLoader.displayImage(headIv,ResBox.getInstance().resourceUserHead(userBean.getUserID()));
            String subject = userBean.getSubjectName();
            // Shows only the first character of the subject, so "Math" becomes "M". A null or
            // empty subject shows blank.
            h.setText(R.id.tv_manage_subject,subject == null || subject.isEmpty() ? "" : subject.substring(0,1));
        }


    }

    /**
     * Student cells show only a name and an avatar, with no subject line.
     */
    class StuManageAdapter extends CommonAdapter<AddressBook> {

        public StuManageAdapter(Context context, List<AddressBook> data) {
            super(context, data, R.layout.item_stu_manage);
        }

        @Override
        public void convert(int postion, ViewHolder h, AddressBook userBean) {
            h.setText(R.id.tv_manage_name,userBean.getUserName());
            CircleImageView headIv = (CircleImageView) h.getView(R.id.iv_user_head);
            imageLoader.displayImage(headIv, ResBox.getInstance().resourceUserHead(userBean.getUserID()));

        }

    }
}
