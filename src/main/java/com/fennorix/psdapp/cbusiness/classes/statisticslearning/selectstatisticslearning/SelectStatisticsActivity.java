/*
 * Lets the user pick a statistics time range from a list and a subject from a dialog, then returns
 * both to the calling screen. On create it reads the grade id and the starting row from intent
 * extras, builds the list from the presenter's items, and looks up a cached VersionSyncData under
 * the user id plus "STATISTICS_LEARNING"; if none is cached, the subject dialog opens at once. A
 * subject picked from the dialog's buttons (onClick) or from its grid (onSubjectClicked) is held
 * in myVersionData, while the list adapter's callbacks keep startTime and selectPosition current.
 * Submit saves myVersionData under the same key and hands all three back through setResult.
 * Leaving with nothing cached also finishes the running StatisticsLearningActivity.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail.StatisticsLearningActivity;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail.VersionSyncData;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.PreferencesCache;
import com.fennorix.psdapp.common.util.StatusBarUtil;

import java.util.List;

import org.wordpress.android.util.ToastUtils;

public class SelectStatisticsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SelectStatisticAdapter.SelectStatisticAdapterCallBack, SubjectSelectAdapter.SubjectSelectAdapterCallBack {

    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.lv_select_statistics)
    ListView mLvSelectStatistics;
    @BindView(R.id.tv_select_submit)
    TextView mTvSelectSubmit;

    private IntegralDialog subjectDialog;
    private SelectStatisticAdapter adapter;
    private boolean isChooseSubject = false;
    private DateTimeEntity startTime;
    private int selectPosition;
    private SelectStatisticPresenter presenter;
    private String gradeId;
    private VersionSyncData myVersionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Tinting is wrapped so that a failure to set the status bar colour is only logged and
            // the screen still builds.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_104130183));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_select_statistics);

        gradeId = getIntent().getStringExtra("grade_id");
        // The row index travels as a string extra and is sent back the same way in toSubmit;
        // parseInt throws NumberFormatException if the extra is absent or not a number.
        selectPosition = Integer.parseInt(getIntent().getStringExtra("select_position"));

        initData();
        setListeners();
    }

    private void initData() {
        presenter = new SelectStatisticPresenter();
        presenter.attachView(this);
        List<DateTimeEntity> statisticData = presenter.getStatisticItems();
        adapter = new SelectStatisticAdapter(this, statisticData);
        // The caller's row is marked before the adapter is attached, so the first draw already
        // shows it highlighted.
        adapter.setSelectedPosition(selectPosition);
        mLvSelectStatistics.setAdapter(adapter);
        //初始进入选择对应得statistics
        myVersionData = PreferencesCache.getInstance().getObject(VersionSyncData.class, Token.getUserId() + "STATISTICS_LEARNING");
        // A null lookup means no subject has been saved for this user, so the picker opens instead
        // of filling the subject label.
        if (myVersionData == null) {
            showSubjectDialog();
        } else {
            mTvSubject.setText(myVersionData.getSubjectName());
        }

    }

    private void setListeners() {
        mLvSelectStatistics.setOnItemClickListener(this);
        // Registering this activity lets the list adapter report the chosen DateTimeEntity and
        // index back into startTime and selectPosition.
        adapter.setCallBack(this);
    }

    @OnClick(R.id.ll_select_back)
    void toBack() {
        // With a saved selection only this screen closes; without one,
        // StatisticsLearningActivity.instance is finished as well, so back leaves both screens.
        if (PreferencesCache.getInstance().getObject(VersionSyncData.class, Token.getUserId() + "STATISTICS_LEARNING") != null) {
            finish();
        } else {
            finish();
            if (null != StatisticsLearningActivity.instance) {
                StatisticsLearningActivity.instance.finish();
            }
        }
    }

    @OnClick(R.id.tv_select_statistics)
    void toSelectSubject() {
        showSubjectDialog();
    }

    @OnClick(R.id.tv_select_submit)
    void toSubmit() {
        Intent intent = new Intent();
        // Without a subject the toast is shown and the screen stays open; the empty intent is
        // never used.
        if (myVersionData == null) {
            ToastUtils.showToast(this, "您还没选择学科哦...");
        } else {
            // Saving first means the next visit finds the data in initData and skips the dialog.
            saveVersionData(myVersionData);
            intent.putExtra("version_data", myVersionData);
            intent.putExtra("start_time", startTime);
            intent.putExtra("select_position", StringUtil.valueOf(selectPosition));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same rule as toBack for the hardware back key; returning true stops the default
                // back handling from running too.
                if (PreferencesCache.getInstance().getObject(VersionSyncData.class, Token.getUserId() + "STATISTICS_LEARNING") != null) {
                    finish();
                } else {
                    finish();
                    StatisticsLearningActivity.instance.finish();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    private void showSubjectDialog() {
        // A new dialog is built on every call, so subjectDialog always refers to the most recent
        // one.
        subjectDialog = new IntegralDialog(SelectStatisticsActivity.this, 33);
        TextView xiaoxue = (TextView) subjectDialog.findViewById(R.id.tv_xiaoxue);
        TextView chuzhong = (TextView) subjectDialog.findViewById(R.id.tv_chuzhong);
        View viewLine = subjectDialog.findViewById(R.id.view_line);
        TextView chinese = (TextView) subjectDialog.findViewById(R.id.tv_chinese);
        TextView math = (TextView) subjectDialog.findViewById(R.id.tv_math);
        TextView english = (TextView) subjectDialog.findViewById(R.id.tv_english);
        LinearLayout llXiaoxue = (LinearLayout) subjectDialog.findViewById(R.id.ll_xiaoxue);
        NoScrollGridView gridViewSubject = (NoScrollGridView) subjectDialog.findViewById(R.id.gridview);

        // The department string picks which layout the dialog shows; loadSubjectsByDepartment
        // fills the list that the "20202" branch later reads through getSubjects.
        String department = DepartmentSubject.gradeCodeToDepartment(Integer.parseInt(gradeId));
        DepartmentSubject.loadSubjectsByDepartment(department);
        switch (department) {
            // For "20201" three fixed subject buttons are shown and routed to onClick in this
            // activity.
            case "20201":
                llXiaoxue.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.GONE);
                xiaoxue.setVisibility(View.VISIBLE);
                chuzhong.setVisibility(View.GONE);
                gridViewSubject.setVisibility(View.GONE);
                chinese.setOnClickListener(this);
                math.setOnClickListener(this);
                english.setOnClickListener(this);
                break;
            case "20202":
                viewLine.setVisibility(View.GONE);
                llXiaoxue.setVisibility(View.GONE);
                xiaoxue.setVisibility(View.GONE);
                chuzhong.setVisibility(View.VISIBLE);
                gridViewSubject.setVisibility(View.VISIBLE);

                SubjectSelectAdapter subjectSelectAdapter = new SubjectSelectAdapter(SelectStatisticsActivity.this, DepartmentSubject.getSubjects());
                gridViewSubject.setAdapter(subjectSelectAdapter);
                subjectSelectAdapter.setCallBack(this);

                break;
            // For "20203" every section is hidden and a toast is shown, yet the dialog is still
            // shown below with no choices.
            case "20203":
                xiaoxue.setVisibility(View.GONE);
                chuzhong.setVisibility(View.GONE);
                gridViewSubject.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                llXiaoxue.setVisibility(View.GONE);
                ToastUtils.showToast(this, "暂时没有高中的内容~~");
                break;
            default:
                break;
        }
        subjectDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chinese:
                isChooseSubject = true;
                subjectDialog.dismiss();
                // Each button builds its VersionSyncData through the presenter from fixed labels
                // and codes; nothing is written to the cache here, only in toSubmit.
                myVersionData = presenter.buildSyncData("小学", "20201", "10010", "语文");
                mTvSubject.setText(myVersionData.getSubjectName());
                break;
            case R.id.tv_math:
                isChooseSubject = true;
                subjectDialog.dismiss();
                myVersionData = presenter.buildSyncData("小学", "20201", "10011", "数学");
                mTvSubject.setText(myVersionData.getSubjectName());
                break;
            case R.id.tv_english:
                isChooseSubject = true;
                subjectDialog.dismiss();
                myVersionData = presenter.buildSyncData("小学", "20201", "10012", "英语");
                mTvSubject.setText(myVersionData.getSubjectName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row click only moves the highlight; startTime and selectPosition are updated through
        // the adapter callbacks.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(DateTimeEntity date) {
        startTime = date;
    }

    @Override
    public void onPositionSelected(int selectedPosition) {
        selectPosition = selectedPosition;
    }

    //监听sync数据是否变化
    @Override
    public void onSelectionChanged() {
        // SubjectSelectAdapter calls this right after onSubjectClicked, so myVersionData is
        // already set and the dialog is closed before the submit button is restyled.
        if (subjectDialog != null) {
            subjectDialog.dismiss();
        }
        // A null selection disables submit and gives it the muted border; any selection enables it
        // with white text.
        if (myVersionData == null) {
            mTvSelectSubmit.setEnabled(false);
            mTvSelectSubmit.setTextColor(getResources().getColor(R.color.color_104130183));
            mTvSelectSubmit.setBackgroundResource(R.drawable.bg_select_border);
        } else {
            mTvSelectSubmit.setEnabled(true);
            mTvSelectSubmit.setTextColor(getResources().getColor(R.color.white));
            mTvSelectSubmit.setBackgroundResource(R.drawable.bg_normal_select_border);
        }
    }

    @Override
    public void onSubjectClicked(HomeworkSubject subject) {
        isChooseSubject = true;
        // A grid pick does not close the dialog itself; onSelectionChanged, which the adapter
        // calls next, does that.
        myVersionData = presenter.buildSyncData("初中", "20202", subject.getSubjectId(), subject.getSubjectName());
        mTvSubject.setText(subject.getSubjectName());
    }


    private void saveVersionData(VersionSyncData myVersionData) {
        // The key must match the one read in initData, toBack and onKeyDown, or the saved choice
        // would not be found.
        PreferencesCache.getInstance().saveObject(Token.getUserId() + "STATISTICS_LEARNING", myVersionData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base teardown so it no longer refers to this
        // activity.
        presenter.detachView();
    }
}
