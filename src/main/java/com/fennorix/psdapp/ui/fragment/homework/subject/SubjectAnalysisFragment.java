/*
 * Shows analysis of a homework assignment: a bar chart of rate per question level and two
 * horizontal grids of per-question percentage cards. onCreate reads the assignment id and type
 * from the arguments and creates a presenter that reports results back through showHardPernect and
 * showCorrectPernect. initViews binds the grids to the two lists the adapters share with
 * showCorrectPernect, and starts loading only when the type is "1"; otherwise reloadData must be
 * called to load. showCorrectPernect puts show types "1", "2" and "9" in the first grid and all
 * others in the second. It sizes each grid at one-eighth of the screen width per card, and the
 * "more" buttons scroll by the same step.
 */
package com.fennorix.psdapp.ui.fragment.homework.subject;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.view.AnalysisView;
import com.fennorix.psdapp.bean.homework.teacher.CorrectPernect;
import com.fennorix.psdapp.bean.homework.teacher.HardPernect;
import com.fennorix.psdapp.common.third.mpchart.charts.BarChart;
import com.fennorix.psdapp.common.third.mpchart.data.BarData;
import com.fennorix.psdapp.common.third.mpchart.data.BarDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.BarEntry;
import com.fennorix.psdapp.common.third.mpchart.utils.ColorTemplate;
import com.fennorix.psdapp.common.third.mpchart.utils.XLabels;
import com.fennorix.psdapp.presenter.homework.SubjectAnalysisPresenter;
import com.fennorix.psdapp.ui.view.homework.teacher.CirclePercentView;

import java.util.ArrayList;
import java.util.List;

