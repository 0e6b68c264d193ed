/*
 * Connects ChannelDetailActivity's two view fields to its layout: bind looks up the list view
 * (rl_topic) and the empty view (empty_view) in source, casts them and assigns them, and unbind
 * sets both back to null.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

public class ChannelDetailActivity$$ViewBinder<T extends ChannelDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.rl_topic, "field 'mRlChoice'");
    target.mRlChoice = (RefreshListViewL) finder.castView(view, R.id.rl_topic, "field 'mRlChoice'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyDataView'");
    target.mEmptyDataView = (EmptyDataView) finder.castView(view, R.id.empty_view, "field 'mEmptyDataView'");
  }

  @Override
  public void unbind(T target) {
    target.mRlChoice = null;
    target.mEmptyDataView = null;
  }
}
