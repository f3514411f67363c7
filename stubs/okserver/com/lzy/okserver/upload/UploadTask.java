// Stand-in for OkServer 2.x com.lzy.okserver.upload.UploadTask: sends one request through OkHttp, counting the bytes sent,
// converts the answer with the request's converter and calls its listeners on the main thread.
package com.lzy.okserver.upload;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkUpload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadTask<T> implements Runnable {
    private static final long REFRESH_MS = 200;

    public Progress progress;
    public final Map<Object, UploadListener<T>> listeners = new LinkedHashMap<>();
    private final Request<T, ? extends Request> request;
    private volatile Call call;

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
        return this;
    }

    /** Adds a listener; one with the same tag is replaced. */
    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(UploadListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener.tag);
        }
    }

    public UploadTask<T> start() {
        int status = progress.status;
        if (status == Progress.WAITING || status == Progress.LOADING || status == Progress.FINISH) return this;
        progress.status = Progress.WAITING;
        progress.exception = null;
        progress.currentSize = 0;
        progress.fraction = 0;
        post(l -> l.onStart(progress));
        OkUpload.getInstance().getThreadPool().execute(this);
        return this;
    }

    public void pause() {
        int status = progress.status;
        if (status == Progress.WAITING) {
            OkUpload.getInstance().getThreadPool().remove(this);
            progress.status = Progress.PAUSE;
            post(l -> l.onProgress(progress));
        } else if (status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            Call c = call;
            if (c != null) c.cancel();
        }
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
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(result, progress));
        } catch (Throwable e) {
            if (progress.status == Progress.PAUSE) {
                post(l -> l.onProgress(progress));
                return;
            }
            progress.exception = e;
            progress.status = Progress.ERROR;
            post(l -> l.onError(progress));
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
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long lastPost;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    progress.currentSize += byteCount;
                    if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= REFRESH_MS) {
                        lastPost = now;
                        post(l -> l.onProgress(progress));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    private interface Call1<T> {
        void call(UploadListener<T> listener);
    }

    private void post(Call1<T> callback) {
        OkGo.getInstance().getDelivery().post(() -> {
            List<UploadListener<T>> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners.values());
            }
            for (UploadListener<T> l : copy) callback.call(l);
        });
    }
}
