/*
 * Shows the user's honour screen: a grid of medals and homework levels plus two rows that open the
 * achievement and level screens. onCreate builds the adapter and presenter, binds the views, then
 * asks the presenter for both lists, and the presenter calls back through UserHonourView to fill
 * or hide the grid.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.myinfo.honor.achieve.MineMedalActivity;
import com.fennorix.psdapp.cbusiness.myinfo.honor.grade.GradeActivity;

import java.util.List;

public class UserHonourActivity extends BaseActivity implements View.OnClickListener, UserHonourView {

    private ActivityTitleLayout titleLayout;
    private RelativeLayout myAchieveLayout;
    private RelativeLayout homeworkLevelLayout;
    private NewTagsGridView honourGrid;


    private UserHonourMedalAdapter medalAdapter;

    private UserHonourPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_honour);
        // initData must run before initViews, because initViews attaches the adapter and starts
        // both requests through the presenter.
        initData();
        initViews();
        bindListeners();
    }

    private void initData() {
        // Starts with no list; data arrives later through updateData from the view callbacks.
        medalAdapter = new UserHonourMedalAdapter(this, null, R.layout.item_medal_gv_single);
        presenter = new UserHonourPresenter(this, this);

    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        myAchieveLayout = (RelativeLayout) findViewById(R.id.rl_my_myachieve);
        homeworkLevelLayout = (RelativeLayout) findViewById(R.id.rl_my_homeworklevel);
        honourGrid = (NewTagsGridView) findViewById(R.id.gv_user_honour);

        titleLayout.setTitle("我的荣誉");
        honourGrid.setAdapter(medalAdapter);

        // The two requests do not wait for each other, so their callbacks may arrive in either
        // order.
        presenter.loadMedals();
        presenter.loadLevels();
    }

    private void bindListeners() {
        myAchieveLayout.setOnClickListener(this);
        homeworkLevelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_myachieve:
                startActivity(new Intent(UserHonourActivity.this, MineMedalActivity.class));
                break;
            case R.id.rl_my_homeworklevel:
                // The gradeType extra carries the value homework to the level screen.
                startActivity(new Intent(UserHonourActivity.this, GradeActivity.class).putExtra("gradeType", "homework"));
                break;
            default:
                break;
        }
    }

    @Override
    public void showRequestError() {
        // Both failure paths hide the grid entirely rather than leaving an empty one.
        honourGrid.setVisibility(View.GONE);
    }

    @Override
    public void showMedals(List<MedalType> medals) {
        honourGrid.setVisibility(View.VISIBLE);
        // The presenter passes its one shared list here and to showLevels, so whichever callback
        // arrives last shows medals and levels together.
        medalAdapter.updateData(medals);
    }

    @Override
    public void showLevels(List<MedalType> medals) {
        honourGrid.setVisibility(View.VISIBLE);
        medalAdapter.updateData(medals);
    }

    @Override
    public void showNoNetwork() {
        honourGrid.setVisibility(View.GONE);
    }
}
