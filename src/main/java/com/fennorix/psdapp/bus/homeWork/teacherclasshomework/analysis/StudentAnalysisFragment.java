/*
 * Shows each student's rank and answer card for one assigned homework. onCreate reads relId,
 * deadlinetime and type from the arguments. onCreateView inflates the layout, and init builds the
 * presenter, image loader and list adapter. When deadlinetime is true, init shows the content
 * panel and asks the presenter to load; otherwise it shows rel_no_endtime. Results arrive in
 * showStudentLevels, which fills MyListAdapter. Each row nests a TgvAdapter grid sized from the
 * screen width captured in init. That is why init must run before loadDataSetContent or
 * showStudentLevels.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import com.fennorix.psdapp.teacher.homework.correcthomework.IStudentAnalysisView;
import com.fennorix.psdapp.teacher.homework.correcthomework.IStudentAnalysisPresenter;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerInfo;
import com.fennorix.psdapp.student.homework.bean.StudentLevelInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.List;

public class StudentAnalysisFragment extends BaseFragment implements IStudentAnalysisView{

    private LayoutInflater inflater;
    private View view;
    private ListView listView;
    private MyListAdapter myListAdapter;
    private IStudentAnalysisPresenter presenter;
    /**
     * 布置作业编号
     */
    private String relId = "";
    /**
     * When this is "1", init calls loadDataSetContent at once instead of waiting for an outside
     * call.
     */
    private String type = "";
    private LoaderImage loaderImage = null;
    private View rel_content;
    private View rel_no_endtime;
    /**
     * When true, the analysis panel is shown and data is requested. When false, only
     * rel_no_endtime is shown and no request is made.
     */
    private boolean deadlinetime;
    /**
     * 用户头像的显示配置
     */
    public static DisplayImageOptions userHeadImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_user)
            .showImageForEmptyUri(R.drawable.def_user)
            .showImageOnFail(R.drawable.def_user)
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set. A missing boolean reads as false and a missing string as
        // null, so a bare fragment shows the not-ended panel and loads nothing.
        relId = getArguments().getString("relId");
        deadlinetime = getArguments().getBoolean("deadlinetime");
        type = getArguments().getString("type");
    }

    private void init(View view) {
        // Screen width in pixels sets the column unit of width/8. For example, a 1080px screen
        // gives 135px per question cell and per scroll step.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        presenter = new IStudentAnalysisPresenter(this);
        loaderImage = new LoaderImage(getActivity(), userHeadImageOptions);
        listView = (ListView) view.findViewById(R.id.listView);
        myListAdapter = new MyListAdapter(getActivity());
        listView.setAdapter(myListAdapter);
        rel_content = view.findViewById(R.id.rel_content);
        rel_no_endtime = view.findViewById(R.id.rel_no_endtime);
        // The deadline gate is applied here during view creation, with the same branches as
        // loadDataSetContent.
        if (deadlinetime) {
            rel_content.setVisibility(View.VISIBLE);
            rel_no_endtime.setVisibility(View.GONE);
            presenter.loadStudentAnalysis(relId);
        } else {
            rel_content.setVisibility(View.GONE);
            rel_no_endtime.setVisibility(View.VISIBLE);
        }
        if ("1".equals(type)) {
            loadDataSetContent();
        }
    }

    /**
     * Replaces the presenter and loads straight away, with no deadline check and no change to
     * panel visibility.
     */
    public void presenter() {
        presenter = new IStudentAnalysisPresenter(this);
        presenter.loadStudentAnalysis(relId);
    }

    /**
     * Reapplies the deadline gate and loads only when it passes. It relies on init having set
     * rel_content, rel_no_endtime and presenter.
     */
    public void loadDataSetContent() {
        if (deadlinetime) {
            rel_content.setVisibility(View.VISIBLE);
            rel_no_endtime.setVisibility(View.GONE);
            presenter.loadStudentAnalysis(relId);

        } else {
            rel_content.setVisibility(View.GONE);
            rel_no_endtime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_student_analysis,container,false);
        init(view);
        return view;
    }

    @Override
    public void showStudentLevels(List<StudentLevelInfo> data) {
        if (data != null && data.size() > 0) {
            myListAdapter.setData(data);
        } else {
            showToastMessage("暂无数据");
        }
    }

    /**
     * Binds one StudentLevelInfo per row: a medal or rank text, avatar, name, and a one-row grid
     * of that student's answers.
     */
    private class MyListAdapter extends CommonAdapter<StudentLevelInfo> {
        /**
         * Overwritten on every bind; it holds the layout of the last row bound.
         */
        LinearLayout.LayoutParams params;
        public MyListAdapter(Context context) {
            super(context, null, R.layout.item_student_level);
        }

        @Override
        public void convert(final int position, ViewHolder helper, final StudentLevelInfo item) {
            final ImageView img_level = (ImageView) helper.getView(R.id.img_level);
            final TextView tv_level = (TextView) helper.getView(R.id.tv_level);
            final HorizontalScrollView student_answer_list = (HorizontalScrollView) helper.getView(R.id.student_answer_list);
            // Ranks are compared as strings: "1", "2" and "3" get medal images, and any other
            // value shows as text. Every branch sets both views' visibility, because the
            // ViewHolder pattern lets a row view be reused, and a reused row would otherwise keep
            // an earlier medal.
            if ("1".equals(item.getRankNum())) {
                img_level.setVisibility(View.VISIBLE);
                tv_level.setVisibility(View.GONE);
                img_level.setBackgroundResource(R.drawable.img_medal_one);
            } else if ("2".equals(item.getRankNum())) {
                img_level.setVisibility(View.VISIBLE);
                tv_level.setVisibility(View.GONE);
                img_level.setBackgroundResource(R.drawable.img_medal_two);
            } else if ("3".equals(item.getRankNum())) {
                img_level.setVisibility(View.VISIBLE);
                tv_level.setVisibility(View.GONE);
                img_level.setBackgroundResource(R.drawable.img_medal_three);
            } else {
                img_level.setVisibility(View.GONE);
                tv_level.setVisibility(View.VISIBLE);
                tv_level.setText(item.getRankNum());
            }

            RoundImageView userHeadImage = (RoundImageView) helper.getView(R.id.ui_avatar_forum);
            // The avatar address is built from userID through ResBox, not taken from headImgUrl.
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getUserID()));
            TextView name = (TextView) helper.getView(R.id.name);
            name.setText(item.getUserName());

            GridView gv_answer_card = (GridView) helper.getView(R.id.gv_answer_card);
            gv_answer_card.setSelector(new ColorDrawable(0));
            // Width is computed as width/8 first, then multiplied by the question count. On a
            // 1081px screen with 12 answers: 1081/8 = 135, times 12 = 1620px, so the grid
            // overflows and scrolls horizontally.
            params = new LinearLayout.LayoutParams(width / 8 * item.getData().size(), LinearLayout.LayoutParams.WRAP_CONTENT);
            // One column per answer keeps all of a student's answers in a single row.
            gv_answer_card.setNumColumns(item.getData().size());
            gv_answer_card.setLayoutParams(params);
            // A fresh inner adapter is made on every bind, so it never carries answers from a
            // previously bound student.
            TgvAdapter tgvAdapter = new TgvAdapter(getActivity());
            tgvAdapter.setData(item.getData());
            gv_answer_card.setAdapter(tgvAdapter);
            // The listener is bound per row and moves that row's scroll view right by one cell
            // width on each tap.
            View rel_more = helper.getConvertView().findViewById(R.id.rel_more);
            rel_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    student_answer_list.scrollBy(width / 8, 0);
                }
            });


        }
    }
    /**
     * Screen width in pixels, set in init and shared by both adapters and the scroll handlers; it
     * is 0 before init runs.
     */
    int width;
    /**
     * Renders a single answer cell with its 1-based question number and a result label.
     */
    private class TgvAdapter extends CommonAdapter<StudentAnswerInfo>{
        public TgvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card_homeinfoanalysisi);
        }

        @Override
        public void convert(final int position, ViewHolder helper, final StudentAnswerInfo item) {
            final TextView tvAnswer = (TextView)helper.getView(R.id.tv_anwser);
            final TextView tv_more = (TextView)helper.getView(R.id.tv_more);
            // Numbers come from the position in the grid, so cell 0 is labelled 1.
            tvAnswer.setText(""+(position+1));
            // Result codes: "0" is unanswered (grey text), "1" is wrong, "3" is correct and "2" is
            // half correct. Any other value, including null, changes nothing, so the cell keeps
            // the styling it already had.
            if("0".equals(item.getCorrectResult())){
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);
                tvAnswer.setTextColor(Color.parseColor("#777777"));
                tv_more.setText("未答");
            }else if("1".equals(item.getCorrectResult())){
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_mistake);
                tv_more.setText("错");
            }else if("3".equals(item.getCorrectResult())){
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_succeed);
                tv_more.setText("对");
            }else if("2".equals(item.getCorrectResult())){
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
                tv_more.setText("半对");

            }
        }
    }
}
