/*
 * The camera opens once permission is held, from onViewCreated, surfaceCreated or onResume, and
 * shows a front-camera preview with face detection. A detected face or the take-photo button
 * captures the next preview frame, which is written to the cache as a JPEG and uploaded. The
 * upload's file id goes to the presenter with the huid, the check type and the position, and the
 * presenter answers with showPersonInfo or showRecognitionError. The capturing flag lets only one
 * photo be in flight. The camera is released on pause, when the surface goes away and when the
 * view is destroyed.
 */
package com.lorvovo.hsehome.mvp.fragment.face

// Written from its callers (UserUtils.triggerFaceCheck, LoginFragment, the course study screens,
// FaceCheckPresenter/FaceCheckView, RetrofitApis.postPersonInfoToPolice): the identity face check
// of a session whose userCheckMode is "3". A front-camera photo is uploaded and checked by the
// server; the course screens read IS_EXIT, FACE_CHECK_FILED_ID and FACE_CHECK_PHOTO_POSITION.

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.mvp.fragment.face.presenter.FaceCheckPresenter
import com.lorvovo.hsehome.mvp.fragment.face.view.FaceCheckView
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.support.v4.withArguments
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable

class FaceCheckFragment : MvpBackFragment<FaceCheckView, FaceCheckPresenter>(), FaceCheckView {

    /**
     * With no argument the type is TYPE_LOGIN, and its name is sent as check_type.
     */
    enum class FaceCheckType { TYPE_LOGIN, TYPE_LEARN_BEFORE, TYPE_LEARNING }

    /**
     * Answer of POST /v4/app-page/user-info-validate; validateStatus "1" means the photo matches
     * the account's real-name record.
     */
    data class FaceCheckUploadResult(
        @SerializedName("validate_status")
        var validateStatus: String = "",
        @SerializedName("validate_desc")
        var validateDesc: String = ""
    ) : Serializable

    /**
     * Null means closed; openCamera returns early while it is set, so the several paths that call
     * it open the camera once.
     */
    private var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Set by capture and cleared only by a failed photo, a failed upload or a failed check. That
     * stops repeated face-detection callbacks from taking more photos.
     */
    private var capturing = false
    /**
     * Filled when the upload finishes; it is handed back only for TYPE_LEARNING.
     */
    private var fileId = ""

    private val checkType: FaceCheckType
        get() = arguments?.getSerializable(ARG_TYPE) as? FaceCheckType ?: FaceCheckType.TYPE_LOGIN

    /** The photo position the course screens record: the lesson sort, else the check kind. */
    private val photoPosition: Int
        get() = arguments?.getInt(ARG_MLC_SORT)?.takeIf { it > 0 } ?: arguments?.getInt(ARG_CHECK_TYPE) ?: 0

    override fun getLayoutId(): Int = R.layout.fragment_face_recognition_local

