/*
 * Abstract contract for supplying map pendant views by position: count, item, id and recyclable
 * view.
 */
package com.fennorix.psdapp.student.pk.map;

import android.view.View;
import android.view.ViewGroup;

public abstract class BasePendantAdapter {
    public abstract int getCount();
    public abstract View getItem(int position);

    public abstract long getItmeId(int positon);
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
