/*
 * Builds the principal's main screen as a TabActivity with four embedded activities (session,
 * circle, communication and other), switched by four bottom-bar layouts. Each switch calls
 * setCurrentTab, then selceted to recolour the matching label and icon, and also adjusts the
 * shared title bar and submit button. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. Between those calls it hides the submit button on EduEvent type 12006
 * and posts type 12008 when that button is clicked. initView also starts MessageService.
 */
package com.fennorix.psdapp.busCoco;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.busCoco.cococircle.CocoCircleActivity;
import com.fennorix.psdapp.busCoco.communication.CommunicationActivity;
import com.fennorix.psdapp.busCoco.other.CocoOtherActivity;
import com.fennorix.psdapp.busFront.chat.SessionActivity;
import com.fennorix.psdapp.common.service.MessageService;
import com.fennorix.psdapp.view.ListViewDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * 校长界面主界面
 */
public class CocoMainActivity extends TabActivity implements View.OnClickListener {
    private static final int TO_NEWMSG = 2001;

    private TabHost tabHost;
    private LinearLayout lay_message;
    private LinearLayout lay_statistics;
    private LinearLayout lay_tv_ranking;
    private LinearLayout lay_other;

    private ImageView iv_message;
    private ImageView iv_statistics;
    private ImageView iv_tv_ranking;
    private ImageView iv_other;

    private TextView tv_message;
    private TextView tv_statistics;
    private TextView tv_ranking;
    private TextView tv_other;

    private TextView tv_commonTitle = null;

    private Button but_submit = null;
    private RelativeLayout titleView;
    private ListViewDialogFragment dialogFragmentclass = null;
    /**
     * Index i holds the icon and label of tab i, in the order message, statistics, ranking, other;
     * selceted and the drawable arrays rely on this order.
     */
    private ImageView[] imagViews = new ImageView[4];
    private TextView[] textViews = new TextView[4];

