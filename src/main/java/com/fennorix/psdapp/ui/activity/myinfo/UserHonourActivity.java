/*
 * Shows the user's honours: a grid of medals plus two entries that open the achievement screen and
 * the homework level screen. MedalPresenter runs two loads, and each of their success callbacks
 * stores its own list and refills the adapter with both lists merged. A failed or empty load hides
 * the grid, while either success callback makes it visible again, so the last callback to arrive
 * decides whether the grid shows.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.myinfo.UserHonourView;
import com.fennorix.psdapp.bean.myinfo.MedalType;
import com.fennorix.psdapp.presenter.incentive.MedalPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.more.achieve.MineMedalActivity;
import com.fennorix.psdapp.ui.activity.more.grade.GradeActivity;
import com.fennorix.psdapp.ui.adapter.myinfo.MedalAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的荣誉
 */
public class UserHonourActivity extends BaseActivity implements View.OnClickListener,
        UserHonourView{


    private ActivityTitleLayout titleLayout;
    private RelativeLayout achieveLayout;
    private RelativeLayout homeworkLevelLayout;
    private NewTagsGridView honourGrid;
    private MedalAdapter adapter;
    private MedalPresenter presenter;
    /**
     * Results of the two loads; each stays null until its callback arrives.
     */
    private List<MedalType> medals;
    private List<MedalType> newMedals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_honour);

        // The adapter and presenter must exist before initViews, which binds the adapter to the
        // grid and starts both loads.
        initAdapterAndPresenter();
        initViews();
        bindListeners();
    }

    private void initAdapterAndPresenter() {
        // The adapter starts without data; the success callbacks supply it through setData.
        adapter=new MedalAdapter(this,null, R.layout.item_medal_gv_single);
        presenter=new MedalPresenter(this,this);
    }



    private void initViews() {
        titleLayout=(ActivityTitleLayout) findViewById(R.id.tl_title);

        achieveLayout=(RelativeLayout) findViewById(R.id.rl_my_myachieve);
        homeworkLevelLayout=(RelativeLayout) findViewById(R.id.rl_my_homeworklevel);
        honourGrid=(NewTagsGridView) findViewById(R.id.gv_user_honour);

        titleLayout.setTitle("我的荣誉");

        honourGrid.setAdapter(adapter);

        // Both loads fill the same adapter; their lists are kept apart and shown together, so the
        // order in which the results arrive does not matter.
        presenter.loadMedals();
        presenter.loadNewMedals();
    }

    private void bindListeners() {
        achieveLayout.setOnClickListener(this);
        homeworkLevelLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_homeworklevel:
                // The grade screen receives gradeType "homework".
                startActivity(new Intent(UserHonourActivity.this, GradeActivity.class).putExtra("gradeType", "homework"));
                break;
            case R.id.rl_my_myachieve:
                startActivity(new Intent(UserHonourActivity.this, MineMedalActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFailed() {
        // The grid is hidden but the stored lists are kept, so a later success callback shows both
        // again.
        honourGrid.setVisibility(View.GONE);
    }

    @Override
    public void onMedalsLoaded(List<MedalType> list) {
        honourGrid.setVisibility(View.VISIBLE);
        medals=list;
        adapter.setData(mergedMedals());
    }

    /**
     * A new list is built on every call, with medals first and new medals after; a null list is
     * skipped. For example, 3 medals and 2 new medals give 5 items, the first 3 from medals.
     */
    private List<MedalType> mergedMedals() {
        List<MedalType> all=new ArrayList<MedalType>();
        if (medals!=null) all.addAll(medals);
        if (newMedals!=null) all.addAll(newMedals);
        return all;
    }

    @Override
    public void onNewMedalsLoaded(List<MedalType> list) {
        honourGrid.setVisibility(View.VISIBLE);
        newMedals=list;
        adapter.setData(mergedMedals());
    }

    @Override
    public void onMedalsEmpty() {
        // An empty result hides the grid without clearing the stored lists.
        honourGrid.setVisibility(View.GONE);
    }
}
