// Stand-in for OkGo 3.x com.lzy.okgo.model.Progress: the state of one download or upload task.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public volatile int status = NONE;
    public int priority;
    public Serializable extra1;
    // transient: a task's failure is never read from JSON (beans that hold a Progress, e.g. CertificateBean, are), and Gson on the JVM can't reflect Throwable
    public transient Throwable exception;

    public Progress() {
    }

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", fraction=" + fraction + ", filePath=" + filePath + ", url=" + url + "}";
    }
}
