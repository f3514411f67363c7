// Stand-in for OkServer 2.x com.lzy.okserver.upload.UploadListener: the callbacks of an upload task (ProgressListener).
package com.lzy.okserver.upload;

import com.lzy.okserver.ProgressListener;

public abstract class UploadListener<T> extends ProgressListener<T> {
    public UploadListener(Object tag) {
        super(tag);
    }
}
