/*
 * Holds evaluation text loaded from the server; class evaluations fill the flag and three text
 * fields, while subject evaluations fill the summary, exam subject ID and knowledge point instead.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation;

public class EvalustionBean {
    /**
     * The activity reads this through Util.toInteger, where 0 means not yet evaluated and any
     * other value means evaluated.
     */
    private  String isHaveCEva = "";//:是否为已评价状态
    private  String learnSituation= "";//:学情分析（授课阶段对此次考试的整体评价）
    private  String commonPro= "";//;:共性问题
    /**
     * Class loads put the activity's first text box here, matching the improveAdvise parameter it
     * is saved under, and student loads store their single evaluate text here too.
     */
    private  String improveAdvise ="";//:改善建议
    private String examSubId = "";
    private String summary = "";
    private String knowledgePoint = "";

    public String getExamSubId() {
        return examSubId;
    }

    public void setExamSubId(String examSubId) {
        this.examSubId = examSubId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getKnowledgePoint() {
        return knowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public String getIsHaveCEva() {
        return isHaveCEva;
    }

    public void setIsHaveCEva(String isHaveCEva) {
        this.isHaveCEva = isHaveCEva;
    }

    public String getLearnSituation() {
        return learnSituation;
    }

    public void setLearnSituation(String learnSituation) {
        this.learnSituation = learnSituation;
    }

    public String getCommonPro() {
        return commonPro;
    }

    public void setCommonPro(String commonPro) {
        this.commonPro = commonPro;
    }

    public String getImproveAdvise() {
        return improveAdvise;
    }

    public void setImproveAdvise(String improveAdvise) {
        this.improveAdvise = improveAdvise;
    }
}
