/*
 * Builds a red dot badge for the top-end corner of a view, with a shadow. The badge text is a
 * single space with tiny text size and zero padding, so only a small dot shows.
 */
package com.fennorix.psdapp.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import q.rorbin.badgeview.QBadgeView;

public class QBadgeUtil {
    public static QBadgeView create(Context context) {
        QBadgeView badgeView = new QBadgeView(context);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setBadgeText(" ");
        badgeView.setBadgeTextSize(3, true);
        badgeView.setBadgePadding(0, true);
        badgeView.setShowShadow(true);
        badgeView.setGravityOffset(0, 0, true);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
        return badgeView;
    }
}
