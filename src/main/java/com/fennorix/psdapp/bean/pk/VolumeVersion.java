/*
 * Represents one selectable textbook volume. Its id, name, image and availability come from
 * setters, while isSelected is local selection state that starts false and changes only through
 * setSelected.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.ConvertUtil;

public class VolumeVersion {

    private int levelSectionId;
    private String name;
    private int isAvailable;
    private String image;
    private boolean isSelected = false;
    private String materVersionName;

    public int getLevelSectionId() {
        return levelSectionId;
    }

    public void setLevelSectionId(int levelSectionId) {
        this.levelSectionId = levelSectionId;
    }

    /**
     * Returns an empty string whenever ConvertUtil.isEmpty reports the name empty; getImage
     * applies the same rule, but getMaterVersionName has no such fallback.
     */
    public String getName() {
        return ConvertUtil.isEmpty(new String[]{name}) ? "" : name;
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
        return ConvertUtil.isEmpty(new String[]{image}) ? "" : image;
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

    /**
     * Reads the fields directly rather than through the getters, so the printed name and image
     * show the stored values, not the empty-string substitutes.
     */
    @Override
    public String toString() {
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
