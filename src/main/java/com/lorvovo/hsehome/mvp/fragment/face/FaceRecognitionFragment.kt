/*
 * Runs a two-step check in which the user types a phone number on a pop-up keyboard and the front
 * or back camera waits for a face. The camera's face detection listener raises flags, and the
 * preview callback then grabs a single NV21 frame. decodePicture turns that frame into a rotated,
 * scaled bitmap, and checkFace extracts contour features from it. requestFaceCert sends the phone
 * number, the features and the cta_id argument to the server, and showFaceCert shows the result in
 * a popup. Dismissing that popup clears the number and reopens the keyboard. Lifecycle hooks and
 * surface callbacks share one Camera, which is opened by openCamera and freed by releaseCamera.
 */
package com.lorvovo.hsehome.mvp.fragment.face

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
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.faceRecognition.FaceContourExtractor
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.FaceCertBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.CameraUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.PopNumberKeyboard
import com.lorvovo.hsehome.view.pop.PopFaceCert
import razerdp.basepopup.BasePopupWindow
import kotlinx.android.synthetic.main.fragment_face_recognition.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments
import java.io.ByteArrayOutputStream
import kotlin.math.abs

/**
 * 用户人脸识别使用该界面进行拍照
 */
class FaceRecognitionFragment : BaseStatisticsFragment() {
    override fun getLayoutId() = R.layout.fragment_face_recognition

    private var isPermissionGranted = false

    /**
     * 拍照的用SurfaceView时使用
     */
    private var surfaceHolder: SurfaceHolder? = null

    /**
     * Kept so that setupSurfaceCallback can remove the previously added callback before adding a
     * new one; otherwise each permission grant would stack another callback and start the preview
     * several times per surface event.
     */
    private var surfaceCallback: SurfaceHolder.Callback? = null

    /**
     * The sensor mounting angle copied from CameraInfo of the opened camera;
     * setCameraDisplayOrientation uses it to compute displayOrientation.
     */
    private var cameraOrientation = 0
    /**
     * Preview rotation computed by setCameraDisplayOrientation; decodePicture reuses it to rotate
     * captured frames the same way the preview is rotated.
     */
    private var displayOrientation = 0

    private var numberKeyboard: PopNumberKeyboard? = null

    /**
     * 相机对象
     */
    private var camera: Camera? = null

    /**
     * 扫描线的动画
     */
    private var scanLineAnimation: Animation? = null

    private var faceCertPopup: PopFaceCert? = null


    private var phoneNumber = ""
    private var isPhoneNumEntered = false   // 是否已输入手机号

    private var isFaceCheckDone = false // 人脸识别动作是否完成。 设计该字段的原因是，识别到人脸后，便开始拍照，拍照过程中人脸监听也在回调，需要防止此。

    private var shouldTakePicture = false // 是否应该拍照, 只在人脸识别完毕之后为true，其他状态为false

    private var isBackCamera = false // 是否为后置摄像头 true - 后置 false - 前置

    private var loadDialog: LoadDialog? = null


