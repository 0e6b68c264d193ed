/*
 * Holds a set of integer layout values for one level entry and one boolean flag. The values are
 * left and bottom offsets, widths and heights for practice and pk elements, sizes for three star
 * images and a null image, a text top, a head size and a centre point. Every member is a plain
 * field with a getter and setter that store and return the value unchanged, with no range checks.
 * Each int therefore reads 0, and the flag reads false, until a setter runs. ChildLevelBean keeps
 * one instance as a field.
 */
package com.fennorix.psdapp.student.pk.map;

import java.io.Serializable;

/**
 * Serializable is needed because ChildLevelBean is itself Serializable, holds an instance in a
 * non-transient field and is put into Intent extras. Serializing it with a non-Serializable
 * PendantCoords in that field would throw NotSerializableException.
 */
public class PendantCoords implements Serializable{

    /**
     * The pk and practice offsets are separate left and bottom pairs, so a fresh instance places
     * both at 0,0 until each setter is called.
     */
    private int pkLeft;
    private int pkBottom;
    private int practiceBottom;
    private int practiceLeft;


    private int pkW;
    private int pkH;
    private int practiceW;
    private int practiceH;

    /**
     * Star sizes are kept per image, three star variants and one null image, with width and height
     * set separately.
     */
    private int star_01_width;
    private int star_01_height;

    private int star_02_width;
    private int star_02_height;

    private int star_03_width;
    private int star_03_height;

    private int null_width;
    private int null_height;

    /**
     * A second, independent set of practice and pk offsets; nothing here keeps it in step with the
     * unprefixed fields above, so each set must be written and read on its own.
     */
    private int _practiceBottom;
    private int _practiceLeft;
    private int _pkLeft;
    private int _pkBottom;


    /**
     * Exposed through isFirstNull() and setFirstNull(), the bean-style accessor names for a
     * boolean property called firstNull.
     */
    private boolean isFirstNull = false;


    private int textTop;
    private int headHeight;
    private int headWidth;
    private int practiveCentreX;
    private int practiveCenterY;




    public int getPkLeft() {
        return pkLeft;
    }

    public void setPkLeft(int pkLeft) {
        this.pkLeft = pkLeft;
    }

    public int getPkBottom() {
        return pkBottom;
    }

    public void setPkBottom(int pkBottom) {
        this.pkBottom = pkBottom;
    }

    public int getPracticeBottom() {
        return practiceBottom;
    }

    public void setPracticeBottom(int practiceBottom) {
        this.practiceBottom = practiceBottom;
    }

    public int getPracticeLeft() {
        return practiceLeft;
    }

    public void setPracticeLeft(int practiceLeft) {
        this.practiceLeft = practiceLeft;
    }

    public int get_pkLeft() {
        return _pkLeft;
    }

    public void set_pkLeft(int _pkLeft) {
        this._pkLeft = _pkLeft;
    }

    public int get_pkBottom() {
        return _pkBottom;
    }

    public void set_pkBottom(int _pkBottom) {
        this._pkBottom = _pkBottom;
    }

    public int get_practiceBottom() {
        return _practiceBottom;
    }

    public void set_practiceBottom(int _practiceBottom) {
        this._practiceBottom = _practiceBottom;
    }

    public int get_practiceLeft() {
        return _practiceLeft;
    }

    public void set_practiceLeft(int _practiceLeft) {
        this._practiceLeft = _practiceLeft;
    }

    public int getPkW() {
        return pkW;
    }

    public void setPkW(int pkW) {
        this.pkW = pkW;
    }

    public int getPkH() {
        return pkH;
    }

    public void setPkH(int pkH) {
        this.pkH = pkH;
    }

    public int getPracticeW() {
        return practiceW;
    }

    public void setPracticeW(int practiceW) {
        this.practiceW = practiceW;
    }

    public int getPracticeH() {
        return practiceH;
    }

    public void setPracticeH(int practiceH) {
        this.practiceH = practiceH;
    }

    public int getStar_01_width() {
        return star_01_width;
    }

    public void setStar_01_width(int star_01_width) {
        this.star_01_width = star_01_width;
    }

    public int getStar_01_height() {
        return star_01_height;
    }

    public void setStar_01_height(int star_01_height) {
        this.star_01_height = star_01_height;
    }

    public int getStar_02_width() {
        return star_02_width;
    }

    public void setStar_02_width(int star_02_width) {
        this.star_02_width = star_02_width;
    }

    public int getStar_02_height() {
        return star_02_height;
    }

    public void setStar_02_height(int star_02_height) {
        this.star_02_height = star_02_height;
    }

    public int getStar_03_width() {
        return star_03_width;
    }

    public void setStar_03_width(int star_03_width) {
        this.star_03_width = star_03_width;
    }

    public int getStar_03_height() {
        return star_03_height;
    }

    public void setStar_03_height(int star_03_height) {
        this.star_03_height = star_03_height;
    }

    public int getNull_width() {
        return null_width;
    }

    public void setNull_width(int null_width) {
        this.null_width = null_width;
    }

    public int getNull_height() {
        return null_height;
    }

    public void setNull_height(int null_height) {
        this.null_height = null_height;
    }

    public int getTextTop() {
        return textTop;
    }

    public void setTextTop(int textTop) {
        this.textTop = textTop;
    }

    public int getHeadHeight() {
        return headHeight;
    }

    public void setHeadHeight(int headHeight) {
        this.headHeight = headHeight;
    }

    public int getHeadWidth() {
        return headWidth;
    }

    public void setHeadWidth(int headWidth) {
        this.headWidth = headWidth;
    }

    public int getPractiveCentreX() {
        return practiveCentreX;
    }

    public void setPractiveCentreX(int practiveCentreX) {
        this.practiveCentreX = practiveCentreX;
    }

    public int getPractiveCenterY() {
        return practiveCenterY;
    }

    public void setPractiveCenterY(int practiveCenterY) {
        this.practiveCenterY = practiveCenterY;
    }


    public boolean isFirstNull() {
        return isFirstNull;
    }

    public void setFirstNull(boolean firstNull) {
        isFirstNull = firstNull;
    }

    @Override
    public String toString() {
        // Reports only _practiceBottom, so logged output shows none of the other values.
        return "PendantCoords{" +
                "_practiceBottom=" + _practiceBottom +
                '}';
    }
}
