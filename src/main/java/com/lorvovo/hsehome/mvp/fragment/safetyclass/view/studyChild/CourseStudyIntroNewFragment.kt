/*
 * Shows a course's introduction and lets the user fetch and open its attachment. bindDetail fills
 * the text views from a CourseDetailBean, builds attachTag from uid and the attachment id, and
 * sets the attachment status label from OkGo's finished download records. attachTag is the key
 * shared by the event handler, the click handler and the OkDownload task lookups. The label's text
 * acts as the state: tapping it either asks for a download or opens the stored file, and bus
 * events update both the label and attachDownloading. bindDetail needs the view to exist and must
 * run before the label is tapped.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.MyKeyValueHtmlView
import com.lorvovo.hsehome.view.TrainView

class CourseStudyIntroNewFragment : BaseStatisticsFragment() {

    companion object Factory {
        @JvmStatic
        fun newInstance() = CourseStudyIntroNewFragment()
    }

    /**
     * Set to true by a progress event for attachTag and back to false by the matching finish
     * event; it blocks repeated download taps while true.
     */
    private var attachDownloading = false
    /**
     * Stays null until bindDetail runs; downloadAttachment and the click handler use it with !!,
     * so a tap before binding throws.
     */
    private var courseDetail: CourseDetailBean? = null
    /**
     * Empty until bindDetail sets it; it must match the tag carried by bus events, finished
     * records and OkDownload tasks.
     */
    private var attachTag = ""

    private fun registerEvents() {
        // Listens for every event type; the subscription lives in compositeDisposable, and onError
        // calls clearDisposables.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {
                clearDisposables()
            }

            override fun onEvent(event: Any?) {
                if (event is EventMessage) {
                    val msg = event
                    if (msg.code == 13004) {//进度
                        // For code 13004 the value is cast to Progress; only a matching tag
                        // changes the flag.
                        val temp = msg.value as Progress
                        Logger.d("收到回调进度消息" + temp)
                        if (temp.tag == attachTag) {
                            attachDownloading = true
                        }
                    } else if (msg.code == 127) {//下载结束 刷新该记录的状态
                        Logger.d("收到下载成功消息" + event)
                        // For code 127 the value is a tag String; a match switches the label to
                        // the check-file text, so the next tap opens the file.
                        if (event.value as String == attachTag) {
                            attachDownloading = false
                            requireView().findViewById<TextView>(R.id.tvAttachStatus).text =
                                getString(R.string.course_attach_check_file)

                        }
                    }
                }
            }
        })
    }

    private fun downloadAttachment(downUrl: String?) {
        // Packs the attachment's name, format icon and size, plus attachTag and the URL (null
        // becomes ""), into a MyDownloadFileBean.
        val temp = MyDownloadFileBean(Attachment().let {
            it.name = courseDetail!!.courseAttachmentName
            it.iconUrlMax = FileFormatUtils.getFormatIconUrl(courseDetail!!.courseAttachmentFormatId)
            it.fileSize = courseDetail!!.courseAttachmentSize
            it
        }, attachTag, downUrl ?: "")
        showDownloadStarted(temp, uid)
    }

    private fun showDownloadStarted(bean: MyDownloadFileBean, uuid: String) {
        showToast("开始下载课程附件")
    }



    private fun openAttachment(targetPath: String, tag: String) {
        Logger.d(targetPath)
        val intent = FileOpener.getOpenFileIntent(targetPath)
        // A null intent means the path could not be mapped to an opener; the label goes back to
        // the download text and the task for this tag is removed, so the next tap starts over.
        if (intent == null) {
            showResToast(R.string.file_open_fail)
            requireView().findViewById<TextView>(R.id.tvAttachStatus).text = getString(R.string.course_attach_download)
            //删除本地缓存
            val task = OkDownload.getInstance().getTask(tag)
            task?.remove()
        } else {
            // resolveActivity checks that some app handles the intent; without it, startActivity
            // would throw ActivityNotFoundException.
            if (intent.resolveActivity(_mActivity.packageManager) != null)
                startActivity(intent)
            else
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
        }

    }

    override fun getLayoutId(): Int = layout

    override fun initViews(savedInstanceState: Bundle?) {
    }

    fun bindDetail(bean: CourseDetailBean, isCompleted: Boolean, showBuyStatus: Boolean = true) {
        courseDetail = bean
        var certTime = "";
        // Example: type "has", duration "6", unit "m" gives "6个月" inside the resource string. A
        // duration of "-1" gives "永久" whatever the unit. Any unit other than "m" or "y" is treated
        // as days.
        if ("has" == bean.courseCertType) {
            certTime = getString(
                R.string.s_after_the_assessment_is_passed,
                when {
                    bean.courseCertDuration == "-1" -> "永久"
                    bean.courseCertDurUnit == "m" -> bean.courseCertDuration + "个月"
                    bean.courseCertDurUnit == "y" -> bean.courseCertDuration + "年"
                    else -> bean.courseCertDuration + "天"
                }
            )
        } else {
            certTime = getString(R.string.no_certificate)
        }
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(certTime)
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvForPeople).setHtmlText(bean.courseTargetUser)
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvLearningPurpose).setHtmlText(bean.courseTargetIntro)
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCourseOverview).setHtmlText(bean.courseDescription)
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvStudentInstructions).setHtmlText(bean.courseUsageIntro)
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvNumberOfLearnable).setHtmlText(bean.courseLearnTimeIntro)
        val length = getString(R.string.course_duration, bean.courseVlength)
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCourseLength).setHtmlText(length)

        (requireView().findViewById<ConstraintLayout>(R.id.clAttach)).visibility =
            if (null == bean.courseAttachmentUrl || bean.courseAttachmentUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With uid "42" and attachment id 7 this yields "42_course_7"; a null id yields
        // "42_course_null".
        attachTag = "${uid}_course_${courseDetail?.courseAttachmentId}"
        // Only a finished record with the same tag changes the label; with no match, the label
        // keeps the text from the layout.
        DownloadManager.getInstance().finished?.forEach { temp ->
            if (temp.tag == attachTag) {
                requireView().findViewById<TextView>(R.id.tvAttachStatus).text =
                    if (temp.status != Progress.FINISH) getString(R.string.course_attach_download)
                    else getString(R.string.course_attach_check_file)
            }
        }

        // the purchase type is always hidden here
        requireView().findViewById<TextView>(R.id.tvCourseBuyType).visibility = View.GONE
        requireView().findViewById<View>(R.id.viewCourseBuyTypePadding).visibility = View.GONE

        // The padding view was set to GONE just above, so the flag passed here is false.
        requireView().findViewById<TrainView>(R.id.trainView).setSpKey(
            "sp_study_train_close_time",
            requireView().findViewById<View>(R.id.viewCourseBuyTypePadding).visibility == View.VISIBLE
        )


    }

    private val layout: Int by lazy {
        R.layout.fragment_course_study_intro_new
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvAttachStatus).apply {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            // Branches on the label's current text; any other text makes the tap do nothing.
            setOnClick {
                when {
                    text == getString(R.string.course_attach_download) -> {
                        if (attachDownloading) {
                            showToast("正在下载附件，请勿重复点击")
                        } else {
                            downloadAttachment(courseDetail!!.courseAttachmentUrl)
                        }
                    }
                    text == getString(R.string.course_attach_check_file) -> {
                        val filePath =
                            OkDownload.getInstance().getTask(attachTag)?.progress?.filePath ?: ""
                        openAttachment(filePath, attachTag)
                    }
                }
            }
        }
        // Runs each time the view is created, adding a new subscription to compositeDisposable.
        registerEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Personal mode uses the token's huid, otherwise the company id; "0" when the session or field
     * is missing. Being lazy, it is computed once per fragment instance.
     */
    val uid: String by lazy {
        var uid = "0"
        if (UserUtils.isPersonalMode())
            UserUtils.getSessionInfo()?.let {
                uid = it.tokenInfo?.huid ?: "0"
            }
        else
            UserUtils.getSessionInfo()?.let {
                uid = it.companyInfo?.companyId?.toString() ?: "0"
            }
        uid
    }
}
