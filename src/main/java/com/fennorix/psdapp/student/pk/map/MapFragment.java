/*
 * Describes one background slice of the scrolling map: its drawable, its on-screen size, and the
 * pendants and level data placed on it. The height is fixed at construction from the width and the
 * design size, while the loaded flag and top offset are set later by callers.
 */
package com.fennorix.psdapp.student.pk.map;

import com.fennorix.psdapp.student.pk.process.ChildLevelBean;

import java.util.List;

public class MapFragment {

    private int scaleH;
    private int scaleW;
    /**
     * Read only by toString here.
     */
    private int count;
    private float width;
    private float height;
    private int imageId;
    private List<PendantCoords> pendantCoordses;
    private List<ChildLevelBean> dataList;

    private int top;

    private boolean isLoad = false;
    public MapFragment(float width, int imageId,int scaleW,int scaleH,int count) {
        super();
        this.width = width;
        this.count =count;
        this.imageId = imageId;
        this.scaleW = scaleW;
        this.scaleH = scaleH;
        heightByScreenH();
    }

    private void heightByScreenH() {
        // Keeps the design aspect ratio: a 1080-pixel width with a 750x785 design gives 785 * 1080
        // / 750 = 1130.4.
        height = scaleH * width * 1.0f / scaleW;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
    public List<PendantCoords> getPendantCoordses() {
        return pendantCoordses;
    }

    public void setPendantCoordses(List<PendantCoords> pendantCoordses) {
        this.pendantCoordses = pendantCoordses;
    }

    public List<ChildLevelBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ChildLevelBean> dataList) {
        this.dataList = dataList;
    }


    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public String toString() {
        return "MapFragment{" +
                "count=" +count+
                ", scaleH=" + scaleH +
                ", scaleW=" + scaleW +
                ", imageId=" + imageId +
                ", height=" + height +
                ", width=" + width +
                '}';
    }
}
