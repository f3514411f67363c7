/*
 * Shows one work-experience record in a form so it can be created, edited, deleted or only viewed,
 * and sends the result through PersonCertPresenter. onViewCreated reads the record and a position
 * from the arguments and fills the views, and a position of -2 locks the form. The date picker,
 * the job picker and the proof-file upload write straight into the shared record field, while the
 * text fields are copied into it only when validateAndSave runs. submitRecord then sets the
 * verification flags from whether a proof file is attached and chooses between an expert-verify
 * request and a plain profile update. Back presses are always consumed, so the page closes only
 * through closePage.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity.RESULT_OK
import com.lorvovo.hsehome.util.FileUtils
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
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
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.pop.PopDoubleDatePicker
import com.lorvovo.hsehome.view.pop.PopProfessionPicker
import java.io.File
import java.util.Calendar
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

/**
 * The presenter comes from createPresenter, and the upload and submit callbacks come back through
 * the overrides of PersonCertView below.
 */
class WorkExpDetailFragment : PersonCertView() {

    /**
     * Set once in onViewCreated. When true, the pickers do not open and the save and delete
     * buttons are hidden.
     */
    private var readOnly = false
    private val layout:Int by lazy { R.layout.fragment_set_work_exp_detail }
    /**
     * Holds the record being edited. It is null only until onViewCreated finishes, which replaces
     * a missing argument with a fresh WorkExpRecordItem, so the later record!! calls rely on that
     * step having run.
     */
    private var record:WorkExpRecordItem? = null
    /**
     * Holds the picker's last confirmed selection. It is passed back into PopDoubleDatePicker so
     * the next opening can start from it, and it is replaced only when a date range is accepted.
     */
    private var selectList:ArrayList<Int> = arrayListOf()
    /**
     * Category key that both deletePersonInfo and updatePersonInfo receive.
     */
    private val category = "work"

    /**
     * Sends only the record id, or an empty string when record is null, under "record_id".
     */
    private fun deleteRecord() {
        val params = HashMap<String,Any>()
        params["record_id"] = record?.id ?: ""
        presenter?.deletePersonInfo(category,params)
    }

