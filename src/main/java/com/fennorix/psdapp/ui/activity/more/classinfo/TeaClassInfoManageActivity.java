/*
 * Shows a class's teachers and students in two grids and, depending on the isStudent extra, offers
 * either switching class or leaving it, plus an invite share sheet for non-students. onCreate runs
 * initData, then onPracticeClick, then setListeners. That order matters: the presenter and
 * adapters must exist before the grids take them, and the views and dialog must exist before
 * listeners use them. The presenter reports back through showManageData, showLoadFailed or
 * showEmpty, through the exit callbacks, and through a two-step invite chain of key then code. A
 * PNG logo is written to disk at start for sharing and deleted in onDestroy.
 */
package com.fennorix.psdapp.ui.activity.more.classinfo;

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

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.views.classmanage.TeaClassInfoManageView;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.bean.more.addressbook.AddressBook;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.third.onekeyshare.ShareContentCustomizeCallback;
import com.fennorix.psdapp.presenter.classmanage.TeaClassInfoManagePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.joinclass.JoinClassActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.ui.view.common.NoScrollGridView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
* desc:班级老师管理
* */
public class TeaClassInfoManageActivity extends BaseActivity implements TeaClassInfoManageView {

    private TeaClassInfoManagePresenter presenter;
    private String classId;

    /**
     * 邀请码
     */
    private String inviteCode = "";
    /**
     * Set by onInviteKeyReady before the invite code is requested; both values go into the shared
     * link.
     */
    private String inviteKey = "";

    /**
     * Both adapters start with a null list; showManageData hands them the presenter's lists.
     */
    private TeacherManageAdapter teacherAdapter;
    private StudentManageAdapter studentAdapter;
    private ImageLoader2 imageLoader;//图片加载工具类

