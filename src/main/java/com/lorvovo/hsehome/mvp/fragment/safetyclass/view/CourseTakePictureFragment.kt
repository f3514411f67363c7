/*
 * Shows a live camera preview on a SurfaceView, takes one photo, saves it as a JPEG file and
 * returns that file's path to the calling fragment. Camera permission is requested on each resume.
 * When it is granted, the camera opens and a SurfaceHolder callback is attached; surface changes
 * then restart the preview, and destroying the surface releases the camera. The showingPicture
 * flag switches the screen between preview mode and review mode, and the two side buttons act
 * differently in each mode. The preview, orientation and capture code share the chosen camera,
 * preview size and rotation through fields, so the saved bitmap is rotated by the angle last
 * computed for the preview.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.load
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.CameraUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FileOutputStream

/**
 * 课程拍照
 */
class CourseTakePictureFragment : BaseStatisticsFragment() {

    /**
     * Takes no arguments, so every instance starts from the field defaults below.
     */
    companion object Factory {
        fun newInstance(): CourseTakePictureFragment {
            return CourseTakePictureFragment()
        }
    }

    /**
     * Set by setupSurfaceCallback and cleared by releaseCamera. While it is null, any
     * restartPreview call that passes it does nothing.
     */
    private var surfaceHolder: SurfaceHolder? = null
    //安卓相机
    private var camera: Camera? = null
    /**
     * Sensor orientation in degrees of the camera opened last, copied from its Camera.CameraInfo;
     * updateDisplayOrientation reads it.
     */
    private var cameraOrientation: Int = 0

    /**
     * Becomes true once a capture is saved. While it is true, restartPreview does nothing and the
     * side buttons act on the captured photo.
     */
    private var showingPicture: Boolean = false

    /**
     * When false, openCameraFacing looks for a CAMERA_FACING_FRONT camera; when true, it looks for
     * a CAMERA_FACING_BACK one. updateDisplayOrientation and takePicture also branch on it.
     */
    private var useFrontCamera: Boolean = false

    /**
     * Never reset once set.
     */
    private var permissionDenied = false
    private var permissionGranted = false

    /**
     * Angle in the range 0–359 passed to setDisplayOrientation. takePicture reuses it to rotate
     * the saved bitmap, and a value of 0 skips that rotation.
     */
    private var displayRotation: Int = 0
    /**
     * chooseBestPreviewSize writes these two fields, and once it has run they are at least
     * 640×480. They are used as both the preview size and the picture size.
     */
    private var previewWidth = 640
    private var previewHeight = 480

    /**
     * Stays empty until a capture finishes. On confirm it is returned under the key picture_path.
     */
    private var picturePath = ""

    private val layout by lazy {
        R.layout.fragment_course_take_picture
    }

    override fun onPause() {
        super.onPause()
        // Frees the camera while the fragment is in the background; onResume opens it again
        // through the permission flow.
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()

        requestCameraPermission()

        // If the grant arrives later, or surfaceHolder was cleared by releaseCamera, this finds no
        // camera or holder and does nothing. The surface callback then starts the preview.
        restartPreview(surfaceHolder)
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Changes the views to match showingPicture. Preview mode asks for permission again, resets
     * ivBg to its background drawable and restarts the preview. Review mode releases the camera
     * and hides the preview surface and the shutter, leaving the captured image in ivBg.
     */
    private fun updateUi() {
        if (!showingPicture) {
            requestCameraPermission()
            requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivBg)?.setImageResource(R.drawable.icon_bg_pictrue)
            requireView().findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.llPhoneNum).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.ivLeft).setImageResource(R.drawable.icon_back_picture)
            requireView().findViewById<ImageView>(R.id.ivRight).setImageResource(R.drawable.icon_change_picture)

