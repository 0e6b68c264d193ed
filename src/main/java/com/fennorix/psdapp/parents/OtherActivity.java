/*
 * Shows the "more" screen for the signed-in user: school, name and current child read from Token,
 * an avatar loaded into a round image with a blurred copy as the header background, and rows that
 * open other screens. initViews sends every listed row to onClick and adjusts the layout by
 * Token.getUserIdentity(). onClick then picks the target screen, also by identity. Three launches
 * use request codes that onActivityResult checks: settings (10001) can lead to login, child
 * selection (1006) restarts through LoadActivity, and the class screen (1007) refreshes the school
 * line. onEventMainThread redraws the avatar or the name when matching EduEvent codes are posted.
 */
package com.fennorix.psdapp.parents;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABImageProcess;
import com.fennorix.android.util.UiUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.LoadActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.cbusiness.myinfo.honor.grade.GradeActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.classevent.ClassEventActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.setting.UserSettingActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoNewActivity;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.parents.matchchild.SelectChildrenActivity;
import com.fennorix.psdapp.student.myinfo.classes.MyClassInfoActivity;
import com.fennorix.psdapp.teacher.classes.TeacherClassInfoActivity;

/**
 * 此类描述的是：更多模块
 */
public class OtherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Background view that receives a blurred copy of the avatar each time the avatar finishes
     * loading.
     */
    private ImageView headImage;
    /**
     * Created in initViews with LoaderImage.USER_HEAD and reused by onEventMainThread to reload
     * the avatar.
     */
    private LoaderImage loaderImage;
    /**
     * Kept as a field so onActivityResult can rewrite the school line after the class screen
     * returns.
     */
    private TextView schoolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        initViews();
    }

    /**
     * 初始化试图
     */
    private  void initViews(){
        // All listed ids route to onClick below, where the identity checks decide which screen
        // opens.
        UiUtils.setOnClickListeners(this, this, R.id.but_submit, R.id.btn_page_school, R.id.btn_page_setting, R.id.rel_exam
            , R.id.rel_myself_info, R.id.rl_classcircle, R.id.btn_select_child
                , R.id.rl_my_class, R.id.rl_my_answerlevel);
        loaderImage = new LoaderImage(getApplicationContext(), LoaderImage.USER_HEAD);
        schoolText = (TextView) findViewById(R.id.tv_school);
        // Shows the school name and the main user name joined by a hyphen; onActivityResult
        // rebuilds the same text.
        schoolText.setText(Token.getSchoolName() + "-" + Token.getMainUserName());
        headImage = (ImageView) findViewById(R.id.iv_head_back_image);
        TextView usernameText = (TextView) findViewById(R.id.tv_username);
        usernameText.setText(Token.getTrueName());
        RelativeLayout layoutSchool = (RelativeLayout)findViewById(R.id.btn_page_school);
        RelativeLayout layoutSelectChild = (RelativeLayout)findViewById(R.id.btn_select_child);
        // The school row stays hidden for every identity.
        layoutSchool.setVisibility(View.GONE);
        // Identity 3, which onClick's comment marks as a parent, shows the child picker, relabels
        // the class row as the child's class and hides the answer-level row.
        if (Token.getUserIdentity()==3) {
            layoutSelectChild.setVisibility(View.VISIBLE);
            setTextById(R.id.tv_my_class, "孩子班级");
            setVisibilityById(R.id.rl_my_answerlevel, View.GONE);
        }
        setTextById(R.id.tv_com_title, "更多");
        setTextById(R.id.tv_child_name, "当前孩子：" + Token.getMainUserName());
        // Loads the avatar for the current user id into the round image; of the listener's
        // callbacks, only completion does anything.
        loaderImage.displayImage((RoundImageView) findViewById(R.id.user_image), ResBox.getInstance().resourceUserHead(Token.getUserId()), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A null bitmap leaves the header background unchanged; otherwise a blurred copy
                // replaces it.
                if(bitmap != null){
                    headImage.setImageBitmap(ABImageProcess.blur(bitmap, 4.0F, 10.0F));
                }
            }
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stays null for ids with no case, and under rel_myself_info when neither identity test
        // matches, so that branch checks it before starting.
        Intent intent = null;
        switch (v.getId()){
            case R.id.rl_my_class: //我的班级
                // Identity 1 opens the teacher class screen. Any other identity opens the class
                // screen with the stored class id, for request 1007, and onActivityResult
                // refreshes the school line when that returns 300.
                if (Token.getUserIdentity() == 1) {
                    intent=new Intent();
                    intent.setClass(this, TeacherClassInfoActivity.class);
                    intent.putExtra("isMyInfoIntent",true);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(this, MyClassInfoActivity.class);
                    intent.putExtra("classId", Token.getClassId());
                    startActivityForResult(intent, 1007);
                }
                break;
            case R.id.rel_myself_info:
                // Parents get UserInfoActivity with their id and name passed as extras; when the
                // second test matches, UserInfoNewActivity opens with no extras; otherwise nothing
                // starts.
                if(Token.getUserIdentity() == 3){//家长
                    intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("KEY_USER_ID", Token.getUserId());
                    intent.putExtra("KEY_USER_NAME", Token.getTrueName());
                }else if(Token.getUserIdentity() == 0 || Token.getIdentity() == 1){
                    intent = new Intent(this, UserInfoNewActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;

            case R.id.rl_classcircle:
                // 班级动态界面
                intent = new Intent(this, ClassEventActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_select_child://选择孩子
                // Request 1006 lets onActivityResult restart through LoadActivity when the picker
                // returns 1005.
                startActivityForResult(new Intent(this, SelectChildrenActivity.class), 1006);
                break;
            case R.id.rl_my_answerlevel: //我的答题等级
                startActivity(new Intent(this,GradeActivity.class).putExtra("gradeType", "question"));
                break;
            case R.id.btn_page_setting:
                 intent = new Intent(this, UserSettingActivity.class);
                intent.putExtra("isShowBack",true);
                // Request 10001 lets onActivityResult handle the RESULT_OK logout path.
                startActivityForResult(intent, 10001);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for posted EduEvent objects when this activity is
     * registered with it. Code 12002 reloads the avatar and its blurred header exactly as
     * initViews does. Code 12016, which NameChanegActivity posts after Token holds the new name,
     * rereads the name from Token.
     */
    public void onEventMainThread(EduEvent event) {
        if(event.getCode()==12002){
            loaderImage.displayImage((RoundImageView) findViewById(R.id.user_image), ResBox.getInstance().resourceUserHead(Token.getUserId()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if(bitmap != null){
                        headImage.setImageBitmap(ABImageProcess.blur(bitmap, 4.0F, 10.0F));
                    }
                }
                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }else if(event.getCode()== 12016){ // 姓名已修改
            TextView usernameText = (TextView) findViewById(R.id.tv_username);
            usernameText.setText(Token.getTrueName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On logout, post EduEvent 12015 for other subscribers, then open LoginActivity in a fresh
        // task. NEW_TASK with CLEAR_TASK drops every activity in the old task, so Back cannot
        // return to signed-in screens, and finish() closes this one too.
        if(requestCode == 10001 && resultCode == RESULT_OK) { // 注销
            EventBus.getDefault().post(new EduEvent(12015));
            Intent intent = new Intent(this,LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if(requestCode == 1006 && resultCode == 1005){ //孩子选择完毕
            Intent intent = new Intent(this,LoadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if(requestCode == 1007 && resultCode == 300){
            schoolText.setText(Token.getSchoolName() + "-" + Token.getMainUserName());
        }
    }
}
