/*
 * Lets a user type an 8-character class join code, has the presenter check it, shows the matched
 * class and joins it when the button is tapped. The presenter reports back through the view
 * callbacks; showClassInfo stores the last matched JoinClass and its id, and both the join button
 * and the success handler read them later. The "type" and "jump_type" intent extras choose the
 * title, what happens after a join and where back leads. After a successful join, class details go
 * into Token and the local LitePal table, and the user is sent to the login screen. Identity 1
 * sees the teacher panel with its animations; identity 0 sees the student panel.
 */
package com.fennorix.psdapp.ui.activity.joinclass;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.bean.joinclass.JoinClass;
import com.fennorix.psdapp.view.joinclass.JoinClassView;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.joinclass.JoinClassPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.login.LoginActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.MyClassInfoActivity;
import com.fennorix.psdapp.ui.activity.register.ProvinceSelectActivity;

import org.litepal.crud.DataSupport;

import java.util.List;

public class JoinClassActivity extends BaseActivity implements View.OnClickListener, JoinClassView {

    private JoinClassPresenter presenter;

    private EditText codeInput;
    private TextView stateText;

    private ImageView cancelIcon;
    private LinearLayout classContainer;
    private ProgressBar loadingBar;

    private ImageView addClassIcon;
    private TextView nameText;
    private TextView schoolText;
    private TextView classText;

    private Button joinButton;
    /**
     * Set only in showClassInfo, so it stays null until a code has matched a class; the join
     * button sends whatever value it holds.
     */
    private String classId;
    private ImageLoader2 imageLoader;
    private RelativeLayout jumpLayout; /** 跳过 */
    private LinearLayout studentLayout, teacherLayout;
    private ImageView handClickIcon;

    /**
     * Last class returned by a successful code check. onJoinSuccess skips saving in join types 0
     * and 1 while this is null.
     */
    private JoinClass joinClass = null;

