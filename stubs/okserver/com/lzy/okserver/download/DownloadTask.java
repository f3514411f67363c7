// Stand-in for OkServer 2.x com.lzy.okserver.download.DownloadTask: downloads one file through OkHttp into its folder
// (resuming with a Range header after a pause), keeps its Progress and calls its listeners on the main thread.
package com.lzy.okserver.download;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.task.ProgressTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask extends ProgressTask<File> {
    private Request<File, ? extends Request> request;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.status = Progress.NONE;
    }

    /** A task for a saved record; it can be started again from its url. */
    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /** A null or blank folder is ignored and the default folder stays. */
    public DownloadTask folder(String folder) {
        if (folder != null && !folder.trim().isEmpty()) progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        if (fileName != null && !fileName.trim().isEmpty()) progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Records the task in the DownloadManager. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** Adds a listener; one with the same tag is replaced. */
    public DownloadTask register(DownloadListener listener) {
        add(listener);
        return this;
    }

    @Override
    protected XExecutor threadPool() {
        return OkDownload.getInstance().getThreadPool();
    }

    /**
     * OkServer's start() throws IllegalStateException unless the task is in OkDownload and has a
     * record from save(); this stub starts without either check.
     */
    public void start() {
        int status = progress.status;
        if (status == Progress.WAITING || status == Progress.LOADING) return;
        if (status == Progress.FINISH) {
            if (progress.filePath != null && new File(progress.filePath).exists()) {
                File file = new File(progress.filePath);
                post(l -> l.onFinish(file, progress));
                return;
            }
            progress.currentSize = 0;
            progress.fraction = 0;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        post(l -> l.onStart(progress));
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void remove() {
        remove(false);
    }

    /** Stops the task (pause() keeps the file so far for a resume), forgets it (and its record) and tells the listeners; the file goes too if asked. */
    public DownloadTask remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile && progress.filePath != null) new File(progress.filePath).delete();
        DownloadManager.getInstance().delete(progress.tag);
        DownloadTask task = OkDownload.getInstance().removeTask(progress.tag);
        post(l -> l.onRemove(progress));
        return task;
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) return;
        progress.status = Progress.LOADING;
        try {
            if (request == null) request = OkGo.get(progress.url);
            File file = progress.filePath == null ? null : new File(progress.filePath);
            long start = file != null && file.exists() && file.length() == progress.currentSize ? progress.currentSize : 0;
            okhttp3.Request.Builder builder = request.generateRequest(null).newBuilder();
            if (start > 0) builder.header("Range", "bytes=" + start + "-");
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + progress.url);
                ResponseBody body = response.body();
                if (response.code() != 206) start = 0;
                if (TextUtils.isEmpty(progress.fileName)) progress.fileName = fileNameOf(response);
                File folder = new File(progress.folder);
                if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) throw new IOException("cannot make " + folder);
                file = new File(folder, progress.fileName);
                progress.filePath = file.getAbsolutePath();
                long length = body.contentLength();
                progress.totalSize = length < 0 ? -1 : start + length;
                progress.currentSize = start;
                lastPost = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (progress.status == Progress.LOADING && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        moved(n);
                    }
                }
            }
            if (progress.status == Progress.PAUSE) {
                stopped(null);
                return;
            }
            progress.totalSize = progress.currentSize;
            finished(file);
        } catch (Throwable e) {
            stopped(e);
        } finally {
            call = null;
        }
    }

    /** The name the server gives in Content-Disposition, else the last segment of the url path. */
    private String fileNameOf(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                int semicolon = name.indexOf(';');
                if (semicolon >= 0) name = name.substring(0, semicolon);
                if (!name.isEmpty()) return name;
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download_" + Math.abs(progress.tag.hashCode()) : last;
    }
}
