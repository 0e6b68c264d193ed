/*
 * Shows a college student's profile for the id in the "collegstudentid" extra. init binds the
 * views and asks CollegeStudentInfoPresenter for the data. The presenter then calls
 * finishLoadData, which fills the text fields and queues image loads for the avatar, the student
 * card and the appearance photos. Two tabs switch between the basic and detailed panels, and a
 * contact row opens a store page in the system viewer.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.manager.SystemStatusManager;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大学生详情
 */
public class CollegeStudentInfoActivity extends BanhaiActivity implements View.OnClickListener, ICollegeStudentInfoView {
    private CollegeStudentInfoPresenter presenter;//数据控制类
    private TextView tvCollegstudentCommonInfo;//学生基本信息
    private TextView tvcollegStudentDetailedinfo;//详细信息
    private View vCollegstudentCommonInfo;//学生基本信息下方的横线
    private View vcollegStudentDetailedinfo;//详细信息下方的横线
    /**
     * Index 0 holds the basic-info tab and index 1 the detailed tab; upDataBybyte relies on this
     * order, and views matches it one for one.
     */
    private List<TextView> textViews = new ArrayList<TextView>();
    private List<View> views = new ArrayList<View>();
    private View relCommonInfo;
    private View relDetailedInfo;
    private RoundImageView userImage;//用户头像
    private LoaderImage imageLoader, userImageLoader;//用户图片加载器
    private TextView tvUserName;//用户名
    private TextView tvName;//昵称
    private TextView tvRalName;//姓名
    private TextView tvSchoolName;//学校
    private TextView tvSchoolSpecialtyName;//专业
    private TextView tvSex;//性别
    private ImageView imgStudentPapersZ,imgStudentPapersf;//学生证
    private TextView tvHomeName;//生源地
    private TextView tvHighschoolName;//高中
    private TextView tvMiddleSchoolName;//初中
    private TextView tvSmallSchoolName;//小学
    private TextView tvReadDegreeName;//升学目标学位
    private TextView tvReadGrade;//当前年级
    private TextView tvMyselfInfo;//个人介绍
    private ImageView imgAppearance1,imgAppearance2,imgAppearance3,imgAppearance4;//个人魅力
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String userId = "";
    /**
     * Holds the four appearance ImageViews in order; setUserInfo fills them by the position of
     * each id in prettyFace.
     */
    private List<ImageView> preImgs = new ArrayList<>();
    @Override
    protected void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setTranslucentStatus();
        setContentView(R.layout.activity_college_student);
        userId = getIntent().getStringExtra("collegstudentid");
        init();
    }

    private void setTranslucentStatus() {
        // The translucent status flag is only set from SDK 19 up, but the tint manager below is
        // set up on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }


        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }

    private void init() {
        //底部联系方式
        setOnClickListener(R.id.rel_chat, this);

        // Two loaders with different options: the first for card and appearance pictures, the
        // second for the round avatar.
        imageLoader = new LoaderImage(getApplicationContext(), LoaderImage.loadBanhaiImage);
        userImageLoader = new LoaderImage(getApplicationContext(), LoaderImage.userHeadImageOptions);
        tvCollegstudentCommonInfo = (TextView) findViewById(R.id.tv_collegstudent_common_info);
        tvcollegStudentDetailedinfo = (TextView) findViewById(R.id.tv_collegstudent_detailed_info);
        vCollegstudentCommonInfo = findViewById(R.id.v_collegstudent_common_info);
        vcollegStudentDetailedinfo= findViewById(R.id.v_collegstudent_detailed_info);
        textViews.add(tvCollegstudentCommonInfo);
        textViews.add(tvcollegStudentDetailedinfo);
        views.add(vCollegstudentCommonInfo);
        views.add(vcollegStudentDetailedinfo);

        //学生基本信息按钮点击事件
        setOnClickListener(R.id.rel_collegstudent_common_info, this);

        //学生详细信息按钮点击事件
        setOnClickListener(R.id.rel_collegstudent_detailed_info, this);

        relCommonInfo= findViewById(R.id.rel_common_info);
        relDetailedInfo= findViewById(R.id.rel_detailed_info);

        // setUserInfo uses the fields bound below this call, so the response must be delivered
        // after init has returned.
        presenter=new CollegeStudentInfoPresenter(this);
        presenter.getCollStuInfo(userId);

        userImage= (RoundImageView) findViewById(R.id.user_image);
        tvUserName= (TextView) findViewById(R.id.tv_user_name);
        tvName= (TextView) findViewById(R.id.tv_name);
        tvRalName= (TextView) findViewById(R.id.tv_real_name);
        tvSchoolName= (TextView) findViewById(R.id.tv_school_name);
        tvSchoolSpecialtyName= (TextView) findViewById(R.id.tv_school_specialty_name);
        tvSex= (TextView) findViewById(R.id.tv_sex);
        imgStudentPapersZ= (ImageView) findViewById(R.id.img_student_papers_z);
        imgStudentPapersf= (ImageView) findViewById(R.id.img_student_papers_f);
        tvHomeName= (TextView) findViewById(R.id.tv_home_name);
        tvHighschoolName= (TextView) findViewById(R.id.tv_highschool_name);
        tvMiddleSchoolName= (TextView) findViewById(R.id.tv_middleschool_name);
        tvSmallSchoolName= (TextView) findViewById(R.id.tv_smallschool_name);
        tvReadDegreeName= (TextView) findViewById(R.id.tv_read_degree_name);
        tvReadGrade= (TextView) findViewById(R.id.tv_read_grade);
        tvMyselfInfo= (TextView) findViewById(R.id.tv_myself_info);
        imgAppearance1= (ImageView) findViewById(R.id.img_appearance_1);
        imgAppearance2= (ImageView) findViewById(R.id.img_appearance_2);
        imgAppearance3= (ImageView) findViewById(R.id.img_appearance_3);
        imgAppearance4= (ImageView) findViewById(R.id.img_appearance_4);
        preImgs.add(imgAppearance1);
        preImgs.add(imgAppearance2);
        preImgs.add(imgAppearance3);
        preImgs.add(imgAppearance4);


    }


    /**
     * 切换之后UI的改变
     *
     * @param nub
     */
    private void upDataBybyte(int nub) {
        // Walks both tabs. The selected index gets blue text and a blue underline, and the other
        // gets grey text and a white underline. For example, nub 1 greys tab 0 and highlights tab
        // 1.
        for (int i = 0; i < 2; i++) {
            if (nub == i) {
                textViews.get(nub).setTextColor(Color.parseColor("#0099ff"));
                views.get(nub).setBackgroundResource(R.color.theme_main_blue);
            } else {
                textViews.get(i).setTextColor(Color.parseColor("#333333"));
                views.get(i).setBackgroundResource(R.color.white);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //底部联系方式
            case R.id.rel_chat:
                //应用宝下载链接
                Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.fennorix.nep.student");
                // ACTION_VIEW with an http Uri lets the system choose the app that opens the page.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;

            //学生基本信息标签切换点击事件
            case R.id.rel_collegstudent_common_info:
                // Each tab click updates the highlight and shows its own panel while hiding the
                // other.
                upDataBybyte(0);
                relCommonInfo.setVisibility(View.VISIBLE);
                relDetailedInfo.setVisibility(View.GONE);

                break;

            //学生详细信息标签切换点击事件
            case R.id.rel_collegstudent_detailed_info:
                upDataBybyte(1);
                relCommonInfo.setVisibility(View.GONE);
                relDetailedInfo.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }


    @Override
    public void finishLoadData(KhCollegeStudentInfo data) {
        setUserInfo(data);
    }

    /**
     * 数据加载显示
     * @param data
     */
    private void setUserInfo(KhCollegeStudentInfo data) {
        // The nickname fills both tvUserName and tvName.
        tvUserName.setText(data.getNickName());
        String hesdId = data.getPpResId();
        // The avatar loads only for a non-empty resource id; otherwise the layout's default image
        // stays.
        if(hesdId!=null&&!"".equals(hesdId)){
            userImageLoader.load(userImage, ResBox.getImageUrl(hesdId));
        }
        String imgStr = data.getCollegeStudentCard();
        if(imgStr!=null&&!"".equals(imgStr)){
            // The card value is a comma-separated list of ids, e.g. "a1,b2" loads a1 into
            // imgStudentPapersZ and b2 into imgStudentPapersf. A single id leaves the second view
            // unloaded, and further ids are ignored.
            String images[] = data.getCollegeStudentCard().split(",");
            imageLoader.load(imgStudentPapersZ,ResBox.getImageUrl(images[0]));
            if (images.length > 1) {
                imageLoader.load(imgStudentPapersf, ResBox.getImageUrl(images[1]));
            }
        }
        tvName.setText(data.getNickName());
        tvRalName.setText(data.getName());
        tvSchoolName.setText(data.getSchool());
        tvSchoolSpecialtyName.setText(data.getMajor());
        String sex;
        // Sex "0" shows 男; any other value, including null, shows 女.
        if("0".equals(data.getSex())){
            sex="男";
        }else{
            sex="女";
        }
        tvSex.setText(sex);
        tvHomeName.setText(data.getAreaName());
        tvHighschoolName.setText(data.getHigh_school());
        tvMiddleSchoolName.setText(data.getMiddle_school());
        tvSmallSchoolName.setText(data.getPrimary_school());

        tvReadDegreeName.setText(data.getGoalDegree());
        tvReadGrade.setText(data.getCurrentGrade());
        tvMyselfInfo.setText(data.getIntroduce());
        String prettyFace = data.getPrettyFace();
        if(prettyFace!=null&&!"".equals(prettyFace)){
            // Comma-separated image ids are loaded in order into the appearance slots of preImgs.
            String pre[] = prettyFace.split(",");
            for (int i = 0; i < pre.length;i++) {
                imageLoader.load(preImgs.get(i), ResBox.getImageUrl(pre[i]));
            }
        }
    }
}
