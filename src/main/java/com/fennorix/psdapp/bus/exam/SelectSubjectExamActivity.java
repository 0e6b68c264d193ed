/*
 * Shows an exam paper one question at a time by a 1-based index and collects the user's answers as
 * a grid of option cells or photo cells. The presenter fetches each question asynchronously and
 * reports back through onBeforeLoad, onLoadSuc and onLoadExamPaperFailed. Loaded questions are
 * cached in the exams map, so paging back reuses them instead of fetching again. The first
 * successful load fixes the paper-level ExamSubject, which sets the question count and the view
 * mode. The datas list is shared with the grid adapter and is copied into the cached question on
 * every click, before paging or submitting.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PhotoActivity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.HoweworkAnswerAdapter;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class SelectSubjectExamActivity extends BanhaiActivity implements View.OnClickListener, IExamSubjectPagerView {

    /**
     * Option letters indexed by the numeric option id, so ids 0 to 10 map to A to K; an id outside
     * that range has no letter.
     */
    public static final String[] UISTR = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    /**
     * Request code for ImageDetailsActivity; a result code of 301 from that screen removes the
     * tapped photo cell.
     */
    public static final int TO_OPENIMAGE = 0x146;
    private WebView webViewExameInfo;
    private Button next;
    private Button pre;
    private Button btn_over_answer;
    private GridView gridView;
    /**
     * Questions already loaded, keyed by their 1-based index; comparing its size with the paper's
     * count tells whether every question has been fetched.
     */
    private Map<Integer,ExamSubjectDetailInfo> exams = new HashMap<>();
    /**
     * Starts at 1 and is changed by the paging buttons before each load, so callbacks compare
     * their index against it to ignore stale results.
     */
    private int mIndex = 1;
    /**
     * The adapter holds this same list, so every change must be followed by showGridView and
     * notifyDataSetChanged.
     */
    private List<AnswerUi> datas = new ArrayList<>();
    private HoweworkAnswerAdapter adapter;
    private ExamSubjectDetailInfo examSubjectDetailInfo;
    /**
     * Its width is changed in place by showGridView so the grid can grow wider than the screen.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Column widths of a quarter and a fifth of the screen, e.g. 1080 px gives 270 and 216.
     */
    private int itemWidth4;
    private int itemWidth5;
    private int wWidth = 0;
    private String examSubId;
    private TextView examTitle;
    private ExamSubject mExamSubject;
    /**
     * Stays 0 until the first successful load sets it from the paper state.
     */
    private int viewType = 0; //0,实测 1 看答案  2看批改结果
    private LinearLayout ll_imags;
    private ScrollView scrollView;
    private LoaderImage loaderImage;
    private ExamSubjectPagerPresenter presenter;
    /**
     * Remembered when a photo cell is tapped, so onActivityResult knows which cell to drop after a
     * 301 result.
     */
    private AnswerUi mAnswerUi;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject_exam);
        examSubId = getIntent().getStringExtra("examsubId");
        presenter = new ExamSubjectPagerPresenter(this);

        loaderImage = new LoaderImage(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_imags = (LinearLayout) findViewById(R.id.ll_imags);
        // Views must exist before showBtn touches the buttons; with no paper loaded yet, showBtn
        // leaves both buttons disabled.
        initView();
        showBtn();
        // Results arrive later through the IExamSubjectPagerView callbacks.
        presenter.LoadExamPaper(examSubId, mIndex);

        // The name registered here must match the window.imagelistner object called by the script
        // injected in addImageClickListner.
        webViewExameInfo.addJavascriptInterface(new JavascriptInterface(SelectSubjectExamActivity.this), "imagelistner");
        // Replaces the client set in initView; this one also injects the image click handlers once
        // each page has finished loading.
        webViewExameInfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//页面在打开新的链接时调用
                return openLinkExternally(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Runs after the page finishes so that the img elements already exist in the
                // document when handlers are attached.
                addImageClickListner();
            }

        });
    }

    /**
     * Every navigation is handed to another app and true is returned, so the WebView itself never
     * leaves the question page; if no app can open the URL, the exception is logged and the link
     * is ignored.
     */
    private boolean openLinkExternally(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void addImageClickListner() {
        // Attaches a click handler to each img present at call time; images inserted into the page
        // later get no handler.
        webViewExameInfo.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
    }

    //取得图片地址
    public class JavascriptInterface {
        /**
         * An instance is exposed to page scripts; only methods carrying the JavascriptInterface
         * annotation can be called from JavaScript.
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            intent.putExtra("urls", new String[]{img});
            intent.putExtra("index", 0);
            intent.setClass(context, ZoomImageActivity.class);
            context.startActivity(intent);
            System.out.println(img);
        }
    }

    public void initView() {
        examTitle = (TextView) findViewById(R.id.tv_commonTitle);
        examTitle.setText(getIntent().getStringExtra("examName"));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wWidth = dm.widthPixels;
        // The -1 height is MATCH_PARENT; the width starts at the full screen.
        params = new LinearLayout.LayoutParams(wWidth, -1);
        itemWidth4 = wWidth / 4;
        itemWidth5 = wWidth / 5;
        webViewExameInfo = (WebView) findViewById(R.id.webView);
        webViewExameInfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//页面在打开新的链接时调用
                return openLinkExternally(url);
            }
        });

        webViewExameInfo.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webViewExameInfo.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        next = (Button) findViewById(R.id.btn_next_homework);
        next.setOnClickListener(this);
        pre = (Button) findViewById(R.id.btn_previous_homework);
        pre.setOnClickListener(this);
        btn_over_answer = (Button) findViewById(R.id.btn_over_answer);

        // User identity 1 hides the answer area and the submit button entirely.
        if (Token.getUserIdentity() == 1) {
            findViewById(R.id.linearLayout7).setVisibility(View.GONE);
            btn_over_answer.setVisibility(View.GONE);
        }else {

            // For other identities, a finished paper hides submit and shows the tx_answer view
            // instead.
            if (getIntent().getBooleanExtra("isDone",false)) {
                btn_over_answer.setVisibility(View.GONE);
                findViewById(R.id.tx_answer).setVisibility(View.VISIBLE);
            }else {
                btn_over_answer.setVisibility(View.VISIBLE);
            }
        }
        btn_over_answer.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.grid);
        gridView.setStretchMode(GridView.NO_STRETCH);
        adapter = new HoweworkAnswerAdapter(this, datas);
        adapter.setListener(new HoweworkAnswerAdapter.OnAddPhotoClickListener() {
            @Override
            public void onAddPhoto() {
                // The photo screen is expected to return the uploaded resource key under "key"
                // with request code 1.
                Intent intent = new Intent(SelectSubjectExamActivity.this, PhotoActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onClickPhoto(AnswerUi answerUi, int position) {
                mAnswerUi = answerUi;
                String resPath = answerUi.getKey();
                Intent intent = new Intent(SelectSubjectExamActivity.this, ImageDetailsActivity.class);
                // Only in answering mode is the detail screen opened in edit mode, which is what
                // allows it to return 301 for removal.
                if (viewType == 0) {
                    intent.putExtra("IS_EDIT",true);
                }
                intent.putExtra("image_path", ResBox.appServiceResource(resPath,false));
                startActivityForResult(intent, TO_OPENIMAGE);
            }
        });

        gridView.setLayoutParams(params);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new photo becomes an unselected type-2 cell; the unselected state is what the
        // completeness check in onClick counts as an answer for non-choice questions.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            AnswerUi answerUi = new AnswerUi();
            answerUi.setType(2);
            answerUi.setKey(key);
            answerUi.setSelected(false);
            datas.add(answerUi);
            showGridView();
            adapter.notifyDataSetChanged();
        } else if (requestCode == TO_OPENIMAGE && resultCode == 301) {
            datas.remove(mAnswerUi);
            showGridView();
            adapter.notifyDataSetChanged();
        }
    }

    private void showGridView() {
        // Up to 4 cells span the screen with quarter-width columns; beyond that the grid widens by
        // a fifth per cell, e.g. 7 cells on a 1080 px screen give a 1512 px grid of 216 px
        // columns. The column count equals the cell count, so cells always sit in one row.
        if (datas.size() <= 4) {
            params.width = wWidth;
            gridView.setColumnWidth(itemWidth4);

        } else {
            params.width = itemWidth5 * datas.size();
            gridView.setColumnWidth(itemWidth5);
        }
        gridView.setNumColumns(datas.size());
    }

    @Override
    public void onLoadExamPaperFailed(int index) {
        // Only clears the grid if the failed question is still current, but the failure message is
        // loaded into the WebView regardless.
        if (mIndex == index) {
            datas.clear();
            showGridView();
            adapter.notifyDataSetChanged();
        }
        webViewExameInfo.loadData("<h3>加载失败......<h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void onLoadSuc(ExamSubjectDetailInfo examSubjectDetailInfo, int index, ExamSubject examSubject) {
        // Only the first successful load sets the paper-level state; later loads only add to the
        // cache.
        if (mExamSubject == null) {
            mExamSubject = examSubject;

            mExamSubject.setPaperId(examSubId);
            showBtn();

            // Uploaded answers switch to mode 1, or to mode 2 when also checked, and submitting is
            // no longer offered.
            if (mExamSubject.isUploadAnswer()) {
                viewType = 1;
                if (mExamSubject.isCheck()) {
                    viewType = 2;
                }
                btn_over_answer.setVisibility(View.GONE);
                adapter.setViewType(viewType);
            }
        }
        // Cached even if the user has paged away meanwhile, but shown only if it is still the
        // current question.
        exams.put(index, examSubjectDetailInfo);
        if (index == mIndex) {
            showExam(examSubjectDetailInfo);
        }
    }

    private void showBtn() {
        // Previous is enabled only above index 1; next only once the count is known and the index
        // is below it, e.g. count 5 and index 5 disables next.
        if (mIndex > 1) {
            pre.setEnabled(true);
        } else {
            pre.setEnabled(false);
        }

        if (mExamSubject == null) {
            next.setEnabled(false);
        } else if (mIndex < mExamSubject.getCountSize()) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    @Override
    public void onBeforeLoad(int index) {
        // Called before a fetch; the grid is cleared only for the current index, and the loading
        // placeholder is shown only when no cached copy exists.
        if (mIndex == index) {
            datas.clear();
            showGridView();
            adapter.notifyDataSetChanged();
        }
        examSubjectDetailInfo = exams.get(index);
        if (examSubjectDetailInfo == null) {
            webViewExameInfo.loadData("<h3>正在加载......<h3>", "text/html;charset=UTF-8", null);
        }
    }

    @Override
    public void answerSuc() {
        showToastMessage("成功提交答卷");
        Intent intent = new Intent();
        // Tells the calling screen that the answers were submitted.
        intent.putExtra("isanwer",true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void answerFailed() {
        showToastMessage("上传试卷失败");
    }

    @Override
    public void onClick(View v) {
        // Saves the current grid into the cached question first, so answers survive paging and are
        // included in a submission.
        examSubjectDetailInfo = exams.get(mIndex);
        if (examSubjectDetailInfo != null) {
            examSubjectDetailInfo.getAnswerUiList().clear();
            examSubjectDetailInfo.getAnswerUiList().addAll(datas);
        }

        switch (v.getId()) {
            case R.id.btn_over_answer:
                if (mExamSubject == null) {
                    showToastMessage("试卷加载失败,不能正常提交作业");
                    finish();
                } else {
                    boolean isDone = false;
                    // Complete only when every question has been loaded and each one is answered:
                    // choice questions (showTypeId up to 2) need at least one selected cell,
                    // others need at least one unselected cell, which is what an uploaded photo
                    // is, while the add-photo placeholder is selected.
                    if (exams.values().size() == mExamSubject.getCountSize()) {
                        isDone = true;
                        for (ExamSubjectDetailInfo detailInfo : exams.values()) {
                            boolean isAn = false;
                            if (detailInfo.getShowTypeId() <= 2) {
                                for (AnswerUi answerUi : detailInfo.getAnswerUiList()) {
                                    if (answerUi.isSelected()) {
                                        isAn = true;
                                        break;
                                    }
                                }
                            } else {
                                StringBuilder answerdId;
                                answerdId = new StringBuilder();
                                for (AnswerUi answerUi : detailInfo.getAnswerUiList()) {
                                    if (!answerUi.isSelected()) {
                                        isAn = true;
                                        break;
                                    }
                                }
                            }

                            if (!isAn) {
                                isDone = false;
                                break;
                            }
                        }
                    }
                    // Incomplete papers ask for confirmation; confirming submits the same cached
                    // questions, cancelling does nothing.
                    if (!isDone) {
                        ConfirmDailog.newInstance("提示", "亲,还有未完成的题是否提交?", new ConfirmDailog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                presenter.answer(examSubId, exams.values());
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "con2");
                        return;
                    }
                    presenter.answer(examSubId, exams.values());
                }
                break;

            case R.id.btn_previous_homework:
                // The enabled states from showBtn keep the index within 1 and the question count;
                // showBtn runs before loadExam so the buttons reflect the new index.
                mIndex--;
                showBtn();
                loadExam();
                break;
            case R.id.btn_next_homework:
                mIndex++;
                showBtn();
                loadExam();
                break;
        }
    }

    private void loadExam() {
        // A cached question is shown immediately; otherwise the presenter fetches it and the
        // callbacks display it.
        examSubjectDetailInfo = exams.get(mIndex);
        if (examSubjectDetailInfo == null) {
            presenter.LoadExamPaper(examSubId, mIndex);
        } else {
            showExam(examSubjectDetailInfo);
        }
    }

    private void showExam(ExamSubjectDetailInfo homeworkDetailInfo) {
        // Content starting with "/uploads" is treated as comma-separated image paths, each shown
        // as a full-width image in the scroll view instead of the WebView.
        if (homeworkDetailInfo.getContent().startsWith("/uploads")) {//图片
            scrollView.setVisibility(View.VISIBLE);
            ll_imags.removeAllViews();
            webViewExameInfo.setVisibility(View.GONE);
            String[] imgs = homeworkDetailInfo.getContent().split(",");
            String[] urls = new String[imgs.length];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = ResBox.appServiceResource(imgs[i],false);
                View view = getLayoutInflater().inflate(R.layout.item_img, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                // Copied into a final local so each click listener opens the zoom screen at its
                // own image within the full URL array.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelectSubjectExamActivity.this, ZoomImageActivity.class);
                        intent.putExtra("urls", urls);
                        intent.putExtra("index", finalI);
                        SelectSubjectExamActivity.this.startActivity(intent);
                    }
                });
                ll_imags.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                loaderImage.load(imageView, urls[i]);
            }
        } else {//显示题目
            // Each option is appended as a paragraph of its letter and text, with opening
            // paragraph tags removed from the option text so it stays on the letter's line.
            StringBuilder selectContent = new StringBuilder();
            if (homeworkDetailInfo.getExamSelects() != null && homeworkDetailInfo.getExamSelects().size() > 0) {
                List<ExamSelect> list = homeworkDetailInfo.getExamSelects();
                for (int i = 0; i < list.size(); i++) {
                    selectContent.append("<p>" + UISTR[Integer.valueOf(list.get(i).getId())] + "    " + list.get(i).getContent().replace("<p>", "") + "</p>");
                }
            }
            // The base URL lets relative paths in the question HTML resolve against the exam
            // server.
            webViewExameInfo.loadDataWithBaseURL("http://www.exam-site.example/", homeworkDetailInfo.getContent() + selectContent.toString(), "text/html", "UTF-8", null);
        }

        datas.clear();
        // For choice questions the cell type is showTypeId minus 1, and at least 4 cells are
        // built, more when there are more options, e.g. 6 options give 6 cells.
        if (homeworkDetailInfo.getShowTypeId() <= 2) { //选择题
            if (homeworkDetailInfo.getAnswerUiList().size() == 0) {
                int optionCount = 4;
                if (homeworkDetailInfo.getExamSelects() != null && homeworkDetailInfo.getExamSelects().size() > optionCount) {
                    optionCount = homeworkDetailInfo.getExamSelects().size();
                }
                for (int i = 0; i < optionCount; i++) {
                    AnswerUi answerUi = new AnswerUi();
                    answerUi.setType(homeworkDetailInfo.getShowTypeId() - 1);
                    answerUi.setIndex(i);
                    datas.add(answerUi);
                }
                // In the viewing modes the user's comma-separated option indices are marked
                // selected; when graded, all of them get color 1 if the question was answered
                // right and color 2 otherwise.
                if (viewType > 0) {
                    //选择 用户 的 答案
                    String selectPotionStr = homeworkDetailInfo.getUserAnswerOption();
                    String[] selects = selectPotionStr.split(",");
                    if (selects != null && selects.length > 0) {
                        for (String s : selects) {
                            AnswerUi answerUi = datas.get(Util.toInteger(s));
                            if (answerUi != null) {
                                answerUi.setSelected(true);
                                if (viewType == 2) {
                                    //答案批改
                                    if (homeworkDetailInfo.isAnswerRight()) {
                                        answerUi.setColor(1);
                                    } else {
                                        answerUi.setColor(2);
                                    }
                                }
                            }
                        }
                    }

                    //显示 正确答案
                    if (viewType == 2) {
                        String[] rightStr = homeworkDetailInfo.getAnswerContent().split(",");
                        if (rightStr != null && rightStr.length > 0) {
                            for (String s : rightStr) {
                                AnswerUi answerUi = datas.get(Util.toInteger(s));
                                if (answerUi != null) {
                                    answerUi.setSelected(true);
                                }
                                answerUi.setColor(1);
                            }

                        }
                    }
                }
            } else {
                // A non-empty cached list is reused as is, which restores the grid saved by
                // onClick when revisiting a question.
                datas.addAll(homeworkDetailInfo.getAnswerUiList());
            }

        } else { //主管题
            // For other questions in answering mode, a single selected type-2 cell serves as the
            // add-photo placeholder; in viewing modes each uploaded image key becomes an
            // unselected cell.
            if (homeworkDetailInfo.getAnswerUiList().size() == 0) {
                if (viewType == 0) {//实测时，显示添加图片
                    AnswerUi answerUi = new AnswerUi();
                    answerUi.setType(2);
                    answerUi.setSelected(true);
                    datas.add(answerUi);

                } else {
                    if (homeworkDetailInfo.getImgList() != null) {
                        for (String key : homeworkDetailInfo.getImgList()) {
                            AnswerUi answerUi = new AnswerUi();
                            answerUi.setType(2);
                            answerUi.setSelected(false);
                            answerUi.setKey(key);
                            datas.add(answerUi);
                        }
                    }
                }
            } else {
                datas.addAll(homeworkDetailInfo.getAnswerUiList());
            }
        }
        // The grid width and column count depend on the rebuilt list, so they are recomputed
        // before the adapter is refreshed.
        showGridView();
        adapter.notifyDataSetChanged();
    }
}
