package com.fennorix.psdapp.student.newhomework;

import android.content.Context;

import com.google.gson.Gson;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.student.homework.bean.QuestionAnswerCache;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.QuestionRight;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 题目的基类: 题目信息, 用户作答, 加载状态和答题计时. 各题型生成自己的页面内容和答案解析.
 * 按题号排序.
 */
public abstract class BaseTopic implements Serializable, Comparable<BaseTopic> {

    private String questionId;//题目Id
    private String showTypeId;//显示方式ID
    private String mainQusId;//大题Id, "0" 为没有大题
    private String content;//题目内容
    private String bigQuestionContent;//大题内容
    private String analytical;//解析
    private String jsonAnswer;//题目答案json: {"left":[{"c":..,"aw":..}],"right":[{"c":..}]}
    private String answer;//答案
    private String subjectId;//科目ID
    private String mediaId;// 题目媒体的mediaId
    protected String mediaType;// 题目媒体类型: "1" 音频, "2" 视频
    private String correctResult;//批改结果: "0" 未批, "1" 全错, "2" 半对, "3" 全对
    protected List<UserAnswer> userAnswers;//用户作答

    private int qid;//题号, 从1开始
    private int loadStatus;//0 未加载, 1 正在加载, 2 已加载
    private boolean isReport;//报告模式
    private boolean isAnswer;//是否已作答
    private long startAnswerTime;//本次开始答题的时间, 0 为未在计时
    private long answerTime;//答题用时(毫秒)

    private List<QuestionLeft> left;
    private List<QuestionRight> right;

    public BaseTopic(TopicBean topicBean) {
        questionId = topicBean.getQuestionId();
        showTypeId = topicBean.getShowTypeId();
        mainQusId = topicBean.getMainQusId();
        content = topicBean.getContent();
        analytical = topicBean.getAnalytical();
        jsonAnswer = topicBean.getJsonAnswer();
        answer = topicBean.getAnswer();
        subjectId = topicBean.getSubjectId();
        mediaId = topicBean.getMediaId();
        mediaType = topicBean.getMediaType();
        correctResult = topicBean.getCorrectResult();
        userAnswers = topicBean.getUserAnswers();
        isAnswer = userAnswers != null && !userAnswers.isEmpty();
    }

    @Override
    public int compareTo(BaseTopic another) {
        return qid < another.qid ? -1 : (qid == another.qid ? 0 : 1);
    }

    /**
     * 题目页面的内容
     */
    public abstract String createTopicContent(Context context);

    /**
     * 报告模式下的答案和解析
     */
    public abstract String createTopicAnalysis();

    /**
     * 按媒体类型加上音频(内容之后)或视频(内容之前)的播放器
     */
    public String appendMedia(String htmlContent) {
        Context context = PsdApplication.getContext();
        if ("1".equals(mediaType)) {
            htmlContent = htmlContent + StringUtils.readFileAndReplace(context, "bhaudio.html", "[bhaudio]", ResBox.getInstance().getAudioUrl(mediaId));
        } else if ("2".equals(mediaType)) {
            htmlContent = StringUtils.readFileAndReplace(context, "bhvedio.html", "[bhvedio]", ResBox.getInstance().getAudioUrl(mediaId)) + htmlContent;
        }
        return htmlContent;
    }

    /**
     * jsonAnswer 中的 left: 选项, 判断项或各个空
     */
    public List<QuestionLeft> getLeft() {
        parseJsonAnswer();
        return left;
    }

    /**
     * jsonAnswer 中的 right: 连线题右侧各项
     */
    public List<QuestionRight> getRight() {
        parseJsonAnswer();
        return right;
    }

    private void parseJsonAnswer() {
        if (left != null) {
            return;
        }
        JsonAnswer parsed = null;
        if (jsonAnswer != null && jsonAnswer.length() > 0) {
            try {
                parsed = new Gson().fromJson(jsonAnswer, JsonAnswer.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        left = parsed != null && parsed.left != null ? parsed.left : new ArrayList<QuestionLeft>();
        right = parsed != null && parsed.right != null ? parsed.right : new ArrayList<QuestionRight>();
    }

    private static class JsonAnswer {
        List<QuestionLeft> left;
        List<QuestionRight> right;
    }

    /**
     * 开始计时
     */
    public void setStartAnswerTime(long startAnswerTime) {
        this.startAnswerTime = startAnswerTime;
    }

    /**
     * 结束计时, 本次用时累加到答题用时
     */
    public void timingFinish() {
        if (startAnswerTime != 0) {
            answerTime += System.currentTimeMillis() - startAnswerTime;
            startAnswerTime = 0;
        }
    }

    public long getAnswerTime() {
        return answerTime;
    }

    /**
     * 把作答缓存到本地, 每道题只保留一条
     */
    public void cacheUserAnswerJson(String answerJson, String relId) {
        String userId = Token.getMainUserId();
        DataSupport.deleteAll(QuestionAnswerCache.class, "userId = ? and relId = ? and questionId = ?", userId, relId, questionId);
        QuestionAnswerCache cache = new QuestionAnswerCache();
        cache.setUserId(userId);
        cache.setRelId(relId);
        cache.setQuestionId(questionId);
        cache.setAnswer(answerJson);
        cache.save();
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    public String getMainQusId() {
        return mainQusId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBigQuestionContent() {
        return bigQuestionContent;
    }

    public void setBigQuestionContent(String bigQuestionContent) {
        this.bigQuestionContent = bigQuestionContent;
    }

    public String getAnalytical() {
        return analytical;
    }

    public void setAnalytical(String analytical) {
        this.analytical = analytical;
    }

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
        left = null;
        right = null;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getCorrectResult() {
        return correctResult;
    }

    public List<UserAnswer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<UserAnswer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }
}
