/*
 * Prepares question HTML for display and keeps the prepared questions by index. putQuestion
 * rewrites each question's content in place: blank markers become numbered gaps, then the body is
 * followed by the correct answer (or each child question with its own answer) and the analysis,
 * with image paths fixed through MyWebUtils. The separate questions list is only stored and
 * returned, and putQuestion does not touch it.
 */
package com.fennorix.psdapp.student.homework;

import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.ChildQuestion;
import com.fennorix.psdapp.student.homework.bean.QuestionData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：ErrorHomeWorkModel<br>
 * 类描述：错题作业挑战作业中心
 */
public class ErrorHomeWorkModel {
    private List<QuestionData> questions = new ArrayList<>();
    /**
     * Prepared questions by index; insertion order is kept, and putting an index again replaces
     * its question.
     */
    private Map<Integer, QuestionData> questionMap = new LinkedHashMap<>();

    public static final String[] OPTION_LABELS = new String[] {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K" };


    /**
     * Expects a non-null question with non-null content, since fillBlanks reads it before any null
     * check; fillBlanks runs first so only the question body, not the appended answers and
     * analysis, has its markers replaced.
     */
    public void putQuestion(int idx, QuestionData q) {
        fillBlanks(q);//填空题处理，将#替换
        formatContent(q);//HTML渲染格式化
        questionMap.put(idx , q);
    }

    public QuestionData getQuestion(int idx) {
        return questionMap.get(idx);
    }

    public List<QuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionData> questions) {
        this.questions = questions;
    }


    /**
     * HTML渲染
     *
     * @param questionData
     */
    private void formatContent(QuestionData questionData) {
        if (null != questionData) {
            StringBuilder sb = new StringBuilder("");
            String content = "" + questionData.getContent();

            sb.append(content);
            // A question without child questions shows one shared answer; one with children shows
            // each child's own answer instead.
            if (questionData.getChildQuestions() == null ||
                    questionData.getChildQuestions().size() < 1) {
                sb.append("<p style=\"background-color:#DCDCDC;\" >" + " 正确答案:" + "</p>");
                sb.append(questionData.getAnswerContent());

            } else if (questionData.getChildQuestions() != null &&
                    questionData.getChildQuestions().size() >= 1) {
                String child = buildChildQuestionsHtml(questionData.getChildQuestions());
                sb.append(child);
            }
            sb.append("<p style=\"background-color:#DCDCDC;\" >" + " 答案解析:" + "</p>");

            // A null or empty analysis gets placeholder text.
            if (questionData.getAnalytical() == null || "".equals(questionData.getAnalytical())) {
                sb.append("暂无解析");
            } else {
                sb.append(questionData.getAnalytical());
            }
            // The whole assembled HTML, answers included, goes through fixImagePaths before it
            // replaces the content.
            questionData.setContent(MyWebUtils.fixImagePaths(sb.toString()));
        }
    }


    /**
     * 填空题#处理
     */
    private void fillBlanks(QuestionData q) {
        if ( q.getContent().contains("(#______#)")) {
            final StringBuilder sb = new StringBuilder("");
            // Limit -1 keeps trailing empty pieces, so a marker at the very end still gets a gap:
            // "a(#______#)b(#______#)" splits into a, b and an empty string, giving a, gap 1, b,
            // gap 2.
            String[] tmp = q.getContent().split("\\(#______#\\)", -1);
            int i = 0;
            for ( ; i < tmp.length - 1; i ++) {
                sb.append( tmp[i] + "(&nbsp;&nbsp;<span style='color:#ccc;'>空" + (i+1) + "</span>&nbsp;&nbsp;)");
            }
            sb.append(tmp[tmp.length-1]);
            q.setContent(sb.toString());
        }
    }

    /**
     * 组装子题
     * @return
     */
    private String buildChildQuestionsHtml(List<ChildQuestion> list) {
        // Returns null for an empty list, which formatContent never passes in.
        String html = null;
        if (list == null || list.size() < 1) {
            return html;
        }
        int idx = 0;
        html = "";
        for (; idx < list.size(); idx++) {
            //空行
            html += "<p style=\"background-color:#FFFFFF;\" ></p>";
            // Each child's content has its image paths fixed and is wrapped on its own before its
            // answer is added.
            html += MyWebUtils.wrapHtml(MyWebUtils.fixImagePaths(list.get(idx).getContent()));
            html += "<p style=\"background-color:#DCDCDC;\" >" + " 正确答案:" + "</p>";
            html += list.get(idx).getAnswer();
        }
        return html;
    }
}
