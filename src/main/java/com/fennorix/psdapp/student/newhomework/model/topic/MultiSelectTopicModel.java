/*
 * Renders a multiple-choice question as HTML: the stem goes into the option/index.html template,
 * then a heading and the option boxes built by CreateOptions follow, and in report mode an
 * answer-and-analysis block is appended. createTopicContent rebuilds createOptions from the
 * current left list, user answers and report flag before emitting any option markup. The answer
 * line compares label strings from getCorrectAnswer and getUserAnswerStr, both taken from
 * Constant.OPTION_LABELS by option position, to choose green or red.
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
 * 多选题的模型
 */
public class MultiSelectTopicModel extends BaseTopic implements Serializable
{

    public static final String WEB_RES_URL = "option/index.html";
    /**
     * Passed to CreateOptions, and also substituted for [style] outside report mode.
     */
    public static  String WEB_RES_RELACE_JS = "more";

    private CreateOptions createOptions; //初始化选项

    public MultiSelectTopicModel(TopicBean topicBeanInfo) {
        super(topicBeanInfo);
    }


    @Override
    public String createTopicContent(Context context) {
        // Rebuilt on every call, so the option markup reflects the answers and report flag at the
        // time of the call.
        createOptions = new CreateOptions(getLeft(),getUserAnswers(),isReport(),WEB_RES_RELACE_JS);
        String htmlContent = getShowContent(context,"[content]","[style]",WEB_RES_URL);
        htmlContent+="<div style=\"background-color:#f6f7f8;height:5px;width:100%;\"></div>";
        htmlContent+="<p style=\"margin-top:10px;margin-left:10px;font-weight:bold;\">多选</p>";
        htmlContent+=createOptions.getOptionContent();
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
        analysis.append("<p>"+"正确答案"+"<span style=\"color:#8ed06b;\">"+
                this.getCorrectAnswer()+"</span>"+",你的答案"+ "<span style=\"color:"+this.setUserAnswerColor()+";\">"+getUserAnswerStr()+"</span></p>");
        // Analysis is shown only when the text is non-empty and is not one of the three
        // placeholder texts listed here.
        if(!Util.isEmpty(getAnalytical())&&!"略".equals(getAnalytical())
                && !"暂无解析".equals(getAnalytical())  &&! "<p>略</p>".equals(getAnalytical()))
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
        // Exact string match: correct labels follow option order and given labels follow
        // answer-list order, so they are equal only when the same labels appear in the same order;
        // for example, correct labels[0]+labels[2] against given labels[2]+labels[0] gives red.
        if (!getCorrectAnswer().equals(getUserAnswerStr())){
           return "#e85d69";
        }else{
            return "#8ed06b";
        }

    }

    private String getCorrectAnswer()
    {
        String result ="";
        List<QuestionLeft> questionLefts = getLeft();
        if(questionLefts != null && ( !questionLefts.isEmpty()))
        {
            // For aw values "1","0","1" the result is OPTION_LABELS[0]+OPTION_LABELS[2]; a null or
            // empty list gives an empty string.
            for(int i = 0; i < questionLefts.size(); i++)
            {
                if("1".equals(questionLefts.get(i).getAw()))
                {
                    result += Constant.OPTION_LABELS[i];
                }
            }
        }
        return result;
    }

    private String getUserAnswerStr()
    {
        String answerStr = "";
        List<UserAnswer> userAnswers = getUserAnswers();
        if(userAnswers != null && ! userAnswers.isEmpty())
        {
            for(int i = 0; i < userAnswers.size(); i++)
            {
                // The answer id is parsed as an option index, and out-of-range indexes add
                // nothing.
                int answerIndex = Integer.valueOf(userAnswers.get(i).getId());
                if(answerIndex >=0 && answerIndex < Constant.OPTION_LABELS.length )
                {
                    answerStr += Constant.OPTION_LABELS[answerIndex];
                }

            }
        }
        return answerStr;
    }

    private String getShowContent(Context context, String bigHolder, String smallHolder, String filePath){
        String htmlContent  = TopicHtmlReadUtil.readHtml(context,filePath);
        String questionContent = "";
        if(getBigQuestionContent() != null && ! "".equals(getBigQuestionContent())){
            questionContent = "<p>"+getBigQuestionContent()+"</p>"+getContent();
        }else{
            questionContent = getContent();
        }
        questionContent = appendMedia(MyWebUtils.fixImagePaths(questionContent));
        htmlContent = htmlContent.replace(bigHolder,questionContent);
        // Outside report mode [style] becomes WEB_RES_RELACE_JS, and the whole template is wrapped
        // in a content-box div.
        htmlContent = "<div class=\"content-box\">"+ (isReport()? htmlContent: htmlContent.replace(smallHolder,WEB_RES_RELACE_JS))+"</div>";
        return htmlContent;
    }
}
