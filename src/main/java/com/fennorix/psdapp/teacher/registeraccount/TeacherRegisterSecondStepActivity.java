/*
 * Collects a teacher's name, school stage, subject and textbook, then submits them with the phone
 * number, SMS code and invite code carried in the launching intent. A stage tap maps an index to a
 * department id. Subject and textbook are picked in TeacherInfoPerfectActivity through
 * startActivityForResult; choosing a stage clears the subject, and choosing a subject clears the
 * textbook. The presenter answers through onRegisterSuccess or onRegisterFail. On success a dialog
 * shows the new login name and password, and both of its buttons open LoginActivity with them and
 * finish this screen; one button first saves a PNG screenshot of the dialog. Selections survive
 * recreation through onSaveInstanceState and restoreState.
 */
package com.fennorix.psdapp.teacher.registeraccount;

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

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.ContainsEmojiEditText;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.cbusiness.registeraccount.RegisterByIdentityPresenter;
import com.fennorix.psdapp.cbusiness.registeraccount.RegisterInterface;
import com.fennorix.psdapp.common.util.AddImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师注册信息完善页
 */
public class TeacherRegisterSecondStepActivity extends BaseActivity implements
        View.OnClickListener, RegisterInterface {

    private ActivityTitleLayout titleLayout;
    private ContainsEmojiEditText nameEdit;
    private Button finishButton;//完成注册

    private RelativeLayout primarySchoolLayout, juniorHighSchoolLayout, highSchoolLayout;
    /**
     * Filled in initViews in primary, junior, high order, matching departmentIds, so one index i
     * addresses the same stage in all three.
     */
    private List<TextView> stageTextViews = new ArrayList<>();
    private List<ImageView> stageImageViews = new ArrayList<>();
    private TextView primarySchoolText,juniorHighSchoolText,highSchoolText;//学段
    private ImageView primarySchoolIcon,juniorHighSchoolIcon,highSchoolIcon;//选中标识

    private TextView phoneText; //获取电话
    private Button subjectButton, textbookButton;
    /**
     * An empty string marks "no stage chosen"; submitRegister, chooseSubject and chooseTextbook
     * all check it before going on.
     */
    private String stageId;
    private String selectedSubjectId, selectedTextbookId;
    private String subjectName,textbookName;

    /**
     * Entry i is the id sent for stage i, e.g. selectStage(1) sets stageId to "20202"; its length
     * also bounds the indexes selectStage accepts.
     */
    private String[] departmentIds = {"20201", "20202", "20203"};

    //注册成功提示
    private IntegralDialog integralDialog;

    /**
     * These views belong to the dialog's layout, not the activity's, and are filled in
     * onRegisterSuccess.
     */
    private TextView accountText, passwordText;//动画中的账户密码

    /**
     * Null until onRegisterSuccess stores the server's values, which openLoginPage then forwards.
     */
    private String account,password;

    /**
     * Index of the chosen stage; it is saved instead of stageId, and restoreState rebuilds stageId
     * by replaying selectStage with it.
     */
    private int selectIndex;

    private RegisterByIdentityPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_register_second_step);

        //初始化
        initViews();
        // Runs before restoreState so saved selections overwrite the empty defaults rather than
        // being overwritten by them; initViews must come first because restoring touches the
        // views.
        initData();

        //异常恢复
        restoreState(savedInstanceState);

        initPresenter();

        // The dialog is built once here and its text views looked up at once, so they exist before
        // any success callback arrives.
        initDialog();
    }

    /*
     * 初始化View
     */
    private void initViews() {

        //标题
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("老师注册");

        //姓名
        nameEdit = (ContainsEmojiEditText) findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Enables the finish button only for two or more characters, e.g. "A" disables it
                // and "Al" enables it. finishButton is assigned further down in initViews, but
                // this runs only on later edits, when it is already set.
                String name = nameEdit.getText().toString();
                if (Util.isEmpty(name) || name.length() < 2) {
                    finishButton.setEnabled(false);
                } else {
                    finishButton.setEnabled(true);
                }
            }
        });

        //完成注册
        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        //学段
        primarySchoolLayout = (RelativeLayout) findViewById(R.id.rel_stage_primary_school);
        primarySchoolLayout.setOnClickListener(this);
        juniorHighSchoolLayout = (RelativeLayout) findViewById(R.id.rel_stage_junior_high_school);
        juniorHighSchoolLayout.setOnClickListener(this);
        highSchoolLayout = (RelativeLayout) findViewById(R.id.rel_stage_high_school);
        highSchoolLayout.setOnClickListener(this);
        textbookButton = (Button) findViewById(R.id.btn_textbook);
        textbookButton.setOnClickListener(this);
        subjectButton = (Button) findViewById(R.id.btn_subject);
        subjectButton.setOnClickListener(this);

        primarySchoolText = (TextView) findViewById(R.id.tv_stage_primary_school);
        juniorHighSchoolText = (TextView)findViewById(R.id.tv_stage_junior_high_school);
        highSchoolText = (TextView) findViewById(R.id.tv_stage_high_school);
        // Insertion order defines the stage index used by selectStage.
        stageTextViews.add(primarySchoolText);
        stageTextViews.add(juniorHighSchoolText);
        stageTextViews.add(highSchoolText);

        primarySchoolIcon = (ImageView)findViewById(R.id.iv_stage_primary_school);
        juniorHighSchoolIcon = (ImageView)findViewById(R.id.iv_stage_junior_high_school);
        highSchoolIcon = (ImageView)findViewById(R.id.iv_stage_high_school);
        stageImageViews.add(primarySchoolIcon);
        stageImageViews.add(juniorHighSchoolIcon);
        stageImageViews.add(highSchoolIcon);

        // Tapping the phone text opens the dialer with whatever number the text shows.
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
    }

    /*
     * 初始化presenter
     */
    private void initPresenter() {
        registerPresenter = new RegisterByIdentityPresenter(this);//初始化
        // Attaching lets the presenter call back into onRegisterSuccess or onRegisterFail;
        // onDestroy detaches it.
        registerPresenter.attachView(this);//添加view
    }

    /*
     * 初始化注册成功提示对话框
     */
    private void initDialog() {

        integralDialog = new IntegralDialog(this, R.style.FullScreenDialog, 6);
        accountText = (TextView) integralDialog.findViewById(R.id.tv_account);
        passwordText = (TextView) integralDialog.findViewById(R.id.tv_password);

        //截屏，进入到登录页面
        integralDialog.findViewById(R.id.tv_save_picture).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //截屏,并跳转到登录页面

                        View decorview = integralDialog.getWindow().getDecorView();
                        // The screenshot is taken while the dialog is still showing, so its decor
                        // view has a drawn size to copy.
                        getScreensHotBitmap(decorview);//截屏

                        openLoginPage();
                        // Finishing removes this screen, so going back from the login page does
                        // not return to the filled form.
                        finish();
                    }
                });

        //跳转到登录页面
        integralDialog.findViewById(R.id.tv_loading).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLoginPage();
                        finish();
                    }
                });
    }

    /*
     * 打开登录界面
     */
    public void openLoginPage() {

        Intent loadingIntent = new Intent(this, LoginActivity.class);
        // LoginActivity reads the new credentials from these two extra keys.
        loadingIntent.putExtra("USER_NAME",account);
        loadingIntent.putExtra("USER_PWD",password);
        startActivity(loadingIntent);
    }

    /*
     * 恢复Activity
     */
    public void restoreState(Bundle savedInstanceState){


        // The bundle is null on a first launch, so only a recreated activity restores anything.
        if(savedInstanceState != null){

            // selectStage comes first because it clears selectedSubjectId and the subject button;
            // the saved subject values are written after it so they are not wiped.
            selectStage(savedInstanceState.getInt("selectIndex"));
            selectedSubjectId = savedInstanceState.getString("subjectId");
            subjectName = savedInstanceState.getString("subjectName");

            selectedTextbookId = savedInstanceState.getString("textBookId");
            textbookName = savedInstanceState.getString("textBookName");

            subjectButton.setText(subjectName);
            textbookButton.setText(textbookName);
        }

    }

    /*
     * 初始化数据
     */
    private void initData() {

        // Empty strings, not null, are the "unselected" markers tested with Util.isEmpty.
        stageId = "";
        selectedSubjectId = "";
        selectedTextbookId = "";

    }

    @Override
    public void onClick(View v) {
        // One listener serves the phone text, the finish button, the three stage rows and the two
        // picker buttons, told apart by view id.
        switch (v.getId()) {
            case R.id.tv_phone:
                callPhone(phoneText.getText().toString());
                break;
            case R.id.btn_finish:
                //完成
                submitRegister();
                break;
            case R.id.rel_stage_primary_school:
                //选择小学
                selectStage(0);
                break;
            case R.id.rel_stage_junior_high_school:
                //选择初中
                selectStage(1);
                break;
            case R.id.rel_stage_high_school:
                //选择高中
                selectStage(2);
                break;
            case R.id.btn_subject:
                //选择学科

                chooseSubject();
                break;
            case R.id.btn_textbook:
                //选择教材
                chooseTextbook();
                break;
            default:
                break;
        }
    }

    /*
     * 注册
     */
    private void submitRegister() {

        //获取姓名
        String name = nameEdit.getText().toString();
        // Checks run in order: name, stage, subject, textbook, phone, SMS code. The first failure
        // shows its toast and returns, so only one message appears per tap.
        if (Util.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }else if(name.length() < 2){
            showToast("姓名至少为2位");
            return;
        }

        //获取学段，科目，教材
        if (Util.isEmpty(stageId)) {
            showToast("请选择学段");
            return;
        }
        if (Util.isEmpty(selectedSubjectId)) {
            showToast("请选择学科");
            return;
        }
        if (Util.isEmpty(selectedTextbookId)) {
            showToast("请选择版本教材");
            return;
        }

        //获取电话
        String phoneNo = getIntent().getStringExtra("phone");
        // Phone and SMS code come from the intent that started this screen, not from fields here,
        // so only the caller can supply them.
        if(Util.isEmpty(phoneNo)){
            showToast("手机号不能为空");
            return;
        }

        //短信验证码
        String smsCode = getIntent().getStringExtra("smsCode");
        if(Util.isEmpty(smsCode)){
            showToast("短信验证码不能为空");
            return;
        }

        //邀请码
        String inviteCode = getIntent().getStringExtra("invite");

        //请求服务端创建老师账号
        showLoadingDialog("注册账号信息...");

        // Both onRegisterSuccess and onRegisterFail turn the button back on, so it stays off only while a request is pending.
        finishButton.setEnabled(false);//防止多次点击
        // Argument order: phone, SMS code, stage id, subject id, textbook id, name, invite code;
        // the invite code is not checked and may be absent.
        registerPresenter.registerTeacher(phoneNo,smsCode, stageId,"" + selectedSubjectId, ""+selectedTextbookId,name,inviteCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys must match the ones restoreState reads; stageId itself is not saved.
        outState.putInt("selectIndex", selectIndex);
        outState.putString("subjectId",selectedSubjectId);
        outState.putString("textBookId",selectedTextbookId);

        outState.putString("subjectName",subjectName);
        outState.putString("textBookName",textbookName);
    }

    /*
     * 选择学科(调到完善信息界面)
     */
    private void chooseSubject() {

        // Subjects depend on the stage, so a stage is required and its id is passed as
        // departmentId.
        if (Util.isEmpty(stageId)) {
            showToast("请选择学段");
            return;
        }
        Intent intent = new Intent(this, TeacherInfoPerfectActivity.class);
        intent.putExtra("choice_type", 101);//101学科
        intent.putExtra("departmentId", stageId);
        // Request code 200 marks a subject result in onActivityResult; 300 marks a textbook
        // result.
        startActivityForResult(intent, 200);
    }

    /*
     * 选择教材(调用完善信息界面)
     */
    private void chooseTextbook() {

        // Textbooks depend on both stage and subject, so both must be chosen first.
        if (Util.isEmpty(stageId)) {
            showToast("请选择学段");
            return;
        }
        if (Util.isEmpty(selectedSubjectId)) {
            showToast("请选择学科");
            return;
        }

        Intent intent = new Intent(this, TeacherInfoPerfectActivity.class);
        intent.putExtra("choice_type", 103);//103教材
        intent.putExtra("departmentId", stageId);
        intent.putExtra("subjectId", "" + selectedSubjectId);
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked; any returned intent with data is processed.
        if (requestCode == 200) {
            if (data != null) {

                // The id is stored before the name check, so an empty name leaves the new id in
                // place but keeps the old button text and textbook.
                selectedSubjectId = data.getStringExtra("subjectId");
                String subjectName = data.getStringExtra("subjectName");
                if (Util.isEmpty(subjectName)) {
                    return;
                }

                this.subjectName = subjectName;
                subjectButton.setText(subjectName);
                //重新选择教材
                selectedTextbookId = "";
                // The textbook id is cleared because textbooks belong to a subject, so the user
                // must pick one again.
                textbookButton.setText("请选择版本教材");
            }
        }

        if (requestCode == 300) {
            if (data != null) {

                // As with subjects, the id is stored even when the name is empty and the method
                // returns early.
                selectedTextbookId = data.getStringExtra("bookId");
                String bookName = data.getStringExtra("bookName");
                if (Util.isEmpty(bookName)) {
                    return;
                }

                textbookButton.setText(bookName);
                this.textbookName = bookName;
            }
        }

    }

    @Override
    public void onRegisterSuccess(String createLoginName, String loginPass) {

        dismissLoadingDialog();
        // The button is enabled again here so a later tap can retry or submit again.
        finishButton.setEnabled(true);

        //动画中账户密码
        accountText.setText("登录名:" + createLoginName);
        passwordText.setText("初始密码:" + loginPass);

        // Stored for openLoginPage, which either dialog button calls.
        this.account = createLoginName;
        this.password = loginPass;
        integralDialog.show();
    }

    @Override
    public void onRegisterFail(String msg) {

        // Shows the presenter's message as is; the loading dialog is closed and the button enabled
        // again so the user can retry.
        showToast(msg);
        dismissLoadingDialog();
        finishButton.setEnabled(true);
    }



    /*
     * 选中学段
     * @param index
     */
    private void selectStage(int index) {

        int length = departmentIds.length;

        // An index outside 0 to 2 is ignored and the current selection stays, e.g. a saved index
        // of 5 does nothing.
        if (index >= length || index < 0) {
            return;
        }

        // Walks every stage so exactly one row is highlighted and the rest reset to the grey
        // style.
        for(int i = 0;i < length;++i){

            if(index == i){
                stageTextViews.get(i).setTextColor(Color.parseColor("#333333"));
                stageImageViews.get(i).setBackgroundResource(R.drawable.ic_stage_checkbox_ture);
                stageId = departmentIds[i];
                selectIndex = i;
            }else{
                stageTextViews.get(i).setTextColor(Color.parseColor("#ff777777"));
                stageImageViews.get(i).setBackgroundResource(R.drawable.ic_stage_checkbox_false);
            }
        }

        //重置学科选项
        subjectButton.setText("请选择学科");
        // Changing the stage drops the subject, since subjects are listed per stage.
        selectedSubjectId = "";

    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in initPresenter.
        if(registerPresenter != null){
            registerPresenter.detachView();
        }
        super.onDestroy();
    }


    public void callPhone(String phoneNo) {
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNo));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //获取当前屏幕的截图
    public void  getScreensHotBitmap(View view) {

        showLoadingDialog("保存截图...");//正在保存截图
        // AddImageUtils supplies the target PNG path.
        String filePath = AddImageUtils.newPngPath();
        // The bitmap matches the view's size; RGB_565 uses 2 bytes per pixel and has no alpha, so
        // a 1080 by 1920 view needs about 4 MB.
        Bitmap bikmap =  Bitmap.createBitmap( view.getWidth(), view.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bikmap);
        // Draws the dialog's view tree onto the bitmap's canvas.
        view.draw(canvas);
        File saveImageFile = new File(filePath);
        FileOutputStream out = null;
        try {
            // If opening fails, out stays null and the compress step below is skipped.
            out = new FileOutputStream(saveImageFile);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (out != null) {
                bikmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
        }finally {
            // The loading dialog closes whether or not the write succeeded.
            dismissLoadingDialog();
        }
        // Asks the media scanner to index the file so it shows in gallery apps; this broadcast is
        // sent even if the write failed.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(saveImageFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }
}