    /**
     * Unselected icon per tab index; checked holds the selected icons in the same order, matching
     * imagViews.
     */
    private int[] normal = {R.drawable.tab_message_new, R.drawable.circle_no, R.drawable.un_apply, R.drawable.tab_other_new};
    private int[] checked = {R.drawable.tab_message_pro_new, R.drawable.circle, R.drawable.apply, R.drawable.tab_other_pro_new};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives EduEvent
        // posts while the activity is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_coco_main);
        // Fills the view fields and arrays that onClick, selceted and onEventMainThread use.
        initView();
        try {
            // Tab indices 0 to 3 follow the order of the addTab calls below, which is the same
            // order as imagViews and textViews.
            tabHost = getTabHost();
            tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(new Intent(this, SessionActivity.class)).setIndicator("TAB1"));
            tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(new Intent(this, CocoCircleActivity.class)).setIndicator("TAB2"));
            tabHost.addTab(tabHost.newTabSpec("tab_3").setContent(new Intent(this, CommunicationActivity.class)).setIndicator("TAB3"));
            tabHost.addTab(tabHost.newTabSpec("tab_4").setContent(new Intent(this, CocoOtherActivity.class)).setIndicator("TAB4"));

            // Opens the session tab first.
            tabHost.setCurrentTab(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("EXCEPTION", ex.getMessage());
        }

    }

    public void onEventMainThread(EduEvent eduEvent) {
        // EventBus calls this on the main thread; type 12006 hides the submit button, and 12007
        // and every other type change nothing.
        switch (eduEvent.getType()) {
            case 12007:
                break;
            case 12006:
                but_submit.setVisibility(View.GONE);
                break;
        }

    }

    //底部选项卡切换
    public void switchTab(View view) {
        // Maps bar_profile to tab 1, bar_contacts to tab 0 and bar_other to tab 2, each with a
        // highlight and a title; any other id does nothing.
        switch (view.getId()) {
            case R.id.bar_profile:
                tabHost.setCurrentTab(1);
                setTabBarTitle("统计");
                selceted(1);
                break;
            case R.id.bar_contacts:
                tabHost.setCurrentTab(0);
                selceted(0);
                setTabBarTitle("信息");
                break;
            case R.id.bar_other:
                selceted(2);
                tabHost.setCurrentTab(2);
                setTabBarTitle("设置");
                break;
        }
    }

    //设置页面Title
    public void setTabBarTitle(String title) {
        // Looks up the title view on the first call and reuses the cached reference after that.
        if (tv_commonTitle == null) {
            tv_commonTitle = (TextView) findViewById(R.id.tv_commonTitle);
        }
        tv_commonTitle.setText(title);
    }

    public void initView() {
        lay_message = (LinearLayout) findViewById(R.id.lay_message);
        lay_message.setOnClickListener(this);
        lay_statistics = (LinearLayout) findViewById(R.id.lay_statistics);
        lay_statistics.setOnClickListener(this);
        lay_tv_ranking = (LinearLayout) findViewById(R.id.lay_ranking);
        lay_tv_ranking.setOnClickListener(this);
        lay_other = (LinearLayout) findViewById(R.id.lay_other);
        lay_other.setOnClickListener(this);

        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_statistics = (TextView) findViewById(R.id.tv_statistics);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        tv_other = (TextView) findViewById(R.id.tv_other);
        // The array order must match the tab indices used by selceted.
        textViews[0] = tv_message;
        textViews[1] = tv_statistics;
        textViews[2] = tv_ranking;
        textViews[3] = tv_other;

        iv_tv_ranking = (ImageView) findViewById(R.id.iv_ranking);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_statistics = (ImageView) findViewById(R.id.iv_statistics);
        iv_other = (ImageView) findViewById(R.id.iv_other);
        imagViews[0] = iv_message;
        imagViews[1] = iv_statistics;
        imagViews[2] = iv_tv_ranking;
        imagViews[3] = iv_other;

        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);

        titleView = (RelativeLayout) findViewById(R.id.titleView);
        // Starts MessageService each time the screen is created; calling startService on a service
        // that is already running only delivers another start command.
        Intent intent = new Intent(this, MessageService.class);
        startService(intent);

    }

    //tab选中状态设置
    public void selceted(int i) {
        // Highlights index i and resets the other three; for example, selceted(2) gives the
        // ranking label and icon the selected colour and drawable while 0, 1 and 3 get the normal
        // ones, and an i outside 0 to 3 resets all four.
        for (int p = 0; p < 4; p++) {
            if (p == i) {
                textViews[p].setTextColor(Color.parseColor("#ff22beec"));
                imagViews[p].setBackgroundResource(checked[p]);
            } else {
                textViews[p].setTextColor(Color.parseColor("#ff808080"));
                imagViews[p].setBackgroundResource(normal[p]);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // Besides switching tabs, onClick posts an EduEvent of type 12008 for other
                // subscribers when the submit button is pressed.
                EventBus.getDefault().post(new EduEvent(12008));
                break;
            case R.id.lay_message:    //信息
                tabHost.setCurrentTab(0);
                selceted(0);
                // The submit button is hidden on the message and other tabs; the circle and
                // ranking tabs leave its visibility as it was.
                but_submit.setVisibility(View.GONE);
                setTabBarTitle("信息");
                titleView.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_statistics:    //校长圈子
                tabHost.setCurrentTab(1);
                setTabBarTitle("校长圈子");
                selceted(1);
                titleView.setVisibility(View.GONE);
                break;
            // The ranking tab leaves the title text unchanged and hides the title bar.
            case R.id.lay_ranking:
                selceted(2);
                tabHost.setCurrentTab(2);
                titleView.setVisibility(View.GONE);
                break;
            case R.id.lay_other:    //设置
                selceted(3);
                tabHost.setCurrentTab(3);
                setTabBarTitle("设置");
                but_submit.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
}
