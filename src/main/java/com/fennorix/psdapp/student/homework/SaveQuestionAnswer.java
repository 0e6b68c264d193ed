/*
 * Keeps cached answers to questions in a local LitePal table, keyed by the current main user, a
 * relId and a question ID. saveAnswers collects each question that has a cached answer and deletes
 * any stored row with the same key first. It then writes all new rows with one saveAll call.
 * findAnswer reads one row back, and deleteAnswers clears a user's rows for one relId.
 */
package com.fennorix.psdapp.student.homework;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionAnswerCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 解答题答案保存
 */
public class SaveQuestionAnswer {

    /**
     * 保存数据
     * @param data 数据
     * @param relId 整辑的唯一ID
     */
    public static void saveAnswers(Map<Integer, Question> data,String relId){
        // A null map saves nothing. Questions without a cached answer are skipped, so any row
        // already stored for them is kept.
        if(data != null){
            List<QuestionAnswerCache> answerCaches = new ArrayList<>();
            for (Map.Entry<Integer, Question> item : data.entrySet()){
                Question question = item.getValue();
                if(question != null && question.getCacheAnswer() != null){
                    QuestionAnswerCache answer = new QuestionAnswerCache();
                    answer.setUserId(Token.getMainUserId());
                    answer.setQuestionId(question.getQuestionId());
                    answer.setRelId(relId);
                    answer.setAnswer(question.getCacheAnswer());
                    answerCaches.add(answer);

                    //保存之前先删除之前的
                    deleteAnswer(relId, Token.getMainUserId(),question.getQuestionId());
                }
            }
            // saveAll is only called when at least one row was built.
            if(answerCaches.size() > 0)
                DataSupport.saveAll(answerCaches);
        }
    }
    private static void deleteAnswer(String relId,String userId,String questionId){
        DataSupport.deleteAll(QuestionAnswerCache.class, "userId = ? and relId = ? and questionId = ?", userId, relId, questionId);
    }

    /**
     * 查询答案
     * @param relId 试卷 relID
     * @param questionId 题目ID
     */
    public static QuestionAnswerCache findAnswer(String relId,String questionId){
        List<QuestionAnswerCache> qACs = DataSupport.where("userId = ? and relId = ? and questionId = ?", Token.getMainUserId(), relId, questionId).find(QuestionAnswerCache.class);
        // If several rows match, the first one returned is used; if none match, the result is
        // null.
        return qACs != null && qACs.size() >= 1  ? qACs.get(0) : null;
    }

    public static void deleteAnswers(String relId,String userId){
        DataSupport.deleteAll(QuestionAnswerCache.class, "userId = ? and relId = ?", userId, relId);
    }
}
