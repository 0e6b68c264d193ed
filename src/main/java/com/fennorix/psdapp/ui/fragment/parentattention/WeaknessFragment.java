/*
 * Lists the child's weak knowledge points for one subject over one week. Each row opens either the
 * wrong questions behind that point or a practice screen. loadData, run by the base class between
 * initViews and bindListeners, fixes the week range from the intent extras or the current week and
 * loads the first subject. After that, each radio-button change runs switchSubject, which clears
 * the list and requests the new subject for the same week. WeaknessPresenter answers through
 * showWeaknesses, showEmpty, showError and showLoading. These switch between the list, a progress
 * bar and a refresh layout whose button retries the current subject.
 */
package com.fennorix.psdapp.ui.fragment.parentattention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.WeekRangeUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.practice.weakness.WeaknessView;
import com.fennorix.psdapp.bean.homemenu.parentattention.Weakness;
import com.fennorix.psdapp.presenter.homemenu.parentattention.WeaknessPresenter;
import com.fennorix.psdapp.ui.activity.homework.practice.IndependentPracticeActivity;
import com.fennorix.psdapp.ui.activity.homework.student.ErrorHomeWorkActivity;

import java.util.ArrayList;
import java.util.List;

public class WeaknessFragment extends ParentAttentionBaseFragment implements RadioGroup.OnCheckedChangeListener, WeaknessView<Weakness> {
    private WeaknessAdapter adapter;
    private ListView listView;
    private RadioGroup subjectGroup;
    /**
     * Index-matched to the radio buttons handled in onCheckedChanged.
     */
    private String[] subjectCodes;
    private ArrayList<Weakness> weaknesses = new ArrayList<>();
    private LinearLayout refreshLayout;
    private Button refreshButton;
    private String currentSubjectCode;
    private WeaknessPresenter presenter;
    private ProgressBar progressBar;
    /**
     * Set once in loadData and reused for every subject request and every detail screen.
     */
    private long weekStart;
    private long weekEnd;

    @Override
    protected int getLayoutId() {
        return R.layout.weakness_pager;
    }

    @Override
    protected void initViews(View rootView) {
        subjectGroup = (RadioGroup) rootView.findViewById(R.id.rg_subject_container);
        listView = (ListView) rootView.findViewById(R.id.listView);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
    }

    @Override
    protected void loadData() {
        // There are 19 codes, and code i belongs to the i-th case in onCheckedChanged, so the two
        // must be reordered together.
        this.subjectCodes = new String[]{"10010", "10011", "10012", "10013", "10014", "10015", "10016", "10017", "10018", "10019", "10020", "10021", "10022", "10023", "10024", "10025", "10026", "10027", "10028"};
        this.currentSubjectCode = subjectCodes[0];
        adapter = new WeaknessAdapter(getActivity(), weaknesses);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        // The check runs before bindListeners attaches the listener, so it does not trigger
        // onCheckedChanged; the first load is the explicit request below.
        subjectGroup.check(R.id.rb_chinese);
        presenter = new WeaknessPresenter(getActivity(), this);
        Bundle extras = getActivity().getIntent().getExtras();
        // With extras, the caller's week is used; otherwise it is the current week. Both paths
        // load the first subject.
        if (extras != null) {
            int displayMonth = extras.getInt("displayMonth");
            int displayYear = extras.getInt("displayYear");
            int position = extras.getInt("position");
            long[] longs = WeekRangeUtils.weekRange(displayYear, displayMonth, position);
            weekStart = longs[0];
            weekEnd = longs[1];
            presenter.loadWeaknesses(subjectCodes[0], weekStart, weekEnd);
        } else {
            long[] longs = WeekRangeUtils.currentWeekRange();
            weekStart = longs[0];
            weekEnd = longs[1];
            presenter.loadWeaknesses(subjectCodes[0], weekStart, weekEnd);
        }

    }


