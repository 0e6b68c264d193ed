/*
 * Builds the HTML page for one single-choice question from an HTML template read by
 * TopicHtmlReadUtil, inserting the question text, an option list from CreateOptions and, in report
 * mode, an answer and analysis section. The correct answer comes from the "aw" flag on each option
 * in getLeft(). The student's answer comes from the numeric ids in getUserAnswers(). Both are
 * shown as labels from Constant.OPTION_LABELS, and the student's label is colored by whether the
 * two strings match.
 */
package com.fennorix.psdapp.student.newhomework.model.topic;

import android.content.Context;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.CreateOptions;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;
import com.fennorix.psdapp.student.newhomework.util.TopicHtmlReadUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 单选题实体类
 */
public class RadioTopicModel extends BaseTopic implements Serializable {

    /**
     * Passed to CreateOptions and, outside report mode, swapped into the template's style
     * placeholder in getShowContent.
     */
    public static final String WEB_RES_RELACE_JS = "one";
    public static final String WEB_RES_URL = "option/index.html";

    /**
     * Rebuilt on every createTopicContent call, so the options always reflect the current answers
     * and report flag.
     */
    private CreateOptions createOptions;

    public RadioTopicModel(TopicBean topic) {
        super(topic);
    }

    @Override
    public String createTopicContent(Context context) {
        createOptions = new CreateOptions(getLeft(),
                getUserAnswers(),
                isReport(),
                WEB_RES_RELACE_JS);

        StringBuilder sb = new StringBuilder();
        // The "[content]" and "[style]" markers are the placeholders that getShowContent replaces
        // inside the template at WEB_RES_URL.
        sb.append(getShowContent(context, "[content]", "[style]", WEB_RES_URL));
        sb.append("<div style=\"background-color:#f6f7f8;height:5px;width:100%;\"></div>");
        sb.append("<p style=\"margin-top:20px;margin-left:10px;font-weight:bold;\">单选</p>");
        sb.append(createOptions.getOptionContent());

        // Only report mode appends the answer and analysis block; answering mode shows just the
        // question and its options.
        if (isReport())
            sb.append(createTopicAnalysis());
        return sb.toString();
    }

    @Override
    public String createTopicAnalysis() {
        StringBuilder topicAnalysis = new StringBuilder("");
        topicAnalysis.append("<div style=\"background-color:#f6f7f8;height:5px\"></div>");
        topicAnalysis.append("<div style=\"width:95%;margin:10px auto;\">");
        topicAnalysis.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">答案</p>");
        topicAnalysis.append("<p>正确答案<span style=\"color:#8ed06b;\">");
        topicAnalysis.append(getCorrectAnswer());
        topicAnalysis.append("</span>,你的答案<span style=\"color:");
        topicAnalysis.append(setUserAnswerColor());
        topicAnalysis.append(";\">");
        topicAnalysis.append(getUserAnswerStr());
        topicAnalysis.append("</span></p>");
        // The analysis block is skipped when the text is empty or is exactly one of the
        // placeholder values "略", "暂无解析" or "<p>略</p>"; any other text, even with extra
        // whitespace, is shown.
        if (!Util.isEmpty(getAnalytical())
                && !"略".equals(getAnalytical())
                && !"暂无解析".equals(getAnalytical())
                && !"<p>略</p>".equals(getAnalytical())) {
            topicAnalysis.append("<div style=\"background-color:#f6f7f8;height:1px;margin-top:10px;\"></div>");
            topicAnalysis.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">解析");
            topicAnalysis.append("</p>");
            topicAnalysis.append(MyWebUtils.fixImagePaths(getAnalytical()));
        }
        topicAnalysis.append("</div>");
        return topicAnalysis.toString();
    }

    private String setUserAnswerColor() {
        String color;
        // This is a plain string comparison of label sequences, so both being empty (no options
        // and no answers) also counts as a match and gives green.
        if (getCorrectAnswer().equals(getUserAnswerStr())) {
            color = "#8ed06b";
        } else {
            color = "#e85d69";
        }
        return color;
    }

    private String getCorrectAnswer() {
        String correctAnswer = "";
        List<QuestionLeft> left = getLeft();
        if (left == null || left.isEmpty())
            return "";
        // The option's position in the list picks its label, e.g. aw flags "0","1","0","0" give
        // only OPTION_LABELS[1]; several flagged options concatenate their labels in list order.
        for (int i = 0; i < left.size(); i++) {
            if ("1".equals(left.get(i).getAw())) {
                correctAnswer += Constant.OPTION_LABELS[i];
            }
        }
        return correctAnswer;
    }

    private String getUserAnswerStr() {
        String userAnswerStr = "";
        List<UserAnswer> userAnswers = getUserAnswers();
        if (userAnswers == null || userAnswers.isEmpty())
            return "";
        int ch;
        for (int i = 0; i < userAnswers.size(); i++) {
            // Each answer id is parsed as an option index; a non-numeric id throws
            // NumberFormatException, and an index outside OPTION_LABELS is silently dropped.
            ch = Integer.valueOf(userAnswers.get(i).getId());
            if (ch >= 0 && ch < Constant.OPTION_LABELS.length) {
                userAnswerStr += Constant.OPTION_LABELS[ch];
            }
        }
        return userAnswerStr;
    }

    private String getShowContent(Context context, final String content, String style, String url) {
        String html = TopicHtmlReadUtil.readHtml(context, url);

        // When a parent ("big") question text exists, it is wrapped in a paragraph and placed
        // before this question's own content; image paths are fixed before appendMedia adds any
        // media markup.
        html = html.replace(content, appendMedia(MyWebUtils.fixImagePaths(getBigQuestionContent() != null
                && !"".equals(getBigQuestionContent()) ?
                ("<p>" + getBigQuestionContent() + "</p>") + getContent() :
                getContent())));

        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"content-box\">");

        // Outside report mode the style marker becomes WEB_RES_RELACE_JS; in report mode the
        // marker is left in the template as is.
        if (!isReport())
            sb.append(html.replace(style, WEB_RES_RELACE_JS));
        else
            sb.append(html);
        sb.append("</div>");
        return sb.toString();
    }

}
