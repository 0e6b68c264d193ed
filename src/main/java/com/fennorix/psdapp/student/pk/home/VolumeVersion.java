/*
 * Holds one textbook volume as received from the server, plus two client-side fields: whether it
 * is selected and the name of the version it belongs to. The name and image getters return ""
 * instead of null or empty text, so display code can use them directly.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class VolumeVersion {

    //教材版本ID
    private int levelSectionId;
    //教材分册名称
    private String name;
    //是否可用 0不可用，1可用
    private int isAvailable;
    //图片
    private  String image;

    /**
     * Set by the volume adapter on tap and by the activity when preselecting; starts false.
     */
    private boolean isSelected = false;
    /**
     * Filled in from the parent version's name when the volume becomes the selection; null until
     * then.
     */
    private String materVersionName;

    public int getLevelSectionId() {
        return levelSectionId;
    }

    public void setLevelSectionId(int levelSectionId) {
        this.levelSectionId = levelSectionId;
    }

    public String getName() {
        // Falls back to "" for null or empty names.
        return StringUtil.isEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getImage() {
        return StringUtil.isEmpty(image)?"":image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMaterVersionName() {
        return materVersionName;
    }

    public void setMaterVersionName(String materVersionName) {
        this.materVersionName = materVersionName;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset name or image shows here as null rather than "".
        return "VolumeVersion{" +
                "levelSectionId=" + levelSectionId +
                ", name='" + name + '\'' +
                ", isAvailable=" + isAvailable +
                ", image='" + image + '\'' +
                ", isSelected=" + isSelected +
                ", materVersionName='" + materVersionName + '\'' +
                '}';
    }
}
