/*
 * Shows a fixed grid of nine subjects, each on its own coloured circle, and opens the unfinished
 * exam list for a tapped subject. Each time the screen resumes, it also posts a request for the
 * main user's unanswered exams. The response handler copies each returned entry into the
 * examUnfinished field and collects it in a list local to that handler.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamUnfinished;
import com.fennorix.psdapp.entity.Subject;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamUnfinshedActivity extends BanhaiActivity implements AdapterView.OnItemClickListener {

    private Button but_unfinished;
    private GridView subjectGridView = null;
    private CommonAdapter<Subject> adapter = null;
    private ExamUnfinished examUnfinished;
    /**
     * Passed to loadUnfinishedExamList on every resume; nothing here changes it from 1.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_unfinshed);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a subject screen sends the request again.
        loadUnfinishedExamList(currPage);
        // A new ExamUnfinished is created on each resume; the response handler writes its fields.
        examUnfinished=new ExamUnfinished();
    }

    private void initView() {
        subjectGridView = (GridView) findViewById(R.id.subjectGridView);
        // 颜色
        final int colors[] = {
                Color.parseColor("#58c5bf"),
                Color.parseColor("#60c7e4"),
                Color.parseColor("#85d075"),
                Color.parseColor("#e87e90"),
                Color.parseColor("#dbad71"),
                Color.parseColor("#889ba8"),
                Color.parseColor("#50998c"),
                Color.parseColor("#5e5099"),
                Color.parseColor("#99508e"),
                Color.parseColor("#e87e90"),
                Color.parseColor("#dbad71"),
                Color.parseColor("#889ba8")
        };

        subjectGridView.setOnItemClickListener(this);
        // 设置数据适配器
        adapter = new CommonAdapter<Subject>(getApplicationContext(), getSubjectData(), R.layout.item_score_subject) {
            @Override
            public void convert(int position, ViewHolder helper, Subject item) {
                RoundView roundView = (RoundView) helper.getView(R.id.roundView);
                // Colours are indexed by grid position, so the grid can hold at most as many items
                // as the 12 colours; the nine subjects use entries 0 to 8.
                roundView.setBgColor(colors[position]);
                helper.setText(R.id.tv_subject,  item.getName());
            }
        };
        // The adapter wraps the fixed list from getSubjectData, and that list's order is the grid
        // order.
        subjectGridView.setAdapter(adapter);
        but_unfinished = (Button) findViewById(R.id.but_unfinished);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception while reading the item or starting the activity is printed, and the tap is
        // dropped.
        try {
            Subject subject = adapter.getItem(position);
            Intent intent = new Intent(this,ExamUnfinishedInfoActivity.class);
            // Only the subject name is passed on; the next screen shows it as its title.
            intent.putExtra("SUBJECT_NAME",subject.getName());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the nine subjects in display order; ids don't follow that order (physics, 10014,
     * comes before biology, 10013), so an id can't be worked out from a grid position.
     */
    private List<Subject> getSubjectData() {
        List<Subject> data = new ArrayList<>();
        Subject subject = new Subject();
        subject.setId("10010");
        subject.setName("语文");
        data.add(subject);


        Subject subject1 = new Subject();
        subject1.setId("10011");
        subject1.setName("数学");
        data.add(subject1);


        Subject subject2 = new Subject();
        subject2.setId("10012");
        subject2.setName("英语");
        data.add(subject2);


        Subject subject3 = new Subject();
        subject3.setId("10014");
        subject3.setName("物理");
        data.add(subject3);

        Subject subject4 = new Subject();
        subject4.setId("10013");
        subject4.setName("生物");
        data.add(subject4);


        Subject subject5 = new Subject();
        subject5.setId("10016");
        subject5.setName("地理");
        data.add(subject5);

        Subject subject6 = new Subject();
        subject6.setId("10015");
        subject6.setName("化学");
        data.add(subject6);


        Subject subject7 = new Subject();
        subject7.setId("10018");
        subject7.setName("政治");
        data.add(subject7);


        Subject subject8 = new Subject();
        subject8.setId("10017");
        subject8.setName("历史");
        data.add(subject8);

        return data;
    }


    //获取未完成考试列表
    public void loadUnfinishedExamList(final int currPage) {
        RequestParams params = ResBox.createRequest();
        // The request is keyed on the main user id and carries the token.
        params.put("userID", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.getNoAnswerExamListByStudent() +  "?userID=" + Token.getMainUserId());
        BusinessClient.post(ResBox.getNoAnswerExamListByStudent(), params, new FastHttpResponseHandler() {
            private List<ExamUnfinished> data = null;

            @Override
            public void onResponse(Response response) {
                Log.e("getNoAnsstByStudent==", "" + ResBox.getNoAnswerExamListByStudent());
                if (response.isSucceed()) {
                    // Entries are read from "examList"; for each one, examSubID, pagerId, examName
                    // and examTime are written into the examUnfinished field, which is then added
                    // to the handler's list.
                    List<Map<String, String>> mlist = response.getListData("examList");
                    Log.e("mlist========", "" + mlist);
                    data = new ArrayList<>(mlist.size());
                    for (Map<String, String> currMap : mlist) {
                        ExamUnfinshedActivity.this.examUnfinished.setExamSubID(currMap.get("examSubID"));
                        ExamUnfinshedActivity.this.examUnfinished.setPagerId(currMap.get("pagerId"));
                        ExamUnfinshedActivity.this.examUnfinished.setExamName(currMap.get("examName"));
                        ExamUnfinshedActivity.this.examUnfinished.setExamTime(currMap.get("examTime"));
                        data.add(examUnfinished);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Nothing beyond the base handling happens when the request ends.
                super.onFinish();
            }
        });




    }
}
