/*
 * Shows one student's results for one exam: a list of per-subject scores with rank-change arrows,
 * a two-page chart pager at the top, and buttons at the bottom that open teacher evaluations. The
 * exam id, name and class id come from the launching Intent. ExamInfoPresenter fetches the data
 * and calls back through ExamTotalScoreView with fillData, GetScore, the two dialog methods and
 * updateScore. A list row can be switched into an edit mode that sends a new score to the
 * presenter, and a successful save reloads the whole list. The pager's fragments are rebuilt in
 * every onResume into a static list that onPause empties.
 */
package com.fennorix.psdapp.bus.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.ViewPageFragmentAdapter;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.homework.lookhomework.MyListview;
import com.fennorix.psdapp.dialog.ClassEvaluateDialog;
import com.fennorix.psdapp.dialog.EvaluateDialog;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.ArrayList;
import java.util.List;

public class ExamInfoActivity extends BanhaiActivity implements
        ExamTotalScoreView, View.OnClickListener, AdapterView.OnItemClickListener {
    private MyListview listView;
    private ViewPager viewPager;
    private ExamInfoAdapter adapter;
    private ViewPageFragmentAdapter vpAdapter;
    private ExamInfoPresenter presenter = null;
    private LoaderImage loaderImage = null;

    /**
     * These are filled from the Intent extras "Examid", "ExamName" and "classID" in initView;
     * Examid is the key for every presenter request made here.
     */
    private String Examid = "";
    private String ExamName = "";
    private String classID = "";

    private int examTotalScore = 0;

    private TextView tv_com_title;
    /**
     * Index of the pager page currently shown; setPoint highlights the dot with this index.
     */
    private int currentId = 0;
    private LinearLayout ll = null;
    /**
     * Position of the row last put into edit mode through its edit icon.
     */
    private int pasPosition = -1;
    private EvaluateDialog dialog;
    private ClassEvaluateDialog dialog2;

    /**
     * Static, so every instance of this screen shares it; onResume adds the pie and line fragments
     * and onPause empties it, which keeps the pager at two pages across resumes.
     */
    private static List<Fragment> fragments = new ArrayList<Fragment>(2);
    private ExamSubjectLineFragment lineFragment;
    private ExamPieFragment pieFragment;
    private ImageView[] point;

    /**
     * Gates both evaluation dialogs: it is set false once a dialog is shown, so further taps open
     * nothing until that dialog's callback passes true back.
     */
    private boolean isClick = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_examinfo);
        loaderImage=new LoaderImage(getApplicationContext(), 180, 180,
                LoaderImage.userHeadImageOptions);
        initView();
        // Runs after initView because ll, the dot container, is only assigned there; currentId is
        // still 0, so the first dot starts highlighted.
        setPoint();

    }
    public void initView(){
        // The header holds the chart pager and its dots, so viewPager and ll are looked up in the
        // header rather than in the activity layout.
        View headView = LayoutInflater.from(this).inflate(
                R.layout.item_head_examofstudent, null);
        View footView = LayoutInflater.from(this).inflate(
                R.layout.footview_exam_student, null);
        Examid = getIntent().getStringExtra("Examid");
        ExamName = getIntent().getStringExtra("ExamName");
        classID = getIntent().getStringExtra("classID");
        listView = (MyListview) findViewById(R.id.examlistView);
        adapter = new ExamInfoAdapter();
        presenter = new ExamInfoPresenter(this, this);
        // The request is asynchronous; rows appear only when the presenter calls fillData.
        presenter.loadExamDetail(Examid);
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText(ExamName);
        viewPager = (ViewPager) headView.findViewById(R.id.viewpager);
        ll = (LinearLayout) headView.findViewById(R.id.viewpager_ll);
        // Header and footer are added here in onCreate, before onResume calls setAdapter, an order
        // that older ListView versions require.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        setOnClickListener(R.id.tv_evaluate_me, this);
        setOnClickListener(R.id.tv_evaluate_class, this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fragments get the same arguments: the exam id under "Examid" and the class id under
        // "classid".
        Bundle bundle = new Bundle();
        bundle.putString("Examid", Examid);
        bundle.putString("classid", classID);
        lineFragment = new ExamSubjectLineFragment();
        lineFragment.setArguments(bundle);
        pieFragment = new ExamPieFragment();
        pieFragment.setArguments(bundle);
        // The pie is added first, so page 0 is the pie chart and page 1 the line chart; the list
        // holds exactly these two only because onPause cleared it.
        fragments.add(pieFragment);
        fragments.add(lineFragment);
        listView.setAdapter(adapter);
        vpAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(),viewPager, fragments);
        vpAdapter.setOnExtraPageChangeListener(new ViewPageFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onExtraPageSelected(int i) {
                // Records the selected page and redraws the dots; for example, selecting page 1
                // gives dot 1 the focus image and dot 0 the normal one.
                currentId = i;
                setPoint();
            }

            @Override
            public void onExtraPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(vpAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating one
        // on each swipe.
        viewPager.setOffscreenPageLimit(2);
    }
    private void setPoint() {
        // Builds one ImageView per child of ll, casting each child; only the child at currentId
        // gets the focus drawable.
        point = new ImageView[ll.getChildCount()];
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (currentId == i) {
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_focus);
            } else {
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_normal);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps on the header are ignored, because positions below getHeaderViewsCount belong to
        // header views.
        if (position < listView.getHeaderViewsCount()) {
            return;
        }

    }

    @Override
    public void fillData(List<ExamDetailOfStudent> datas) {
        // Replaces the rows with the presenter's list; every row arrives with isEditor true, so
        // all scores start read-only.
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void GetScore(int TotalScore) {
        // Receives the exam total that loadExamDetail parsed.
        examTotalScore = TotalScore;
    }

    @Override
    public void showEvaluateDialog(final String learnSituation, final String commonPro, final String improveAdvise) {
        if (isClick) {
            dialog2 = new ClassEvaluateDialog(this, "老师对班级的评价", learnSituation, commonPro,
                    improveAdvise, new com.fennorix.psdapp.dialog.ClassEvaluateDialog.BackIsDismiss1() {

                @Override
                public void send(boolean isok) {
                    // The dialog reports back through send, and the value it passes decides
                    // whether the next tap can open a dialog.
                    isClick = isok;
                }
            });
            dialog2.show();
            isClick = false;
        }

    }

    @Override
    public void showPersonalEvaluateDialog(final String content) {
        if (isClick) {
            // Shares isClick with the class dialog, so while either one has it blocked, neither
            // dialog opens.
            dialog = new EvaluateDialog(this, "老师对我的评价", content, new com.fennorix.psdapp.dialog.EvaluateDialog.BackIsDismiss() {

                @Override
                public void send(boolean isok) {
                    isClick = isok;
                }
            });
            dialog.show();
            isClick = false;
        }


    }

    @Override
    public void updateScore() {
        // Called after a score save succeeds; the reload refetches every row, which also resets
        // all rows to read-only.
        showToastMessage("修改成绩成功");
        presenter.loadExamDetail(Examid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_evaluate_me:
                // Both buttons only request data; the dialog opens when the presenter calls
                // showPersonalEvaluateDialog or showEvaluateDialog.
                presenter.loadEvaluate(Examid);
                break;
            case R.id.tv_evaluate_class:
                presenter.loadClassEvaluate(Examid);
                break;

            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Empties the shared list so the next onResume starts again from zero fragments.
        fragments.clear();
    }
    /**
     * Binds one subject row; isEditor true means the score is shown read-only, and false means the
     * row is in edit mode with the confirm and cancel icons.
     */
    public class ExamInfoAdapter extends CommonAdapter<ExamDetailOfStudent> {

        public ExamInfoAdapter() {
            super(ExamInfoActivity.this, null,
                    R.layout.item_student_examinfo);
        }

        @Override
        public void convert(final int position, final ViewHolder helper,
                            final ExamDetailOfStudent item) {
            final TextView arrow_exam_tv = (TextView) helper.getView(R.id.arrow_exam_tv);
            final ImageView arrow_exam_img = (ImageView) helper
                    .getView(R.id.arrow_exam_img);
            // The rank change is shown as its size, with an arrow for its sign; "-3" shows 3 with
            // the down arrow, and 0 counts as up.
            int num = Util.toInteger(item.getSubRankChange());
            arrow_exam_tv.setText("" + Math.abs(num));
            if (num >= 0) {
                arrow_exam_img.setBackgroundResource(R.drawable.arrow_exam_up);
            } else {
                arrow_exam_img.setBackgroundResource(R.drawable.arrow_exam_down);
            }
            final LinearLayout lay_choice = (LinearLayout) helper
                    .getView(R.id.lay_rightorwrong);
            helper.setText(R.id.tv_subject, item.getSubjectName());
            final EditText et_score = (EditText) helper.getView(R.id.et_score);// 成绩
            et_score.setText(item.getStuSubScore());
            et_score.setInputType(InputType.TYPE_CLASS_NUMBER);
            final ImageView iv_editor = (ImageView) helper.getView(R.id.iv_score_editor);// 编辑
            final ImageView iv_right = (ImageView) helper.getView(R.id.iv_score_ok);// 正确
            final ImageView iv_wrong = (ImageView) helper.getView(R.id.iv_score_cancel);// 错误
            if (item.isEditor()) {
                lay_choice.setVisibility(View.GONE);
                iv_editor.setVisibility(View.VISIBLE);
                et_score.setEnabled(false);
                // A colour with zero alpha makes the background transparent, so the field no
                // longer looks like an input box while read-only.
                et_score.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                et_score.setEnabled(true);
                et_score.setBackgroundResource(R.drawable.recf);
                et_score.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Puts the cursor after the last digit.
                et_score.setSelection(et_score.getText().length());
                lay_choice.setVisibility(View.VISIBLE);
                iv_editor.setVisibility(View.GONE);
            }
            iv_editor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    lay_choice.setVisibility(View.VISIBLE);
                    et_score.setEnabled(true);
                    et_score.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et_score.setSelection(et_score.getText().length());
                    et_score.setBackgroundResource(R.drawable.recf);
                    iv_editor.setVisibility(View.GONE);
                    // Marks only this row editable and every other row read-only, then rebinds, so
                    // this path leaves exactly one row showing the confirm and cancel icons.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (i == position) {
                            adapter.getItem(i).setIsEditor(false);
                        } else {
                            adapter.getItem(i).setIsEditor(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    pasPosition = position;
                }
            });
            iv_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Input that is empty after trimming is refused with a toast; any other text
                    // is sent as is, and a score over the limit comes back as an error code that
                    // the presenter reports.
                    String str = et_score.getText().toString().trim();
                    if (str != null && !"".equals(str)) {
                        presenter.updateData(item.getExamSubID(), str);
                    } else {
                        showToastMessage("请填写您的分数");
                    }
                }
            });
            iv_wrong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Restores the score held by the item, which still has the last loaded value,
                    // and returns the views to read-only without changing isEditor.
                    et_score.setText(item.getStuSubScore());
                    lay_choice.setVisibility(View.GONE);
                    iv_editor.setVisibility(View.VISIBLE);
                    et_score.setBackgroundResource(0);
                    et_score.setEnabled(false);
                }
            });

        }

    }

    private class ViewPageAdapter extends FragmentPagerAdapter {
        public ViewPageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
