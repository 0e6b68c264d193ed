/*
 * Keeps an in-memory list of news items and prepares fresh items for display. replaceAll clears
 * and refills the held list, and appendList adds a page to its end. processList computes each
 * item's badge, praiser summary and praised flag in place and returns the same list it was given.
 */
package com.fennorix.psdapp.cbusiness.classes;

import java.util.ArrayList;
import java.util.List;

public class ClassNoveltyModel {
    private List<ClassNoveityBusiness> businesses = new ArrayList<>();

    public void replaceAll(List<ClassNoveityBusiness> businesses) {
        this.businesses.clear();
        this.businesses.addAll(businesses);
    }

    public void appendList(List<ClassNoveityBusiness> businesses) {
        this.businesses.addAll(businesses);
    }

    public List<ClassNoveityBusiness> processList(List<ClassNoveityBusiness> businesses) {
        for (ClassNoveityBusiness businesse : businesses) {
            businesse.handleData(businesse.getUserGrade(),businesse.getPrivilegeValue());
            businesse.setPrasiserAll();
            businesse.setPraised();

        }
        return businesses;

    }

    public List<ClassNoveityBusiness> getBusinesses() {
        return businesses;
    }
}
