/*
 * Second step of teacher sign-up: it collects a name, a school stage, a subject and a textbook
 * edition, then sends them to AccountPresenter.register with the phone, SMS code and invite code
 * from the launching intent. The stage is picked on this screen through selectStage. Subject and
 * textbook are picked in TeacherInfoPerfectActivity and come back through onActivityResult under
 * request codes 200 and 300; a subject needs a stage and a textbook needs a subject. On success a
 * dialog shows the new login name and password, and the user moves on to LoginActivity with them,
 * optionally saving a screenshot of the dialog first.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.login.RegisterResultView;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.presenter.login.AccountPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.ContainsEmojiEditText;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师注册界面(第二步)
 *
 */
public class TeacherRegisterSecondStepActivity extends BaseActivity implements
        View.OnClickListener, RegisterResultView {
    /**
     * 标题条
     */
    private ActivityTitleLayout titleLayout;
    /**
     * 姓名填写编辑框
     */
    private ContainsEmojiEditText nameEdit;
    /**
     * 完成按钮
     */
    private Button finishButton;
    /**
     * 小学学段选择布局
     */
    private RelativeLayout primaryStageLayout;
    /**
     * 初中学段选择布局
     */
    private RelativeLayout juniorStageLayout;
    /**
     * 高中学段选择布局
     */
    private RelativeLayout highStageLayout;
    /**
     * 课本版本选择按钮,点击跳转到版本教材选择界面
     */
    private Button textBookButton;
    /**
     * 科目选择按钮,点击跳转到科目选择界面
     */
    private Button subjectButton;
    /**
     * 用于注册的presenter
     */
    private AccountPresenter presenter;
    /**
     * 小学学段选择显示文本
     */
    private TextView primaryStageText;
    /**
     * 初中学段选择显示文本
     */
    private TextView juniorStageText;
    /**
     * 高中学段选择显示文本
     */
    private TextView highStageText;
    /**
     * stage文本的集合，放在集合中，便于统一管理
     */
    private List<TextView> stageTextViews = new ArrayList<TextView>();
    /**
     * stage图片
     **/
    private List<ImageView> stageImageViews = new ArrayList<ImageView>();

    /**
     * 小学图片
     **/
    private ImageView primaryStageImage;

    /**
     * 初中图片
     **/
    private ImageView juniorStageImage;

    /**
     * 高中图片
     **/
    private ImageView highStageImage;


    /**
     * 显示注册账号信息的dialog
     */
    private AchieveDialog accountDialog;
    /**
     * 登陆账号
     */
    private TextView accountText;
    /**
     * 登陆密码
     */
    private TextView passwordText;
    /**
     * Filled by onRegisterSuccess and passed to LoginActivity by jumpToLogin; null until a
     * registration succeeds.
     */
    private String accountName;
    private String accountPassword;

    /**
     * 电话文本
     */
    private TextView phoneText;

    /**
     * 学段读取value值
     */
    private String stageId;
    /**
     * Empty string means nothing chosen yet; selectStage clears it whenever the stage changes.
     */
    private String subjectId;
    private String textBookId;

    /***
     * 学科名称
     */
    private String subjectName;
    /**
     * Kept only so onSaveInstanceState can restore the button caption; the same holds for
     * subjectName.
     */
    private String textBookName;
    /**
     * 学段的id数组
     */
    private String[] subjectIds = {"20201", "20202", "20203"};
    /**
     * 记录当前选中学段的值
     */
    private int selectIndex;

    /**
     * Order matters: restoreState writes to buttons built by initViews and must run after initData
     * so the restored ids are not reset to empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_register_second_step);
        initViews();
        initData();
        restoreState(savedInstanceState);
        initPresenter();
        initDialog();
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("老师注册");
        nameEdit = (ContainsEmojiEditText) findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Keeps the finish button disabled while the name has fewer than two characters, the
            // same rule submitRegister enforces with a toast.
            @Override
            public void afterTextChanged(Editable s) {
                String checkName = nameEdit.getText().toString();
                if (StringUtils.isEmpty(checkName) || checkName.length() < 2) {
                    finishButton.setEnabled(false);
                } else {
                    finishButton.setEnabled(true);
                }
            }
        });
        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
        primaryStageLayout = (RelativeLayout) findViewById(R.id.rel_stage_primary_school);
        primaryStageLayout.setOnClickListener(this);
        juniorStageLayout = (RelativeLayout) findViewById(R.id.rel_stage_junior_high_school);
        juniorStageLayout.setOnClickListener(this);
        highStageLayout = (RelativeLayout) findViewById(R.id.rel_stage_high_school);
        highStageLayout.setOnClickListener(this);
        textBookButton = (Button) findViewById(R.id.btn_textbook);
        textBookButton.setOnClickListener(this);
        subjectButton = (Button) findViewById(R.id.btn_subject);
        subjectButton.setOnClickListener(this);
        primaryStageText = (TextView) findViewById(R.id.tv_stage_primary_school);
        juniorStageText = (TextView) findViewById(R.id.tv_stage_junior_high_school);
        highStageText = (TextView) findViewById(R.id.tv_stage_high_school);
        // List positions 0, 1 and 2 must follow the same order as subjectIds, because selectStage
        // uses one index for the text, image and id arrays.
        stageTextViews.add(primaryStageText);
        stageTextViews.add(juniorStageText);
        stageTextViews.add(highStageText);
        primaryStageImage = (ImageView) findViewById(R.id.iv_stage_primary_school);
        juniorStageImage = (ImageView) findViewById(R.id.iv_stage_junior_high_school);
        highStageImage = (ImageView) findViewById(R.id.iv_stage_high_school);
        stageImageViews.add(primaryStageImage);
        stageImageViews.add(juniorStageImage);
        stageImageViews.add(highStageImage);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);

    }

    /**
     * The view attached here is detached in onDestroy.
     */
    private void initPresenter() {
        presenter = new AccountPresenter(this);
        presenter.attachView(this);
    }

    private void initDialog() {
        accountDialog = new AchieveDialog(this, R.style.FullScreenDialog, 20);
        accountText = (TextView) accountDialog.findViewById(R.id.tv_account);
        passwordText = (TextView) accountDialog.findViewById(R.id.tv_password);
        // Captures the dialog's own window, so the saved image holds the shown login name and
        // password, then goes to login and closes this screen.
        accountDialog.findViewById(R.id.tv_save_picture).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View decorview = accountDialog.getWindow().getDecorView();
                getScreensHotBitmap(decorview);
                jumpToLogin();
                finish();

            }
        });
        // Same exit as the save button, without the screenshot.
        accountDialog.findViewById(R.id.tv_loading).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToLogin();
                finish();

            }
        });
    }
    /**
     * Sends the credentials from the last successful registration as USER_NAME and USER_PWD
     * extras.
     */
    public void  jumpToLogin(){
        Intent loginIntent = new Intent(this,LoginActivity.class);
        loginIntent.putExtra("USER_NAME",accountName);
        loginIntent.putExtra("USER_PWD",accountPassword);
        startActivity(loginIntent);
    }
    /**
     * 恢复存储的数据
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // selectStage(index) clears subjectId, so the subject and textbook values must be read
            // back after it. If no stage had ever been tapped, selectIndex was still 0 when saved,
            // so a restore selects the first stage.
            int index = savedInstanceState.getInt("selectIndex");
            selectStage(index);
            subjectId = savedInstanceState.getString("subjectId");
            subjectName = savedInstanceState.getString("subjectName");
            textBookId = savedInstanceState.getString("textBookId");
            textBookName = savedInstanceState.getString("textBookName");
            // setText runs even when the saved name is null.
            subjectButton.setText(subjectName);
            textBookButton.setText(textBookName);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Empty strings, not null, mark an unset choice; the isEmpty checks in submitRegister,
        // chooseSubject and chooseTextBook rely on this.
        stageId = "";
        subjectId = "";
        textBookId = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // The displayed phone text is dialled as is.
                String phone = phoneText.getText().toString();
                dialPhone(phone);
                break;
            case R.id.btn_finish://完成
                submitRegister();
                break;
            case R.id.rel_stage_primary_school://小学
                selectStage(0);
                break;
            case R.id.rel_stage_junior_high_school://初中
                selectStage(1);
                break;
            case R.id.rel_stage_high_school://高中
                selectStage(2);
                break;
            case R.id.btn_subject://科目选择
                chooseSubject();
                break;
            case R.id.btn_textbook://课本版本选择
                chooseTextBook();
                break;
            default:
                break;
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegister() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows at a
        // time.
        String name = nameEdit.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }
        if (name.length() < 2) {
            showToast("姓名至少为2位");
            return;
        }
        if (StringUtils.isEmpty(stageId)) {
            showToast("请选择学段");
            return;
        }
        if (StringUtils.isEmpty(subjectId)) {
            showToast("请选择学科");
            return;
        }
        if (StringUtils.isEmpty(textBookId)) {
            showToast("请选择版本教材");
            return;
        }
        // Phone and SMS code are not entered on this screen; they must arrive as intent extras
        // from the previous step. A missing extra gives null, which fails the empty check.
        String phone = getIntent().getStringExtra("phone");
        if (StringUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        String smsCode = getIntent().getStringExtra("smsCode");
        if (StringUtils.isEmpty(smsCode)) {
            showToast("短信验证码不能为空");
            return;
        }
        // The invite code is optional and is passed on even when absent.
        String invite = getIntent().getStringExtra("invite");
        showLoading("注册账号信息...");
        // Prevents a second submit while the request runs; onRegisterSuccess and onRegisterFailed
        // turn it back on.
        finishButton.setEnabled(false);
        presenter.register(phone, smsCode, stageId, subjectId + "", textBookId + "", name, invite);
    }


    /**
     * 保存当前选中状态
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // stageId is not saved; restoreState rebuilds it from selectIndex through selectStage.
        savedInstanceState.putInt("selectIndex", selectIndex);
        savedInstanceState.putString("subjectId", subjectId);
        savedInstanceState.putString("textBookId", textBookId);
        savedInstanceState.putString("subjectName", subjectName);
        savedInstanceState.putString("textBookName", textBookName);
    }

    /***
     * 跳转选择学科界面
     */
    private void chooseSubject() {
        if (StringUtils.isEmpty(stageId)) {
            showToast("请选择学段");
            return;
        }
        Intent subjectIntent = new Intent(this, TeacherInfoPerfectActivity.class);
        subjectIntent.putExtra("choice_type", 101);
        subjectIntent.putExtra("departmentId", stageId);
        // The chosen subject returns under request code 200 in onActivityResult.
        startActivityForResult(subjectIntent, 200);
    }

    /***
     * 跳转选择版本教材界面
     */
    private void chooseTextBook() {
        if (StringUtils.isEmpty(stageId)) {
            showToast("请选择学段");
            return;
        }
        if (StringUtils.isEmpty(subjectId)) {
            showToast("请选择学科");
            return;
        }
        // Request code 300 carries the chosen textbook back; the stage and subject ids let the
        // picker list editions for that pair.
        Intent textBookIntent = new Intent(this, TeacherInfoPerfectActivity.class);
        textBookIntent.putExtra("choice_type", 103);
        textBookIntent.putExtra("departmentId", stageId);
        textBookIntent.putExtra("subjectId", subjectId + "");
        startActivityForResult(textBookIntent, 300);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (data != null) {
                // subjectId is taken whether or not a name came back. The caption and the textbook
                // reset happen only for a non-empty name, because a new subject makes the earlier
                // textbook choice stale.
                subjectId = data.getStringExtra("subjectId");
                String temp = data.getStringExtra("subjectName");
                if (!StringUtils.isEmpty(temp)) {
                    subjectName = temp;
                    subjectButton.setText(temp);
                    textBookId = "";
                    textBookButton.setText("请选择版本教材");
                }
            }
        }
        if (requestCode == 300) {
            if (data != null) {
                // As with the subject, the id is stored even if bookName is empty, but the caption
                // changes only for a non-empty name.
                textBookId = data.getStringExtra("bookId");
                String temp = data.getStringExtra("bookName");
                if (!StringUtils.isEmpty(temp)) {
                    textBookButton.setText(temp);
                    textBookName = temp;
                }
            }
        }
    }

    /**
     * Called by the presenter once the account exists; the dialog stays the only way onward,
     * through its two buttons.
     */
    @Override
    public void onRegisterSuccess(String account, String password) {
        dismissLoading();
        finishButton.setEnabled(true);
        accountText.setText("登录名:" + account);
        passwordText.setText("初始密码:" + password);
        // Stored for jumpToLogin.
        accountName = account;
        accountPassword = password;
        accountDialog.show();
    }

    /**
     * The presenter supplies the message; the button is re-enabled so the user can retry.
     */
    @Override
    public void onRegisterFailed(String message) {
        showToast(message);
        dismissLoading();
        finishButton.setEnabled(true);
    }

    /**
     * 选择学段
     *
     * @param index
     */
    private void selectStage(int index) {
        int length = subjectIds.length;
        // Indices outside 0..2 are ignored and change nothing; with three entries, index 3 returns
        // at once.
        if (index >= length || index < 0) {
            return;
        }
        // Exactly one row is marked: the tapped index gets the darker text and checked image, the
        // others are reset. For index 1, stageId becomes subjectIds[1] and selectIndex becomes 1.
        for (int i = 0; i < length; i++) {
            if (index == i) {
                stageTextViews.get(i).setTextColor(Color.parseColor("#333333"));
                stageImageViews.get(i).setBackgroundResource(R.drawable.ic_stage_checkbox_ture);
                stageId = subjectIds[i];
                selectIndex = i;

            } else {
                stageTextViews.get(i).setTextColor(Color.parseColor("#ff777777"));
                stageImageViews.get(i).setBackgroundResource(R.drawable.ic_stage_checkbox_false);
            }

        }
        // A subject belongs to a stage, so any stage tap, even on the current one, clears the
        // subject and its caption.
        subjectButton.setText("请选择学科");
        subjectId = "";
    }

    @Override
    protected void onDestroy() {
        // presenter is null if onCreate did not reach initPresenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phoneNum 电话号码
     */
    public void dialPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialler with the number filled in; the user must place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Renders the given view into a bitmap, writes it as PNG to a path from
     * ImageUploader.createImagePath, then asks the media scanner to index the file so it shows in
     * the gallery.
     */
    public void getScreensHotBitmap(View view) {
        showLoading("保存截图...");
        String path = ImageUploader.createImagePath();

        // Uses the view's current size, so the view must already be laid out; the dialog is on
        // screen when this runs.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        File mPageImageFile2 = new File(path);

        // If the file cannot be opened, fos stays null, nothing is written and only the loading
        // indicator is closed.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mPageImageFile2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != fos) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception localException) {

            } finally {
                // The finally block closes the loading indicator whether compress, flush or close
                // succeeds or throws; write errors are swallowed.
                dismissLoading();
            }
        } else {
            dismissLoading();
        }

        // The scan broadcast is sent even when the write failed.
        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri2 = Uri.fromFile(mPageImageFile2);
        intent2.setData(uri2);
        sendBroadcast(intent2);
    }
}
