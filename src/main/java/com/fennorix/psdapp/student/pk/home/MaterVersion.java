/*
 * Holds one textbook version as loaded data: a display name, its list of volume entries, the
 * chosen volume number and a flag for whether the volume choice is shown. The name getter returns
 * an empty string when the name is null or empty.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class MaterVersion {
    private String name;
    private List<VolumeVersion> levelSectionList;
    private int currentVolume;
    private int levelVersionId;
    private boolean isShowVolume=false;

    public boolean isShowVolume() {
        return isShowVolume;
    }

    public void setShowVolume(boolean showVolume) {
        isShowVolume = showVolume;
    }

    public int getLevelVersionId() {
        return levelVersionId;
    }

    public void setLevelVersionId(int levelVersionId) {
        this.levelVersionId = levelVersionId;
    }

    public String getName() {
        return StringUtil.isEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * When no list has been set, each call returns a new empty list, so items added to that result
     * are not kept; use setLevelSectionList to store a list.
     */
    public List<VolumeVersion> getLevelSectionList() {
        return levelSectionList==null?new ArrayList<VolumeVersion>():levelSectionList;
    }

    public void setLevelSectionList(List<VolumeVersion> levelSectionList) {
        this.levelSectionList = levelSectionList;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }
}
