// Stand-in for ML Kit face detection (com.google.mlkit.vision.face, Google Maven only) FaceDetection: hands out detectors.
package com.google.mlkit.vision.face;

public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
