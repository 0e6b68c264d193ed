/*
 * Shows the details of one class event. initViews reads the event id passed as KEY_CLASS_EVENTID
 * and creates ClassEventDetailsPresenter. Only after that does onCreate call loadDetails, because
 * the presenter reads the id back through getEventId and fills the screen through showAdditional,
 * showContent and showImages.
 */
package com.fennorix.psdapp.ui.activity.more.classevent;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.more.classevent.ClassEventDetailsView;
import com.fennorix.psdapp.presenter.more.classevent.ClassEventDetailsPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;

import java.util.List;

public class ClassEventDetailsActivity extends BaseActivity
        implements ClassEventDetailsView {

    private ClassEventDetailsPresenter presenter;
    private TextView additionalText = null;
    private TextView contentText = null;
    private NewTagsGridView imageGrid = null;


    // 大事件ID
    private String eventId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classevent_details);
        initViews();
        presenter.loadDetails();
        showToast("300100");
    }

    private void initViews() {
        additionalText = (TextView)findViewById(R.id.tv_additional);
        contentText = (TextView)findViewById(R.id.tv_content);
        imageGrid = (NewTagsGridView)findViewById(R.id.fixGridLayout);
        // getExtras is called without a null check, so the screen must be started with extras, as
        // ClassEventActivity does.
        eventId = getIntent().getExtras().getString("KEY_CLASS_EVENTID");
        presenter = new ClassEventDetailsPresenter(getApplicationContext(), this);
    }


    @Override
    public void showAdditional(String text) {
        additionalText.setText(text);
    }

    @Override
    public void showContent(String text) {
        contentText.setText(text);
    }

    @Override
    public void showImages(List<String> imageList) {
        // An empty list leaves the grid unchanged; otherwise the grid receives the list together
        // with the display width in pixels.
        if(!imageList.isEmpty()) {
            DisplayMetrics dm = new DisplayMetrics(); // 获取分辨率数据
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            imageGrid.setTags(imageList,width);
        }
    }


    @Override
    public String getEventId() {
        return eventId;
    }
}
