/*
 * Ties each homework kind to an integer code kept in sessionCode and read through getSessionCode.
 * Most kinds carry seven-digit codes, while the plain electronic and paper kinds use 1 and 0.
 */
package com.fennorix.psdapp.common.constant.enums;

/**
 * 作业的类型
 *
 */
public enum HomeworkType {
    /**
     * 精优选-巩固练习
     */
    ELECTRON_FINE_SYO_BASIS(2241110), /**
     * 精优选-课堂例题
     */
    ELECTRON_FINE_SYO_ELEVATE(2241111), /**
     * 精优选-单元测验
     */
    ELECTRON_FINE_UNIT(2241100), /**
     * 自主巩固测试
     */
    ELECTRON_SELF(2241000), /**
     * 精优选-看读答题（听说读写）-听力训练
     */
    ELECTRON_FINE_VOICE_HEARING(2241120), /**
     * KD经典模式
     */
    RAPID_CALCULATION(2241151), /**
     * 精优选-朗读
     */
    ELECTRON_FINE_READ(2241130), /**
     * 看图讲故事
     */
    TEXTREAD_STORY(2241141), /**
     * 中文朗读
     */
    TEXTREAD_LITERATURE(2241142), /**
     * 英文朗读
     */
    TEXTREAD_SCIENCE(2241143), /**
     * 精优选-看读答题（说说说）-听说训练
     */
    ELECTRON_FINE_VOICE_SPOKEN(2241121), /**
     * 精优选 看读答题（识描写）
     */
    SPOKEN_WORD(2241122), /**
     * 家长管理布置作业
     */
    FAMILY_SUBMIT(2240100), /**
     * 作业魔方
     */
    VIDEO_ZZT(2242100), /**
     * 家长管理未布置作业
     */
    FAMILY_NO_SUBMIT(2240000), /**
     * 电子作业
     */
    ELECTRON_HOMEWORK(1), /**
     * 纸质作业
     */
    PAPERY_HOMEWORK(0);

    /**
     * 上课的类型
     */
    private int sessionCode;

    HomeworkType(int sessionCode) {
        this.sessionCode = sessionCode;
    }

    public int getSessionCode() {
        return this.sessionCode;
    }

    /**
     * The value lives on the enum constant, which is a single shared instance, so every later
     * getSessionCode call on that constant anywhere in the process sees the new code until it is
     * set again.
     */
    public void setSessionCode(int sessionCode) {
        this.sessionCode = sessionCode;
    }
}
