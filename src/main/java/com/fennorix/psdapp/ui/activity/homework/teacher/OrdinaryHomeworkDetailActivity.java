/*
 * Shows an assigned homework to a teacher, with its name, chapter and creation time. A list shows
 * each class it was sent to, with the deadline state and an action to correct the homework or view
 * results. initViews reads the intent extras, connects the list adapter to a shared sendList and
 * starts the presenter load. showDetail then replaces the cached detail, refills sendList and
 * resizes the list. Preview and correction route by the loaded detail's homework type. Assigning
 * opens SettingHomeworkActivity, and a successful return with request code 0x3e9 reloads the
 * detail. Before correction opens, the row's class is checked against the local class table.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.app.Activity;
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

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ListViewUtil;
import com.fennorix.android.util.ConvertUtil;
import com.fennorix.android.util.DateUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.homework.teacher.OrdinaryHomeworkDetailView;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.bean.homework.teacher.TeaOfhomeworkDetail;
import com.fennorix.psdapp.bean.homework.teacher.TeaOfhomeworkDetail.SendListEntity;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.OrdinaryHomeworkDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OrdinaryHomeworkDetailActivity extends BaseActivity implements View.OnClickListener, OrdinaryHomeworkDetailView {
    private TextView workNameText = null;     //作业名
    private TextView createTimeText = null;//作业发布时间
    private TextView chapterText = null;//章节
    private TextView titleText = null;//标题
    private ImageButton imgSubmitButton = null;
    private Button lookButton = null;//查看作业
    private Button submitButton = null;//布置作业
    private LinearLayout detailLayout;

    /**
     * This is a placeholder until showDetail runs; the look and correct branches compare its
     * homework type, so a click before loading uses the empty object's values.
     */
    private TeaOfhomeworkDetail homeworkDetail = new TeaOfhomeworkDetail();

    private ListView sendListView = null;
    private BaseListAdapter<SendListEntity> sendAdapter = null;
    private OrdinaryHomeworkDetailPresenter presenter = null;
    /**
     * The adapter holds this same list, so showDetail changes it in place with clear and addAll
     * and never replaces it.
     */
    private List<SendListEntity> sendList = new ArrayList<SendListEntity>();

    private String homeworkId = "";//布置作业id
    /**
     * This type code is kept as a string; it is converted to int for assigning and passed
     * unchanged as "type" to the correction screens.
     */
    private String pageType = "";//作业类型编码
    private String homeworkName = "";//作业名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_detail);
        initViews();
    }

    private void initViews() {
        // These keys are lowercase ("homeworkid", "homeworkname"), unlike the camel-case keys this
        // class sends to other screens.
        homeworkId = this.getIntent().getStringExtra("homeworkid");
        pageType = this.getIntent().getStringExtra("type");
        homeworkName = this.getIntent().getStringExtra("homeworkname");
        titleText = (TextView) findViewById(R.id.tv_com_title);
        titleText.setText("作业详情");

        imgSubmitButton = (ImageButton) findViewById(R.id.but_img_submit);
        // The collect button is not used here. The assign button stays hidden until showDetail
        // runs, so it cannot be pressed while only the placeholder detail is present.
        imgSubmitButton.setVisibility(View.GONE);
        workNameText = (TextView) findViewById(R.id.tv_work_name);

        detailLayout = (LinearLayout) findViewById(R.id.linearLayout);
        detailLayout.setOnClickListener(this);

        createTimeText = (TextView) findViewById(R.id.tv_time);
        chapterText = (TextView) findViewById(R.id.tv_section);
        lookButton = (Button) findViewById(R.id.but_look);
        submitButton = (Button) findViewById(R.id.but_submit);
        submitButton.setText("布置");
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.GONE);
        lookButton.setOnClickListener(this);

        sendListView = (ListView) findViewById(R.id.listView);
        sendAdapter = new HomeworkSendListAdapter(this, sendList);
        sendListView.setAdapter(sendAdapter);
        presenter = new OrdinaryHomeworkDetailPresenter(this, this);
        presenter.loadDetail(homeworkId);
    }

    /**
     * This queries the local LitePal ClassInfo table by classID; a null or empty result returns
     * false and blocks correction, while one or more matches return true.
     */
    private boolean isInClass(String classId) {
        List<ClassInfo> classInfoList = DataSupport.where("classID=?", classId).find(ClassInfo.class);
        if (classInfoList == null || classInfoList.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                Intent intent = new Intent(OrdinaryHomeworkDetailActivity.this, SettingHomeworkActivity.class);
                intent.putExtra("homeworkId", homeworkId);
                intent.putExtra("homeworkName", homeworkDetail.getName());
                // The string type from the intent is converted with ConvertUtil.toInt; the name
                // comes from the loaded detail, not from the intent.
                intent.putExtra("homeworkType", ConvertUtil.toInt((Object) pageType));
                OrdinaryHomeworkDetailActivity.this.startActivityForResult(intent, 0x3e9);
                break;
            case R.id.linearLayout:
            case R.id.but_look:
                Intent lookIntent = new Intent();
                // Spoken and reading previews get "homeworkId" rather than the
                // "homeworkPlatformId" that FineHomeworkDetailActivity sends, and reading also
                // gets the int type 2.
                if (homeworkDetail.getHomeworkType() == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {//口语
                    lookIntent.setClass(OrdinaryHomeworkDetailActivity.this, SpokenHomeworkPreviewActivity.class);
                    lookIntent.putExtra("homeworkId", homeworkId);
                    startActivity(lookIntent);
                } else if (homeworkDetail.getHomeworkType() == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {//朗读
                    lookIntent.setClass(OrdinaryHomeworkDetailActivity.this, ReadingPreviewActivity.class);
                    lookIntent.putExtra("homeworkId", homeworkId);
                    lookIntent.putExtra("type",2);
                    startActivity(lookIntent);
                } else if (homeworkDetail.getHomeworkType() == HomeworkType.FAMILY_SUBMIT.getSessionCode()) {//拍照上传
                    lookIntent.setClass(OrdinaryHomeworkDetailActivity.this, ZoomImageActivity.class);
                    List<String> urlList = homeworkDetail.getHomeworkList();
                    String[] urls = new String[urlList.size()];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = ResBox.getInstance().appCompressResource(urlList.get(i), 600);
                    }
                    lookIntent.putExtra("urls", urls);
                    startActivity(lookIntent);
                } else {
                    // Other types send the detail's own homework id with type "1", which makes
                    // ElectronicHomeworkPreviewActivity load by homework id instead of platform
                    // id.
                    lookIntent.setClass(this, ElectronicHomeworkPreviewActivity.class);
                    lookIntent.putExtra("homeworkid", homeworkDetail.getHomeworkId());
                    lookIntent.putExtra("homeworkName", homeworkDetail.getName());
                    lookIntent.putExtra("type", "1");
                    startActivity(lookIntent);
                }
                break;
        }
    }


    @Override
    public void showDetail(TeaOfhomeworkDetail detail) {
        this.homeworkDetail = detail;
        this.chapterText.setText(detail.getChapterName());
        this.workNameText.setText(this.homeworkDetail.getName());
        this.createTimeText.setText(this.homeworkDetail.getCreateTime());
        // The shared list is cleared before refilling, so a reload after assigning replaces the
        // rows instead of appending duplicates.
        this.sendList.clear();
        this.sendList.addAll(detail.getSendListEntities());
        sendAdapter.notifyDataSetChanged();
        // The height is set after notifyDataSetChanged, so ListViewUtil measures the new number of
        // rows.
        ListViewUtil.setListViewHeight(sendListView);
        // The assign button appears only once a real detail has been loaded.
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadTimeout() {
        showMessage("加载超时");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload happens only when the assign screen returns RESULT_OK with request code 0x3e9;
        // a cancelled return leaves the current detail.
        if (requestCode == 0x3e9 && resultCode == Activity.RESULT_OK) {
            presenter.loadDetail(homeworkId);
        }
    }

    /**
     * The adapter is an inner class so that each row can read homeworkDetail, pageType and
     * homeworkName from the activity and bind its own correction click.
     */
    class HomeworkSendListAdapter extends BaseListAdapter<SendListEntity> {
        /**
         * This is set again on every click just before it is sent, so a value left over from
         * another row's click is never passed on.
         */
        boolean deadlineReached = false;

        public HomeworkSendListAdapter(Context context, List<SendListEntity> datasource) {
            super(context, datasource, R.layout.item_item_teacherhomework);
        }

        @Override
        public void bindView(int position, ViewHolder holder, SendListEntity sendItem) {
            TextView completeNumberText = (TextView) holder.getView(R.id.tv_submitnum);
            TextView deadlineTimeText = (TextView) holder.getView(R.id.tv_deadlineTime);
            TextView classNameText = (TextView) holder.getView(R.id.tv_className);
            TextView correctText = (TextView) holder.getView(R.id.tv_correc);
            ImageView condImageView = (ImageView) holder.getView(R.id.img_state);
            classNameText.setText(sendItem.getClassName());

            // A deadline still in the future shows "未截止" and hides the completed count; a past
            // deadline shows "已截止" in orange. E.g. with a deadline one hour ahead, toMillis is
            // greater than the current time, so the first branch runs.
            if (DateUtil.toMillis(sendItem.getDeadlineTime()) > System.currentTimeMillis()) {//未截止
                deadlineTimeText.setText("未截止");
                condImageView.setVisibility(View.VISIBLE);
                completeNumberText.setVisibility(View.GONE);
            } else {
                if (sendItem.getNoUploadAnswerNum().equals("")) {//已截止
                    condImageView.setVisibility(View.VISIBLE);
                    deadlineTimeText.setTextColor(getResources().getColor(R.color.orange));
                    deadlineTimeText.setText("已截止");
                } else {
                    condImageView.setVisibility(View.VISIBLE);
                    deadlineTimeText.setTextColor(getResources().getColor(R.color.orange));
                    deadlineTimeText.setText("已截止");
                }
            }
            // Spoken and reading homework get the label "查看结果" and later open
            // VoiceHomeworkCorrectActivity; every other type gets "批改作业" and opens
            // ClassHomeworkInfoNewActivity.
            int homeworkType = homeworkDetail.getHomeworkType();
            if ((homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode())
                    || (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode())) {
                correctText.setText("查看结果");
            } else {
                correctText.setText("批改作业");
            }


            // Each bind sets a new listener, replacing the one on a recycled row, so a click
            // always acts on the sendItem currently shown.
            correctText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The class check runs at click time against local data, so a class removed
                    // after the list loaded is refused with a message.
                    if (isInClass(sendItem.getClassID())) {
                        Intent intent;
                        if ((homeworkDetail.getHomeworkType() == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode())
                                || (homeworkDetail.getHomeworkType() == HomeworkType.ELECTRON_FINE_READ.getSessionCode())) {
                            intent = new Intent(OrdinaryHomeworkDetailActivity.this, VoiceHomeworkCorrectActivity.class);
                            intent.putExtra("homeworkType", homeworkDetail.getHomeworkType());
                        } else {
                            intent = new Intent(OrdinaryHomeworkDetailActivity.this, ClassHomeworkInfoNewActivity.class);
                        }
                        // Each row passes its own relId and class name, together with the
                        // screen-wide type code and homework name; "isUrge" is always 2 from here.
                        intent.putExtra("relId", sendItem.getRelId());
                        intent.putExtra("type", pageType);
                        intent.putExtra("homeworkname", homeworkName);

                        intent.putExtra("classname", sendItem.getClassName());
                        intent.putExtra("isUrge", 2);
                        // The deadline is compared again at click time, so a deadline that passes
                        // while the screen is open is sent as reached, even though the row label
                        // may still say "未截止".
                        if (DateUtil.toMillis(sendItem.getDeadlineTime()) > System.currentTimeMillis()) {
                            deadlineReached = false;
                        } else {
                            deadlineReached = true;
                        }
                        intent.putExtra("deadlinetime", deadlineReached);
                        startActivity(intent);
                    } else {
                        showMessage("您已不在这个班级,不能批改作业");
                    }
                }

            });
        }
    }
}
