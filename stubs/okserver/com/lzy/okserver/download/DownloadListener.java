// Stand-in for OkServer 2.x com.lzy.okserver.download.DownloadListener: the callbacks of a download task (ProgressListener).
package com.lzy.okserver.download;

import com.lzy.okserver.ProgressListener;

import java.io.File;

public abstract class DownloadListener extends ProgressListener<File> {
    public DownloadListener(Object tag) {
        super(tag);
    }
}