public class SubjectAnalysisFragment extends BaseFragment implements
        View.OnClickListener, AnalysisView {

    /**
     * Empty until onCreate copies the argument, and is sent unchanged to both presenter loads.
     */
    private String relId = "";
    private SubjectAnalysisPresenter presenter;
    private View contentView;
    private List<CorrectPernect> objectiveList = new ArrayList<>();
    private List<CorrectPernect> subjectiveList = new ArrayList<>();

    private PernectCardAdapter probabilityAdapter, probabilityZhuAdapter;
    private GridView probabilityGrid, probabilityZhuGrid;
    private BarChart chart;
    private LinearLayout.LayoutParams gridLayoutParams, gridZhuLayoutParams;
    HorizontalScrollView answerListScroll, answerListZhuScroll;
    /**
     * Read from the display in initViews; one-eighth of it is both the card width and the scroll
     * step.
     */
    int screenWidth;
    private String homeworkType="";
    private boolean isDeadline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relId = getArguments().getString("relId");
        isDeadline = getArguments().getBoolean("deadlinetime");
        homeworkType=getArguments().getString("type");
        presenter = new SubjectAnalysisPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_analysis,
                container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        probabilityGrid = (GridView) view
                .findViewById(R.id.gv_correct_probability);
        // A color of 0 is fully transparent, so tapping a card shows no highlight.
        probabilityGrid.setSelector(new ColorDrawable(0));
        probabilityAdapter = new PernectCardAdapter(getActivity());
        // The adapter gets the same list object that showCorrectPernect later clears and refills.
        probabilityAdapter.setData(objectiveList);
        probabilityGrid.setAdapter(probabilityAdapter);

        probabilityZhuGrid = (GridView) view
                .findViewById(R.id.gv_correct_probability_zhu);
        probabilityZhuGrid.setSelector(new ColorDrawable(0));
        probabilityZhuAdapter = new PernectCardAdapter(getActivity());
        probabilityZhuAdapter.setData(subjectiveList);
        probabilityZhuGrid.setAdapter(probabilityZhuAdapter);

        chart = (BarChart) view.findViewById(R.id.chart_correct_probability);

        contentView = view.findViewById(R.id.rel_content);
        answerListZhuScroll = (HorizontalScrollView) view.findViewById(R.id.student_answer_list_zhu);
        answerListScroll = (HorizontalScrollView) view.findViewById(R.id.student_answer_list);

        view.findViewById(R.id.rel_more).setOnClickListener(this);
        view.findViewById(R.id.rel_more_zhu).setOnClickListener(this);


        // Only type "1" loads while the views are built; for other types nothing loads until
        // reloadData runs.
        if("1".equals(homeworkType)){
                presenter.loadHardPernect(relId);
                presenter.loadCorrectPernect(relId);

        }
    }

    /**
     * Creates the presenter when it does not exist yet, then asks for both the level chart data
     * and the per-question rates.
     */
    public void reloadData() {
        if (presenter == null)
            presenter = new SubjectAnalysisPresenter(this);
        presenter.loadHardPernect(relId);
        presenter.loadCorrectPernect(relId);
    }

    /**
     * Created with no data; each grid's list is passed in later through setData.
     */
    private class PernectCardAdapter extends BaseListAdapter<CorrectPernect> {
        public PernectCardAdapter(Context context) {
            super(context, null, R.layout.item_pernect_card);
        }

        @Override
        public void bindItem(int position, ViewHolder holder, CorrectPernect item) {
            ((TextView) holder.getView(R.id.tv_more)).setText("" + item.getIndex());
            CirclePercentView view=(CirclePercentView) holder.getView(R.id.v_percent_card);
            view.setCountPercent(item.getRate());
        }
    }

    private void styleChart(BarChart chart) {
        chart.setClickable(false);
        chart.setDragEnabled(false);
        chart.setDescription("");
        chart.setNoDataText("");
        // 隐藏右下角说明
        chart.setDrawLegend(false);
        // 背景色
        chart.setDrawGridBackground(false);
        // 阴影
        chart.setDrawBarShadow(false);
    }

    /**
     * Applies the fixed chart styling before rendering the received per-level rates.
     */
    @Override
    public void showHardPernect(List<HardPernect> list) {
        styleChart(chart);
        chart.w();
        renderChart(chart, list);
    }

    /**
     * Label i comes from item i's level name and bar i from item i's rate, so three items give
     * three labelled bars in list order.
     */
    private void renderChart(BarChart chart, List<HardPernect> list) {

        ArrayList<String> xVals = new ArrayList<>();
        for (HardPernect item :
                list) {
            xVals.add(item.getQueLevelName());
        }

        ArrayList<BarEntry> yVals = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // The rate is turned into text and then parsed, so whatever its type it must print as
            // a number, or Float.valueOf throws.
            float val = Float.valueOf(String.valueOf(list.get(i).getRate()));
            BarEntry entry = new BarEntry(val, i);
            yVals.add(entry);
        }

        BarDataSet set1;

        set1 = new BarDataSet(yVals, "");
        set1.a(ColorTemplate.VORDIPLOM_COLORS);

        BarData data = new BarData(xVals, set1);

        //x轴
        XLabels xLabels = chart.getXLabels();
        xLabels.a(true);
        xLabels.a(XLabels.XLabelPosition.BOTTOM);

        chart.setData(data);
    }


    @Override
    public void showCorrectPernect(List<CorrectPernect> pernectList) {
        // A null or empty result returns at once, leaving both grids with their previous cards.
        if (pernectList == null || pernectList.size() <= 0) {
            return;
        }
        objectiveList.clear();
        subjectiveList.clear();

        // Numbers are positions in the full list plus one, so with types "1", "5", "2" the first
        // grid shows cards 1 and 3 and the second shows card 2.
        for (int i = 0; i < pernectList.size(); i++) {
            if ("1".equals(pernectList.get(i).getShowTypeId()) || "2".equals(pernectList.get(i).getShowTypeId()) || "9".equals(pernectList.get(i).getShowTypeId())) {
                pernectList.get(i).setIndex(i+1);
                this.objectiveList.add(pernectList.get(i));
            } else {
                pernectList.get(i).setIndex(i+1);
                this.subjectiveList.add(pernectList.get(i));
            }
        }

        // With a 1080-pixel-wide screen and 5 cards, each card is 135 pixels wide, giving a grid
        // 675 pixels wide with 5 columns on one row inside the horizontal scroll.
        gridLayoutParams = new LinearLayout.LayoutParams(
                (screenWidth / 8) * objectiveList.size(),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        probabilityGrid.setNumColumns(objectiveList.size());
        probabilityGrid.setLayoutParams(gridLayoutParams);
        probabilityAdapter.setData(objectiveList);


        gridZhuLayoutParams = new LinearLayout.LayoutParams(
                (screenWidth / 8) * subjectiveList.size(),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        probabilityZhuGrid.setNumColumns(subjectiveList.size());
        probabilityZhuGrid.setLayoutParams(gridZhuLayoutParams);
        probabilityZhuAdapter.setData(subjectiveList);
    }

    /**
     * Each "more" tap scrolls its list right by one card width.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_more:
                answerListScroll.scrollBy(screenWidth / 8, 0);
                break;
            case R.id.rel_more_zhu:
                answerListZhuScroll.scrollBy(screenWidth / 8, 0);
                break;
        }
    }
}
