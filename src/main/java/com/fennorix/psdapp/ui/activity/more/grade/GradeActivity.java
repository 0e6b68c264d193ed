/*
 * Shows the user's grade page: a list of grade rows under a header holding the current grade image
 * and an adoption text. onCreate builds the views and the presenter, then has the presenter map
 * the "gradeType" intent extra and load that grade. The presenter answers through showTitle,
 * showGrade or showNoGrade. The list adapter is built on the presenter's grades list, so showGrade
 * only refreshes it and fills the header. The empty view's retry button repeats the same
 * map-and-load call.
 */
package com.fennorix.psdapp.ui.activity.more.grade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.more.grade.GradeView;
import com.fennorix.psdapp.bean.more.grade.UserGrade;
import com.fennorix.psdapp.presenter.more.grade.GradePresenter;
import com.fennorix.psdapp.ui.activity.common.base.LoadingActivity;
import com.fennorix.psdapp.ui.adapter.more.grade.GradeAdapter;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.squareup.picasso.Picasso;

/**
 * 我的等级
 */
public class GradeActivity extends LoadingActivity implements GradeView {

    private GradePresenter presenter;
    private GradeAdapter adapter;
    private ImageView gradeImage;
    private TextView optionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        initView();
        // initView must run first, because it creates the presenter used here.
        String gradeType = presenter.getGradeType(getIntent().getStringExtra("gradeType"));
        presenter.loadGrade(gradeType);
    }

    private void initView() {
        presenter = new GradePresenter(this);
        ListView listView = (ListView) findViewById(R.id.lv_grade);
        View headerView = LayoutInflater.from(this).inflate(R.layout.listview_header_grade, null);
        gradeImage = (ImageView) headerView.findViewById(R.id.img_grade);
        optionText = (TextView) headerView.findViewById(R.id.tv_option);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        // The adapter is given presenter.grades itself, so showGrade refreshes it with
        // notifyDataSetChanged instead of passing in new rows.
        adapter = new GradeAdapter(this, presenter.grades);
        listView.setAdapter(adapter);
        MEmptyView loadView = (MEmptyView) findViewById(R.id.load_view);
        loadView.setBindView(listView);
        loadView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reads the same intent extra again, so it reloads the same grade type as
                // the first load.
                String gradeType = presenter.getGradeType(getIntent().getStringExtra("gradeType"));
                presenter.loadGrade(gradeType);
            }
        });
        bindEmptyView(loadView, listView);
    }

    /**
     * 显示等级页面
     */
    @Override
    public void showGrade(UserGrade grade) {
        adapter.notifyDataSetChanged();
        optionText.setText(grade.getUserNumberAdoption());
        Picasso.with(this).load(grade.getCurrentImg()).into(gradeImage);
    }

    /**
     * 显示无等级页
     */
    @Override
    public void showNoGrade(int backgroundId) {
        // Switches the title bar, header image, text colour and page background to the no-grade
        // styling; backgroundId is chosen by the presenter.
        findViewById(R.id.titleView).setBackgroundColor(getResources().getColor(R.color.grade_no_grade_title));
        gradeImage.setBackgroundResource(backgroundId);
        optionText.setTextColor(getResources().getColor(R.color.grade_no_grade));
        findViewById(R.id.iv_grade_bg).setBackgroundResource(R.drawable.icon_grade_no_bg);
    }

    /**
     * 设置标题
     */
    @Override
    public void showTitle(int stringId) {
        setTextById(R.id.tv_com_title, getResourceString(stringId));
    }
}
