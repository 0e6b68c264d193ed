/*
 * Builds the "More" page: a header with school and child names, the user's name and avatar, plus
 * entry rows that open other screens. Token supplies all user data, and getUserIdentity decides
 * which rows are shown and which screen a row opens. The avatar goes into a round view, and a
 * blurred copy of the same bitmap fills the header background. EventBus messages reload the avatar
 * or the name. onActivityResult reacts to the settings, child-selection and class-info screens by
 * restarting the app flow or refreshing the header.
 */
package com.fennorix.psdapp.ui.activity.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.BitmapUtils;
import com.fennorix.android.util.ViewUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.model.EventMessage;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.LoadActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.login.LoginActivity;
import com.fennorix.psdapp.ui.activity.more.child.SelectChildrenActivity;
import com.fennorix.psdapp.ui.activity.more.classevent.ClassEventActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.MyClassInfoActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.TeacherClassInfoActivity;
import com.fennorix.psdapp.ui.activity.more.grade.GradeActivity;
import com.fennorix.psdapp.ui.activity.more.setting.UserSettingActivity;
import com.fennorix.psdapp.ui.activity.more.user.UserInfoActivity;
import com.fennorix.psdapp.ui.activity.more.user.UserInfoNewActivity;
import com.fennorix.psdapp.ui.view.common.RoundImageView;

public class OtherActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Kept as fields because the event handler and onActivityResult reuse them after setup.
     */
    private ImageLoader2 avatarLoader;
    private ImageView avatarView;
    private TextView schoolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        initViews();
    }

    private void initViews() {
        // Registers this activity for every listed row; IDs without a case in onClick fall to
        // default and do nothing.
        ViewUtils.setOnClickListeners(this, this, R.id.but_submit, R.id.btn_page_school, R.id.btn_page_setting,R.id.rel_exam,
                R.id.rel_myself_info,R.id.rl_classcircle,R.id.btn_select_child, R.id.rl_my_class,
                R.id.rl_my_answerlevel);
        avatarLoader = new ImageLoader2(getApplicationContext(), ImageLoader2.AVATAR);
        schoolText = (TextView) findViewById(R.id.tv_school);
        // School name and main user name joined with "-"; onActivityResult rebuilds the same text
        // after class info returns 300.
        schoolText.setText(Token.getSchoolName()+"-"+Token.getMainUserName());
        avatarView = (ImageView) findViewById(R.id.iv_head_back_image);
        TextView username = (TextView) findViewById(R.id.tv_username);
        username.setText(Token.getTrueName());

        RelativeLayout classSchool = (RelativeLayout) findViewById(R.id.btn_page_school);
        RelativeLayout selectChild = (RelativeLayout) findViewById(R.id.btn_select_child);
        // The school entry is hidden for every identity.
        classSchool.setVisibility(View.GONE);
        // Identity 3 shows the child selector, relabels the class row as the child's class and
        // hides the answer-level row.
        if(Token.getUserIdentity() == 3){
            selectChild.setVisibility(View.VISIBLE);
            setViewText(R.id.tv_my_class, "孩子班级");
            setViewVisibility(R.id.rl_my_answerlevel,View.GONE);
        }
        setViewText(R.id.tv_com_title, "更多");
        setViewText(R.id.tv_child_name, "当前孩子："+Token.getMainUserName());

        // On success the loaded bitmap is also blurred with BitmapUtils.blur(4f, 10f) into the
        // header background; on failure or cancel the background stays unchanged.
        avatarLoader.displayImage((RoundImageView)findViewById(R.id.user_image), ResBox.getInstance().resourceUserHead(Token.getUserId())
                ,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            avatarView.setImageBitmap(BitmapUtils.blur(loadedImage,4f,10f));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_my_class:
                // Identity 1 opens teacher class info with no result expected; others open
                // MyClassInfoActivity with the class ID under request 1007.
                if(Token.getUserIdentity()==1){
                    intent = new Intent();
                    intent.setClass(this, TeacherClassInfoActivity.class);
                    intent.putExtra("isMyInfoIntent", true);
                    startActivity(intent);
                }else{
                    intent = new Intent();
                    intent.setClass(this, MyClassInfoActivity.class);
                    intent.putExtra("classId", Token.getClassId());
                    startActivityForResult(intent, 1007);
                }
                break;
            case R.id.rel_myself_info:
                // Identity 3 passes its own user ID and name; when neither condition holds the
                // intent stays null, and the null check keeps anything from opening.
                if(Token.getUserIdentity() == 3){
                    intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("KEY_USER_ID", Token.getUserId());//传递该参数的userId
                    intent.putExtra("KEY_USER_NAME", Token.getTrueName());//传递该参数的username
                }else if(Token.getUserIdentity() == 0 || Token.getIdentity() == 1){
                    intent = new Intent(this, UserInfoNewActivity.class);
                }
                if (intent != null) {
                    this.startActivity(intent);
                }
                break;
            case R.id.rl_classcircle:
                startActivity(new Intent(this,ClassEventActivity.class));
                break;
            case R.id.btn_select_child:
                intent = new Intent(this, SelectChildrenActivity.class);
                // Request 1006; a result code of 1005 makes onActivityResult restart the app
                // through LoadActivity.
                startActivityForResult(intent,1006);
                break;
            case R.id.rl_my_answerlevel://我的答题等级
                // The "question" grade type is fixed for this row.
                intent = new Intent(this, GradeActivity.class).putExtra("gradeType","question");
                startActivity(intent);
                break;
            case R.id.btn_page_setting:
                intent=new Intent(this, UserSettingActivity.class);
                intent.putExtra("isShowBack", true);
                // Request 10001; a RESULT_OK return logs the user out through onActivityResult.
                this.startActivityForResult(intent, 10001);
                break;
            default:
                break;
        }
    }

    /**
     * Receives EventMessage objects on the main thread by the EventBus naming convention; 12002
     * reloads the avatar and 12016 re-reads the displayed name.
     */
    public void onEventMainThread(EventMessage message) {
        if (message.getCode() == 12002) {
            // Repeats the initial avatar load so both the round image and the blurred background
            // pick up a new picture.
            avatarLoader.displayImage((RoundImageView)findViewById(R.id.user_image)
                    , ResBox.getInstance().resourceUserHead(Token.getUserId()), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
        
                        }
        
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        
                        }
        
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                avatarView.setImageBitmap(BitmapUtils.blur(loadedImage,4f,10f));
                            }
                        }
        
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
        
                        }
                    });
        }else if(message.getCode() == 12016){
            // Reads the name again from Token, which already holds the updated value.
            TextView username = (TextView) findViewById(R.id.tv_username);
            username.setText(Token.getTrueName());
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A settings result of RESULT_OK posts 12015, starts LoginActivity in a new, cleared
        // task and finishes this page.
        if(requestCode == 10001&& resultCode == RESULT_OK){
            EventBus.getDefault().post(new EventMessage(12015));
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else if(requestCode == 1006&& resultCode == 1005){
            // A child switch restarts through LoadActivity in a cleared task instead of posting an
            // event.
            Intent intent = new Intent(this, LoadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }else if(requestCode == 1007 && resultCode == 300){
            // Only the header text is refreshed, since the class screen returned code 300.
            schoolText.setText(Token.getSchoolName()+"-"+Token.getMainUserName());
        }
    }
}
