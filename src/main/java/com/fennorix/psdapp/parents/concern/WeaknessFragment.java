/*
 * Shows one week's weak items for one subject at a time, with WeaknessPresenter doing the loading.
 * On start it works out a week range from the host activity's extras, or a default week, and loads
 * the first subject. Each subject radio tap clears the list and loads that subject for the same
 * range. The presenter then calls back one of four view states, which switch between the list, the
 * refresh panel with or without its button, and the progress bar. Tapping a row or its check
 * button opens ErrorHomeWorkActivity with that row's question ids and the range; the practice
 * button opens IndependentPracticeActivity for that row's kid.
 */
package com.fennorix.psdapp.parents.concern;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.WeekUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.ErrorHomeWorkActivity;
import com.fennorix.psdapp.student.practice.IndependentPracticeActivity;

import java.util.ArrayList;
import java.util.List;

public class WeaknessFragment extends ParentAttentionBaseFragment implements RadioGroup.OnCheckedChangeListener, WeaknessView<Weakness> {
    private WeaknessPresenter presenter;

    /**
     * The adapter holds this same list instance, so updates clear and refill it in place instead
     * of assigning a new list.
     */
    private ArrayList<Weakness> weaknesses = new ArrayList<>();
    private LinearLayout refreshLayout;
    private Button refreshButton; // 刷新按钮
    private ListView listView;
    private WeaknessAdapter adapter;
    private ProgressBar loadingBar;
    private RadioGroup subjectGroup;
    /**
     * Index order matches the cases in onCheckedChanged, e.g. rb_math reads index 1.
     */
    private String[] subjectIds;
    /**
     * Start and end of the week range, fixed once in initData and sent with every load and every
     * opened error list.
     */
    private long startTime;
    private long endTime;
    /**
     * Subject currently shown; the refresh button reloads with this value.
     */
    private String subjectId;

    @Override
    protected int getLayoutId() {
        return R.layout.weakness_pager;
    }

    @Override
    protected void bindViews(View root) {
        subjectGroup = (RadioGroup) root.findViewById(R.id.rg_subject_container);
        listView = (ListView) root.findViewById(R.id.listView);
        refreshLayout = (LinearLayout)root.findViewById(R.id.ll_refresh);
        refreshButton = (Button) root.findViewById(R.id.btn_refresh);
        loadingBar = (ProgressBar) root.findViewById(R.id.pb_loading);
    }


