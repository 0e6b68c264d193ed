/*
 * Holds one wheel picker entry. toString returns showName, so anything that renders the entry
 * through toString shows that text, and it shows null when showName is unset.
 */
package com.fennorix.psdapp.cbusiness.common.view.wheel.common;

/**
 * One entry of a wheel picker: the text it shows, a name kept for the caller and an id.
 */
public class WheelData {
    private int id;
    private String name;
    private String showName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    @Override
    public String toString() {
        return showName;
    }
}
