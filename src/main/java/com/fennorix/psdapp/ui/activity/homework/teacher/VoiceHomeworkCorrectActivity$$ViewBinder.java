/*
 * Fills the activity's view fields from its inflated layout and clears them again, as a
 * ButterKnife view binder. bind looks up each id through the finder and casts the view to the
 * field's type. unbind sets the same nine fields back to null, so it pairs with an earlier bind,
 * and the activity must not touch those views after it.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

/**
 * Generic on T so one binder serves the activity or any subclass; the fields it writes have
 * package access in the activity, which is why the binder shares its package.
 */
public class VoiceHomeworkCorrectActivity$$ViewBinder<T extends VoiceHomeworkCorrectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, reporting the quoted field name, so each of
    // these ids must exist in the layout given as source; castView then checks that the view fits
    // the field's type.
    target.mTitle = (ActivityTitleLayout) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mPageState = (PageStateView) finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mPageState'"), R.id.page_state_view, "field 'mPageState'");
    target.mRlNotFinished = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_voice_notfinish, "field 'mRlNotFinished'"), R.id.rl_voice_notfinish, "field 'mRlNotFinished'");
    target.mRlAlreadyCorret = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_voice_alreadycorret, "field 'mRlAlreadyCorret'"), R.id.rl_voice_alreadycorret, "field 'mRlAlreadyCorret'");
    target.tvUnFinish = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_notfinish, "field 'tvUnFinish'"), R.id.tv_notfinish, "field 'tvUnFinish'");
    target.tvAlreadyCorret = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_alreadycorret, "field 'tvAlreadyCorret'"), R.id.tv_alreadycorret, "field 'tvAlreadyCorret'");
    target.ivUrge = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_urge, "field 'ivUrge'"), R.id.iv_urge, "field 'ivUrge'");
    target.mGvVoice = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_voice, "field 'mGvVoice'"), R.id.gv_voice, "field 'mGvVoice'");
    target.mLvVoice = (RefreshListViewL) finder.castView((View) finder.findRequiredView(source, R.id.lv_voice, "field 'mLvVoice'"), R.id.lv_voice, "field 'mLvVoice'");
  }

  @Override
  public void unbind(T target) {
    // Each null here mirrors one assignment in bind, so a field added there needs a matching line
    // here.
    target.mTitle = null;
    target.mPageState = null;
    target.mRlNotFinished = null;
    target.mRlAlreadyCorret = null;
    target.tvUnFinish = null;
    target.tvAlreadyCorret = null;
    target.ivUrge = null;
    target.mGvVoice = null;
    target.mLvVoice = null;
  }
}
