/*
 * Represents one region as four string fields (id, name, parent id and level) plus a local
 * selection flag, with plain accessors and a toString over the four strings.
 */
package com.fennorix.psdapp.bean.register;

/**
 * 地区
 */
public class Area {

    private String AreaID;
    private String AreaName;
    private String AreaPID;
    private String Levels;

    /**
     * Starts false and changes only through setSelect; toString leaves it out, so two printed
     * areas can match while their selection differs.
     */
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

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAreaPID() {
        return AreaPID;
    }

    public void setAreaPID(String areaPID) {
        AreaPID = areaPID;
    }

    public String getLevels() {
        return Levels;
    }

    public void setLevels(String levels) {
        Levels = levels;
    }

    @Override
    public String toString() {
        return "Area{" +
                "AreaID='" + AreaID + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", AreaPID='" + AreaPID + '\'' +
                ", Levels='" + Levels + '\'' +
                '}';
    }
}
