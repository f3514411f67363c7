/*
 * Handles a still photo from the legacy Camera API during course study. Empty data shows a tip and
 * pops the fragment. Otherwise a background task decodes the JPEG bytes, undoes the display
 * rotation and writes the image to the study photo directory. Back on the UI thread it restarts
 * the preview and either uploads the photo at once or, in loose anti-fake mode, keeps it locally
 * as a PhotoRecordBean, after which face comparison runs on the rotated bitmap.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.StoragePaths
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FileOutputStream

internal class PhotoCaptureCallback(private val fragment: CourseStudyNewFragment, private val position: Int) : Camera.PictureCallback {

    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        if (data == null || data.isEmpty()) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            fragment.pop()
            return
        }
        fragment.doAsync {
            // The position is marked pending before the photo is decoded or saved.
            fragment.pendingIds.add(position)
            // 把相机返回的byte[]转成bitmap对象
            var rotatedBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)

            // 角度不为 0 时手动旋转矩阵，使图片变正
            if (fragment.displayOrientation != 0) {
                val width = rotatedBitmap.width
                val height = rotatedBitmap.height
                val matrix = Matrix()
                // The negative angle turns the image back by the display orientation, e.g. a value
                // of 90 rotates it 90 degrees counterclockwise, and the result has its width and
                // height swapped.
                matrix.postRotate(-fragment.displayOrientation.toFloat())
                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, width, height, matrix, true)
            }
            // 以 JPEG 格式、质量 100 写入文件
            val path = StoragePaths.getStudyPhotoDir() + fragment.buildPhotoFileName()
            val file = File(path)
            // An existing file with the same name is replaced, not appended to.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fos = FileOutputStream(file)
            val isSuccess = try {
                val compressed = rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                compressed
            } finally {
                fos.close()
            }
            Logger.d("照片保存：$isSuccess")

            uiThread {
                //开启下一步预览
                fragment.startCameraPreview(fragment.surfaceHolder)
                if (!fragment.isLooseAntifakeMode()) {
                    fragment.recordedIds.add(position)
                    fragment.presenter?.apply {
                        // Needs a current learn ticket, because the !! throws when
                        // getLearnTicket() returns null.
                        uploadStudyPhoto(path, position, fragment.getLearnTicket()!!.ltId, -1F)
                    }
                } else {
                    fragment.checkedIndexes.add(position)
                    // The timestamp is in whole seconds, e.g. 1700000123456 ms becomes
                    // "1700000123".
                    fragment.photoRecords.put(position, PhotoRecordBean(0, path, (System.currentTimeMillis() / 1000).toString()))
                }
            }
            // This check runs on the background thread, so face comparison may start before the UI
            // block above has run.
            if (fragment.isLooseAntifakeMode()) {
                fragment.faceRecognitionHelper?.compareFace(rotatedBitmap, position)
            }
        }
    }
}
