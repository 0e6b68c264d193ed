/*
 * Chart analysis screen: a ViewPager with three chart fragments, built for subject IDs 10010,
 * 10011 and 10012 in that order. The page adapter reads its pages from the shared static fragments
 * list, which initview refills and back empties. Selecting a page sets the title to the subject
 * name at the same index.
 */
package com.fennorix.psdapp.bus.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  成绩列表  图表分析
 */
public class ExamChartOfStudentActivity extends BanhaiActivity implements ViewPager.OnPageChangeListener
{
    private ExamChartOfStudentFragment fragment1;
    private ExamChartOfStudentFragment fragment2;
    private ExamChartOfStudentFragment fragment3;

    /**
     * This list is static, so it outlives the activity. Each initview empties it and adds three
     * fragments, and back() empties it too.
     */
    private static List<Fragment> fragments = new ArrayList<>(3);
    private ViewPager viewPager;
    private TextView tv_commonTitle;
    /**
     * onPageSelected indexes this array by page position. With three pages, only the first three
     * names (语文, 数学, 英语) are used, and they match the fragment order above.
     */
    private String[] subjectNames = {"语文", "数学", "英语", "生物", "物理", "化学",
            "地理", "历史", "政治", "品德与生活", "美术", "音乐", "体育", "信息技术", "法制", "综合实践", "科学", "理综", "文综"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_exam);
        initview();
    }

    /**
     * 初始化控件
     */
    public void initview(){
        fragment1 = new ExamChartOfStudentFragment("10010");//语文
        fragment2 = new ExamChartOfStudentFragment("10011");//数学
        fragment3 = new ExamChartOfStudentFragment("10012");//英语

        // Clearing first keeps the list at three pages; without it, a second creation of this
        // activity would append three more, and getCount would report six.
        fragments.clear();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        viewPager = (ViewPager)findViewById(R.id.viewPage);
        viewPager.setOnPageChangeListener(this);
        tv_commonTitle = (TextView) findViewById(R.id.tv_com_title);
        // The adapter is attached last, after the list is filled and the title view is found, so
        // getCount and onPageSelected see both ready.
        viewPager.setAdapter(new ViewPageAdapter());
    }

    /**
     * 返回按钮
     * @param view
     */
    @Override
    public void back(View view) {
        finish();
        // The list is emptied after finish is requested, so an adapter still holding this list
        // afterwards reports zero pages.
        fragments.clear();
    }

    /**
     * 滑动时执行的方法
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 选中某页时触发的方法
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // position ranges from 0 to 2 here, one per fragment, so it stays within subjectNames.
        tv_commonTitle.setText(subjectNames[position]);
    }

    /**
     * 滑动时的状态
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * ViewPager的适配器  设置数据
     *
     */
    private class ViewPageAdapter extends FragmentPagerAdapter {

        public ViewPageAdapter() {
            // The pager uses the activity's support fragment manager. getItem and getCount read
            // the static list at call time, so they reflect whatever it holds then.
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
