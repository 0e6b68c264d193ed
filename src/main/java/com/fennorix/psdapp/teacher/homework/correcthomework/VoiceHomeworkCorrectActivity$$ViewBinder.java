/*
 * Fills the nine view fields of a VoiceHomeworkCorrectActivity from its layout and clears them
 * again, through a ButterKnife Finder. bind looks up each id in the source, requires it to be
 * present, and casts the view to the field's declared type; unbind sets those same nine fields
 * back to null.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class VoiceHomeworkCorrectActivity$$ViewBinder<T extends com.fennorix.psdapp.teacher.homework.correcthomework.VoiceHomeworkCorrectActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so every listed id must exist in the bound layout; castView then checks the view
    // against the target field's type.
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mPageState = finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mPageState'"), R.id.page_state_view, "field 'mPageState'");
    target.mRlNotFinished = finder.castView((View) finder.findRequiredView(source, R.id.rl_voice_notfinish, "field 'mRlNotFinished'"), R.id.rl_voice_notfinish, "field 'mRlNotFinished'");
    target.mRlAlreadyCorret = finder.castView((View) finder.findRequiredView(source, R.id.rl_voice_alreadycorret, "field 'mRlAlreadyCorret'"), R.id.rl_voice_alreadycorret, "field 'mRlAlreadyCorret'");
    target.tvUnFinish = finder.castView((View) finder.findRequiredView(source, R.id.tv_notfinish, "field 'tvUnFinish'"), R.id.tv_notfinish, "field 'tvUnFinish'");
    target.tvAlreadyCorret = finder.castView((View) finder.findRequiredView(source, R.id.tv_alreadycorret, "field 'tvAlreadyCorret'"), R.id.tv_alreadycorret, "field 'tvAlreadyCorret'");
    target.ivUrge = finder.castView((View) finder.findRequiredView(source, R.id.iv_urge, "field 'ivUrge'"), R.id.iv_urge, "field 'ivUrge'");
    target.mGvVoice = finder.castView((View) finder.findRequiredView(source, R.id.gv_voice, "field 'mGvVoice'"), R.id.gv_voice, "field 'mGvVoice'");
    target.mLvVoice = finder.castView((View) finder.findRequiredView(source, R.id.lv_voice, "field 'mLvVoice'"), R.id.lv_voice, "field 'mLvVoice'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity's view fields hold null, so any later use of them needs a fresh
    // bind first.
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
