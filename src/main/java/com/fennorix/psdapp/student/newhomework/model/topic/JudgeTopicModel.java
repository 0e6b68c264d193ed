/*
 * Renders a true/false question as HTML for a web view: the stem is loaded into an asset template,
 * one option box is appended for each entry of getLeft(), and in report mode an
 * answer-and-analysis block follows. createTopicContent drives the path by calling getShowContent,
 * then assemblingOption for each option, then createTopicAnalysis. The answer line picks its
 * colour by comparing two label strings built by getCorrectAnswer and getUserAnswerStr. Labels
 * come from Constant.JUDGE_LABELS by position, so left entry i, label i and user answer id i all
 * refer to the same option.
 */
package com.fennorix.psdapp.student.newhomework.model.topic;

import android.content.Context;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;
import com.fennorix.psdapp.student.newhomework.util.TopicHtmlReadUtil;

import java.util.List;

/**
 * 判断题的模型
 */
public class JudgeTopicModel extends BaseTopic {

    private static final String WEB_RES_URL = "option/index.html";
    /**
     * Text that replaces the [style] placeholder in the template outside report mode.
     */
    private static String WEB_RES_RELACE_JS = "one";

    public JudgeTopicModel(TopicBean topicBeanInfo)
    {
        super(topicBeanInfo);
    }

    @Override
    public String createTopicContent(Context context) {
        String htmlContent = getShowContent(context,"[content]","[style]", WEB_RES_URL);
        htmlContent+="<div style=\"background-color:#f6f7f8;height:5px;width:100%;\"></div>";
        StringBuilder optionBuilder = new StringBuilder("");
        optionBuilder.append("<p style=\"margin:10px;font-weight:bold;\">请作答</p>");
        optionBuilder.append("<div class=\"sel-view\">");
        // assemblingOption opens each option box, the label at the same index fills it, and the
        // box is closed here; the label array is indexed with the left-entry index, so the left
        // list must not be longer than JUDGE_LABELS.
        for(int i = 0; i < getLeft().size(); i++)
        {
            assemblingOption(optionBuilder,i);
            optionBuilder.append(Constant.JUDGE_LABELS[i]);
            optionBuilder.append("</div>");

        }
        optionBuilder.append("</div>");
        htmlContent = htmlContent + optionBuilder.toString();
        if(isReport()) //作答解析
        {
            htmlContent = htmlContent + createTopicAnalysis();
        }
        return  htmlContent;
    }

