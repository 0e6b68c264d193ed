package com.fennorix.psdapp.student.pk.process;

import android.content.Context;

import com.fennorix.android.util.Util;

import java.util.List;

/**
 * A bean class to maintain all of levels from PK answer.
 */
public class LevelModel {
    private PkAnswerModel answerModel;
    private List<ChildLevelBean> levelList;
    private String currentId;
    private int chapterId;
    private int currentIndex;
    private LevelAccount account;

    public LevelModel(Context context) {
        answerModel = new PkAnswerModel(context);
    }

    /**
     * Returns null when no levels are set. Otherwise it assumes currentIndex is within the list.
     */
    public ChildLevelBean getCurrentLevel() {
        if (Util.isEmpty(levelList)) return null;
        return levelList.get(currentIndex);
    }

    /**
     * Select a level by its position; out-of-range positions are ignored.
     *
     * @param index level position.
     */
    public void selectLevel(int index) {
        if (Util.isEmpty(levelList) || index < 0 || index >= levelList.size()) {
            return;
        }
        currentIndex = index;
    }

    /**
     * Store the pass state of the answer model on the current level.
     *
     * @return pass state
     */
    public int markCurrentPass() {
        // Needs a current level. The pass state comes from the answer model, not from the level.
        int isPass = answerModel.getPassState();
        getCurrentLevel().setIsPass(isPass);
        return isPass;
    }

    /**
     * Get the result type of PK answer
     *
     * @return result type
     */
    public int getResultType() {
        // Maps the correct count to a result type: under 3 gives 0, 3 gives 1, 4 gives 2, 5 or
        // more gives 3.
        int type = answerModel.getCorrectCount() - 3;
        if (type == 0) {
            return 1;
        } else if (type == 1) {
            return 2;
        } else if (type >= 2) {
            return 3;
        } else if (type < 0) {
            return 0;
        }
        return 0;
    }

    /**
     * Get answer details
     *
     * @return answer content
     */
    public String fetchAnswerContent() {
        answerModel.buildResultJson();
        return answerModel.getResultJson();
    }

    /**
     * Test if current level is last one or not.
     *
     * @return {@literal true} if it's last or there are no levels. {@literal false} if not
     */
    public boolean isLastLevel() {
        if (Util.isEmpty(levelList)) return true;
        int size = levelList.size();
        return currentIndex == size - 1;
    }

    /**
     * PK answer finished. Add state for next level.
     */
    public void completeCurrentLevel() {
        if (Util.isEmpty(levelList)) return;
        int size = levelList.size();
        // Stops when currentIndex is past the end, so the get below stays in range.
        if (currentIndex + 1 > size) {
            return;
        }
        levelList.get(currentIndex).setState(1);
        // Only a next level in state -1 is moved to 0. A next level in any other state keeps it,
        // and the last level has no next.
        if (currentIndex + 1 < size && levelList.get(currentIndex + 1).getState() == -1) {
            levelList.get(currentIndex + 1).setState(0);
        }
    }

    public PkAnswerModel getAnswerModel() {
        return answerModel;
    }

    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Unlike selectLevel, stores the index without a bounds check.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public List<ChildLevelBean> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<ChildLevelBean> levelList) {
        this.levelList = levelList;
    }

    public void setAccount(LevelAccount account) {
        this.account = account;
    }
}
