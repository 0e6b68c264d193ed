/*
 * Turns a fill-in-the-blank topic into JSON for a web page and keeps the student's answer for each
 * blank. fillContent merges the parent question text and media into the content, sets a report
 * state, and builds one FillItem for each entry of getLeft(), taking each item's text and answer
 * flag from the matching user answer. If there are no answers yet, it first creates one empty
 * UserAnswer per blank with ids "0", "1" and so on. The index-based methods below rely on that
 * list lining up with the blanks. currIndex selects the blank that getCurrBoxDesc and recordAnswer
 * act on, so it must be set before they are called.
 */
package com.fennorix.psdapp.student.newhomework.model.topic;

import android.content.Context;

import com.google.gson.Gson;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.FillContent;
import com.fennorix.psdapp.student.homework.bean.FillItem;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FillInTopicModel extends BaseTopic {
    public FillInTopicModel(TopicBean topicBean) {
        super(topicBean);
    }


    public final static String WEB_RES_URL = "file:///android_asset/fillin/fill.html";


    @Override
    public String createTopicContent(Context mContext) {
        // The returned string is Gson JSON, not HTML.
        return fillContent();
    }

    @Override
    public String createTopicAnalysis() {
        StringBuilder sb = new StringBuilder();
        sb.append("<div style=\"background-color:#f6f7f8;height:5px\"></div>");
        sb.append("<div style=\"width:95%;margin:10px auto;\">" );
        sb.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">答案</p>");
        // Lists each blank's expected answer in order, labelled 空1, 空2 and so on.
        sb.append(getCorrectAnswer());
        if(!Util.isEmpty(getAnalytical())&&!"略".equals(getAnalytical())&&!"暂无解析".equals(getAnalytical())&&!"<p>略</p>".equals(getAnalytical())){
            sb.append("<div style=\"background-color:#f6f7f8;height:1px;margin-top:10px;\"></div>");
            sb.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">解析</p>");
            sb.append(MyWebUtils.fixImagePaths(getAnalytical()));
        }
        sb.append("</div>");

        return sb.toString();
    }


    private String getCorrectAnswer() {
        StringBuilder sb = new StringBuilder();
        List<QuestionLeft> leftList = getLeft();
        for (int i = 0; i < leftList.size(); i++) {
            // Blanks are numbered from 1 for display, while the list is indexed from 0.
            sb.append("<p style = \"color:#999999;\">空" + (i + 1) + ":<span style=\"color:#8ed06b;\">" + getCurrInsexAnswer(leftList.get(i).getAw()) + "</span></p>");
        }
        return sb.toString();
    }

    /**
     * A null answer becomes an empty string. A string that is entirely one $$...\frac{a}{b}$$
     * expression with no whitespace, such as "$$\frac{1}{2}$$" or "$$2\frac{1}{3}$$", becomes an
     * img tag whose src is FractionUtils' image URL for it. Any other string is returned
     * unchanged.
     */
    public String getCurrInsexAnswer(String correctAnswer){
        if(correctAnswer==null){
            correctAnswer= "";
        }else if(Pattern.matches("\\$\\$(\\S*)\\\\frac\\{(\\S+)\\}\\{(\\S+)\\}\\$\\$", correctAnswer)){
            String imageURL = FractionUtils.getImageUrl(correctAnswer);
            correctAnswer = "<img style=\"vertical-align: middle;\" src=\""+imageURL+"\" />";
        }
        return correctAnswer;
    }


    /****************************填空题题中的转换 start**************************/

    /**
     * 组装填空题内容
     */
    private String fillContent() {
        FillContent fillContent = new FillContent();

        String allContent = getContent();

        // The parent text is prepended only when the main question id is not "0" and the text is
        // non-empty.
        if (!"0".equals(getMainQusId())) {
            if (!StringUtil.isEmpty(getBigQuestionContent())) {
                allContent = "<p>" + getBigQuestionContent() + "</p>" + allContent;
            }
        }
        // Media is appended before image paths are fixed, so media markup also passes through
        // fixImagePaths.
        String familiarContent = appendMedia(allContent);
        familiarContent = MyWebUtils.fixImagePaths(familiarContent);

        fillContent.setContent(familiarContent);
        // The state is 1 in report mode and 0 otherwise.
        if (isReport()) {
            fillContent.setState(1);
        } else {
            fillContent.setState(0);
        }
        // The number of blanks comes from getLeft(), and both loops below index getLeft() up to
        // this size.
        int fillNum = getLeft().size();
        List<UserAnswer> userAnswers = getUserAnswers();
        // On the first visit there are no answers, so every blank is built empty.
        if (Util.isEmpty(userAnswers)) {
            List<UserAnswer> userAnswers1 = new ArrayList<UserAnswer>();
            for (int i = 0; i < fillNum; i++) {
                UserAnswer answer =new UserAnswer();
                answer.setId(""+i);
                userAnswers1.add(answer);
            }
            // Stores the placeholder answers so that later recordAnswer calls have a slot for each
            // blank.
            setUserAnswers(userAnswers1);
            // Each item starts with empty text, its answer flag false, and the left entry's c
            // value as its hint.
            List<FillItem> fillItemList = new ArrayList<FillItem>();
            for (int i = 0; i < fillNum; i++) {
                FillItem itemBean = new FillItem();
                itemBean.setIndex(i);
                itemBean.setText("");
                itemBean.setAnswer(false);
                itemBean.setDesc(getLeft().get(i).getC());
                fillItemList.add(itemBean);
            }
            fillContent.setSpaceArr(fillItemList);
            Gson gson = new Gson();
            String json = gson.toJson(fillContent);
            return json;
        } else {
            List<FillItem> fillItemList = new ArrayList<FillItem>();
            for (int i = 0; i < fillNum; i++) {
                FillItem itemBean = new FillItem();
                itemBean.setIndex(i);
                itemBean.setText("");
                // Answers are matched to blanks by id string, not by list position. If two answers
                // share an id the last one wins, and a blank with no matching answer keeps empty
                // text and gets no setAnswer call.
                for (int j = 0; j < userAnswers.size(); j++) {
                    if (userAnswers.get(j).getId().equals("" + i)) {
                        itemBean.setText(userAnswers.get(j).getRet());
                        // Only cor "3" sets the answer flag to true; any other value, including
                        // null, sets it to false.
                        if ("3".equals(userAnswers.get(j).getCor()) ){
                            itemBean.setAnswer(true);
                        }else{
                            itemBean.setAnswer(false);
                        }
                    }
                }
                itemBean.setDesc(getLeft().get(i).getC());
                fillItemList.add(itemBean);
            }
            fillContent.setSpaceArr(fillItemList);
            Gson gson = new Gson();
            String json = gson.toJson(fillContent);
            return json;

        }

    }
    /****************************填空题题中的转换 end**************************/



    private int currIndex;// 当前空的位置

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * There is no range check here; the methods that use currIndex check the bounds themselves.
     */
    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    /**
     * 获取指定空的答案
     *
     * @param index   空的位置, 从0开始
     */
    public String getLeftAnswerByIndex(int index){
        // Returns null for an empty list or an index out of range, e.g. index 2 with two blanks.
        List<QuestionLeft> left = getLeft();
        if(!Util.isEmpty(left)&& index>=0 && index<left.size()){
            return  left.get(index).getAw();
        }
        return null;
    }

    /**
     * 获取当前输入框的提示信息
     */
    public String getCurrBoxDesc(){
        // Falls back to an empty string when currIndex is outside the blanks.
        List<QuestionLeft> left = getLeft();
        if(!Util.isEmpty(left)&& getCurrIndex()>=0 && getCurrIndex()<left.size()){
            return  left.get(getCurrIndex()).getC();
        }
        return "";
    }

    /**
     * 获取某个输入框中用户答案对应的图片地址
     */
    public String getBoxImageUrlByIndex(int index){
        // Looks the answer up by list position, not by id, so it assumes answer i belongs to blank
        // i, as it does for the placeholders built in fillContent.
        List<UserAnswer> userAnswers1 = getUserAnswers();
        if(!Util.isEmpty(userAnswers1)&&index>=0&&index < userAnswers1.size()){
            return FractionUtils.getImageUrl(userAnswers1.get(index).getRet());
        }else{
            return "";
        }
    }

    /**
     * 把答案写入当前空对应的userAnswers
     * @param imageName
     */
    public void recordAnswer(String imageName) {
        // Does nothing when there are no answers or currIndex is out of range; otherwise it
        // overwrites that answer's ret with the given image name.
        List<UserAnswer> userAnswers = getUserAnswers();
        if(!Util.isEmpty(userAnswers) && getCurrIndex()>=0 && getCurrIndex()<userAnswers.size()){
            userAnswers.get(getCurrIndex()).setRet(imageName);
        }
    }
}
