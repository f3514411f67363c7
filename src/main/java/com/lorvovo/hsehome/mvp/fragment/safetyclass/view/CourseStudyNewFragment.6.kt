package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.SurfaceView
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.CommomDialog

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(),
    CourseDetailView {

    private var popupWindow: PopupWindow? = null

    private var mHasLoadPage = false
    private var paused = false

    private var commonDialog: CommomDialog? = null

    private var learnTicket: CourseLearnTicket? = null
    private var courseDetail: CourseDetailBean? = null

    private var mLastUploadMilestoneTime = 0
    private var mLastUploadPhotoTime = 0
    private var mOneVideoPlayCountTime = 0
    private var mOneVideoPlayEndTime = 0
    private var mIsComeBack = false
    private var cameraClosed = false
    private var mRecognitionRecordList = ArrayList<String>()
    private var photoRecords: MutableMap<Int, PhotoRecordBean> = mutableMapOf()
    private var mPhotoInsertList = ArrayList<Int>()
    private var mTakePhotoPositionList = ArrayList<Int>()
    private var mUploadPhotoPositionList = ArrayList<Int>()
    private var mUploadPhotoSucPositionList = ArrayList<Int>()
    private var canLearn = false

    companion object {

        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment {
            // The reading side must use these same argument keys.
            return CourseStudyNewFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
        }
    }

    /**
     * 分享到
     * @param to String
     */
    private fun toShareCoursePic(to: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val path = StoragePaths.getCacheDir() + "share_course_shot.png"
        val outSharePic = File(path)
        // The share image must already exist in the cache directory; without it the user is told
        // and nothing is sent.
        if (!outSharePic.exists()) {
            showResToast(R.string.make_share_pic_fail)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    requireContext(),
                    "com.lorvovo.hsehome.fileprovider",
                    outSharePic
                )
            )
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outSharePic))
        }
        if (to == getString(R.string.wx) || to == getString(R.string.penyouquan)) {
            if (to == getString(R.string.wx))
                recordUserAction("share_course", courseDetail?.courseId.toString(), "wechat")
            else
                recordUserAction(
                    "share_course",
                    courseDetail?.courseId.toString(),
                    "wechat_moments"
                )
            // decodeFile returns null if the file cannot be decoded as an image.
            val bmp = BitmapFactory.decodeFile(path)
            val webpage = WXImageObject(bmp)
            val msg = WXMediaMessage()
            msg.mediaObject = webpage
            val req = SendMessageToWX.Req()
            // The current time in milliseconds gives each request a distinct transaction value.
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = if (to == getString(R.string.wx))
                SendMessageToWX.Req.WXSceneSession
            else
                SendMessageToWX.Req.WXSceneTimeline
        } else if (to == getString(R.string.qq)) {
            //调用qq分享
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq")
                // The package is confirmed installed just above; an explicit component that is
                // missing would make startActivity throw ActivityNotFoundException.
                intent.setPackage("com.tencent.mobileqq")
                intent.setClassName(
                    "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"
                )
                startActivity(intent)
            }

        } else if (to == getString(R.string.qq_zone)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq_zone")
            }
        } else if (to == getString(R.string.wb)) {
            recordUserAction("share_course", courseDetail?.courseId.toString(), "weibo")
            doAsync {
            }
        }
    }

    // 控制摄像头
    private fun controlCamera() {
        // Camera handling runs only while the fragment is visible and loggedIn is false.
        if (!isVisible) return
        if (AppSettings.loggedIn) {
            return
        }
        Log.d(getLogTag(), "study controlCamera")
        if (isCameraCheckEnabled() && !cameraClosed) {
            requestPermission(object : PermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    if (cameraPortrait) {
                        val svVerticalDisplayCamera =
                            requireView().findViewById<SurfaceView>(R.id.svVerticalDisplayCamera)
                        svVerticalDisplayCamera.visibility = VISIBLE
                    }
                    val rlCamera = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                    // Portrait camera off always hides the frame. Otherwise the current visibility
                    // is kept if the frame or the vertical camera icon is already showing, or the
                    // screen is landscape; only then is it forced visible.
                    rlCamera.visibility =
                        if (!cameraPortrait)
                            GONE
                        else if (rlCamera.visibility == VISIBLE
                            || requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility == VISIBLE
                            || isLandscape())
                            rlCamera.visibility
                        else VISIBLE
                    // Order matters: the camera is prepared and the surface holder set up before
                    // the camera is marked active and the preview starts on that holder.
                    prepareCamera()
                    initSurfaceHolder()
                    setCameraActive(true)
                    startCameraPreview(surfaceHolder)
                }

                override fun onPermissionDenied() {
                    handlePermissionDenied()
                }
            })
        } else {
            // A camera closed by the user leaves the layout as it is.
            if (cameraClosed) return
            val rlCamera = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
            rlCamera.visibility = GONE
        }
    }

    private fun uploadCourseLearnRecord(
        ltId: Int,
        element: String,
        subKey: String?,
        value: String,
        curTime: Long? = null,
        extra: String? = "0"
    ) {
        // Nothing is recorded or logged until learning is allowed.
        if (!canLearn) return
        Logger.d("uploadCourseLearnRecord ---- $ltId $element $subKey $value")
        //记录课程播放数据
        val extraMsg = HashMap<String, String?>()
        val sessionInfo = UserUtils.getSessionInfo()
        // A null chain here becomes the text "null", so absent session or ticket values are logged
        // as "null", never left out.
        extraMsg["uid"] = sessionInfo?.userInfo?.huid.toString()
        extraMsg["ltId"] = ltId.toString()
        extraMsg["element"] = element
        extraMsg["subKey"] = subKey
        extraMsg["value"] = value
        // curTime defaults to whole seconds since the epoch; integer division drops the
        // milliseconds, e.g. 12_345 ms gives "12".
        extraMsg["curTime"] = (curTime ?: (System.currentTimeMillis() / 1000)).toString()
        extraMsg["milestoneCount"] = learnTicket?.milestoneCount.toString()
        extraMsg["course_code"] = courseDetail?.courseCode.toString()
        extraMsg["课程名称"] = courseDetail?.courseTitle.toString()
        extraMsg["photo_count"] = learnTicket?.photoCount.toString()
        extraMsg["photo_timing"] = learnTicket?.photoTiming.toString()
        extraMsg["lastLocation（后端返回的播放时间点）"] = learnTicket?.lastLocation.toString()
        extraMsg["已经拍照的点"] = mTakePhotoPositionList.toString()
        extraMsg["存好的照片的点"] = mPhotoInsertList.toString()
        extraMsg["当前缓存里面还有哪些照片没上传"] = photoRecords.keys.toList().toString()
        extraMsg["当前缓存里面没上传照片的地址"] = photoRecords.values.map { it.path }.toList().toString()
        extraMsg["拍照已经上传的点"] = mUploadPhotoPositionList.toString()
        extraMsg["拍照已经上传成功的点"] = mUploadPhotoSucPositionList.toString()
        extraMsg["本地人脸对比结果"] = mRecognitionRecordList.toString()
        extraMsg["mLastUploadMilestoneTime(上一次提交的学习节点时间)"] = mLastUploadMilestoneTime.toString()
        extraMsg["mLastUploadPhotoTime（上一次提交照片的时间）"] = mLastUploadPhotoTime.toString()
        // Both play timers hold milliseconds and are logged as whole seconds, e.g. 90_500 becomes
        // "90".
        extraMsg["mOneVideoPlayEndTime（记录视频播放到的时间点）"] = (mOneVideoPlayEndTime / 1000).toString()
        extraMsg["mOneVideoPlayCountTime（一个视频播放了多久）"] = (mOneVideoPlayCountTime / 1000).toString()
        extraMsg["mIsComeBack（记录是否进入过后台）"] = mIsComeBack.toString()
        extraMsg["用户当前的网络为"] = NetworkUtils.getNetworkType().toString()
        // More than two photos still waiting to upload triggers a log event (137) and an error
        // display, but the learn record below is uploaded anyway.
        if (photoRecords.size > 2) {
            val logData = LogDataBean(extraMsg)
            val log = LogBean(
                message = "学习页面本地有多张未上传照片，uid=${
                    UserUtils.getSessionInfo()?.userInfo?.huid
                }",
                logData = logData
            )
            EventBus.post(EventMessage(137, log))
            showError(null)
        }
        // learnTicket must already be set whenever canLearn is true; the !! throws otherwise.
        // curTime gets the same seconds fallback as the logged copy.
        getPresenter()?.uploadLearnRecord(
            ltId,
            element,
            subKey,
            value,
            curTime ?: (System.currentTimeMillis() / 1000),
            learnTicket!!.milestoneCount,
            logExtraMsg = extraMsg,
            note = extra ?: "0"
        )
    }

    /**
     * Failures of this action report are only logged; the user sees nothing and sharing goes on.
     */
    private fun recordUserAction(actionType: String, typeId: String, shareTo: String) {
        RetrofitApis.createUserAction(actionType, typeId, shareTo,
            object : MyObserver<BaseResult<Any>>(context, false) {
                override fun error(e: Throwable) {
                    Logger.e(e.message)
                }

                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                    } else {
                        Logger.e(result.message)
                    }
                }
            })
    }

}
