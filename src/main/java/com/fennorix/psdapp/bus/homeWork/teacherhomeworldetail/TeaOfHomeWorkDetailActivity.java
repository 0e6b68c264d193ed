/*
 * Shows a teacher's homework detail: name, chapter, description, creation time and one row for
 * each class the homework was sent to. It reads homeworkid and type from the launching intent and
 * asks the teacher.homework TeaOfHomeworkDetailPresenter to load the detail. The result arrives in
 * showHomeworkDetail, which refills the list behind DetailAdapter. The assign button opens the
 * assign screen, and a RESULT_OK return triggers a reload. The look button opens a viewer chosen
 * by the detail's getType, and tapping a row's correction text opens ClassHomeworkInfoActivity for
 * that class.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import com.fennorix.psdapp.teacher.homework.TeaOfhomeworkDetail;
import com.fennorix.psdapp.teacher.homework.TeaOfHomeworkDetailView;
import com.fennorix.psdapp.teacher.homework.TeaOfHomeworkDetailPresenter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.homeWork.BrowseElecActivity;
import com.fennorix.psdapp.bus.homeWork.SettinghomeworkActivity;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.ClassHomeworkInfoActivity;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师作业详情
 */
public class TeaOfHomeWorkDetailActivity extends BanhaiActivity implements View.OnClickListener, TeaOfHomeworkDetailView {

    /**
     * Request code that ties the result from SettinghomeworkActivity back to onActivityResult.
     */
    private static final int TO_HOMEWORK = 0x3E9;

    private TextView tv_work_name = null;
    private TextView tv_time = null;
    private TextView tv_section = null;
    private TextView tv_work_intro = null;
    private TextView tv_com_title = null;

    private ImageButton but_img_submit = null;
    private Button but_look = null;
    private Button img_add_homework = null;
    /**
     * Starts as an empty object so onClick has something to read before the first load finishes;
     * showHomeworkDetail replaces it.
     */
    private TeaOfhomeworkDetail detail = new TeaOfhomeworkDetail();
    private ListView listView = null;
    private CommonAdapter<TeaOfhomeworkDetail.SendListEntity> adapter = null;
    private TeaOfHomeworkDetailPresenter presenter = null;
    /**
     * This is the same list object given to DetailAdapter, and it is changed in place so the
     * adapter keeps showing it.
     */
    private List<TeaOfhomeworkDetail.SendListEntity> sendListEntities = new ArrayList<TeaOfhomeworkDetail.SendListEntity>();
    private String homeworkid = "";
    /**
     * Taken from the launching intent and passed unchanged to ClassHomeworkInfoActivity.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_detail);
        initview();
    }

    private void initview() {
        // getStringExtra returns null for an absent extra; homeworkid is then sent as it is to the
        // presenter and to SettinghomeworkActivity.
        homeworkid = getIntent().getStringExtra("homeworkid");
        type = getIntent().getStringExtra("type");
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText("作业详情");

        but_img_submit = (ImageButton) findViewById(R.id.but_img_submit);
        // This screen has no image submit action, so that header button is hidden.
        but_img_submit.setVisibility(View.GONE);

        tv_work_name = (TextView) findViewById(R.id.tv_work_name);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_section = (TextView) findViewById(R.id.tv_section);
        tv_work_intro = (TextView) findViewById(R.id.tv_work_intro);
        but_look = (Button) findViewById(R.id.but_look);
        // The layout's submit button is reused as the assign button.
        img_add_homework = (Button) findViewById(R.id.but_submit);
        img_add_homework.setText("布置");
        img_add_homework.setOnClickListener(this);
        but_look.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        // The adapter must exist before the load starts, because showHomeworkDetail notifies it.
        adapter = new DetailAdapter(this, sendListEntities);
        listView.setAdapter(adapter);

        presenter = new TeaOfHomeworkDetailPresenter(this, this);
        // The load is asynchronous; its result arrives later in showHomeworkDetail or
        // showLoadError.
        presenter.loadHomeworkDetail(homeworkid);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                //布置作业
                Intent intent1 = new Intent(this, SettinghomeworkActivity.class);
                intent1.putExtra("homeworkId", homeworkid);
                intent1.putExtra("homeworkName", detail.getName());
                // Started for a result so that a successful assignment triggers a reload in
                // onActivityResult.
                startActivityForResult(intent1, TO_HOMEWORK);
                break;
            // The header area and the look button share one handler.
            case R.id.linearLayout:
            case R.id.but_look:
                //查看
                if ("".equals(detail.getGetType())) {
                    showToastMessage("请先布置作业");
                    return;
                }
                if ("0".equals(detail.getGetType())) {
                    Intent intent = new Intent(this, ZoomImageActivity.class);
                    List<String> homelist = detail.getHomeworkList();
                    // ResBox.appServiceResource turns each stored entry into a full address; for
                    // example, two entries give a two-element urls array for ZoomImageActivity.
                    String[] urls =new String[homelist.size()];
                    for (int i = 0;i<urls.length;i++){
                        urls[i] = ResBox.appServiceResource(homelist.get(i),false);
                    }
                    intent.putExtra("urls", urls);
                    startActivity(intent);
                }
                if ("1".equals(detail.getGetType())) {
                    Intent intent = new Intent(this, BrowseElecActivity.class);
                    intent.putExtra("homeworkid", detail.getHomeworkId());
                    intent.putExtra("homeworkName", detail.getName());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void showHomeworkDetail(TeaOfhomeworkDetail teaOfhomeworkDetail) {
        // Keeps the detail for onClick, which reads getType, homeworkList, homeworkId and name
        // from it.
        detail = teaOfhomeworkDetail;
        tv_section.setText(teaOfhomeworkDetail.getChapterName());
        tv_work_intro.setText(teaOfhomeworkDetail.getHomeworkDescribe());
        tv_work_name.setText(detail.getName());
        tv_time.setText(detail.getCreateTime());
        // clear followed by addAll replaces the rows inside the list object the adapter was built
        // on; assigning a new list to the field would leave the adapter on the old one.
        sendListEntities.clear();
        sendListEntities.addAll(teaOfhomeworkDetail.getSendListEntities());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        showToastMessage("加载失败");
    }

    public void loadtimeout() {
        showToastMessage("加载超时");
    }


    /**
     * 布置作业返回,刷新页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled assignment, leaves the page as it is.
        if (requestCode == TO_HOMEWORK && resultCode == RESULT_OK) {
            presenter.loadHomeworkDetail(homeworkid);
        }
    }

    /**
     * Binds one row for each class the homework was sent to, showing that class's deadline state.
     */
    class DetailAdapter extends CommonAdapter<TeaOfhomeworkDetail.SendListEntity> {
        /**
         * One field is shared by every row; it is written just before each intent is built, so it
         * only holds the value for the row just tapped.
         */
        boolean isdeadlinetime = false;

