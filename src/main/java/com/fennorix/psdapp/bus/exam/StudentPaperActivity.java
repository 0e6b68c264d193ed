/*
 * Shows a student the paper and answers for one exam subject and handles answer submission. The
 * paper's getType picks the flow. With "0" (photo answers), the paper and answer images appear in
 * two grids, photos are added through PhotoActivity, and the button uploads the answer list. Any
 * other type goes online: the button opens SelectSubjectExamActivity. Calls run in order: onCreate
 * triggers presenter.load, onLoadSuc stores mExamPaper and then queries answers, and
 * onLoadAnswerSuc and onClick read mExamPaper.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.PhotoActivity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.PaperImgAdapter;
import com.fennorix.psdapp.bus.teacherexam.evaluation.ExamPaper;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperImg;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class StudentPaperActivity extends BanhaiActivity implements IPaperStudentView, AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView paperGridView;//试卷
    private GridView answerGridView;//我的答案
    private PaperStudentPresenter presenter;
    private PaperImgAdapter paperImgAdapter;
    private List<PaperImg> paperImgList = new ArrayList<>();
    private List<PaperImg> answerImgList = new ArrayList<>();
    private PaperImgAdapter answerImgAdapter;
    private TextView textView1;
    private TextView textView2;
    private Button button;//上传答案
    private boolean mIsAnwer;
    private ExamPaper mExamPaper;
    private String examsubId;
    private PaperImg mPaperImg;
    private RelativeLayout rl_answer;
    private TextView tx_answer;
    private String examName;
    /**
     * Request code for the image viewer. Result code 301 from it removes the tapped answer image,
     * while the photo picker uses the literal 258.
     */
    private static final int TO_OPENIMAGE = 257;
    private static final int IS_ANSWER = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_paper);
        presenter = new PaperStudentPresenter(this);
        examsubId = getIntent().getStringExtra("examsubid");
        paperImgAdapter = new PaperImgAdapter(StudentPaperActivity.this, paperImgList);
        answerImgAdapter = new PaperImgAdapter(StudentPaperActivity.this, answerImgList);
        paperGridView = (GridView) findViewById(R.id.grid1);
        answerGridView = (GridView) findViewById(R.id.grid2);
        paperGridView.setAdapter(paperImgAdapter);
        answerGridView.setAdapter(answerImgAdapter);
        textView1 = (TextView) findViewById(R.id.tx_name1);
        textView2 = (TextView) findViewById(R.id.tx_name2);
        button = (Button) findViewById(R.id.btn_save);
        button.setOnClickListener(this);
        rl_answer = (RelativeLayout) findViewById(R.id.rl_answer);
        tx_answer = (TextView) findViewById(R.id.tx_answer);
        //点击图片预览
        paperGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PaperImg paperImg = paperImgAdapter.getItem(i);
                String resPath = paperImg.getKey();
                Intent intent = new Intent(StudentPaperActivity.this, ImageDetailsActivity.class);
                // The stored key becomes a viewable URL through ResBox.appServiceResource.
                intent.putExtra("image_path", ResBox.appServiceResource(resPath,false));
                startActivity(intent);
            }
        });
        answerGridView.setOnItemClickListener(this);
        presenter.load(examsubId);
    }


    //加载试卷
    @Override
    public void onLoadSuc(ExamPaper examPaper) {
        this.mExamPaper = examPaper;
        // An empty paperId means no paper exists. The upload button is hidden and no answer query
        // follows.
        if (StringUtil.isEmpty(examPaper.getPaperId())) {
            textView1.setText("该考试还没有上传试卷");
            button.setVisibility(View.GONE);
        } else if ("0".equals(examPaper.getGetType())) {
            // Rebuilds the paper grid from the comma-separated URLs, so "a,b" gives two tiles.
            // Clearing first stops a reload after upload from duplicating tiles.
            paperImgList.clear();
            String urls = examPaper.getImageUrls();
            if (!StringUtil.isEmpty(urls)) {
                String[] urlStrs = urls.split(",");
                for (String img : urlStrs) {
                    PaperImg paperImg = new PaperImg();
                    paperImg.setKey(img);
                    paperImgList.add(paperImg);
                }
            } else {
                textView1.setText("该试卷没有图片");
            }
            paperImgAdapter.notifyDataSetChanged();
            presenter.queryTestAnswerImages(examsubId);
        } else {
            presenter.queryTestAnswerImages(examsubId);
        }
    }

    @Override
    public void onLoadFail() {
        showToastMessage("加载考试试卷失败");
    }

    //加载答案
    @Override
    public void onLoadAnswerSuc(List<PaperImg> answerList, boolean isAnswer) {
        mIsAnwer = isAnswer;
        if ("0".equals(mExamPaper.getGetType())) {
            // When an answer exists, the grid is replaced with the server's images, and an empty
            // list shows the blank-paper text. Otherwise an "add" tile is put at index 0, and
            // tapping it opens the photo picker.
            if (isAnswer) {
                tx_answer.setText("我的答案");
                answerImgList.clear();
                answerImgList.addAll(answerList);
                if (answerList.size() == 0) {
                    tx_answer.setText("亲,您交了白卷哦");
                }
            } else {
                tx_answer.setText("还没有上传答案");
                PaperImg paperImg = new PaperImg();
                paperImg.setIsAdd(true);
                answerImgList.add(0, paperImg);
            }
            tx_answer.setVisibility(View.VISIBLE);
            answerImgAdapter.notifyDataSetChanged();
            rl_answer.setVisibility(View.VISIBLE);
        } else {
            // Online flow: the button text depends on whether an answer was already submitted.
            button.setVisibility(View.VISIBLE);
            textView1.setText(mExamPaper.getName());
            examName = mExamPaper.getName();
            button.setText(isAnswer ? "查看答案" : "开始答题");
        }
    }

    @Override
    public void onLoadAnswerFail() {
        showToastMessage("加载答案信息失败");
    }


    //上传成功
    @Override
    public void onUploadSuc() {
        showToastMessage("上传答案成功");
        // Reloading runs onLoadSuc and the answer query again, so the grids show the submitted
        // state.
        presenter.load(examsubId);
        button.setVisibility(View.GONE);
    }

    @Override
    public void onUploadFail() {
        showToastMessage("上传答案失败");
    }


    //上传答案种类  在线答题  拍照答题
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if ("0".equals(mExamPaper.getGetType())) {
                    // Passes answerImgList exactly as it stands, including any add tile, to the
                    // presenter.
                    presenter.uploadTestAnswerImageUrl(examsubId, answerImgList);
                } else {
                    //跳转科目选择页面 并传入试卷考试id需要传一个是否作答完成的值  value：false 表示未完成  value：true  表示已完成
                    if (!"".equals(examsubId) && examsubId != null) {
                        Intent intent = new Intent(this, SelectSubjectExamActivity.class);
                        intent.putExtra("examsubId", examsubId);
                        intent.putExtra("isDone", mIsAnwer);
                        intent.putExtra("examName", examName);
                        startActivityForResult(intent, IS_ANSWER);

                    }
                }
                break;
            default:
                break;
        }
    }


    //再次答题上传图片
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PaperImg paperImg = answerImgAdapter.getItem(i);
        // Remembered so that a delete result from the viewer knows which image to remove.
        this.mPaperImg = paperImg;
        if (paperImg.isAdd()) {
            Intent intent = new Intent(this, PhotoActivity.class);
            startActivityForResult(intent, 258);
        }
        //查看答案图片
        else {
            String resPath = paperImg.getKey();
            //跳转查看查看答案图片页面

            Intent intent = new Intent(StudentPaperActivity.this, ImageDetailsActivity.class);
            // Edit mode is offered only while no answer has been submitted, which is when the
            // viewer's result code 301 can remove the image.
            if (!mIsAnwer) {
                intent.putExtra("IS_EDIT", true);
            }
            intent.putExtra("image_path", ResBox.appServiceResource(resPath, false));
            startActivityForResult(intent,TO_OPENIMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked photo's key is appended after the add tile, and the button appears so the new
        // list can be uploaded.
        if (requestCode == 258 && resultCode == RESULT_OK) {
            button.setVisibility(View.VISIBLE);
            String key = data.getStringExtra("key");
            PaperImg paperImg = new PaperImg();
            paperImg.setKey(key);
            answerImgList.add(paperImg);
            answerImgAdapter.notifyDataSetChanged();

        } else if (requestCode == TO_OPENIMAGE && resultCode == 301) {
            answerImgList.remove(mPaperImg);
            // Size 1 or less means only the add tile may remain. For example, with the add tile
            // and one photo, deleting the photo leaves size 1 and hides the button.
            if (answerImgList.size() <= 1) {
                button.setVisibility(View.GONE);
            }
            answerImgAdapter.notifyDataSetChanged();
        }

        // Checked separately from the branches above. It updates mIsAnwer so the next press of the
        // button sends the new isDone value.
        if (requestCode == IS_ANSWER && resultCode == RESULT_OK && data != null) {
            mIsAnwer = data.getBooleanExtra("isanwer", false);
        }
    }

}
