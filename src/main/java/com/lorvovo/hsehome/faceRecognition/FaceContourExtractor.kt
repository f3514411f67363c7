/*
 * Scales a bitmap so its longer side is at most 480 px, runs ML Kit face detection with all
 * contours enabled, and passes the contour points of the first detected face to a FeatureCallback.
 * The work starts in the constructor: init calls scaleAndExtract, which builds the scaled copy and
 * hands it to extractContours. The result arrives later through the detection task's listeners.
 * Both listeners close the detector, so each instance serves a single detection.
 */
package com.lorvovo.hsehome.faceRecognition

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.IOException

class FaceContourExtractor(context: Context?, private val bitmap: Bitmap, private val callback: FeatureCallback) {
    val tag = "FaceUtils"

    private var detector:FaceDetector? = null

    private fun extractContours(b: Bitmap){
        // Holds one [x, y] pair of strings per contour point, with all contours flattened in the
        // order allContours returns them. If no face is found the list stays empty and is still
        // delivered to onFeatures.
        val result = arrayListOf<ArrayList<String>>()
        try {
            val image = InputImage.fromBitmap(b, 0)
            val milliseconds = System.currentTimeMillis()
            if(detector==null){
                val options = FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                    .build()

                detector = FaceDetection.getClient(options)
            }
            detector?.process(image)?.addOnSuccessListener {faces->
                    Log.d(tag,"人脸识别成功,耗费时间为"+(System.currentTimeMillis()- milliseconds))
                    if(faces.size>0){
                        // This loop runs once, so only faces[0] is read even when several faces
                        // are detected.
                        for(i in 0..0){// 仅提取第一张脸
                            val face = faces[0]
                            val contours = face.allContours
                            for(i in contours){
                                Log.d("faceContouType","当前type"+i.faceContourType+",一共有"+i.points.size)
                                val points = i.points
                                for (j in points){
                                    result.add(arrayListOf(j.x.toString(),j.y.toString()))
                                }
                            }
                        }
                    }
                    try {
                        detector?.close()
                    }catch (e: IOException){
                        e.printStackTrace()
                    }
                    callback.onFeatures(result)
                }
                ?.addOnFailureListener { e->
                    Log.d(tag,"人脸识别失败"+e)
                    try {
                        detector?.close()
                    }catch (e: IOException){
                        e.printStackTrace()
                    }
                    callback.onError()
                }
        }catch (e:IOException){
            e.printStackTrace()
            callback.onError()
            Log.d("FaceRecognition","人脸特征获取失败")
        }
    }

    private fun scaleAndExtract(bitmap: Bitmap){
        // 将输入的照片缩放到满足要求
        val widthPixels:Int
        val heightPixels:Int
        val maxOb = 480f
        var scale = 1f
        heightPixels = bitmap.height
        widthPixels = bitmap.width
        // A portrait 600x800 image takes this branch: 480/800 = 0.6, giving 360x480. A square
        // 1000x1000 image goes to the else branch with scale 0.48, giving 480x480. Images already
        // within 480 px keep scale 1.
        if (heightPixels > widthPixels) {
            if(heightPixels>maxOb){
                scale = maxOb / heightPixels
            }
        } else {
            if(widthPixels>maxOb){
                scale = maxOb / widthPixels
            }
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        extractContours(newBitmap)
    }

    /**
     * Keep this block below the detector declaration. Property initializers and init run in source
     * order, so if this block came first, the null initializer would overwrite the detector that
     * extraction has just created.
     */
    init {
        try {
            scaleAndExtract(bitmap)
        }catch (e:IOException){
            e.printStackTrace()
            callback.onError()
        }
    }

    interface FeatureCallback{
        fun onFeatures(features:ArrayList<ArrayList<String>>)
        fun onError()
    }
}