    private ActivityTitleLayout titleLayout;//标题
    private PageStateView pageStateView;//页面状态显示
    private LinearLayout manageLayout;//管理主体
    private NoScrollGridView teacherGridView;//老师列表
    private NoScrollGridView studentGridView;//学生列表
    private RelativeLayout shareButton;//分享按钮
    private String className;
    private AlertDialog.Builder builder;
    /**
     * Read once from the Intent, defaulting to false; it decides the title button text, the grid
     * headings, the share button and what the dialog's positive button does.
     */
    private boolean isStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_class_info_manage);
        initData();
        onPracticeClick();
        setListeners();
    }


    /**
     * Set in initData to the path returned by createLogoFile, which is returned even if writing
     * failed; onDestroy deletes the file.
     */
    private String logoPath = "";

    /*
    * desc:数据初始化
    * */
    private void initData() {
        /**获取页面传递的班级id  */
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        isStudent = getIntent().getBooleanExtra("isStudent", false);
        logoPath = createLogoFile();
        presenter = new TeaClassInfoManagePresenter(this, this);
        // The adapters are inner classes that read imageLoader only when binding rows, so the
        // loader can be created after them.
        teacherAdapter = new TeacherManageAdapter(this, null);
        studentAdapter = new StudentManageAdapter(this, null);
        imageLoader = new ImageLoader2(this, ImageLoader2.TYPE_USER_HEAD);
    }

    private void onPracticeClick() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        manageLayout = (LinearLayout) findViewById(R.id.ll_manage);
        shareButton = (RelativeLayout) findViewById(R.id.btn_share);
        TextView tv_stu_manage_title = (TextView) findViewById(R.id.tv_manager_student);
        TextView tv_tea_manage_title = (TextView) findViewById(R.id.tv_manager_teacher);
        studentGridView = (NoScrollGridView) findViewById(R.id.gv_stu_manage);
        teacherGridView = (NoScrollGridView) findViewById(R.id.gv_tea_manage);
        teacherGridView.setAdapter(teacherAdapter);
        studentGridView.setAdapter(studentAdapter);
        titleLayout.setTitle(className);
        // Students get no share button and see switch wording; everyone else sees leave wording
        // and can share an invite.
        if (isStudent ) {//学生
            shareButton.setVisibility(View.GONE);
            titleLayout.setRightTitle("调换班级");
            tv_stu_manage_title.setText("同学");
            tv_tea_manage_title.setText("老师");
        } else {
            shareButton.setVisibility(View.VISIBLE);
            titleLayout.setRightTitle("退出班级");
            tv_stu_manage_title.setText("班级学生管理");
            tv_tea_manage_title.setText("班级老师管理");
        }
        presenter.loadManageData(classId);
        // builder must be set here during onCreate because onRightClick shows it without checking.
        initAlertDialog();
    }
    /**
     * 初始化弹出框的数据
     */

    private void initAlertDialog() {
        String yes = "";
        String message = "";
        final Intent intentJoinClass = new Intent(this, JoinClassActivity.class);
        //点击退出班级按钮
        if (isStudent) {
            yes = "调换班级";
            message = "调换班级后,你将与当前班级解除关系";
        } else { //老师进入
            yes = "退出班级";
            message = "退出班级后,你将与当前班级解除关系";
        }
        builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Students go straight to the class list with type 1 and no result is
                        // awaited; everyone else leaves through the presenter and gets
                        // onExitSuccess or onExitFailed.
                        if (isStudent) {//学生点击调换班级,直接跳转到列表页面进入
                            intentJoinClass.putExtra("type", 1);
                            startActivity(intentJoinClass);
                        } else { //退出班级
                            presenter.exitClass(classId);
                        }
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
    }

    /*
    * desc:设置各种监听
    * */
    private void setListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays up across both invite requests and is closed in
                // onInviteCodeReady or onInviteFailed.
                showLoadingDialog("正在加载...");
                presenter.requestInviteKey();
            }
        });

        pageStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // The retry tap is recorded under event id "400063" and then reloads the same
                // class.
                recordEvent("400063");
                presenter.loadManageData(classId);
            }
        });
    }

    /**
     * 标题栏右侧按钮：弹出退出/调换班级对话框
     */
    @Override
    public void onRightClick(View view) {
        // A new dialog is created from the same builder on each tap, with the text chosen by
        // isStudent in initAlertDialog.
        builder.create().show();
    }

    class TeacherManageAdapter extends BaseListAdapter<AddressBook> {

        public TeacherManageAdapter(Context context, List<AddressBook> mList) {
            super(context, mList, R.layout.item_tea_manage);
        }

        @Override
        public void bindView(int position, ViewHolder mHolder, AddressBook book) {
            /**用户姓名*/
            mHolder.setText(R.id.tv_manage_name, book.getUserName());
            /**用户头像*/
            CircleImageView imageView = (CircleImageView) mHolder.getView(R.id.iv_user_head);
            // Each row's head image comes from the resource ResBox builds from the user's id.
            imageLoader.displayImage(imageView, ResBox.getInstance().resourceUserHead(book.getUserID()));
            // Shows only the first character of the subject, e.g. "数学" gives "数". An empty or
            // missing subject name shows nothing.
            String subject = book.getSubjectName();
            mHolder.setText(R.id.tv_manage_subject, subject == null || subject.isEmpty() ? "" : subject.substring(0, 1));
        }
    }

    /**
     * Same as the teacher rows but without the subject letter, using the student item layout.
     */
    class StudentManageAdapter extends BaseListAdapter<AddressBook> {

        public StudentManageAdapter(Context context, List<AddressBook> mList) {
            super(context, mList, R.layout.item_stu_manage);
        }

        @Override
        public void bindView(int position, ViewHolder mHolder, AddressBook book) {
            /**用户姓名*/
            mHolder.setText(R.id.tv_manage_name, book.getUserName());
            /**用户头像*/
            CircleImageView imageView = (CircleImageView) mHolder.getView(R.id.iv_user_head);
            imageLoader.displayImage(imageView, ResBox.getInstance().resourceUserHead(book.getUserID()));
        }
    }

    /*
    * desc:生成分享需要的logo
    * */
    public String createLogoFile() {
        // Writes the logo drawable as a PNG at quality 100 to ImageUploader's image path, and
        // returns that path whether or not the write worked. If the stream cannot be opened, the
        // stack trace is printed and nothing is written; errors while compressing or closing are
        // ignored.
        String path = ImageUploader.getImagePath();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
        File f = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {

            }
        }
        return path;
    }

    private void showShareDialog() {
        // showShareDialog is called only from onInviteCodeReady, so inviteKey and inviteCode are
        // both filled by then; the same letter serves as title URL, URL and site URL.
        String letter = ResBox.getInstance().getStudentLetter(inviteCode, inviteKey);
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setTitle("同学们，快来班海作业吧");

        onekeyShare.setTitleUrl(letter);

        onekeyShare.setText("我在班海布置了精品作业！快来和同学们一起加入班级共同进步吧！");

        // The image path points at the file createLogoFile wrote during initData.
        onekeyShare.setImagePath(logoPath);

        // 微信和朋友圈分享时使用本地logo图片
        onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For these two platform names, a freshly decoded logo bitmap is attached as image
                // data on top of the image path.
                if ("Wechat".equals(platform.getName())) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
                    paramsToShare.setImageData(bitmap);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
                    paramsToShare.setImageData(bitmap);
                }
            }
        });

        onekeyShare.setUrl(letter);

        onekeyShare.setSite(getString(R.string.app_name));
        onekeyShare.setSiteUrl(letter);

        onekeyShare.show(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the logo file written in initData before the activity is torn down.
        File file = new File(logoPath);
        if (file.exists()) {
            file.delete();
        }
        super.onDestroy();
    }

    /**
     * 显示页面数据
     */
    @Override
    public void showManageData() {
        // The grid area and the state view take turns: data hides the state view, while failure or
        // an empty result hides the grids.
        pageStateView.hide();
        manageLayout.setVisibility(View.VISIBLE);
        studentAdapter.setData(presenter.getStudentList());
        teacherAdapter.setData(presenter.getTeacherList());
    }

    /**
     * 请求失败
     */
    @Override
    public void showLoadFailed() {
        manageLayout.setVisibility(View.GONE);
        pageStateView.showError();
    }

    /**
     * 当前页面显示空
     */
    @Override
    public void showEmpty() {
        manageLayout.setVisibility(View.GONE);
        pageStateView.showEmpty();
    }

    /**
     * 退出班级成功
     */
    @Override
    public void onExitSuccess() {
        showToast("退出班级成功");
        // Here the exit event 12017 is posted after every successful exit, whatever the user
        // identity.
        EventMessage message = new EventMessage(12017);
        message.setType(12017); //发送退出班级的广播
        EventBus.getDefault().post(message);
        //退出班级成功
        if (DataSupport.findAll(ClassInfo.class).size() == 0) {
            logoutAndClearData();
        } else {
            setResult(300);
            finish();
        }
    }


    /**
     * 退出班级失败
     */
    @Override
    public void onExitFailed() {
        showToast("退出班级失败");
    }

    /**
     * 邀请学生失败
     */
    @Override
    public void onInviteFailed() {
        dismissLoadingDialog();
        showToast("邀请学生失败");
    }

    /**
     * 邀请码字符串准备好了*
     */
    @Override
    public void onInviteCodeReady(String result) {
        // Second step of the invite chain: the code arrives after the key, so both are set when
        // the share sheet opens.
        dismissLoadingDialog();
        inviteCode = result;
        showShareDialog();
    }

    /**
     * 获取班级邀请码
     */
    @Override
    public void onInviteKeyReady(String result) {
        // First step of the invite chain: the key is stored and the invite code for this class is
        // requested next.
        inviteKey = result;
        presenter.requestInviteCode(classId);
    }
}
