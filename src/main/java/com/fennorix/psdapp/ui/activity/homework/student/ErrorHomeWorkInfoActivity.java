/*
 * Shows a list of questions one at a time as HTML in a WebView, with previous and next buttons to
 * step through them. The question ids come from one of two places, chosen by the "pushtype" extra:
 * for "0" they are split out of the comma-separated "weakIds" extra, and for "1"
 * WeakQuestionPresenter2 fetches them and hands them to setQuestionIds. For each position,
 * QuestionPresenter.loadQuestion(id, index) is called, and the result comes back through
 * showQuestion with a position. A result is shown only when that position still matches the
 * current index.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.fennorix.android.util.ConvertUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.question.QuestionDetailView;
import com.fennorix.psdapp.contract.homework.question.QuestionListView;
import com.fennorix.psdapp.bean.homework.student.QuestionData;
import com.fennorix.psdapp.presenter.homework.QuestionPresenter;
import com.fennorix.psdapp.presenter.homework.WeakQuestionPresenter2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

public class ErrorHomeWorkInfoActivity  extends BaseActivity implements View.OnClickListener,QuestionListView ,QuestionDetailView {

    private  WebView webView;
    private Button previousButton;
    private Button nextButton;
    private WeakQuestionPresenter2 weakPresenter;
    private QuestionPresenter presenter;
    private String[] questionIds;
    /**
     * Position in questionIds of the question on screen. The buttons are disabled at both ends, so
     * clicks keep it between 0 and length-1.
     */
    private int index = 0; //默认未0
    private String pushType = "";
    private String weakIds = "";
    private long lastMonday;
    private long lastSunday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_home_work_info);
        // May be null when the extra is missing. loadQuestions checks it before it branches on "0"
        // or "1".
        pushType = getIntent().getStringExtra("pushtype");

        weakIds = getIntent().getStringExtra("weakIds");
        // 0 is the default when the caller sends no week range. These two values are only passed
        // on to WeakQuestionPresenter2.
        lastMonday = getIntent().getLongExtra("lastMonday", 0L);
        lastSunday = getIntent().getLongExtra("lastSunday", 0L);
        initViews();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        previousButton = (Button) findViewById(R.id.btn_previous_homework);
        nextButton = (Button) findViewById(R.id.btn_next_homework);
        weakPresenter = new WeakQuestionPresenter2(this);
        presenter = new QuestionPresenter(this);
        //加载上一个【上一道题】
        previousButton.setEnabled(false);
        //加载下一个【下一道题】
        nextButton.setEnabled(false);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        loadQuestions();
    }

    private void loadQuestions() {
        // Any pushtype other than empty, "0" or "1" falls through and loads nothing, so the
        // buttons stay disabled.
        if (ConvertUtil.isEmpty(new String[]{pushType})) {
            showToast("加载类型出错，请重新进入");
        } else if ("0".equals(pushType)) {
            // For example, "12,34,56" gives three ids, and index 0 loads "12" first.
            questionIds = weakIds.split(",");
            loadQuestion(index);
        } else if ("1".equals(pushType)) {
            // The ids arrive later through setQuestionIds, which then loads the question at the
            // current index.
            weakPresenter.loadWeakQuestions(weakIds, lastMonday, lastSunday);
        }
    }

    /**
     * 设置按钮的状态
     */
    private void updateButtons() {
        // With three ids: at index 0 only next is enabled, at index 1 both are enabled, and at
        // index 2 only previous is enabled.
        if(index > 0){
            previousButton.setEnabled(true);
        }else{
            previousButton.setEnabled(false);
        }
        if(index < questionIds.length -1){
            nextButton.setEnabled(true);
        }else{
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous_homework: //上一题
                // Moves index before loading. The updated field is what loadHtml later compares
                // against the returned position.
                index--;
                loadQuestion(index);
                break;
            case R.id.btn_next_homework: //下一题
                index++;
                loadQuestion(index);
                break;
            default:
                break;
        }

    }

    /**
     * 根据索引加载题目h5,并更新按钮状态
     * @param index
     */
    private void loadQuestion(int index) {
        if(questionIds == null || questionIds.length < 1){
            showToast("没有数据请尝试重新进入");
            return;
        }
        //更新按钮状态
        updateButtons();
        // Guards the array access below. An index outside 0..length-1 only updates the buttons.
        if(index <0 || index >(questionIds.length -1)){
            return ;
        }
        String questionId = questionIds[index];
        presenter.loadQuestion(questionId, index);
    }

    private void loadHtml(QuestionData questionsHtml, int position) {
        // A reply for a question the user has already stepped away from carries an old position
        // and is dropped. This stops a slow earlier reply from replacing the current page.
        if(position != index){
            return ;
        }
        String h5List = questionsHtml.getHml5();
        // Relative links and images inside the question HTML resolve against this base URL.
        webView.loadDataWithBaseURL("http://www.homework.example/", h5List, "text/html", "UTF-8", null);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading(int position) {
        // The placeholder replaces whatever question was shown before, so the old page is not
        // visible while the next one loads.
        webView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void showQuestion(QuestionData question, int position) {
        loadHtml(question, position);
    }

    @Override
    public void showLoadError(int position) {
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void showError(int position, String errorMsg) {
        showToast(errorMsg);
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void setQuestionIds(String[] questionIds) {
        // Replaces the id list and redraws at the current index. index is not reset here.
        this.questionIds = questionIds;
        loadQuestion(index);
    }
}
