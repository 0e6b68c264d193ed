/*
 * Holds one list of knowledge-point entities. setEntities replaces the contents of the same list
 * instance, so a list obtained from getEntities sees the change, while addEntities appends.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import java.util.ArrayList;
import java.util.List;

public class WeaknessKnowLedgeModel {
    private List<WeaknessKnowLedgeEntity> entities = new ArrayList<>();

    WeaknessKnowLedgeModel() {

    }

    public List<WeaknessKnowLedgeEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<WeaknessKnowLedgeEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
    }

    public void addEntities(List<WeaknessKnowLedgeEntity> entities) {
        this.entities.addAll(entities);
    }

    public void clearEntities() {
        entities.clear();
    }
}
