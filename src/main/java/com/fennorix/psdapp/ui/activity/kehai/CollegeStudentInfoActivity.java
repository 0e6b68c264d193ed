/*
 * Shows a university student's profile in two tabs, common and detailed, under a translucent,
 * tinted status bar. onCreate reads the "collegstudentid" extra, and initViews wires the tabs and
 * asks CollegeStudentInfoPresenter to load that student. The result arrives through
 * onStudentInfoLoaded, which hands it to showStudentInfo to fill every text and image view. The
 * tab lists are index-aligned (0 is common, 1 is detailed), so selectTab styles them by position,
 * and onClick pairs each tab with its panel. Avatars use an avatar-type ImageLoader2, and card and
 * appearance photos share a picture-type one.
 */
package com.fennorix.psdapp.ui.activity.kehai;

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

import com.fennorix.android.util.StatusBarTintManager;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.kehai.KhCollegeStudentInfo;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.kehai.CollegeStudentInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.view.kehai.CollegeStudentInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大学生详细信息
 * 参数：collegstudentid(学生id)
 */
public class CollegeStudentInfoActivity extends BaseActivity implements View.OnClickListener, CollegeStudentInfoView {

    private TextView commonInfoTab;                      //常用个人详情TextView
    private TextView detailedInfoTab;                     //个人详细详情TextView
    /**
     * Underline under the common tab. selectTab colours it blue when that tab is selected and
     * white otherwise.
     */
    private View    commonInfoLine;                     //常用个人详情选中时候的横线
    private View    detailedInfoLine;                    //个人详细详情选中时候的横线
    /**
     * onClick shows exactly one of this panel and detailedInfoPanel at a time.
     */
    private View     commonInfoPanel;                   //常用个人详情整个布局
    private View     detailedInfoPanel;                 //个人详细详情整个布局
    /**
     * Index 0 is the common tab and index 1 the detailed tab. selectTab and its loop bound of 2
     * rely on this order and size.
     */
    private List<TextView> tabTextViews=new ArrayList<>();
    /**
     * Underlines in the same order as tabTextViews.
     */
    private List <View> tabViews=new ArrayList<>();
    private CollegeStudentInfoPresenter presenter;
    private ImageView appearanceImage1;
    private ImageView appearanceImage2;
    private ImageView appearanceImage3;
    private ImageView appearanceImage4;
    private TextView myselfInfoText;
    private TextView readGradeText;
    private TextView readDegreeText;
    private TextView smallSchoolNameText;
    private TextView middleSchoolNameText;
    private TextView highSchoolNameText;
    private TextView homeNameText;
    private TextView  sexText;
    private TextView specialtyNameText;
    private TextView schoolNameText;
    private TextView realNameText;
    private TextView nameText;
    private TextView userNameText;
    private RoundImageView userImage;
    private ImageView studentPaperFrontImage;
    private ImageView studentPaperBackImage;
    /**
     * Picture-type loader used for both the student card images and the appearance images.
     */
    private ImageLoader2 papersImageLoader;//实例化图片加载类
    /**
     * Avatar-type loader used only for userImage.
     */
    private ImageLoader2 avatarImageLoader;//实例化图片加载类
    /**
     * The four appearance slots in order. showStudentInfo fills them by index from the
     * comma-separated prettyFace value.
     */
    private List<ImageView> appearanceImages=new ArrayList<>();
    private String studentId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the translucent flag is already on the window when the
        // layout is attached.
        initStatusBar();
        setContentView(R.layout.activity_college_student);
        studentId = getIntent().getStringExtra("collegstudentid");
        initViews();
    }
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions skip the flag. The
        // tint manager below still runs on every version.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        StatusBarTintManager tintManager=new StatusBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // A colour of 0 is fully transparent in ARGB, so the tint adds no visible colour over the
        // status bar.
        tintManager.setStatusBarTintColor(0);
    }

    private void initViews() {
        bindClickListener(R.id.rel_chat,this);
        papersImageLoader = new ImageLoader2(this.getApplicationContext(),ImageLoader2.TYPE_PICTURE);
        avatarImageLoader = new ImageLoader2(this.getApplicationContext(),ImageLoader2.TYPE_AVATAR);
        //常用个人信息tab页面
        commonInfoTab=(TextView)findViewById(R.id.tv_collegstudent_common_info);
        //详细个人信息tab页面
        detailedInfoTab=(TextView)findViewById(R.id.tv_collegstudent_detailed_info);
        //常用个人信息选中横线
        commonInfoLine=findViewById(R.id.v_collegstudent_common_info);
        //个人详情选中横线
        detailedInfoLine=findViewById(R.id.v_collegstudent_detailed_info);

        tabTextViews.add(commonInfoTab);
        tabTextViews.add(detailedInfoTab);
        tabViews.add(commonInfoLine);
        tabViews.add(detailedInfoLine);

        //两个tab设置监听
        bindClickListener(R.id.rel_collegstudent_common_info,this);
        bindClickListener(R.id.rel_collegstudent_detailed_info,this);
        //常用详细信息布局
        commonInfoPanel=findViewById(R.id.rel_common_info);
        detailedInfoPanel=findViewById(R.id.rel_detailed_info);

        presenter=new CollegeStudentInfoPresenter(this);
        // The student id may be the empty default if no extra was passed; it is sent to the
        // presenter as is.
        presenter.loadStudentInfo(studentId);

        userImage=(RoundImageView)findViewById(R.id.user_image);

        //昵称
        userNameText=(TextView)findViewById(R.id.tv_user_name);
        nameText=(TextView)findViewById(R.id.tv_name);
        //真实姓名
        realNameText=(TextView)findViewById(R.id.tv_real_name);
        //学校
        schoolNameText=(TextView)findViewById(R.id.tv_school_name);
        //专业
        specialtyNameText=(TextView)findViewById(R.id.tv_school_specialty_name);
        //性别
        sexText= (TextView) findViewById(R.id.tv_sex);
        //证件照1
        studentPaperFrontImage=  (ImageView)findViewById(R.id.img_student_papers_z);
        //证件照2
        studentPaperBackImage=(ImageView)findViewById(R.id.img_student_papers_f);
        //家乡
        homeNameText= (TextView) findViewById(R.id.tv_home_name);
        //高中
        highSchoolNameText=(TextView)findViewById(R.id.tv_highschool_name);
        //初中
        middleSchoolNameText=(TextView)findViewById(R.id.tv_middleschool_name);
        //小学
        smallSchoolNameText=  (TextView)findViewById(R.id.tv_smallschool_name);
        //学业目标
        readDegreeText=(TextView)findViewById(R.id.tv_read_degree_name);
        readGradeText=(TextView)findViewById(R.id.tv_read_grade);
        myselfInfoText=(TextView)findViewById(R.id.tv_myself_info);
        appearanceImage1=(ImageView)findViewById(R.id.img_appearance_1);
        appearanceImage2=(ImageView)findViewById(R.id.img_appearance_2);
        appearanceImage3=(ImageView)findViewById(R.id.img_appearance_3);
        appearanceImage4=(ImageView)findViewById(R.id.img_appearance_4);
        appearanceImages.add(appearanceImage1);
        appearanceImages.add(appearanceImage2);
        appearanceImages.add(appearanceImage3);
        appearanceImages.add(appearanceImage4);
    }

    /**
     * 切换tab的选中样式
     * @param i 选中的tab下标
     */
    private void selectTab(int i)
    {
        // The loop visits both tabs on every call, so exactly one ends up highlighted. For
        // example, selectTab(1) turns index 0 grey with a white line and index 1 blue with a
        // theme-blue line.
        for(int j=0;j<2;j++)
        {
            if(i==j)
            {

                tabTextViews.get(i).setTextColor(Color.parseColor("#0099ff"));
                tabViews.get(i).setBackgroundResource(R.color.theme_main_blue);
            }else
            {
                tabTextViews.get(j).setTextColor(Color.parseColor("#333333"));
                tabViews.get(j).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rel_chat:
                // Opens a fixed http address with ACTION_VIEW, leaving it to the system to pick
                // the app that handles it.
                Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.fennorix.nep.student");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                break;
            case R.id.rel_collegstudent_common_info:
                // Each tab click pairs the tab highlight with its panel: index 0 shows the common
                // panel and hides the detailed one, and index 1 does the reverse.
                selectTab(0);
                commonInfoPanel.setVisibility(View.VISIBLE);
                detailedInfoPanel.setVisibility(View.GONE);
                break;
            case R.id.rel_collegstudent_detailed_info:
                selectTab(1);
                commonInfoPanel.setVisibility(View.GONE);
                detailedInfoPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     *          学生信息显示在UI上
     */
    private void showStudentInfo(KhCollegeStudentInfo studentInfo)
    {
        // The nickname fills both the header name and the name field further down.
        userNameText.setText(studentInfo.getNickName());
        String ppResId= studentInfo.getPpResId();
        // The avatar is loaded only for a non-empty resource id; otherwise userImage keeps
        // whatever the layout gives it.
        if(ppResId!=null&&!"".equals(ppResId))
        {
            avatarImageLoader.displayImage(userImage,
                    ResBox.getInstance().getImageUrl(ppResId));
        }

        // The card value is a comma-separated list of resource ids: the first is the front image
        // and the second the back. For example, "a,b" fills both, "a" fills only the front, and
        // any further ids are ignored.
        String   papers= studentInfo.getCollegeStudentCard();
        if(papers!=null&&!"".equals(papers))
        {
            String[] papersArr= studentInfo.getCollegeStudentCard().split(",");
            papersImageLoader.displayImage(studentPaperFrontImage,
                    ResBox.getInstance().getImageUrl(papersArr[0]));
            if(papersArr.length>1)
            {
                papersImageLoader.displayImage(studentPaperBackImage,
                        ResBox.getInstance().getImageUrl(papersArr[1]));
            }
        }
        nameText.setText(studentInfo.getNickName());
        realNameText.setText(studentInfo.getName());
        schoolNameText.setText(studentInfo.getSchool());
        specialtyNameText.setText(studentInfo.getMajor());
        String sex=studentInfo.getSex();
        // "0" maps to male (男). Every other value, including null, maps to female (女).
        if("0".equals(sex)){
            sex="男";
        }
        else{
            sex="女";
        }
        sexText.setText(sex);
        homeNameText.setText(studentInfo.getAreaName());
        highSchoolNameText.setText(studentInfo.getHigh_school());
        middleSchoolNameText.setText(studentInfo.getMiddle_school());
        smallSchoolNameText.setText(studentInfo.getPrimary_school());
        readDegreeText.setText(studentInfo.getGoalDegree());
        readGradeText.setText(studentInfo.getCurrentGrade());
        myselfInfoText.setText(studentInfo.getIntroduce());
        // Each comma-separated id goes into the appearance slot with the same index. For example,
        // "x,y" fills slots 1 and 2 and leaves slots 3 and 4 untouched.
        String appearances=studentInfo.getPrettyFace();
        if(appearances!=null&&!"".equals(appearances))
        {
            String [] appearancesArr=appearances.split(",");
            for(int i=0;i<appearancesArr.length;i++)
            {
                papersImageLoader.displayImage(appearanceImages.get(i),
                        ResBox.getInstance().getImageUrl(appearancesArr[i]));
            }
        }
    }
    /**
     *            加载学生详细数据成功
     */
    @Override
    public void onStudentInfoLoaded(KhCollegeStudentInfo adviser)
    {
        // Presenter callback. It passes the loaded record straight to showStudentInfo.
        showStudentInfo(adviser);
    }
}
