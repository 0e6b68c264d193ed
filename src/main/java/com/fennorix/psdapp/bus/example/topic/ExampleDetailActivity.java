/*
 * Shows one school's detail screen with three switchable tabs: topics, answers and members.
 * initview reads the launching intent, creates the fragments with one shared Bundle and adds them
 * all to the same container, then hides them all and shows the one the "index" extra picks.
 * onClick later switches tabs by building a fresh transaction, hiding everything through clean and
 * showing one fragment. The post button appears only on the topic tab and opens the new-post
 * screen for a result. When that screen returns, onActivityResult asks the topic fragment to
 * refresh.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.post.MewPostActivity;
import com.fennorix.psdapp.service.BanhaiActivity;

public class ExampleDetailActivity extends BanhaiActivity implements View.OnClickListener {

    /**
     * Request code for the new-post screen; onActivityResult matches on it to know which launch
     * the result belongs to.
     */
    private static final int TO_NEWPOST=1002;
    private static final int TO_POST=1003;
    private AnswerFragment answerfangment=null;
    /**
     * Only one of memberfragment and cityMemberFragment is created, chosen by type; the other
     * stays null, so every use of them checks type the same way.
     */
    private MemberFragment memberfragment=null;
    private TopicDetailFragment topicfragment=null;
    private CityMemberFragment cityMemberFragment=null;
    private TextView tv_subject_paper=null;
    private TextView tv_subject_score=null;
    private TextView tv_subject_evaluate=null;
    private TextView tv_examname=null;
    /**
     * Read from the "city" extra and only forwarded to the fragments through the Bundle.
     */
    private boolean iscity=false;
    private String schoolname="";
    private String schoolid="";
    private String schooluserszie="";
    private String type="";
    private String index="";
    /**
     * Post button, kept visible only while the topic tab is shown.
     */
    private RelativeLayout relativeLayout=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_detail);
        initview();
    }

    //初始化数据
    private void initview() {
        // index picks the starting tab: "1" is topics, "2" is answers, and anything else is
        // members. type picks which member fragment is created and shown.
        index=getIntent().getStringExtra("index");
        iscity=getIntent().getBooleanExtra("city",false);
        schoolname=getIntent().getStringExtra("schoolname");
        schoolid=getIntent().getStringExtra("schoolid");
        schooluserszie=getIntent().getStringExtra("usersize");
        type=getIntent().getStringExtra("type");
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // Every fragment receives this same Bundle, so schoolid and iscity reach all of them
        // identically.
        Bundle bundle=new Bundle();
        bundle.putString("schoolid",schoolid);
        bundle.putBoolean("iscity",iscity);
        topicfragment=new TopicDetailFragment();
        topicfragment.setArguments(bundle);
        answerfangment=new AnswerFragment();
        answerfangment.setArguments(bundle);
        // A type of "1" selects the plain member list. Any other value, including a missing extra,
        // selects the city member list, and a different action code is sent for each.
        if("1".equals(type)){
            memberfragment=new MemberFragment();
            memberfragment.setArguments(bundle);
            transaction.add(R.id.ll_frame,memberfragment);
            //成员视图
            sendActioncode("300108");
        }else{
            cityMemberFragment=new CityMemberFragment();
            cityMemberFragment.setArguments(bundle);
            transaction.add(R.id.ll_frame,cityMemberFragment);
            //城市成员视图
            sendActioncode("300109");
        }
        // All three fragments stack in one container, so visibility alone decides which tab the
        // user sees.
        transaction.add(R.id.ll_frame,answerfangment);
        transaction.add(R.id.ll_frame,topicfragment);
        transaction.commit();
        tv_subject_paper=(TextView)findViewById(R.id.tv_subject_paper);
        tv_subject_score=(TextView)findViewById(R.id.tv_subject_score);
        tv_subject_evaluate=(TextView)findViewById(R.id.tv_subject_evaluate);
        tv_examname=(TextView)findViewById(R.id.tv_com_title);
        tv_examname.setText(schoolname);
        tv_subject_paper.setOnClickListener(this);
        tv_subject_score.setOnClickListener(this);
        tv_subject_evaluate.setOnClickListener(this);
        relativeLayout=(RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout.setVisibility(View.VISIBLE);
        relativeLayout.setOnClickListener(this);
        // clean hides every fragment and grays every tab label, so exactly one fragment is shown
        // and highlighted below.
        clean(transaction);
        // Example: index "2" shows the answer fragment, highlights the score label and hides the
        // post button.
        if("1".equals(index)){
            transaction.show(topicfragment);
            tv_subject_paper.setTextColor(getResources().getColor(R.color.theme_main_blue));
            relativeLayout.setVisibility(View.VISIBLE);
        }else if("2".equals(index)){
            transaction.show(answerfangment);
            tv_subject_score.setTextColor(getResources().getColor(R.color.theme_main_blue));
            relativeLayout.setVisibility(View.GONE);
        }else if("3".equals(index)){
            transaction.show("1".equals(type)?memberfragment:cityMemberFragment);
            tv_subject_evaluate.setTextColor(getResources().getColor(R.color.theme_main_blue));
            relativeLayout.setVisibility(View.GONE);
        }else{
            transaction.show("1".equals(type)?memberfragment:cityMemberFragment);
            tv_subject_evaluate.setTextColor(getResources().getColor(R.color.theme_main_blue));
            relativeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // A new transaction is built on each click and committed at the end, even when the
        // post-button case adds nothing to it.
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        switch (v.getId()){
            case R.id.tv_subject_evaluate:
                clean(transaction);
                tv_subject_evaluate.setTextColor(getResources().getColor(R.color.theme_main_blue));
                if("1".equals(type)){
                    transaction.show(memberfragment);
                }else{
                    transaction.show(cityMemberFragment);
                }
                relativeLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_subject_paper:
                clean(transaction);
                tv_subject_paper.setTextColor(getResources().getColor(R.color.theme_main_blue));
                transaction.show(topicfragment);
                relativeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_subject_score:
                clean(transaction);
                tv_subject_score.setTextColor(getResources().getColor(R.color.theme_main_blue));
                transaction.show(answerfangment);
                relativeLayout.setVisibility(View.GONE);
                break;
            case R.id.relativeLayout:
                // Passes the school's name, id and type so the new post is tied to this school. It
                // is started for a result so the topic list can be refreshed afterward.
                Intent intent1=new Intent(this,MewPostActivity.class);
                intent1.putExtra("TO_NewPost",true);
                intent1.putExtra("schoolname",schoolname);
                intent1.putExtra("schoolid",schoolid);
                intent1.putExtra("type",type);
                this.startActivityForResult(intent1,TO_NEWPOST);
                break;
        }
        transaction.commit();
    }

    /**
     * Hides whichever member fragment type created; checking type keeps hide from being called on
     * the fragment that was never made.
     */
    private void clean(FragmentTransaction transaction){
        transaction.hide(topicfragment);
        transaction.hide(answerfangment);
        if("1".equals(type)){
            transaction.hide(memberfragment);
        }else{
            transaction.hide(cityMemberFragment);
        }
        tv_subject_paper.setTextColor(getResources().getColor(R.color.gray));
        tv_subject_score.setTextColor(getResources().getColor(R.color.gray));
        tv_subject_evaluate.setTextColor(getResources().getColor(R.color.gray));

    }


    //获取发帖的返回数据 刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 from the new-post screen triggers the topic fragment's reload;
        // other codes leave the list as it is.
        if(requestCode==TO_NEWPOST){
            if(resultCode==300){
                topicfragment.onresult();
            }
        }
    }
}
