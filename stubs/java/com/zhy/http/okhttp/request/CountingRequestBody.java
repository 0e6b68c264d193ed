// Stand-in for okhttputils' CountingRequestBody (com.zhy:okhttputils, not served on Maven
// Central): a request body that tells its call's callback how much of it has been sent.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    Callback<?> callback;
    int id;

    public CountingRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // An IOException from the delegate passes to the caller here; okhttputils' version catches
        // it and reports -1.
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                final float progress = written * 1f / total;
                final Callback<?> listener = callback;
                if (listener != null) {
                    OkHttpUtils.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.inProgress(progress, total, id);
                        }
                    });
                }
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
