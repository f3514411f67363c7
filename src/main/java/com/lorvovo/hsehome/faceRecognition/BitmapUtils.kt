package com.lorvovo.hsehome.faceRecognition

import android.graphics.Bitmap
import android.graphics.Rect

// Written from its caller (FaceRecognizer): cuts a detected face out of a photo.
object BitmapUtils {
    /**
     * The part of [bitmap] inside [rect]; a box that reaches past the photo's edges is cut at
     * them, and a box that lies wholly outside gives the whole photo.
     */
    fun cropBitmap(bitmap: Bitmap, rect: Rect): Bitmap {
        val box = Rect(rect)
        if (!box.intersect(0, 0, bitmap.width, bitmap.height) || box.isEmpty) return bitmap
        return Bitmap.createBitmap(bitmap, box.left, box.top, box.width(), box.height())
    }
}
