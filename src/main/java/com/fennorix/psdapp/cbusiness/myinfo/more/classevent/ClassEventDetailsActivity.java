/*
 * Shows one class event's details: the event id comes from the launching intent, and the presenter
 * loads the event and pushes the publisher, content and image list back through the
 * ClassEventDetailView methods. In onCreate, initViews must run before loadDetail, because it
 * creates the presenter and reads the event id that loadDetail sends.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;

import java.util.List;

public class ClassEventDetailsActivity extends BaseActivity implements ClassEventDetailView {
    private TextView additionalText = null;
    private TextView contentText = null;
    private NewTagsGridView tagsGrid = null;
    private String eventId = null;
    private ClassEventDetailsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classevent_details);
        initViews();
        presenter.loadDetail();
        recordFunctionStat("300100");
    }

    private void initViews() {
        additionalText = (TextView) findViewById(R.id.tv_additional);
        contentText = (TextView) findViewById(R.id.tv_content);
        tagsGrid = (NewTagsGridView) findViewById(R.id.fixGridLayout);

        // Stored so getEventId can hand it to the presenter's request.
        eventId = getIntent().getExtras().getString("KEY_CLASS_EVENTID");

        presenter = new ClassEventDetailsPresenter(getApplicationContext(),this);
    }

    @Override
    public void showPublisher(String publisher) {
        additionalText.setText(publisher);
    }

    @Override
    public void showContent(String briefOfEvent) {
        contentText.setText(briefOfEvent);
    }

    @Override
    public void showImages(List<String> asList) {
        // An empty list leaves the grid untouched. Otherwise the screen width in pixels is passed
        // so the grid can size its items to the display.
        if (!asList.isEmpty()) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            tagsGrid.setItems(asList, screenWidth);
        }
    }

    @Override
    public String getEventId() {
        return eventId;
    }
}
