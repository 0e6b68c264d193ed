/*
 * Connects MyQuestionActivity's mPageState to the page_state view found under a source view;
 * findRequiredViewAsType is used to look it up. unbind clears that field.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class MyQuestionActivity_ViewBinding implements Unbinder {
	private MyQuestionActivity target;

	@UiThread
	public MyQuestionActivity_ViewBinding(MyQuestionActivity target, View source) {
		this.target = target;

		target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyQuestionActivity target = this.target;
		// target is nulled on the first unbind, so a second call throws instead of running twice.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mPageState = null;
	}
}
