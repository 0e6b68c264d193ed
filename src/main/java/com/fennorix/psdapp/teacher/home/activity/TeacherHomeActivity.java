/*
 * Hosts the teacher's main screen: a radio-group tab bar that swaps four fragments in one
 * container, a double back press to exit, and a homework reminder alarm that is reset each time
 * the activity is created. The activity is passed to FragmentTabUtils as its
 * CreateFragmentListener, so it supplies createFragment, getTabFragmentManager and showFragment.
 * fragmentCache keeps each tab fragment made so far. onCreate must find the radio group before it
 * builds the tab helper, because the helper is given that group.
 */
package com.fennorix.psdapp.teacher.home.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.fennorix.android.util.Util;
import com.fennorix.android.util.fragment.CreateFragmentListener;
import com.fennorix.android.util.fragment.FragmentTabUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.service.receiver.FineHomeworkRemindReceiver;
import com.fennorix.psdapp.teacher.myinfo.fragment.MineFragment;
import com.fennorix.psdapp.teacher.resource.fragment.DataFragment;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.TeacherSpeakFragment;
import com.fennorix.psdapp.teacher.teaching.fragment.TeachingFragment;

import java.util.Calendar;

public class TeacherHomeActivity extends BaseActivity implements CreateFragmentListener {

    private RadioGroup tabRadioGroup;
    /**
     * The cache is keyed by tab position, 0 to 3; createFragment fills it lazily and showFragment
     * walks it.
     */
    private ArrayMap<Integer, Fragment> fragmentCache;
    private FragmentManager fragmentManager;
    private FragmentTabUtils tabUtils;

    /**
     * Starting at 0 makes the first back press always count as more than 2000 ms after the last
     * one.
     */
    private long lastBackPressTime = 0;//按钮按下的最后一次时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        resetHomeworkAlarm();
        initRadioGroup();
        initFragmentTabs();
    }

    private void initRadioGroup() {
        tabRadioGroup = (RadioGroup) this.findViewById(R.id.rb_group);
    }

    private void initFragmentTabs() {
        this.fragmentCache = new ArrayMap<Integer, Fragment>();
        fragmentManager = this.getSupportFragmentManager();
        // The cache and manager are assigned before the helper is built, because the listener
        // methods read them.
        this.tabUtils = new FragmentTabUtils(fragmentManager, this, R.id.fragment_containId, this.tabRadioGroup);
    }

    private void scheduleHomeworkAlarm(AlarmManager alarmSender, PendingIntent pi) {
        // The trigger time comes from FineHomeworkRemindReceiver as the next reminder after now.
        Calendar calendar = FineHomeworkRemindReceiver.getNextRemindTimeAfterNow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, setWindow with a zero-length window asks for delivery at the trigger
            // time itself; older releases use setRepeating from the same start time.
            alarmSender.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pi);
        } else {
            alarmSender.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pi);
        }
    }

    @Override
    public android.app.FragmentManager getFragmentManager() {
        return super.getFragmentManager();
    }

    @Override
    public Fragment createFragment(int position) {
        // Positions 0 to 3 give DataFragment, TeachingFragment, TeacherSpeakFragment and
        // MineFragment, each created once and then reused from the cache; any other position
        // returns null and caches nothing.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = this.fragmentCache.get(position);
                if (fragment == null) {
                    fragment = new DataFragment();
                    this.fragmentCache.put(position, fragment);
                }
                break;
            case 1:
                fragment = this.fragmentCache.get(position);
                if (fragment == null) {
                    fragment = new TeachingFragment();
                    this.fragmentCache.put(position, fragment);
                }
                break;
            case 2:
                fragment = this.fragmentCache.get(position);
                if (fragment == null) {
                    fragment = new TeacherSpeakFragment();
                    this.fragmentCache.put(position, fragment);
                }
                break;
            case 3:
                fragment = this.fragmentCache.get(position);
                if (fragment == null) {
                    fragment = new MineFragment();
                    this.fragmentCache.put(position, fragment);
                }
                break;
        }
        return fragment;
    }


    @Override
    public FragmentManager getTabFragmentManager() {
        // This falls back to the support manager if it is asked for before initFragmentTabs has
        // set it.
        if (fragmentManager == null) {
            fragmentManager = this.getSupportFragmentManager();
        }
        return fragmentManager;
    }

    @Override
    public void showFragment(int checkedRadioButtonId) {
        // Only fragments already in the cache are touched: the one whose key equals the argument
        // is shown and every other one is hidden, each in its own committed transaction. An
        // argument that matches no key hides them all.
        int size = fragmentCache.size();

        for (int i = 0; i < size; i++) {
            int key = fragmentCache.keyAt(i);
            Fragment fragment = fragmentCache.get(key);
            FragmentTransaction ftc = fragmentManager.beginTransaction();
            if (checkedRadioButtonId == key) {
                ftc.show(fragment);
            } else {
                ftc.hide(fragment);
            }
            ftc.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // For example, a press at 10,000 ms shows the toast and records the time, one at
            // 11,500 (1,500 later) finishes, and one at 12,500 would show the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {//如果按下的时间超过2秒

                Util.toastMessage(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also close
            // the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void resetHomeworkAlarm() {
        AlarmManager am = (AlarmManager) this.getSystemService(
                Context.ALARM_SERVICE);
        Intent intent = new Intent(this, FineHomeworkRemindReceiver.class);
        intent.setAction("com.edu.action.broadcast.homework.finework");
        // The component, action and request code 0 are the same as in the earlier registration, so
        // this PendingIntent matches it and cancel removes the old alarm before a new one is set.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);

        am.cancel(pi);  // 取消以前的定时
        scheduleHomeworkAlarm(am, pi);
    }
}
