/*
 * Lists Weakness entries for one subject and one week, each with its wrong-question count. The
 * week and starting subject come from intent extras, or from the current week when none are given.
 * Loading goes through WeaknessPresenter, which answers through the WeaknessView callbacks; these
 * switch between the list, the empty layout and the progress bar. A grid overlay lets the user
 * pick another subject, which reloads with the same week bounds. Each row opens either the
 * error-question detail screen, with the week bounds, or IndependentPracticeActivity, with the
 * entry's kid.
 */
package com.fennorix.psdapp.student.practice;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.TimeUtils;
import com.fennorix.android.util.WeekUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.parents.concern.EarlierReportNewActivity;
import com.fennorix.psdapp.parents.concern.Weakness;
import com.fennorix.psdapp.parents.concern.WeaknessPresenter;
import com.fennorix.psdapp.parents.concern.WeaknessView;
import com.fennorix.psdapp.student.homework.ErrorHomeWorkInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelfPracticeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, WeaknessView<Weakness> {
    private TextView titleText;
    private Button backButton;
    private ImageButton subjectImageButton;
    private Button submitButton;
    private TextView dateText;
    private ListView practiceList;
    private LinearLayout emptyLayout;
    private ProgressBar loadingBar;
    private RelativeLayout contentLayout;
    private GridView subjectGrid;
    /**
     * Week bounds from WeekUtils; passed to every load and to the error-detail screen.
     */
    private long weekStart;
    private long weekEnd;
    /**
     * subjectIds and subjectNames are parallel (19 entries each): an id and its name share an
     * index, so subjectPosition selects both.
     */
    private String[] subjectIds;
    private String[] subjectNames;
    private SubjectAdapter subjectAdapter;
    private SelfPracticeAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and never
     * reassigned.
     */
    private ArrayList<Weakness> weaknesses = new ArrayList<>();
    /**
     * Index into both subject arrays; SubjectAdapter also reads it to highlight the selected grid
     * cell.
     */
    private int subjectPosition = 0;
    /**
     * Kept only to forward to the earlier-report screen.
     */
    private int displayYear;
    private int displayMonth;
    private WeaknessPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_practice);
        // initData writes into the bound views, and the listeners are attached only after the
        // adapters exist.
        bindViews();
        initData();
        setListeners();
    }

    private void bindViews() {
        titleText = (TextView) this.findViewById(R.id.tv_com_title);
        backButton = (Button) this.findViewById(R.id.btn_back);
        subjectImageButton = (ImageButton) this.findViewById(R.id.but_img_subject);

        submitButton = (Button) this.findViewById(R.id.but_submit);
        dateText = (TextView) this.findViewById(R.id.tv_currdisplay_date);
        practiceList = (ListView) this.findViewById(R.id.lv_practice);
        emptyLayout = (LinearLayout) this.findViewById(R.id.ll_practice_empty);
        loadingBar = (ProgressBar) this.findViewById(R.id.pb_practice_loading);

        contentLayout = (RelativeLayout) this.findViewById(R.id.rl_layout);
        subjectGrid = (GridView) this.findViewById(R.id.gv_practice_subject);

    }

    private void initData() {
        subjectIds = new String[]{"10010", "10011", "10012", "10013", "10014", "10015", "10016",
                "10017", "10018", "10019", "10020", "10021", "10022", "10023", "10024", "10025",
                "10026", "10027", "10028"};
        subjectNames = new String[]{"语文", "数学", "英语", "生物", "物理", "化学", "地理", "历史",
                "政治", "品德生活", "美术", "音乐", "体育", "信息技术", "法制", "综合实践", "科学",
                "理综", "文综",};
        // This activity is both the context and the view, so the presenter reports back through
        // showLoading, showEmpty, showRetry and showWeaknesses.
        presenter = new WeaknessPresenter(this, this);
        loadingBar.setVisibility(View.GONE);
        // The subject grid overlay starts closed and opens from the title or the subject button.
        contentLayout.setVisibility(View.GONE);
        subjectImageButton.setVisibility(View.VISIBLE);
        submitButton.setText("更早报告");
        adapter = new SelfPracticeAdapter(this, weaknesses);
        practiceList.setAdapter(adapter);
        // Must run before the first load and before the title is set, because it fills
        // weekStart/weekEnd and may replace subjectPosition from the extras.
        initDisplayDates();
        presenter.loadWeaknesses(subjectIds[subjectPosition], weekStart, weekEnd);
        titleText.setText(subjectNames[subjectPosition]);
        subjectAdapter = new SubjectAdapter(this, Arrays.asList(subjectNames));
        subjectGrid.setAdapter(subjectAdapter);
        subjectGrid.setSelection(subjectPosition);
    }

    private void setListeners() {
        titleText.setOnClickListener(this);
        subjectImageButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        subjectGrid.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list stays hidden until a presenter callback chooses which of the three states to
        // show.
        practiceList.setVisibility(View.GONE);
        titleText.setText(subjectNames[position]);
        presenter.loadWeaknesses(subjectIds[position], weekStart, weekEnd);
        // Closes the subject overlay.
        contentLayout.setVisibility(View.GONE);
        // Stored for the next time the overlay opens, when notifyDataSetChanged re-highlights from
        // this value.
        subjectPosition = position;
    }

    private void initDisplayDates() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Bundle.getInt returns 0 for a missing key, so absent extras fall back to index 0 or
            // a zero month/year.
            displayMonth = data.getInt("displayMonth");
            displayYear = data.getInt("displayYear");
            subjectPosition = data.getInt("subjectPosition");
            int position = data.getInt("position");
            String dateDesc = data.getString("dateDesc");
            dateText.setText(dateDesc);
            // position picks a week within displayYear/displayMonth; element 0 is the week start
            // and element 1 the week end.
            long[] dates = WeekUtils
                    .getWeekRange(displayYear, displayMonth, position);
            weekStart = dates[0];
            weekEnd = dates[1];
        } else {
            // Without extras, the current month and week are used, and the date label is built
            // from the week bounds.
            int[] localDates = TimeUtils.getCurrentYearMonth();
            displayYear = localDates[0];
            displayMonth = localDates[1];
            long[] localstartendtime = WeekUtils.getCurrentWeekRange();
            weekStart = localstartendtime[0];
            weekEnd = localstartendtime[1];
            String dateDesc = WeekUtils.formatWeekRange(weekStart,
                    weekEnd, "MM.dd", ".", displayYear);
            dateText.setText(dateDesc);
        }
    }

    private void styleSubjectTab(TextView textView, int color,int resourceId){
        textView.setTextColor(color);
        textView.setBackgroundResource(resourceId);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.but_submit:
                intent = new Intent(this,
                        EarlierReportNewActivity.class);
                intent.putExtra("currentMonth", displayMonth);
                intent.putExtra("currentYear", displayYear);
                // This activity finishes after the earlier-report screen starts, so going back
                // from it does not return here.
                intent.putExtra("type", 2);
                intent.putExtra("subjectPosition", subjectPosition);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_com_title:
            case R.id.but_img_subject:
                // Re-running convert makes the highlighted cell match subjectPosition when the
                // overlay opens.
                contentLayout.setVisibility(View.VISIBLE);
                subjectAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    @Override
    public void showEmpty() {
        // showEmpty and showRetry produce the same state: list and progress bar hidden, empty
        // layout shown.
        setViewVisibility(View.GONE, View.VISIBLE, View.GONE);
    }

    @Override
    public void showLoading() {
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    public void showRetry() {
        setViewVisibility(View.GONE, View.VISIBLE, View.GONE);
    }

    @Override
    public void showWeaknesses(List<Weakness> list) {
        // Clearing and refilling the shared list keeps the adapter's reference valid before
        // notifyDataSetChanged.
        weaknesses.clear();
        weaknesses.addAll(list);
        adapter.notifyDataSetChanged();
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Arguments are in the order list, empty layout, progress bar.
     */
    private void setViewVisibility(int listVisibility, int emptyVisibility, int loadingVisibility) {
        practiceList.setVisibility(listVisibility);
        emptyLayout.setVisibility(emptyVisibility);
        loadingBar.setVisibility(loadingVisibility);
    }

    class SubjectAdapter extends CommonAdapter<String> {

        public SubjectAdapter(Context context, List<String> dataList) {
            super(context, dataList, R.layout.item_choice_practice_subject);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder,
                                        String item) {
            final TextView subjectText = (TextView) viewHolder.getView(R.id.tv_practice_subject);
            subjectText.setText(item);
            // Only the cell at subjectPosition gets the theme color and blue shape; every other
            // cell gets the grey style.
            if (position == subjectPosition) {
                styleSubjectTab(subjectText, SelfPracticeActivity.this.getResources().getColor(R.color.theme_main_blue), R.drawable.shape_blue_test_video);
            } else {
                styleSubjectTab(subjectText, Color.parseColor("#777777"), R.drawable.shape_huise_test_video);
            }
        }

    }

    class SelfPracticeAdapter extends CommonAdapter<Weakness> {

        public SelfPracticeAdapter(Context context, List<Weakness> dataList) {
            super(context, dataList, R.layout.item_practice_subject);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, final Weakness weakness) {
            TextView titleTextView = (TextView) viewHolder.getView(R.id.tv_practicesubject_desc);
            titleTextView.setText(weakness.getKidName());
            TextView countTextView = (TextView) viewHolder.getView(R.id.tv_practicesubject_count);
            countTextView.setText("错" + weakness.getWeakQueNum() + "题");
            View updateErrorTextView = viewHolder.getView(R.id.tv_practicesubject_check);
            // Rows are rebound as they scroll, so the listeners are set on every bind and capture
            // this row's weakness.
            updateErrorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelfPracticeActivity.this, ErrorHomeWorkInfoActivity.class);
                    // Concatenating with an empty string sends the ids as a String extra, whatever
                    // type getWeakQueIds returns.
                    intent.putExtra("weakIds", "" + weakness.getWeakQueIds());
                    intent.putExtra("lastMondoy", weekStart);
                    intent.putExtra("lastSunday", weekEnd);
                    intent.putExtra("pushtype", String.valueOf(0));
                    startActivity(intent);
                }
            });
            View updatePracticeTextView = viewHolder.getView(R.id.tv_practicesubject_topractice);
            updatePracticeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Practice for this entry is identified only by its kid.
                    Intent intent = new Intent(SelfPracticeActivity.this, IndependentPracticeActivity.class);
                    intent.putExtra("kid", weakness.getKid());
                    startActivity(intent);
                }
            });
       }
    }
}
