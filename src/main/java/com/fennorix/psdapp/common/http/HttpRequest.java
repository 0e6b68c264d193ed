package com.fennorix.psdapp.common.http;

import com.loopj.android.http.RequestHandle;

import java.lang.ref.WeakReference;

public class HttpRequest {

    /**
     * The handle is held weakly here, and strongly by {@link #handle}, so this wrapper keeps it
     * alive for as long as the wrapper itself is reachable.
     */
    private final WeakReference<RequestHandle> request;

    private final RequestHandle handle;

    public HttpRequest(RequestHandle request) {
        this.request = new WeakReference<>(request);
        this.handle = request;
    }

    /**
     * Attempts to cancel this http request. This attempt will fail if the
     * request has already completed, already been cancelled, or could not be
     * cancelled for some other reason. If successful, and this task has not
     * started when cancel is called, this task should never run. If the task
     * has already started, then the mayInterruptIfRunning parameter determines
     * whether the thread executing this task should be interrupted in an
     * attempt to stop the task.
     *
     * @param mayInterruptIfRunning {@code true} if the thread executing this
     *                              request should be interrupted; otherwise, in-progress
     *                              requests are allowed to complete.
     * @return {@code false} if the request could not be cancelled, typically
     * because it has already completed normally; {@code true} otherwise
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        RequestHandle request = this.request.get();
        // A null handle counts as a successful cancel.
        return request == null || request.cancel(mayInterruptIfRunning);
    }

    /**
     * Returns {@code true} if this request completed.
     * <p/>
     * Completion may be due to normal termination, an exception, or
     * cancellation -- in all of these cases, this method will return
     * {@code true}.
     *
     * @return {@code true} if this request completed
     */
    public boolean isFinished() {
        RequestHandle request = this.request.get();
        // A null handle reads as finished.
        return request == null || request.isFinished();
    }

    /**
     * Returns {@code true} if this request was cancelled before it completed
     * normally.
     *
     * @return {@code true} if this request was cancelled before it completed
     */
    public boolean isCancelled() {
        RequestHandle request = this.request.get();
        // A null handle also reads as cancelled.
        return request == null || request.isCancelled();
    }
}