            restartPreview(surfaceHolder)
        } else {
            // This also clears surfaceHolder, so when preview mode returns, a new holder has to
            // come from the permission callback.
            releaseCamera()
            requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.GONE
            // INVISIBLE rather than GONE, so the shutter keeps its space in the layout.
            requireView().findViewById<ImageView>(R.id.llPhoneNum).visibility = View.INVISIBLE

            requireView().findViewById<ImageView>(R.id.ivLeft).setImageResource(R.drawable.icon_delete_picture)
            requireView().findViewById<ImageView>(R.id.ivRight).setImageResource(R.drawable.icon_confirm_picture)
        }
    }

    private fun requestCameraPermission() {
        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionDenied() {
                // Repeated denials reach pop at most once.
                if (!permissionDenied) {
                    permissionDenied = true
                    pop()
                }
            }

            // Opening the camera before setupSurfaceCallback means openCameraFacing's own
            // restartPreview call has no holder yet. The preview then starts from the surface
            // callback.
            override fun onPermissionGranted() {
                openCameraOrShowError()
                setupSurfaceCallback()
                permissionGranted = true
            }
        })
    }

    /**
     * Does nothing when no camera is open, so calls from onPause, surfaceDestroyed and updateUi
     * can come in any order; surfaceHolder is cleared only when a camera was actually released.
     */
    private fun releaseCamera() {
        if (null != camera) {
            camera?.stopPreview()
            camera?.release()
            camera = null
            surfaceHolder = null
        }
    }

    /**
     * Stores its result in previewWidth and previewHeight instead of returning it. An exact match
     * is kept, with each side raised to at least 640 or 480. Otherwise it takes the supported size
     * whose width/height ratio is closest, and ties go to the earlier entry. Example: input
     * 1920×1080, list has 1280×720 and 640×480. The ratio is 1.78, so 1280×720 (1.78) beats
     * 640×480 (1.33).
     */
    private fun chooseBestPreviewSize(inputWidth: Int, inputHeight: Int, supportedPreviewSizes: List<Camera.Size>) {
        var outputWidth = inputWidth
        var outputHeight = inputHeight
        for (size in supportedPreviewSizes) {
            if (size.width == inputWidth && size.height == inputHeight) {
                previewWidth = if (outputWidth >= 640) {
                    outputWidth
                } else {
                    640
                }
                previewHeight = if (outputHeight >= 480) {
                    outputHeight
                } else {
                    480
                }
                return
            }
        }
        // Before layout the input is 0×0. The ratio is then NaN, no difference is below MAX_VALUE,
        // closelyPreSize stays null, and the result is 640×480. An empty list gives the same
        // result.
        val aspectRatio: Float = inputWidth / inputHeight.toFloat()
        var closelyPreSize: Camera.Size? = null
        var minDiff = Float.MAX_VALUE
        for (size in supportedPreviewSizes) {
            val tmpDiff = Math.abs(aspectRatio - size.width / size.height.toFloat())
            if (tmpDiff < minDiff) {
                minDiff = tmpDiff
                closelyPreSize = size
            }
        }
        // Each side is clamped on its own, so a best match of 800×400 becomes 800×480.
        outputWidth = if ((closelyPreSize?.width ?: 0) >= 640 && null != closelyPreSize) closelyPreSize.width else 640
        outputHeight = if ((closelyPreSize?.height ?: 0) >= 480 && null != closelyPreSize) closelyPreSize.height else 480
        previewWidth = outputWidth
        previewHeight = outputHeight
    }

    private fun createPictureName(): String {
        // The millisecond timestamp keeps names distinct between captures.
        return "course_supervision_picture" + System.currentTimeMillis() + ".jpg"
    }

    private fun openCameraOrShowError() {
        // With no camera at all, it shows the error and closes the fragment.
        if (CameraUtils.hasCamera(context)) {
            openCameraFacing()
        } else {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)

            pop()
        }
    }

    private fun setupSurfaceCallback() {
        // Null when the fragment has no view; in that case no callback is added.
        surfaceHolder = view?.findViewById<SurfaceView>(R.id.svVerticalDisplayCamera)?.holder
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger.d("surfaceChanged $width $height")
                restartPreview(holder)
            }

            // If the camera was released while the surface was gone, it is opened again before the
            // preview restarts on the new holder.
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (null == camera) {
                    openCameraOrShowError()
                }
                restartPreview(holder)
                Logger.d("surfaceCreated")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // releaseCamera also clears surfaceHolder, so the field does not keep a destroyed
                // surface.
                releaseCamera()
                Logger.d("surfaceDestroyed")
            }
        })
    }

    /**
     * Binds the buttons once. The left and right buttons check showingPicture when clicked, not
     * when bound.
     */
    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.llPhoneNum).setOnClick {
            takePicture()
        }

        requireView().findViewById<ImageView>(R.id.ivLeft).setOnClick {
            // In review mode this goes back to the preview; the saved file is not deleted. In
            // preview mode it closes the fragment.
            if (showingPicture) {
                showingPicture = false
                updateUi()
            } else {
                pop()
            }
        }

        requireView().findViewById<ImageView>(R.id.ivRight).setOnClick {
            if (showingPicture) {
                // Returns the saved path with RESULT_OK, then closes.
                val bundle = Bundle()
                bundle.putString("picture_path", picturePath)
                setFragmentResult(Activity.RESULT_OK, bundle)
                pop()
            } else {
                // Flips the flag and reopens, which releases the current camera before opening the
                // other one.
                useFrontCamera = !useFrontCamera
                openCameraFacing()
            }
        }
    }

    /**
     * Scans cameras in index order and opens the first one whose facing matches useFrontCamera. It
     * releases the old camera first, stores the new sensor orientation and restarts the preview.
     * If no camera matches, the current camera stays open and nothing changes. If opening fails,
     * it logs the error, reports it on the EventBus, shows the error message and closes the
     * fragment.
     */
    private fun openCameraFacing() {
        val cameraInfo = Camera.CameraInfo()
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            Camera.getCameraInfo(i, cameraInfo)
            if (!useFrontCamera) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera?.stopPreview()
                        camera?.release()
                        camera = null
                        camera = Camera.open(i)
                        cameraOrientation = cameraInfo.orientation

                        restartPreview(surfaceHolder)

                        Logger.d("相机方向值:$cameraOrientation")
                        break
                    } catch (ignore: Exception) {
                        Logger.e(ignore)
                        val stringBuilder = "CourseTakePictureFragment:" + "打开前置摄像失败，" + ignore.toString()
                        val logData = LogBean(aMessage = "打开摄像头失败", glLogData = LogDataBean(stringBuilder))
                        // Reports the failure through the app EventBus as well as the local log.
                        EventBus.post(
                            EventMessage(
                                137,
                                logData
                            )
                        )
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        pop()
                    }
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    try {
                        camera?.stopPreview()
                        camera?.release()
                        camera = null
                        camera = Camera.open(i)
                        cameraOrientation = cameraInfo.orientation

                        restartPreview(surfaceHolder)

                        Logger.d("相机方向值:$cameraOrientation")
                        break
                    } catch (ignore: Exception) {
                        Logger.e(ignore)
                        val stringBuilder = "CourseTakePictureFragment:" + "打开后置摄像失败，" + ignore.toString()
                        val logData = LogBean(aMessage = "打开摄像头失败", glLogData = LogDataBean(stringBuilder))
                        EventBus.post(
                            EventMessage(
                                137,
                                logData
                            )
                        )
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        pop()
                    }
                }
            }
        }
    }

    private fun updateDisplayOrientation() {
        // A missing activity or display counts as ROTATION_0.
        val displayOrientation = when (activity?.windowManager?.defaultDisplay?.rotation
            ?: Surface.ROTATION_0) {
            Surface.ROTATION_90 -> {
                90
            }
            Surface.ROTATION_180 -> {
                180
            }
            Surface.ROTATION_270 -> {
                270
            }
            else -> {
                0
            }
        }
        // Front mode uses (sensor − display + 360) % 360; for example, sensor 90 and display 0
        // give 90. The other mode uses (360 − (sensor + display) % 360) % 360; for example, sensor
        // 270 and display 0 give 90, and sensor 90 and display 90 give 180.
        displayRotation = if (useFrontCamera) {
            (cameraOrientation - displayOrientation + 360) % 360
        } else {
            (360 - (cameraOrientation + displayOrientation) % 360) % 360
        }
        Logger.d("setDisplayOrientation($displayRotation)")
        if (null != camera) {
            camera?.setDisplayOrientation(displayRotation)
        }
    }

    /**
     * Runs only in preview mode, with an open camera and a holder that has a surface. The first
     * attempt sizes the preview from the surface. If anything throws, it retries once with
     * isPortrait true, which skips sizing. A second failure releases the camera, shows the error
     * and closes the fragment.
     */
    private fun restartPreview(holder: SurfaceHolder?, isPortrait: Boolean? = false) {
        if (null != camera && null != holder && null != holder.surface && !showingPicture) {
            try {
                // The !! holds because every caller passes either the default false or true.
                if (!isPortrait!!) {
                    val mHeight = requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).height
                    val mWidth = requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).width

                    val supportedPreviewSizes = camera!!.parameters.supportedPreviewSizes
                    // Height is passed first, so a surface 1080 wide and 1920 high is matched as
                    // 1920×1080.
                    chooseBestPreviewSize(mHeight, mWidth, supportedPreviewSizes)

                    val parameters = camera!!.parameters
                    parameters.setPreviewSize(previewWidth, previewHeight)
                    // The picture size is set equal to the preview size. If the camera rejects the
                    // parameters, this throws and the catch block retries without sizing.
                    parameters.setPictureSize(previewWidth, previewHeight)
                    camera?.parameters = parameters
                    Log.e(
                        "相机--》surfcaeview",
                        "width--" + requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).width
                    )
                    Log.e(
                        "相机--》surfcaeview",
                        "height--" + requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).height
                    )
                    Log.e("相机--》closelyPreSize", "width--$previewWidth")
                    Log.e("相机--》closelyPreSize", "height--$previewHeight")
                    Log.e("相机--》mCamera", "width--" + camera!!.parameters.previewSize.width)
                    Log.e("相机--》mCamera", "height--" + camera!!.parameters.previewSize.height)
                }
                // Orientation is set before setPreviewDisplay and startPreview; in the retry path
                // this is the only setup done.
                updateDisplayOrientation()
                camera?.setPreviewDisplay(holder)
            } catch (ignore: Exception) {
                Logger.e(ignore)
                if (isPortrait == false) {
                    restartPreview(holder, true)
                } else {
                    releaseCamera()
                    showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                    pop()
                }
            }
            // After the failure path has released the camera, camera is null, so this call does
            // nothing.
            camera?.startPreview()
        }
    }

    /**
     * Does nothing when no camera is open. The JPEG is decoded and written on a background thread,
     * and the UI update runs on the UI thread.
     */
    private fun takePicture() {
        if (null != camera) {
            try {
            camera?.takePicture(null, null, object : Camera.PictureCallback {
                override fun onPictureTaken(bs: ByteArray?, camera: Camera?) {
                    if (null != bs && bs.isNotEmpty()) {
                        this@CourseTakePictureFragment.doAsync {
                            val bitmapSource = BitmapFactory.decodeByteArray(bs, 0, bs.size)

                            val pictureDir = StoragePaths.getStudyPhotoDir()
                            val pictureName = createPictureName()
                            // The directory string is concatenated directly, so it needs a
                            // trailing separator.
                            val path = pictureDir + pictureName

                            val file = File(path)
                            // Replaces any existing file with the same name.
                            if (file.exists()) {
                                file.delete()
                            }
                            file.createNewFile()
                            val fileOutputStream = FileOutputStream(file)
                            try {

                            var outputBitmap = bitmapSource

                            if (0 != displayRotation) {
                                val sourceW = outputBitmap.width
                                val sourceH = outputBitmap.height
                                val matrix = Matrix()
                                // Front mode only rotates the bitmap. The other mode flips it
                                // vertically with preScale, which is applied before the rotation,
                                // and then rotates by the negative angle.
                                if (useFrontCamera) {
                                    matrix.postRotate(displayRotation.toFloat())
                                } else {
                                    matrix.preScale(1f, -1f)
                                    matrix.postRotate(-displayRotation.toFloat())
                                }
                                outputBitmap =
                                    Bitmap.createBitmap(outputBitmap, 0, 0, sourceW, sourceH, matrix, true)
                            }

                            // Re-encodes at quality 100; the boolean result is only logged.
                            val isPersistCompleted =
                                outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                            fileOutputStream.flush()
                            fileOutputStream.close()

                            Logger.d("照片保存：$isPersistCompleted")
                            } finally {
                                // Also closes the stream if an earlier step throws. Closing it a
                                // second time has no further effect.
                                fileOutputStream.close()
                            }

                            uiThread {
                                // Set before updateUi so that it takes the review branch, which
                                // releases the camera.
                                showingPicture = true
                                picturePath = path
                                view?.findViewById<ImageView>(R.id.ivBg)?.let {
                                    load(
                                        it,
                                        path
                                    )
                                }
                                updateUi()
                            }
                        }
                    } else {
                        // A null or empty capture shows the error and closes the fragment.
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        pop()
                    }
                }
            })
            } catch (ignore: RuntimeException) {
                // A capture is already in progress; the pending callback handles it.
                Logger.e(ignore)
            }
        }
    }
}
