package com.fennorix.psdapp.student.pk.map;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

/**
 * One map type as read from assets/pkmapNN.json: the background drawable names in slice order,
 * the pendant positions of one round, and the number of pendants per round.
 */
@NotProguard
public class PkMap {

    private int maxCount;
    private List<String> backgroundImages;
    private List<PendantCoords> itemLocationArray;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<String> getBackgroundImages() {
        return backgroundImages;
    }

    public void setBackgroundImages(List<String> backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    public List<PendantCoords> getItemLocationArray() {
        return itemLocationArray;
    }

    public void setItemLocationArray(List<PendantCoords> itemLocationArray) {
        this.itemLocationArray = itemLocationArray;
    }
}
