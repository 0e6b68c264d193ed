/*
 * Shows a teacher the scores of every student for one exam, as a list with a pie chart header.
 * onCreate reads the ExamInfo extra and, only when it is present, builds the views and asks
 * ExamScoreInfoPresenter to load the scores for its sub id. The presenter delivers them to
 * fillData, which counts each score into three bands for the chart and hands the list to the
 * adapter. Tapping a row opens that student's profile with their id and name.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.entity.ExamInfo;
import com.fennorix.psdapp.entity.Score;
import com.fennorix.psdapp.presenter.ExamScoreInfoPresenter;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.PieChartView;
import com.fennorix.psdapp.view.RoundView;
import com.fennorix.psdapp.view.ScoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ExamDetailOfTeacherActivity
 * @Description 考试成绩列表 老师版
 */
public class ExamDetailOfTeacherActivity extends BanhaiActivity implements ISimpleListView<Score>, AdapterView.OnItemClickListener {

    private ScoreView socreView = null;
    private TextView tv_scoreval = null;
    private TextView tv_comm_title = null;
    private PieChartView pieChartView = null;
    private ListView listView = null;

    private float score = 78;
    private float maxVal = 100;
    private ExamInfo examInfo = null;
    private ExamScoreInfoPresenter presenter = null;
    private CommonAdapter<Score> adapter = null;
    private LoaderImage loaderImage = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail_ofteacher);
        // A missing or wrongly typed extra leaves examInfo null; the screen then shows only a
        // toast, with no views bound and no load started.
        try {
            examInfo = (ExamInfo) getIntent().getSerializableExtra("OBJ_EXAMINFO");
        } catch (Exception e) {
            e.printStackTrace();
            score = -1;
        }
        if (examInfo == null)
            showToastMessage("数据不完整,无法加载数据");
        else {
            loaderImage = new LoaderImage(getApplicationContext(), 180, 180, LoaderImage.userHeadImageOptions);
            initView();
            presenter = new ExamScoreInfoPresenter(ExamDetailOfTeacherActivity.this);
            presenter.loadExamAllStuScore(examInfo.getExamSubID());
        }
    }

    private void initView() {
        // The header that holds the pie chart is inflated separately and added to the list before
        // the adapter is set, so it scrolls with the rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_head_studentscore, null);
        tv_scoreval = (TextView) findViewById(R.id.tv_scoreval);
        tv_comm_title = (TextView) findViewById(R.id.tv_commonTitle);
        socreView = (ScoreView) findViewById(R.id.socreView);
        listView = (ListView) findViewById(R.id.listView);
        pieChartView = (PieChartView) headView.findViewById(R.id.pieChartView);

        // initView is called only when examInfo is present, so the exam name is the title here.
        tv_comm_title.setText(examInfo == null ? "成绩" : examInfo.getExamName());
        listView.addHeaderView(headView);
        adapter = new StudentScoteListAdapter(getApplicationContext(), null, R.layout.item_student_score);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * item点击
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header, so position 0 is the chart and position 1 maps to
        // adapter item 0.
        if (position < listView.getHeaderViewsCount()) return;
        Score item = adapter.getItem(position - listView.getHeaderViewsCount());
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("KEY_USER_ID", item.getUserId());
        intent.putExtra("KEY_USER_NAME", item.getUserName());
        startActivity(intent);
    }

    /**
     * 列表加载完成
     *
     * @param datas
     */
    @Override
    public void fillData(List<Score> datas) {
        List<PieChartView.PieMember> data = new ArrayList<>(3);
        PieChartView.PieMember pie1 = new PieChartView.PieMember();
        PieChartView.PieMember pie2 = new PieChartView.PieMember();
        PieChartView.PieMember pie3 = new PieChartView.PieMember();
        pie1.setText("0~59分");
        pie2.setText("60~80分");
        pie3.setText("81~100分");
        pie1.setColor(getResources().getColor(R.color.theme_score_1));
        pie2.setColor(getResources().getColor(R.color.theme_score_2));
        pie3.setColor(getResources().getColor(R.color.theme_score_3));
        // The code bands scores as follows: below 60 goes to the first slice, 60 to 79 to the
        // second, and 80 and above to the third, so a score of 80 counts in the slice labelled
        // 81~100. A score that fails to convert is skipped and counted in no slice.
        for (Score score : datas) {
            try {
                int s = Util.toInteger(score.getScore());
                if (s < 60) pie1.augment(1);
                else if (s >= 60 && s < 80) pie2.augment(1);
                else pie3.augment(1);
            } catch (Exception ingore) {
            }
        }
        data.add(pie1);
        data.add(pie2);
        data.add(pie3);
        // The chart and the list come from the same datas, so the slice totals add up to the
        // number of rows whose score converted.
        pieChartView.setData(data);
        adapter.setData(datas);
    }


    private class StudentScoteListAdapter extends CommonAdapter<Score> {

        public StudentScoteListAdapter(Context context, List<Score> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, Score item) {
            UserHeadImage userHeadImage = helper.getView(R.id.iv_userface);
            TextView tv_userName = helper.getView(R.id.tv_userName);
            TextView tv_score = helper.getView(R.id.tv_score);
            RoundView rv_rank = helper.getView(R.id.rv_rank);
            // The rank is the adapter position plus one, so it follows the order the presenter
            // delivered, with no sorting here and the header not counted.
            helper.setText(R.id.tv_rank, String.valueOf(position + 1));
            helper.setText(R.id.tv_userName, item.getUserName());
            helper.setText(R.id.tv_score, item.getScore());
            userHeadImage.setText(item.getUserName());
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getUserId()));
            // The badge colour uses the same thresholds as the chart bands, so a row's colour
            // matches the slice colour for its score.
            int s = item.getScoreToInt();
            if (s < 60)
                rv_rank.setBgColor(getResources().getColor(R.color.theme_score_1));
            else if (s >= 60 && s < 80)
                rv_rank.setBgColor(getResources().getColor(R.color.theme_score_2));
            else
                rv_rank.setBgColor(getResources().getColor(R.color.theme_score_3));
        }
    }
}
