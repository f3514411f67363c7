package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class CourseStudyFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var cItemSid = ""
    private var canLearn = false
    private var mTakePhotoPositionList = arrayListOf<Int>()
    private var mUploadPhotoPositionList = arrayListOf<Int>()
    private var mUploadPhotoSucPositionList = arrayListOf<Int>()
    private var mPhotoInsertList = arrayListOf<Int>()
    private var courseDetail: CourseDetailBean? = null
    private var commonDialog: CommomDialog? = null
    private var photoRecords = mapOf<Int, PhotoRecordBean>()
    /** 记录拍照检测失败次数 */
    private var failPhotoCount = 0
    private var mLastUploadMilestoneTime = 0
    private var mLastUploadPhotoTime = 0
    private var mOneVideoPlayCountTime = 0
    private var mOneVideoPlayEndTime = 0


    /** 分享课程截图 */
    private fun shareCoursePic(shareTitle: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val shortcutPath = StoragePaths.getCacheDir() + "share_course_shot.png"
        val fileImage = File(shortcutPath)
        // The share only uses a screenshot already written to the cache. Without it, the user sees
        // a toast and nothing is shared.
        if (!fileImage.exists()) {

            showResToast(R.string.make_share_pic_fail)
            return
        }
        if (Build.VERSION.SDK_INT >= 24) {
            val uri = FileProvider.getUriForFile(context!!, "com.lorvovo.hsehome.fileprovider", fileImage)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileImage))
        }

        // WeChat session and Moments share the same image request. Only the scene and the logged
        // action type differ.
        if (shareTitle == getString(R.string.wx) || shareTitle == getString(R.string.penyouquan)) {
            if (shareTitle == getString(R.string.wx)) {
                // Without course detail the course id is logged as "null".
                recordUserAction("share_course", courseDetail?.courseId.toString(), "wechat")
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "wechat_moments")
            }

            val imageObject = WXImageObject(BitmapFactory.decodeFile(shortcutPath))

            val media = WXMediaMessage()
            media.mediaObject = imageObject

            val req = SendMessageToWX.Req()
            // A new timestamp for each request keeps the transaction id distinct between shares.
            req.transaction = System.currentTimeMillis().toString() + ""
            req.message = media
            req.scene = if (shareTitle == getString(R.string.wx)) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

            MyApplication.wxApi?.sendReq(req)
        } else if (shareTitle == getString(R.string.qq)) {
            // Both QQ targets first check that the QQ app is installed, so the explicit component
            // below can be resolved.
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {

                showResToast(R.string.you_not_install_qq_app)
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq")
                intent.setPackage("com.tencent.mobileqq")
                intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
                startActivity(intent)

            }
        } else if (shareTitle == getString(R.string.qq_zone)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {

                showResToast(R.string.you_not_install_qq_app)
            } else {
                recordUserAction("share_course", courseDetail?.courseId.toString(), "qq_zone")
                val mainActivity = activity as MainActivity
                mainActivity.tencent.shareToQQ(activity, Bundle().apply {
                    putInt("req_type", 5)
                    putString("imageLocalUrl", shortcutPath)
                    putInt("cflag", 1)
                }, mainActivity.qqListener)
            }
        } else if (shareTitle == getString(R.string.wb)) {
            recordUserAction("share_course", courseDetail?.courseId.toString(), "weibo")
            // Glide's submit().get() blocks, so the image load stays off the main thread. It waits
            // at most 1000 ms, then throws.
            doAsync {
                val mainActivity = activity as MainActivity
                mainActivity.weiboApi?.let {

                    val imageObject = ImageObject().apply {
                        setImageData(Glide.with(activity).asBitmap().load(shortcutPath).submit().get(1000, TimeUnit.MILLISECONDS))
                    }
                    it.shareMessage(getHostActivity(), WeiboMultiMessage().apply {
                        this.imageObject = imageObject
                    }, false)
                }
            }
        }
    }

    private fun recordUserAction(actionId: String, actionVal: String, actionType: String) {
        // Logging a share never blocks it. Failures are only written to the log.
        RetrofitApis.createUserAction(actionId, actionVal, actionType, object : MyObserver<BaseResult<Any>>(context, false) {
            override fun next(result: BaseResult<Any>) {
                if (!result.codeIsZero()) {
                    Logger.e(result.message)

                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)

            }
        })

    }

    private var mIsComeBack = false
    private var isLearnPaused = false
    private fun uploadCourseLearnRecord(userId: Int, pItemSid: String, action: String, r: String, time: Long? = null, duration: String? = "0") {
        // No learning records are sent while the course is not learnable.
        if (!canLearn) return
        Logger.d("uploadCourseLearnRecord ---- $userId $pItemSid $action $r")
        val element = hashMapOf<String, Any>().apply {
            val bean = UserUtils.getSessionInfo()
            // Without a session this stores the text "null" instead of skipping the key.
            put("uid", bean?.userInfo?.huid.toString())
            put("ltId", userId.toString())
            put("element", pItemSid)
            put("subKey", action)
            put("value", r)
            // Times are in seconds. With no time given, the current time is used.
            put("curTime", (time ?: System.currentTimeMillis() / 1000).toString())
            put("milestoneCount", learnTicket?.milestoneCount.toString())
            put("course_code", courseDetail?.courseCode.toString())
            put("课程名称", courseDetail?.courseTitle.toString())
            put("photo_count", learnTicket?.photoCount.toString())
            put("photo_timing", learnTicket?.photoTiming.toString())
            put("lastLocation（后端返回的播放时间点）", learnTicket?.lastLocation.toString())
            put("已经拍照的点", mTakePhotoPositionList.toString())
            put("存好的照片的点", mPhotoInsertList.toString())
            put("当前缓存里面还有哪些照片没上传", photoRecords.keys.toList().toString())
            put("当前缓存里面没上传照片的地址", photoRecords.values.map { it.path }.toList().toString())
            put("拍照已经上传的点", mUploadPhotoPositionList.toString())
            put("拍照已经上传成功的点", mUploadPhotoSucPositionList.toString())
            put("本地人脸对比结果", mRecognitionRecordList.toString())
            put("mLastUploadMilestoneTime(上一次提交的学习节点时间)", mLastUploadMilestoneTime.toString())
            put("mLastUploadPhotoTime（上一次提交照片的时间）", mLastUploadPhotoTime.toString())
            // Converts milliseconds to whole seconds: 90500 becomes "90".
            put("mOneVideoPlayEndTime（记录视频播放到的时间点）", (mOneVideoPlayEndTime / 1000).toString())
            put("mOneVideoPlayCountTime（一个视频播放了多久）", (mOneVideoPlayCountTime / 1000).toString())
            put("mIsComeBack（记录是否进入过后台）", mIsComeBack.toString())
            put("用户当前的网络为", NetworkUtils.getNetworkType().toString())
        }
        // More than two photos still waiting in the cache are reported as a log event and an error
        // is shown, but the record upload below still goes ahead.
        if (photoRecords.size > 2) {
            val logDataBean = LogDataBean(element)
            val logBean = LogBean(msg = "学习页面本地有多张未上传照片，uid=" + UserUtils.getSessionInfo()?.userInfo?.huid, body = logDataBean)
            EventBus.post(EventMessage(137, logBean))
            showError(null)
        }
        // Requires learnTicket to be loaded already. The milestone count is read from it directly.
        presenter?.apply {
            uploadLearnRecord(userId, pItemSid, action, r, time
                    ?: (System.currentTimeMillis() / 1000), learnTicket!!.milestoneCount, element, duration = duration ?: "0")
        }
    }


    private var cameraReady = false
    private var mRecognitionRecordList = arrayListOf<String>()
    private var learnTicket: CourseLearnTicket? = null

    /**根据服务端返回的配置 处理拍照检测失败
     */
    private fun handlePhotoCheckFailure() {
        failPhotoCount += 1
        // Elvis binds tighter than >=, so a missing rule or threshold counts as 1 and the first
        // failure already ends in the fail popup. The counter is raised first: with a threshold of
        // 3, failures one and two warn and the third fails.
        if (failPhotoCount >= learnTicket?.photoCheckRule?.executeFailFhreshold ?: 1) {
            pauseVideoOnUi()
            showFaceCheckFailPopup(learnTicket?.photoCheckRule?.failText!!, cItemSid, true)


            // Sends the course code and every local face comparison result, one per line, so the
            // whole failure run is reported together.
            val logDataBean = LogDataBean("course_code=" + courseDetail?.courseCode + "\n" + mRecognitionRecordList.joinToString("\n"))

            val logBean = LogBean(msg = "学习过程人脸识别多次失败", body = logDataBean)
            EventBus.post(EventMessage(137, logBean))
        } else {
            pauseVideoOnUi()
            // This branch runs only when the threshold exists and is above the count, so the
            // threshold here is never null. "$tnum" becomes the failures left: threshold 3 and
            // count 1 give "2".
            showFaceCheckFailPopup(learnTicket?.photoCheckRule?.warningText!!
                    .replace("\$tnum", (learnTicket?.photoCheckRule?.executeFailFhreshold!! - failPhotoCount).toString()), cItemSid)

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyFragment {
            // These keys must match the ones used when the arguments are read back.
            return CourseStudyFragment().withArguments(
                    "arg_bean_course_pur_info" to coursePurviewInfo,
                    "arg_bean_upur_item" to item)
        }
    }
}
