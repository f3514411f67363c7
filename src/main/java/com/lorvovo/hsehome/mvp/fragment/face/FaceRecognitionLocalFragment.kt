/*
 * Runs local face verification against a stored reference photo. On resume it fetches session
 * info, requests camera permission, opens the front camera on a SurfaceView and starts the
 * camera's face detection. A detected face or the take-photo button sets a one-shot capture
 * request. The next preview frame is turned from NV21 into a rotated, scaled bitmap, kept in
 * bitmapList and handed to FaceRecognizer with its index. Frames are captured only after the
 * Glide-loaded reference photo has been set as the base photo. The faceDetected and
 * captureRequested flags allow one capture at a time; results go to the presenter as JSON.
 */
package com.lorvovo.hsehome.mvp.fragment.face

import android.app.Dialog
import com.lorvovo.hsehome.util.FileUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.faceRecognition.FaceLogBean
import com.lorvovo.hsehome.faceRecognition.FaceRecognitionLogBean
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.face.presenter.FaceRecordPresenter
import com.lorvovo.hsehome.mvp.fragment.face.view.FaceRecordView
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CameraUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.pop.PopFaceCertLocal
import razerdp.basepopup.BasePopupWindow
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.uiThread

/**
 * Implements FaceRecordView so the presenter can call onLogoutSuccess after the logout requested
 * by the quit button or the dialogs.
 */
