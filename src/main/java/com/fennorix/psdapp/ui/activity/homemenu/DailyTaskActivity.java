/*
 * Hosts two task fragments in one container and switches between them with a two-segment tab bar.
 * Loading, empty and error states are reported through a shared EmptyDataView. onCreate sets the
 * layout, creates or recovers the fragments, then wires up the tabs and the retry button, and the
 * fragments call back through the DailyTaskView2 methods. Tab index 0 maps to the daily fragment
 * and index 1 to the novice fragment, both in onTabSelect and in the retry handler. Event messages
 * can refresh the novice list or close the screen.
 */
package com.fennorix.psdapp.ui.activity.homemenu;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.mvp.view.DailyTaskView2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.fragment.homemenu.DailyTaskFragment;
import com.fennorix.psdapp.ui.fragment.homemenu.NoviceTaskFragment;
import com.fennorix.psdapp.ui.view.NoviceSegmentTabLayout;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;

public class DailyTaskActivity extends BaseActivity implements OnTabSelectListener, DailyTaskView2 {

    /**
     * Both fragment references are set in initFragments before any tab, retry or event handler can
     * use them.
     */
    private DailyTaskFragment dailyTaskFragment;
    private NoviceTaskFragment noviceTaskFragment;

    /**
     * Package-private so the generated ViewBinder can assign it directly.
     */
    @Bind(R.id.ast_layout_task)
    NoviceSegmentTabLayout mAstTaskLayout;
    @Bind(R.id.edv_daily_task)
    EmptyDataView mEdvDailyTask;
    @Bind(R.id.rl_daily)
    RelativeLayout mRlDaily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        initFragments();
        // The first title is index 0 (daily) and the second is index 1 (novice), matching the
        // cases in onTabSelect and in the retry handler.
        String[] mTitles = {"每日任务", "新手任务"};
        mAstTaskLayout.setSegmentTabData(mTitles);
        mAstTaskLayout.setSegmentTabListener(this);
        mEdvDailyTask.setBindView(mRlDaily);
        mEdvDailyTask.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only the fragment behind the selected tab; any other tab index
                // does nothing.
                if (DailyTaskActivity.this.mAstTaskLayout.getCurrentTab() == 0) {
                    dailyTaskFragment.refreshTasks();
                }else if (DailyTaskActivity.this.mAstTaskLayout.getCurrentTab() == 1){
                    noviceTaskFragment.refreshTasks();
                }
            }
        });

    }

    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        dailyTaskFragment = (DailyTaskFragment) fragmentManager.findFragmentByTag("daily_task");
        noviceTaskFragment = (NoviceTaskFragment) fragmentManager.findFragmentByTag("novice_task");
        // The fragment manager keeps tagged fragments across recreation. Only when both are found
        // is the old pair reused; otherwise fresh instances are made and added.
        boolean restored = dailyTaskFragment != null && noviceTaskFragment != null;
        if (!restored) {
            dailyTaskFragment = new DailyTaskFragment();
            noviceTaskFragment = new NoviceTaskFragment();
        }
        // Callbacks are attached to restored fragments too, because a recreated activity is a new
        // object.
        dailyTaskFragment.setCallback(this);
        noviceTaskFragment.setCallback(this);
        if (restored) {
            return;
        }
        // Both fragments go into rl_daily under the same tags looked up above. The novice one is
        // hidden so the daily tab shows first, matching tab 0.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.rl_daily, dailyTaskFragment, "daily_task");
        transaction.add(R.id.rl_daily, noviceTaskFragment, "novice_task");
        transaction.show(dailyTaskFragment);
        transaction.hide(noviceTaskFragment);
        transaction.commit();
    }

    // 12037 refreshes the novice tasks, 12026 closes this page
    public void onEventMainThread(EventMessage message) {
        if (message.getType() == 12037) {
            if (noviceTaskFragment != null) {
                noviceTaskFragment.refreshTasks();
            }
        }else if (message.getType() == 12026) {
            finish();
        }
    }

    @Override
    public void onTabSelect(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // One fragment is shown and the other hidden in a single transaction. A position other
        // than 0 or 1 leaves the transaction uncommitted.
        switch (position) {
            case 0:
                transaction.show(dailyTaskFragment);
                transaction.hide(noviceTaskFragment);
                transaction.commit();
                break;
            case 1:
                transaction.show(noviceTaskFragment);
                transaction.hide(dailyTaskFragment);
                transaction.commit();
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * These DailyTaskView2 callbacks drive the shared empty view; hideLoading switches it back to
     * the content.
     */
    @Override
    public void showLoading() {
        mEdvDailyTask.showLoading();
    }

    @Override
    public void showEmpty() {
        mEdvDailyTask.showEmpty();
    }

    @Override
    public void showError() {
        mEdvDailyTask.showError();
    }

    @Override
    public void hideLoading() {
        mEdvDailyTask.showContent();
    }

}
