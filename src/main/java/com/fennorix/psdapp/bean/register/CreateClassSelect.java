/*
 * Pairs a display name with an associated string, set together by the constructor. Both fields are
 * public, so they can be changed directly as well as through the setters.
 */
package com.fennorix.psdapp.bean.register;

public class CreateClassSelect {
    public String selectName;
    public String selectStr;

    public CreateClassSelect(String selectName, String selectStr) {
        this.selectName = selectName;
        this.selectStr = selectStr;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public String getSelectStr() {
        return selectStr;
    }

    public void setSelectStr(String selectStr) {
        this.selectStr = selectStr;
    }
}
