/*
 * Shows the teacher's courseware and homework counts, fetched once when the screen is created, and
 * opens the matching list screens. Courseware opens the web page in DataWebActivity with the entry
 * myCourseware; homework opens the native arranged-homework list. When the count request fails,
 * the server's message is shown and the count views keep whatever the layout set.
 */
package com.fennorix.psdapp.teacher.resource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.homework.arrangehomework.AllArrangedHomeworkActivity;

public class MineDataActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout coursewareLayout;
    private RelativeLayout homeworkLayout;
    private TextView homeworkCountView;
    private TextView coursewareCountView;

    private int coursewareNum;
    private int homeworkNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_data);
        initViews();
    }

    private void initViews(){
        homeworkCountView = (TextView) findViewById(R.id.tv_homework_count);
        coursewareLayout = (RelativeLayout) findViewById(R.id.rel_courseware);
        coursewareLayout.setOnClickListener(this);
        coursewareCountView = (TextView) findViewById(R.id.tv_courseware_count);
        homeworkLayout = (RelativeLayout) findViewById(R.id.rel_homework);
        homeworkLayout.setOnClickListener(this);
        loadCounts();
    }

    /**
     * Both counts come from one response, and the fields hold the last values received.
     */
    public void loadCounts(){
        RequestParams params = ResBox.commonRequestParams();
        ApiHttpClient.get(this, ResBox.getInstance().getMineResoureCount(), params, new HttpResponseHandler(){
            @Override
            public void onRequestSuccess(HttpResponse response) {

                coursewareNum = response.getInt("coursewareNum");
                homeworkNum = response.getInt("homeworkNum");

                // Adding an empty string turns the count into a String; TextView.setText(int)
                // would instead look the number up as a string resource id.
                coursewareCountView.setText(coursewareNum + "");
                homeworkCountView.setText(homeworkNum + "");
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                showToast(response.getResMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_courseware:
                // The entry string becomes the vp query parameter of the courseware page URL.
                openDataWeb("myCourseware");
                break;
            case R.id.rel_homework:
                openHomework();
                break;
        }
    }

    private void openHomework() {
        startActivity(new Intent(this, AllArrangedHomeworkActivity.class));
    }

    private void openDataWeb(String entry) {
        Intent intent = new Intent(this, DataWebActivity.class);
        intent.putExtra("entry", entry);
        startActivity(intent);
    }
}
