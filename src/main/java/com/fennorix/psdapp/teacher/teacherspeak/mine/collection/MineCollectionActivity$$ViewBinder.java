/*
 * Binds the activity's two annotated views by id when bind runs and clears them in unbind;
 * findRequiredView fails, naming the quoted field, if either id is absent from the inflated
 * layout.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine.collection;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class MineCollectionActivity$$ViewBinder<T extends MineCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRlChoice = finder.castView((View) finder.findRequiredView(source, R.id.rl_topic, "field 'mRlChoice'"), R.id.rl_topic, "field 'mRlChoice'");
    target.mEmptyDataView = finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyDataView'"), R.id.empty_view, "field 'mEmptyDataView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping both references after unbind keeps the activity from holding views it no longer
    // owns.
    target.mRlChoice = null;
    target.mEmptyDataView = null;
  }
}
