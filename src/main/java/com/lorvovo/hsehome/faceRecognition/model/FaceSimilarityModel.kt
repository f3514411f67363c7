package com.lorvovo.hsehome.faceRecognition.model

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.sqrt

// Written from its caller (FaceRecognizer). The trained face model that the app shipped in its
// assets can't be had; this compares the two face crops directly: both are scaled to SIZE x SIZE
// grey images, centred and normalised, and their correlation (0 = unrelated, 1 = the same) is
// the score that FaceRecognitionLocalFragment holds against the session's threshold.
class FaceSimilarityModel(@Suppress("UNUSED_PARAMETER") assets: AssetManager?) {

    /** Similarity of two faces in 0..1; 0 when either is missing. */
    fun compare(first: Bitmap?, second: Bitmap?): Float {
        if (first == null || second == null) return 0f
        val a = features(first)
        val b = features(second)
        var dot = 0.0
        for (i in a.indices) dot += a[i] * b[i]
        return dot.coerceIn(0.0, 1.0).toFloat()
    }

    private fun features(bitmap: Bitmap): DoubleArray {
        val scaled = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true)
        val grey = DoubleArray(SIZE * SIZE)
        for (y in 0 until SIZE) for (x in 0 until SIZE) {
            val c = scaled.getPixel(x, y)
            grey[y * SIZE + x] = 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)
        }
        val mean = grey.average()
        for (i in grey.indices) grey[i] -= mean
        val norm = sqrt(grey.sumOf { it * it })
        // A flat image has no pattern to compare; it matches nothing.
        if (norm == 0.0) return DoubleArray(grey.size)
        for (i in grey.indices) grey[i] /= norm
        return grey
    }

    private companion object {
        const val SIZE = 32
    }
}
