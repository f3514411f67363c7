/*
 * Shows a course's introduction and lets the user download and then open its attachment.
 * bindCourse fills the detail views from a CourseDetailBean and builds attachTag, the key shared
 * by the download records, the bus events and the open step. bindCourse reads the view, so it must
 * run after onViewCreated. A tap on the status label branches on the label's current text: the
 * download text starts DownloadService, and the check-file text opens the stored file. Bus events
 * keyed by that tag flip downloadDone and switch the label to check-file when the download ends.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.DownloadService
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

class CourseStudyIntroFragment : BaseStatisticsFragment() {
    companion object Factory {
        @JvmStatic
        fun createInstance(): CourseStudyIntroFragment {
            return CourseStudyIntroFragment()
        }

    }

    private val layout: Int by lazy { R.layout.fragment_course_study_intro }

    private var courseDetail: CourseDetailBean? = null

    /**
     * Set true by a progress event for this attachment and false by its finish event; while it is
     * true, tapping the download label only shows a repeat-click toast.
     */
    private var downloadDone = false
    /**
     * Built in bindCourse; every download lookup and event filter in this fragment compares
     * against it.
     */
    private var attachTag = ""

    /**
     * Resolved once, on first use: the personal huid in personal mode, otherwise the company id,
     * with "0" when the session or field is missing. It prefixes attachTag and is passed to the
     * download service.
     */
    val mUid: String by lazy {
        if (UserUtils.isPersonalMode()) {
            UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "0"
        } else {
            UserUtils.getSessionInfo()?.companyInfo?.companyId?.toString() ?: "0"
        }
    }

    private fun registerEventListener() {
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any?> {
            override fun onEvent(t: Any?) {
                if (t is EventMessage) {
                    // Code 13004 carries a Progress; any progress reported for this tag marks the
                    // download as running.
                    if (t.code == 13004) {
                        val progress: Progress = t.value as Progress
                        Logger.d("收到回调进度消息$progress")
                        if (progress.tag == attachTag) {
                            downloadDone = true
                        }
                    } else if (t.code == 127) {
                        //收到下载结束消息
                        Logger.d("收到下载成功消息$t")
                        // Code 127 carries the finished tag as a String; for this attachment the
                        // label switches to the check-file text, which the click handler later
                        // reads to open the file.
                        val fileTag = t.value as String
                        if (fileTag == attachTag) {
                            downloadDone = false
                            requireView().findViewById<TextView>(R.id.tvAttachStatus).text = getString(R.string.course_attach_check_file)
                        }
                    }
                }
            }

            override fun onError(e: Throwable?) {
                // An error ends the subscriptions held by the fragment, so this listener receives
                // nothing more until onViewCreated registers it again.
                clearDisposables()
            }
        })
    }

    /**
     * 绑定课程信息
     */
    fun bindCourse(bean: CourseDetailBean, isCompanyType: Boolean, showCourseBuyTypeTV: Boolean = true) {
        // Stored for the download and open steps, which dereference it with !!, so bindCourse must
        // run before the label is tapped.
        this.courseDetail = bean

        //考证有效期
        if ("has" == bean.courseCertType) {
            val courseCertValidityPeriodTemplate = getString(
                R.string.s_after_the_assessment_is_passed,
                when {
                    // A duration of "-1" means permanent whatever the unit; otherwise unit "m"
                    // gives months, "y" gives years and anything else gives days. For example,
                    // duration "6" with unit "m" yields "6个月" inside the template.
                    bean.courseCertDuration == "-1" -> "永久"

                    bean.courseCertDurUnit == "m" -> bean.courseCertDuration + "个月"

                    bean.courseCertDurUnit == "y" -> bean.courseCertDuration + "年"

                    else -> bean.courseCertDuration + "天"
                }
            )
            requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(courseCertValidityPeriodTemplate)
        } else {
            requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(getString(R.string.no_certificate))
        }

        //课程针对谁 课程定位信息
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvForPeople).setHtmlText(bean.courseTargetUser)
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvLearningPurpose).setHtmlText(bean.courseTargetIntro)

        //课程概述信息
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCourseOverview).setHtmlText(bean.courseDescription)

        //学员开课指引
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvStudentInstructions).setHtmlText(bean.courseUsageIntro)

        //可学习次数
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvNumberOfLearnable).setHtmlText(bean.courseLearnTimeIntro)

        //课程时长
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCourseLength).setHtmlText(getString(R.string.course_duration, bean.courseVlength))

        //课程附件
        requireView().findViewById<ConstraintLayout>(R.id.clAttach).visibility = if (bean.courseAttachmentUrl.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // For example, uid "0" and attachment id 42 give "0_course_42"; a null id is printed as
        // "null". The tag is built even when the attachment row is hidden.
        attachTag = "${mUid}_course_${courseDetail?.courseAttachmentId}"

        // Only records in the finished download list are checked. A matching record with status
        // FINISH shows the check-file text, and any other status shows the download text. With no
        // match, the label keeps its current text.
        DownloadManager.getInstance().finished?.forEach {
            if (it.tag == attachTag) {
                requireView().findViewById<TextView>(R.id.tvAttachStatus).text = if (it.status == Progress.FINISH) {
                    getString(R.string.course_attach_check_file)
                } else {
                    getString(R.string.course_attach_download)
                }
            }
        }

        //标识是企业主购课还是个人主购课
        if (showCourseBuyTypeTV) {
            requireView().findViewById<TextView>(R.id.tvCourseBuyType).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewCourseBuyTypePadding).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCourseBuyType).text = if (isCompanyType) {
                getString(R.string.company_buy_course)
            } else {
                getString(R.string.person_buy_course)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvCourseBuyType).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewCourseBuyTypePadding).visibility = View.GONE
        }

        // The flag passed here equals showCourseBuyTypeTV, read back from the padding view's
        // visibility set just above.
        requireView().findViewById<TrainView>(R.id.trainView).setSpKey("sp_study_train_close_time", requireView().findViewById<View>(R.id.viewCourseBuyTypePadding).visibility == View.VISIBLE)
    }

    override fun getLayoutId(): Int = layout

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvAttachStatus).run {
            // Assigning the flags replaces any existing paint flags with the underline alone.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            setOnClick {
                // The label text doubles as the state: the download text means nothing is
                // downloaded yet, and the check-file text means a finished download exists.
                if (text == getString(R.string.course_attach_download)) {
                    if (downloadDone) {
                        showToast("正在下载附件，请勿重复点击")
                        return@setOnClick
                    }
                    downloadAttachment(courseDetail!!.courseAttachmentUrl)
                } else if (text == getString(R.string.course_attach_check_file)) {
                    // The path comes from the OkDownload task with this tag; with no task it falls
                    // back to an empty string, and openAttachment handles the outcome.
                    val path = OkDownload.getInstance().getTask(attachTag)?.progress?.filePath ?: ""
                    openAttachment(path, attachTag)
                }
            }
        }

        // Registered on each view creation; the subscription is held in compositeDisposable.
        registerEventListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun downloadAttachment(url: String?) {
        val attachment = Attachment()
        attachment.name = courseDetail!!.courseAttachmentName
        attachment.iconUrlMax = FileFormatUtils.getFormatIconUrl(courseDetail!!.courseAttachmentFormatId)
        attachment.fileSize = courseDetail!!.courseAttachmentSize
        // A null URL is passed on as an empty string.
        val downloadFileBean = MyDownloadFileBean(attachment, attachTag, url ?: "")
        startDownloadService(downloadFileBean, mUid)
    }

    /**
     * 启动下载服务
     *
     * @param uid              : 区分下载人
     */
    private fun startDownloadService(downloadFileBean: MyDownloadFileBean, uid: String) {
        showToast("开始下载课程附件")
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("downloadFileBean", downloadFileBean)
        // The uid extra lets the service tell downloaders apart; it is the same value that
        // prefixes attachTag.
        intent.putExtra("uid", uid)
        startServiceWithPermission(intent)
    }

    private fun openAttachment(path: String, attachTag: String) {
        Logger.d(path)
        val openIntent = FileOpener.getOpenFileIntent(path)
        // When FileOpener gives no intent, the label returns to the download text and the task is
        // removed, so the next tap starts a new download under the same tag.
        if (openIntent == null) {
            showResToast(R.string.file_open_fail)
            requireView().findViewById<TextView>(R.id.tvAttachStatus).text = getString(R.string.course_attach_download)
            OkDownload.getInstance().getTask(attachTag)?.remove()
        } else {
            // resolveActivity returns null when no installed app can handle the intent; that case
            // gets its own toast instead of calling startActivity.
            if (openIntent.resolveActivity(_mActivity.packageManager) != null) {
                startActivity(openIntent)
            } else {
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
            }
        }
    }
}
