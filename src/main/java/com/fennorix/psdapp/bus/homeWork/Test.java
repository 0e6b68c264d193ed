/*
 * Uses Gson to print the JSON for a list holding one map, with a "mainQusId" string and a "detail"
 * list of two Ans objects. This is a standalone check of how that nested shape serializes.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Test {

    /**
     * Being static lets main construct Ans without a Test instance. Gson writes its three private
     * fields under their own names.
     */
    static class Ans {
        private String questionId;
        private String answerOption;
        private String answerUrl;

        /**
         * Gives Gson a no-argument constructor to use when reading Ans back from JSON.
         */
        public Ans() {
        }

        public Ans(String questionId, String answerOption, String answerUrl) {
            this.questionId = questionId;
            this.answerOption = answerOption;
            this.answerUrl = answerUrl;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getAnswerOption() {
            return answerOption;
        }

        public void setAnswerOption(String answerOption) {
            this.answerOption = answerOption;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
        }
    }


    public static void main(String[] args) {
        List<Map<String, Object>> ansList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("mainQusId", "123");
        List<Ans> list = new ArrayList<>();
        list.add(new Ans("123", "123", "123123"));
        list.add(new Ans("1234", "123", "123123"));
        map.put("detail", list);
        ansList.add(map);
        Gson gson = new Gson();
        // Prints one-element JSON array text whose "detail" holds two answer objects. The order of
        // the map's keys follows HashMap and is not fixed.
        System.out.println(gson.toJson(ansList));

    }
}
