/*
 * Copies ten views from the inflated layout into the matching fields of a
 * TeacherTalkArticleInfoActivity, and clears them again later. ButterKnife calls bind with a
 * finder and a source to look each view up by resource id. unbind nulls the same ten fields, so
 * the activity stops holding its views.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;

/**
 * The bound on T lets this one binder fill the fields of the activity or of any subclass of it.
 */
public class TeacherTalkArticleInfoActivity$$ViewBinder<T extends TeacherTalkArticleInfoActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws with a message naming the field when the id is absent from the
		// layout, so all ten ids must exist. castView then checks that the view has the field's
		// type.
		target.mBtnBack = finder.castView((ImageView) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'"), R.id.btn_back, "field 'mBtnBack'");
		target.mBtnMore = finder.castView((ImageView) finder.findRequiredView(source, R.id.btn_more, "field 'mBtnMore'"), R.id.btn_more, "field 'mBtnMore'");
		target.mListview = finder.castView((RefreshListViewL) finder.findRequiredView(source, R.id.listview, "field 'mListview'"), R.id.listview, "field 'mListview'");
		target.mStateView = finder.castView((StudentPageStateView) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
		target.mTvComment = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'"), R.id.tv_comment, "field 'mTvComment'");
		target.mIvCollect = finder.castView((ImageView) finder.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect'"), R.id.iv_collect, "field 'mIvCollect'");
		target.mIvReward = finder.castView((ImageView) finder.findRequiredView(source, R.id.iv_reward, "field 'mIvReward'"), R.id.iv_reward, "field 'mIvReward'");
		target.mIvLike = finder.castView((ImageView) finder.findRequiredView(source, R.id.iv_like, "field 'mIvLike'"), R.id.iv_like, "field 'mIvLike'");
		target.mIvTransmit = finder.castView((ImageView) finder.findRequiredView(source, R.id.iv_transmit, "field 'mIvTransmit'"), R.id.iv_transmit, "field 'mIvTransmit'");
		target.relativeLayout = finder.castView((RelativeLayout) finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'"), R.id.relativeLayout, "field 'relativeLayout'");
	}

	@Override
	public void unbind(T target) {
		// Clears exactly the fields that bind sets, so a field added to bind needs a matching null
		// here.
		target.mBtnBack = null;
		target.mBtnMore = null;
		target.mListview = null;
		target.mStateView = null;
		target.mTvComment = null;
		target.mIvCollect = null;
		target.mIvReward = null;
		target.mIvLike = null;
		target.mIvTransmit = null;
		target.relativeLayout = null;
	}
}
