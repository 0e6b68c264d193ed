/*
 * Prepares presenter data for display. For each homework it fills in a readable type name and a
 * location flag that marks where the item sits within a run of items created on the same day.
 * decorateHomeworks changes the given objects in place and returns nothing. It compares each item
 * only with its neighbours, so same-day groups form only when those items are adjacent in the
 * list.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据返回的数据的做更详细的处理,这里操作后的数据才是最终展示在列表上的数据
 */
public class ExerciseBookModel {
    private List<StudentHomeworkNew> homeworkList = new ArrayList<StudentHomeworkNew>();

    /**
     * Location 0 marks the first item or any item whose day differs from the previous one; 1 marks
     * an item that matches both neighbours; 2 marks an item that matches the previous one but not
     * the next, or a last item that matches the previous one. For days 05-01, 05-01, 05-01, 05-02
     * the flags come out as 0, 1, 2, 0. An empty list takes the loop branch and is left unchanged.
     */
    public void decorateHomeworks(List<StudentHomeworkNew> dataList) {
        if (dataList.size() == 1) {
            StudentHomeworkNew homework = dataList.get(0);
            homework.setHomeworkTypeName(getHomeworkTypeName(Util.toInteger(homework.getHomeworkType())));
            homework.setLocation(0);
        } else {
            for (int i = 0, length = dataList.size(); i < length; i++) {
                StudentHomeworkNew homework = dataList.get(i);
                homework.setHomeworkTypeName(getHomeworkTypeName(Util.toInteger(homework.getHomeworkType())));
                //仅第一条
                if (i == 0) {
                    homework.setLocation(0);
                    continue;
                }
                //仅最后一条
                if (i == length - 1) {
                    StudentHomeworkNew pre = dataList.get(i - 1);
                    String theDay1 = formatDate(Util.parseTime(homework.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    String theDay2 = formatDate(Util.parseTime(pre.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    if (theDay1.equals(theDay2)) {
                        homework.setLocation(2);
                    } else {
                        homework.setLocation(0);
                    }
                    continue;
                }
                //位于中间
                StudentHomeworkNew pre = dataList.get(i - 1);
                StudentHomeworkNew next = dataList.get(i + 1);
                boolean sameDayUp = formatDate(Util.parseTime(homework.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))
                        .equals(formatDate(Util.parseTime(pre.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
                if (!sameDayUp) {    //与上不同日
                    homework.setLocation(0);
                } else {    //与上相同
                    boolean sameDayLow = formatDate(Util.parseTime(homework.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))
                            .equals(formatDate(Util.parseTime(next.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
                    if (!sameDayLow) {  //与下不同日
                        homework.setLocation(2);
                    } else {  //与两边都相同
                        homework.setLocation(1);
                    }
                }
            }
        }
    }

    //时间转 月-日 类型
    public static String formatDate(long timeMillis) {
        SimpleDateFormat formatter=new SimpleDateFormat("MM-dd");
        return formatter.format(timeMillis);
    }
    /**
     * Codes not listed keep the default label that is set before the switch.
     */
    private String getHomeworkTypeName(int homeworkType) {
        String typeName = "基础作业";
        switch (homeworkType) {
            case 2240000:
            case 2240100:
                typeName = "线下作业";
                break;
            case 2241000:
                typeName = "自组作业";
                break;
            case 2241100:
                typeName = "单元检测";
                break;
            case 2241110:
            case 2241151:
                typeName = "基础作业";
                break;
            case 2241111:
                typeName = "提升作业";
                break;
            case 2241120:
                typeName = "听力作业";
                break;
            case 2241121:
            case 2241122:
                typeName = "跟读作业";
                break;
            case 2241130:
            case 2241141:
            case 2241142:
            case 2241143:
                typeName = "朗读作业";
                break;
            case 2242100:
                typeName = "微课作业";
                break;
        }
        return typeName;
    }
}
