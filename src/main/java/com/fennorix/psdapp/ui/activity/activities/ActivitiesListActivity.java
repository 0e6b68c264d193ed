/*
 * Lists activities and opens the chosen one's web page. ActivitiesListPresenter loads the list and
 * calls back through the ActivitiesListView methods, which switch the page-state view between
 * loading, empty, error and content. The content callback also hands the rows to
 * ActivityListAdapter. Each row shows a theme image and a state icon, and only items in state 1 or
 * 2 open ActivitiesHomeActivity. The screen finishes itself when ActivitiesHomeActivity posts
 * event code 12026.
 */
package com.fennorix.psdapp.ui.activity.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.activities.ActivitiesListView;
import com.fennorix.psdapp.bean.activies.ActiviesListModel;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.activities.ActivitiesListPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.dialog.StudentPageStateView;

import java.util.List;

public class ActivitiesListActivity extends BaseActivity implements ActivitiesListView {
    @Bind(R.id.lv_activity)
    ListView mLvActivity;
    @Bind(R.id.page_state_view)
    StudentPageStateView mStateView;
    private ActivitiesListPresenter presenter;
    private ActivityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_list);
        initViews();
        bindListeners();
    }

    private void initViews() {
        presenter = new ActivitiesListPresenter(this, this);
        presenter.loadActivities();
        // The adapter starts with null data; rows arrive later through showActivities.
        adapter = new ActivityListAdapter(this, null);
        mLvActivity.setAdapter(adapter);
    }

    private void bindListeners() {
        bindClickListener(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStateView.setBtnClickListener(new StudentPageStateView.StudentRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reruns the whole presenter load, which drives the state view again through
                // the callbacks below.
                presenter.loadActivities();
            }
        });
    }

    class ActivityListAdapter extends CommonAdapter<ActiviesListModel> {

        public ActivityListAdapter(Context context, List<ActiviesListModel> datas) {
            super(context, datas, R.layout.item_activities_list);
        }

        @Override
        public void convert(ViewHolder holder, final ActiviesListModel model) {
            ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
            ImageView ivState = (ImageView) holder.getView(R.id.iv_state);
            // Rows are recycled, so the listener is cleared first; otherwise a view reused for a
            // state-0 item would keep the previous item's click and open that item's page.
            ivState.setOnClickListener(null);
            // States 1 and 2 open ActivitiesHomeActivity with the model as the "model" extra it
            // reads; state 0 only shows its icon and stays unclickable. Any other value keeps the
            // icon from the row's previous use, with no listener.
            switch (model.getState()) {
                case 0:
                    ivState.setImageResource(R.drawable.icon_activities_list_todo);
                    break;
                case 1:
                    ivState.setImageResource(R.drawable.icon_activities_list_ongoing);
                    ivState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ActivitiesListActivity.this, ActivitiesHomeActivity.class);
                            intent.putExtra("model", model);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    ivState.setImageResource(R.drawable.icon_activities_list_cutoff);
                    ivState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ActivitiesListActivity.this, ActivitiesHomeActivity.class);
                            intent.putExtra("model", model);
                            startActivity(intent);
                        }
                    });
                    break;
            }
            // The theme image name is resolved through ResBox before loading, with the shared
            // activity image options.
            ImageLoader.getInstance().displayImage(ResBox.getInstance().getImageResource(model.getThemeImage()), ivImg, ImageLoader2.activityImageOptions);
        }
    }

    @Override
    public void showActivities(List<ActiviesListModel> res) {
        mStateView.showContent();
        adapter.setData(res);
    }

    @Override
    public void showError() {
        mStateView.showError();
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    /**
     * Named for EventBus delivery on the main thread; code 12026 is posted by the sign action in
     * ActivitiesHomeActivity, and every other code is ignored.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getCode() == 12026) {
            finish();
        }
    }
}
