/*
 * Camera callback for one photo slot in an exam. The file is written on a background thread and
 * the record is stored in the fragment on the UI thread. Upload then starts there directly, or,
 * when anti-fake checking is on, the background thread hands a decoded bitmap to the face
 * recognizer instead.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.graphics.BitmapFactory
import android.hardware.Camera
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.StoragePaths
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

/**
 * 考试中拍下的照片：存为文件，记入该位置的照片记录（上传中），再开预览；开启人脸比对时先比对，由比对结果上传，否则直接上传。
 */
internal class PhotoTakenCallback(private val fragment: ExerciseTestFragment, private val position: Int) : Camera.PictureCallback {

    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        // The preview restarts before any check, so the camera keeps running even when no data
        // came back.
        camera?.startPreview()
        if (data == null || data.isEmpty()) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            return
        }
        fragment.doAsync {
            val file = File(StoragePaths.getStudyPhotoDir() + fragment.getPhotoFileName())
            file.writeBytes(data)
            // The record gets status 1 and a time in whole seconds; for example, 1234567 ms gives
            // "1234".
            val record = PhotoRecordBean(1, file.path, (System.currentTimeMillis() / 1000).toString())
            uiThread {
                fragment.photoRecords[position] = record
                if (!fragment.isAntifakeCheckEnabled()) {
                    fragment.presenter?.uploadPhoto(position, fragment.exerciseBean?.atkId ?: 0, record, false)
                }
            }
            if (fragment.isAntifakeCheckEnabled()) {
                fragment.faceRecognizer?.compareFace(BitmapFactory.decodeByteArray(data, 0, data.size), position)
            }
        }
    }
}