    @Override
    public String createTopicAnalysis() {

        StringBuilder analysis = new StringBuilder();

        analysis.append("<div style=\"background-color:#f6f7f8;height:5px\"></div>");
        analysis.append("<div style=\"width:95%;margin:10px auto;\">");
        analysis.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">答案</p>");
        // The correct answer is always shown in green, while the given answer is green or red as
        // setUserAnswerColor decides.
        analysis.append("<p>"+"正确答案"+"<span style=\"color:#8ed06b;\">"+
                this.getCorrectAnswer()+"</span>"+",你的答案 "+ "<span style=\"color:"
                +this.setUserAnswerColor()+";"+"\">"+getUserAnswerStr()+"</span></p>");
        // The analysis section is added only when the analytical text is non-empty and is not one
        // of the three placeholder texts listed here.
        if(!Util.isEmpty(getAnalytical())&&!"略".equals(getAnalytical())
                && ! "暂无解析".equals(getAnalytical())&&! "<p>略</p>".equals(getAnalytical()))
        {
            analysis.append("<div style=\"background-color:#f6f7f8;height:1px;margin-top:10px;\"></div>");
            analysis.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">解析</p>");
            analysis.append(MyWebUtils.fixImagePaths(getAnalytical()));
        }
        analysis.append("</div>");
        return analysis.toString();
    }

    private String setUserAnswerColor()
    {
        // Both strings start with a single space, so equality depends only on the appended labels;
        // for example, a correct " "+JUDGE_LABELS[0] against no answers (" ") gives red.
        if ( getCorrectAnswer().equals(getUserAnswerStr())){
            return "#8ed06b";
        }
        return "#e85d69";
    }

    private String getCorrectAnswer()
    {
        String result =" ";
        List<QuestionLeft> questionLefts = getLeft();
        // Appends a label, in left-list order, for each entry whose aw is "1"; with a null or
        // empty list the result is just the leading space.
        if(questionLefts!=null&&(!questionLefts.isEmpty()))
        {
            for(int i = 0; i < questionLefts.size(); i++)
            {
                if("1".equals(questionLefts.get(i).getAw()))
                {
                    result += Constant.JUDGE_LABELS[i];
                }
            }
        }
        return result;
    }

    private String getUserAnswerStr()
    {
        String userAnswer = " ";
        List<UserAnswer> userAnswers = getUserAnswers();
        if(userAnswers != null && ( ! userAnswers.isEmpty()))
        {
            for(int i = 0; i < userAnswers.size(); i++)
            {
                // Each answer id is parsed as an option index, and ids outside JUDGE_LABELS add
                // nothing.
                int answerIndex = Integer.valueOf(userAnswers.get(i).getId());
                if(answerIndex >=0 && answerIndex < Constant.JUDGE_LABELS.length )
                {
                    userAnswer += Constant.JUDGE_LABELS[answerIndex];
                }

            }
        }
        return userAnswer;
    }

    /**
     * 组装选项
     */
    private void assemblingOption(StringBuilder optionContentBuilder,int index)
    {
        if(optionContentBuilder!=null)
        {
            // The default box is unselected and carries the option index in data-num with
            // data-sel="no".
            String str = "<div class=\"box option\" data-num=\""+(index)+"\" data-sel=\"no\">";
            if(!Util.isEmpty(userAnswers))
            {
                for(int i = 0 ;i < userAnswers.size(); i++)
                {
                    // A user answer whose id equals this index replaces the default box: in report
                    // mode it becomes sel-yes when cor is "3" and sel-err otherwise, with no
                    // data-num; outside report mode it is marked selected with data-sel="yes". If
                    // several answers share the id, the last one wins.
                    if (((index)+"").equals(userAnswers.get(i).getId())) {
                        if(isReport())
                        {
                            if("3".equals(userAnswers.get(i).getCor())) //正确
                            {
                                str = "<div class=\"box sel-yes\">";
                            }else
                            {
                                str = "<div class=\"box sel-err\">";
                            }
                        }else
                        {
                            str =  "<div class=\"box option selected\" data-num=\""+ (index) +"\" data-sel=\"yes\">";
                        }
                    }
                }
            }
            optionContentBuilder.append(str);
        }

    }

    private String getShowContent(Context context, String bigHolder,String smallHolder, String filePath){
        String htmlContent  = TopicHtmlReadUtil.readHtml(context,filePath);
        String questionContent = "";
        // A non-empty big-question stem goes in its own paragraph ahead of this question's
        // content.
        if(getBigQuestionContent() != null && ! "".equals(getBigQuestionContent())){
            questionContent = "<p>"+getBigQuestionContent()+"</p>"+getContent();
        }else{
            questionContent = getContent();
        }
        // Image paths are fixed before media is added, and the result replaces the [content]
        // placeholder.
        questionContent = appendMedia(MyWebUtils.fixImagePaths(questionContent));
        htmlContent = htmlContent.replace(bigHolder,questionContent);
        // Outside report mode [style] becomes WEB_RES_RELACE_JS, and in report mode the
        // placeholder stays as it is; either way the template is wrapped in a content-box div.
        htmlContent = "<div class=\"content-box\">"+ (isReport()? htmlContent: htmlContent.replace(smallHolder,WEB_RES_RELACE_JS))+"</div>";
        return htmlContent;
    }
}