    private TextView callPhoneText;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_join_class);
        initViews();
        initData();
        initListeners();
    }

    private int jumpType; /** 跳转来源类型，1004、1005时返回登录页 */
    private int joinType; /** 加入或调换班级的类型，1代表调换班级 */

    private LottieAnimationView lottieView; /** lottie动画 */

    private void initViews() {
        codeInput = (EditText) findViewById(R.id.et_join_enter);
        stateText = (TextView) findViewById(R.id.tv_join_state);
        cancelIcon = (ImageView) findViewById(R.id.iv_join_cancel);

        callPhoneText = (TextView) findViewById(R.id.tv_call_phone);

        // The hotline text is shown here and dialled in onClick, so a change to the number has to
        // be made in both places.
        SpannableString spannableString = new SpannableString("服务热线：400-0123-456");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0099ff"));
        // Start index 5 skips the five label characters up to and including the full-width colon,
        // so only the number is coloured.
        spannableString.setSpan(colorSpan, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        callPhoneText.setText(spannableString);
        callPhoneText.setOnClickListener(this);

        classContainer = (LinearLayout) findViewById(R.id.ll_joinclass_container);
        addClassIcon = (ImageView) findViewById(R.id.iv_addclass);
        nameText = (TextView) findViewById(R.id.tv_join_name);
        schoolText = (TextView) findViewById(R.id.tv_join_school);
        classText = (TextView) findViewById(R.id.tv_join_class);
        joinButton = (Button) findViewById(R.id.btn_joinclass);

        jumpLayout = (RelativeLayout) findViewById(R.id.ll_join_class_jump);
        loadingBar = (ProgressBar) findViewById(R.id.pb_joinclass_loading);

        studentLayout = (LinearLayout) findViewById(R.id.ll_student);
        teacherLayout = (LinearLayout) findViewById(R.id.ll_teacher);
        handClickIcon = (ImageView) findViewById(R.id.iv_hand_click);

        lottieView = (LottieAnimationView) findViewById(R.id.lottie_view); // 老师加入班级动画

        // Any identity other than 0 or 1 leaves both panels as the layout defines them and starts
        // no animation.
        if (Token.getUserIdentity() == 1) {
            studentLayout.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.VISIBLE);

            lottieView.setProgress(0); // 设置进度
            lottieView.c();  // 启动动画

            startHandAnimation();
        } else if (Token.getUserIdentity() == 0) {
            studentLayout.setVisibility(View.VISIBLE);
            teacherLayout.setVisibility(View.GONE);
        }

    }

    private void initData() {
        imageLoader = new ImageLoader2(this);
        presenter = new JoinClassPresenter(this, this);

        // Missing extras read as 0, which the code treats as a plain join started from some source
        // other than 1004 or 1005.
        joinType = getIntent().getIntExtra("type", 0);
        jumpType = getIntent().getIntExtra("jump_type", 0);

        // Type 1 means swapping classes, and any unlisted value also gets the swap title; 0 and 2
        // both count as joins.
        if (joinType == 0 || joinType == 2) {
            setTextById(R.id.tv_com_title, "加入班级");
        } else {
            setTextById(R.id.tv_com_title, "调换班级");
        }

        // INVISIBLE rather than GONE keeps the class card's space in the layout, so the screen
        // does not shift when the card later fades in.
        classContainer.setVisibility(View.INVISIBLE);
        cancelIcon.setVisibility(View.INVISIBLE);
        stateText.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    private void initListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-shows what beforeTextChanged hid. Empty text clears the hint, and any other
                // length shows the 8-character prompt; afterTextChanged runs next and can
                // overwrite it.
                cancelIcon.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                if (codeInput.getText().toString().equals(""))
                    stateText.setText("");
                else stateText.setText("请输入8位班级加入码");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                cancelIcon.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                cancelIcon.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                String code = codeInput.getText().toString();
                // Only an exact length of 8 starts a check. Typing "1234567" shows the prompt, and
                // the eighth character switches the text to the checking message and calls the
                // presenter. A longer pasted value triggers nothing, and each later edit that
                // lands on 8 characters checks again.
                if (code.length() == 8) {
                    stateText.setText("检测中...");
                    presenter.checkClassCode(code);
                }
            }
        });

        cancelIcon.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        classContainer.setOnClickListener(this);
        lottieView.setOnClickListener(this);
        jumpLayout.setOnClickListener(this);
    }

    private void startHandAnimation(){
        // Moves the hand icon 15 pixels up over 2200 ms, then REVERSE plays it back down,
        // repeating without end until the view is cleared.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -15);
        translateAnimation.setDuration(2200);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        translateAnimation.setInterpolator(new ElasticInterpolator());
        handClickIcon.startAnimation(translateAnimation);

    }

    @Override
    protected void onDestroy() {
        if (lottieView != null) lottieView.d();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both the teacher animation view and the skip layout open province selection, through
            // the same branch.
            case R.id.lottie_view:/** 教师加入班级 */
            case R.id.ll_join_class_jump:
                startActivityByClass(ProvinceSelectActivity.class);
                break;
            case R.id.iv_join_cancel:
                // setText("") fires the text watcher at once, which makes the icon and state
                // visible again; the two lines after it hide them once more.
                codeInput.setText("");
                cancelIcon.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.INVISIBLE);
                // Only the alpha animates to 0, so the card stays VISIBLE in layout terms.
                fadeView(classContainer, 1);
                break;
            case R.id.tv_call_phone:
                callPhone("400-0123-456");
                break;
            case R.id.ll_joinclass_container: /**  点击班级信息跳转我的班级  */
                intent = new Intent(JoinClassActivity.this, MyClassInfoActivity.class);
                // Reads the stored joinClass, which showClassInfo fills when a code matches.
                intent.putExtra("classId", joinClass.getClassId());
                intent.putExtra("join", "join");
                startActivity(intent);
                break;
            case R.id.btn_joinclass:
                // Sends the id from the last successful check; the presenter's reply arrives in
                // onJoinSuccess or onJoinFailed.
                presenter.joinClass(classId);
                break;

        }
    }

    @Override
    public void showClassInfo(JoinClass joinClass) {
        stateText.setText("班级可加入");
        classContainer.setVisibility(View.VISIBLE);
        // The container must be VISIBLE before the fade, because the alpha animation alone would
        // not show a view that is INVISIBLE.
        fadeView(classContainer, 0);

        this.joinClass = null;
        this.joinClass = joinClass;

        // Kept separately so the join button can send the id without touching the joinClass
        // object.
        classId = joinClass.getClassId();
        imageLoader.loadImage(addClassIcon, joinClass.getLogoUrl());
        nameText.setText(joinClass.getMasterName());
        schoolText.setText(joinClass.getSchoolName());
        classText.setText(joinClass.getClassName());
        // "0" enables joining and "1" shows the disabled joined state. Any other value leaves the
        // button as the previous result set it.
        if (this.joinClass.getIsReadyIn().equals("0")) {
            setJoinButton(R.drawable.shape_points_button, getResources().getColor(R.color.white), "确认加入", true);
        } else if (this.joinClass.getIsReadyIn().equals("1")) {
            setJoinButton(R.drawable.shape_joinclass_button, getResources().getColor(R.color.black), "已加入", false);
        }
    }

    /**设置班级加入按钮 */
    private void setJoinButton(int resId, int color, String text, boolean isEnable) {
        joinButton.setBackgroundResource(resId);
        joinButton.setTextColor(color);
        joinButton.setText(text);
        joinButton.setEnabled(isEnable);
    }

    @Override
    public void showClassNotFound() {
        stateText.setText("未匹配到班级");
        classContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(this, "网络出错了", Toast.LENGTH_SHORT).show();
        stateText.setText("出错，请重新输入");
    }


    @Override
    public void back(View view) {
        onPracticeClick();
    }

    private void onPracticeClick() {
        // Identity 1 is routed by whether the local ClassInfo table holds any rows, not by
        // jumpType.
        if (Token.getUserIdentity() == 1) {
            List<ClassInfo> list = DataSupport.findAll(ClassInfo.class);
            if (list.size() == 0) {
                /**老师班级数量为0时，跳转登陆页面*/
                gotoLogin();
            } else {
                /**老师班级数量大于0，关闭当前页面*/
                this.finish();
            }

        } else {
            // Sources 1004 and 1005 return to a fresh login screen; every other source simply
            // closes this screen.
            if (jumpType == 1004 || jumpType == 1005) {
                gotoLogin();
            } else {
                this.finish();
            }

        }

    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so login becomes the only
        // screen and back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onPracticeClick();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onJoinSuccess() {
        Log.e("11", "11");
        // Event type 12017 is posted before any local saving, so subscribers receive it even in
        // branches that then save nothing.
        if (Token.getUserIdentity() == 1) {/**老师加入班级时发送事件*/
            EventMessage eventMessage = new EventMessage(12017);
            eventMessage.setType(12017);
            EventBus.getDefault().post(eventMessage);
        }
        loadingBar.setVisibility(View.GONE);
        // Type 0 restarts at login with a plain startActivity after finish. Types 1 and 2 instead
        // go through logoutAndClearData. Any other type only hides the progress bar.
        if (joinType == 0) {
            if (joinClass != null) {
                if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
                    saveClassInfo(joinClass);
                } else {
                    if (Token.getIdentity() == 1) {/**老师加入班级时，保存班级信息*/
                        saveClassWithUser(joinClass);
                    }
                }
                showToast("加入班级成功，班级信息改变，需要重新登录");
                finish();
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (joinType == 1) {
            if (joinClass != null) {
                if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
                    saveClassInfo(joinClass);
                }
                showToast("调换班级成功，班级信息改变，需要重新登录");
                logoutAndClearData();
            }
        } else if (joinType == 2) {
            showToast("加入班级成功，班级信息改变，需要重新登录");
            saveClassWithUser(joinClass);
            logoutAndClearData();
        }
    }

    @Override
    public void onJoinFailed(String desc) {
        loadingBar.setVisibility(View.GONE);
        showToast("加入班级失败");
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * view渐显渐隐的动画,type为1代表渐隐，0代表渐现
     */
    public void fadeView(View v, int type) {
        // Type 0 fades in from alpha 0 to 1 over 1500 ms; any other value fades out from 1 to 0
        // over 1000 ms.
        ObjectAnimator anim;
        if (type == 0)
            anim = ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(1500);
        else
            anim = ObjectAnimator.ofFloat(v, "alpha", 1, 0).setDuration(1000);
        anim.start();
    }

    public void saveClassInfo(JoinClass join) {
        Token.setClassId(join.getClassId()); //更新班级id;
        Token.setSchoolName(join.getSchoolName());

        // 将班级信息保存到本地数据库
        List<ClassInfo> list = DataSupport.findAll(ClassInfo.class);
        // With an empty table, one row is inserted and the method returns early, so the update
        // below runs only when rows already exist.
        if (list.size() == 0) {
            ClassInfo classInfo = new ClassInfo();
            classInfo.setClassID(join.getClassId());
            classInfo.setName(join.getGradeName());
            classInfo.save();
            return;
        }

        // updateAll without conditions rewrites every row. With two stored rows, both end up with
        // the new class id and grade name.
        ContentValues values = new ContentValues();
        values.put("classID", join.getClassId());
        values.put("name", join.getGradeName());
        DataSupport.updateAll(ClassInfo.class, values);
    }

    /**
     * Each call inserts a new row tagged with the main user id, and nothing is checked or updated
     * first.
     */
    private void saveClassWithUser(JoinClass join) {
        ClassInfo info = new ClassInfo();
        info.setUserId(Token.getMainUserId());
        info.setClassID(join.getClassId());
        info.setName(join.getGradeName());
        info.save();
    }

    public class ElasticInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            // A sine with period 0.4 that decays as 2^(-10t), shifted up by 1. At t = 0 the sine
            // term is sin(-π/2) = -1, giving 0. At t = 1 it gives 2^-10 · sin(4.5π) + 1 ≈ 1.001.
            // In between the value overshoots 1 and settles, which makes the hand icon bounce.
            double v = Math.pow(2, -10 * t) * Math.sin((t - 0.4f / 4) * Math.PI * 2 / 0.4f) + 1;
            return (float) v;
        }
    }

}
