/*
 * Shows one class's news screen: the class name and invite code, a header with homework and
 * knowledge counts plus shortcut tiles, and a pull-to-refresh list of news items that pages in
 * older items. All loading goes through ClassNoveltyPresenter, which answers through the
 * ClassNoveltyView callbacks below. Those callbacks update the adapter, the list's refresh and
 * load-more indicators, and the PageStateView. A refresh reruns loadData and clears isNoMoreData,
 * while load-more asks for items after the last shown newsId until showNoMoreData sets that flag.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassHomepage;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail.StatisticsLearningActivity;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.classes.StudentVipAreaActivity;
import com.fennorix.psdapp.student.classes.teaclassinfo.TeaClassInfoManageActivity;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.pk.contribute.PkContributeActivity;

import java.util.List;

/**
 * 班级新鲜事
 */
public class ClassNoveltyActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClassNoveltyView, LoadMoreListView.OnLoadMoreListener {
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_class_jnumber)
    TextView tvClassJoin;//班级号
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.lv_class)
    RefreshListViewL lvClass;//下拉刷新listview
    @BindView(R.id.page_state_view)
    PageStateView stateView;

    private TextView tvArrangedHomework;//老师布置作业
    private TextView tvUploadHomework;//学生上传作业
    private TextView tvWeakness;//薄弱知识点
    private TextView tvClassWrong;//班级错题

    private RelativeLayout rlArrangedHomework;// 老师布置作业
    private RelativeLayout rlUploadHomework;// 学生上传作业
    private RelativeLayout rlWeakness;// 薄弱知识点
    private RelativeLayout rlClassWrong;// 班级错题

    private ClassNoveityAdapter adapter;
    private ClassNoveltyPresenter presenter;

    /**
     * Read from the "isClass" intent extra, false if absent; true shows the back button and makes
     * the back key finish at once.
     */
    private boolean isClass;
    /**
     * Null until showTeacherDetail delivers it; the class report tile does nothing before then.
     */
    private TeacherClassDetailBusiness teacherClassDetail;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime2 = 0;//用来判断是否点击两次会退

    /**
     * Set by showNoMoreData and cleared only by onRefresh; while true, onLoadMore requests
     * nothing.
     */
    private boolean isNoMoreData = false;//用来判断有没有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_novelty);
        // initFields must run first, because initViews attaches the adapter and calls loadData,
        // which uses the presenter.
        initFields();
        initViews();
        initListeners();
    }

    private void initFields() {
        isClass = getIntent().getBooleanExtra("isClass", false);
        presenter = new ClassNoveltyPresenter(this, this);
        adapter = new ClassNoveityAdapter(this, null);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tvClassName.setText(Token.getClassName());
        if (isClass) {
            btnBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title layout does not
            // shift.
            btnBack.setVisibility(View.INVISIBLE);
        }
        initHeaderView();
        lvClass.setDivider(getResources().getDrawable(R.drawable.list_divider_padding));
        lvClass.setdividerHeight(2);
        lvClass.setAdapter(adapter);
        loadData();

    }

    /**
     * 头部布局
     */
    private void initHeaderView() {
        View headerClass = View.inflate(this, R.layout.header_class_novelty, null);
        lvClass.setHeadeView(headerClass);
        ImageView ivClass = (ImageView) headerClass.findViewById(R.id.iv_class);
        tvArrangedHomework = (TextView) headerClass.findViewById(R.id.tv_arranged_homework);
        tvUploadHomework = (TextView) headerClass.findViewById(R.id.tv_upload_homework);
        tvWeakness = (TextView) headerClass.findViewById(R.id.tv_weakness);
        tvClassWrong = (TextView) headerClass.findViewById(R.id.tv_class_wrong);
        rlArrangedHomework = (RelativeLayout) headerClass.findViewById(R.id.rl_arranged_homework);
        rlUploadHomework = (RelativeLayout) headerClass.findViewById(R.id.rl_upload_homework);
        rlWeakness = (RelativeLayout) headerClass.findViewById(R.id.rl_weakness);
        rlClassWrong = (RelativeLayout) headerClass.findViewById(R.id.rl_class_wrong);
        // The banner height is screen width divided by 3.75, e.g. 288 px on a 1080 px wide
        // display, keeping a 3.75:1 shape on any width.
        float heigth = getWindowManager().getDefaultDisplay().getWidth() / 3.75f;
        ViewGroup.LayoutParams params = ivClass.getLayoutParams();
        params.height = (int) heigth;
        ivClass.requestLayout();
        ivClass.setOnClickListener(this);
        headerClass.findViewById(R.id.rl_class_vip).setOnClickListener(this);
        headerClass.findViewById(R.id.rl_class_popular).setOnClickListener(this);
        headerClass.findViewById(R.id.rl_class_homework).setOnClickListener(this);
        headerClass.findViewById(R.id.rl_class_pk).setOnClickListener(this);
        headerClass.findViewById(R.id.ll_class_report).setOnClickListener(this);

        // measure(0, 0) passes UNSPECIFIED specs so the header reports its natural height.
        // stateView is then pushed down by that height so the loading, empty and error states sit
        // below the header instead of covering it.
        headerClass.measure(0,0);
        float headerHeight = headerClass.getMeasuredHeight();

        // The cast requires stateView's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stateView.getLayoutParams();
        layoutParams.setMargins(0, (int) headerHeight,0,0);
        stateView.setLayoutParams(layoutParams);
    }

    /**
     * 监听
     */
    private void initListeners() {
        btnBack.setOnClickListener(this);
        lvClass.setOnLoadMoreListener(this);
        lvClass.setOnRefresh(this);
        ivSetting.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        // The state view's retry button reruns the full loadData; onSkip is left empty.
        stateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    /**
     * Issues three requests for the current class, answered through showHomepage,
     * showTeacherDetail and the list callbacks. The news request passes 0 where onLoadMore passes
     * the last newsId, and uses the "refresh" tag instead of "load".
     */
    private void loadData() {
        //班级首页
        presenter.loadClassHomepage(Token.getClassId());
        //班级详情
        presenter.loadClassDetail(Token.getClassId());
        //请求班级新鲜事
        presenter.loadNews(Token.getClassId(), 0, 0, "refresh");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            //设置
            case R.id.iv_setting:
            case R.id.tv_setting:
                recordFunctionStat("400058");
                Intent intent = new Intent(this, TeaClassInfoManageActivity.class);
                intent.putExtra("classId", Token.getClassId());
                intent.putExtra("className", Token.getClassName());
                startActivity(intent);
                break;
            //VIP网页
            case R.id.iv_class:
                startActivity(new Intent(this,VipWebViewActivity.class));
                break;
            //VIP专区
            case R.id.rl_class_vip:
                startClassActivity(StudentVipAreaActivity.class);
                break;
            //人气
            case R.id.rl_class_popular:
                startClassActivity(ClassPopularityActivity.class);
                break;
            //作业贡献
            case R.id.rl_class_homework:
                startClassActivity(ClassHomeWorkContributeActivity.class);
                break;
            //PK赛
            case R.id.rl_class_pk:
                startClassActivity(PkContributeActivity.class);
                break;
            //班级统计
            case R.id.ll_class_report:
                // Ignored until the class detail has loaded, since the grade id comes from it; the
                // id is passed as a string.
                if (teacherClassDetail != null) {
                    StatisticsLearningActivity.start(this, Token.getClassId(), "" + teacherClassDetail.getGradeId(), Token.getClassName());
                }
                break;
        }
    }

    /**
     * Opens a class screen with the current class id and name as extras, the same pair the
     * settings screen receives.
     */
    private void startClassActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("classId", Token.getClassId());
        intent.putExtra("className", Token.getClassName());
        startActivity(intent);
    }

    /**
     * Sends a praise request for newsId; the reply comes back through updatePraise, which applies
     * it to the adapter's selected item.
     */
    public void loadNoveltyById(long newsId) {
        presenter.praiseNews(newsId);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 1002 answers 300, this screen passes 300 on to
        // its own caller and closes.
        if (requestCode == 1002 && resultCode == 300) {
            setResult(300);
            finish();

        }
    }

    @Override
    public void onLoadMore() {
        // With items ending at newsId 57, the next page is requested with 57 and the "load" tag;
        // once isNoMoreData is set, the footer is only closed.
        if (isNoMoreData) {
            lvClass.onLoadMoreComplete();
        } else {
            if (!Util.isEmpty(adapter.getData())) {
                presenter.loadNews(Token.getClassId(), 0, adapter.getData().get(adapter.getData().size() - 1).getNewsId(), "load");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clears the end-of-list flag before reloading so paging works again after a refresh.
        isNoMoreData = false;
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside class mode, back needs two presses within 2000 ms: a press at t shows the toast,
        // one at t+1500 finishes, one at t+2500 shows the toast again. The back key is consumed
        // either way, and other keys go to the superclass.
        if (!isClass) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastBackPressTime2 > 2000) {
                    Util.toastMessage(this, "再按一次退出程序");
                    lastBackPressTime2 = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    public void showTeacherDetail(TeacherClassDetailBusiness model) {
        tvClassJoin.setText(model.getInviteCode());
        // Kept for the class report tile, which needs its grade id.
        this.teacherClassDetail = model;
    }

    @Override
    public void showHomepage(ClassHomepage model) {
        // String.valueOf makes each count plain text, because TextView.setText with a bare int
        // would treat it as a string resource id.
        tvArrangedHomework.setText(String.valueOf(model.getTeacherAssignHomework()));
        tvUploadHomework.setText(String.valueOf(model.getStudentSubmitHomework()));
        tvWeakness.setText(String.valueOf(model.getWeaknessKnowledge()));
        tvClassWrong.setText(String.valueOf(model.getClassWrongQuestion()));
    }

    @Override
    public void showLastWeekError() {
        showToast2("获取上周记录出错了呦，请刷新重试！");
    }

    @Override
    public void updatePraise(ClassNoveityBusiness model) {
        // setPraises and setPraiseNum must come before setPrasiserAll and setPraised, which read
        // them; with no selected item the reply is dropped.
        ClassNoveityBusiness business = adapter.getSelectedBusiness();
        if (business != null) {
            business.setPraises(model.getPraises());
            business.setPraiseNum(model.getPraiseNum());
            business.setPrasiserAll();
            business.setPraised();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void showRefreshedList(List<ClassNoveityBusiness> datas) {
        // Replaces the list contents and stops the pull-down spinner.
        stateView.showSuccess();
        lvClass.setRefreshing(false);
        adapter.setData(datas);
    }

    @Override
    public void showEmpty() {
        lvClass.setRefreshing(false);
        // Clearing the adapter keeps stale items from staying in the list behind the empty state.
        adapter.clearData();
        stateView.showEmpty();
    }

    @Override
    public void showError() {
        lvClass.setRefreshing(false);
        // Same clearing as showEmpty, so old items don't stay behind the error state.
        adapter.clearData();
        stateView.showError();
    }

    @Override
    public void showMoreList(List<ClassNoveityBusiness> datas) {
        // Closes the load-more footer and appends the page after the existing items.
        lvClass.onLoadMoreComplete();
        adapter.addData(datas);
        stateView.showSuccess();
    }

    @Override
    public void showAdError() {
        // A failed page only closes the footer; shown items stay, and because isNoMoreData is
        // unchanged, the next load-more asks again.
        lvClass.onLoadMoreComplete();
    }

    /**
     * 没有更多数据了
     */
    @Override
    public void showNoMoreData() {
        lvClass.onLoadMoreComplete();
        showToast2("没有更多的新鲜事了呦！");
        // From now on onLoadMore only closes the footer, until a refresh clears the flag.
        isNoMoreData = true;

    }
}
