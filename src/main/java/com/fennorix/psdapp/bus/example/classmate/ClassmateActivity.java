/*
 * Shows one student's activity as two swipeable tabs: a posts page and a questions page. Both
 * pages get the student id and name from the launching intent. initview reads the extras, wires
 * the two tab headers and builds a ViewPager over the two fragments. Swiping and tapping both end
 * in upDataBybyte, which recolours the tab labels and underline views so the selected index stands
 * out. The label, underline and fragment lists are filled in the same order, so index 0 is the
 * posts tab and index 1 the questions tab in all three.
 */
package com.fennorix.psdapp.bus.example.classmate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.ViewPageFragmentAdapter;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.widget.UserHeadImage;

import java.util.ArrayList;
import java.util.List;

public class ClassmateActivity extends BanhaiActivity implements View.OnClickListener{
    private ViewPager viewPager = null;
    private UserHeadImage userHeadImage = null;
    private TextView tv_name = null;

    private String userid = "";
    private String username = "";
    /**
     * Order matters: the pager shows fragments by index, and tab index i must match index i in
     * textViews and views.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ClassMateQuestionFragment questionFragment = null;//问题
    private ClassMatePostsFragment classMatePostsFragment = null;//想法
    private List<TextView> textViews = new ArrayList<>();
    private List<View> views = new ArrayList<>();

    /**
     * These values match the type codes ClassmatePresenter checks: 0 appends a page and 1 replaces
     * the list.
     */
    public static final int ADD_DATA = 0;
    public static final int SET_DATA = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmate);


        initview();
    }

    private void initview() {

        // If an extra is absent the field is null, and the title below then starts with the text
        // "null".
        userid = getIntent().getStringExtra("studentid");
        username = getIntent().getStringExtra("username");

        // Both fragments take this one bundle as their arguments, so both query the same student.
        Bundle bundle = new Bundle();
        bundle.putString("studentid",userid);
        bundle.putString("username", username);

        setOnClickListener(R.id.info_topic, this);
        setOnClickListener(R.id.info_question,this);

        TextView tv_topic = (TextView) findViewById(R.id.tv_topic);
        textViews.add(tv_topic);
        TextView tv_question = (TextView) findViewById(R.id.tv_question);
        textViews.add(tv_question);

        View v_topic = findViewById(R.id.v_topic);
        views.add(v_topic);
        View v_question = findViewById(R.id.v_question);
        views.add(v_question);

        tv_name = (TextView)findViewById(R.id.tv_com_title);
        tv_name.setText(username+"的动态");


        viewPager = (ViewPager) findViewById(R.id.viewPage);
        questionFragment = new ClassMateQuestionFragment();
        classMatePostsFragment = new ClassMatePostsFragment();

        questionFragment.setArguments(bundle);
        classMatePostsFragment.setArguments(bundle);

        // Posts go first and questions second, matching the tab order set up above.
        fragments.add(classMatePostsFragment);
        fragments.add(questionFragment);

        viewPager.setAdapter(new ViewPageFragmentAdapter(super
                .getSupportFragmentManager(), viewPager, fragments));
        // Only page selection is handled, so a swipe updates the tab highlight once it settles on
        // a page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                upDataBybyte(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void upDataBybyte(int position) {
        // The loop bound is fixed at two tabs. For example, position 1 turns index 0 grey on white
        // and index 1 blue with the blue underline.
        for(int i = 0; i < 2; i++){
            if (position == i) {
                textViews.get(position).setTextColor(Color.parseColor("#0099ff"));
                views.get(position).setBackgroundResource(R.color.theme_main_blue);
            } else {
                textViews.get(i).setTextColor(Color.parseColor("#333333"));
                views.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.info_topic:
                // setCurrentItem reports onPageSelected only when the page actually changes, so
                // the explicit call also covers tapping the tab that is already current.
                viewPager.setCurrentItem(0);
                upDataBybyte(0);
                break;
            case R.id.info_question:
                viewPager.setCurrentItem(1);
                upDataBybyte(1);
                break;
            default:
                break;
        }

    }

}