    override fun createPresenter(): FaceCheckPresenter = FaceCheckPresenter(_mActivity)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        surfaceHolder = view.findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).holder
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = openCamera()
            // The camera may already be open here, so this only attaches it and starts the
            // preview.
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = startPreview()
            override fun surfaceDestroyed(holder: SurfaceHolder) = releaseCamera()
        })
        view.findViewById<SuperTextView>(R.id.tvTakePhoto).setOnClickListener { capture() }
        view.findViewById<SuperTextView>(R.id.tvQuit).setOnClickListener { quit() }
        // Without permission the camera opens from onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        } else {
            openCamera()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        // An empty grantResults, as in an interrupted request, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) openCamera()
        else showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
    }

    private fun openCamera() {
        if (camera != null) return
        // surfaceCreated and onResume can call this before permission is granted.
        if (ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        val info = Camera.CameraInfo()
        for (index in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(index, info)
            // Takes the first front camera, or else the last index. Example: with cameras back 0
            // and front 1 it opens 1, and with a single back camera it opens 0. With no camera the
            // loop never runs and camera stays null.
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && index < Camera.getNumberOfCameras() - 1) continue
            try {
                camera = Camera.open(index)
                // A detected face takes the photo, as the take-photo button does.
                camera?.setFaceDetectionListener { faces, _ -> if (!faces.isNullOrEmpty()) capture() }
                startPreview()
            } catch (e: Exception) {
                Logger.e(e)
                showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            }
            // Only one camera is tried, whether or not it opened.
            return
        }
    }

    private fun startPreview() {
        val cam = camera ?: return
        // The surface is not ready yet; surfaceChanged calls this again once it is.
        if (surfaceHolder?.surface == null) return
        try {
            cam.setPreviewDisplay(surfaceHolder)
            cam.startPreview()
            // Camera.startFaceDetection throws where face detection is unsupported; that is logged
            // here, after the preview has already started.
            cam.startFaceDetection()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    private fun releaseCamera() {
        // Callbacks are cleared first, so no frame or face arrives for a released camera.
        camera?.setPreviewCallback(null)
        camera?.setFaceDetectionListener(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /** One photo at a time: the next preview frame is saved and uploaded. */
    private fun capture() {
        val cam = camera ?: return
        if (capturing) return
        capturing = true
        // The callback is one-shot, so only the next frame reaches savePhoto.
        cam.setOneShotPreviewCallback { data, frameCamera -> savePhoto(data, frameCamera) }
    }

    private fun savePhoto(data: ByteArray?, frameCamera: Camera?) {
        // Reading parameters can throw on a released camera; that counts as a missing size.
        val size = try { frameCamera?.parameters?.previewSize } catch (e: Exception) { null }
        if (data == null || data.isEmpty() || size == null) {
            // Clearing the flag lets the user try again.
            capturing = false
            showResToast(R.string.take_photo_error)
            return
        }
        val stream = ByteArrayOutputStream()
        // The frame is read as NV21 and the whole frame goes to JPEG at quality 80.
        YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
            .compressToJpeg(Rect(0, 0, size.width, size.height), 80, stream)
        // The millisecond timestamp keeps each photo's file name apart from the last one.
        val file = File(_mActivity.cacheDir, "face_check_${System.currentTimeMillis()}.jpg")
        file.writeBytes(stream.toByteArray())
        UploadHelper().upload(_mActivity, file.path, "hh_home_face_compare_img",
            object : UploadListener<BaseResult<PostFileResult>>(file.path) {
                override fun onError(progress: Progress) {
                    // A failed upload frees the capture for another try.
                    capturing = false
                    showResToast(R.string.take_photo_error)
                }

                override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                    file.delete()
                    // This id feeds the check below and, for TYPE_LEARNING, the result bundle.
                    fileId = result.data.id
                    // Without session info the huid is sent as "0".
                    presenter?.uploadPersonInfoToPolice(Gson().toJson(mapOf(
                        "huid" to (UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "0"),
                        "face_file_id" to fileId,
                        "check_type" to checkType.name,
                        "position" to photoPosition
                    )))
                }

                override fun onProgress(progress: Progress) {}
                override fun onRemove(progress: Progress) {}
                override fun onStart(progress: Progress) {}
            }, null, false)
    }

    override fun showPersonInfo(bean: FaceCheckUploadResult) {
        // Any status other than "1" takes the error path, which frees the capture.
        if (bean.validateStatus != "1") {
            showRecognitionError()
            return
        }
        showToast("验证成功")
        // The study screens read these keys; FACE_CHECK_FILED_ID is there only for TYPE_LEARNING.
        setFragmentResult(Activity.RESULT_OK, Bundle().apply {
            if (checkType == FaceCheckType.TYPE_LEARNING) putString("FACE_CHECK_FILED_ID", fileId)
            putInt("FACE_CHECK_PHOTO_POSITION", photoPosition)
        })
        pop()
    }

    override fun showRecognitionError() {
        capturing = false
        showResToast(R.string.your_picture_cant_find_face)
    }

    /** Leaving a login check logs out; leaving a study check tells the course to close. */
    private fun quit() {
        if (checkType == FaceCheckType.TYPE_LOGIN) {
            // The page closes only after the presenter reports a logout, in onLogoutSuccess.
            presenter?.logout()
        } else {
            setFragmentResult(Activity.RESULT_OK, Bundle().apply { putBoolean("IS_EXIT", true) })
            pop()
        }
    }

    override fun onLogoutSuccess() {
        pop()
        EventBus.post(5004)
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera for other apps; onResume opens it again.
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        openCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseCamera()
        // Lets UserUtils start the check again at the next login.
        AppSettings.faceCheckOpen = false
        // Posted every time the view goes, whether the check passed or was left; 134 if it started
        // at startup, otherwise 133.
        EventBus.post(if (arguments?.getBoolean(ARG_IS_START_UP) == true) 134 else 133)
    }

    companion object {
        private const val ARG_TYPE = "arg_type"
        private const val ARG_IS_START_UP = "arg_is_start_up"
        private const val ARG_MLC_SORT = "arg_mlc_sort"
        private const val ARG_CHECK_TYPE = "arg_check_type"
        /**
         * Matched in onRequestPermissionsResult so other permission results are ignored.
         */
        private const val REQUEST_CAMERA = 1101

        @JvmStatic
        fun newInstance(type: FaceCheckType, isStartUp: Boolean = false, mlcSort: Int = 0, checkType: Int = 0): FaceCheckFragment {
            return FaceCheckFragment().apply {
                withArguments(
                    ARG_TYPE to type,
                    ARG_IS_START_UP to isStartUp,
                    ARG_MLC_SORT to mlcSort,
                    ARG_CHECK_TYPE to checkType
                )
            }
        }
    }
}
