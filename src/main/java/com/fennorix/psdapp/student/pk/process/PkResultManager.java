/*
 * Simulates an opponent for a PK round and keeps a running score against it. When both matches are
 * set, initQuestions sizes answerFlags to the question count and randomly marks as many positions
 * true as the opponent's correct sum. adjustScore then compares each user answer with that flag to
 * move the score. recordMatchResult updates both players' win and loss tallies from the winner
 * text. Before initQuestions, questionCount is 0, so adjustScore returns the score unchanged.
 */
package com.fennorix.psdapp.student.pk.process;

import java.util.Random;

public class PkResultManager {

    // 对手每道题的答题情况
    public boolean[] answerFlags;
    private PKMatch userMatch;
    private PKMatch opponentMatch;
    /**
     * Starts equal to totalScore, the value given to the constructor, and moves by totalScore /
     * questionCount for each answer that differs from the opponent's.
     */
    private int score;
    private int totalScore;
    private int questionCount;

    /**
     * 随机生成对手的答题情况
     */
    private void randomizeAnswers() {
        if (userMatch != null && opponentMatch != null) {
            for (int i = 0; i < questionCount; i++) {
                answerFlags[i] = false;
            }
            int oppoCorrect = opponentMatch.getCorrectSum();
            // 随机处理
            Random random = new Random();
            // Picks random positions and sets only those still false, so each pass of the loop
            // adds one distinct correct answer; a correct sum of 3 over 5 questions ends with
            // exactly three true flags.
            while (oppoCorrect > 0) {
                int index = random.nextInt(questionCount);
                if (!answerFlags[index]) {// 已经为false时
                    answerFlags[index] = true;
                    oppoCorrect--;
                }
            }
            String topic = "";
            for (int a = 0; a < questionCount; a++) {
                topic = topic + "  地 " + a + "  :" + answerFlags[a];
            }
        }
    }

    /**
     * 根据答题的布尔结果计算分数
     * PK结果计算方法
     *
     * @param result
     * @param index
     * @return
     */
    public int adjustScore(boolean result, int index) {
        if (index >= 0 && index < questionCount) {
            // Matching answers leave the score alone. With 100 over 5 questions, a right answer
            // the opponent missed adds 20 and a wrong answer the opponent got right removes 20.
            // Integer division drops remainders, so 100 over 3 moves by 33.
            if (answerFlags[index] != result) {// 两个不想等,才减加分
                if (answerFlags[index] && !result) {// 0/x 减分
                    score = score - (totalScore / questionCount);
                }
                if (!answerFlags[index] && result) {// x/0 加分
                    score = score + (totalScore / questionCount);
                }
            }
        }
        return score;
    }

    /**
     * 记录1场比赛结果
     *
     * @param correct
     * @param time
     * @param winnerText
     */
    public void recordMatchResult(int correct, int time, String winnerText) {
        // The winner text is compared with the user's id as a string; any other text counts as a
        // loss for the user and a win for the opponent.
        userMatch.setCorrectSum(correct);
        userMatch.setTime(time);
        // 判断胜负
        if (winnerText.equals(String.valueOf(userMatch.getUserId()))) {
            // 我赢了
            userMatch.setWonSum(userMatch.getWonSum() + 1);
            opponentMatch.setLostSum(opponentMatch.getLostSum() + 1);
        } else {
            userMatch.setLostSum(userMatch.getLostSum() + 1);
            opponentMatch.setWonSum(opponentMatch.getWonSum() + 1);
        }
    }

    /**
     * score and totalScore start from the same value, so the step size in adjustScore stays fixed
     * while score moves.
     */
    public PkResultManager(PKMatch userMatch, PKMatch opMatch, int score) {
        this.userMatch = userMatch;
        this.opponentMatch = opMatch;
        this.score = score;
        this.totalScore = score;
    }

    public PKMatch getOpponentMatch() {
        return opponentMatch;
    }

    public void initQuestions(int questionList) {
        this.questionCount = questionList;
        answerFlags = new boolean[this.questionCount];
        // 随机生成对手的答题情况
        randomizeAnswers();

    }

    public PKMatch getUserMatch() {
        return userMatch;
    }
}
