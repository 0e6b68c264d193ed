/*
 * Gives wheel adapters a shared base that keeps registered data set observers in a list and
 * returns no view for an empty data set, leaving the item count and item views to subclasses.
 */
package com.fennorix.psdapp.cbusiness.common.view.lotto.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	
    // Observers
    private List<DataSetObserver> observers;

	@Override
	public View getEmptyItemView(View convertView, ViewGroup parent) {
		return null;
	}
	
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on first registration, so unregistering before any registration does
        // nothing.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
