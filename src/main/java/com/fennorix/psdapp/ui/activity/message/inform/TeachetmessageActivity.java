/*
 * Hosts two TeacherMessageFragment pages in a ViewPager: index 0 gets messagetype 1 and index 1
 * gets messagetype 0. The two header tabs move the pager, and onPageSelected recolours the headers
 * through updateTabs, so the headers follow the pager whether the page changes by tap or by swipe.
 * The add button opens NewTeacherMesageActivity with request code 1002. A RESULT_OK reply posts an
 * EventMessage built with 12011 on the default EventBus for its subscribers.
 */
package com.fennorix.psdapp.ui.activity.message.inform;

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
import com.fennorix.psdapp.common.util.EventMessage;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.TabFragmentAdapter;
import com.fennorix.psdapp.ui.fragment.message.TeacherMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class TeachetmessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageButton submitButton;
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    /**
     * tabTexts and tabLines are filled in the same order as fragments, index 0 then index 1.
     * updateTabs and the tab clicks rely on that shared order.
     */
    private List<TextView> tabTexts=new ArrayList<>();
    private List<View> tabLines=new ArrayList<>();
    private TabFragmentAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_message);
        showToast("500000");
        initViews();
    }
    private void initViews(){
        bindClickListener(R.id.info_received, this);
        bindClickListener(R.id.info_sent, this);
        TextView textReceived=(TextView) findViewById(R.id.tv_received);
        tabTexts.add(textReceived);
        TextView textSent=(TextView) findViewById(R.id.tv_sent);
        tabTexts.add(textSent);
        View viewReceived=findViewById(R.id.v_received);
        tabLines.add(viewReceived);
        View ViewSent=findViewById(R.id.v_sent);
        tabLines.add(ViewSent);
        titleText=(TextView) findViewById(R.id.tv_com_title);
        submitButton = (ImageButton) findViewById(R.id.but_img_submit);
        viewPager=(ViewPager) findViewById(R.id.viewPage);
        titleText.setText("学校通知");
        submitButton.setImageResource(R.drawable.ic_add);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
        fragments=new ArrayList<>();
        TeacherMessageFragment receivedMesageFragment=new TeacherMessageFragment();
        Bundle receivedMesageBundle=new Bundle();
        // The received-tab fragment gets messagetype 1, while the sent-tab fragment below gets 0.
        receivedMesageBundle.putInt("messagetype", 1);
        receivedMesageFragment.setArguments(receivedMesageBundle);

        TeacherMessageFragment sentMesageFragment=new TeacherMessageFragment();
        Bundle sentMesageBundle=new Bundle();
        sentMesageBundle.putInt("messagetype", 0);
        sentMesageFragment.setArguments(sentMesageBundle);

        // The order of these adds fixes the page indexes that onClick passes to setCurrentItem.
        fragments.add(receivedMesageFragment);
        fragments.add(sentMesageFragment);
        pagerAdapter= new TabFragmentAdapter(getSupportFragmentManager(),viewPager,fragments);
        pagerAdapter.finishUpdate(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Only onPageSelected does any work. The header update runs when a page is selected, not
        // while it is dragged.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                updateTabs(index);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    private void updateTabs(int index){
        // The bound 2 matches the two tabs, so adding a tab means changing it. For index 1, tab 0
        // turns #333333 with a white line and tab 1 turns #0099ff with the theme blue line.
        for(int i=0;i<2;i++){
            if(index==i){
                tabTexts.get(index).setTextColor(Color.parseColor("#0099ff"));
                tabLines.get(index).setBackgroundResource(R.color.theme_main_blue);
            }else{
                tabTexts.get(i).setTextColor(Color.parseColor("#333333"));
                tabLines.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_img_submit:
                Intent intent = new Intent(this, NewTeacherMesageActivity.class);
                // The request code 1002 must match the check in onActivityResult.
                startActivityForResult(intent, 1002);
                break;
            case R.id.info_received:
                viewPager.setCurrentItem(0);
                break;
            case R.id.info_sent:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or any other request code, posts nothing.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            EventMessage eventMessage = new EventMessage(12011);
            EventBus.getDefault().post(eventMessage);
        }
    }
}
