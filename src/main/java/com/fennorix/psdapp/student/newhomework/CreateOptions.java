/*
 * Builds the option view models for one question by matching each entry of questionLefts against
 * the user's answers, then joins their HTML into one string. The constructor runs createOptions at
 * once, so options are ready before getOptionContent is called. createOptions can be run again,
 * and it clears the list first. Option i matches an answer whose id is the decimal string of i.
 * While answering, an option is only selected or unselected; in report mode, selected options are
 * marked right or wrong, and for style "more" a correct option the user left out gets its own
 * model.
 */
package com.fennorix.psdapp.student.newhomework;

import android.text.Html;

import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.model.option.CorrectNotSelOptionModel;
import com.fennorix.psdapp.student.newhomework.model.option.CurrectOptionModel;
import com.fennorix.psdapp.student.newhomework.model.option.DelOptionModel;
import com.fennorix.psdapp.student.newhomework.model.option.ErrorOptionModel;
import com.fennorix.psdapp.student.newhomework.model.option.SelOptionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据题目获取作答信息并生成选项
 */
public class CreateOptions implements Serializable {
    /**
     * Cached result of the last getOptionContent call, rebuilt on every call.
     */
    private String optionContent;
    private List<QuestionLeft> questionLefts;
    private List<UserAnswer> userAnswers;
    /**
     * Holds one model per option in questionLefts order, plus one extra entry for each duplicate
     * matching answer id. It is created lazily and reused by later createOptions calls.
     */
    private List<BaseOption> options;
    private boolean isReport;
    private String style;

    public CreateOptions(List<QuestionLeft> questionLefts,List<UserAnswer> userAnswers,boolean isReport,String style){
        this.questionLefts=questionLefts;
        this.userAnswers=userAnswers;
        this.isReport=isReport;
        this.style=style;
        createOptions();
    }

    /**
     * Leaves options empty when questionLefts is null. A null or empty userAnswers makes every
     * option a DelOptionModel in both modes.
     */
    public void createOptions() {
        if(options==null){
            options=new ArrayList<>();
        }else {
            options.clear();
        }
        if(questionLefts!=null){
            if(!isReport){
                //作业
                for(int i=0;i<questionLefts.size();i++){
                    SelOptionModel userOption=null;
                    if(userAnswers!=null&&!userAnswers.isEmpty()){
                        for(int k=0;k<userAnswers.size();k++){
                            // Compares the answer id with the option position as text, so option 2
                            // matches id "2". Each matching answer adds its own SelOptionModel, so
                            // duplicate ids add duplicate options.
                            if((i+"").equals(userAnswers.get(k).getId())){
                                userOption=new SelOptionModel();
                                userOption.setIndex(i);
                                userOption.setContent(questionLefts.get(i).getC());
                                userOption.createHtml(style,isReport);
                                options.add(userOption);
                            }
                        }
                        // No answer matched this position, so it is shown as an unselected option.
                        if(userOption==null){
                            DelOptionModel delOption=new DelOptionModel();
                            delOption.setIndex(i);
                            delOption.setContent(questionLefts.get(i).getC());
                            delOption.createHtml(style,isReport);
                            options.add(delOption);
                        }
                    }else{
                        DelOptionModel delOption=new DelOptionModel();
                        delOption.setIndex(i);
                        delOption.setContent(questionLefts.get(i).getC());
                        delOption.createHtml(style,isReport);
                        options.add(delOption);
                    }
                }
            }else{
                //报告及解析
                for(int i=0;i<questionLefts.size();i++){
                    BaseOption userOption=null;
                    if(userAnswers!=null&&!userAnswers.isEmpty()){
                        boolean isUserSel=false;
                        for(int k=0;k<userAnswers.size();k++){
                            if((i+"").equals(userAnswers.get(k).getId())){
                                isUserSel=true;
                                break;
                            }
                        }
                        // Only style "more" with an aw flag of "1" on an unselected option gives
                        // CorrectNotSelOptionModel. With any other style such an option falls
                        // through to DelOptionModel, because the id scan below finds no match.
                        if(!isUserSel&&"1".equals(questionLefts.get(i).getAw())&&"more".equals(style)){
                            //未选择但为正确答案
                            userOption=new CorrectNotSelOptionModel();
                            userOption.setIndex(i);
                            userOption.setContent(questionLefts.get(i).getC());
                            userOption.createHtml(style,isReport);
                            options.add(userOption);
                        }
                        // Reached for selected options and for unselected options not handled
                        // above.
                        if(userOption==null){
                            for(int k=0;k<userAnswers.size();k++){
                                if((i+"").equals(userAnswers.get(k).getId())){
                                    // A cor value of "3" marks the user's choice correct; any
                                    // other value, including null, yields ErrorOptionModel.
                                    if("3".equals(userAnswers.get(k).getCor())){
                                        //正确
                                        userOption=new CurrectOptionModel();
                                    }else{
                                        //错误
                                        userOption=new ErrorOptionModel();
                                    }
                                    userOption.setIndex(i);
                                    userOption.setContent(questionLefts.get(i).getC());
                                    userOption.createHtml(style,isReport);
                                    options.add(userOption);
                                }
                            }
                        }
                        if(userOption==null){
                            DelOptionModel delOption=new DelOptionModel();
                            delOption.setIndex(i);
                            delOption.setContent(questionLefts.get(i).getC());
                            delOption.createHtml(style,isReport);
                            options.add(delOption);
                        }
                    }else{
                        DelOptionModel delOption=new DelOptionModel();
                        delOption.setIndex(i);
                        delOption.setContent(questionLefts.get(i).getC());
                        delOption.createHtml(style,isReport);
                        options.add(delOption);
                    }
                }
            }
        }
    }

    /**
     * Looks only at the first option. If its content is "" or is empty after Html.fromHtml
     * converts it to text, all option HTML is wrapped in a sel-view div; otherwise the HTML is
     * joined bare. With no options the result is an empty string.
     */
    public String getOptionContent() {
        optionContent="";
        if(options!=null&&!options.isEmpty()){
            BaseOption option=options.get(0);
            boolean optionContentIsEmpty=("".equals(option.getContent())||"".equals(Html.fromHtml(option.getContent()).toString()));
            StringBuilder builder=new StringBuilder();
            if(!optionContentIsEmpty){
                for(int i=0;i<options.size();i++){
                    builder.append(options.get(i).getHtml());
                }
            }else{
                builder.append("<div class=\"sel-view\">");
                for(int i=0;i<options.size();i++){
                    builder.append(options.get(i).getHtml());
                }
                builder.append("</div>");
            }
            optionContent=builder.toString();
        }

        return optionContent;
    }
}
