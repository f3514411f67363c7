/*
 * Compares faces in photos with a base face using FaceSimilarityModel, and reports each score to a
 * ResultListener with the caller's index. A base photo is set first through setBasePhoto, either
 * directly or via addOriginImage or clearDirAndAddFaceFeatures. It is scaled and run through ML
 * Kit face detection, and the first face's bounding box is cropped and kept as originBitmap.
 * compareFace sends later photos down the same scale, detect and crop path and compares each crop
 * with originBitmap. Because detection is asynchronous, results arrive in listener callbacks
 * rather than as return values.
 */
package com.lorvovo.hsehome.faceRecognition

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.faceRecognition.model.FaceSimilarityModel
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import java.io.File
import java.io.IOException
import java.net.URL

class FaceRecognizer(context: Context?, listener: ResultListener) {
    // 这个类用于检测输入的两张照片中的人脸相似程度，并且返回结论


    interface ResultListener{
        /**
         * The result is -1 when the input bitmap is null or no model was created, and 0 when
         * detection fails or finds no face. Otherwise it is the model's compare score. The index
         * is the value that was passed to compareFace.
         */
        fun onResult(result:Float, index: Int)
        fun onError(){}
    }

    private val listener = listener
    private var model:FaceSimilarityModel? = null

    private var originBitmap:Bitmap?=null // 基准图片

    /**
     * This is set true only in the detection success listener, once a base face has been cropped.
     * setBasePhoto sets it false right after scheduling detection.
     */
    var baseSet =false // 用于确定当前是否已经激活了基准图片
        get() = field
        set(value) {
            field = value
        }

    init {
        try {
            model = FaceSimilarityModel(context?.assets)
        }catch (e:IOException){
            e.printStackTrace()
            Logger.d("人脸识别报错"+e.message)
            listener.onError()
        }
    }

    private var detector:FaceDetector? = null
    private fun detectAndCompare(bitmap: Bitmap, index: Int, fromOrigin:Boolean){
        try {
            var image = InputImage.fromBitmap(bitmap, 0)
            val milliseconds = System.currentTimeMillis()
            if(detector==null){
                val options = FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                    .build()
                detector = FaceDetection.getClient(options)
            }
            detector?.process(image)?.addOnSuccessListener {faces->
                    if (faces.size>0){
                        val face = faces[0] // 仅取出第一个面部对比
                        // The crop is taken from the scaled bitmap, which is the image whose
                        // coordinates boundingBox describes.
                        val croppedFace = BitmapUtils.cropBitmap(bitmap,face.boundingBox)
                        if (fromOrigin){// 来自原图，不需要做对比
                            Logger.d("基准照片设置成功")
                            originBitmap = croppedFace
                            baseSet=true
                        }else{
                            // Falls back to -1 when the model could not be created in init.
                            val result = model?.compare(originBitmap, croppedFace)?:-1f
                            Logger.d("人脸对比成功，用时"+(System.currentTimeMillis() - milliseconds)+",结果为"+result)
                            listener.onResult(result,index)
                        }
                    }else{
                        // Only a missing base face counts as an error. A compared photo with no
                        // face is scored 0, so its index still gets a result.
                        if(fromOrigin){
                            Logger.d("人脸识别报错（初始照片识别不出人脸）")
                            listener.onError()
                        }
                        else{
                            Logger.d("人脸识别报错（人脸数量为0）")
                            reportScore(index)
                        }
                    }
                }
                ?.addOnFailureListener { e->
                    Logger.d("人脸识别报错，" + e)
                    reportScore(index)
                    Logger.d("人脸识别报错（人脸检测）" + e.message)
                }
        }catch (e:IOException){
            Logger.d("人脸识别报错，"+e)
            e.printStackTrace()
            reportScore(index)
            Logger.d("人脸识别报错（人脸识别）"+e.message)
        }
    }

    private fun reportScore(index: Int){
        listener.onResult(0f,index)
    }

    /**
     * fromOrigin is nullable with a default of false, and only an explicit true marks the bitmap
     * as the base photo.
     */
    private fun scaleAndDetect(bitmap: Bitmap?, index: Int, fromOrigin:Boolean? = false){
        // 将输入的照片缩放到满足要求
        if(bitmap==null)
            return
        val widthPixels:Int
        val heightPixels:Int
        // Caps the longer side at 480 px: 1920x1080 gives scale 0.25, so 480x270.
        val maxOb = 480f
        var scale = 1f
        try {
            heightPixels = bitmap.height
            widthPixels = bitmap.width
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
            detectAndCompare(newBitmap,index,fromOrigin == true)
        } catch (e: Exception) {
            Logger.d("人脸识别报错（压缩照片）" + e.message)
            reportScore(index)
        }
    }

    fun compareFace(bitmap: Bitmap?, index:Int) {
        if(bitmap==null){
            Logger.d("人脸识别报错（传入照片为null）")
            listener.onResult(-1f, index)
            return
        }

        // Without a stored base face there is nothing to compare, so the call is rejected through
        // onError instead of returning a score.
        if(originBitmap==null){
            Logger.d("人脸识别报错（originBitmap为null）")
            listener.onError()
            return
        }

        scaleAndDetect(bitmap,index)
    }



    /**
     * Keys are the indexes later passed to the listener. The LinkedHashMap keeps the iteration
     * order of the map given to addOriginImage, and startRecognition walks it in that order.
     */
    private val pendingPhotos = LinkedHashMap<Int, PhotoRecordBean>()

    /** The user's formal photo from the exam as the base photo, and the exam's photos to compare with it later. */
    fun addOriginImage(bean: CourseExerciseBean?, photos: Map<Int, PhotoRecordBean>) {
        pendingPhotos.clear()
        pendingPhotos.putAll(photos)
        val url = bean?.moreUserInfo?.formalPhotoUrl.orEmpty()
        // An empty URL or a failed download yields null, which setBasePhoto then reports through
        // onError.
        setBasePhoto(if (url.isEmpty()) null else try { URL(url).openStream().use { BitmapFactory.decodeStream(it) } } catch (e: IOException) { null })
    }

    /** Compares every pending photo that has a file with the base photo; results reach the listener by position. */
    fun startRecognition() {
        for ((index, photo) in pendingPhotos) {
            // Photos with an empty path are skipped and get no result. A file that fails to decode
            // gives a null bitmap, which scores -1.
            if (photo.path.isNotEmpty()) compareFace(BitmapFactory.decodeFile(photo.path), index)
        }
    }

    /** Empties [dir] but for [keep], and takes the first of [keep] that exists as the base photo. */
    fun clearDirAndAddFaceFeatures(dir: String, keep: List<String>) {
        // Files are matched by exact path string, so a keep entry written differently from
        // File.path, such as a relative path, does not protect its file. A missing directory makes
        // listFiles return null, and nothing is deleted.
        File(dir).listFiles()?.filter { it.path !in keep }?.forEach { it.delete() }
        setBasePhoto(keep.firstOrNull { File(it).exists() }?.let { BitmapFactory.decodeFile(it) })
    }

    fun setBasePhoto(bitmap: Bitmap?){
        Logger.d("人脸识别获取基准照片成功")
        if (bitmap!=null) {
            scaleAndDetect(bitmap,-1,true)
            baseSet = false
        }
        else {
            Logger.d("人脸识别报错（originBitmap为null）")
            listener.onError()
        }
    }

}
