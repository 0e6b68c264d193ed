/*
 * Builds a shared static list of homework state filters in a fixed order: "0" (全部) first, then
 * "3", "2" and "1", each with its display name. getStates returns that list itself, which stays
 * empty until loadStates runs, and each call clears and rebuilds it.
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.psdapp.student.homework.bean.HomeworkState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业任务完成情况
 *
 */
public class HomeworkStateData {

    private static Map<String,String> stateNames = new LinkedHashMap<>();
    private static List<HomeworkState> states = new ArrayList<>();

    public static void loadStates() {
        stateNames.clear();
        states.clear();

        stateNames.put("0", "全部");
        stateNames.put("3", "未完成");
        stateNames.put("2", "已完成");
        stateNames.put("1", "已过期");

        for (Map.Entry<String, String> entry : stateNames.entrySet()) {
            HomeworkState state = new HomeworkState();
            state.setType(entry.getKey());
            state.setStateName(entry.getValue());
            states.add(state);
        }
    }

    public static List<HomeworkState> getStates() {
        return states;
    }
}
