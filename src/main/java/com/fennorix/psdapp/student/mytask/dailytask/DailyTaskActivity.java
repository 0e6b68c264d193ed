/*
 * Hosts two task lists as fragments in one container under a two-tab segment bar, with daily first
 * and novice second. Selecting a tab shows one fragment and hides the other. The page state view's
 * retry goes to the fragment that matches the current tab. EduEvent codes 12037 and 12026 refresh
 * the novice list or close the screen. As a TaskView it passes each state straight to the page
 * state view.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.mytask.TaskView;
import com.fennorix.psdapp.student.mytask.novicetask.NoviceSegmentTabLayout;
import com.fennorix.psdapp.student.mytask.novicetask.NoviceTaskFragment;

public class DailyTaskActivity extends BaseActivity implements OnTabSelectListener, TaskView {
    @BindView(R.id.ast_layout_task)
    NoviceSegmentTabLayout mAstTaskLayout;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    @BindView(R.id.rl_daily)
    RelativeLayout mRlDaily;
    private DailyTaskFragment dailyFragment;
    private NoviceTaskFragment noviceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        // Runs before the tab listener is set, so both fragment fields are filled before any tab
        // or retry callback uses them.
        initFragments();

        // Tab order must match the positions 0 and 1 that onTabSelect and the retry handler test.
        String[] tabs = {"每日任务", "新手任务"};
        mAstTaskLayout.setSegmentTabData(tabs);

        mAstTaskLayout.setSegmentTabListener(this);

        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                if (mAstTaskLayout.getCurrentTab() == 0)
                    dailyFragment.onRefresh();
                else if (mAstTaskLayout.getCurrentTab() == 1)
                    noviceFragment.onRefresh();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    private void initFragments() {
        // After the activity is recreated, the fragment manager can already hold both fragments
        // under these tags; reusing them avoids adding a second copy of each.
        dailyFragment = (DailyTaskFragment) getSupportFragmentManager().findFragmentByTag("daily_task");
        noviceFragment = (NoviceTaskFragment) getSupportFragmentManager().findFragmentByTag("novice_task");
        // Creation is skipped only when both fragments are found; if just one exists, new
        // instances of both are added.
        if (dailyFragment != null && noviceFragment != null)
            return;
        dailyFragment = new DailyTaskFragment();
        noviceFragment = new NoviceTaskFragment();
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        fragment.add(R.id.rl_daily, dailyFragment, "daily_task");
        fragment.add(R.id.rl_daily, noviceFragment, "novice_task");
        // Daily starts visible and novice hidden, matching tab 0.
        fragment.show(dailyFragment);
        fragment.hide(noviceFragment);
        fragment.commit();
    }

    /**
     * EventBus delivers this on the main thread by method name. 12037 refreshes the novice list if
     * it exists, 12026 finishes this screen, and any other code is ignored.
     */
    public void onEventMainThread(EduEvent event) {
        if (event.getCode() == 12037) {
            if (null != noviceFragment)
                noviceFragment.onRefresh();
        } else if (event.getCode() == 12026) {
            finish();
        }

    }

    @Override
    public void onTabSelect(int position) {
        // A new transaction is begun on every selection; positions other than 0 and 1 leave it
        // uncommitted and change nothing.
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                fragment.show(dailyFragment);
                fragment.hide(noviceFragment);
                fragment.commit();
                break;
            case 1:
                fragment.show(noviceFragment);
                fragment.hide(dailyFragment);
                fragment.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void showContent() {
        mPageState.showSuccess();
    }

    @Override
    public void showEmpty() {
        mPageState.showEmpty();
    }

    @Override
    public void showError() {
        mPageState.showError();
    }

    @Override
    public void showLoading() {
        mPageState.showLoading();
    }
}
