// Stand-in for ML Kit face detection (com.google.mlkit.vision.face, Google Maven only) FaceDetectorOptions.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    /**
     * These modes are only stored: the stub's FaceDetector never reads them, while ML Kit's
     * detector uses them to choose speed, contours and classification.
     */
    final int performanceMode;
    final int contourMode;
    final int classificationMode;

    private FaceDetectorOptions(Builder b) {
        performanceMode = b.performanceMode;
        contourMode = b.contourMode;
        classificationMode = b.classificationMode;
    }

    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int contourMode = CONTOUR_MODE_NONE;
        private int classificationMode = CLASSIFICATION_MODE_NONE;

        public Builder setPerformanceMode(int mode) {
            performanceMode = mode;
            return this;
        }

        public Builder setContourMode(int mode) {
            contourMode = mode;
            return this;
        }

        public Builder setClassificationMode(int mode) {
            classificationMode = mode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(this);
        }
    }
}
