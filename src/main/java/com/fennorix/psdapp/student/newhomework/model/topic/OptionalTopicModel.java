/*
 * Renders a fill-by-choice question: each blank marker in the stem becomes a selection box (or,
 * with no marker, each left entry does), and each box shows the right-list text the student bound
 * to it. createTopicContent chooses the report or answering template, getShowContent fills it
 * through buildSpaces, and in report mode the answer and analysis block is appended. buildAnswer,
 * buildBind and setResultStyle each look up the user answer whose id equals the box index, so box
 * i, left entry i and answer id i must line up. A user answer's ret holds an index into the right
 * list.
 */
package com.fennorix.psdapp.student.newhomework.model.topic;

import android.content.Context;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;
import com.fennorix.psdapp.student.newhomework.util.TopicHtmlReadUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选做题的模型
 */
public class OptionalTopicModel extends BaseTopic {

    public static final String WEB_RES_URL = "xt/index.html";
    public static final String WEB_BG_RES_URL = "xt/bgindex.html";

    public OptionalTopicModel(TopicBean topicBeanInfo) {
        super(topicBeanInfo);
    }

    @Override
    public String createTopicContent(Context context) {
        // Report mode uses the bgindex template, where only [content] is filled.
        String htmlContent = getShowContent(context,"[content]","[optionAnswer]","[OneAndMore]",this.isReport() ? WEB_BG_RES_URL:WEB_RES_URL);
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
        analysis.append("<p style=\"color:#0099ff;margin-top:10px;font-size: 16px;font-weight:bold;\">答案</p>");
        // The stored answer text is shown in green as is; no comparison with the student's answer
        // is made here.
        analysis.append("<p style=\"color:#8ed06b;margin-top:10px;font-size: 16px;\">"+this.getAnswer() +"</p>");
        if(!Util.isEmpty(getAnalytical())&&!"略".equals(getAnalytical()) && !"暂无解析".equals(getAnalytical()) && !"<p>略</p>".equals(getAnalytical()))
        {
            analysis.append("<div style=\"background-color:#f6f7f8;height:1px;margin-top:10px;font-size: 16px;\"></div>");
            analysis.append("<p style=\"color:#0099ff;margin-top:10px;font-size: 16px;font-weight:bold;\">解析</p>");
            analysis.append(MyWebUtils.fixImagePaths(getAnalytical()));
        }
        analysis.append("</div>");
        return analysis.toString();
    }

    private String getShowOptionAnswer(){
        StringBuilder optionAnswer = new StringBuilder();
        // Emits one ans-box per right-list entry, tagged with data-index i, which is the same
        // index a box's ret refers to.
        for(int i = 0; i<getRight().size(); i++){
            optionAnswer.append("<div>");
            optionAnswer.append(" <div class=\"ans-box\" data-index=\""+i+"\">"+
                    MyWebUtils.fixImagePaths (getRight().get(i).getC())+"</div>");
            optionAnswer.append("</div>");
        }
        return optionAnswer.toString();
    }

    private String setOptionAnswerStyle(){
        // Returns "2" as soon as two different left entries share the same aw value, and "1"
        // otherwise; for example, aw values "0","1","0" give "2". The result fills the
        // [OneAndMore] placeholder.
        for (int i = 0; i < getLeft().size(); i++) {
            for (int j = 0; j < getLeft().size(); j++) {
                if(i!=j){
                    if(getLeft().get(i).getAw().equals(getLeft().get(j).getAw())){
                        return "2";
                    }
                }
            }
        }
        return "1";
    }

    private String getShowContent(Context context,String bigHolder,String answerHolder,String styleHolder, String filePath){
        String htmlContent  = TopicHtmlReadUtil.readHtml(context,filePath);
        String questionContent = "";
        if(getBigQuestionContent() != null && ! "".equals(getBigQuestionContent())){
            questionContent = "<p>"+getBigQuestionContent()+"</p>"+getContent();
        }else{
            questionContent = getContent();
        }
        // Blanks are expanded into boxes before image paths are fixed and media is added.
        questionContent = appendMedia(MyWebUtils.fixImagePaths(buildSpaces(questionContent)));
        htmlContent = htmlContent.replace(bigHolder,questionContent);
        // The answer list and the style flag are filled only outside report mode.
        htmlContent = isReport() ? htmlContent: htmlContent.replace(answerHolder,getShowOptionAnswer()).replace(styleHolder, setOptionAnswerStyle());
        return htmlContent;
    }

