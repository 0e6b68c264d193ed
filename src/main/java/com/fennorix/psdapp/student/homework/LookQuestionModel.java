/*
 * Holds a graded homework's questions for review. bindHomeWork stores the HomeWork and builds a
 * fresh QuestionModel in view mode 1, fed with the homework's question list. The count methods
 * then tally that list by each question's correct-result code. The remaining fields are plain
 * holders for answers, speech clips, a remark and a source id, all set by callers.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;

import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.student.homework.bean.HomeWork;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.List;

public class LookQuestionModel {
    private QuestionModel questionModel;
    private Context context;
    private HomeWork homeWork;
    private String[] selectedAnswers;
    private List<Speech> speechList;
    private String sourceId;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    private String remark;


    public LookQuestionModel(Context context){
        this.context = context;
    }

    /**
     * Must be called before any count method or getQuestionModel, because questionModel stays null
     * until loadQuestions runs; each call replaces the previous QuestionModel with a new one.
     */
    public void bindHomeWork(HomeWork homeWork){
        this.homeWork = homeWork;
        loadQuestions();
    }

    /**
     * With a null homework the model gets no questions and is switched to force-show instead of
     * being indexed; indexQuestions runs only after setQuestions, so it works on the new list.
     */
    private void loadQuestions(){
        questionModel = new QuestionModel(context);
        questionModel.setViewMode(1);
        if (this.homeWork != null){
            questionModel.setQuestions(this.homeWork.getQuestionBeanList());
            questionModel.indexQuestions();
        }else{
            questionModel.setForceShow(true);
        }

    }

    /**
     * Counts questions whose result code is "3". Codes "1" and "2" go to countPartial, "0" goes to
     * countWrong, and any other or null code goes to none. For codes 3, 1, 0, 2 and null the
     * counts are 1, 2 and 1, covering 4 of the 5 questions.
     */
    public int countCorrect(){
        int correct = 0;
        List<Question> questions = questionModel.getQuestions();
        if(questions != null && questions.size() >0){
            for(int i = 0; i < questions.size(); i++){
                if("3".equals(questions.get(i).getCorrectResult())){
                    correct++;
                }
            }
        }
        return correct;
    }

    public int countPartial(){
        int partial = 0;
        List<Question> questions = questionModel.getQuestions();
        if(questions != null && questions.size() >0){
            for(int i = 0; i < questions.size(); i++){
                if("1".equals(questions.get(i).getCorrectResult())
                        || "2".equals(questions.get(i).getCorrectResult())){
                    partial++;
                }
            }
        }
        return partial;
    }

    public int countWrong(){
        int wrong = 0;
        List<Question> questions = questionModel.getQuestions();
        if(questions != null && questions.size() >0){
            for(int i = 0; i < questions.size(); i++){
                if("0".equals(questions.get(i).getCorrectResult())){
                    wrong++;
                }
            }
        }
        return wrong;
    }

    public QuestionModel getQuestionModel(){
        return this.questionModel;
    }

    public String[] getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(String[] selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }

    public List<Speech> getSpeechList() {
        return speechList;
    }

    public void setSpeechList(List<Speech> speechList) {
        this.speechList = speechList;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
