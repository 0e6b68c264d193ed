/*
 * Hosts the school-notice screen: two TSchoolNoticeFragment pages in a ViewPager, a received page
 * (messagetype 1) and a sent page (messagetype 0), with matching tab headers and a plus button for
 * writing a new message. Tab header clicks move the pager, and page changes recolour the headers
 * through selectTab, so the fragment list and both tab lists must keep the same index order. When
 * the writing screen returns OK, an EduEvent is posted on the default EventBus.
 */
package com.fennorix.psdapp.teacher.message.receive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.teacher.message.send.NewTeacherMesageActivity;

import java.util.ArrayList;
import java.util.List;

public class TSchoolNoticeActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    /**
     * Index 0 is the received tab and index 1 the sent tab, matching the fragment order and
     * selectTab's fixed two-pass loop.
     */
    private List<TextView> tabTitles = new ArrayList<>();
    private List<View> tabIndicators = new ArrayList<>();
    private ImageButton submitButton;
    private ViewPager viewPager;
    private TSchoolNoticeAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_message);
        recordFunctionStat("500000");
        initViews();
    }

    private void initViews() {
        setClickListenerById(R.id.info_received, this);
        setClickListenerById(R.id.info_sent, this);

        TextView tab = (TextView) findViewById(R.id.tv_received);
        tabTitles.add(tab);
        tab = (TextView) findViewById(R.id.tv_sent);
        tabTitles.add(tab);

        View indicator = findViewById(R.id.v_received);
        tabIndicators.add(indicator);
        indicator = findViewById(R.id.v_sent);
        tabIndicators.add(indicator);

        titleView = (TextView) findViewById(R.id.tv_com_title);
        submitButton = (ImageButton) findViewById(R.id.but_img_submit);
        viewPager = (ViewPager) findViewById(R.id.viewPage);

        titleView.setText("学校通知");
        submitButton.setImageResource(R.drawable.ic_add);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);

        fragments = new ArrayList<>();
        TSchoolNoticeFragment receiveFragment = new TSchoolNoticeFragment();
        Bundle receiveBundle = new Bundle();
        receiveBundle.putInt("messagetype", 1);
        receiveFragment.setArguments(receiveBundle);

        TSchoolNoticeFragment sentFragment = new TSchoolNoticeFragment();
        Bundle sentBundle = new Bundle();
        sentBundle.putInt("messagetype", 0);
        sentFragment.setArguments(sentBundle);

        // The add order fixes the pager index that info_received and info_sent jump to.
        fragments.add(receiveFragment);
        fragments.add(sentFragment);
        // The adapter's constructor already sets itself as this pager's adapter and page listener,
        // so the setAdapter call below sets the same adapter again.
        pagerAdapter = new TSchoolNoticeAdapter(getSupportFragmentManager(), viewPager, fragments);
        pagerAdapter.finishUpdate(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // ViewPager keeps one listener set this way, so this replaces the adapter's own listener;
        // the adapter's onPageSelected, which pauses and resumes fragments, then no longer runs on
        // page changes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectTab(int position) {
        // Fixed at two tabs: the selected tab gets blue text and a theme-blue indicator, and the
        // other gets grey text and a white indicator.
        for (int i = 0; i < 2; i++) {
            if (position == i) {
                tabTitles.get(position).setTextColor(Color.parseColor("#0099ff"));
                tabIndicators.get(position).setBackgroundResource(R.color.theme_main_blue);
            } else {
                tabTitles.get(i).setTextColor(Color.parseColor("#333333"));
                tabIndicators.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_img_submit:
                // Request code 1002 ties the result back to onActivityResult.
                startActivityForResult(new Intent(this, NewTeacherMesageActivity.class), 1002);
                break;
            case R.id.info_received:
                viewPager.setCurrentItem(0);
                break;
            case R.id.info_sent:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the writing screen posts the event; a cancel posts nothing.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            EduEvent eduEvent = new EduEvent(12011);
            EventBus.getDefault().post(eduEvent);
        }
    }
}
