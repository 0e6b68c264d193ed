/*
 * Puts the parent-binding screen's views into the activity's fields. bind looks up each view by
 * its resource id in the source, casts it to the field's declared type and assigns it. unbind sets
 * the same twenty fields back to null. The quoted field name passed with each lookup only labels
 * the error message. The fields are package-visible, so this binder in the same package writes
 * them directly, and bind needs the layout to be in place first.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

/**
 * The type bound T is any UserParentBindingActivity or subclass, so one binder serves them all; it
 * keeps no state of its own between bind and unbind.
 */
public class UserParentBindingActivity$$ViewBinder<T extends UserParentBindingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup; each view is found and then cast before the
        // next one is looked up.
        View view;
        // findRequiredView treats a missing id as an error rather than returning null, so a layout
        // without page_state_view fails here, naming mStateView.
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
        // castView converts the found View to the field's declared type (PageStateView here); a
        // view of another class in the layout fails at this point, naming the field.
        target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.iv_binding, "field 'mIvBinding'");
        target.mIvBinding = finder.castView(view, R.id.iv_binding, "field 'mIvBinding'");
        view = finder.findRequiredView(source, R.id.iv_binding_head, "field 'mIvBindingHead'");
        target.mIvBindingHead = finder.castView(view, R.id.iv_binding_head, "field 'mIvBindingHead'");
        view = finder.findRequiredView(source, R.id.iv_binding_step, "field 'mIvBindingStep'");
        target.mIvBindingStep = finder.castView(view, R.id.iv_binding_step, "field 'mIvBindingStep'");
        view = finder.findRequiredView(source, R.id.iv_binding_step_container, "field 'mIvBindingStepContainer'");
        target.mIvBindingStepContainer = finder.castView(view, R.id.iv_binding_step_container, "field 'mIvBindingStepContainer'");
        view = finder.findRequiredView(source, R.id.tv_binding_class, "field 'mTvClass'");
        target.mTvClass = finder.castView(view, R.id.tv_binding_class, "field 'mTvClass'");
        view = finder.findRequiredView(source, R.id.tv_binding_school, "field 'mTvSchool'");
        target.mTvSchool = finder.castView(view, R.id.tv_binding_school, "field 'mTvSchool'");
        view = finder.findRequiredView(source, R.id.tv_binding_student_name, "field 'mTvStudent'");
        target.mTvStudent = finder.castView(view, R.id.tv_binding_student_name, "field 'mTvStudent'");
        view = finder.findRequiredView(source, R.id.tv_binding_copy, "field 'mTvCopy'");
        target.mTvCopy = finder.castView(view, R.id.tv_binding_copy, "field 'mTvCopy'");
        view = finder.findRequiredView(source, R.id.tv_binding_operate, "field 'mTvOper'");
        target.mTvOper = finder.castView(view, R.id.tv_binding_operate, "field 'mTvOper'");
        view = finder.findRequiredView(source, R.id.tv_binding_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_binding_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_binding_ex, "field 'mTvEx'");
        target.mTvEx = finder.castView(view, R.id.tv_binding_ex, "field 'mTvEx'");
        view = finder.findRequiredView(source, R.id.ll_binding_step, "field 'mLlStep'");
        target.mLlStep = finder.castView(view, R.id.ll_binding_step, "field 'mLlStep'");
        view = finder.findRequiredView(source, R.id.ll_binding_step_container, "field 'mLlStepImage'");
        target.mLlStepImage = finder.castView(view, R.id.ll_binding_step_container, "field 'mLlStepImage'");
        view = finder.findRequiredView(source, R.id.ll_binding_praise, "field 'mLlPraise'");
        target.mLlPraise = finder.castView(view, R.id.ll_binding_praise, "field 'mLlPraise'");
        // The dialog_erweima container is cast to RelativeLayout; the activity shows and hides it
        // as the save/share dialog.
        view = finder.findRequiredView(source, R.id.dialog_erweima, "field 'mDialog'");
        target.mDialog = finder.castView(view, R.id.dialog_erweima, "field 'mDialog'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
        target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
        view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare'");
        target.mBtnShare = finder.castView(view, R.id.btn_share, "field 'mBtnShare'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
        target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    }

    /**
     * unbind clears exactly the twenty fields that bind filled, in the same order. Once it has
     * run, every bound field on target is null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mStateView = null;
        target.mScrollView = null;
        target.mIvBinding = null;
        target.mIvBindingHead = null;
        target.mIvBindingStep = null;
        target.mIvBindingStepContainer = null;
        target.mTvClass = null;
        target.mTvSchool = null;
        target.mTvStudent = null;
        target.mTvCopy = null;
        target.mTvOper = null;
        target.mTvName = null;
        target.mTvEx = null;
        target.mLlStep = null;
        target.mLlStepImage = null;
        target.mLlPraise = null;
        target.mDialog = null;
        target.mBtnSave = null;
        target.mBtnShare = null;
        target.mBtnCancel = null;
    }
}
