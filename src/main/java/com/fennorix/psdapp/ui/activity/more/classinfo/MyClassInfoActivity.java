/*
 * Shows one class's details and lets the user leave it or switch to another, depending on
 * Token.getUserIdentity(). The class id and the optional join flag come from the launching Intent.
 * The presenter loads the class and calls back into showClassInfo, and exit results come back
 * through onExitSuccess or onExitFailed. The confirm dialog is built once in initAlertDialog, and
 * the exit button only shows it. Leaving by back(), by the back key, or after a successful exit
 * with classes still stored, returns result code 300 to the caller.
 */
package com.fennorix.psdapp.ui.activity.more.classinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.util.ConvertUtil;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.views.more.myclass.info.MyClassInfoView;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.bean.more.myclass.MyClassInfo;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.more.myclass.MyClassInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.joinclass.JoinClassActivity;

import org.litepal.crud.DataSupport;

public class MyClassInfoActivity extends BaseActivity implements View.OnClickListener , MyClassInfoView{
    private String classId = "";
    private String join = "";
    private TextView tv_gradeName;
    private TextView tv_teachername;
    private TextView tv_bg_classname;
    private TextView tv_school_name;
    private AlertDialog.Builder builder;
    private MyClassInfoPresenter presenter;
    private TextView tv_class_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_event);
        initViews();
        initAlertDialog();
    }

    private void initViews() {
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        join = intent.getStringExtra("join");
        setTextById(R.id.tv_title,"我的班级");
        bindClickListener(R.id.btn_exit_class,this);
        setVisibilityById(R.id.but_select_object, View.GONE);
        tv_gradeName = ((TextView) findViewById(R.id.tv_gradename));
        tv_school_name = ((TextView) findViewById(R.id.tv_school_name));
        tv_bg_classname = ((TextView) findViewById(R.id.tv_bg_classname));
        tv_teachername = ((TextView) findViewById(R.id.tv_teachername));
        tv_class_number = ((TextView) findViewById(R.id.tv_class_number));
        //判断是学生还是老师
        int userIdentity = Token.getUserIdentity();
        // Identity 1 labels the button for leaving and 0 or 3 for switching; any other value keeps
        // the label from the layout.
        if(userIdentity == 1){
            setTextById(R.id.btn_exit_class,"退出班级");
        }else if(userIdentity == 0 || userIdentity == 3){
            setTextById(R.id.btn_exit_class,"调换班级");
        }
        /**判断是从哪个页面跳转过来的*/
       if(ConvertUtil.isEmpty(new String[]{join})){
       }else {
           // A join extra equal to "join" turns the page into a details view: the title changes
           // and the exit/switch button is hidden, so the dialog cannot be opened.
           if(join.equals("join")){
               setTextById(R.id.tv_title,"班级详情");
               setVisibilityById(R.id.btn_exit_class, View.GONE);
           }
       }
        // Loading starts only after every text view is bound, so showClassInfo never writes to an
        // unbound field.
        presenter = new MyClassInfoPresenter(this);
        presenter.loadClassInfo(classId);
    }

    @Override
    public void back(View v) {
        // Result 300 is the same code onExitSuccess returns when classes remain.
        setResult(300);
        finish();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same result 300 as back(); the event is still handed to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按下的如果是BACK
            setResult(300);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void initAlertDialog() {
        // Both strings stay empty for identities other than 1, 0 and 3, and the positive button
        // then falls through to exitClass.
        String yes="";String message="";
        Intent intentJoinClass = new Intent(MyClassInfoActivity.this, JoinClassActivity.class);
        //点击退出班级按钮
        if(Token.getUserIdentity() == 1 ){
            yes = "退出班级";
            message = "退出班级后,你将与当前班级解除关系";
        }else if(Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3){
            yes = "去调班";
            message = "调换班级后,你将与当前班级解除关系";
        }
        builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Identities 0 and 3 switch instead of leaving: the class list page opens
                        // with type 1, and its result arrives in onActivityResult under request
                        // 1001.
                        if( Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3){//调换班级,直接跳转到列表页面进入
                            intentJoinClass.putExtra("type",1);
                            startActivityForResult(intentJoinClass, 1001);
                        }else{ //退出班级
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A switch that ends with 300 carries the chosen class in the classId extra of the
        // returned Intent, and that class is loaded here.
        if(requestCode == 1001 && resultCode == 300){
            String cid = data.getStringExtra("classId");
            presenter.loadClassInfo(cid);
        }
    }

    @Override
    public void showClassInfo(MyClassInfo myclassInfo) {
        tv_bg_classname.setText(myclassInfo.getClassName());
        tv_teachername.setText(myclassInfo.getMasterName());
        tv_school_name.setText(myclassInfo.getSchoolName());
        tv_gradeName.setText(myclassInfo.getGradeName());
        tv_class_number.setText(myclassInfo.getClassNumber());
        dismissLoadingDialog();//关闭加载对话框
    }

    @Override
    public void reloadClassInfo() {
        // Only the loading dialog is closed; the text views keep whatever they showed before.
        dismissLoadingDialog();//关闭加载对话框
    }



    @Override
    public void onExitSuccess() {
        //如果是老师退出班级成功
        if (Token.getUserIdentity() == 1 ) {
            EventMessage message = new EventMessage(12017);
            message.setType(12017); //发送退出班级的广播
            EventBus.getDefault().post(message);
        }
        //没有班级时跳转到加入班级界面
        if(DataSupport.findAll(ClassInfo.class).size()==0){
            Intent myIntent = new Intent(this, JoinClassActivity.class);
            myIntent.putExtra("type", 2);
            startActivity(myIntent);
            finish();
        }else{
            setResult(300);
            finish();
        }

    }

    @Override
    public void onExitFailed() {
        showToast("退出班级失败");
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_exit_class://弹出退班对话框
                builder.create().show();
                break;
        }
    }


}
