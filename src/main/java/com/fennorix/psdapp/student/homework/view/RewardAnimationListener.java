/*
 * When the animation ends, sets the report view's xuemi and point texts to raised totals and hides
 * both add texts; reportView, xuemi and point must be assigned before then.
 */
package com.fennorix.psdapp.student.homework.view;

import android.view.View;
import android.view.animation.Animation;

class RewardAnimationListener implements Animation.AnimationListener {
    int xuemi;
    HomeWorkReportView reportView;
    int point;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shows xuemi plus 3 and point plus 5; for example, xuemi 10 reads 学米 +13.
        reportView.xuemiText.setText("学米 +" + (xuemi + 3));
        reportView.pointText.setText("积分 +" + (point + 5));
        reportView.addPointText.setVisibility(View.GONE);
        reportView.addXuemiText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
