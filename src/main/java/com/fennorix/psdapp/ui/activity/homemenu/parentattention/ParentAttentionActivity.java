/*
 * Shows a two-page parent view, homework report and weakness, in a ViewPager with two tab labels
 * and an indicator bar that slides under them. onCreate shows a toast for user identities 0 and 3,
 * then setupPager creates the fragments list and adapter, and initContent fills that list, so the
 * order of these two calls matters. Page scrolling moves the indicator, and page selection
 * recolours and rescales the labels. The displayed year and month start at the current date, can
 * be changed through onDateChanged, and are passed to EarlierReportNewActivity with type 1 when
 * the past-report button is pressed.
 */
package com.fennorix.psdapp.ui.activity.homemenu.parentattention;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.fennorix.android.util.DateUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homemenu.parentattention.ParentAttentionPagerAdapter;
import com.fennorix.psdapp.ui.fragment.parentattention.HomeworkReportFragment;
import com.fennorix.psdapp.ui.fragment.parentattention.WeaknessFragment;

import java.util.ArrayList;

/**
 * 家长关注
 *
 */
public class ParentAttentionActivity extends BaseActivity implements View.OnClickListener, HomeworkReportFragment.DateChangeListener {
	private ViewPager pager_attention;//  家长关注整体
	private TextView homeworkreport, weakness;//  学习报告,薄弱项
	private View indicator;//  游标
	private ParentAttentionPagerAdapter pagerAdapter;//  适配器
	/**
	 * Shared with pagerAdapter; index 0 is the report and 1 the weakness page, matching updateTabs
	 * and onClick.
	 */
	private ArrayList<Fragment> fragments;//  家长关注页面
	private int screenWidth;//  屏幕宽度
	private Button btnLastReport;// 往期
	private HomeworkReportFragment reportfragment;// 学习报告
	private int displayMonth;// 当前月份
	private int displayYear;// 当前年份
	private TextView  tvParentAttentionTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_attention);
		if (Token.getUserIdentity()==0){
			showToast("400009");
		}else if(Token.getUserIdentity()==3) {
			showToast("400010");
		}
		bindViews();
		setupPager();
		initContent();
	}

	/**
	 * 获取控件
	 */
	private void bindViews() {
		pager_attention = (ViewPager) findViewById(R.id.main_viewpager);
		homeworkreport = (TextView) findViewById(R.id.tv_main_homeworkreport);
		weakness = (TextView) findViewById(R.id.tv_main_weakness);
		indicator = findViewById(R.id.main_indicator);
		btnLastReport = (Button) findViewById(R.id.btn_last_report);
		tvParentAttentionTitle = (TextView) findViewById(R.id.tv_attention_title);
	}

	/**
	 * 初始化,控件赋值
	 */
	private void initContent() {
		// The title depends on Token.getIdentity, a different call from the getUserIdentity
		// checked in onCreate.
		if (Token.getIdentity()==0){
			tvParentAttentionTitle.setText("学习报告");
		}else {
			tvParentAttentionTitle.setText("关心");
		}
		int[] date = DateUtils.getCurrentYearMonth();
		displayYear = date[0];// 获取当前年
		displayMonth = date[1];// 获取当前月


		reportfragment = new HomeworkReportFragment();
		fragments.add(reportfragment);

		fragments.add(new WeaknessFragment());
		// The adapter was created over the then-empty list, so it is told the two pages were
		// added.
		pagerAdapter.notifyDataSetChanged();
		updateTabs(0);



		screenWidth = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
		// Each tab gets an equal share of the screen, e.g. 1080 px over 2 pages gives a 540 px
		// indicator.
		indicator.getLayoutParams().width = screenWidth/ fragments.size();// 设置游标宽度
		indicator.requestLayout();// 通知布局改变
	}

	/**
	 * 设置ViewPageradapter和监听
	 */
	private void setupPager() {
		fragments = new ArrayList<Fragment>();// 需要嵌入Viewpager里的Fragemnt
		pagerAdapter = new ParentAttentionPagerAdapter(getSupportFragmentManager(), fragments);// 适配器添加页面
		pager_attention.setAdapter(pagerAdapter);// ViewPager加载适配器
		// Tab clicks only change the pager page; the listener below then updates the indicator and
		// labels.
		pager_attention.setOnPageChangeListener(new PageChangeListener());
		// 设置点击事件
		weakness.setOnClickListener(this);
		homeworkreport.setOnClickListener(this);
		btnLastReport.setOnClickListener(this);
	}

	/** 页面切换监听：移动游标并更新标签 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		/*
		 * position  当前页面的位置
		 * positionOffset  当前页面的位置减去position后得到的一个百分比
		 * positionOffsetPixels  当前页面减去postion后得到的一个百分比的像素大小（百分比*屏幕的宽度）
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			// 计算游标的偏移量
			int offset = (int) (position * indicator.getWidth() + positionOffset
					* indicator.getWidth());
			// Offset is (position + positionOffset) times the indicator width, e.g. page 0 halfway
			// to page 1 with a 540 px indicator gives 270 px.
			ViewHelper.setTranslationX(indicator, offset);// 设置游标的偏移量
		}

		@Override
		public void onPageSelected(int position) {
			updateTabs(position);// 更新标签样式
		}


		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * 改变颜色或者缩放比例
	 *
	 * @param selected 选中的下标
	 * @param index 该标签的下标
	 * @param viewWrapper 标签控件
     */
	private void updateTab(int selected, int index, TextView viewWrapper) {
		int mainColor = getResources().getColor(R.color.theme_main_blue);// 主题颜色
		int blackColor = getResources().getColor(R.color.black);
		// The selected label turns theme blue and animates to 1.2x scale; the others turn black
		// and animate back to 1x.
		if (selected == index) {
			viewWrapper.setTextColor(mainColor);// 更改字体颜色
			// 通过属性动画来对它的缩放变换
			ViewPropertyAnimator.animate(viewWrapper).scaleX(1.2f).scaleY(1.2f);// 更改缩放比例
		} else {
			viewWrapper.setTextColor(blackColor);
			ViewPropertyAnimator.animate(viewWrapper).scaleX(1).scaleY(1);
		}
	}

	private void updateTabs(int selected) {
		updateTab(selected, 0, homeworkreport);
		updateTab(selected, 1, weakness);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_last_report:// 往期
			// Sends the displayed month and year with type 1, so EarlierReportNewActivity returns
			// here, and this instance is finished since a new one is started from there.
			Intent intent = new Intent(ParentAttentionActivity.this, EarlierReportNewActivity.class);
			intent.putExtra("currentMonth", displayMonth);
			intent.putExtra("currentYear", displayYear);
			intent.putExtra("type", 1);
			startActivity(intent);
			ParentAttentionActivity.this.finish();
			break;

		case R.id.tv_main_homeworkreport:// 学习报告
			pager_attention.setCurrentItem(0);
			break;

		case R.id.tv_main_weakness:// 薄弱项
			pager_attention.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDateChanged(int year, int month) {
		displayMonth = month;
		displayYear = year;
	}
}
