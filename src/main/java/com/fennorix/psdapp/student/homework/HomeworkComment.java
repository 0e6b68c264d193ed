/*
 * Picks an encouragement message from a score read as a percentage. score/100 falls into the bands
 * 1 and above, 0.9, 0.8, 0.7, 0.6, above 0, and the rest.
 */
package com.fennorix.psdapp.student.homework;

/**
 * 作业评语
 *
 */
public class HomeworkComment {

    public static String getCommentByScore(float score) {
        float result=score/100;
        if(result>=1){
            return "优秀是一种习惯，继续加油！";
        }else if(result<1&&result>=0.9f){
            return "你离完美还差一小步，认真一点你会做的更好。";
        }else if(result<0.9f&&result>=0.8f){
            return "细节决定成败，从细节做起，减少错误。";
        }else if(result<0.8f&&result>=0.7f){
            return "错了不要紧，要紧的是能不能找出做错的原因。";
        }else if(result<0.7f&&result>=0.6f){
            return "不要灰心，把做错的题反复练几遍，相信你可以做得更好。";
        }else if(result<0.6f&&result>0.0f){
            return "严格要求自己，你只是不够认真，不够努力。";
        }else{
            return "今天你用这种态度对待作业，明天成绩也会用同样的态度对待你。";
        }
    }

}
