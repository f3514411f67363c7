/*
 * Shows one work-experience record so it can be viewed, added or edited, and writes the result
 * into the workExperienceRecords list of the profile returned by UserUtils.getUserProfileCopy().
 * newInstance packs the record and its list position as arguments, and onViewCreated reads them,
 * fills the fields and locks everything when the position is -2. The date picker, the job picker
 * and the attachment upload through the presenter all write directly into the shared record
 * object. saveRecord then checks the fields and copies the typed text into the record.
 * saveToUserInfo sets the verification status, puts the record in the list by position and leaves
 * the page, and deletion follows the same position rule.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.bean.ProfessionBean
import com.lorvovo.hsehome.bean.ProfessionChild
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.WorkExpRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyPersonalInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopDoubleDatePicker
import com.lorvovo.hsehome.view.pop.PopProfessionPicker
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_set_work_exp_detail.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 工作经历详情界面
 */
class WorkExpDetailNewFragment : PersonCertView() {

    /**
     * The JvmName on the getter keeps this property's generated accessor from clashing with the
     * getLayoutId() override below, which returns the lazily resolved layout resource.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId: Int by lazy { R.layout.fragment_set_work_exp_detail }
    /**
     * List index of the record being edited. A negative value means a new record, so save appends
     * and delete removes by value; a value of 0 or more makes save replace and delete remove at
     * that index.
     */
    private var position = 0
    /**
     * Set once in onViewCreated. It blocks both picker clicks, hides the save and delete buttons,
     * and lets back navigation exit without a prompt.
     */
    private var readOnly = false

    /**
     * 当前正在处理的工作经历信息
     */
    private var record: WorkExpRecordItem? = null

    /**
     * PopDoubleDatePicker 保存上次选中的年月
     */
    private var selectedDates = arrayListOf<Int>()

    companion object {
        /**
         * @param position 列表中的位置，小于0为新增，-2为只读
         */
        @JvmStatic
        fun newInstance(record: WorkExpRecordItem? = null, position: Int, applyCert: Boolean = false): WorkExpDetailNewFragment {
            // The keys must match those read in onViewCreated. The record travels as a
            // Serializable, and passing null opens the screen in add mode.
            return WorkExpDetailNewFragment().withArguments("arg_bean" to record, "arg_position" to position, "arg_bool_apply_cert" to applyCert)
        }
    }

