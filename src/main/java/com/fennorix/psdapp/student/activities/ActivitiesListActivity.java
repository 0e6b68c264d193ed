/*
 * Shows a list of activities for the student and opens a detail screen for some of them. On
 * creation the activity tints the status bar, creates an ActiviesListPresenter that reports back
 * through the ActiviesListView callbacks, and starts a load. Those callbacks switch the
 * PageStateView between loading, success, empty and error, and on success they hand the list to
 * the inner adapter. The retry button on the state view reuses the same presenter, and the back
 * button closes the screen. An incoming EduEvent with code 12026 also closes the screen.
 */
package com.fennorix.psdapp.student.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

public class ActivitiesListActivity extends BaseActivity implements ActiviesListView {

    @BindView(R.id.lv_activity)
    ListView mLvActivity;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    /**
     * Created in initData with no data, so rows appear only after showActivities calls setData.
     */
    private ActivitirsListAdapter adapter;
    private ActiviesListPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while setting the status bar colour is printed and ignored, so the layout is
        // still set.
        try{
            StatusBarUtil.setColor(this,getResources().getColor(R.color.color_00E2FD));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_activities_list);

        // initListeners uses mStateView and presenter, so initData must run first; both need the
        // content view set above.
        initData();
        initListeners();
    }


    private void initData() {
        // The activity is passed both as the context and as the view that receives the loading,
        // empty, error and list callbacks.
        presenter = new ActiviesListPresenter(this,this);
        presenter.loadActivities();
        adapter = new ActivitirsListAdapter(this,null);
        mLvActivity.setAdapter(adapter);
    }

    private void initListeners() {
        setClickListenerById(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry repeats the same full load; this screen has no paging.
                presenter.loadActivities();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    @Override
    public void showActivities(List<ActiviesListModel> activiesListModels) {
        mStateView.showSuccess();
        adapter.setData(activiesListModels);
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

    class ActivitirsListAdapter extends MCommonAdapter<ActiviesListModel>{

        ActivitirsListAdapter(Context context, List<ActiviesListModel> mDatas) {
            super(context, mDatas, R.layout.item_activities_list);
        }


        @Override
        public void convert(MCommonViewHolder holder, final ActiviesListModel model) {
            ImageView img = holder.getView(R.id.iv_img);
            ImageView iv_state = holder.getView(R.id.iv_state);
            // Clears any listener left on this view by an earlier row, so a state 0 item shown in
            // a reused row does not open the detail screen.
            iv_state.setOnClickListener(null);
            switch (model.getState()){
                case 0:
                    iv_state.setImageResource(R.drawable.icon_activities_list_todo);
                    break;
                case 1:
                    iv_state.setImageResource(R.drawable.icon_activities_list_ongoing);
                    iv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivitiesListActivity.this,ActivitiesHomeActivity.class);
                            // Putting an object into an Intent requires ActiviesListModel to be
                            // Serializable or Parcelable; the extra is stored under the key
                            // "model".
                            intent.putExtra("model",model);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    iv_state.setImageResource(R.drawable.icon_activities_list_cutoff);
                    iv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivitiesListActivity.this,ActivitiesHomeActivity.class);
                            intent.putExtra("model",model);
                            startActivity(intent);
                        }
                    });
                    break;
                default:break;
            }
            ImageLoader.getInstance().displayImage(ResBox.getInstance().getImageResource(model.getThemeImage()),img, LoaderImage.activityBgOptions);
        }
    }

    public void onEventMainThread(EduEvent event) {
        // Events with any other code are ignored.
        if (event.getCode() == 12026) {
            finish();
        }
    }
}
