/*
 * Lists the weak knowledge points for one subject over one week and lets the student open the
 * wrong questions or start a practice for each. subjectIds and subjectNames are parallel arrays
 * indexed by selectedSubject. The week bounds come from intent extras or from the current week.
 * WeaknessPresenter loads data for the chosen subject id and week bounds. The WeaknessView
 * callbacks switch visibility between the list, the empty layout and the loading bar through
 * setViewStates. A subject panel picks another subject, and the earlier report button opens
 * EarlierReportNewActivity with the current month, year and subject, then finishes.
 */
package com.fennorix.psdapp.ui.activity.homework.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.CalendarUtils;
import com.fennorix.android.util.WeekUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.practice.view.WeaknessView;
import com.fennorix.psdapp.bean.homemenu.parentattention.Weakness;
import com.fennorix.psdapp.presenter.homemenu.weakness.WeaknessPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.homemenu.parentattention.EarlierReportNewActivity;
import com.fennorix.psdapp.ui.activity.homework.student.ErrorHomeWorkInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelfPracticeActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, WeaknessView<Weakness> {

    private Button earlierReportButton;
    private ListView practiceList;
    private ProgressBar loadingBar;
    private WeaknessAdapter weaknessAdapter;
    /**
     * Backing list shared with weaknessAdapter; showWeaknesses replaces its contents in place so
     * the adapter keeps the same reference.
     */
    private ArrayList<Weakness> weaknesses = new ArrayList<Weakness>();
    private int displayYear;
    private int displayMonth;
    /**
     * Week bounds as returned by WeekUtils, used for every load and passed to the wrong question
     * screen.
     */
    private long weekStart;
    private long weekEnd;
    private TextView dateView;
    private Button backButton;
    private TextView titleView;
    private LinearLayout emptyLayout;
    private WeaknessPresenter presenter;
    private GridView subjectGrid;
    private ImageButton subjectButton;
    private SubjectAdapter subjectAdapter;
    private RelativeLayout subjectPanel;
    private String[] subjectIds, subjectNames;
    /**
     * Index into both subject arrays; SubjectAdapter also reads it to highlight the chosen
     * subject.
     */
    private int selectedSubject = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_practice);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_com_title);
        backButton = (Button) findViewById(R.id.btn_back);
        subjectButton = (ImageButton) findViewById(R.id.but_img_subject);
        earlierReportButton = (Button) findViewById(R.id.but_submit);
        dateView = (TextView) findViewById(R.id.tv_currdisplay_date);
        practiceList = (ListView) findViewById(R.id.lv_practice);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_practice_empty);
        loadingBar = (ProgressBar) findViewById(R.id.pb_practice_loading);

        //科目
        subjectPanel = (RelativeLayout) findViewById(R.id.rl_layout);
        subjectGrid = (GridView) findViewById(R.id.gv_practice_subject);

    }

    private void initData() {
        // Both arrays hold 19 entries, and the same position pairs an id with its display name.
        subjectIds = new String[]{"10010", "10011", "10012", "10013", "10014", "10015", "10016", "10017", "10018",
                "10019", "10020", "10021", "10022", "10023", "10024", "10025", "10026", "10027", "10028"};
        subjectNames = new String[]{"语文", "数学", "英语", "生物", "物理", "化学", "地理", "历史", "政治", "品德生活", "美术", "音乐", "体育"
            , "信息技术", "法制", "综合实践", "科学", "理综", "文综"};
        presenter = new WeaknessPresenter(this, this);
        loadingBar.setVisibility(View.GONE);
        subjectPanel.setVisibility(View.GONE);
        subjectButton.setVisibility(View.VISIBLE);

        earlierReportButton.setText("更早报告");
        weaknessAdapter = new WeaknessAdapter(this, weaknesses);
        practiceList.setAdapter(weaknessAdapter);
        // Must run before the first load because it sets weekStart and weekEnd and may replace
        // selectedSubject from the extras.
        initDateRange();
        presenter.loadWeaknesses(subjectIds[selectedSubject], weekStart, weekEnd);
        titleView.setText(subjectNames[selectedSubject]);

        subjectAdapter = new SubjectAdapter(this, Arrays.asList(subjectNames));
        subjectGrid.setAdapter(subjectAdapter);
        // Scrolls the subject grid to the current subject; the highlight itself comes from
        // SubjectAdapter.
        subjectGrid.setSelection(selectedSubject);
    }

    /**
     * 绑定
     */
    private void bindListeners() {
        titleView.setOnClickListener(this);
        subjectButton.setOnClickListener(this);
        earlierReportButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        subjectGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is hidden at once so stale rows for the old subject do not show; the view
        // callbacks set the final visibility.
        practiceList.setVisibility(View.GONE);
        titleView.setText(subjectNames[position]);
        presenter.loadWeaknesses(subjectIds[position], weekStart, weekEnd);
        subjectPanel.setVisibility(View.GONE);
        // Updated after the load call; SubjectAdapter picks up the new highlight when the panel is
        // next opened and refreshed.
        selectedSubject = position;
    }

    /**
     * 初始化日期
     */
    private void initDateRange() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key and getString returns null, so partial extras
        // give year 0, month 0, week position 0 and the first subject.
        if (bundle != null) {
            displayMonth = bundle.getInt("displayMonth");
            displayYear = bundle.getInt("displayYear");
            selectedSubject = bundle.getInt("subjectPosition");
            int week = bundle.getInt("position");
            String dateDesc = bundle.getString("dateDesc");
            dateView.setText(dateDesc);
            // Index 0 of the returned pair is used as the start and index 1 as the end.
            long[] dateRange = WeekUtils.getWeekRange(displayYear, displayMonth, week);
            weekStart = dateRange[0];
            weekEnd = dateRange[1];
        } else {
            int[] currentYearMonth = CalendarUtils.getCurrentYearMonth();
            displayYear = currentYearMonth[0];
            displayMonth = currentYearMonth[1];
            long[] timeLong = WeekUtils.getCurrentWeekRange();
            weekStart = timeLong[0];
            weekEnd = timeLong[1];
            // Without extras, the label is built from the current week's bounds with the "MM.dd"
            // pattern and "." separator.
            String currentWeekRange = WeekUtils.formatWeekRange(weekStart, weekEnd, "MM.dd", ".", displayYear);
            dateView.setText(currentWeekRange);
        }
    }

    /**
     * 设置字体风格
     */
    private void setTextStyle(TextView textView, int textColor, int bgSelector) {
        textView.setTextColor(textColor);
        textView.setBackgroundResource(bgSelector);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.but_submit:
                // Passes the displayed month, year, type 2 and subject position, then finishes, so
                // back does not return here.
                intent = new Intent(this, EarlierReportNewActivity.class);
                intent.putExtra("currentMonth", displayMonth);
                intent.putExtra("currentYear", displayYear);
                intent.putExtra("type", 2);
                intent.putExtra("subjectPosition", selectedSubject);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_com_title:
            case R.id.but_img_subject:
                subjectPanel.setVisibility(View.VISIBLE);
                // Refreshed so the highlight reflects selectedSubject, which item clicks may have
                // changed.
                subjectAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void showEmpty() {
        // The empty layout is shown with the list and loading bar hidden.
        setViewStates(View.GONE, View.VISIBLE, View.GONE);
    }

    @Override
    public void showLoading() {
        setViewStates(View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    public void showError() {
        // An error shows the same state as an empty result.
        setViewStates(View.GONE, View.VISIBLE, View.GONE);
    }

    @Override
    public void showWeaknesses(List<Weakness> weaknesses) {
        // The new items are copied into the shared list, so the adapter's reference stays valid
        // across reloads.
        this.weaknesses.clear();
        this.weaknesses.addAll(weaknesses);
        weaknessAdapter.notifyDataSetChanged();
        setViewStates(View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Arguments are in the order list, empty layout, loading bar.
     */
    private void setViewStates(int listState, int emptyState, int loadState) {
        practiceList.setVisibility(listState);
        emptyLayout.setVisibility(emptyState);
        loadingBar.setVisibility(loadState);
    }

    class WeaknessAdapter extends BaseListAdapter<Weakness> {

        public WeaknessAdapter(Context context, List<Weakness> weaknesses) {
            super(context, weaknesses, R.layout.item_practice_subject);
        }

        @Override
        public void bindView(int position, ViewHolder holder, final Weakness weakness) {
            TextView title = (TextView) holder.getView(R.id.tv_practicesubject_desc);
            title.setText(weakness.getKidName());
            TextView weakQueNum = (TextView) holder.getView(R.id.tv_practicesubject_count);
            // For example, 3 weak questions shows "错3题".
            weakQueNum.setText("错" + weakness.getWeakQueNum() + "题");
            View errorQuestion = holder.getView(R.id.tv_practicesubject_check);
            errorQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelfPracticeActivity.this, ErrorHomeWorkInfoActivity.class);
                    // String concatenation turns the ids into text, giving "null" when they are
                    // absent.
                    intent.putExtra("weakIds", "" + weakness.getWeakQueIds());
                    // weekStart and weekEnd are read when tapped, so they match the range used for
                    // the current list.
                    intent.putExtra("lastMondoy", weekStart);
                    intent.putExtra("lastSunday", weekEnd);
                    // The push type is passed as the string "0", not as an int.
                    intent.putExtra("pushtype", String.valueOf(0));
                    startActivity(intent);
                }
            });

            View practice = holder.getView(R.id.tv_practicesubject_topractice);
            practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelfPracticeActivity.this, IndependentPracticeActivity.class);
                    // Opens IndependentPracticeActivity for this row's knowledge point; this list
                    // stays in the back stack.
                    intent.putExtra("kid", weakness.getKid());
                    startActivity(intent);
                }
            });
        }
    }

    class SubjectAdapter extends BaseListAdapter<String> {

        public SubjectAdapter(Context context, List<String> strings) {
            super(context, strings, R.layout.item_choice_practice_subject);
        }

        @Override
        public void bindView(int position, ViewHolder holder, String subjectName) {
            TextView textView = (TextView) holder.getView(R.id.tv_practice_subject);
            textView.setText(subjectName);
            // The selected subject gets the theme blue text and the blue shape; all others get
            // grey #777777 text and the grey shape.
            if (position == selectedSubject) {
                setTextStyle(textView, getResources().getColor(R.color.theme_main_blue), R.drawable
                        .shape_blue_test_video);
            } else {
                setTextStyle(textView, Color.parseColor("#777777"), R.drawable
                        .shape_huise_test_video);

            }

        }
    }
}
