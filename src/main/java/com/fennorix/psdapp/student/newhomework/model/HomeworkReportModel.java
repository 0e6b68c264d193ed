/*
 * Builds a report of one finished homework from a HomeWorkCardInfo. The constructor copies the
 * card's ids, score, answer time and image list, turns its audio entries into Speech objects, and
 * hands the question list to a new CommoneHomeworkModel. The three count methods then read that
 * model's topic map and tally topics by their correctResult code, so they need the constructor to
 * have created homeworkModel. The image URLs go into a static array, so every reader sees the
 * images of the most recent construction.
 */
package com.fennorix.psdapp.student.newhomework.model;

import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;
import com.fennorix.psdapp.student.homework.bean.WeekExamScoreEntity;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeworkReportModel {
    private String homeworkAnswerId;  //完成记录id
    private CommoneHomeworkModel homeworkModel;

    /**
     * Static and shared, so each construction with a non-null card replaces it for all instances
     * and callers.
     */
    public static String[] imageUrls;

    private WeekExamScoreEntity weekExamScore;
    private String platformId;
    private Integer isCheck;
    private List<Speech> speeches;
    private String answerTime;
    private String relId;


    /**
     * With a null card every field stays null, including homeworkModel.
     */
    public HomeworkReportModel(HomeWorkCardInfo homeWorkInfo, boolean isReport) {
        if (homeWorkInfo != null) {
            homeworkAnswerId = homeWorkInfo.getHomeworkAnswerID();
            platformId = homeWorkInfo.getHomeworkPlatformId();
            isCheck = homeWorkInfo.getIsCheck();
            weekExamScore = homeWorkInfo.getUserWeekExamScore();
            answerTime = homeWorkInfo.getAnswerTime();
            // Splits the comma-joined string, e.g. "a.png,b.png" gives {"a.png", "b.png"}.
            imageUrls = homeWorkInfo.getImageUrls().split(",");
            relId = homeWorkInfo.getRelId();
            if(homeWorkInfo.getAudioList()!=null){
                // speeches stays null, not empty, when the card has no audio list.
                speeches = new ArrayList<>();
                for(int i=0;i<homeWorkInfo.getAudioList().size();i++){
                    Speech speech = new Speech();
                    speech.setId(homeWorkInfo.getAudioList().get(i).getId());
                    // The full URL is the ResBox MP3 base path followed directly by the entry's
                    // relative audio URL, with no separator added.
                    speech.setFurl(ResBox.getInstance().getMp3Path()+homeWorkInfo.getAudioList().get(i).getAudioUrl());
                    speech.setIsDelete(false);
                    speeches.add(speech);
                }
            }

            // The report flag goes to the CommoneHomeworkModel constructor, and the name and card
            // questions are set on it after it is built.
            homeworkModel = new CommoneHomeworkModel(homeWorkInfo.getRelId(),isReport);
            homeworkModel.setHomeworkName(homeWorkInfo.getName());
            homeworkModel.setCardQuestions(homeWorkInfo.getHomeworkQuestionList());
        }
    }

    /**
     * 获得做对的题目的个数
     */
    public int countCorrect() {
        // Counts topics whose correctResult is exactly "3"; a null or empty map gives 0.
        int correct = 0;
        Map<Integer, BaseTopic> topicMap = homeworkModel.getTopicMap();
        if (null == topicMap || topicMap.isEmpty())
            return correct;
        for (Map.Entry<Integer, BaseTopic> topic : topicMap.entrySet()) {
            if ("3".equals(topic.getValue().getCorrectResult())) {
                correct = correct + 1;
            } else {
                continue;
            }
        }
        return correct;
    }

    /**
     * 获得部分正确的试题个数
     */
    public int countPartial() {
        // Counts topics whose code is "1" or "2". With countCorrect and countWrong this splits
        // topics by code, and a topic with any other code or a null code is counted by none of the
        // three.
        int partial = 0;
        Map<Integer, BaseTopic> topicMap = homeworkModel.getTopicMap();
        if (null == topicMap || topicMap.isEmpty())
            return partial;
        for (Map.Entry<Integer, BaseTopic> topic : topicMap.entrySet()) {
            if ("1".equals(topic.getValue().getCorrectResult()) || "2".equals(topic.getValue().getCorrectResult())) {
                partial = partial + 1;
            } else {
                continue;
            }
        }
        return partial;
    }


    /**
     * 获得做错的题目的个数
     */
    public int countWrong() {
        // Counts topics whose code is "0". For example, codes 3, 0, 2, 0 give 2 here, 1 from
        // countCorrect and 1 from countPartial.
        int wrong = 0;
        Map<Integer, BaseTopic> topicMap = homeworkModel.getTopicMap();
        if (null == topicMap || topicMap.isEmpty())
            return wrong;
        for (Map.Entry<Integer, BaseTopic> topic : topicMap.entrySet()) {
            if ("0".equals(topic.getValue().getCorrectResult())) {
                wrong = wrong + 1;
            } else {
                continue;
            }
        }
        return wrong;
    }

    public String    getRelId() {
        return relId;
    }

    public CommoneHomeworkModel getHomeworkModel() {
        return homeworkModel;
    }

    public String getPlatformId() {
        return platformId;
    }

    public WeekExamScoreEntity getWeekExamScore() {
        return weekExamScore;
    }


    public List<Speech> getSpeeches() {
        return speeches;
    }

    public String getAnswerTime() {
        return answerTime;
    }
}
