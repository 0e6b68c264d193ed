/*
 * Plain data holder for one region record read from the bundled region JSON. It carries an ID, a
 * name, a parent ID and a level string, plus a UI-only selected flag that the list adapter toggles
 * to highlight the picked row.
 */
package com.fennorix.psdapp.teacher.registerclass;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class Area {
    private String AreaID;
    private String AreaName;
    /**
     * Parent region's ID; AreaModel.queryAreas matches it against the requested parent for any
     * level other than "1".
     */
    private String AreaPID;
    private String Levels;
    //地区是否已选择
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getAreaPID() {
        return AreaPID;
    }

    public void setAreaPID(String AreaPID) {
        this.AreaPID = AreaPID;
    }

    public String getLevels() {
        return Levels;
    }

    public void setLevels(String Levels) {
        this.Levels = Levels;
    }

    @Override
    public String toString() {
        // Debug text only; the selected flag is left out.
        return "Area{" +
                "AreaID='" + AreaID + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", AreaPID='" + AreaPID + '\'' +
                ", Levels='" + Levels + '\'' +
                '}';
    }
}
