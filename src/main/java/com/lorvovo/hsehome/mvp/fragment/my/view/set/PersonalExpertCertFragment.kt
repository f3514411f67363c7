/*
 * Runs the screen where the signed-in user applies to become a service expert. Each time the
 * screen becomes visible, or event 106 arrives, it rebuilds the profile sections from the session
 * user info. It then enables the apply button only when the required items are complete. A picked
 * resume file is checked for type and size and uploaded through the presenter, and the upload
 * result is saved as the user's resume. A delete is started by an event carrying a record id and
 * confirmed in a dialog, while submitting sends the whole session user info under the code EXPERT
 * and closes the screen on success.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.content.Intent
import com.lorvovo.hsehome.util.FileUtils
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiRelateFilesItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyInfoApplyView
import com.lorvovo.hsehome.view.MyInfoView
import kotlinx.android.synthetic.main.fragment_personal_expert_cert.*
import java.io.File

class PersonalExpertCertFragment : PersonCertView() {
    /**
     * Never reassigned here; it is passed to every MyInfoView built by createInfoView.
     */
    private var isEditMode = true
    /**
     * Filled only by event 23002 just before the delete dialog opens, and read by deleteResume, so
     * it is empty until such an event arrives.
     */
    private var recordId = ""

    companion object {
        fun newInstance(): PersonalExpertCertFragment {
            return PersonalExpertCertFragment()
        }
    }

    private val layout by lazy {
        R.layout.fragment_personal_expert_cert
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun createPresenter(): PersonCertPresenter {
        // Throws if the fragment is not attached to a context when the presenter is created.
        return PersonCertPresenter(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeEvents()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Re-rendering on every visibility lets profile edits made on other screens show up when
        // the user returns.
        renderApplyForm()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 90 with a returned Uri is handled; the result code is not checked.
        if (90 == requestCode && data != null) {
            data.data?.also { handleResumeFile(it) }
        }
    }

    private fun handleResumeFile(uri: Uri) {
        // A Uri that cannot be resolved to a path, or resolves to an empty one, stops here with a
        // toast.
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }

        val file = File(filePath)
        val fileExt = FileUtils.getFileExtension(file)
        // The extension is compared ignoring case, so "Resume.Pdf" is accepted the same as
        // "resume.PDF".
        if (fileExt.equals("DOC", true)
            || fileExt.equals("DOCX", true)
            || fileExt.equals("PPT", true)
            || fileExt.equals("PPTX", true)
            || fileExt.equals("PDF", true)
        ) {
            val sizeFile = FileUtils.getFileSize(File(filePath))
            // The size from getFileSize is compared with 100 * 1024 * 1024 = 104857600, and an
            // exact 0.0 is rejected too; both cases show the same dialog.
            if (sizeFile > 100 * 1024 * 1024 || sizeFile == 0.0f) {
                showMessageDialog("上传的文件不得大于100M，视频文件不得大于500M。")
                return
            }
            // The path is resolved from the Uri again for the upload; the result comes back
            // through onUploadSuccess.
            presenter?.uploadFile(FileUtils.getPathFromUri(context, uri), "user_resume_file", false)
        } else {
            showMessageDialog("请上传DOC、DOCX、PPT、PPTX、PDF的文件资料。")
            return
        }
    }

    private fun showDeleteDialog() {
        // Only the confirm button deletes, using the recordId stored when event 23002 arrived.
        ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_delete_this_resume),
            ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                if (confirm) {
                    deleteResume()

                }
            }
        ).setTitleCenter().show()
    }

    /**
     * Informational dialog with a single acknowledge button; its close listener does nothing.
     */
    private fun showMessageDialog(message: String) {
            ComNoTitleDialog(
                context,
                message,
                ComNoTitleDialog.OnCloseListener { _, _ -> }
            ).setTitleCenter().setNegativeButtonHint(true)
                .setPositiveButton(getString(R.string.i_know)).show()
    }

    /**
     * A null result is ignored; otherwise the uploaded file's id and save name become the new
     * resume record sent under the "resume" key.
     */
    override fun onUploadSuccess(postFileResult: PostFileResult?) {
        postFileResult?.also {
            val resume = QualifiRelateFilesItem()
            resume.fileId = it.id
            resume.fileName = it.fileSaveName
            presenter?.updatePersonInfo(
                "resume",
                hashMapOf<String, Any>("resume" to resume)
            )
        }

    }

    /**
     * A false result does nothing, leaving the user on the form.
     */
    override fun onSubmitSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            showToast("申请提交成功")
            pop()
        }
    }

    private fun setupViews() {
        centerTitle.text = "申请成为服务专家"
        leftArrow.setOnClickListener {
            pop()
        }
        stvApply.setOnClickListener {
            // While the missing-items hint is visible, a click only repeats that hint as a toast
            // instead of submitting.
            if (clApplyHintNotFinish.visibility == View.VISIBLE) {
                showToast(tvApplyHintNotFinish.text.toString())
                return@setOnClickListener
            }
            // Throws if no session user info exists at the time of the click.
            val params = hashMapOf<String, Any>(
                "verify_code" to "EXPERT",
                "verify_data" to getSessionUserInfo()!!
            )
            presenter?.submitExpertVerify(params)
        }
    }

    private fun subscribeEvents() {
        // Subscribes to events of every type, so each branch below filters by value or class
        // itself.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any) {
                // Plain Int events are matched by equality: 106 re-renders the form and 23001
                // closes the screen.
                if (event == 106) {
                    renderApplyForm()
                    return
                }

                if (event == 23001) {
                    pop()
                }

                // 23002 carries the id of the resume record to delete
                if (event is EventMessage) {
                    if (event.code == 23002) {
                        recordId = event.value.toString()
                        showDeleteDialog()
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                Logger.e(throwable)
                Logger.e(throwable.localizedMessage)
            }
        })
    }

    fun renderApplyForm() {
        // Events can arrive while the fragment is detached, and the views below need it attached;
        // with no session info nothing is rendered.
        if (!isAdded) {
            return
        }
        val userInfo = getSessionUserInfo() ?: return

        // The container is cleared first so repeated renders do not stack duplicate sections. The
        // required header comes first, followed by basic data, advantage and work, and then the
        // optional header and the remaining sections.
        llContainer.removeAllViews()
        // Required items
        addContentView(
            MyInfoApplyView(context!!).setData(
                userInfo,
                SpanUtils().append("申请服务专家").setForegroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.standard_text_black_262626
                    )
                ).append("必填项").create(),
                true,
                null,
                true
            )
        )
        addContentView(
            createInfoView().setBasicDataWithGreenAdd(userInfo)
        )
        addContentView(
            createInfoView().setAdvantage(userInfo.personalAdvantage)
        )
        addContentView(
            createInfoView().setWorkData(userInfo.workExperienceRecords, true)
        )

        // Optional items
        addContentView(
            MyInfoApplyView(context!!).setData(
                userInfo,
                SpanUtils().append("申请服务专家").setForegroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.standard_text_black_262626
                    )
                ).append("选填项").create(),
                true
            )
        )
        addContentView(
            createInfoView().setResumeFileData(userInfo.resume)
        )
        addContentView(
            createInfoView().setQualificationInformationData(userInfo.qualifiCertifiRecords)
        )
        addContentView(
            createInfoView().setProjectData(userInfo.projectRecords)
        )
        addContentView(
            createInfoView().setExpertData(
                userInfo.supervisionRecords,
                presenter
            )
        )
        addContentView(
            createInfoView().setEduData(userInfo.educationRecords)
        )
        addContentView(
            createInfoView().setCertificationData(
                userInfo.certificateRecords
            )
        )
        addContentView(
            createInfoView().setEHSData(
                userInfo.writingRecords
            )
        )

        // Collects the name of each incomplete required item followed by "、". For example, missing
        // basic info and personal advantage gives those two names, each ending in the separator.
        val builderNotFinished = StringBuilder().apply {
            // 基础信息
            append(
                if (isProfileIncomplete(userInfo))
                    "${getString(R.string.basic_info)}、"
                else ""
            )

            // 工作经历
            append(
                userInfo.workExperienceRecords?.run {
                    // Work experience counts as done when at least one record has a non-empty
                    // jobProvePicId. A null list adds nothing, but an empty list is reported as
                    // missing.
                    if (!any { it.jobProvePicId.isNotEmpty() })
                        "${getString(R.string.work_exp)}、"
                    else ""
                } ?: ""
            )

            // 教授信息 - 仅当安监师ID有效时
            append(
                when {
                    // Supervision records are only required when safetySupervisionId is positive.
                    userInfo.safetySupervisionId <= 0 -> ""
                    userInfo.supervisionRecords.isNullOrEmpty() ->
                        "${getString(R.string.professor_information)}、"
                    else -> ""
                }
            )
            // 个人优势
            append(
                if (userInfo.personalAdvantage.isNullOrEmpty())
                    "${getString(R.string.personal_advantage)}、"
                else ""
            )
        }

        when {
            // Nothing missing: the button turns green and clickable, and the finished hint
            // replaces the missing-items hint.
            builderNotFinished.isEmpty() -> {
                stvApply.setSolid(
                    ContextCompat.getColor(
                        stvApply.context!!,
                        R.color.standard_background_green
                    )
                )
                stvApply.isClickable = true
                tvApplyHintFinish.visibility = View.VISIBLE
                clApplyHintNotFinish.visibility = View.GONE
            }
            else -> {
                tvApplyHintFinish.visibility = View.GONE
                clApplyHintNotFinish.visibility = View.VISIBLE
                // substring(0, lastIndex) drops the trailing separator: "A、B、" has lastIndex 3,
                // giving "A、B".
                tvApplyHintNotFinish.text = "请完善${builderNotFinished.substring(
                    0,
                    builderNotFinished.lastIndex
                )}后再进行提交申请"
                stvApply.setSolid(
                    ContextCompat.getColor(
                        stvApply.context!!,
                        R.color.standard_text_gray_999999
                    )
                )
                // Disabling the click blocks submission until a later render finds nothing
                // missing.
                stvApply.isClickable = false
            }
        }

    }

    /**
     * Sends the stored recordId as record_id for the "resume" item.
     */
    private fun deleteResume() {
        presenter?.deletePersonInfo(
            "resume",
            hashMapOf<String, Any>("record_id" to recordId)
        )
    }

    private fun getSessionUserInfo(): SessionUserInfo? {
        return UserUtils.getSessionInfo()?.userInfo
    }

    private fun createInfoView() = MyInfoView(
        context!!,
        isEditMode,
        true
    )

    /**
     * A null view is skipped, so a section that produces no view leaves no gap.
     */
    private fun addContentView(view: View?) {
        if (view == null) {
            return
        }
        llContainer.addView(view)
    }

    /**
     * A null profile counts as incomplete. Location and gender must be positive, and every text or
     * list field must be non-empty.
     */
    private fun isProfileIncomplete(profile: SessionUserInfo?): Boolean {
        return profile?.run {
            personalBrief.isNullOrEmpty() ||
                    classificationRecords.isNullOrEmpty() ||
                    industryRecords.isNullOrEmpty() ||
                    location <= 0 || gender <= 0 ||
                    avatarPicUrl.isNullOrEmpty() ||
                    realname.isNullOrEmpty()
        } ?: true
    }


}
