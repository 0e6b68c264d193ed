/*
 * Shows the detail of one homework to a teacher, along with the classes it was sent to. initViews
 * reads homeworkid, type and homeworkname from the launching intent, wires the views and asks
 * TeaOfHomeWorkDetailPresenter to load; the presenter answers through showDetail or
 * showLoadTimeout. showDetail replaces homeworkDetail, which the preview clicks and the arrange
 * button read, and refills sendList, which SendListAdapter renders row by row. Arranging goes
 * through SettingHomeworkActivity with request code 1001, and a successful result reloads the
 * detail.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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

import com.fennorix.android.adapter.CommonListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ListUtils;
import com.fennorix.android.util.TimeUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.bean.homework.teacher.TeaOfhomeworkDetail;
import com.fennorix.psdapp.contract.homework.teacher.TeaOfHomeWorkDetailView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.TeaOfHomeWorkDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.activity.homework.student.PreviewHomeWorkActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TeaOfHomeWorkDetailActivity extends BaseActivity implements View.OnClickListener,TeaOfHomeWorkDetailView {

    private TextView workNameView = null; //作业名称
    private TextView timeView = null;  //布置时间
    private TextView sectionView = null;  //章节
    private TextView introView = null;   //作业介绍
    private TextView titleView = null ; //标题栏标题
    private ImageButton submitButton = null;
    private Button lookButton = null;  //预览作业按钮
    private LinearLayout contentLayout = null;
    private Button publishButton = null;
    /**
     * Placeholder until showDetail swaps in the loaded object, so clicks made before that read
     * this empty instance.
     */
    private TeaOfhomeworkDetail homeworkDetail = new TeaOfhomeworkDetail();   //作业详情对象
    private ListView sendListView = null; //发送列表
    private CommonListAdapter<TeaOfhomeworkDetail.SendListEntity> sendListAdapter = null;
    private TeaOfHomeWorkDetailPresenter presenter = null;
    /**
     * Shared with sendListAdapter by reference, so it is cleared and refilled rather than
     * replaced.
     */
    private List<TeaOfhomeworkDetail.SendListEntity> sendList = new ArrayList<>();
    /**
     * Set from the homeworkid extra and used both to load the detail and as the homeworkId extra
     * when arranging.
     */
    private String homeworkId = "" ;
    /**
     * Only forwarded, together with homeworkName, to ClassHomeworkInfoNewActivity when a row's
     * correct button is tapped.
     */
    private String homeworkType = "" ;
    private String homeworkName = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_detail);
        initViews();
    }
    private void initViews(){
        // If an extra is absent, getStringExtra returns null and overwrites the empty-string
        // default of the field.
        homeworkId = getIntent().getStringExtra("homeworkid");
        homeworkType = getIntent().getStringExtra("type");
        homeworkName = getIntent().getStringExtra("homeworkname");
        titleView =(TextView)findViewById(R.id.tv_com_title);
        titleView.setText("作业详情");
        submitButton = (ImageButton)findViewById(R.id.but_img_submit);
        submitButton.setVisibility(View.GONE);
        workNameView = (TextView)findViewById(R.id.tv_work_name);
        contentLayout = (LinearLayout)findViewById(R.id.linearLayout);
        contentLayout.setOnClickListener(this);
        timeView = (TextView)findViewById(R.id.tv_time);
        sectionView = (TextView)findViewById(R.id.tv_section);
        introView = (TextView)findViewById(R.id.tv_work_intro);
        lookButton = (Button)findViewById(R.id.but_look);
        publishButton = (Button) findViewById(R.id.but_submit);
        publishButton.setText("布置");
        publishButton.setOnClickListener(this);
        // Hidden until showDetail runs, so arranging can only start once homeworkDetail holds the
        // loaded name.
        publishButton.setVisibility(View.GONE);
        lookButton.setOnClickListener(this);
        sendListView = (ListView)findViewById(R.id.listView);
        // The adapter is created before the presenter is asked to load, so showDetail can notify
        // it.
        sendListAdapter = new SendListAdapter(this,sendList);
        sendListView.setAdapter(sendListAdapter);
        presenter = new TeaOfHomeWorkDetailPresenter(this,this);
        presenter.loadDetail(homeworkId);
    }
    //加入这个班级没有
    private boolean isInClass(String classid){
        // LitePal query on the local ClassInfo table. The class counts as joined when at least one
        // row matches the classID; a null or empty result gives false.
        List<ClassInfo> classInfos = DataSupport.where("classID=?",classid).find(ClassInfo.class);
        if (classInfos == null || classInfos.size() ==0) {
            return false;
        } else {
            return true;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_submit:
                Intent intent = new Intent(TeaOfHomeWorkDetailActivity.this, SettingHomeworkActivity.class);
                intent.putExtra("homeworkId",homeworkId);
                intent.putExtra("homeworkName",homeworkDetail.getName());
                // Request code 1001 is matched in onActivityResult to reload the detail after a
                // successful arrange.
                startActivityForResult(intent,1001);
                break;
            // The content area and the look button run the same preview logic, chosen by
            // getGetType. An empty string shows a toast asking to arrange first, 0 opens a
            // zoomable image viewer, 1 opens PreviewHomeWorkActivity, and any other value does
            // nothing.
            case R.id.linearLayout:
                if("".equals(homeworkDetail.getGetType())){
                    showToast("请先布置作业");
                    return ;
                }
                if("0".equals(homeworkDetail.getGetType())){
                    Intent imageintent = new Intent(TeaOfHomeWorkDetailActivity.this, ZoomImageActivity.class);
                    List<String> urls = homeworkDetail.getHomeworkList();
                    // Each homework image URL is turned into a compressed-resource URL with the
                    // value 600 before being handed over, so a list of 3 URLs yields a 3-element
                    // urls array.
                    String[] str = new String[urls.size()];
                    for (int i = 0; i < str.length; i++) {
                        str[i] = ResBox.getInstance().appCompressResource(urls.get(i),600);
                    }
                    imageintent.putExtra("urls", str);
                    startActivity(imageintent);
                    return ;
                }
                if("1".equals(homeworkDetail.getGetType())){
                    // The homework id here comes from the loaded detail rather than from the
                    // intent extra, and the type is fixed to 1.
                    Intent previewintent=new Intent(TeaOfHomeWorkDetailActivity.this,PreviewHomeWorkActivity.class);
                    previewintent.putExtra("homeworkid", homeworkDetail.getHomeworkId());
                    previewintent.putExtra("homeworkName",homeworkDetail.getName());
                    previewintent.putExtra("type","1");

                    startActivity(previewintent);
                    return ;
                }

                break;

            // Same three branches as the content area above.
            case R.id.but_look:
                if("".equals(homeworkDetail.getGetType())){
                    showToast("请先布置作业");
                    return ;
                }
                if("0".equals(homeworkDetail.getGetType())){
                    Intent imageintent = new Intent(TeaOfHomeWorkDetailActivity.this, ZoomImageActivity.class);
                    List<String> urls = homeworkDetail.getHomeworkList();
                    String[] str = new String[urls.size()];
                    for (int i = 0; i < str.length; i++) {
                        str[i] = ResBox.getInstance().appCompressResource(urls.get(i),600);
                    }
                    imageintent.putExtra("urls", str);
                    startActivity(imageintent);
                    return ;
                }
                if("1".equals(homeworkDetail.getGetType())){
                    Intent previewintent=new Intent(TeaOfHomeWorkDetailActivity.this,PreviewHomeWorkActivity.class);
                    previewintent.putExtra("homeworkid", homeworkDetail.getHomeworkId());
                    previewintent.putExtra("homeworkName",homeworkDetail.getName());
                    previewintent.putExtra("type","1");
                    startActivity(previewintent);
                    return ;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showDetail(TeaOfhomeworkDetail detail) {
        // The loaded object replaces the placeholder, so later clicks and the arrange button use
        // its values.
        homeworkDetail = detail;
        sectionView.setText(detail.getChapterName());
        introView.setText(detail.getHomeworkDescribe());
        workNameView.setText(homeworkDetail.getName());
        timeView.setText(homeworkDetail.getCreateTime());
        sendList.clear();
        sendList.addAll(detail.getSendListEntities());
        sendListAdapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged so the list height is worked out from the new rows.
        ListUtils.setListViewHeight(sendListView);
        // Arranging becomes possible only now that the detail is known.
        publishButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadTimeout() {
        showToast("加载超时");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves the shown detail as it is.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            presenter.loadDetail(homeworkId);
        }
    }

    /**
     * 布置列表
     **/
    class SendListAdapter extends CommonListAdapter<TeaOfhomeworkDetail.SendListEntity> {
        /**
         * Shared by all rows. The click handler sets it right before putting it into the intent,
         * so the value sent belongs to the tapped row.
         */
        boolean deadlinePassed=false;
        public SendListAdapter(Context cxt,List<TeaOfhomeworkDetail.SendListEntity> list) {
            super(cxt, list, R.layout.item_item_teacherhomework);
        }
        @Override
        public void convert(int position, ViewHolder holder, final TeaOfhomeworkDetail.SendListEntity item) {
            TextView postStateTextView = (TextView) holder.findViewById(R.id.tv_submitnum);
            TextView timeTextView = (TextView) holder.findViewById(R.id.tv_deadlineTime);
            TextView classTextView = (TextView) holder.findViewById(R.id.tv_className);
            TextView CorrectView = (TextView) holder.findViewById(R.id.tv_correc);
            ImageView stateImageView = (ImageView) holder.findViewById(R.id.img_state);
            classTextView.setText(item.getClassName());
            // A deadline later than now counts as open: the row shows the not-due text and the
            // state icon, and hides the submission count. A deadline equal to the current
            // millisecond is not greater, so it falls into the closed branch, where the state icon
            // is shown and the text turns orange.
            if(TimeUtils.toMillis(item.getDeadlineTime())>System.currentTimeMillis()){
                timeTextView.setText("未截止");
                stateImageView.setVisibility(View.VISIBLE);
                postStateTextView.setVisibility(View.GONE);
            }else{
                if (item.getNoUploadAnswerNum().equals("")) {
                    stateImageView.setVisibility(View.VISIBLE);
                    timeTextView.setTextColor(getResources().getColor(R.color.orange));
                    timeTextView.setText("已截止");
                }else {
                    stateImageView.setVisibility(View.VISIBLE);
                    timeTextView.setTextColor(getResources().getColor(R.color.orange));
                    timeTextView.setText("已截止");
                }

            }
            CorrectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Correcting is allowed only when the class is still in the local ClassInfo
                    // table. Otherwise a toast says the teacher is no longer in that class.
                    if(isInClass(item.getClassID())) {
                        Intent intenrComHomework = new Intent(TeaOfHomeWorkDetailActivity.this, ClassHomeworkInfoNewActivity.class);
                        intenrComHomework.putExtra("relId", item.getRelId());
                        intenrComHomework.putExtra("type", homeworkType);
                        intenrComHomework.putExtra("homeworkname", homeworkName);
                        intenrComHomework.putExtra("classname", item.getClassName());
                        // From this screen, isUrge is sent as 2.
                        intenrComHomework.putExtra("isUrge", 2);
                        // The deadline is checked again at tap time. A deadline that passed while
                        // the screen stayed open is therefore sent as true, even if the row still
                        // shows the not-due text.
                        if(TimeUtils.toMillis(item.getDeadlineTime())>System.currentTimeMillis()){
                            deadlinePassed=false;
                        }else{
                            deadlinePassed=true;

                        }
                        intenrComHomework.putExtra("deadlinetime",deadlinePassed);
                        startActivity(intenrComHomework);

                    }else {
                        showToast("您已不在这个班级,不能批改作业");
                    }

                }
            });
        }
    }
}