        public DetailAdapter(Context context, List<TeaOfhomeworkDetail.SendListEntity> datas) {
            super(context, datas, R.layout.item_item_teacherhomework);
        }

        @Override
        public void convert(int i, ViewHolder helper, final TeaOfhomeworkDetail.SendListEntity item) {
            TextView tv_submitnum = helper.getView(R.id.tv_submitnum);
            TextView tv_deadlineTime = helper.getView(R.id.tv_deadlineTime);
            TextView tv_className = helper.getView(R.id.tv_className);
            TextView tv_correc = helper.getView(R.id.tv_correc);
            ImageView img = helper.getView(R.id.img_state);
            tv_className.setText(item.getClassName());
            // getlongtime turns the deadline into milliseconds to compare with now; a deadline
            // still in the future shows 截止 and hides the state image and the submit count.
            if (TimeUitl.getlongtime(item.getDeadlineTime()) > System.currentTimeMillis()) {
                tv_deadlineTime.setText("截止");
                img.setVisibility(View.GONE);
                tv_submitnum.setVisibility(View.GONE);
            } else if (item.getNoUploadAnswerNum().equals("")) {
                img.setVisibility(View.VISIBLE);
                tv_deadlineTime.setTextColor(getResources().getColor(R.color.orange));
                tv_deadlineTime.setText("已截止");
            } else {
                img.setVisibility(View.VISIBLE);
                tv_deadlineTime.setTextColor(getResources().getColor(R.color.orange));
                tv_deadlineTime.setText("已截止");
            }
            tv_correc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeaOfHomeWorkDetailActivity.this, ClassHomeworkInfoActivity.class);
                    intent.putExtra("relId", item.getRelId());
                    intent.putExtra("type", type);
                    // The deadline is checked again at tap time, so one that passed after the row
                    // was bound is sent as passed; deadlinetime is true once the deadline is not
                    // later than now.
                    if (TimeUitl.getlongtime(item.getDeadlineTime()) > System.currentTimeMillis()) {
                        isdeadlinetime = false;
                    } else isdeadlinetime = true;
                    intent.putExtra("deadlinetime", isdeadlinetime);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Declared here but assigned in initview, where it gets the click listener it shares with
     * but_look.
     */
    private LinearLayout linearLayout;
}
