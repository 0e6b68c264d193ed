/*
 * Maps novice task values to display data. statusText gives the button label for a status, and
 * intentCodeOf turns a task code into the intent code that NoviceTaskFragment switches on.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

public class NoviceTaskModel {
    public String statusText(int i){
        if(i==0){
            return  "去完成";
        }if(i==1){
            return "领取";
        }if(i==2){
            return "已完成";
        }
        // Unknown statuses get the same label as status 0.
        return  "去完成";
    }

    public int intentCodeOf(String  taskcode){
        if(taskcode.equals("new-task-pos-finish-work")){
            return   1000;
        }if(taskcode.equals("new-task-pos-practice-level")){
            return   2000;
        }if(taskcode.equals("new-task-ke-hai-listen-course")){
          return   3000;
        }if(taskcode.equals("new-task-pos-vip-experience")){
           return    4000;
        }if(taskcode.equals("new-task-pos-vip-formal")){
            return   5000;
        }if(taskcode.equals("new-task-pos-picture")){
            return   6000;
        }if(taskcode.equals("new-task-pos-binding-parents")) {
            return   7000;
        }
        // Unknown codes give 0, which the fragment's switch ignores; a null code throws.
        return  0;
    }
}
