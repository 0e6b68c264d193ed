/*
 * Holds a class id and name for a list of choices, with a flag the list toggles. The class is not
 * Serializable, so it cannot be passed as an extra as it stands.
 */
package com.fennorix.psdapp.cbusiness.bean;

/**
 * A class as a choice in the address book's class list; isSelect marks the one shown.
 */
public class ClassResearch {
    private String id;
    private String name;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only this item's flag changes here; clearing the one selected before is the caller's job,
     * because nothing here keeps the selection to a single item.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
