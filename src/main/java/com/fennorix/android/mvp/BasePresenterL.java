/*
 * Presenter base that holds its view weakly and tracks the page of a paged load. A screen attaches
 * itself under any of the setter names and detaches under any of the release names, after which
 * getView returns null. Presenters therefore check getView before calling back. preparePage moves
 * the page before a request, and rollbackPage restores it when the load brings nothing.
 */
package com.fennorix.android.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters whose view is attached and detached by the screen, with the page of a
 * paged list: a refresh goes back to the first page, loading more goes one page on, and
 * rollbackPage undoes the last step when a load brings nothing.
 * <p>
 * The screens and presenters use the names below for the same few things: attachView and its
 * other names attach the view, detachView and its other names drop it; page and currPage are
 * the same page; context and mContext are the context each presenter keeps.
 */
public class BasePresenterL<V> {

    public enum LoadType {
        REFRESH, LOADING_MORE
    }

    protected static final int FIRST_PAGE = 1;

    protected Context context;

    protected Context mContext;

    protected Context requestTag;

    protected Context tag;

    protected int page = FIRST_PAGE;

    protected int currPage = FIRST_PAGE;

    protected boolean loading;

    protected boolean isLoading;

    private int lastPage = FIRST_PAGE;

    /**
     * Weak, so the presenter does not keep a finished screen alive; get can return null even
     * before detachView, once the view has been collected.
     */
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void setView(V view) {
        attachView(view);
    }

    public void setCallBack(V view) {
        attachView(view);
    }

    public void setHomeWorkInfoCallBack(V view) {
        attachView(view);
    }

    public void setActivity(V view) {
        attachView(view);
    }

    public void setListener(V view) {
        attachView(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void detach() {
        detachView();
    }

    public void release() {
        detachView();
    }

    public void destroy() {
        detachView();
    }

    /**
     * Null once the view is detached or gone.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void setContext(Context context) {
        this.context = context;
        this.mContext = context;
    }

    protected void preparePage(LoadType loadType) {
        // Only one step is remembered; e.g. page 3, then a load more, gives page 4 with lastPage
        // 3, and a rollback returns to 3. A second rollback stays at 3.
        lastPage = page;
        // A refresh from page 4 goes to 1; a load more from page 4 goes to 5.
        page = loadType == LoadType.REFRESH ? FIRST_PAGE : page + 1;
        currPage = page;
    }

    protected void updatePage(LoadType loadType) {
        preparePage(loadType);
    }

    protected void beginLoad(LoadType loadType) {
        preparePage(loadType);
    }

    protected void rollbackPage() {
        page = lastPage;
        currPage = page;
    }
}
