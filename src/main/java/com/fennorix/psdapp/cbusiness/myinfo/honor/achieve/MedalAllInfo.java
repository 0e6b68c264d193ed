/*
 * Holds one rule type's medals for the medal screen. ruleCode names the type, and Data carries the
 * medals and the user's progress.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.util.List;

/**
 * The medals of one rule type as the server lists them under "list".
 */
@NotProguard
public class MedalAllInfo {
    private String ruleCode;
    private Data data;

    public String getRuleCode() {
        return ruleCode;
    }

    /**
     * MineMedalActivity calls getMedalList on this without a null check, so every group must come
     * with data.
     */
    public Data getData() {
        return data;
    }

    /**
     * The medals of the type and how far the user has come towards the next one.
     */
    @NotProguard
    public static class Data {
        private List<Medal> medalList;
        private int currentNum;

        public List<Medal> getMedalList() {
            return medalList;
        }

        public int getCurrentNum() {
            return currentNum;
        }
    }
}
