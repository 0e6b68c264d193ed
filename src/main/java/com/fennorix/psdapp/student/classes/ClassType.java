/*
 * A plain pair of a resource int and a Class object with setters. Nothing validates them, so an
 * unset res reads 0 and an unset clszz reads null.
 */
package com.fennorix.psdapp.student.classes;

/**
 * 班级主页的一个入口: 图块图片和点击后打开的页面
 */
public class ClassType {
    private int res;
    private Class<?> clszz;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public Class<?> getClszz() {
        return clszz;
    }

    public void setClszz(Class<?> clszz) {
        this.clszz = clszz;
    }
}
