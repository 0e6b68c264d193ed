/*
 * Describes a textbook version with its id, name, current volume and section list, plus a display
 * flag for whether its volumes are shown. getName and getLevelSectionList never return null: a
 * name that ConvertUtil.isEmpty rejects becomes "", and a null list becomes a new empty list.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本
 *
 */

public class MaterVersion {

    private int levelVersionId;
    private int currentVolume;
    private String name;
    private List<VolumeVersion> levelSectionList;
    private boolean isShowVolume = false;//用于展示上下册 是否已经展示出来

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
        // Wraps name in a one-element array for ConvertUtil.isEmpty. When that reports empty, ""
        // is returned in place of the stored value.
        if (ConvertUtil.isEmpty(new String[]{name})) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<VolumeVersion> getLevelSectionList() {
        // Each call while the field is null returns a different new list. Items added to it are
        // not kept in this object; call setLevelSectionList to store a list.
        if (null == levelSectionList) {
            return new ArrayList<>();
        }
        return levelSectionList;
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
