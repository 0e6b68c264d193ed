/*
 * Shows a teacher message screen with two tabs in a ViewPager, each a TeacherMessageFragment:
 * index 0 with messagetype 1 and index 1 with messagetype 0. Tapping a tab header moves the pager,
 * and a page change recolours the headers through upDataBybyte, so headers and pages stay
 * index-aligned. The add button opens NewTeacherMesageActivity for a result. On RESULT_OK the
 * activity posts an EduEvent with code 12011 on the default EventBus, which makes the registered
 * fragments reload.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.ViewPageFragmentAdapter;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.teacher.message.send.NewTeacherMesageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TeachetmessageActivity extends BanhaiActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the new-message screen's reply.
     */
    private static final int TO_NEW_MESSAGE=1002;
    /**
     * Tab header texts and underline views, added in pager order: index 0 is received, index 1 is
     * sent.
     */
    private List<TextView> textViews=new ArrayList<>();
    private List<View> views=new ArrayList<>();
    private ViewPager viewPager;
    private ViewPageFragmentAdapter fragmentAdapter;
    private ArrayList<Fragment> datas;
    private TextView tv_com_title;
    private ImageButton but_img_submit;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_message);
        sendActioncode("500000");
        initview();
    }

    private void initview() {
        setOnClickListener(R.id.info_received,this);
        setOnClickListener(R.id.info_sent,this);


        TextView tv_received= (TextView) findViewById(R.id.tv_received);
        textViews.add(tv_received);
        TextView tv_sent= (TextView) findViewById(R.id.tv_sent);
        textViews.add(tv_sent);
        View v_received=findViewById(R.id.v_received);
        views.add(v_received);
        View v_sent=findViewById(R.id.v_sent);
        views.add(v_sent);

        tv_com_title= (TextView) findViewById(R.id.tv_com_title);
        but_img_submit= (ImageButton) findViewById(R.id.but_img_submit);
        viewPager= (ViewPager) findViewById(R.id.viewPage);
        tv_com_title.setText("通知");
        but_img_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_add));
        but_img_submit.setVisibility(View.VISIBLE);
        but_img_submit.setOnClickListener(this);

        datas=new ArrayList<>();
        // This order fixes the pages: info_received selects index 0, so the messagetype 1 fragment
        // must come first.
        datas.add(new TeacherMessageFragment(1));
        datas.add(new TeacherMessageFragment(0));

        fragmentAdapter=new ViewPageFragmentAdapter(getSupportFragmentManager(),viewPager,datas);
        fragmentAdapter.finishUpdate(viewPager);
        viewPager.setAdapter(fragmentAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                upDataBybyte(i);
            }

            @Override public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Highlights the selected tab and resets the other; the loop bound of 2 matches the two
     * entries in textViews and views. For index 1, the sent header gets blue text and a theme-blue
     * underline, while the received header gets grey text and a white underline.
     */
    private void upDataBybyte(int index) {
        for (int i=0;i<2;i++){
            if(index==i){
                textViews.get(index).setTextColor(Color.parseColor("#0099ff"));
                views.get(index).setBackgroundResource(R.color.theme_main_blue);
            }else{
                textViews.get(i).setTextColor(Color.parseColor("#333333"));
                views.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_img_submit:
                Intent intent=new Intent(this,NewTeacherMesageActivity.class);
                startActivityForResult(intent,TO_NEW_MESSAGE);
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
        // A cancelled or failed send posts nothing, so the lists are not reloaded.
        if(requestCode==TO_NEW_MESSAGE&&resultCode==RESULT_OK){
            EduEvent eduEvent=new EduEvent(12011);
            EventBus.getDefault().post(eduEvent);
        }
    }
}
