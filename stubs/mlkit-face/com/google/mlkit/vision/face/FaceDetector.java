// Stand-in for ML Kit face detection (com.google.mlkit.vision.face, Google Maven only) FaceDetector: a plain stand-in for an
// engine that can't be had (its on-device model runs only on Android devices with Play services). Every process() call
// fails, on the main thread, as the real detector does when its model is unavailable: callers take their failure path
// (FaceRecognizer reports score 0, FaceContourExtractor reports onError) instead of acting on a made-up face.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) return Tasks.forException(new IllegalStateException("This detector is already closed"));
        return Tasks.forException(new IllegalStateException("Face detection model is unavailable on this host"));
    }

    @Override
    public void close() {
        closed = true;
    }
}
