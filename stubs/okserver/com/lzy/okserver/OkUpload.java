// Stand-in for OkServer 2.x com.lzy.okserver.OkUpload: the upload tasks by tag and the pool that runs them.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.task.XExecutor;
import com.lzy.okserver.upload.UploadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class OkUpload {
    private static final OkUpload INSTANCE = new OkUpload();

    private final Map<String, UploadTask<?>> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, UploadTask<?>>());
    private final XExecutor threadPool = new XExecutor(1);

    public static OkUpload getInstance() {
        return INSTANCE;
    }

    /** The task of this tag, made (with the request) if there is none yet. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        UploadTask<T> task = (UploadTask<T>) INSTANCE.taskMap.get(tag);
        if (task == null) {
            task = new UploadTask<>(tag, request);
            INSTANCE.taskMap.put(tag, task);
        }
        return task;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }

    @SuppressWarnings("unchecked")
    public <T> UploadTask<T> getTask(String tag) {
        return (UploadTask<T>) taskMap.get(tag);
    }

    /** Removes the task of this tag (stopping it and telling its listeners). */
    public UploadTask<?> removeTask(String tag) {
        UploadTask<?> task = taskMap.get(tag);
        if (task != null) task.remove();
        return task;
    }

    public Map<String, UploadTask<?>> getTaskMap() {
        return taskMap;
    }

    public void pauseAll() {
        for (UploadTask<?> task : new ArrayList<>(taskMap.values())) task.pause();
    }

    public void removeAll() {
        for (UploadTask<?> task : new ArrayList<>(taskMap.values())) task.remove();
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.removeOnAllTaskEndListener(listener);
    }
}
