/*
 * Screen that shows the grade ladder for the type named by the "gradeType" extra. onCreate builds
 * the views and presenter first, because toRuleCode calls showTitle on this view, and then maps
 * the type to a rule code and loads it. The header shows the current grade image and count text,
 * and the list shows presenter.gradeList, which the presenter fills in place before calling
 * showGrade. The page state view's refresh repeats the same lookup and load.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.LoadingActivity;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.squareup.picasso.Picasso;

public class GradeActivity extends LoadingActivity implements GradeView {
    private GradePresenter presenter;
    private GradeAdapter   adapter;
    private TextView       optionText;
    private ImageView      gradeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        initViews();
        String type = getIntent().getStringExtra("gradeType");
        String ruleCode = presenter.toRuleCode(type);
        presenter.loadGrade(ruleCode);
    }

    private void initViews() {
        // Must be created before the adapter, because the adapter is given this presenter's
        // gradeList.
        presenter = new GradePresenter(this);

        ListView listView = (ListView) findViewById(R.id.lv_grade);
        View header = LayoutInflater.from(this)
                                    .inflate(R.layout.listview_header_grade, null);
        gradeImage = (ImageView) header.findViewById(R.id.img_grade);
        optionText = (TextView) header.findViewById(R.id.tv_option);
        listView.addHeaderView(header);
        // The adapter holds the presenter's own list object, so the presenter must add to that
        // list, not replace it, for notifyDataSetChanged to show new levels.
        adapter = new GradeAdapter(this, presenter.gradeList);
        listView.setAdapter(adapter);

        PageStateView viewById = (PageStateView) findViewById(R.id.load_view);
        viewById.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Refresh reads the extra again and recomputes the rule code, which sets the title
                // again as well.
                String type = getIntent().getStringExtra("gradeType");
                String ruleCode = presenter.toRuleCode(type);
                presenter.loadGrade(ruleCode);
            }

            @Override
            public void onSkip() {

            }
        });

        init(viewById, listView);
    }

    @Override
    public void showGrade(UserGrade grade) {
        // Works because buildGradeList has already added the levels to the shared list before this
        // call.
        adapter.notifyDataSetChanged();
        // This text is rebuilt by the presenter for the three known rule codes; for other codes it
        // is the text the server sent.
        optionText.setText(grade.getUserNumberAdoption());
        Picasso.with(this).load(grade.getCurrentImg()).into(gradeImage);
    }

    @Override
    public void showNoGrade(int res) {
        View titleView = findViewById(R.id.titleView);
        titleView.setBackgroundColor(getResources().getColor(R.color.grade_no_grade_title));
        gradeImage.setBackgroundResource(res);
        optionText.setTextColor(getResources().getColor(R.color.grade_no_grade));
        findViewById(R.id.iv_grade_bg).setBackgroundResource(R.drawable.icon_grade_no_bg);
    }

    @Override
    public void showTitle(int res) {
        setTextById(R.id.tv_com_title, getStringById(res));
    }
}