    /**
     * Rejects the file in order: first for an unresolved path, then for an extension other than
     * jpg, png, jpeg or gif in any letter case, then for a bad size. Only a file that passes all
     * three checks reaches the presenter.
     */
    private fun uploadFile(intent: Uri) {
        val path = FileUtils.getPathFromUri(context, intent)
        if (path.isNullOrEmpty()){
            showResToast(R.string.file_not_exist)
            return
        }
        val extension = FileUtils.getFileExtension(File(path))
        if (!extension.equals("JPG", ignoreCase = true)
                && !extension.equals("PNG", ignoreCase = true)
                && !extension.equals("JPEG", ignoreCase = true)
                && !extension.equals("GIF", ignoreCase = true)) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }
        val size = FileUtils.getFileSize(File(path))
        // The size FileUtils reports is compared against 10 * 1024 * 1024 = 10,485,760. A size of
        // exactly zero is rejected with the same toast.
        if (size > 10 * 1024 * 1024 || size == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }
        // The second argument is the upload target name. onUploadSuccess is the override here that
        // takes an upload result and stores it on record.
        presenter?.uploadFile(FileUtils.getPathFromUri(context, intent),"hh_user_work_experience_record_file")
    }

    /**
     * The record is deleted only when the user confirms; dismissing the dialog does nothing.
     */
    private fun showDeleteDialog() {
        ComNoTitleDialog(context,resources.getString(R.string.are_you_sure_delete_this_work_exp), object : ComNoTitleDialog.OnCloseListener{
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    deleteRecord()
                }
            }
        }).setTitleCenter().show()
    }

    private fun showJobPicker() {
        PopProfessionPicker(requireContext(), object : PopProfessionPicker.OnPopSureListener {
            override fun onSureClick(profession: ProfessionBean,
                                     professionChild: ProfessionChild) {
                // Only the second-level name is shown, but both level ids and both names are
                // stored on record for submission.
                requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJob).bottomText = professionChild.name
                record?.jobId = professionChild.jbId.toInt()
                record?.jobPid = professionChild.pid.toInt()
                record?.jobNameLv1 = profession.name
                record?.jobNameLv2 = professionChild.name
            }
        }).showPopupWindow()
    }

    /**
     * Offers years from 1970 up to the current year. On confirm, a valid range writes the start
     * and end dates onto record as parsed yyyy/MM values, updates the kvTime text and keeps the
     * picker's selectList.
     */
    private fun showDatePicker() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        Logger.d(year)
        PopDoubleDatePicker(requireContext(), object : PopDoubleDatePicker.OnPopSureListener {
            override fun onSureClick(
                yearS: String,
                monthS: String,
                yearE: String,
                monthE: String,
                selectList: ArrayList<Int>
            ) {
                // The "至今" end value marks an ongoing job. In that case only the start is parsed,
                // the end gets the fixed value, and the kvTime text ends with the same label.
                if (yearE == "至今") {
                    record?.startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM")
                        .toLong()
                    // an open-ended record is stored with this fixed end date
                    record?.endDate = 9999999999L

                    requireView().findViewById<MyKeyValueDoubleLineView>(
                        R.id.kvTime
                    ).bottomText = yearS + "/" + monthS + "-" + "至今"
                    this@WorkExpDetailFragment.selectList = selectList
                    return
                }
                // For example, 2019/05 to 2020/03 is accepted because the end year is later.
                // 2020/05 to 2020/03 is rejected because the years match and month 3 < 5. 2020/05
                // to 2020/05 is accepted as a same-month range.
                if (yearE.toInt() >= yearS.toInt()) {
                    if (yearE.toInt() == yearS.toInt()) {
                        if (monthE.toInt() < monthS.toInt()) {
                            showResToast(R.string.start_year_can_not_after_end_year)
                            return
                        } else {
                            record?.startDate =
                                DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM").toLong()
                            record?.endDate =
                                DateUtils.parseWithPattern("$yearE/$monthE", "yyyy/MM")
                                    .toLong()
                            requireView().findViewById<MyKeyValueDoubleLineView>(
                                R.id.kvTime
                            ).bottomText = yearS + "/" + monthS + "-" + yearE + "/" + monthE
                            this@WorkExpDetailFragment.selectList = selectList
                        }
                    } else {
                        record?.startDate =
                            DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM").toLong()
                        record?.endDate =
                            DateUtils.parseWithPattern("$yearE/$monthE", "yyyy/MM").toLong()
                        requireView().findViewById<MyKeyValueDoubleLineView>(
                            R.id.kvTime
                        ).bottomText = yearS + "/" + monthS + "-" + yearE + "/" + monthE
                        this@WorkExpDetailFragment.selectList = selectList
                    }
                } else {
                    showResToast(R.string.start_year_can_not_after_end_year)
                }
            }
        }, 1970, year, this.selectList).showPopupWindow()
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with its own toast. The
     * job full name is the only field that is not required.
     */
    private fun validateAndSave() {
        if (requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime).bottomText.isEmpty()) {
            showToast("请选择工作阶段")
            return
        }
        val coName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvCompanyName).bottomText
        if (coName.isEmpty()) {
            showToast("请输入公司名称")
            return
        }
        val corIndustry = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvIndusty).bottomText
        if (corIndustry.isNullOrEmpty()){
            showToast("请输入公司所在行业")
            return
        }
        val jobName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJob).bottomText
        if (jobName.isEmpty()){
            showToast("请选择岗位")
            return
        }
        val jobDes = requireView().findViewById<MyInputCountView>(R.id.kvJobDes).content
        if (jobDes.isEmpty()) {
            showToast("请输入工作内容")
            return
        }
        // The time and job values are already on record from the pickers, so only the typed fields
        // are copied here, just before submitting.
        record?.companyIndustry = corIndustry
        record?.companyName = coName
        record?.jobDescription = jobDes
        record?.jobFullName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJobFullName).bottomText
        submitRecord()
    }

    /**
     * The flags depend only on jobProveFileId. With no proof file, isVerified is 0 and status is
     * 1. With a file, isVerified is 1 and status is 2.
     */
    private fun submitRecord() {
        record?.apply {
            if (jobProveFileId.isNullOrEmpty()) {
                isVerified = 0
                status = 1
            } else {
                isVerified = 1
                status = 2
            }
        }

        //认证状态判断
        val profileBean = UserUtils.getSessionInfo()
        val certStatus = profileBean?.userInfo?.safetyRank
        val isCert = certStatus == "3"
        // A session whose safetyRank equals "3" and a record with a proof file go to
        // submitExpertVerify, wrapped in VerifyPersonalInfoBean. Every other case goes to
        // updatePersonInfo under "work_experience_records".
        if (isCert && !record?.jobProveFileId.isNullOrEmpty()) {
            val params = HashMap<String,Any>()
            val verifyData = VerifyPersonalInfoBean()
            verifyData.workExperienceRecord = listOf(record!!)
            params["verify_data"] = verifyData
            presenter?.submitExpertVerify(params)
            return
        }
        val params = HashMap<String,Any>()
        params["work_experience_records"] = record!!
        presenter?.updatePersonInfo(category,params)
    }

    /**
     * Always returns true, so the back event never falls through to the default handling.
     */
    override fun onBackPressedSupport(): Boolean {
        if (!readOnly) {
            // If nothing has been entered and no proof file is attached, the page closes without
            // asking. Proof is read from the record rather than from the views.
            if (requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime).bottomText.isEmpty()
                && requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvCompanyName).bottomText.isEmpty()
                && requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvIndusty).bottomText.isEmpty()
                && requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJob).bottomText.isEmpty()
                && requireView().findViewById<MyInputCountView>(R.id.kvJobDes).content.isEmpty()
                && (record == null || record?.jobProveFileId.isNullOrEmpty())
            ) {
                closePage()
                return true
            }
            ComNoTitleDialog(context,resources.getString(R.string.are_you_sure_give_up_current_action),object : ComNoTitleDialog.OnCloseListener{
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        closePage()
                    }
                }
            }).setTitleCenter().show()
            return true
        }else{
            closePage()
            return true
        }
    }

    /**
     * Closes the page whatever value confirm has.
     */
    override fun onSubmitSuccess(confirm: Boolean) {
        closePage()
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(requireContext())
    }

    /**
     * Request 90 is handled whenever it carries a data Uri, without checking resultCode. Request
     * 91 needs RESULT_OK and uploads takePhotoFile, which comes from the base class, as a file
     * Uri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data && null != data.data && requestCode == 90) {
            // 处理返回的图片
            uploadFile(data.data!!)
            return
        }
        if (requestCode == 91 && resultCode == RESULT_OK) {
            uploadFile(Uri.fromFile(takePhotoFile))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean =  arguments?.getSerializable("arg_bean") as? WorkExpRecordItem
        // requireArguments throws if the fragment was built without arguments. A missing
        // "arg_position" key reads as 0, which means editable.
        val position = requireArguments().getInt("arg_position")
        // position -2 opens the record read-only
        readOnly = position == -2

        requireView().findViewById<TextView>(R.id.centerTitle).text = resources.getString(R.string.work_exp)
        // Goes through the activity's back handling, so the same discard-confirmation logic in
        // onBackPressedSupport applies.
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            activity?.onBackPressed()
        }

        (requireView().findViewById<View>(R.id.viewStubWordCertificate) as ViewStub).visibility = View.VISIBLE
        // The proof picker stays usable even in read-only mode; only the date and job pickers
        // check readOnly.
        requireView().findViewById<ImageView>(R.id.ivWorkCertificate).setOnClick {
            hideSoftInput()
            showSelectFilePop(true)
        }

        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime).setOnClick {
            if (!readOnly) {
                showDatePicker()
            }
        }

        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJob).setOnClick {
            if (!readOnly) {
                showJobPicker()
            }
        }

        requireView().findViewById<TextView>(R.id.tvSave).setOnClick {
            validateAndSave()
        }

        requireView().findViewById<TextView>(R.id.tvDelete).setOnClick {
            showDeleteDialog()
        }

        // Filling the views from an existing record shows the delete button, because only a saved
        // record can be deleted.
        this.record = bean
        record?.let {
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            /**
             * Dates are stored as numbers and formatted back to year/month. An end equal to
             * 9999999999L is shown as the to_now string instead.
             */
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime).bottomText = DateUtils.formatSlashYearMonth(it.startDate.toString()) + "-" +
                    (if (it.endDate == 9999999999L)getString(R.string.to_now) else DateUtils.formatSlashYearMonth(it.endDate.toString()))
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvCompanyName).bottomText = it.companyName
            if (!it.companyIndustry.isNullOrEmpty()) requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvIndusty).bottomText = it.companyIndustry
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJob).bottomText = it.jobNameLv2
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJobFullName).bottomText = it.jobFullName
            /**
             * The preview image URL, not the file URL, is loaded into the certificate view.
             */
            if (it.jobProvePicUrl.isNotEmpty())requireView().findViewById<ImageView>(R.id.ivWorkCertificate).loadOss(it.jobProvePicUrl)
            requireView().findViewById<MyInputCountView>(R.id.kvJobDes).content = it.jobDescription
        }

        // Gives the pickers and the upload callback an object to write into when the page was
        // opened to add a new record.
        if (record == null) {
            record = WorkExpRecordItem()
        }

        // Runs after the record is filled in, so hiding tvDelete here overrides the VISIBLE set
        // above for existing records.
        if (readOnly) {
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime).setEnable()
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvCompanyName).setEnable()
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvIndusty).setEnable()
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJob).setEnable()
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvJobFullName).setEnable()
            requireView().findViewById<MyInputCountView>(R.id.kvJobDes).setEnable()
            requireView().findViewById<TextView>(R.id.tvSave).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
        }

        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.tvPhotoTitle).setHintText(SpanUtils().apply {
            append("*客户更愿意选择有经历证明的专家提供服务,")
            setForegroundColor(ContextCompat.getColor(requireContext(), R.color.standard_warning_red))
            append("上传能够证明本次工作经历的附件（如名片、工牌、入职、离职证明、劳动合同、奖状、岗位背书公函、公司行文）")
        }.create())

    }

    override fun onUploadSuccess(upload: PostFileResult?) {
        // An upload result counts only when it has both an id and a url; anything else shows the
        // failure toast.
        if (upload == null || upload.id.isEmpty() || upload.url.isEmpty()){
            showResToast(R.string.photo_upload_fail)
            return
        }
        if (upload.id.isNotEmpty() && upload.url.isNotEmpty()) {
            // Both the preview image and the file itself are stored. A non-empty jobProveFileId
            // then switches submitRecord to the verified flags, and it also makes a back press ask
            // for confirmation.
            record?.jobProvePicId = upload.previewImgId
            record?.jobProvePicUrl = upload.previewImgUrl
            record?.jobProveFileId = upload.id
            record?.jobProveFileUrl = upload.url
            record?.jobProveFileType = upload.fileExt
            requireView().findViewById<ImageView>(R.id.ivWorkCertificate).loadOss(upload.previewImgUrl)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(record: WorkExpRecordItem? = null, position:Int, isApplyCert:Boolean = false): WorkExpDetailFragment {
            return WorkExpDetailFragment().withArguments(
                "arg_bean" to record,
                "arg_position" to position,
                "arg_bool_apply_cert" to isApplyCert
            )
        }
    }

    /** Leaves the page: hides the keyboard and pops this fragment. */
    private fun closePage() {
        hideSoftInput()
        pop()
    }
}
