/*
 * Shows the details of one homework to a teacher, loaded by the id in the intent extra "objectid".
 * initViews binds the views and click listeners, then creates the presenter and requests the
 * details. showDetail fills the text views and keeps the result in detail, whose name the preview
 * and assign screens receive. The collect button asks the presenter to collect the homework, and
 * the presenter answers through onAlreadyCollected or onCollectSuccess.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.teacher.TeaHomeWorkDetail;
import com.fennorix.psdapp.mvp.view.teacher.HomeworkDetailView;
import com.fennorix.psdapp.presenter.teacher.HomeworkDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.homework.student.PreviewHomeWorkActivity;

/**
 * 作业详情
 */
public class HomeworkDetailOfTeachActivity extends BaseActivity implements View.OnClickListener, HomeworkDetailView {
    private HomeworkDetailPresenter presenter;
    private TextView nameView = null;
    private TextView timeView = null;
    private TextView chapterView = null;
    private TextView introView = null;
    private TextView titleView = null;
    private Button submitImageButton = null;
    private Button lookButton = null;
    private Button submitButton = null;
    private LinearLayout previewLayout;//预览
    private RelativeLayout collectLayout;//提示
    /**
     * Replaced by the "objectid" extra in initViews; it is used for loading, collecting,
     * previewing and assigning.
     */
    private String homeworkId = "";


    /**
     * A non-null placeholder, so the click handlers can call getName before showDetail has run.
     */
    private TeaHomeWorkDetail detail = new TeaHomeWorkDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail_ofteach);
        trackEvent("100302");
        initViews();
    }

    private void initViews() {
        // Read first because the presenter load at the end of this method needs it.
        homeworkId = getIntent().getStringExtra("objectid");
        titleView = (TextView) findViewById(R.id.tv_com_title);
        titleView.setText("作业详情");
        submitImageButton = (Button) findViewById(R.id.but_img_submit);
        nameView = (TextView) findViewById(R.id.tv_work_name);
        collectLayout = (RelativeLayout) findViewById(R.id.relativeLayout_collect);
        timeView = (TextView) findViewById(R.id.tv_time);
        chapterView = (TextView) findViewById(R.id.tv_section);
        introView = (TextView) findViewById(R.id.tv_work_intro);
        lookButton = (Button) findViewById(R.id.but_look);
        submitButton = (Button) findViewById(R.id.but_submit);
        previewLayout = (LinearLayout) findViewById(R.id.linearLayout);

        submitImageButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        previewLayout.setOnClickListener(this);

        // Created after every view is bound, so a showDetail callback always finds the text views
        // ready.
        presenter = new HomeworkDetailPresenter(this, this);
        presenter.loadDetail(homeworkId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_img_submit:
                presenter.collectHomework(homeworkId);
                break;
            case R.id.but_look:
            // The look button and the preview layout share this case and both open the preview.
            case R.id.linearLayout://进入预览
                Intent intent = new Intent(HomeworkDetailOfTeachActivity.this, PreviewHomeWorkActivity.class);
                intent.putExtra("homeworkPlatformId", homeworkId);
                intent.putExtra("homeworkName", detail.getName());
                startActivity(intent);
                break;
            case R.id.but_submit://进入布置作业
                // Started with request code 1001 and the "isP" flag set to true, together with the
                // id and the current name.
                Intent intent2 = new Intent(HomeworkDetailOfTeachActivity.this, SettHomeWorkActivity.class);
                intent2.putExtra("homeworkId", homeworkId);
                intent2.putExtra("homeworkName", detail.getName());
                intent2.putExtra("isP", true);
                startActivityForResult(intent2, 1001);
                break;
            default:
                break;
        }

    }

    @Override
    public void showDetail(TeaHomeWorkDetail workDetail) {
        // A null result is ignored, so the previous detail and text stay in place.
        if (workDetail != null) {
            detail = workDetail;
            nameView.setText(workDetail.getName());
            chapterView.setText(workDetail.getChaptername());
            introView.setText(workDetail.getHomeworkDescribe());
        }
    }

    @Override
    public void onAlreadyCollected() {
        showToast("您已经收藏过了");
    }

    @Override
    public void onCollectSuccess() {
        collectLayout.setVisibility(View.VISIBLE);

        // Shows the collect tip for 1500 ms and then hides it again on the posted runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectLayout.setVisibility(View.GONE);
            }
        }, 1500);
        showToast("收藏作业成功");
    }

}
