/*
 * Builds the HTML for an attachment-style topic and its answer panel from BaseTopic's data.
 * createTopicContent puts the parent question text first, fixes image paths and appends media.
 * createTopicAnalysis shows the answer and, when a real analysis exists, an analysis section.
 * buildOldUserAnswer converts the inherited userAnswers into OneUserAnswer objects and serializes
 * them with Gson.
 */
package com.fennorix.psdapp.student.newhomework.model.topic;

import android.content.Context;

import com.google.gson.Gson;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.OneUserAnswer;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class AttachmentTopicModel extends BaseTopic {

    /**
     * Filled only by buildOldUserAnswer and replaced on each call.
     */
    private List<OneUserAnswer> oldUserAnswerList;

    public AttachmentTopicModel(TopicBean topicBean) {
        super(topicBean);
    }

    public final static String TAG = "com.fennorix.psdapp.student.newhomework.model.topic.AttachmentTopicModel";
    public final static String WEB_RES_URL = "file:///android_asset/ligature/ligaturehl/page/index.html";


    @Override
    public String createTopicContent(Context mContext) {
        String allContent = getContent();
        // The parent question text is wrapped in a paragraph and placed before this topic's own
        // content.
        if (getBigQuestionContent() != null && !"".equals(getBigQuestionContent())) {
            allContent = "<p>" + getBigQuestionContent() + "</p>" + allContent;
        }
        // Image paths are fixed before appendMedia runs, so media markup added afterwards is not
        // rewritten; FillInTopicModel does these two steps in the opposite order.
        String familiarContent = MyWebUtils.fixImagePaths(allContent);
        familiarContent = appendMedia(familiarContent);
        return familiarContent;
    }


    @Override
    public String createTopicAnalysis() {
        StringBuilder sb = new StringBuilder();
        sb.append("<div style=\"width:95%;margin:10px auto;\">" );
        sb.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">答案</p>");
        sb.append(MyWebUtils.fixImagePaths(getAnswer()));//更正答案图片路径
        // Skips the analysis block when the analysis is empty or is one of the placeholder texts
        // "略", "暂无解析" or "<p>略</p>".
        if(!Util.isEmpty(getAnalytical())&&!"略".equals(getAnalytical())&&!"暂无解析".equals(getAnalytical())&&!"<p>略</p>".equals(getAnalytical())){
            sb.append("<div style=\"background-color:#f6f7f8;height:1px;margin-top:10px;\"></div>");
            sb.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">解析</p>");
            sb.append(MyWebUtils.fixImagePaths(getAnalytical()));
        }
        sb.append("</div>");

        return sb.toString();
    }


    /**
     * 重建旧的答案数据
     */
    public String buildOldUserAnswer(){
        // No answers yields the JSON text of an empty array rather than null.
        if(userAnswers==null|| userAnswers.isEmpty())
            return "[]";
        oldUserAnswerList = new ArrayList<OneUserAnswer>();
        for (int i=0;i<userAnswers.size();i++){
            OneUserAnswer oneUserAnswer = new OneUserAnswer();
            UserAnswer userAnswer  = userAnswers.get(i);
            // Copies each answer's id, cor and ret into id, correct and result.
            oneUserAnswer.setId(userAnswer.getId());
            oneUserAnswer.setCorrect(userAnswer.getCor());
            oneUserAnswer.setResult(userAnswer.getRet());

            oldUserAnswerList.add(oneUserAnswer);
        }
        Gson gson = new Gson();
        return gson.toJson(oldUserAnswerList);
    }


    public int getMaxContentSize() {
        // Returns the larger of the left and right list sizes; for example, 3 left and 5 right
        // give 5.
        return getLeft().size() > getRight().size() ? getLeft().size() : getRight().size();
    }

}