    override fun getLayoutId() = layoutId

    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(context!!)
    }

    override fun initView(state: Bundle?) {}

    /**
     * 选择证书图片 和 选择证书文件
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 90 is a picked file and needs a non-null data Uri. Code 91 is a camera
        // capture, which is read from takePhotoFile and accepted only on RESULT_OK. Both routes go
        // through the same checks in handleSelectedFile.
        if (data != null && data.data != null && 90 == requestCode) {
            // 选择了证书文件
            handleSelectedFile(data.data!!)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            // 拍摄了证书
            handleSelectedFile(Uri.fromFile(takePhotoFile))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The position doubles as a mode flag. For example, 3 edits the fourth list item, -1 adds
        // a record, and -2 shows a record read-only.
        position = arguments!!.getInt("arg_position")
        readOnly = position == -2
        position = arguments!!.getInt("arg_position")
        centerTitle.text = getString(R.string.work_exp)
        leftArrow.setOnClick { activity?.onBackPressed() }
        // 展示工作证明附件
        viewStubWordCertificate.visibility = View.VISIBLE
        ivWorkCertificate.setOnClick {
            // 拍照或从相册选择证书图片
            hideSoftInput()
            showSelectFilePop(true)
        }
        // The labeled lambda lets return@setOnClickAction leave only this click handler, so
        // read-only taps do nothing.
        kvTime.setOnClick setOnClickAction@{
            if (readOnly) {
                // 只读
                return@setOnClickAction
            }
            showDatePicker()
        }
        kvJob.setOnClick setOnClickAction@{
            if (readOnly) {
                // 只读
                return@setOnClickAction
            }
            showJobPicker()
        }
        tvSave.setOnClick { saveRecord() }
        tvDelete.setOnClick { showDeleteDialog() }
        // The safe cast gives null when the argument is missing, which leaves the screen in add
        // mode.
        record = arguments?.getSerializable("arg_bean") as? WorkExpRecordItem
        record?.let { bean ->
            // 编辑状态，显示删除按钮
            tvDelete.visibility = View.VISIBLE
            val timeStart = DateUtils.formatSlashYearMonth(bean.startDate.toString())
            /**
             * 9999999999L is the marker that showDatePicker stores for an ongoing job, so it is
             * shown as the to_now text instead of being formatted as a date.
             */
            val timeEnd = if (bean.endDate == 9999999999L) {
                getString(R.string.to_now)
            } else {
                DateUtils.formatSlashYearMonth(bean.endDate.toString())
            }
            kvTime.setBottomText("$timeStart-$timeEnd")
            kvCompanyName.setBottomText(bean.companyName)
            /**
             * An empty industry leaves the field blank, so the industry check in saveRecord still
             * stops an incomplete save.
             */
            if (!bean.companyIndustry.isNullOrEmpty()) {
                kvIndusty.setBottomText(bean.companyIndustry)
            }
            kvJob.setBottomText(bean.jobNameLv2)
            kvJobFullName.setBottomText(bean.jobFullName)
            if (bean.jobProvePicUrl.isNotEmpty()) {
                // 工作证明图片
                ivWorkCertificate.loadOss(bean.jobProvePicUrl)
            }
            kvJobDes.setContent(bean.jobDescription)
        }
        // From here on record is never null, because the pickers, the upload callback and the
        // record!! calls in the save and delete paths all write into or read this object.
        if (record == null) {
            // 新增状态
            record = WorkExpRecordItem()
        }
        // In read-only mode every field gets setEnable() and both action buttons are hidden, so
        // back navigation is the only way out.
        if (readOnly) {
            // 只读，禁止编辑
            kvTime.setEnable()
            kvCompanyName.setEnable()
            kvIndusty.setEnable()
            kvJob.setEnable()
            kvJobFullName.setEnable()
            kvJobDes.setEnable()
            // 不显示保存和删除按钮
            tvSave.visibility = View.GONE
            tvDelete.visibility = View.GONE
        }
        // 证书上传提示文字
        tvPhotoTitle.setHintText(
            SpanUtils().apply {
                append("*客户更愿意选择有经历证明的专家提供服务,")
                setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
                append("上传能够证明本次工作经历的附件（如名片、工牌、入职、离职证明、劳动合同、奖状、岗位背书公函、公司行文）")
            }.create()
        )
    }

    /**
     * 上传文件成功回调
     * @param result [id] 成功表示上传成功
     */
    override fun onUploadSuccess(result: PostFileResult?) {
        // A result counts as a success only when both id and url are non-empty; a null result or
        // an empty value falls through to the failure toast. Both the preview image and the
        // original file ids and URLs are stored, and jobProveFileId later decides the verification
        // status in saveToUserInfo.
        result?.let { bean ->
            if (bean.id.isNotEmpty() && bean.url.isNotEmpty()) {
                if (bean.id.isNotEmpty() && bean.url.isNotEmpty()) {
                    record?.jobProvePicId = bean.previewImgId
                    record?.jobProvePicUrl = bean.previewImgUrl
                    record?.jobProveFileId = bean.id
                    record?.jobProveFileUrl = bean.url
                    record?.jobProveFileType = bean.fileExt
                    ivWorkCertificate.loadOss(bean.previewImgUrl)
                }
                return
            }
        }
        showResToast(R.string.photo_upload_fail)
    }

    /**
     * 处理选中的本地文件路径地址
     */
    private fun handleSelectedFile(uri: Uri) {
        // The content Uri is resolved to a file path. A null or empty path means the file cannot
        // be read, so nothing is uploaded.
        val path = FileUtils.getPathFromUri(context, uri)
        if (path.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val ext = FileUtils.getFileExtension(File(path))
        // The extension check ignores case: "photo.Jpeg" passes, while "contract.pdf" is rejected
        // with the supported-formats toast.
        if (!(ext.equals("JPG", true) ||
                        ext.equals("PNG", true) ||
                        ext.equals("JPEG", true) ||
                        ext.equals("GIF", true))
        ) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }
        val fileSize = FileUtils.getFileSize(File(path))
        // 10485760 is 10 × 1024 × 1024 bytes, so a 12 MB image is rejected, and so is a zero-byte
        // file.
        if (fileSize > 10485760 || 0f == fileSize) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }
        // 开始上传
        presenter?.uploadFile(
            FileUtils.getPathFromUri(context, uri),
            "hh_user_work_experience_record_file"
        )
    }

    /**
     * 显示专业选择弹窗
     */
    private fun showJobPicker() {
        // On confirm, the child's id and its parent id are stored as Ints and both level names are
        // kept. The field shows the child name, the same jobNameLv2 value that onViewCreated
        // displays.
        PopProfessionPicker(
            context!!,
            object : PopProfessionPicker.OnPopSureListener {
                override fun onSureClick(profession: ProfessionBean, professionChild: ProfessionChild) {
                    kvJob.setBottomText(professionChild.name)
                    record?.jobId = professionChild.jbId.toInt()
                    record?.jobPid = professionChild.pid.toInt()
                    record?.jobNameLv1 = profession.name
                    record?.jobNameLv2 = professionChild.name
                }
            }).showPopupWindow()
    }

    /**
     * 显示时间选择弹窗
     */
    private fun showDatePicker() {
        // The picker offers the years from 1970 through the current year. selectedDates restores
        // the previous choice and is replaced only after a confirmed, valid pick.
        val year = Calendar.getInstance()[Calendar.YEAR]
        Logger.d(year)
        PopDoubleDatePicker(
            context!!,
            object : PopDoubleDatePicker.OnPopSureListener {
                override fun onSureClick(
                    yearStart: String,
                    monthStart: String,
                    yearEnd: String,
                    monthEnd: String,
                    selectedYearsMonths: ArrayList<Int>
                ) {
                    // The literal "至今" as the end year means the job is ongoing, so only the start
                    // date is parsed and the end date gets the fixed marker.
                    if (yearEnd == "至今") {
                        record?.startDate = (DateUtils.parseWithPattern("$yearStart/$monthStart", "yyyy/MM")).toLong()
                        // 至今用固定的最大时间戳表示
                        record?.endDate = 9999999999L
                        kvTime.setBottomText("$yearStart/$monthStart-至今")
                        selectedDates = selectedYearsMonths
                    } else {
                        // An end before the start is rejected and the record is left unchanged.
                        // For example, 2020/05 to 2020/03 fails on the month comparison, while
                        // 2019/12 to 2020/01 passes because the years differ.
                        if (yearEnd.toInt() < yearStart.toInt() ||
                            yearEnd.toInt() == yearStart.toInt() && monthEnd.toInt() < monthStart.toInt()
                        ) {
                            // 开始年份不能大于结束年份
                            showResToast(R.string.start_year_can_not_after_end_year)
                            return
                        }
                        record?.startDate = (DateUtils.parseWithPattern("$yearStart/$monthStart", "yyyy/MM")).toLong()
                        record?.endDate = (DateUtils.parseWithPattern("$yearEnd/$monthEnd", "yyyy/MM")).toLong()
                        kvTime.setBottomText("$yearStart/$monthStart-$yearEnd/$monthEnd")
                        selectedDates = selectedYearsMonths
                    }
                }
            },
            1970,
            year,
            selectedDates
        ).showPopupWindow()
    }

    /**
     * 保存简历信息到个人信息
     */
    private fun saveRecord() {
        // The checks follow the order of the form and stop at the first empty field with a toast.
        // The time and job texts are set only by the pickers or by a loaded record, and the job
        // full name is optional.
        val timePeriod = kvTime.getBottomText().length
        if (timePeriod == 0) {
            showToast("请选择工作阶段")
            return
        }
        val companyName = kvCompanyName.getBottomText()
        if (companyName.isEmpty()) {
            showToast("请输入公司名称")
            return
        }
        val companyIndustry = kvIndusty.getBottomText()
        if (companyIndustry.isNullOrEmpty()) {
            showToast("请输入公司所在行业")
            return
        }
        if (kvJob.getBottomText().isEmpty()) {
            showToast("请选择岗位")
            return
        }
        val jobDes = kvJobDes.getContent()
        if (jobDes.isEmpty()) {
            showToast("请输入工作内容")
            return
        }

        // Only the typed fields are copied here, because the pickers and the upload callback have
        // already written the dates, job and attachment into the record.
        record?.companyIndustry = companyIndustry
        record?.companyName = companyName
        record?.jobDescription = jobDes
        record?.jobFullName = kvJobFullName.getBottomText()
        saveToUserInfo()
    }

    /**
     * 保存至UserInfo对象并返回上一页面
     */
    private fun saveToUserInfo() {
        // 自动计算状态
        record?.let {
            /**
             * With no attachment, the record gets isVerified 0 and status 1. With an attachment it
             * gets isVerified 1 and status 2.
             */
            if (it.jobProveFileId.isNullOrEmpty()) {
                // 未上传附件，不需要认证
                it.isVerified = 0
                it.status = 1
            } else {
                // 上传了附件认证
                it.isVerified = 1
                it.status = 2
            }
        }
        // 安全等级为3且上传了附件
        if (UserUtils.getUserProfileCopy()?.safetyRank == "3" && !record?.jobProveFileId.isNullOrEmpty()) {
            // 有附件的重新认证工作经历
            val params = hashMapOf<String, Any>()
            // A profile with safetyRank "3" and a record with an attachment goes through this
            // branch. The list update is the same as in the general path: set at the position when
            // it is 0 or more, otherwise append.
            val workExpBean = VerifyPersonalInfoBean().apply { workExperienceRecord = listOf(record!!) }
            params["verify_data"] = workExpBean
            if (position >= 0) {
                // 编辑
                UserUtils.getUserProfileCopy()?.workExperienceRecords?.set(position, record!!)
            } else {
                // 新增
                UserUtils.getUserProfileCopy()?.workExperienceRecords?.add(record!!)
            }
            close(false)
            return
        }
        val params = hashMapOf<String, Any>()
        params["work_experience_records"] = record!!
        // The record object itself is placed into the list, so later changes to it remain visible
        // through the list.
        if (position >= 0) {
            // 编辑
            UserUtils.getUserProfileCopy()?.workExperienceRecords?.set(position, record!!)
        } else {
            // 新增
            UserUtils.getUserProfileCopy()?.workExperienceRecords?.add(record!!)
        }
        close(false)
    }

    /**
     * 返回键状态监听
     */
    override fun onBackPressedSupport(): Boolean {
        // Back handling always returns true, so this fragment handles back itself through exitPage
        // or the dialog.
        if (readOnly) {
            // 只读不做数据更新
            exitPage()
            return true
        }
        // The page exits without a prompt only when every field is empty and no attachment id is
        // stored; otherwise the discard dialog appears. Opening an existing record fills the
        // fields, so backing out of an edit always asks for confirmation.
        if (!(kvTime.getBottomText().isNotEmpty() ||
                    kvCompanyName.getBottomText().isNotEmpty() ||
                    !kvIndusty.getBottomText().isNullOrEmpty() ||
                    kvJob.getBottomText().isNotEmpty() ||
                    kvJobDes.getContent().isNotEmpty() ||
                    record != null && !record!!.jobProveFileId.isNullOrEmpty())
        ) {
            // 新增和编辑未做更改
            if (record == null) {
                // 新增状态
                exitPage()
                return true
            }
            if (record!!.jobProveFileId.isNullOrEmpty()) {
                exitPage()
                return true
            }
        }
        // Only confirm leaves the page. Cancel keeps the page and the edits made so far to the
        // record.
        ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_give_up_current_action),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        exitPage()
                    }
                }
            }).setTitleCenter().show()
        return true
    }

    override fun onSubmitSuccess(loading: Boolean) = close(loading)

    fun close(apply: Boolean) {
        exitPage()
    }

    /**
     * 删除工作简历
     */
    private fun deleteRecord() {
        val params = hashMapOf<String, String>()
        // With a position of 0 or more, removeAt drops that index. Otherwise remove drops the
        // first element equal to the record and leaves the list unchanged if there is none.
        params["record_id"] = record?.id ?: ""
        if (position >= 0) {
            // 编辑
            UserUtils.getUserProfileCopy()?.workExperienceRecords?.removeAt(position)
        } else {
            // 新增
            UserUtils.getUserProfileCopy()?.workExperienceRecords?.remove(record!!)
        }
        close(false)
    }

    private fun showDeleteDialog() {
        // The delete button is visible only when a record argument was given and the screen is not
        // read-only, and deleteRecord runs only after confirmation.
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_work_exp), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    deleteRecord()
                }
            }
        }
        ).setTitleCenter().show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Leaves the page: hides the keyboard and pops this fragment. */
    private fun exitPage() {
        hideSoftInput()
        pop()
    }
}