    //是否是申请权限被拒绝
    private var isPermissionDenied = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Moves the scan line vertically from the parent's top edge to its bottom edge over 2
        // seconds, restarting forever; the x offset stays 0.
        scanLineAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f
        ).apply {
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            duration = 2000
            repeatCount = Animation.INFINITE
        }
        ivScanLine.startAnimation(scanLineAnimation)
        // The keyboard opens at once because a frame is processed only after isPhoneNumEntered is
        // true, even if a face was already accepted.
        showNumberKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // startPreview does nothing unless both camera and surfaceHolder are set, which happens
        // through the permission grant path or the surface callbacks.
        requestCameraPermission()
        startPreview(surfaceHolder)
    }

    override fun onPause() {
        super.onPause()
        // releaseCamera also clears surfaceHolder, so after a pause the preview needs
        // setupSurfaceCallback or a surface callback to supply a holder again.
        releaseCamera()
    }

    private fun requestCameraPermission() {
        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                checkCameraAndOpen()
                setupSurfaceCallback()
                isPermissionGranted = true
            }

            override fun onPermissionDenied() {
                // The flag makes a denial leave the screen only once, even if the denied callback
                // fires again.
                if (!isPermissionDenied) {
                    isPermissionDenied = true
                    pop()
                }
            }
        })
    }


    private fun setupSurfaceCallback() {
        surfaceHolder = svVerticalDisplayCamera?.holder
        // Removes the earlier anonymous callback, if any, before registering the new one.
        surfaceCallback?.let { surfaceHolder?.removeCallback(it) }
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger.d("surfaceChanged $width $height")
                // Restarting on size changes recomputes the preview size and orientation for the
                // new surface dimensions.
                startPreview(holder)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                // Reopens the camera when the surface comes back after surfaceDestroyed released
                // it.
                if (camera == null) {
                    checkCameraAndOpen()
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
     * With no camera on the device, the user gets a toast and the fragment is popped instead of
     * opening anything.
     */
    private fun checkCameraAndOpen() {
        val isCameraAvailable = CameraUtils.hasCamera(context)
        if (!isCameraAvailable) {
            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            pop()
            return
        }
        openCamera()
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        // Walks the cameras and opens the first one whose facing matches isBackCamera, releasing
        // any current camera first so only one is held. If no camera has that facing, the current
        // camera stays as it is. The front and back branches differ only in the facing tested and
        // the log text.
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (isBackCamera) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    try {
                        camera?.stopPreview()
                        camera?.setPreviewCallback(null)
                        camera?.release()
                        camera = null

                        // The face listener is attached before startPreview, because startPreview
                        // turns face detection on and the listener must already be set to receive
                        // results.
                        camera = Camera.open(i)
                        camera?.setFaceDetectionListener(faceDetectionListener)
                        cameraOrientation = info.orientation
                        startPreview(surfaceHolder)
                        Logger.d("相机方向值:$cameraOrientation")
                        break
                    } catch (e: Exception) {
                        Logger.e(e)
                        val data = LogDataBean("CourseTakePictureFragment:打开后置摄像失败，$e")
                        val bean = LogBean(glSubType = "打开摄像头失败", glLevel = 2, glLogData = data)
                        // An open failure is posted as event 137 carrying a LogBean, the user gets
                        // a toast, and the screen is left.
                        EventBus.post(EventMessage(137, bean))
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        pop()
                    }
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera?.stopPreview()
                        camera?.setPreviewCallback(null)
                        camera?.release()
                        camera = null

                        camera = Camera.open(i)
                        camera?.setFaceDetectionListener(faceDetectionListener)
                        cameraOrientation = info.orientation
                        startPreview(surfaceHolder)
                        Logger.d("相机方向值:$cameraOrientation")
                        break
                    } catch (e: Exception) {
                        Logger.e(e)
                        val data = LogDataBean("CourseTakePictureFragment:打开前置摄像失败，$e")
                        val bean = LogBean(glSubType = "打开摄像头失败", glLevel = 2, glLogData = data)
                        EventBus.post(EventMessage(137, bean))
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        pop()
                    }
                }
            }
        }
    }


    /*********************************** 逻辑  *******************************************/
    /**** 处理照片*********/
    private fun decodePicture(data: ByteArray?) {
        // An empty frame closes the loading dialog and returns without starting face extraction.
        if (data == null || data.isEmpty()) {
            showResToast(R.string.take_photo_error)
            loadDialog?.dismiss()
            return
        }
        // Scales the longer side down to 480. For example, a 1280x720 preview gives scale =
        // 480/1280 = 0.375, while a 640x480 preview gives 480/640 = 0.75.
        var scale = 1.0f

        val previewSize = camera?.parameters?.previewSize
        // These fallbacks apply only when the camera or its preview size is unavailable.
        val h = previewSize?.height ?: 480  // 预览尺寸的高
        val w = previewSize?.width ?: 320  // 预览尺寸的宽

        if (h > w && h.toFloat() > 480) {
            scale = 480f / h
        } else if (w > h && w.toFloat() > 480) {
            scale = 480f / w
        }

        // JPEG encoding and bitmap work run off the main thread, because the preview callback
        // delivers frames on the thread that opened the camera.
        doAsync {
            // The frame is treated as NV21, the default preview format, with the same w x h as the
            // current preview size.
            val yuv = YuvImage(data, ImageFormat.NV21, w, h, null)
            val stream = ByteArrayOutputStream()
            // The whole frame is compressed at quality 80 and decoded back into a Bitmap so that
            // Matrix transforms can be applied.
            yuv.compressToJpeg(Rect(0, 0, w, h), 80, stream)

            val jpgData = stream.toByteArray()

            var bitmap: Bitmap? = BitmapFactory.decodeByteArray(jpgData, 0, jpgData.size)
            stream.close()

            if (bitmap == null) {
                return@doAsync
            }

            // Mirror, rotation and scale are combined into one matrix and applied in a single
            // createBitmap call, and that happens only inside this branch.
            if (displayOrientation != 0) {

                val bw = bitmap.width
                val bh = bitmap.height

                val matrix = Matrix()
                if (isBackCamera) {
                    matrix.postRotate(displayOrientation.toFloat())
                } else {
                    // The front camera frame is flipped vertically and then rotated by the
                    // negative angle. With displayOrientation 90, it is mirrored and then turned
                    // -90 degrees.
                    matrix.preScale(1.0f, -1.0f)
                    matrix.postRotate(-displayOrientation.toFloat())
                }

                matrix.postScale(scale, scale)
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true)
            }
            // bitmap was null-checked above and createBitmap returns a bitmap, so the assertion
            // holds here.
            checkFace(bitmap!!)
        }
    }

    /**
     * 检测人脸，并获取人脸特征点
     * @param bitmap 图片数据
     */
    private fun checkFace(bitmap: Bitmap) {
        // Feature extraction runs on a background task, and its callbacks report either the
        // contour feature lists or an error.
        doAsync {
            Logger.d("1.获取照片成功")
            val now = System.currentTimeMillis()
            Logger.d("人脸开始时间：${System.currentTimeMillis()}")
            FaceContourExtractor(context, bitmap, object : FaceContourExtractor.FeatureCallback {
                override fun onError() {
                    loadDialog?.dismiss()
                    isFaceCheckDone = false // 置否，即继续人脸识别
                    Logger.d("获取人脸数据失败")

                }

                // Non-empty features go to the server. An empty result clears isFaceCheckDone, so
                // the next well-scored face re-arms capture.
                override fun onFeatures(features: ArrayList<ArrayList<String>>) {
                    Logger.d("face_recognition_data :$features")
                    if (features.isNotEmpty()) {
                        requestFaceCert(features)
                    } else {
                        loadDialog?.dismiss()
                        isFaceCheckDone = false // 置否，即继续人脸识别
                    }
                    Logger.d("获取人脸数据成功")
                    Logger.d("人脸结束时间：共耗费" + (System.currentTimeMillis() - now))
                }
            })
        }

    }

    /**
     * 选定宽高最接近的相机Size
     * @param width 控件宽
     * @param height 控件高
     * @param cameraSize 数组结果
     */
    private fun chooseClosestPreviewSize(width: Int, height: Int, cameraSize: List<Camera.Size>) {
        // An exact match with the view size is used directly, with each side raised to at least
        // 640 by 480.
        cameraSize.forEach {
            if (it.width == width && it.height == height) {
                this.previewWidth = if (it.width >= 640) it.width else 640
                this.previewHeight = if (it.height >= 480) it.height else 480
                return
            }
        }
        // Otherwise the size with the closest aspect ratio wins. For a 1920x1080 target (ratio
        // 1.78), 1280x720 (1.78) beats 640x480 (1.33).
        val ratio = width.toFloat() / height.toFloat()
        var picSize: Camera.Size? = null
        var resDiff = Float.MAX_VALUE
        cameraSize.forEach {
            val diff = abs(ratio - it.width.toFloat() / it.height.toFloat())
            if (diff < resDiff) {
                picSize = it
                resDiff = diff
            }
        }
        // An empty size list leaves picSize null, which gives 640x480. The !! is reached only when
        // the size was non-null and large enough.
        this.previewWidth = if ((picSize?.width ?: 0) >= 640) picSize!!.width else 640
        this.previewHeight = if ((picSize?.height ?: 0) >= 480) picSize!!.height else 480
    }

    /**
     * 释放相机
     */
    private fun releaseCamera() {
        // Preview and face detection are stopped and the listeners detached before release, so no
        // callback reaches a released camera. The holder is dropped along with the camera.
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
     * 设置相机预览方向
     */
    private fun setCameraDisplayOrientation() {
        // A null rotation, with no activity attached, falls through to 0 degrees.
        val rotation = (activity?.windowManager?.defaultDisplay?.rotation)
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        val result: Int
        if (isBackCamera) {
            // Back camera example: sensor 90 with display rotation 0 gives (90 - 0 + 360) % 360 =
            // 90.
            result = (cameraOrientation - degrees + 360) % 360 // back-facing
        } else {
            // Front camera example: sensor 270 with rotation 0 gives (360 - 270) % 360 = 90. The
            // formula compensates for the mirrored preview.
            result = (360 - (cameraOrientation + degrees) % 360) % 360
        }
        this.displayOrientation = result
        Logger.d("setDisplayOrientation($result)")
        camera?.setDisplayOrientation(result)
    }

    /**
     * 摄像头人脸识别 监听
     */
    private val faceDetectionListener = Camera.FaceDetectionListener { faces, _ ->

        if (isFaceCheckDone) return@FaceDetectionListener

        // Frames with no face leave the flags unchanged.
        if (faces == null || faces.isEmpty()) {
            Logger.d("检测到人脸数量为0}")
        } else {
            // Only the first face is scored. Camera.Face scores run from 1 to 100, and 90 or more
            // is accepted.
            val face = faces[0]
            Logger.d("检测到人脸数量为${faces.size}" + ",人脸检测度为${face.score}")
            if (face.score >= 90) {
                markFaceChecked()
            }
        }
    }

    /**
     * Accepting a face sets both flags once. Further calls return early until something clears
     * isFaceCheckDone.
     */
    private fun markFaceChecked() {
        if (isFaceCheckDone) {
            return
        }
        isFaceCheckDone = true
        shouldTakePicture = true
    }

    /**
     * 相机预览的监听
     */
    private val previewCallback = Camera.PreviewCallback { data, _ ->
        if (shouldTakePicture && isPhoneNumEntered) {
            Logger.d("拍照了")
            // This callback fires for every preview frame. Clearing shouldTakePicture after
            // handing off the frame means only one frame is decoded per accepted face.
            loadDialog?.show()
            decodePicture(data)
            shouldTakePicture = false
        }
    }
    /**
     * Defaults are used until chooseClosestPreviewSize overwrites them in startPreview.
     */
    private var previewWidth = 640
    private var previewHeight = 480

    private fun initViews() {
        // The dialog stays visible from capture until the extraction fails or a certificate popup
        // replaces it.
        loadDialog = LoadDialog(context, getString(R.string.face_checking), true)

        ivLeft.setOnClickListener {
            pop()
        }
        ivRight.setOnClickListener {
            // Switching cameras flips the flag before reopening, so openCamera picks the other
            // facing and setCameraDisplayOrientation applies the matching formula.
            isBackCamera = !isBackCamera
            openCamera()
        }
        llPhoneNum.setOnClickListener {
            showNumberKeyboard()
        }
    }

    /**
     * A null faceCert is passed for any network error or non-zero result code, and PopFaceCert
     * receives it as is. The keyboard and loading dialog are closed first so only the popup shows.
     */
    private fun showFaceCert(faceCert: FaceCertBean?) {
        numberKeyboard?.dismissWithOutAnima()
        loadDialog?.dismiss()
        faceCertPopup?.dismissWithOutAnima()
        faceCertPopup = PopFaceCert(context!!, faceCert).apply {
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // Dismissing the result clears the phone number and reopens the keyboard,
                    // which starts a new round of entry and capture.
                    phoneNumber = ""
                    isPhoneNumEntered = false
                    tvPhoneNum.text = phoneNumber
                    showNumberKeyboard()
                }

                override fun onBeforeDismiss(): Boolean {
                    // Returning true lets every dismiss request go through.
                    return true
                }
            })
        }
        faceCertPopup?.showPopupWindow()
    }

    /**
     *  展示用户输入手机号的键盘
     */
    private fun showNumberKeyboard() {
        // Closes the other popups first so that only the keyboard is on screen.
        faceCertPopup?.dismissWithOutAnima()
        loadDialog?.dismiss()
        numberKeyboard?.dismissWithOutAnima()

        numberKeyboard = PopNumberKeyboard(context!!, object : PopNumberKeyboard.OnPopCallbackListener {
            override fun onNumCallback(num: String) {
                // A new number re-arms face detection, so a face seen after entry can trigger
                // capture.
                isFaceCheckDone = false // 置否，即继续人脸识别
                phoneNumber = num
                isPhoneNumEntered = true
                tvPhoneNum.text = phoneNumber
            }
        })
        numberKeyboard?.showPopupWindow()
    }

    /**
     * 查询刷脸结果
     */
    private fun requestFaceCert(features: ArrayList<ArrayList<String>>) {
        faceCertPopup?.dismissWithOutAnima()
        numberKeyboard?.dismissWithOutAnima()
        // The number is read from the text view, which the keyboard callback keeps equal to
        // phoneNumber.
        val telNumber = tvPhoneNum.text.toString()
        // The key must match the one written by newInstance. Without that argument, "0" is sent.
        val cta_id = arguments?.getString("arg_cta_id") ?: "0"
        RetrofitApis.getFaceCert(telNumber, cta_id, features, object : MyObserver<BaseResult<FaceCertBean>>(context, false) {
            override fun error(e: Throwable) {
                showFaceCert(null)
            }

            override fun next(baseResult: BaseResult<FaceCertBean>) {
                // Only a zero code passes data to the popup. Any other code, like an error, shows
                // it with null.
                if (baseResult.codeIsZero()) {
                    showFaceCert(baseResult.data)
                } else {
                    showFaceCert(null)
                }
            }
        })
    }

    /**
     * 启动相机预览
     */
    private fun startPreview(holder: SurfaceHolder?, isRetry: Boolean = false) {
        // This runs only when both a camera and a live surface exist, and is called from onResume,
        // openCamera and the surface callbacks.
        if (camera != null && holder?.surface != null) {
            try {
                if (!isRetry) {
                    // 宽高对调
                    val width = svVerticalDisplayCamera.height
                    // View height is passed as width and view width as height, so a 1080x1920
                    // portrait view is matched as 1920x1080.
                    val height = svVerticalDisplayCamera.width
                    val cameraSizes = camera!!.parameters.supportedPreviewSizes
                    chooseClosestPreviewSize(width, height, cameraSizes)
                    // Camera.getParameters returns a copy, so the modified object must be assigned
                    // back for the sizes to take effect.
                    camera!!.parameters.apply {
                        setPreviewSize(previewWidth, previewHeight)  // 宽*高
                        setPictureSize(previewWidth, previewHeight)
                        camera?.parameters = this
                    }

                    Log.d("相机--》surfcaeview", "width--" + svVerticalDisplayCamera.width)
                    Log.d("相机--》surfcaeview", "height--" + svVerticalDisplayCamera.height)
                    Log.d("相机--》closelyPreSize", "width--" + previewWidth)
                    Log.d("相机--》closelyPreSize", "height--" + previewHeight)

                    Log.d("相机--》mCamera", "width--" + camera!!.parameters.previewSize.width)
                    Log.d("相机--》mCamera", "height--" + camera!!.parameters.previewSize.height)
                }

                // Orientation is recomputed on every start because the camera or the display
                // rotation may have changed since the last start.
                setCameraDisplayOrientation()

                camera?.apply {
                    setPreviewDisplay(holder)
                    startPreview()
                    // startFaceDetection throws if detection is already running, and this method
                    // runs repeatedly on the same camera, so detection is stopped first.
                    stopFaceDetection()
                    startFaceDetection()
                    setPreviewCallback(previewCallback)
                }
            } catch (e: Exception) {
                Logger.e(e)
                // The first failure retries once without changing sizes. A second failure releases
                // the camera, shows a toast and leaves the screen.
                if (!isRetry) {
                    startPreview(holder, true)
                } else {
                    releaseCamera()
                    showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                    pop()
                }
            }

        }
    }

    companion object {
        /**
         * Stores cta_id under the key that requestFaceCert reads back.
         */
        fun newInstance(cta_id: String): FaceRecognitionFragment {
            return FaceRecognitionFragment().withArguments(
                "arg_cta_id" to cta_id
            )
        }
    }

    override fun releaseViews() {
    }
}