    /**
     * 谱写占位短语
     */
    private String buildSpaces(String content){
        String temp = content;
        String holder = "(#______#)";
        if(temp.contains(holder)){
            // split drops trailing empty strings, so a trailing marker keeps the last segment; for
            // example, "A(#______#)B(#______#)"+"sh" splits into A, B, sh and gives two blanks,
            // where without it only one would be counted. The two marker characters are cut off
            // after assembly.
            temp += "sh"; //后跟标识
            StringBuilder sb = new StringBuilder();
            String[] spaces = temp.split("\\(#______#\\)");
            int spaceCount = spaces.length-1;
            // Every segment except the last is followed by the inline box for blank i.
            for(int i=0;i<spaceCount;i++){
                sb.append(spaces[i]+"<span style=\"display: inline-block; vertical-align: middle; padding: 4px 0;\">" +
                        "<span class=\"sel-box"+setResultStyle(i)+"\" data-index=\""+i+"\" data-isSel=\"no\" data-bind-index=\""+buildBind(i)+"\">"+buildAnswer(i)+"</span></span>");
            }
            sb.append(spaces[spaces.length-1]);
            temp = sb.substring(0,sb.length()-2);
        }else{
            // With no blank marker, one box per left entry is appended in a block under the stem.
            StringBuilder sb = new StringBuilder();
            sb.append("<div style=\"background-color:#f6f7f8;height:5px\"></div>");
            sb.append("<div class=\"sel-view\">");
            for (int i = 0; i < getLeft().size(); i++) {
                sb.append("<div style=\"display: inline-block; vertical-align: middle; padding: 4px 0;\">" +
                        "<div class=\"sel-box"+setResultStyle(i)+"\" data-index=\""+i+"\" data-isSel=\"no\"  data-bind-index=\""+buildBind(i)+"\">"+buildAnswer(i)+"</div>" +
                        "</div>");
            }
            sb.append("</div>");
            temp += sb.toString();
        }
        return  temp;
    }

    /**
     * 获取当前选项答案
     */
    private String buildAnswer(int i){
        String newAnswer = "";
        // Matches answers whose id is i: a ret of "no" or empty means nothing is bound, and a ret
        // outside the right list leaves the text empty. A non-numeric ret returns "" at once.
        if(getUserAnswers()!=null){
            if(i>=0&&i<getLeft().size()) {
                List<UserAnswer> userAnswers = getUserAnswers();
                for (int j = 0; j < userAnswers.size(); j++) {
                    if (("" + i).equals(userAnswers.get(j).getId())) {
                        String ret = userAnswers.get(j).getRet();
                        if (!"no".equals(ret) && !"".equals(ret)) {
                            try {
                                int selIndex = Integer.valueOf(ret);
                                if (selIndex >= 0 && selIndex < getRight().size()) {
                                    newAnswer = getRight().get(selIndex).getC();
                                }
                            } catch (NumberFormatException e) {
                                return "";
                            }
                        }
                    }
                }
            }
        }
        // Only text inside p tags is kept: the greedy group runs from the first opening p tag to
        // the last closing one on a line, and content with no p tag yields an empty string.
        Pattern pattern = Pattern.compile("<\\s*p[^>]*>(.*)<\\s*/\\s*p\\s*>");
        Matcher matcher = pattern.matcher(newAnswer);
        String getStr = "";
        while (matcher.find()) {
            getStr+=matcher.group(1);
        }
        return getStr;
    }

    //获取当前选项绑定的索引值
    private String buildBind(int i){
        // Returns the bound right-list index as text, or "no" when nothing is bound; if several
        // answers match, the last one wins.
        String bindIndex = "no";
        List<UserAnswer> userAnswers = getUserAnswers();
        if(userAnswers!=null){
            if(i>=0&&i<getLeft().size()){
                for (int j = 0; j < userAnswers.size(); j++) {
                    if(("" + i).equals(userAnswers.get(j).getId())){
                        String ret = userAnswers.get(j).getRet();
                        if(!"no".equals(ret)&&!"".equals(ret)){
                            bindIndex = ret;
                        }
                    }
                }
            }
        }
        return bindIndex;
    }

    /**
     * 设置正确答案样式
     */
    private String setResultStyle(int i){
        // The leading space lets the result be appended straight to the sel-box class. In report
        // mode a box is sel-yes only when an answer with its id has cor "3"; every other case,
        // including having no answers, gives sel-err.
        if(!isReport()){
            return "";
        }else{
            if(getUserAnswers()!=null){
                for (UserAnswer u:getUserAnswers()){
                    if(u.getId().equals(String.valueOf(i))){
                        if("3".equals(u.getCor())){
                            return " sel-yes";
                        }
                    }
                }
                return " sel-err"; //错误
            }else{ //未作答
                return " sel-err";
            }
        }
    }
}
