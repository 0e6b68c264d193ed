/*
 * Looks up every view the PK result layout must contain and stores each one, cast to the declared
 * widget type, in the matching field of a PKResultActivity. unbind later clears the same fields.
 * bind can only succeed once the layout is in place, because every lookup is required.
 * ButterKnife's findRequiredView and castView fail with an exception when an id is absent or has
 * the wrong widget type. The quoted string in each call names the field, so such a failure points
 * at the field that could not be filled.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;

/**
 * The bound type is generic over PKResultActivity, so one binder also serves any subclass. It can
 * assign the fields directly because they are package-private in the activity and this class lives
 * in the same package.
 */
public class PKResultActivity$$ViewBinder<T extends PKResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for each lookup. Each value is held only until it is
        // cast and stored.
        View view;
        // source is whatever object the Finder searches, and target is the activity whose fields
        // get filled. The two are passed separately, so the container searched need not be the
        // object written to.
        view = finder.findRequiredView(source, R.id.ll_pkresult_bg, "field 'mLlBg'");
        target.mLlBg = finder.castView(view, R.id.ll_pkresult_bg, "field 'mLlBg'");
        view = finder.findRequiredView(source, R.id.iv_pkresult_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.iv_pkresult_close, "field 'mIvClose'");
        view = finder.findRequiredView(source, R.id.iv_pkresult_again, "field 'mBtnPkAgain'");
        target.mBtnPkAgain = finder.castView(view, R.id.iv_pkresult_again, "field 'mBtnPkAgain'");
        view = finder.findRequiredView(source, R.id.iv_pkresult_cancel, "field 'mBtnPkCancel'");
        target.mBtnPkCancel = finder.castView(view, R.id.iv_pkresult_cancel, "field 'mBtnPkCancel'");
        // The two head views must be CircleImageView, because the activity calls setBorderColor on
        // them. A plain ImageView under these ids would fail at castView rather than later.
        view = finder.findRequiredView(source, R.id.iv_pkresult_left, "field 'mIvHeadLeft'");
        target.mIvHeadLeft = finder.castView(view, R.id.iv_pkresult_left, "field 'mIvHeadLeft'");
        view = finder.findRequiredView(source, R.id.iv_pkresult_right, "field 'mIvHeadRight'");
        target.mIvHeadRight = finder.castView(view, R.id.iv_pkresult_right, "field 'mIvHeadRight'");
        view = finder.findRequiredView(source, R.id.iv_left_win, "field 'mIvCrownLeft'");
        target.mIvCrownLeft = finder.castView(view, R.id.iv_left_win, "field 'mIvCrownLeft'");
        view = finder.findRequiredView(source, R.id.iv_right_win, "field 'mIvCrownRight'");
        target.mIvCrownRight = finder.castView(view, R.id.iv_right_win, "field 'mIvCrownRight'");
        // The correct, time and points text fields are cast to HKFontTextView. The activity relies
        // on its setColors method for the two points labels.
        view = finder.findRequiredView(source, R.id.tv_pkresult_correct_left, "field 'mTvCorrectLeft'");
        target.mTvCorrectLeft = finder.castView(view, R.id.tv_pkresult_correct_left, "field 'mTvCorrectLeft'");
        view = finder.findRequiredView(source, R.id.tv_pkresult_correct_right, "field 'mTvCorrectRight'");
        target.mTvCorrectRight = finder.castView(view, R.id.tv_pkresult_correct_right, "field 'mTvCorrectRight'");
        view = finder.findRequiredView(source, R.id.tv_pkresult_time_left, "field 'mTvTimeLeft'");
        target.mTvTimeLeft = finder.castView(view, R.id.tv_pkresult_time_left, "field 'mTvTimeLeft'");
        view = finder.findRequiredView(source, R.id.tv_pkresult_time_right, "field 'mTvTimeRight'");
        target.mTvTimeRight = finder.castView(view, R.id.tv_pkresult_time_right, "field 'mTvTimeRight'");
        view = finder.findRequiredView(source, R.id.tv_pkresult_points_left, "field 'mTvPointsLeft'");
        target.mTvPointsLeft = finder.castView(view, R.id.tv_pkresult_points_left, "field 'mTvPointsLeft'");
        view = finder.findRequiredView(source, R.id.tv_pkresult_points_right, "field 'mTvPointsRight'");
        target.mTvPointsRight = finder.castView(view, R.id.tv_pkresult_points_right, "field 'mTvPointsRight'");
        view = finder.findRequiredView(source, R.id.iv_pkresult_points_left, "field 'mIvPointsLeft'");
        target.mIvPointsLeft = finder.castView(view, R.id.iv_pkresult_points_left, "field 'mIvPointsLeft'");
        view = finder.findRequiredView(source, R.id.iv_pkresult_points_right, "field 'mIvPointsRight'");
        target.mIvPointsRight = finder.castView(view, R.id.iv_pkresult_points_right, "field 'mIvPointsRight'");
        // ll_1 through ll_6 are six containers that always receive one shared background. The
        // activity sets it through setLlBackground to mark a win or a loss.
        view = finder.findRequiredView(source, R.id.ll_1, "field 'mLl1'");
        target.mLl1 = finder.castView(view, R.id.ll_1, "field 'mLl1'");
        view = finder.findRequiredView(source, R.id.ll_2, "field 'mLl2'");
        target.mLl2 = finder.castView(view, R.id.ll_2, "field 'mLl2'");
        view = finder.findRequiredView(source, R.id.ll_3, "field 'mLl3'");
        target.mLl3 = finder.castView(view, R.id.ll_3, "field 'mLl3'");
        view = finder.findRequiredView(source, R.id.ll_4, "field 'mLl4'");
        target.mLl4 = finder.castView(view, R.id.ll_4, "field 'mLl4'");
        view = finder.findRequiredView(source, R.id.ll_5, "field 'mLl5'");
        target.mLl5 = finder.castView(view, R.id.ll_5, "field 'mLl5'");
        view = finder.findRequiredView(source, R.id.ll_6, "field 'mLl6'");
        target.mLl6 = finder.castView(view, R.id.ll_6, "field 'mLl6'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls each of the 22 fields that bind assigned, in the same order. After this the
        // activity no longer holds references to those views.
        target.mLlBg = null;
        target.mIvClose = null;
        target.mBtnPkAgain = null;
        target.mBtnPkCancel = null;
        target.mIvHeadLeft = null;
        target.mIvHeadRight = null;
        target.mIvCrownLeft = null;
        target.mIvCrownRight = null;
        target.mTvCorrectLeft = null;
        target.mTvCorrectRight = null;
        target.mTvTimeLeft = null;
        target.mTvTimeRight = null;
        target.mTvPointsLeft = null;
        target.mTvPointsRight = null;
        target.mIvPointsLeft = null;
        target.mIvPointsRight = null;
        target.mLl1 = null;
        target.mLl2 = null;
        target.mLl3 = null;
        target.mLl4 = null;
        target.mLl5 = null;
        target.mLl6 = null;
    }
}
