package com.fennorix.psdapp.common.http;

import com.loopj.android.http.RequestHandle;

import java.lang.ref.WeakReference;

public class HttpRequest {

    /**
     * The handle is held weakly, so this wrapper does not keep it alive. Once it is collected, get
     * returns null.
     */
    private final WeakReference<RequestHandle> request;

    public HttpRequest(RequestHandle request) {
        this.request = new WeakReference<>(request);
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
        // A collected handle counts as a successful cancel.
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
        // A collected handle reads as finished, whatever actually happened to the request.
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
        // A collected handle also reads as cancelled, even if the request completed normally.
        return request == null || request.isCancelled();
    }
}
