// The part DownloadTask and UploadTask share (not in OkServer itself): the Progress, the listeners (by tag) called on
// the main thread, pausing, and the end of a run (finished, failed, or stopped by a pause).
package com.lzy.okserver.task;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.ProgressListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class ProgressTask<T> implements Runnable {
    private static final long REFRESH_MS = 200;

    public Progress progress;
    public final Map<Object, ProgressListener<T>> listeners = new LinkedHashMap<>();
    protected volatile Call call;
    protected long lastPost;

    /** The pool the task runs in. */
    protected abstract XExecutor threadPool();

    /** Adds a listener; one with the same tag is replaced. */
    protected void add(ProgressListener<T> listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
    }

    public void unRegister(ProgressListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener.tag);
        }
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /** A waiting task leaves the queue, a running one stops after its current chunk. */
    public void pause() {
        int status = progress.status;
        if (status == Progress.WAITING) {
            threadPool().remove(this);
            progress.status = Progress.PAUSE;
            post(l -> l.onProgress(progress));
        } else if (status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            Call c = call;
            if (c != null) c.cancel();
        }
    }

    /** Counts bytes moved; the listeners hear of it at most every REFRESH_MS after lastPost (0 at the start of a run). */
    protected void moved(long bytes) {
        progress.currentSize += bytes;
        if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
        long now = System.currentTimeMillis();
        if (now - lastPost >= REFRESH_MS) {
            lastPost = now;
            post(l -> l.onProgress(progress));
        }
    }

    protected void finished(T result) {
        progress.fraction = 1f;
        progress.status = Progress.FINISH;
        post(l -> l.onProgress(progress));
        post(l -> l.onFinish(result, progress));
    }

    /** A run that ended early: after a pause the listeners only see the progress, else the error. */
    protected void stopped(Throwable e) {
        if (progress.status == Progress.PAUSE) {
            post(l -> l.onProgress(progress));
            return;
        }
        progress.exception = e;
        progress.status = Progress.ERROR;
        post(l -> l.onError(progress));
    }

    protected interface Call1<T> {
        void call(ProgressListener<T> listener);
    }

    protected void post(Call1<T> callback) {
        OkGo.getInstance().getDelivery().post(() -> {
            List<ProgressListener<T>> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners.values());
            }
            for (ProgressListener<T> l : copy) callback.call(l);
        });
    }
}
