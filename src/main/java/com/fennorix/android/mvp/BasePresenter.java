/*
 * Keeps a context and one view for the presenters that build on it. attachView sets all three view
 * fields and, when no context is set yet and the view is itself a Context, uses the view as the
 * context.
 */
package com.fennorix.android.mvp;

import android.content.Context;

/**
 * Base of the presenters that get their view (and context) in the constructor or attachView.
 * view, baseView and loadingView are that one view, context and mContext that one context (the view
 * itself when it is one), under the names the presenters read them by.
 */
public class BasePresenter {

    protected Context context;

    protected Context mContext;

    protected IBaseView view;

    protected IBaseView baseView;

    public IBaseView loadingView;

    public BasePresenter() {
    }

    public BasePresenter(IBaseView view) {
        attachView(view);
    }

    public BasePresenter(Context context, IBaseView view) {
        setContext(context);
        attachView(view);
    }

    public void setContext(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public void attachView(IBaseView view) {
        // Only fills the context when none is set, so the context given to the two-argument
        // constructor wins; a view that is not a Context leaves it null.
        if (mContext == null && view instanceof Context) {
            setContext((Context) view);
        }
        // These are strong references, so the view is held for as long as the presenter is.
        this.view = view;
        this.baseView = view;
        this.loadingView = view;
    }

    public void attach(IBaseView view) {
        attachView(view);
    }
}
