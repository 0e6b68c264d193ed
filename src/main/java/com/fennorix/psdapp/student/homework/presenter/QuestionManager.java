/*
 * Turns a wrong-answer question record into one HTML page and caches it per question index.
 * loadQuestion serves a cached QuestionData directly, otherwise asks ErrorHomeWorkInfoPresenter to
 * fetch it. That presenter is built with this manager as its view, so its loading, loaded and
 * error callbacks pass through here before going on to the wrapped view. On first arrival the page
 * is built from the stem and options, then either the child questions or the answer, analysis, own
 * answer and answer images, and it is stored in the record.
 */
package com.fennorix.psdapp.student.homework.presenter;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.ErrorQuestionView;
import com.fennorix.psdapp.student.homework.bean.ChildQuestion;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.student.homework.bean.QuestionData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionManager implements ErrorQuestionView {

    /**
     * Zero-based option labels: numeric option ids and numeric answers are used as indexes into
     * this array, so 0 maps to A and 10 maps to K.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I","J","K"};
    /**
     * Labels for true/false answers, indexed by the digit: 0 gives 错误 and 1 gives 正确.
     */
    public static final String[] RESULT_LABELS = {"错误","正确"};
    private ErrorQuestionView view;
    private ErrorHomeWorkInfoPresenter presenter;
    /**
     * Loaded questions keyed by their index; nothing here removes entries, so revisiting an index
     * reuses the record and its already built HTML.
     */
    private Map<Integer, QuestionData> questionCache = new HashMap<>();

    public QuestionManager(ErrorQuestionView view) {
        this.view = view;
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ErrorHomeWorkInfoPresenter(this);
    }

    public void loadQuestion(String taskId, int index) {

        // A cache hit skips the presenter and goes straight through onQuestionLoaded, whose
        // empty-HTML check keeps the page from being built a second time.
        QuestionData data = questionCache.get(index);
        if (data == null && presenter != null) {
            presenter.loadWrongQuestion(taskId, index);
        } else {
            onQuestionLoaded(data, index);
        }
    }

    @Override
    public void onQuestionLoading(int index) {
        view.onQuestionLoading(index);
    }

    @Override
    public void onQuestionLoaded(QuestionData data, int index) {
        // The page is built only when the record has no HTML yet; clearAll runs after the build
        // because buildAnswerHtml reads the record's fields.
        if (StringUtil.isEmpty(data.getHml5())) {//没有如果是题目一种缓存
            data.setHml5(buildAnswerHtml(data));
            data.clearAll();
        }
        questionCache.put(index, data);
        view.onQuestionLoaded(data, index);
    }

    @Override
    public void onQuestionError(int index) {
        view.onQuestionError(index);
    }

    @Override
    public void onQuestionErrorMessage(int index, String message) {
        view.onQuestionErrorMessage(index, message);
    }


    /**
     * 加载答案和解析
     */
    private String buildAnswerHtml(QuestionData questionData) {
        String videoContent = "";
        if (questionData!=null) {
            // 题干及选项
            videoContent = videoContent + MyWebUtils.wrapHtml(MyWebUtils.fixImagePaths(questionData.getContent())) + buildOptionsHtml(questionData.getAnswerOption());
            // 难道是一道组合题
            if (questionData.getChildQuestions() != null && questionData.getChildQuestions().size() >= 1) {
                videoContent = videoContent + buildChildQuestionsHtml(questionData.getChildQuestions());
            } else {// 否则正确答案+解析+我的答案+图片
                videoContent = videoContent + buildAnalysisHtml(questionData);
                if (questionData.getAnswerPic() != null && !"".equals(questionData.getAnswerPic())) {
                    // The answer picture field holds comma-separated paths, and each one becomes
                    // its own image paragraph.
                    videoContent = videoContent + buildImagesHtml(questionData.getAnswerPic().split(","));
                }
            }
        }

        return videoContent;
    }

    /**
     * 加载选项
     * @param list
     * @return
     */
    private String buildOptionsHtml(List<ExamSelect> list) {

        StringBuilder builder = new StringBuilder("");
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The option id is parsed as an integer and used as an index into LETTERS, so id
                // "2" labels its row C.
                builder.append(MyWebUtils.buildTableRow(LETTERS[Integer.valueOf(list.get(i).getId()).intValue()], MyWebUtils.fixImagePaths(list.get(i).getContent())));
            }
        }
        return builder.toString();
    }

    /**
     * 加载图片
     * @param abpd
     * @return
     */
    private String buildImagesHtml(String[] abpd) {
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < abpd.length; i++) {
            // Each path is passed to ResBox.appCompressResource with the argument 200, and the
            // returned address becomes the image source.
            stringBuffer.append("<p> <img src=\"" + ResBox.getInstance().appCompressResource(abpd[i], 200) + "\"></p>");
        }
        return stringBuffer.toString();
    }

    /**
     * 加载正确答案解析
     * @param questionData
     * @return
     */
    private String buildAnalysisHtml(QuestionData questionData) {
        String videoHtmlAnalysis = "";
        videoHtmlAnalysis = videoHtmlAnalysis + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>";
        videoHtmlAnalysis = videoHtmlAnalysis + formatAnswer(questionData.getAnswerContent(), questionData.getShowTypeId());
        videoHtmlAnalysis = videoHtmlAnalysis + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>";
        // Falls back to 暂无解析 when the analysis is null or empty.
        if (questionData.getAnalytical() != null && !"".equals(questionData.getAnalytical())) {
            videoHtmlAnalysis = videoHtmlAnalysis + questionData.getAnalytical();
        } else {
            videoHtmlAnalysis = videoHtmlAnalysis + "暂无解析";
        }
        videoHtmlAnalysis = videoHtmlAnalysis + "<p style=\"background-color:#DCDCDC;\" > 我的答案:</p>";
        videoHtmlAnalysis = videoHtmlAnalysis + formatAnswer(questionData.getUserAnswerOption(), questionData.getShowTypeId());
        return videoHtmlAnalysis;
    }

    /**
     * 加载子题内容
     * @param childQuestions
     * @return
     */
    private String buildChildQuestionsHtml(List<ChildQuestion> childQuestions) {
        // Returns null when there are no children; buildAnswerHtml calls this only after checking
        // that there is at least one child.
        if (childQuestions == null || childQuestions.size() < 1) {
            return null;
        }
        String html = "";
        for (int i = 0; i < childQuestions.size(); i++) {
            html = html + "<p style=\"background-color:#FFFFFF;\" ></p>";
            html = html + MyWebUtils.wrapHtml(MyWebUtils.fixImagePaths(childQuestions.get(i).getContent()));
            html = html + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>";
            html = html + formatAnswer(childQuestions.get(i).getAnswerContent(), childQuestions.get(i).getShowTypeId());
            html = html + "<p style=\"background-color:#DCDCDC;\" > 我的答案:</p>";
            html = html + formatAnswer(childQuestions.get(i).getUserAnswerOption(), childQuestions.get(i).getShowTypeId());
        }
        return html;
    }

    /**
     * 答案格式化
     * @param answer
     * @param type
     * @return
     */
    private String formatAnswer(String answer, String type) {

        // A null or empty answer shows as 略 whatever the type; types other than 1, 2 and 9 are
        // returned unchanged.
        if (answer == null || "".equals(answer)) {
            answer = "略";
        } else if ("1".equals(type)) {//选择题
            // Only single-character single-choice answers are converted: a letter is kept and a
            // digit becomes its label, e.g. "3" gives D. Any parse or index failure is caught and
            // the raw answer is kept.
            if (answer.length() == 1) {
                char[] charAnswer = answer.toCharArray();
                try {
                    if (((charAnswer[0] >= 'A') && (charAnswer[0] <= 'Z'))
                            || (charAnswer[0] >= 'a') && (charAnswer[0] <= 'z')) {
                        answer = "" + charAnswer[0];
                    } else {
                        answer = LETTERS[Integer.valueOf("" + charAnswer[0]).intValue()];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) { // 多选题
            char charAnswer = answer.charAt(0);
            // An answer starting with a letter is taken as already labelled and kept. Otherwise
            // each comma-separated number is mapped, e.g. "0,2" becomes "A,C", and the trailing
            // comma is removed.
            if (charAnswer >= 'A' && charAnswer <= 'Z' || charAnswer >= 'a' && charAnswer <= 'z') {
            } else {
                try {
                    String[] answerStr = answer.split(",");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < answerStr.length; i++) {
                        sb.append(LETTERS[Integer.valueOf(answerStr[i]).intValue()] + ",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    // Assigned only after the whole loop succeeds, so a failing element leaves the
                    // original answer untouched.
                    answer = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("9".equals(type)) { // 判断题
            char charAnswer = answer.charAt(0);
            // Only answers starting with 0 or 1 are mapped to RESULT_LABELS; anything else is
            // shown raw.
            if ((charAnswer == '0') || (charAnswer == '1')) {
                try {
                    answer = RESULT_LABELS[Integer.valueOf("" + charAnswer).intValue()];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return answer;
    }

}
