/*
 * A teacher's detail screen for one assigned homework. setupViews reads the intent extras, wires
 * the views and asks TeaOfHomeworkDetailPresenter to load the detail. When it arrives,
 * showHomeworkDetail stores it, refills the class list and reveals the assign button. Each row is
 * one class the homework was sent to; it shows the deadline state and a button that opens a
 * correcting or results screen, picked by homework type. That button works only when the class
 * exists in the local ClassInfo table. The preview area and the look button open a preview screen
 * picked by type. The assign button opens SettingHomeworkActivity, and a RESULT_OK return reloads
 * the detail.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ListViewUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.homework.TeaOfHomeworkDetailPresenter;
import com.fennorix.psdapp.teacher.homework.TeaOfHomeworkDetailView;
import com.fennorix.psdapp.teacher.homework.TeaOfhomeworkDetail;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.ClassHomeworkInfoNewActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.VoiceHomeworkCorrectActivity;
import com.fennorix.psdapp.teacher.homework.videohomework.LearnedCourseListActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OrdinaryHomeworkDetailActivity extends BaseActivity implements View.OnClickListener, TeaOfHomeworkDetailView {
    private TextView workNameView = null;
    private TextView timeView = null;
    private TextView sectionView = null;
    private TextView titleView = null;
    private ImageButton submitImageButton = null;
    private Button lookButton = null;
    private Button submitButton = null;
    /**
     * Starts as an empty instance and is replaced by showHomeworkDetail; any click handled before
     * the load finishes reads this empty instance's values.
     */
    private TeaOfhomeworkDetail homeworkDetail = new TeaOfhomeworkDetail();//布置作业信息
    private ListView listView = null;
    private CommonAdapter<TeaOfhomeworkDetail.SendListEntity> adapter = null;
    private TeaOfHomeworkDetailPresenter presenter = null;
    private LinearLayout detailLayout;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<TeaOfhomeworkDetail.SendListEntity> sendList = new ArrayList<TeaOfhomeworkDetail.SendListEntity>();
    private String homeworkId = "";
    private String entryType = "";
    private String homeworkName = "";
    /**
     * This intent value only decides the layout and the type sent to SettingHomeworkActivity; the
     * click routing uses the type in homeworkDetail from the server.
     */
    private int homeworkTypeId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_detail);
        setupViews();
    }


    private void setupViews() {
        homeworkId = getIntent().getStringExtra("homeworkid");
        entryType = getIntent().getStringExtra("type");
        homeworkName = getIntent().getStringExtra("homeworkname");
        // Defaults to 0 when the extra is missing.
        homeworkTypeId = getIntent().getIntExtra("homeworkType", 0);//类型

        titleView = (TextView) findViewById(R.id.tv_com_title);
        titleView.setText("作业详情");
        submitImageButton = (ImageButton) findViewById(R.id.but_img_submit);
        submitImageButton.setVisibility(View.GONE);

        workNameView = (TextView) findViewById(R.id.tv_work_name);
        detailLayout= (LinearLayout) findViewById(R.id.linearLayout);
        LinearLayout  ll_1= (LinearLayout) findViewById(R.id.ll_1);
        timeView = (TextView) findViewById(R.id.tv_time);

        sectionView = (TextView) findViewById(R.id.tv_section);



        lookButton = (Button) findViewById(R.id.but_look);
        submitButton = (Button) findViewById(R.id.but_submit);

        submitButton.setText("布置");
        submitButton.setOnClickListener(this);
        // Hidden until showHomeworkDetail makes it visible, so the assign screen is only reachable
        // once the homework name is loaded.
        submitButton.setVisibility(View.GONE);
        lookButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);

        adapter = new DetailAdapter(OrdinaryHomeworkDetailActivity.this, sendList);
        listView.setAdapter(adapter);
        presenter = new TeaOfHomeworkDetailPresenter(this, this);
        presenter.loadHomeworkDetail(homeworkId);
        // For the VIDEO_ZZT type the look button stays in the layout as INVISIBLE, ll_1 is
        // removed, and detailLayout gets no click listener, so the preview routes cannot be
        // reached.
        if(homeworkTypeId== HomeworkType.VIDEO_ZZT.getSessionCode()){
            lookButton.setVisibility(View.INVISIBLE);
            ll_1.setVisibility(View.GONE);
        }else{
            lookButton.setVisibility(View.VISIBLE);
            ll_1.setVisibility(View.VISIBLE);
            detailLayout.setOnClickListener(this);
        }


    }

    class DetailAdapter extends CommonAdapter<TeaOfhomeworkDetail.SendListEntity> {
        /**
         * Shared by all rows of the adapter; it is recomputed on each click just before it is put
         * into the intent.
         */
        boolean deadlineReached = false;


        public DetailAdapter(Context context, List<TeaOfhomeworkDetail.SendListEntity> list) {
            super(context, list, R.layout.item_item_teacherhomework);
        }

        @Override
        public void convert(int position, ViewHolder holder, final TeaOfhomeworkDetail.SendListEntity response) {
            TextView submitnum = (TextView) holder.getView(R.id.tv_submitnum);
            TextView deadlineTime = (TextView) holder.getView(R.id.tv_deadlineTime);
            TextView className = (TextView) holder.getView(R.id.tv_className);
            TextView tv_correc = (TextView) holder.getView(R.id.tv_correc);
            ImageView img_state = (ImageView) holder.getView(R.id.img_state);
            className.setText(response.getClassName());
            // A deadline later than the current time counts as still open: the status text is set
            // and the submit count is hidden.
            if (TimeUitl.getlongtime(response.getDeadlineTime()) > System.currentTimeMillis()) {
                deadlineTime.setText("未截止");
                img_state.setVisibility(View.VISIBLE);
                submitnum.setVisibility(View.GONE);
            } else {//截止
                if (response.getNoUploadAnswerNum().equals("")) {
                    img_state.setVisibility(View.VISIBLE);
                    deadlineTime.setTextColor(getResources().getColor(R.color.orange));
                    deadlineTime.setText("已截止");

                } else {
                    img_state.setVisibility(View.VISIBLE);
                    deadlineTime.setTextColor(getResources().getColor(R.color.orange));
                    deadlineTime.setText("已截止");
                }

            }
            // Spoken, reading and video homework get a view-results label; every other type gets a
            // correct-homework label.
            int homeworkType = homeworkDetail.getHomeworkType();
            if (homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()//语音口语
                    || homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()
                    || homeworkType == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                tv_correc.setText("查看结果");
            } else {
                tv_correc.setText("批改作业");
            }

            tv_correc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the local database, so a class the teacher has left only produces a
                    // toast and no screen opens.
                    boolean hasClass = hasClassInfo(response.getClassID());
                    if (hasClass) {
                        Intent correct = null;
                        // Spoken and reading homework open VoiceHomeworkCorrectActivity with the
                        // type. Video homework opens LearnedCourseListActivity with the class name
                        // passed as "homeworkName". Any other type opens
                        // ClassHomeworkInfoNewActivity.
                        if (homeworkDetail.getHomeworkType() == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()//语音口语
                                || homeworkDetail.getHomeworkType() == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
                            correct=new Intent(OrdinaryHomeworkDetailActivity.this, VoiceHomeworkCorrectActivity.class);
                            correct.putExtra("homeworkType",homeworkDetail.getHomeworkType());
                        } else if (homeworkDetail.getHomeworkType() == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                            correct=new Intent(OrdinaryHomeworkDetailActivity.this, LearnedCourseListActivity.class);
                            correct.putExtra("homeworkName",response.getClassName());
                        } else {
                            correct = new Intent(OrdinaryHomeworkDetailActivity.this, ClassHomeworkInfoNewActivity.class);
                        }


                        // These extras are added for every target screen, after the type-specific
                        // ones.
                        correct.putExtra("relId", response.getRelId());
                        correct.putExtra("type", entryType);
                        correct.putExtra("homeworkname", homeworkName);
                        correct.putExtra("classname",response.getClassName());
                        correct.putExtra("isUrge",2);

                        // Evaluated at click time, so a row bound while still open but tapped
                        // after the deadline passes true.
                        if (TimeUitl.getlongtime(response.getDeadlineTime()) > System.currentTimeMillis()) {
                            deadlineReached = false;
                        } else {
                            deadlineReached = true;
                        }

                        correct.putExtra("deadlinetime",deadlineReached);
                        startActivity(correct);
                    } else {
                        showToast("您已不在这个班级,不能批改作业");
                    }
                }
            });
        }
    }

    /**
     * Returns true when at least one ClassInfo row stored by LitePal has this classID.
     */
    private boolean hasClassInfo(String classID) {
        List<ClassInfo> classInfos = DataSupport.where("classID=?", classID).find(ClassInfo.class);
        if (classInfos == null || classInfos.size() == 0) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                Intent settingIntent = new Intent(this, SettingHomeworkActivity.class);
                settingIntent.putExtra("homeworkId", homeworkId);
                settingIntent.putExtra("homeworkName", homeworkDetail.getName());
                // The VIDEO_ZZT type sends 0; otherwise the "type" extra is parsed as an int by
                // StringUtil.toInt.
                if(homeworkTypeId==HomeworkType.VIDEO_ZZT.getSessionCode())
                    settingIntent.putExtra("homeworkType", 0);
                else
                    settingIntent.putExtra("homeworkType", StringUtil.toInt(entryType));
                // Request code 1001 is the one onActivityResult checks before reloading.
                startActivityForResult(settingIntent, 1001);
                break;
            // The detail area and the look button share the preview routing; each special type
            // returns early, and every other type falls through to the electronic preview.
            case R.id.linearLayout:
            case R.id.but_look:
                Intent intent = new Intent();
                if (homeworkDetail.getHomeworkType() == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
                    intent.setClass(this,SpokenHomeworkPreviewActivity.class);//语音口语预览
                    intent.putExtra("homeworkId",homeworkId);
                    startActivity(intent);
                    return;
                }if(homeworkDetail.getHomeworkType()==HomeworkType.ELECTRON_FINE_READ.getSessionCode()){//朗读
                    intent.setClass(this,ReadingPreviewActivity.class);
                    intent.putExtra("homeworkId",homeworkId);
                    // The reading preview is opened with the int type 2.
                    intent.putExtra("type",2);
                    startActivity(intent);
                    return;
                }else if(homeworkDetail.getHomeworkType()==HomeworkType.FAMILY_SUBMIT.getSessionCode()){//家庭照
                    intent.setClass(this,ZoomImageActivity.class);
                    List<String> resourceIds=homeworkDetail.getHomeworkList();
                    // One compressed URL is built per resource id at size 600, so three ids give a
                    // three-element array.
                    String[] urls=new String[resourceIds.size()];
                    for (int i=0;i<urls.length;i++){
                        urls[i]= ResBox.getInstance().appCompressResource(resourceIds.get(i),600);
                    }
                    intent.putExtra("urls",urls);
                    startActivity(intent);
                    return;
                }
                // Uses the id from the loaded detail, not the intent's homeworkId, along with the
                // fixed type "1".
                intent.setClass(this, ElectronicHomeworkPreviewActivity.class);
                intent.putExtra("homeworkid", homeworkDetail.getHomeworkId());
                intent.putExtra("homeworkName", homeworkDetail.getName());
                intent.putExtra("type", "1");
                startActivity(intent);

                break;
        }
    }

    @Override
    public void showHomeworkDetail(TeaOfhomeworkDetail homeworkDetail) {
        this.homeworkDetail = homeworkDetail;
        sectionView.setText(homeworkDetail.getChapterName());
        workNameView.setText(this.homeworkDetail.getName());
        timeView.setText(this.homeworkDetail.getCreateTime());
        sendList.clear();
        // Refilling in place keeps the adapter's list reference valid before it is notified.
        sendList.addAll(homeworkDetail.getSendListEntities());
        adapter.notifyDataSetChanged();
        // Runs after the adapter is notified, so it works from the refilled rows.
        ListViewUtil.setListViewHeight(listView);

        submitButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void showLoadError() {
        showToast("加载超时");
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the assign screen triggers a fresh load of the same
        // homework.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            presenter.loadHomeworkDetail(homeworkId);
        }
    }
}