    @Override
    protected void bindListeners(View rootView) {
        subjectGroup.setOnCheckedChangeListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ErrorHomeWorkActivity.class);
                // Reads the fragment's own list by row position, so that list must match the
                // adapter rows. The extras are the same ones the adapter's check button sends.
                intent.putExtra("weakIds", ""+weaknesses.get(position).getWeakQueIds());
                intent.putExtra("lastMondoy", weekStart);
                intent.putExtra("lastSunday", weekEnd);
                intent.putExtra("pushtype", String.valueOf(0));
                startActivity(intent);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current subject for the same week.
                presenter.loadWeaknesses(currentSubjectCode, weekStart, weekEnd);
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id with no case is ignored and the current subject stays.
        switch (checkedId) {
            case R.id.rb_chinese:
                switchSubject(subjectCodes[0]);
                break;
            case R.id.rb_math:
                switchSubject(subjectCodes[1]);
                break;
            case R.id.rb_english:
                switchSubject(subjectCodes[2]);
                break;
            case R.id.rb_biology:
                switchSubject(subjectCodes[3]);
                break;
            case R.id.rb_physical:
                switchSubject(subjectCodes[4]);
                break;
            case R.id.rb_chemistry:
                switchSubject(subjectCodes[5]);
                break;
            case R.id.rb_geography:
                switchSubject(subjectCodes[6]);
                break;
            case R.id.rb_history:
                switchSubject(subjectCodes[7]);
                break;
            case R.id.rb_politics:
                switchSubject(subjectCodes[8]);
                break;
            case R.id.rb_life:
                switchSubject(subjectCodes[9]);
                break;
            case R.id.rb_art:
                switchSubject(subjectCodes[10]);
                break;
            case R.id.rb_music:
                switchSubject(subjectCodes[11]);
                break;
            case R.id.rb_play:
                switchSubject(subjectCodes[12]);
                break;
            case R.id.rb_technology:
                switchSubject(subjectCodes[13]);
                break;
            case R.id.rb_law:
                switchSubject(subjectCodes[14]);
                break;
            case R.id.rb_practice:
                switchSubject(subjectCodes[15]);
                break;
            case R.id.rb_science:
                switchSubject(subjectCodes[16]);
                break;
            case R.id.rb_daniel:
                switchSubject(subjectCodes[17]);
                break;
            case R.id.rb_heddle:
                switchSubject(subjectCodes[18]);
                break;


        }
    }

    private void switchSubject(String subjectCode) {
        // The old subject's rows are removed before the request, so they are not shown while the
        // new subject loads.
        weaknesses.clear();
        adapter.notifyDataSetChanged();

        // Stored so that the refresh button retries this subject.
        currentSubjectCode = subjectCode;
        presenter.loadWeaknesses(subjectCode, weekStart, weekEnd);
    }

    @Override
    public void showWeaknesses(List<Weakness> weaknesses) {
        refreshLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Replaces the contents rather than appending, since each response covers the whole
        // subject.
        this.weaknesses.clear();
        this.weaknesses.addAll(weaknesses);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showError() {
        // Error: the refresh layout is shown with its button.
        refreshLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void showEmpty() {
        // Empty: the same layout without the button, so there is nothing to retry.
        refreshLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void showLoading() {
        // Loading: only the progress bar is visible.
        progressBar.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * 薄弱知识点的适配器
     */
    class WeaknessAdapter extends BaseListAdapter<Weakness> {

        public WeaknessAdapter(Context context, List<Weakness> list) {
            super(context, list, R.layout.item_practice_subject);
        }

        @Override
        public void convert(int position, ViewHolder holder, final Weakness weakness) {

            TextView kidName = (TextView) holder.getView(R.id.tv_practicesubject_desc);
            kidName.setText(weakness.getKidName());
            TextView errorCount = (TextView) holder.getView(R.id.tv_practicesubject_count);
            // A count of 3 reads "错3题".
            errorCount.setText("错" + weakness.getWeakQueNum() + "题");
            holder.getView(R.id.tv_practicesubject_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ErrorHomeWorkActivity.class);
                    intent.putExtra("weakIds", ""+weakness.getWeakQueIds());
                    intent.putExtra("lastMondoy", weekStart);
                    intent.putExtra("lastSunday", weekEnd);
                    intent.putExtra("pushtype", String.valueOf(0));
                    startActivity(intent);
                }
            });

            holder.getView(R.id.tv_practicesubject_topractice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndependentPracticeActivity.class);
                    // The practice screen receives only this point's "kid" value.
                    intent.putExtra("kid", weakness.getKid());
                    startActivity(intent);
                }
            });
        }
    }
}
