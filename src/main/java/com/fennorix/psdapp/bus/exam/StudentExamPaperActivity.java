/*
 * Shows a student's exam paper screen filled from locally built data rather than a server
 * response. A header view holds a grid of paper images and a score field, and it sits above a
 * pull-to-refresh list of answer rows. Each row shows a question number, a right or wrong mark and
 * an optional grid of answer images. One image adapter feeds both the header grid and a second
 * grid in the activity layout. Tapping any image opens PicScanActivity with that grid's URL list
 * and the tapped index. The edit and update icons switch the score field between editable and
 * locked.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.EduActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentExamPaperActivity extends EduActivity {
    private TagsGridView tgv_exam_paper;
    private TagsGridView tgv_exam_paper_false;
    private TextView tv_correcting;
    private LoaderImage loader;
    private Button btn_reply_question;
    private ImageView iv_editor;
    private ImageView iv_update;
    private EditText et_score;
    private RefreshListView listView;
    private LinearLayout lay_top_false;
    /**
     * Backs both paper grids through the single examAdapter, so a change to this list shows in
     * both grids.
     */
    private List<String> imgUrls=new ArrayList<String>();
    private List<MyAnswerBean> datas=new ArrayList<MyAnswerBean>();
    private CommonAdapter adapter;
    private CommonAdapter examAdapter;




    @Override
    public void init() {
        loader=new LoaderImage(getApplication());
        // Inflated without a parent because the list adopts it as a header view further down.
        View headView= LayoutInflater.from(this).inflate(R.layout.headview_exampaper,null);
        tgv_exam_paper=(TagsGridView) headView.findViewById(R.id.tgv_exam_paper);
        // The sample paper's picture, on the configured business server.
        String sampleImage = ResBox.getBusinessUrl() + "/m/f/d.d?filePath=/uploads/07212015/1437472464482.jpg&compress=true";
        // Five copies of the same URL give the paper grid five cells.
        imgUrls.add(sampleImage);
        imgUrls.add(sampleImage);
        imgUrls.add(sampleImage);
        imgUrls.add(sampleImage);
        imgUrls.add(sampleImage);
        examAdapter=new ExamAdapter(getApplication(),imgUrls,R.layout.item_imageview);
        tgv_exam_paper.setAdapter(examAdapter);
        tv_correcting=(TextView) headView.findViewById(R.id.tv_correcting);
        et_score=(EditText) headView.findViewById(R.id.et_score);
        iv_editor=(ImageView) headView.findViewById(R.id.iv_editor);
        iv_editor.setOnClickListener(this);
        iv_update=(ImageView) headView.findViewById(R.id.iv_update);
        iv_update.setOnClickListener(this);
        listView=(RefreshListView) findViewById(R.id.lv_my_answer);
        listView.addHeaderView(headView);
        // Builds five rows that alternate by index. Even rows (0, 2, 4) get isTrue "0" and option
        // "A" with no images. Odd rows (1, 3) get isTrue "1" and three comma-joined URLs, which
        // LvAdapter later splits into an image grid.
        for (int i=0;i<5;i++){
            MyAnswerBean myAnswerBean=new MyAnswerBean();
            if(i%2==0){
                myAnswerBean.setIsTrue("0");
                myAnswerBean.setOptions("A");
            }else {
                myAnswerBean.setIsTrue("1");
                myAnswerBean.setImgUrls(sampleImage + "," + sampleImage + "," + sampleImage);
            }
            datas.add(myAnswerBean);
        }
        adapter=new LvAdapter(getApplication(), datas, R.layout.item_my_answer);
        listView.setAdapter(adapter);
        listView.setHeadAndFoot(true, true);
        // Both refresh callbacks only call onRefreshFinish, so a pull-down or load-more gesture
        // ends at once and datas never changes.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                listView.onRefreshFinish();
            }
            @Override
            public void onLoadMoring() {
                listView.onRefreshFinish();
            }
            @Override
            public void onScrollListener(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lay_top_false=(LinearLayout) findViewById(R.id.lay_false_head);
        // This grid is in the activity layout, not in the list header, yet it shares examAdapter
        // and so shows the same images.
        tgv_exam_paper_false=(TagsGridView) findViewById(R.id.tgv_exam_paper_false);
        tgv_exam_paper_false.setAdapter(examAdapter);
        btn_reply_question=(Button) findViewById(R.id.btn_reply_question);
        btn_reply_question.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_reply_question:
                Intent intent=new Intent(StudentExamPaperActivity.this,ExamPagerTypeActivity.class);
                intent.putExtra("HOMEWORK_ID","101536");
                startActivity(intent);
                break;
            // Edit mode swaps the icons, makes the field enabled and focusable as plain text, and
            // moves the cursor to the end of the current score.
            case R.id.iv_editor:
                iv_update.setVisibility(View.VISIBLE);
                iv_editor.setVisibility(View.GONE);
                et_score.setEnabled(true);
                et_score.setFocusable(true);
                et_score.setFocusableInTouchMode(true);
                et_score.setInputType(InputType.TYPE_CLASS_TEXT);
                et_score.setSelection(et_score.getText().length());
                break;
            case R.id.iv_update:
                String score=et_score.getText().toString();
                // Only a non-empty score locks the field and brings back the edit icon. An empty
                // one keeps edit mode and shows a toast.
                if(score!=null&&!"".equals(score)) {
                    iv_update.setVisibility(View.GONE);
                    iv_editor.setVisibility(View.VISIBLE);
                    et_score.setEnabled(false);
                }else {
                    showToastMessage("成绩不能录入为空");
                }
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_studentexampaper);
    }

    /**
     * Binds one answer row from a MyAnswerBean, using the list position for its number.
     */
    private class LvAdapter extends CommonAdapter<MyAnswerBean> {

        public LvAdapter(Context context, List<MyAnswerBean> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, MyAnswerBean item) {
            TextView tv_options=helper.getView(R.id.tv_otpions);//题号
            String options=item.getOptions();
            if(options!=null&&!"".equals(options)) {
                // position + 1 is added as ints before the string join, so position 0 with options
                // "A" gives "1.A" rather than "01.A".
                tv_options.setText(position+1+"." + options);
            }else {
                tv_options.setText(position+1+".");
            }
            ImageView iv_isTrue=helper.getView(R.id.iv_rigjhtorwrong);
            String isTrue=item.getIsTrue();
            // "0" selects the right icon and any other non-empty value the wrong icon. A null or
            // empty flag leaves the background as it was.
            if(isTrue!=null&&!"".equals(isTrue)) {
                if (isTrue.equals("0")) {
                    iv_isTrue.setBackgroundResource(R.drawable.ic_red_right);
                } else {
                    iv_isTrue.setBackgroundResource(R.drawable.ic_red_wrong);
                }
            }

            TagsGridView tgv= helper.getView(R.id.tgv_my_answer);
            String imgUrls=item.getImgUrls();
            if(imgUrls!=null&&!"".equals(imgUrls)) {
                tgv.setVisibility(View.VISIBLE);
                // Splitting and copying into an ArrayList gives each row its own ExamAdapter.
                // Tapping a row image therefore opens the viewer with only that row's images.
                String[] arr=imgUrls.split(",");
                List<String> imgs= Arrays.asList(arr);
                ArrayList<String> imgUrl=new ArrayList<String>(imgs);
                tgv.setAdapter(new ExamAdapter(getApplication(),imgUrl,R.layout.item_imageview));
            }else {
                tgv.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Shows one image per cell and keeps its own reference to the URL list so a click can pass the
     * whole list on.
     */
    private class ExamAdapter extends CommonAdapter<String> {

        private List<String> mDatas;

        public ExamAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            this.mDatas=mDatas;
        }

        @Override
        public void convert(final int position,ViewHolder helper, String item) {
            final ImageView img=helper.getView(R.id.iv_exam_student);
            loader.load(img, item);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(StudentExamPaperActivity.this,PicScanActivity.class);
                    // putStringArrayListExtra takes an ArrayList, so the list is copied into one.
                    // The "position" extra tells the viewer which image was tapped.
                    ArrayList<String> arr=new ArrayList<String>(mDatas);
                    intent.putStringArrayListExtra("img_urls",arr);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });
        }
    }
}
