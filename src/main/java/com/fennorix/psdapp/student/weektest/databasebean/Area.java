/*
 * Holds one region record with id, name, parent id and level, all as strings.
 * NewWeekTestReprotView fills it from the Area.json asset by copying the map keys that match the
 * field names, and it matches Levels against "1" during the province lookup.
 */
package com.fennorix.psdapp.student.weektest.databasebean;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class Area{

    private String AreaID;
    private String AreaName;
    private String AreaPID;
    private String Levels;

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
}
