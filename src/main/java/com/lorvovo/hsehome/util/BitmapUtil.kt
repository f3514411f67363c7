/*
 * Decodes images at reduced size in two steps. readBounds reads only the dimensions, a
 * power-of-two sample is picked from them, and decodeWithSample decodes with it. The maxSize
 * variant then scales the result down exactly. readRotation and rotate let callers turn a photo
 * upright by its EXIF tag before saveBitmap writes it as JPEG.
 */
package com.lorvovo.hsehome.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * 图片工具: 按尺寸缩小解码、读取 EXIF 旋转角度、旋转、保存
 */
object BitmapUtil {

    /** 解码图片, 长边不超过 maxSize 像素 */
    @JvmStatic
    fun decodeScaled(path: String, maxSize: Float): Bitmap {
        val bounds = readBounds(path)
        val longSide = maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        // Doubles the sample while the halved long side still reaches maxSize, so the decode never
        // falls below it: 4000x3000 with maxSize 1000 gives sample 4 and about 1000x750.
        while (longSide / (sample * 2) >= maxSize) sample *= 2
        val bitmap = decodeWithSample(path, sample)
        // Exact scaling of what sampling left: 3000x2000 with maxSize 1000 samples by 2 to
        // 1500x1000, then scale 0.667 gives 1000x666; a scale of 1 or more returns the decoded
        // bitmap as is.
        val scale = maxSize / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1f) return bitmap
        // coerceAtLeast(1) keeps a very thin image from getting a zero side.
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    /** 解码图片, 采样到不小于 reqWidth x reqHeight */
    @JvmStatic
    fun decodeScaled(path: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val bounds = readBounds(path)
        var sample = 1
        // Stops as soon as halving would put either side under its target; a zero or negative
        // target keeps sample 1. For example, 4000x3000 with 1000x1000 stops at 2 and decodes
        // 2000x1500.
        while (reqWidth > 0 && reqHeight > 0 &&
            bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) sample *= 2
        return decodeWithSample(path, sample)
    }

    @JvmStatic
    fun decodeFile(path: String): Bitmap = BitmapFactory.decodeFile(path)

    /** 照片 EXIF 中记录的旋转角度: 0, 90, 180 或 270 */
    @JvmStatic
    fun readRotation(path: String): Int {
        return try {
            // A missing tag reads as normal; mirrored or transposed values also give 0, as does
            // any read failure.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun rotate(bitmap: Bitmap, degree: Int): Bitmap {
        // Zero returns the same bitmap; any other angle returns a new one and leaves the input
        // unchanged.
        if (degree == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** 以 JPEG 保存到 dir 下的 name.jpg, 返回该文件 */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: File, name: String): File {
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "$name.jpg")
        // Quality 100, and an existing name.jpg is overwritten; use closes the stream even if
        // compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    private fun readBounds(path: String): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        // Only outWidth and outHeight are filled; no pixels are allocated.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options
    }

    private fun decodeWithSample(path: String, sample: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }
}
