/*
 * Shows a teacher's view of one homework. The top part holds three proportional progress bars and
 * three horizontal strips of student heads: not corrected, not submitted and corrected. A sliding
 * drawer holds three analysis fragments switched by tabs. onCreate reads relId, type and
 * deadlinetime from the intent and the screen width, then init wires the views and starts both
 * presenter requests. LoadNum and LoadLoadClassStudent fill the bars and strips, and homewoekIsEnd
 * builds the fragments. Tapping a head in the not-corrected or corrected strip opens a correcting
 * screen with request code 100. An OK result reloads the lists and, after the deadline, the
 * analyses.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkInfoActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkZInfoActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.HomeWorkAnalysisFragment;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis.StudentAnalysisFragment;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubjectAnalysisFragment;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassHomeworkInfoActivity extends BanhaiActivity implements IClassHomeInfoView, View.OnClickListener {

    /**
     * Grids for the not-corrected, not-submitted and corrected strips, in that order.
     */
    private GridView gallery_flow, gallery_flow_not, gallery_flow_yesp;

    /**
     * Each adapter carries a type code: 1 for not corrected, 2 for not submitted, 3 for corrected.
     * Its click handling uses that code.
     */
    private GalleryAdapter adapterNop, adapterNot, adapterYesp;

    /**
     * Replaced in onCreate by the "relId" extra, which is null if the extra is absent. It is sent
     * with every request and passed to every correcting screen.
     */
    private String relId = "";

    /**
     * "1" shows the analysis row, opens SubmitHomeWorkInfoActivity and refreshes all three
     * analyses. Any other value opens SubmitHomeWorkZInfoActivity and refreshes only the overall
     * analysis.
     */
    private String getType = "";

    /**
     * Total width shared by the three progress bars, set to half the screen width.
     */
    private int wWidth = 0;

    /**
     * Full screen width. Each head column in a strip is one fifth of it.
     */
    private int headsWidth = 0;

    private TextView tvNop, tvNoT, tvYesP;

    private View vNoP, vNoT, vYesP;

    private TextView tvHeadNop, tvHeadNot, tvHeadYesp;

    private LoaderImage loaderImage = null;

    /**
     * These three lists start empty and are replaced by the presenter's non-empty lists. Whichever
     * list a tapped head belongs to is passed whole to the correcting screen.
     */
    private ArrayList<StudentAnswerList> noCheckedAnswerList = null;

    private ArrayList<StudentAnswerList> checkedAnswerList = null;

    private ArrayList<StudentAnswerList> noUploadAnswerList = null;

    private ClassHmeworkInfoPresenter presenter = null;

    ImageView img_dragging;

    TextView tv_dragging, tv_all, tv_homework, tv_student;
    View v_all, v_homework, v_student;

    SlidingDrawer slidingdrawer;
    FragmentTabUtils fragmentTabUtils;

    /**
     * Starts from the intent extra. homewoekIsEnd can only raise it to true, and it gates the
     * analysis refresh after a correction.
     */
    private boolean deadlinetime;


    HomeWorkAnalysisFragment homeWorkAnalysisFragment;
    SubjectAnalysisFragment subjectAnalysisFragment;

    StudentAnalysisFragment studentAnalysisFragment;


    /**
     * Positions 0 to 2 match the tab indexes used in onClick and onCheckedChangedByIndex.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Tab labels and their underline views, filled in init in the same 0 to 2 tab order.
     */
    List<TextView> textViews = new ArrayList<TextView>();
    List<View> views = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_homework_info);
        relId = getIntent().getStringExtra("relId");
        getType = getIntent().getStringExtra("type");
        // The analysis row is shown only for type "1"; any other value, including a missing extra,
        // hides it.
        if ("1".equals(getType)) {
            findViewById(R.id.rel_analysis).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.rel_analysis).setVisibility(View.GONE);
        }
        deadlinetime = getIntent().getBooleanExtra("deadlinetime", false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1080 px wide gives bars sharing 540 px and head columns of 216 px.
        wWidth = dm.widthPixels / 2;

        headsWidth = dm.widthPixels;

        init();
    }

    private void init() {
        vNoP = findViewById(R.id.vp_progress);
        vNoT = findViewById(R.id.vt_progress);
        vYesP = findViewById(R.id.vps_progress);

        tvNop = (TextView) findViewById(R.id.tv_nop_num);
        tvNoT = (TextView) findViewById(R.id.tv_not_num);
        tvYesP = (TextView) findViewById(R.id.tv_yesp_num);

        loaderImage = new LoaderImage(getApplication(), LoaderImage.userHeadImageOptions);
        setOnClickListener(R.id.btn_left_move, this);
        setOnClickListener(R.id.btn_right_move, this);
        setOnClickListener(R.id.home_look, this);

        tvHeadNop = (TextView) findViewById(R.id.tv_nop_text);
        tvHeadNot = (TextView) findViewById(R.id.tv_not_text);
        tvHeadYesp = (TextView) findViewById(R.id.tv_yesp_text);

        // Each adapter is built around an empty list so the grids can exist before any data
        // arrives. LoadLoadClassStudent later swaps in the real lists through setData.
        noCheckedAnswerList = new ArrayList<StudentAnswerList>();
        adapterNop = new GalleryAdapter(this, noCheckedAnswerList, 1);
        gallery_flow = (GridView) findViewById(R.id.gallery_flow);
        gallery_flow.setAdapter(adapterNop);

        noUploadAnswerList = new ArrayList<StudentAnswerList>();
        adapterNot = new GalleryAdapter(this, noUploadAnswerList, 2);
        gallery_flow_not = (GridView) findViewById(R.id.gallery_flow_not);
        gallery_flow_not.setAdapter(adapterNot);

        checkedAnswerList = new ArrayList<StudentAnswerList>();
        adapterYesp = new GalleryAdapter(this, checkedAnswerList, 3);
        gallery_flow_yesp = (GridView) findViewById(R.id.gallery_flow_yesp);
        gallery_flow_yesp.setAdapter(adapterYesp);


        img_dragging = (ImageView) findViewById(R.id.img_dragging);
        tv_dragging = (TextView) findViewById(R.id.tv_dragging);
        slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        slidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                img_dragging.setBackgroundResource(R.drawable.img_dragging_teacher_homework);
                tv_dragging.setText("滑动获取详情分析");
            }
        });
        // Opening the drawer also sends action code "100009" and swaps the handle icon and text.
        // Closing it restores them.
        slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {//上拉拉手事件
            public void onDrawerOpened() {
                sendActioncode("100009");
                img_dragging.setBackgroundResource(R.drawable.img_down_teacher_homework);
                tv_dragging.setText("滑动关闭详情分析");
            }
        });
        setOnClickListener(R.id.analysis_all, this);
        setOnClickListener(R.id.analysis_homework, this);
        setOnClickListener(R.id.analysis_student, this);


        tv_all = (TextView) findViewById(R.id.tv_all);
        textViews.add(tv_all);
        tv_homework = (TextView) findViewById(R.id.tv_homework);
        textViews.add(tv_homework);
        tv_student = (TextView) findViewById(R.id.tv_student);
        textViews.add(tv_student);

        v_all = findViewById(R.id.v_all);
        views.add(v_all);
        v_homework = findViewById(R.id.v_homework);
        views.add(v_homework);
        v_student = findViewById(R.id.v_student);
        views.add(v_student);


        // The presenter is created only after every view is found, because its callbacks write to
        // them. The two requests run independently, and either may answer first.
        presenter = new ClassHmeworkInfoPresenter(this);
        presenter.LoadData(relId);
        presenter.lodate(relId);

    }

    /**
     * Colours the chosen tab's label and underline blue, and resets the other labels to grey with
     * white underlines. index must be 0 to 2.
     */
    private void onCheckedChangedByIndex(int index) {
        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                textViews.get(index).setTextColor(Color.parseColor("#0099ff"));
                views.get(index).setBackgroundColor(Color.parseColor("#0099ff"));
            } else {
                textViews.get(i).setTextColor(Color.parseColor("#333333"));
                views.get(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    public void LoadNum(int noCheckedAnswerListSize, int noUploadAnswerListSize, int checkedAnswerListSize) {
        // The sum is used as a divisor, so a zero total takes the else branch instead of dividing
        // by zero.
        int size = noCheckedAnswerListSize + noUploadAnswerListSize + checkedAnswerListSize;
        if (size != 0) {
            // Integer division happens before multiplication. With 540 px and counts 3, 5 and 2,
            // each unit is 54 px, giving 162, 270 and 108. With counts 3, 2 and 2, the unit
            // truncates to 77 and the bars total 539. Any total above 540 makes the unit 0, so all
            // bars become zero width.
            LinearLayout.LayoutParams vNop = new LinearLayout.LayoutParams(wWidth / size * noCheckedAnswerListSize, LinearLayout.LayoutParams.MATCH_PARENT);
            vNoP.setLayoutParams(vNop);
            LinearLayout.LayoutParams vNot = new LinearLayout.LayoutParams(wWidth / size * noUploadAnswerListSize, LinearLayout.LayoutParams.MATCH_PARENT);
            vNoT.setLayoutParams(vNot);
            LinearLayout.LayoutParams vYesp = new LinearLayout.LayoutParams(wWidth / size * checkedAnswerListSize, LinearLayout.LayoutParams.MATCH_PARENT);
            vYesP.setLayoutParams(vYesp);
            tvNop.setText(" " + noCheckedAnswerListSize + "人");
            tvNoT.setText(" " + noUploadAnswerListSize + "人");
            tvYesP.setText(" " + checkedAnswerListSize + "人");

            tvHeadNop.setText("未批改同学（" + noCheckedAnswerListSize + "）人");
            tvHeadNot.setText("未提交同学（" + noUploadAnswerListSize + "）人");
            tvHeadYesp.setText("已批改同学（" + checkedAnswerListSize + "）人");
        } else {
            tvNop.setText(" 0人");
            tvNoT.setText(" 0人");
            tvYesP.setText(" 0人");
        }
    }

    /**
     * Expects at least three arrays, in the order set by the presenter. Each non-empty list gets a
     * single-row grid with one fixed fifth-width column per student. For example, 7 heads on a
     * 1080 px screen give 216 px columns and a 1512 px grid. A null or empty list hides its strip
     * and shows its empty-data view, but the field and adapter keep their old contents.
     */
    @Override
    public void LoadLoadClassStudent(ArrayList<StudentAnswerList>... data) {

        if (data[0] != null && data[0].size() > 0) {
            noCheckedAnswerList = data[0];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(data[0].size() * (headsWidth / 5), LinearLayout.LayoutParams.WRAP_CONTENT);//如果使用 wrap_content 会导致图片大小无法固定
            gallery_flow.setColumnWidth(headsWidth / 5); // 每个列的宽度
            gallery_flow.setStretchMode(GridView.NO_STRETCH);
            gallery_flow.setNumColumns(data[0].size());
            gallery_flow.setLayoutParams(params);
            adapterNop.setData(noCheckedAnswerList);
            findViewById(R.id.class_nop_list).setVisibility(View.VISIBLE);
            findViewById(R.id.nop_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.class_nop_list).setVisibility(View.GONE);
            findViewById(R.id.nop_data).setVisibility(View.VISIBLE);
        }

        if (data[1] != null && data[1].size() > 0) {
            noUploadAnswerList = data[1];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(data[1].size() * (headsWidth / 5), LinearLayout.LayoutParams.WRAP_CONTENT);//如果使用 wrap_content 会导致图片大小无法固定
            gallery_flow_not.setColumnWidth(headsWidth / 5); // 每个列的宽度
            gallery_flow_not.setStretchMode(GridView.NO_STRETCH);
            gallery_flow_not.setNumColumns(data[1].size());
            gallery_flow_not.setLayoutParams(params);
            adapterNot.setData(noUploadAnswerList);
            findViewById(R.id.class_not_list).setVisibility(View.VISIBLE);
            findViewById(R.id.not_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.class_not_list).setVisibility(View.GONE);
            findViewById(R.id.not_data).setVisibility(View.VISIBLE);
        }

        if (data[2] != null && data[2].size() > 0) {
            checkedAnswerList = data[2];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(data[2].size() * (headsWidth / 5), LinearLayout.LayoutParams.WRAP_CONTENT);//如果使用 wrap_content 会导致图片大小无法固定
            gallery_flow_yesp.setColumnWidth(headsWidth / 5); // 每个列的宽度
            gallery_flow_yesp.setStretchMode(GridView.NO_STRETCH);
            gallery_flow_yesp.setNumColumns(data[2].size());
            gallery_flow_yesp.setLayoutParams(params);
            adapterYesp.setData(checkedAnswerList);
            findViewById(R.id.class_yesp_list).setVisibility(View.VISIBLE);
            findViewById(R.id.yesp_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.class_yesp_list).setVisibility(View.GONE);
            findViewById(R.id.yesp_data).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both the success and the failure signal are ignored here.
     */
    @Override
    public void LoadDataNothing(boolean is) {

    }

    /**
     * A false result never clears deadlinetime, so a true intent extra survives. lodate is called
     * once, from init, so the fragments are built once. Any further call would add three more
     * fragments to the same list. All three fragments share one Bundle holding relId, deadlinetime
     * and type.
     */
    @Override
    public void homewoekIsEnd(boolean is) {
        if (is) {
            deadlinetime = is;
        }

        homeWorkAnalysisFragment = new HomeWorkAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString("relId", relId);
        bundle.putBoolean("deadlinetime", deadlinetime);
        bundle.putString("type",getType);
        homeWorkAnalysisFragment.setArguments(bundle);

        subjectAnalysisFragment = new SubjectAnalysisFragment();
        subjectAnalysisFragment.setArguments(bundle);

        studentAnalysisFragment = new StudentAnalysisFragment();
        studentAnalysisFragment.setArguments(bundle);

        fragments.add(homeWorkAnalysisFragment);
        fragments.add(subjectAnalysisFragment);
        fragments.add(studentAnalysisFragment);


        fragmentTabUtils = new FragmentTabUtils(getSupportFragmentManager(), fragments,
                R.id.fragment_containId, 0);
    }

    /**
     * The tab highlight always changes. The fragment switches only after homewoekIsEnd has created
     * fragmentTabUtils. The left-move, right-move and home_look buttons are also registered here
     * but match no case, so their clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.analysis_all:
                onCheckedChangedByIndex(0);
                if (fragmentTabUtils != null) {
                    fragmentTabUtils.onMyCheckedChanged(0);
                }
                break;
            case R.id.analysis_homework:
                onCheckedChangedByIndex(1);
                if (fragmentTabUtils != null) {
                    fragmentTabUtils.onMyCheckedChanged(1);
                }
                break;
            case R.id.analysis_student:
                onCheckedChangedByIndex(2);
                if (fragmentTabUtils != null) {
                    fragmentTabUtils.onMyCheckedChanged(2);
                }
                break;
        }
    }

    /**
     * Code 100 is the request code used by both click paths in GalleryAdapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The lists and counts are reloaded on every OK result, whatever the deadline.
                presenter.LoadData(relId);
                // Analysis fragments refresh only after the deadline has passed. Type "1"
                // refreshes all three, and any other type refreshes only the overall analysis.
                // Nothing is refreshed until homewoekIsEnd has created the fragments.
                if (deadlinetime && homeWorkAnalysisFragment != null) {
                    if ("1".equals(getType)) {
                        homeWorkAnalysisFragment.loadData();
                        subjectAnalysisFragment.loadData();
                        studentAnalysisFragment.presenter();
                    }else {
                        homeWorkAnalysisFragment.loadData();
                    }

                }
            }
        }
    }

    /**
     * Binds one head item, with avatar, name and selection border, and turns a tap into the
     * correcting screen for its strip.
     */
    private class GalleryAdapter extends CommonAdapter<StudentAnswerList> {
        int type = 0;

        public GalleryAdapter(Context context, ArrayList<StudentAnswerList> data, int type) {
            super(context, data, R.layout.item_student_head_ti_info);
            this.type = type;
        }

        @Override
        public void convert(int position, ViewHolder helper, final StudentAnswerList item) {
            RoundImageView userHeadImage = helper.getView(R.id.ui_avatar_forum);
            // The avatar URL is built from the user id, not from the headImgUrl the presenter
            // stores.
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getUserID()));
            helper.setText(R.id.name, item.getUserName());
            // The presenter always sets isSelect to false, so heads from it get the white border.
            if (item.isSelect()) {
                userHeadImage.setBorderOutsideColor("#0099ff");
            } else {
                userHeadImage.setBorderOutsideColor("#ffffff");
            }

            // A fresh listener is attached on every bind, replacing the one on a recycled view.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 has no case, so tapping a not-submitted student does nothing.
                    switch (type) {
                        case 1:
                            //未批改
                            if ("1".equals(getType)) {
                                Intent intent = new Intent(ClassHomeworkInfoActivity.this, SubmitHomeWorkInfoActivity.class);
                                Bundle bundle = new Bundle();
                                // Sends the whole not-corrected list, with the tapped student's
                                // user id under "headImage". The type-"1" screen also gets "type"
                                // "1" to mark which list it received.
                                bundle.putParcelableArrayList("list", noCheckedAnswerList);
                                bundle.putString("headImage", item.getUserID());
                                bundle.putString("relId", relId);
                                bundle.putString("type", "1");
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 100);
                            } else {
                                Intent intent = new Intent(ClassHomeworkInfoActivity.this, SubmitHomeWorkZInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list", noCheckedAnswerList);
                                bundle.putString("headImage", item.getUserID());
                                bundle.putString("relId", relId);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 100);
                            }

                            break;
                        case 3:
                            //已批改
                            if ("1".equals(getType)) {
                                Intent intent1 = new Intent(ClassHomeworkInfoActivity.this, SubmitHomeWorkInfoActivity.class);
                                Bundle bundle1 = new Bundle();
                                // The same extras as the not-corrected case, but carrying the
                                // corrected list and type "3".
                                bundle1.putParcelableArrayList("list", checkedAnswerList);
                                bundle1.putString("headImage", item.getUserID());
                                bundle1.putString("relId", relId);
                                bundle1.putString("type", "3");
                                intent1.putExtras(bundle1);
                                startActivityForResult(intent1, 100);
                            } else {
                                Intent intent = new Intent(ClassHomeworkInfoActivity.this, SubmitHomeWorkZInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list", checkedAnswerList);
                                bundle.putString("headImage", item.getUserID());
                                bundle.putString("relId", relId);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 100);
                            }

                            break;
                    }

                }
            });
        }
    }


}
