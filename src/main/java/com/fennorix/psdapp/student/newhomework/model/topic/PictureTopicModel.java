/*
 * Renders a free-answer question whose stem is plain HTML with no asset template.
 * createTopicContent returns only the stem text; appendMedia with a Context then adds the audio or
 * video fragment, appends the analysis block in report mode, and wraps everything into a full
 * page. desc and dataImgs are held through plain accessors.
 */
package com.fennorix.psdapp.student.newhomework.model.topic;

import android.content.Context;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;

import java.util.List;

/**
 * 简答题模型
 */
public class PictureTopicModel extends BaseTopic{

    /**描述性语言*/
    private String desc;
    /**图片路径*/
    private List<ImageInfo> dataImgs;

    public PictureTopicModel (TopicBean topicBeanInfo)
    {
        super(topicBeanInfo);
    }


    @Override
    public String createTopicContent(Context context) {

        return getShowContent();
    }

    @Override
    public String createTopicAnalysis() {

        StringBuilder analysis = new StringBuilder();
        analysis.append("<div style=\"background-color:#f6f7f8;height:5px\"></div>");
        analysis.append("<div style=\"width:95%;margin-top:10px;\">");
        analysis.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">答案</p>");
        // Image paths in the stored answer HTML are fixed before it is shown.
        analysis.append(MyWebUtils.fixImagePaths(getAnswer()));
        if(!Util.isEmpty(getAnalytical()) && !"略".equals(getAnalytical())
                && ! "暂无解析".equals(getAnalytical())   &&! "<p>略</p>".equals(getAnalytical()))
        {
            analysis.append("<div style=\"background-color:#f6f7f8;height:1px;margin-top:10px;\"></div>");
            analysis.append("<p style=\"color:#0099ff;margin-top:10px;font-weight:bold;\">解析</p>");
            analysis.append(MyWebUtils.fixImagePaths(getAnalytical()));
        }

        // After the analysis box closes, a divider and a heading paragraph end the string, so
        // anything appended after it sits under that heading.
        analysis.append("</div>")
                .append("<div style=\"background-color:#f6f7f8;height:5px\"></div>")
                .append("<p style=\"color:#0099ff;font-weight:bold;\">").append("你的答案").append("</p>");
        return analysis.toString();
    }

    /**
     * 获取问题题干
     */
    public String getShowContent() {
        // A non-empty big-question stem is wrapped in its own paragraph ahead of the content;
        // unlike the other topic types, no image path fixing or media is applied here.
        String questionContent = "";
        if (getBigQuestionContent() != null && !"".equals(getBigQuestionContent())) {
            questionContent = "<p>" + getBigQuestionContent() + "</p>" + getContent();
        } else {
            questionContent = getContent();
        }
        return questionContent;
    }

    /**
     * 添加媒体文件
     */
    public String appendMedia(String htmlContent,Context context) {
        // Media type "1" appends an audio fragment after the content and "2" puts a video fragment
        // before it; both take the URL from ResBox getAudioUrl with the media id, and any other
        // type adds nothing.
        if ("1".equals(mediaType)) {
            htmlContent = htmlContent + StringUtils.readFileAndReplace(context, "bhaudio.html", "[bhaudio]", ResBox.getInstance().getAudioUrl(this.getMediaId()));
        } else if ("2".equals(mediaType)) {
            htmlContent = StringUtils.readFileAndReplace(context, "bhvedio.html", "[bhvedio]", ResBox.getInstance().getAudioUrl(this.getMediaId())) + htmlContent;
        }
        // In report mode the analysis is appended before wrapping, so it lands inside the same
        // page.
        htmlContent = MyWebUtils.wrapHtml(isReport()?htmlContent+createTopicAnalysis():htmlContent);
        return htmlContent;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ImageInfo> getDataImgs() {
        return dataImgs;
    }

    public void setDataImgs(List<ImageInfo> dataImgs) {
        this.dataImgs = dataImgs;
    }
}
