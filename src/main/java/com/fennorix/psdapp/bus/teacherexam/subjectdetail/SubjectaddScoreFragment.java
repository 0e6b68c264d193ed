/*
 * Lets a teacher enter scores for all students of one exam subject in a single list and save them
 * together. initview asks the presenter, which gets this fragment as its view, for the student
 * details, and fillData hands them to the adapter. Each score field writes its text into its item
 * when it loses focus, so the save click first clears focus from the visible rows, then serializes
 * every item to JSON and sends them in one updateDatas call. submit relabels the button and asks
 * the host activity to hide this fragment.
 */
package com.fennorix.psdapp.bus.teacherexam.subjectdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.teacherexam.ExamtoTeacherPresente;
import com.fennorix.psdapp.bus.teacherexam.TeacherSubjectDetailsActivity;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectaddScoreFragment extends BaseFragment implements View.OnClickListener,
        SubjectScoreView<ExamDetailOfTeacher> {
    private ListView listview = null;
    private Button but_add = null;
    private SubjectScoreAdapter adapter = null;
    private ExamtoTeacherPresente presenter = null;
    private LoaderImage loaderImage = null;
    private String ExamSubid = "";
    /**
     * After fillData this is the same list the adapter binds, so scores stored by the rows are
     * what onClick serializes.
     */
    private List<ExamDetailOfTeacher> examDetailOfTeachers=new ArrayList<ExamDetailOfTeacher>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragmentsubjectaddscore, null);
        initview(rootview);
        return rootview;
    }

    private void initview(View rootview) {
        ExamSubid = getArguments().getString("examsubId");
        loaderImage = new LoaderImage(getActivity(), 180, 180, LoaderImage.userHeadImageOptions);
        but_add = (Button) rootview.findViewById(R.id.but_add);
        listview = (ListView) rootview.findViewById(R.id.listView);
        adapter = new SubjectScoreAdapter();
        listview.setAdapter(adapter);
        // Shown in place of the list while the adapter has no rows, including before fillData.
        listview.setEmptyView(rootview.findViewById(R.id.rl_empty_msg));
        presenter = new ExamtoTeacherPresente(getActivity(), this);
        presenter.GetExamSubjectAllStudentDetail(ExamSubid);
        but_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing focus fires the focused field's listener, which stores its text in the item;
        // without this the score being typed would be left out.
        for (int i = 0; i < listview.getChildCount(); i++) {//改变焦点
            View view = listview.getChildAt(i);
            if (view.hasFocus())
                view.clearFocus();
        }
        // Builds {"data":[{"stuSubScore":...,"studentID":...},...]}, one entry per student; two
        // students give a two-entry array and an empty list still sends {"data":[]}.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> basemap = new HashMap<String, Object>();
        for (int i = 0; i < examDetailOfTeachers.size(); i++) {
            Map<String, Object> scoremap = new HashMap<String, Object>();
            scoremap.put("stuSubScore", examDetailOfTeachers.get(i).getTotalScore());
            scoremap.put("studentID", examDetailOfTeachers.get(i).getStudentID());
            data.add(scoremap);
        }
        basemap.put("data",data);
        Gson gson = new Gson();
        String s = gson.toJson(basemap);
        // All scores go in one request keyed by ExamSubid.
        presenter.updateDatas(ExamSubid, s);
    }

    @Override
    public void fillData(List<ExamDetailOfTeacher> datas) {
        // Replaces the list reference, so the rows and onClick both work on the new items.
        examDetailOfTeachers=datas;
        adapter.setData(examDetailOfTeachers);
    }

    @Override
    public void submit() {
        Log.d("aaaa", "保存成功");
        // The next line's cast requires the host to be TeacherSubjectDetailsActivity or it throws
        // ClassCastException.
        but_add.setText("修改");
        ((TeacherSubjectDetailsActivity) (getActivity())).hidesubjectaddScoreFragment();
    }

    /**
     * Binds avatar, name and an editable score field per student.
     */
    public class SubjectScoreAdapter extends CommonAdapter<ExamDetailOfTeacher>{

        public SubjectScoreAdapter(){
            super(getActivity(), null, R.layout.item_fragmentsubjectaddscore);
        }
        @Override
        public void convert(final int position, ViewHolder helper, final ExamDetailOfTeacher item) {
            UserHeadImage userHeadImage=(UserHeadImage)helper.getView(R.id.iv_userface);//学生头像
            TextView tv_name=(TextView)helper.getView(R.id.tv_title);//学生姓名
            final EditText et_score = (EditText) helper.getView(R.id.et_score);
            // The listener is set again on each bind, replacing the one from the recycled view's
            // earlier item, so the field saves into the item it now shows.
            et_score.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!hasFocus) {
                        item.setTotalScore(et_score.getText().toString());//EditText失去焦点时，将成绩改为EditText内容
                    }
                }
            });
            // Shows the item's stored score, which matches the typed text once the field has lost
            // focus.
            et_score.setText(item.getTotalScore());
            tv_name.setText(item.getTrueName());
            userHeadImage.setText(item.getTrueName());
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getStudentID()));
        }
    }
}
