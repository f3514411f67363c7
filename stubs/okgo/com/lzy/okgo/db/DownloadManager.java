// Stand-in for OkGo 3.x com.lzy.okgo.db.DownloadManager: the download records, kept in memory (the real one is a SQLite table).
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final LinkedHashMap<String, Progress> records = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void replace(Progress progress) {
        records.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        records.remove(tag);
    }

    /** Records of finished downloads, oldest first. */
    public synchronized List<Progress> getFinished() {
        List<Progress> finished = new ArrayList<>();
        for (Progress p : records.values()) {
            if (p.status == Progress.FINISH) finished.add(p);
        }
        return finished;
    }
}