class FaceRecognitionLocalFragment : MvpFragment<FaceRecordView, FaceRecordPresenter>(),
    FaceRecordView {

    private val layout by lazy { R.layout.fragment_face_recognition_local }
    /**
     * Reference image addresses are compared only on the text before the first "?", so two
     * addresses that differ only in their query part count as the same image.
     */
    private val splitKey = "?"
    /**
     * Sensor orientation in degrees of the camera last opened, read from CameraInfo;
     * updateDisplayOrientation uses it.
     */
    private var cameraOrientation = 0
    /**
     * Every captured frame, in capture order; a frame's index here is what compareFace receives
     * and onResult hands back, and onResume clears the list.
     */
    private val bitmapList = ArrayList<Bitmap>()
    /**
     * Picks which camera facing openCameraByFacing looks for and which rotation formula applies;
     * false means the front camera.
     */
    private var useBackCamera = false
    private var facePopup: PopFaceCertLocal? = null
    /**
     * Degrees passed to setDisplayOrientation; processPreviewFrame reuses it to rotate captured
     * frames the same way.
     */
    private var displayOrientation = 0
    private var commonDialog: CommomDialog? = null
    private var loadDialog: LoadDialog? = null
    private var scanLineAnimation: TranslateAnimation? = null
    private var faceChecker: FaceRecognizer? = null
    /**
     * Set when a frame is handed to the recognizer; reportFaceResult subtracts it from the current
     * time to get the duration it reports.
     */
    private var startTime: Long = 0

    /**
     * On the first open failure, replaces this screen with a new instance flagged as a second
     * open, carrying over the start-up flag. On a second failure it posts log event 137 and shows
     * a dialog whose confirm finishes the activity. So there is at most one automatic retry.
     */
    private fun handleCameraOpenError(e: Exception) {
        val argSecondOpen = arguments?.getBoolean(ARG_SECOND_TIME_OPEN) ?: false
        if (argSecondOpen) {
            val logDataBean = LogDataBean(
                "FaceRecognition:打开前置摄像失败，$e"
            )
            val logBean =
                LogBean(null, null, "打开摄像头失败", 2, null, logDataBean)
            EventBus.post(EventMessage(137, logBean))
            CommomDialog(
                context,
                "当前相机打开失败，点击确定后将退出应用，接下来您可尝试以下方案：\n1.重新打开安全家App。\n2.重启手机，再重新打开安全家App。\n3.卸载安全家App，在应用商店重新下载最新版本，再重新打开安全家App。\n4.如果您的手机在尝试以上方案依旧无法开启摄像头，请尝试更换设备。\n",
                object : CommomDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            _mActivity?.finish()
                        }
                    }
                }).setNegativeButtonHint(true).setPositiveButton("确定")
                .show()
        } else {
            start(newInstance(true, arguments?.getBoolean(ARG_IS_START_UP) ?: false))
        }
    }

    /**
     * An empty or null frame ends the capture with a toast and a dismissed loading dialog. The
     * scale ratio is worked out on the calling thread from the current preview size, with 320x480
     * used when the camera or its size is missing.
     */
    private fun processPreviewFrame(data: ByteArray?) {
        if (data == null || data.isEmpty()) {
            showResToast(R.string.take_photo_error)
            loadDialog?.dismiss()
            return
        }
        var ratio = 1.0f
        val screenWidth = 480
        val size = camera?.parameters?.previewSize
        val width = size?.width ?: 320
        val height = size?.height ?: 480

        // Scale the longer side of the frame down to at most 480 pixels
        if (width > height && width > screenWidth) {
            // Example: a 640x480 preview gives ratio 480/640 = 0.75, so the frame becomes 480x360
            // before rotation. A square frame, or one with both sides at most 480, keeps ratio 1.
            ratio = screenWidth.toFloat() / width
        } else if (height > width && height > screenWidth) {
            ratio = screenWidth.toFloat() / height
        }
        // The YUV-to-JPEG-to-bitmap conversion runs on a background thread, so the preview
        // callback is not held up by it.
        doAsync {
            val image = YuvImage(data, ImageFormat.NV21, width, height, null)
            val stream = ByteArrayOutputStream()
            image.compressToJpeg(Rect(0, 0, width, height), 80, stream)
            val bytes = stream.toByteArray()
            val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            stream.close()
            // A frame that fails to decode is dropped here and never reaches the recognizer.
            var bitmap = decoded ?: return@doAsync
            // Rotation and the downscale are applied together in one matrix, so a frame with
            // displayOrientation 0 is passed on at its decoded size.
            if (displayOrientation != 0) {
                val originalWidth = bitmap.width
                val originalHeight = bitmap.height
                val matrix = Matrix()
                if (useBackCamera) {
                    matrix.postRotate(displayOrientation.toFloat())
                } else {
                    // The front camera frame is flipped on the y axis and then turned by the
                    // negative angle. Example: sensor 270 with the screen at 0 gives
                    // displayOrientation 90, so the frame is flipped and then rotated by -90.
                    matrix.preScale(1.0f, -1.0f)
                    matrix.postRotate(-displayOrientation.toFloat())
                }
                matrix.postScale(ratio, ratio)
                bitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, originalWidth, originalHeight, matrix, true
                )
            }
            // The bitmap is added before compareFace is called, so size - 1 is its own index in
            // bitmapList.
            startTime = System.currentTimeMillis()
            bitmapList.add(bitmap)
            faceChecker?.compareFace(bitmap, bitmapList.size - 1)
        }
    }

    /**
     * Chooses the reference address and stores it in AppSettings.referenceImageUrl, then loads
     * that address with Glide on a background thread. submit().get() blocks until the bitmap
     * arrives. It then passes a mutable RGB_565 copy to setBasePhoto, which is what lets baseSet
     * gate the captures.
     */
    private fun downloadOriginPicture(isAgain: Boolean? = false) {
        val cachedImageUrl = AppSettings.referenceImageUrl
        // Keep the cached reference image address only while it points to the same image as the session's one
        val key = if (cachedImageUrl.isNotEmpty()) {
            // Example: cached "a.jpg?t=1" and session "a.jpg?t=2" share the path "a.jpg", so the
            // cached address is kept; a session address of "b.jpg?t=2" replaces it. An empty cache
            // takes the session address, or "" if there is none.
            val cachePath = cachedImageUrl.split(splitKey)[0]
            val backPath = getReferenceImageUrl()?.split(splitKey)?.get(0) ?: ""
            if (cachePath == backPath) {
                cachedImageUrl
            } else {
                getReferenceImageUrl() ?: ""
            }
        } else {
            getReferenceImageUrl() ?: ""
        }
        AppSettings.referenceImageUrl = key
        doAsync {
            try {
                val picture = Glide.with(context!!).asBitmap()
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(AppSettings.referenceImageUrl).submit().get()
                val bitmap = picture.copy(Bitmap.Config.RGB_565, true)
                faceChecker?.setBasePhoto(bitmap)
            } catch (e: Exception) {
                // Only retries started from the dialog, where isAgain is true, post log event 137.
                // Every failure shows the dialog; its confirm runs this method again on the UI
                // thread, and its other button logs out.
                if (isAgain == true) {
                    val logData = LogDataBean(
                        StringBuilder().apply {
                            append("FaceRecognition:基准照片下载失败，\n")
                            append("缓存照片地址是：${AppSettings.referenceImageUrl}\n")
                            append("后端照片地址是：${getReferenceImageUrl()}\n")
                            append("报错信息为：${e.message}")
                        }.toString()
                    )
                    val logBean = LogBean(
                        null, null,
                        "基准照片下载失败", 0, null, logData
                    )
                    EventBus.post(EventMessage(137, logBean))
                }
                showConfirmDialog(
                    getString(R.string.try_again),
                    getString(R.string.system_cant_download_your_picture),
                    object : ConfirmCallback {
                        override fun onConfirm() {
                            uiThread { downloadOriginPicture(true) }
                        }
                    }, getString(R.string.login_out)
                )
            }
        }
    }

    /**
     * Detection callbacks are ignored while a capture cycle is running, and while a recognizer
     * exists whose base photo is not set yet. With no recognizer the comparison gives false, so
     * the callback still goes on; the capture itself still waits for baseSet in previewCallback.
     */
    private val faceDetectionListener = object : Camera.FaceDetectionListener {
        override fun onFaceDetection(faces: Array<out Camera.Face>?, camera: Camera?) {
            if (faceDetected) return
            if (faceChecker?.baseSet == false) return
            if (faces == null || faces.isEmpty()) {
                Logger.d("检测到人脸数量为0}")
            } else {
                Logger.d("检测到人脸数量为${faces.size},人脸检测度为${faces[0].score}")
                // Several detections within the 200 ms delay each post onFaceDetected, but its
                // faceDetected guard lets only the first one set a capture request.
                view?.postDelayed({ onFaceDetected() }, 200)
            }
        }
    }

    /**
     * Called on every resume. Success moves on to startFaceCompare; on failure the dialog's
     * confirm retries this fetch, and its other button logs out.
     */
    private fun fetchSessionInfo() {
        UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
            override fun onResult(success: Boolean, result: SessionInfoBean?) {
                if (success) startFaceCompare()
                else {
                    showConfirmDialog(
                        getString(R.string.try_again),
                        getString(R.string.network_error_please_try_again),
                        object : ConfirmCallback {
                            override fun onConfirm() {
                                fetchSessionInfo()
                            }
                        }
                    )
                }
            }
        })
    }

    private var camera: Camera? = null
    private var permissionGranted = false

    private fun requestCameraPermission() {

        // When permission is denied, the dialog's confirm matches the exit label and finishes the
        // activity; its other button logs out.
        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionDenied() {
                showConfirmDialog(
                    getString(R.string.exit),
                    getString(R.string.can_not_get_photo_from_camera_tip_for_learn_course),
                    null,
                    getString(R.string.logout_you_account)
                )
            }

            // Order matters: the camera is opened first, and its own startPreview call may return
            // early because the holder is still null or stale. The holder and callbacks are then
            // bound, and preview starts with the new holder.
            override fun onPermissionGranted() {
                openCameraWithRetry()
                setupSurfaceHolder()
                permissionGranted = true
                startPreview(surfaceHolder)
            }
        })
    }

    private var retryCount = 0

    /**
     * When no camera is reported, the check is repeated right away, with no delay. retryCount goes
     * 0 to 6, so there are at most seven checks before the activity is finished. A successful open
     * resets the count.
     */
    private fun openCameraWithRetry() {
        if (CameraUtils.hasCamera(context)) {
            openCameraByFacing()
            retryCount = 0
        } else {
            if (retryCount > 5) {
                _mActivity?.finish()
            } else {
                retryCount += 1
                openCameraWithRetry()
            }
        }
    }

    private var faceDetected = false

    /**
     * A missing reference address posts log event 137 and shows a dialog labelled confirm, which
     * logs out through showConfirmDialog. The recognizer is created once per fragment instance,
     * but the base photo is loaded again on every successful session fetch.
     */
    private fun startFaceCompare() {
        val currentBase = getReferenceImageUrl()
        if (currentBase == null || currentBase.isEmpty()) {
            EventBus.post(
                EventMessage(
                    137, LogBean(
                        null, null,
                        "session获取成功但是没有基准照片", 2, null,
                        LogDataBean("FaceRecognition:session获取成功但是没有基准照片")
                    )
                )
            )
            showConfirmDialog(
                getString(R.string.confirm),
                getString(R.string.system_cant_find_your_photo), null
            )
            return
        }
        if (faceChecker == null) {
            faceChecker = FaceRecognizer(context, object : FaceRecognizer.ResultListener {
                // Called when the base photo yields no face. It posts a log event with both
                // addresses and shows a dialog; confirm matches the logout label and logs out, and
                // so does the other button.
                override fun onError() {
                    EventBus.post(
                        EventMessage(
                            137, LogBean(
                                null, null, "基准照片找不到人脸", 2, null,
                                LogDataBean(
                                    StringBuilder().apply {
                                        append("FaceRecognition:基准照片找不到人脸\n")
                                        append("缓存照片地址是：${AppSettings.referenceImageUrl}\n")
                                        append("后端照片地址是：${getReferenceImageUrl()}")
                                    }.toString()
                                )
                            )
                        )
                    )
                    showConfirmDialog(
                        getString(R.string.logout_you_account),
                        getString(R.string.your_picture_cant_find_face)
                    )
                }

                override fun onResult(result: Float, index: Int) {
                    // A negative index sends no report; it only clears faceDetected so the next
                    // detected face starts a new capture.
                    if (index > -1) {
                        // The test is strictly greater. With threshold 0.75, a result of 0.8
                        // passes, while 0.75 fails. A pass reports success and closes the screen
                        // without uploading an image.
                        if (result > readFaceThreshold()) {
                            reportFaceResult(true, result)
                            showToast("验证成功")
                            pop()
                            return
                        } else {
                            // After a failed match the popup is shown, and dismissing it clears
                            // faceDetected. The first two captures report without an image; from
                            // the third on, the matched frame is saved and uploaded first.
                            showFaceCertPopup()
                            if (bitmapList.size > 2) savePicture(bitmapList[index], result)
                            else reportFaceResult(false, result)
                        }
                    } else faceDetected = false
                }
            })
        }
        downloadOriginPicture()
    }

    private var surfaceHolder: SurfaceHolder? = null
    private var surfaceCallback: SurfaceHolder.Callback? = null

    /**
     * The previous callback is removed before a new one is added, so repeated resumes do not stack
     * callbacks on the same holder. surfaceChanged sets up the preview again, surfaceCreated
     * reopens the camera if it was released, and surfaceDestroyed releases it.
     */
    private fun setupSurfaceHolder() {
        surfaceHolder = view?.findViewById<SurfaceView>(R.id.svVerticalDisplayCamera)?.holder
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceCallback?.let { surfaceHolder?.removeCallback(it) }
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger.d("surfaceChanged $width $height")
                startPreview(holder)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                if (camera == null) {
                    openCameraWithRetry()
                }
                startPreview(holder)
                Logger.d("surfaceCreated")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releaseCamera()
                Logger.d("surfaceDestroyed")
            }
        }.also { surfaceCallback = it })
    }

    /**
     * startPreview passes the view's height first, so a portrait 1080x1920 view becomes a
     * 1920x1080 target. An exact match is taken first. Otherwise the first size with the closest
     * aspect ratio wins. Each side is then raised to at least 640 and 480 separately, and an empty
     * list gives 640x480.
     */
    private fun chooseBestPreviewSize(width: Int, height: Int, sizes: List<Camera.Size>) {
        for (size in sizes) {
            if (size.width == width && size.height == height) {
                previewWidth = if (size.width < 640) 640 else size.width
                previewHeight = if (size.height < 480) 480 else size.height
                return
            }
        }
        val targetRatio = width.toFloat() / height
        var minRatioDiff = Float.MAX_VALUE
        var bestSize: Camera.Size? = null
        for (size in sizes) {
            // Example: target 1920/1080 ≈ 1.778. A 1280x720 size has diff 0 and is chosen; had the
            // best been 320x240, the result would be 640x480.
            val ratioDiff = Math.abs(targetRatio - size.width.toFloat() / size.height)
            if (ratioDiff < minRatioDiff) {
                minRatioDiff = ratioDiff
                bestSize = size
            }
        }
        previewWidth = if (bestSize != null && bestSize.width < 640) 640 else bestSize?.width ?: 640
        previewHeight =
            if (bestSize != null && bestSize.height < 480) 480 else bestSize?.height ?: 480
    }

    /**
     * Written by chooseBestPreviewSize and used by startPreview as both preview size and picture
     * size.
     */
    private var previewWidth: Int = 640
    private var previewHeight: Int = 480

    /**
     * Goes through the camera ids and opens the first one with the wanted facing, after stopping
     * and releasing any camera already held. If opening throws, handleCameraOpenError runs and the
     * loop goes on to the next camera with that facing. With no match, nothing is opened.
     */
    private fun openCameraByFacing() {
        val cameraInfo = Camera.CameraInfo()
        val cameraCount = Camera.getNumberOfCameras()
        for (cameraIndex in 0 until cameraCount) {
            Camera.getCameraInfo(cameraIndex, cameraInfo)
            if (!useBackCamera) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera?.stopPreview()
                        camera?.setPreviewCallback(null)
                        camera?.release()
                        camera = null
                        camera = Camera.open(cameraIndex)
                        camera?.setFaceDetectionListener(faceDetectionListener)
                        cameraOrientation = cameraInfo.orientation
                        startPreview(surfaceHolder)
                        Logger.d("相机方向值:$cameraOrientation")
                        return
                    } catch (e: Exception) {
                        Logger.e(e)
                        handleCameraOpenError(e)
                    }
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    try {
                        camera?.stopPreview()
                        camera?.setPreviewCallback(null)
                        camera?.release()
                        camera = null
                        camera = Camera.open(cameraIndex)
                        camera?.setFaceDetectionListener(faceDetectionListener)
                        cameraOrientation = cameraInfo.orientation
                        startPreview(surfaceHolder)
                        Logger.d("相机方向值:$cameraOrientation")
                        return
                    } catch (e: Exception) {
                        Logger.e(e)
                        handleCameraOpenError(e)
                    }
                }
            }
        }
    }

    /**
     * Does nothing if no camera is held. It stops the preview and detaches both listeners before
     * release, and also drops surfaceHolder. A later startPreview(surfaceHolder) from
     * openCameraByFacing then returns early until setupSurfaceHolder runs again.
     */
    private fun releaseCamera() {
        if (camera != null) {
            camera?.stopPreview()
            camera?.setFaceDetectionListener(null)
            camera?.setPreviewCallback(null)
            camera?.release()
            camera = null
            surfaceHolder = null
        }
    }

    /**
     * Runs for every preview frame but processes only one frame per request, and only once the
     * base photo is set. Until then a request stays pending, and the loading dialog appears only
     * when the frame is actually taken.
     */
    private val previewCallback = object : Camera.PreviewCallback {
        override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
            if (captureRequested) {
                if (faceChecker?.baseSet == true) {
                    Logger.d("拍照了")
                    loadDialog?.show()
                    processPreviewFrame(data)
                    captureRequested = false
                }
            }
        }
    }

    override fun getLayoutId(): Int = layout

    protected override fun createPresenter(): FaceRecordPresenter = FaceRecordPresenter(context!!)

    /**
     * Set once an upload succeeds, so savePicture uploads at most one image per resume; onResume
     * clears it.
     */
    private var uploadFinished = false

    /**
     * A null bitmap, or an upload that already succeeded, leads to a report with no file id.
     * Otherwise the frame is written as a quality-100 JPEG with a timestamp name, then uploaded
     * from the UI thread. onDestroyView empties this directory.
     */
    private fun savePicture(bitmap: Bitmap?, distance: Float) {
        if (bitmap == null || uploadFinished) {
            reportFaceResult(false, distance)
            return
        }
        doAsync {
            val path = StoragePaths.getStudyPhotoDir() + "face_recognition_${System.currentTimeMillis()}" + ".jpg"
            val file = File(path)
            if (file.exists()) file.delete()
            file.createNewFile()
            val saved = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            Logger.d("照片保存：$saved")
            uiThread { uploadFaceImage(path, distance) }
        }
    }

    /**
     * Clears the loading dialog and any earlier popup before showing a new one. The new popup's
     * dismiss listener resets faceDetected, which is what allows capture again after a failed
     * match; onBeforeDismiss returning true lets the dismiss go ahead.
     */
    private fun showFaceCertPopup() {
        loadDialog?.dismiss()
        facePopup?.dismissWithOutAnima()
        val popup = PopFaceCertLocal(context!!)
        popup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                faceDetected = false
            }

            override fun onBeforeDismiss(): Boolean {
                return true
            }
        })
        facePopup = popup
        popup.showPopupWindow()
    }

    /**
     * Needs both a camera and a surface. The first attempt picks and sets preview and picture
     * sizes. If anything throws, one retry runs with retry true, which skips the size setup; a
     * second failure releases the camera.
     */
    private fun startPreview(holder: SurfaceHolder?, retry: Boolean? = false) {
        if (camera != null) {
            if (holder?.surface == null) return
            try {
                if (!retry!!) {
                    val height = requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).height
                    val width = requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).width

                    val supportedPreviewSizes = camera!!.parameters.supportedPreviewSizes
                    chooseBestPreviewSize(height, width, supportedPreviewSizes)

                    val parameters = camera!!.parameters
                    parameters.setPreviewSize(previewWidth, previewHeight)
                    parameters.setPictureSize(previewWidth, previewHeight)
                    camera?.setParameters(parameters)
                    Log.d("相机--》surfcaeview", "width--${requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).width}");
                    Log.d("相机--》surfcaeview", "height--${requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).height}");
                    Log.d("相机--》closelyPreSize", "width--${previewWidth}");
                    Log.d("相机--》closelyPreSize", "height--${previewHeight}");
                    Log.d("相机--》mCamera", "width--${camera!!.parameters.previewSize.width}");
                    Log.d("相机--》mCamera", "height--${camera!!.parameters.previewSize.height}");
                }
                // Orientation is set before the display is attached and the preview starts. Face
                // detection is stopped before it is started, because the Camera API throws when
                // detection is started while it is already running.
                updateDisplayOrientation()
                camera?.setPreviewDisplay(holder)
                camera?.startPreview()
                camera?.stopFaceDetection()
                camera?.startFaceDetection()
                camera?.setPreviewCallback(previewCallback)
            } catch (e: Exception) {
                Logger.e(e)
                if (retry == false) startPreview(holder, true)
                else releaseCamera()
            }
        }
    }

    /**
     * With no activity, rotation counts as 0. Examples: a front camera with orientation 270 and
     * screen rotation 90 gives (360 - 0) % 360 = 0. A back camera with orientation 90 and screen
     * rotation 0 gives 90.
     */
    private fun updateDisplayOrientation() {
        val rotation = activity?.windowManager?.defaultDisplay?.rotation ?: 0
        var screenDegree = 0
        when (rotation) {
            Surface.ROTATION_0 -> screenDegree = 0
            Surface.ROTATION_90 -> screenDegree = 90
            Surface.ROTATION_180 -> screenDegree = 180
            Surface.ROTATION_270 -> screenDegree = 270
        }
        displayOrientation = if (useBackCamera)
            (cameraOrientation - screenDegree + 360) % 360
        else
            (360 - (cameraOrientation + screenDegree) % 360) % 360
        Logger.d("setDisplayOrientation($displayOrientation)")
        camera?.setDisplayOrientation(displayOrientation)
    }

    /**
     * Set by onFaceDetected and cleared by previewCallback after it has handed one frame to
     * processPreviewFrame.
     */
    private var captureRequested = false

    /**
     * Shared by automatic detection and the take-photo button. Once set, faceDetected blocks
     * further requests until the popup is dismissed or a negative-index result clears it.
     */
    private fun onFaceDetected() {
        if (faceDetected) return
        faceDetected = true
        captureRequested = true
    }

    /**
     * Falls back to 0.75 when the session, user info or score is missing.
     */
    private fun readFaceThreshold(): Float {
        return UserUtils.getSessionInfo()?.userInfo?.userFaceCheckScore ?: 0.75f
    }

    private fun getReferenceImageUrl(): String? {
        return UserUtils.getSessionInfo()?.userInfo?.userFaceCheckReferImFageUrl
    }

    /**
     * OkGo is set up on first use. On error the result is reported without a file id; on finish it
     * is reported with the returned id and uploadFinished is set. Both paths check the distance
     * again against the threshold as read at that moment.
     */
    private fun uploadFaceImage(filePath: String?, distance: Float) {
        if (!OkGoUtils.mOkGoUtilsHadInited) OkGoUtils.initOkGo()
        UploadHelper().upload(
            context,
            filePath ?: "",
            "hh_home_face_compare_img",
            object : UploadListener<BaseResult<PostFileResult>>(filePath) {
                override fun onError(progress: Progress) {
                    Logger.e(progress.exception)
                    reportFaceResult(distance > readFaceThreshold(), distance)
                }

                override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                    uploadFinished = true
                    reportFaceResult(distance > readFaceThreshold(), distance, result.data.id)
                }

                override fun onProgress(progress: Progress) {}
                override fun onRemove(progress: Progress) {}
                override fun onStart(progress: Progress) {}
            }, null, false
        )
    }

    /**
     * Builds a FaceLogBean, turns it into JSON with Gson and hands it to the presenter. The status
     * is "1" or "2", and the duration is measured from startTime. Calling toString() on a null
     * session value gives the text "null", so a missing field is sent as that word.
     */
    private fun reportFaceResult(success: Boolean, distance: Float, fileId: String? = "") {
        presenter?.uploadLocalRecord(
            Gson().toJson(FaceLogBean().apply {
                huid = UserUtils.getSessionInfo()?.userInfo?.huid.toString()
                uilLogObj = FaceRecognitionLogBean().apply {
                    faceFileId = fileId ?: ""
                    faceReferFileId = UserUtils.getSessionInfo()?.userInfo?.userFaceCheckReferImageFileId.toString()
                    faceRealname = UserUtils.getSessionInfo()?.userInfo?.userFaceCheckReferRealname.toString()
                    clientInfo = AppSettings.clientInfo
                    duration = System.currentTimeMillis() - startTime
                    faceCheckStatus = if (success) "1" else "2"
                    other = "是否成功：${if (success) "1:成功" else "2：失败"},识别结果为：$distance"
                }
            })
        )
    }

    /**
     * Presenter callback after a logout: closes this screen and posts event 5004.
     */
    override fun onLogoutSuccess() {
        pop()
        EventBus.post(5004)
    }

    /**
     * The quit button logs out. The take-photo button goes through onFaceDetected, so a manual
     * capture follows the same one-at-a-time guard as automatic detection.
     */
    private fun initViews() {
        loadDialog = LoadDialog(context, getString(R.string.face_checking), true)
        requireView().findViewById<SuperTextView>(R.id.tvQuit).setOnClickListener {
            presenter?.logout()
        }
        requireView().findViewById<SuperTextView>(R.id.tvTakePhoto).setOnClickListener {
            onFaceDetected()
        }
    }

    /**
     * Runs on the UI thread because it is also called from background threads. In landscape it
     * first calls onBackPressed, and any dialog already open is dismissed first. Without a
     * callback, confirm acts on the label: confirm or logout_you_account logs out, exit finishes,
     * and any other label does nothing. The other button always logs out.
     */
    fun showConfirmDialog(
        sureStr: String, desStr: String, callback: ConfirmCallback? = null,
        confirmStr: String? = null
    ) {
        if (isDetached) return
        requireActivity().runOnUiThread {
            if (isLandscape() == true) {
                activity?.onBackPressed()
            }
            if (commonDialog?.isShowing == true) commonDialog?.dismiss()
            commonDialog = CommomDialog(_mActivity, object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        if (callback != null) callback.onConfirm()
                        else when (sureStr) {
                            getString(R.string.confirm), getString(R.string.logout_you_account) -> {
                                presenter?.logout()
                            }

                            getString(R.string.exit) -> {
                                _mActivity.finish()
                            }

                            else -> {}
                        }
                    } else presenter?.logout()
                }
            }).setContent(desStr).setPositiveButton(sureStr).setNegativeButton(confirmStr ?: "")
                .setTitleHint(true).setNegativeButtonHint(!(confirmStr != null && confirmStr.isNotEmpty()))
            commonDialog?.show()
        }
    }

    /**
     * Lets a caller replace the label-based confirm action in showConfirmDialog, for example with
     * a retry.
     */
    interface ConfirmCallback {
        fun onConfirm()
    }

    /**
     * Hides the preview surface, closes every dialog and the popup, and releases the camera.
     * releaseCamera does nothing if surfaceDestroyed has already released it.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).visibility = View.GONE
        loadDialog?.dismiss()
        commonDialog?.dismiss()
        facePopup?.dismissWithOutAnima()
        releaseCamera()
    }

    fun isSwipeEnabled(): Boolean = true

    override fun releaseViews() {}

    /**
     * The argument keys feed handleCameraOpenError's single retry and the choice of event id in
     * onDestroyView.
     */
    companion object {
        private const val ARG_SECOND_TIME_OPEN = "arg_second_time_open"
        private const val ARG_IS_START_UP = "arg_is_start_up"

        fun newInstance(
            isSecondTimeOpen: Boolean = false, isStartUp: Boolean? = false
        ): FaceRecognitionLocalFragment {
            val fragment = FaceRecognitionLocalFragment()
            fragment.withArguments(
                ARG_SECOND_TIME_OPEN to isSecondTimeOpen,
                ARG_IS_START_UP to isStartUp
            )
            return fragment
        }
    }

    /**
     * On each resume the session fetch starts the base photo load, and the permission request
     * opens the camera. The frame list and upload flag are reset, so capture indices and the
     * upload limit start again from zero.
     */
    override fun onResume() {
        super.onResume()
        fetchSessionInfo()
        requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera).visibility =
            View.VISIBLE
        requestCameraPermission()
        bitmapList.clear()
        uploadFinished = false
    }

    /**
     * Clears the face-check flag, closes the dialogs and empties the saved-photo directory in the
     * background. It then posts 134 when opened with the start-up flag, and 133 otherwise.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppSettings.faceCheckOpen = false
        loadDialog?.dismiss()
        commonDialog?.dismiss()
        facePopup?.dismissWithOutAnima()
        doAsync { FileUtils.clearDirectory(StoragePaths.getStudyPhotoDir()) }
        if (arguments != null && arguments?.getBoolean(ARG_IS_START_UP) == true) {
            EventBus.post(134)
        } else {
            EventBus.post(133)
        }
        releaseViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Moves the scan line from the top of its parent (0) to the bottom (1 × parent height). It
        // runs linearly over 2000 ms and restarts forever.
        scanLineAnimation = TranslateAnimation(
            TranslateAnimation.ABSOLUTE,
            0F, TranslateAnimation.ABSOLUTE, 0F, TranslateAnimation.RELATIVE_TO_PARENT,
            0F, TranslateAnimation.RELATIVE_TO_PARENT, 1F
        )
        scanLineAnimation?.let {
            it.repeatMode = Animation.RESTART
            it.interpolator = LinearInterpolator()
            it.duration = 2000
            it.repeatCount = Animation.INFINITE
        }
        requireView().findViewById<ImageView>(R.id.ivScanLine).startAnimation(scanLineAnimation)
    }
}
