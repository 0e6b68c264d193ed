/*
 * Maps an item code to its icon drawable, returning 0 for any other code. The presenter uses that
 * 0 to skip unknown items.
 */
package com.fennorix.psdapp.student.pk.mall;

import com.fennorix.psdapp.R;

public class AthleticMallModel {

    public int getItemIcon(String code) {
        if (code.equals("strength")) {
            return R.drawable.icon_item_strength;
        }
        if (code.equals("fight")) {
            return R.drawable.icon_item_fight;
        }
        return 0;
    }
}
