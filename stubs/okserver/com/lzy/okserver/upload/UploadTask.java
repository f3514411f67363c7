// Stand-in for OkServer 2.x com.lzy.okserver.upload.UploadTask: sends one request through OkHttp, counting the bytes sent,
// converts the answer with the request's converter and calls its listeners on the main thread.
package com.lzy.okserver.upload;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.task.ProgressTask;
import com.lzy.okserver.task.XExecutor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadTask<T> extends ProgressTask<T> {
    private final Request<T, ? extends Request> request;

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.status = Progress.NONE;
    }

    public UploadTask<T> priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /** Uploads are kept only in OkUpload's task map, which request() has already filled. */
    public UploadTask<T> save() {
        // OkServer writes the record to its UploadManager table here, so uploads can be restored
        // later; this stub keeps no record.
        return this;
    }

    /** Adds a listener; one with the same tag is replaced. */
    public UploadTask<T> register(UploadListener<T> listener) {
        add(listener);
        return this;
    }

    @Override
    protected XExecutor threadPool() {
        return OkUpload.getInstance().getThreadPool();
    }

    /**
     * OkServer's start() throws IllegalStateException unless the task is in OkUpload and has a
     * record from save(); this stub starts without checking.
     */
    public UploadTask<T> start() {
        int status = progress.status;
        if (status == Progress.WAITING || status == Progress.LOADING) return this;
        progress.status = Progress.WAITING;
        progress.exception = null;
        progress.currentSize = 0;
        progress.fraction = 0;
        post(l -> l.onStart(progress));
        OkUpload.getInstance().getThreadPool().execute(this);
        return this;
    }

    /** Stops the task, forgets it and tells the listeners. */
    public UploadTask<T> remove() {
        pause();
        OkUpload.getInstance().getTaskMap().remove(progress.tag);
        post(l -> l.onRemove(progress));
        return this;
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) return;
        progress.status = Progress.LOADING;
        try {
            Converter<T> converter = request.getConverter();
            if (converter == null) throw new IllegalStateException("no converter for " + progress.url);
            RequestBody body = request.generateRequestBody();
            call = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest(new CountingBody(body)));
            T result;
            try (Response response = call.execute()) {
                if (response.code() == 404 || response.code() >= 500) throw new IOException("HTTP " + response.code() + " for " + progress.url);
                result = converter.convertResponse(response);
            }
            finished(result);
        } catch (Throwable e) {
            stopped(e);
        } finally {
            call = null;
        }
    }

    /** The request body, reporting the bytes written to the progress. */
    private class CountingBody extends RequestBody {
        private final RequestBody delegate;

        CountingBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            progress.totalSize = contentLength();
            progress.currentSize = 0;
            lastPost = 0;
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    moved(byteCount);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