    @Override
    protected void initData() {
        // The first entry is loaded on start and pairs with rb_chinese, the button checked by
        // default.
        subjectIds = new String[]{"10010", "10011", "10012", "10013", "10014", "10015",
                "10016", "10017", "10018", "10019", "10020", "10021",
                "10022", "10023", "10024", "10025", "10026", "10027",
                "10028"};
        subjectId = subjectIds[0];
        adapter = new WeaknessAdapter(getActivity(), weaknesses);
        listView.setAdapter(adapter);
        loadingBar.setVisibility(View.GONE);
        subjectGroup.check(R.id.rb_chinese);
        presenter = new WeaknessPresenter(getActivity(), this);
        // The extras come from the hosting activity's intent; displayYear, displayMonth and
        // position go to WeekUtils.getWeekRange, whose result holds the start time at index 0 and
        // the end time at index 1.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            int month = bundle.getInt("displayMonth");
            long[] times = WeekUtils.getWeekRange(bundle.getInt("displayYear"), month, bundle.getInt("position"));
            startTime = times[0];
            endTime = times[1];
            presenter.loadWeaknesses(subjectIds[0], startTime, endTime);
        } else {
            // Without extras the range comes from WeekUtils.getDefaultWeekRange, laid out the same
            // way.
            long[] times = WeekUtils.getDefaultWeekRange();
            startTime = times[0];
            endTime = times[1];
            presenter.loadWeaknesses(subjectIds[0], startTime, endTime);
        }


    }

    @Override
    protected void setListeners(View root) {
        subjectGroup.setOnCheckedChangeListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ErrorHomeWorkActivity.class);
                // Concatenating with "" turns the ids into a String extra whatever type the getter
                // returns.
                intent.putExtra("weakIds", "" + weaknesses.get(position).getWeakQueIds());
                // The range travels under the keys "lastMondoy" and "lastSunday", spelled exactly
                // as ErrorHomeWorkActivity must read them.
                intent.putExtra("lastMondoy", startTime);
                intent.putExtra("lastSunday", endTime);
                intent.putExtra("pushtype", String.valueOf(0));
                startActivity(intent);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the last requested subject, because loadSubject updates subjectId before
                // each load.
                presenter.loadWeaknesses(subjectId, startTime, endTime);
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each known radio id maps to one entry of subjectIds; any other id triggers no load.
        switch (checkedId) {
            case R.id.rb_chinese:
                loadSubject(subjectIds[0]);
                break;
            case R.id.rb_math:
                loadSubject(subjectIds[1]);
                break;
            case R.id.rb_english:
                loadSubject(subjectIds[2]);
                break;
            case R.id.rb_biology:
                loadSubject(subjectIds[3]);
                break;
            case R.id.rb_physical:
                loadSubject(subjectIds[4]);
                break;
            case R.id.rb_chemistry:
                loadSubject(subjectIds[5]);
                break;
            case R.id.rb_geography:
                loadSubject(subjectIds[6]);
                break;
            case R.id.rb_history:
                loadSubject(subjectIds[7]);
                break;
            case R.id.rb_politics:
                loadSubject(subjectIds[8]);
                break;
            case R.id.rb_life:
                loadSubject(subjectIds[9]);
                break;
            case R.id.rb_art:
                loadSubject(subjectIds[10]);
                break;
            case R.id.rb_music:
                loadSubject(subjectIds[11]);
                break;
            case R.id.rb_play:
                loadSubject(subjectIds[12]);
                break;
            case R.id.rb_technology:
                loadSubject(subjectIds[13]);
                break;
            case R.id.rb_law:
                loadSubject(subjectIds[14]);
                break;
            case R.id.rb_practice:
                loadSubject(subjectIds[15]);
                break;
            case R.id.rb_science:
                loadSubject(subjectIds[16]);
                break;
            case R.id.rb_daniel:
                loadSubject(subjectIds[17]);
                break;
            case R.id.rb_heddle:
                loadSubject(subjectIds[18]);
                break;
        }
    }

    /**
     * Clearing first means the previous subject's rows disappear while the new request runs.
     * Storing subjectId lets a later refresh repeat this request.
     */
    private void loadSubject(String subjectId) {
        weaknesses.clear();
        adapter.notifyDataSetChanged();
        this.subjectId = subjectId;
        presenter.loadWeaknesses(subjectId, startTime, endTime);
    }


    @Override
    public void showWeaknesses(List<Weakness> weaknessList) {
        refreshLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        weaknesses.clear();
        weaknesses.addAll(weaknessList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRetry() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Each row shows getKidName and the count as "错N题". Its check button opens the same error list
     * as a row tap, and its practice button passes the row's kid to IndependentPracticeActivity.
     */
    class WeaknessAdapter extends CommonAdapter<Weakness> {
        public WeaknessAdapter(Context context, List<Weakness> datas) {
            super(context, datas, R.layout.item_practice_subject);
        }

        @Override
        public void bindItem(int position, ViewHolder helper, final Weakness weakness) {
            ((TextView) helper.getView(R.id.tv_practicesubject_desc)).setText(weakness.getKidName());
            ((TextView) helper.getView(R.id.tv_practicesubject_count)).setText("错" + weakness.getWeakQueNum() + "题");
            helper.getView(R.id.tv_practicesubject_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ErrorHomeWorkActivity.class);
                    intent.putExtra("weakIds", "" + weakness.getWeakQueIds());
                    intent.putExtra("lastMondoy", startTime);
                    intent.putExtra("lastSunday", endTime);
                    intent.putExtra("pushtype", String.valueOf(0));
                    startActivity(intent);
                }
            });
            helper.getView(R.id.tv_practicesubject_topractice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndependentPracticeActivity.class);
                    intent.putExtra("kid", weakness.getKid());
                    startActivity(intent);
                }
            });
        }
    }
}
