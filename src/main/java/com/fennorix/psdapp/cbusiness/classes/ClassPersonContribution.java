/*
 * One row of a class contribution list. Student id, name and finished count are read-only.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One student's homework contribution; spark is whether the user has praised them.
 */
@NotProguard
public class ClassPersonContribution {
    private String userId;
    private String trueName;
    private int finishCount;
    private boolean spark;

    public String getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public boolean isSpark() {
        return spark;
    }

    /**
     * The only setter, so a praise can be shown on the row at once without rebuilding it.
     */
    public void setSpark(boolean spark) {
        this.spark = spark;
    }
}
