/*
 * Shows one platform homework's details to a teacher and offers to assign it, preview it or
 * collect it. initViews reads the homework id and type from the intent and asks
 * HomeworkDetailOfTeachPresenter for the detail. The detail arrives in showHomeworkDetail and
 * replaces the homeworkDetail field, which the assign and preview actions then read. The choice of
 * preview screen, however, uses the type from the intent. Collecting goes through the presenter,
 * which reports the result through showLoading or showError.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.teacher.homework.arrangehomework.ArrangeFineHomeworkActivity;

public class FineHomeworkDetailActivity extends BaseActivity implements View.OnClickListener,HomeworkDetailOfTeachView {
    private TextView workNameView = null;
    private TextView timeView = null;
    private TextView sectionView = null;
    private TextView introView = null;
    private TextView titleView = null;
    private Button submitImgButton = null;
    private Button lookButton = null;
    private Button submitButton = null;
    private LinearLayout previewLayout;
    private int homeworkType;
    private String homeworkId = "";
    private RelativeLayout collectLayout;
    private HomeworkDetailOfTeachPresenter presenter;
    /**
     * Starts as an empty object so the click handlers have something to read if tapped before the
     * detail arrives; showHomeworkDetail swaps in the loaded one.
     */
    private TeaHomeWorkDetail homeworkDetail = new TeaHomeWorkDetail();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail_ofteach);
        recordFunctionStat("100302");
        initViews();
    }

    private void initViews() {
        // Defaults to 0 when the extra is missing; ClassicHomeWorkAdapter sends it together with
        // the id under "objectid".
        homeworkType = getIntent().getIntExtra("homeworkType",0);
        homeworkId = getIntent().getStringExtra("objectid");
        titleView = (TextView)findViewById(R.id.tv_com_title);
        titleView.setText("作业详情");
        submitImgButton = (Button) findViewById(R.id.but_img_submit);
        workNameView = (TextView) findViewById(R.id.tv_work_name);
        collectLayout = (RelativeLayout) findViewById(R.id.relativeLayout_collect);
        timeView = (TextView)findViewById(R.id.tv_time);
        sectionView = (TextView) findViewById(R.id.tv_section);
        introView = (TextView) findViewById(R.id.tv_work_intro);
        lookButton = (Button) findViewById(R.id.but_look);
        submitButton = (Button) findViewById(R.id.but_submit);
        previewLayout = (LinearLayout) findViewById(R.id.linearLayout);

        submitImgButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        previewLayout.setOnClickListener(this);

        presenter = new HomeworkDetailOfTeachPresenter(this, this);
        presenter.loadDetail(homeworkId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_submit: {
                Intent intent = new Intent(this,ArrangeFineHomeworkActivity.class);
                intent.putExtra("homeworkId", homeworkId);
                intent.putExtra("homeworkName", homeworkDetail.getName());
                // The arrange screen gets the detail's getType string converted to an int, not the
                // homeworkType extra this screen was opened with.
                intent.putExtra("homeworkType", StringUtil.toInt(homeworkDetail.getGetType()).intValue());
                intent.putExtra("isP", true);
                startActivityForResult(intent,1001);
                break;
            }
            // The preview row and the look button both open the same preview.
            case R.id.linearLayout:
                openPreview();
                break;
            case R.id.but_img_submit:
                presenter.collectHomework(homeworkId);
                break;
            case R.id.but_look:
                openPreview();
                break;

        }
    }

    /**
     * Picks the preview screen from the intent's homeworkType. The spoken type goes to
     * SpokenHomeworkPreviewActivity, the reading type goes to ReadingPreviewActivity with an int
     * "type" of 1, and any other type goes to ElectronicHomeworkPreviewActivity. The electronic
     * preview gets no "type" extra, so it loads by platform id.
     */
    public void openPreview() {
        if (homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
            Intent intent = new Intent(this,SpokenHomeworkPreviewActivity.class);
            intent.putExtra("homeworkPlatformId", homeworkId);
            startActivity(intent);
        } else if(homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
            Intent intent = new Intent(this,ReadingPreviewActivity.class);
            intent.putExtra("homeworkPlatformId", homeworkId);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this,ElectronicHomeworkPreviewActivity.class);
            intent.putExtra("homeworkPlatformId", homeworkId);
            intent.putExtra("homeworkName", homeworkDetail.getName());
            startActivity(intent);
        }
    }

    @Override
    public void showHomeworkDetail(TeaHomeWorkDetail detail) {
        // A null detail is ignored, leaving the previous values both on screen and in
        // homeworkDetail.
        if (detail != null) {
            this.homeworkDetail = detail;
            workNameView.setText(detail.getName());
            sectionView.setText(detail.getChaptername());
            introView.setText(detail.getHomeworkDescribe());
        }
    }

    /**
     * The presenter calls this for response code 100001 and for a failed collect request; it only
     * shows the "您已经收藏过了" toast.
     */
    @Override
    public void showLoading() {
        showToast("您已经收藏过了");
    }

    @Override
    public void showError() {
        // The presenter calls this for any other successful collect response. The collect banner
        // is shown, then hidden 1500 ms later by a delayed task on a Handler created here, and the
        // success toast is shown.
        collectLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectLayout.setVisibility(View.GONE);
            }
        }, 1500);
        showToast("收藏作业成功");

    }
}
