package com.fennorix.psdapp.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import q.rorbin.badgeview.QBadgeView;

public class QBadgeUtil {
    /**
     * Each call returns a new badge configured with Color.RED and Gravity.TOP | Gravity.END.
     */
    public static QBadgeView create(Context context) {
        QBadgeView badgeView = new QBadgeView(context);
        badgeView.b(Color.RED);
        badgeView.a(" ");
        badgeView.a(3, true);
        badgeView.b(0, true);
        badgeView.c(true);
        badgeView.a(0, 0, true);
        badgeView.c(Gravity.TOP | Gravity.END);
        return badgeView;
    }
}
