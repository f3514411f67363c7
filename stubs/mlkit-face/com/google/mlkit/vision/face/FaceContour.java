// Stand-in for ML Kit face detection (com.google.mlkit.vision.face, Google Maven only) FaceContour: the outline points of one face part.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

public class FaceContour {
    private final int faceContourType;
    private final List<PointF> points;

    FaceContour(int faceContourType, List<PointF> points) {
        this.faceContourType = faceContourType;
        this.points = points;
    }

    public int getFaceContourType() {
        return faceContourType;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
