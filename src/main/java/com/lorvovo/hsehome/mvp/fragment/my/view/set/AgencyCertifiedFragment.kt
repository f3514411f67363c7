/*
 * Drives an agency certification form that collects business-field choices, a company name, an
 * 18-character code, a license photo and a list of qualification records, then submits them
 * through AgencyCertifiedPresenter. onViewCreated builds the views and asks the presenter for the
 * agency record. That record's comma-separated updateField decides, in showAgency, which rows
 * become visible. In edit mode, onViewCreated also copies a saved VerifyRecordBean into the shared
 * verifyAgency object and the views. Child fragments opened with startForResult return selections
 * to onFragmentResult, while gallery and camera results go through handlePickedFile before upload.
 * The submit button checks the fields in order and stops at the first failure, and onLoading(true)
 * navigates away based on the create and RegCertified arguments.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BusinessFieldDataBean
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProveRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.view.RegSucFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.QualificationAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyAgency
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.AgencyCertifiedPresenter
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.contract.photo.VerifyAgencyView
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.MyKeyValueNotEditableView
import com.lorvovo.hsehome.view.pop.PopMoreItem
import java.io.File

/**
 * Acts as both the MVP view, VerifyAgencyView, and the host of the form, so presenter callbacks
 * write straight into verifyAgency and the views.
 */
class AgencyCertifiedFragment :
    MvpBackFragment<VerifyAgencyView, AgencyCertifiedPresenter>(),
    VerifyAgencyView {

    /**
     * Builds the fragment with its mode flags. The saved record is stored only when create is
     * false, and that matches onViewCreated, which reads it only in that case.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(
            create: Boolean,
            RegCertified: Boolean,
            data: VerifyRecordBean = VerifyRecordBean()
        ): AgencyCertifiedFragment {
            val fragment = AgencyCertifiedFragment()
            val args = Bundle().apply {
                putBoolean("create", create)
                putBoolean("RegCertified", RegCertified)
                // With create true, the default VerifyRecordBean is never put into the bundle, so
                // a create-mode fragment has no "VerifyRecordBean" argument.
                if (!create) {
                    putSerializable("VerifyRecordBean", data)
                }
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Decides what a tap on the license image does: true opens the re-upload or delete menu, and
     * false opens the file picker directly.
     */
    private var licensePicUploaded = false
    /**
     * Tells onFragmentResult whether a returned qualification is appended or copied over the
     * record at editingIndex. The add button sets it true and the item click listener sets it
     * false.
     */
    private var addingQualification = false


    /**
     * 需要提交的字段
     */
    private var updateFields: List<String>? = null

    /**
     * 安全许可
     */
    private val safetyRequestCode = 104
    /**
     * Request codes 104 to 108 are what onFragmentResult uses to tell apart the four
     * business-field pickers and the qualification editor, so each must stay distinct.
     */
    private val hygieneRequestCode = 105
    private val environmentRequestCode = 106
    private val ehsRequestCode = 107
    private val qualificationRequestCode = 108


    /**
     * Holds only the level-1 business fields. Indexes 0 to 3 are tied to the safety, hygiene,
     * environment and EHS rows, both here and in onViewCreated.
     */
    private var fieldList: List<BusinessFieldDataBean> = emptyList()
    /**
     * Each list holds the current selection for one row. It is passed to
     * BusinessFieldSelectFragment as the preselection, and it is replaced whole by the list that
     * comes back.
     */
    private var safetySelected = ArrayList<BusinessFieldDataBean>()
    private var hygieneSelected = ArrayList<BusinessFieldDataBean>()
    private var environmentSelected = ArrayList<BusinessFieldDataBean>()
    private var ehsSelected = ArrayList<BusinessFieldDataBean>()

    override fun createPresenter(): AgencyCertifiedPresenter {

        // Throws if the fragment is not attached when the presenter is created, because of the
        // context!! call.
        return AgencyCertifiedPresenter(context!!)
    }

    /**
     * Wires every control once per view. It must run before the edit-mode code in onViewCreated,
     * which indexes fieldList and casts the RecyclerView adapter that is attached here.
     */
    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.agency_attest)
        requireView().findViewById<EditText>(R.id.etContent)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Picks a different format string for an empty field, so the counter can be
                    // styled apart from the non-empty case. Both strings receive the current
                    // length, which for example becomes 0 or 12.
                    if ((s?.length ?: 0) == 0) {
                        requireView().findViewById<TextView>(R.id.tvNum).text =
                            (getString(R.string.num_fifty_brackets_color_zero, s?.length ?: 0)).htmlToSpanned()
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNum).text =
                            (getString(R.string.num_fifty_brackets_color, s?.length ?: 0)).htmlToSpanned()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })

        //职能
        fieldList = StorageDataUtils.getBusinessFieldList()?.filter { it.level == 1 } ?: emptyList()
        // Assumes the stored list has at least four level-1 fields. With fewer, fieldList[n]
        // throws IndexOutOfBoundsException while the view is being set up.
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvSafety)
            .setLeftText(fieldList[0].name)
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvSafety).editTextView.apply {
            gravity = Gravity.END
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_262626
                )
            )
        }
        // Opens the picker for this category's parent id with the current selection. The result
        // comes back to onFragmentResult under safetyRequestCode.
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvSafety)
            .setRightOnclick {
                hideSoftInput()
                startForResult(
                    BusinessFieldSelectFragment.newInstance(
                        fieldList[0].name,
                        fieldList[0].bsfId,
                        safetySelected
                    ),
                    safetyRequestCode
                )
            }
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvHygiene)
            .setLeftText(fieldList[1].name)
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvHygiene).editTextView.apply {
            gravity = Gravity.END
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_262626
                )
            )
        }
        // Same flow as the safety row, but uses fieldList[1], hygieneSelected and
        // hygieneRequestCode.
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvHygiene)
            .setRightOnclick {
                hideSoftInput()
                startForResult(
                    BusinessFieldSelectFragment.newInstance(
                        fieldList[1].name,
                        fieldList[1].bsfId,
                        hygieneSelected
                    ),
                    hygieneRequestCode
                )
            }
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEnvironment)
            .setLeftText(fieldList[2].name)
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEnvironment).editTextView.apply {
            gravity = Gravity.END
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_262626
                )
            )
        }
        // Same flow as the safety row, but uses fieldList[2], environmentSelected and
        // environmentRequestCode.
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEnvironment)
            .setRightOnclick {
                hideSoftInput()
                startForResult(
                    BusinessFieldSelectFragment.newInstance(
                        fieldList[2].name,
                        fieldList[2].bsfId,
                        environmentSelected
                    ),
                    environmentRequestCode
                )
            }
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEHS)
            .setLeftText(fieldList[3].name)
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEHS).editTextView.apply {
            gravity = Gravity.END
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_262626
                )
            )
        }
        // Same flow as the safety row, but uses fieldList[3], ehsSelected and ehsRequestCode.
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEHS).setRightOnclick {
            hideSoftInput()
            startForResult(
                BusinessFieldSelectFragment.newInstance(
                    fieldList[3].name,
                    fieldList[3].bsfId,
                    ehsSelected
                ),
                ehsRequestCode
            )
        }

        requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).editTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_262626
                )
            )
            // Caps input at 50 characters, which matches the longest name the submit regex
            // accepts.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        }
        val sessionInfo = UserUtils.getSessionInfo()
        val myCompanyInfo = sessionInfo?.myCompanyInfo
        val companyName = myCompanyInfo?.companyName

        // Prefills the name from the session company. If any link in the chain is null, setText
        // receives null.
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).editTextView.setText(companyName)

        requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).editTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_262626
                )
            )
            // Caps input at 18 characters, so the submit check for exactly 18 can only fail on
            // shorter input.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))
        }

        requireView().findViewById<ImageView>(R.id.ivPhoto).setOnClickListener {
            hideSoftInput()
            if (licensePicUploaded) {
                showPhotoMenu()
            } else {
                showSelectFilePop(true)
            }
        }

        requireView().findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            hideSoftInput()
            // Marks add mode before opening the editor, so a returned record is appended rather
            // than written over editingIndex.
            addingQualification = true
            startForResult(
                QualificationFragment.newInstance(true),
                qualificationRequestCode
            )
        }

        requireView().findViewById<RecyclerView>(R.id.rvQualification).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter starts with the list in verifyAgency.proveRecords. Later changes call
            // setNewData with that field, so the adapter shows whatever list the field holds at
            // that time.
            val proveRecordAdapter = QualificationAdapter(R.layout.item_qualication, verifyAgency.proveRecords)
            proveRecordAdapter.bindToRecyclerView(this)
            proveRecordAdapter.setOnItemClickListener(QualificationItemClickListener(proveRecordAdapter,this@AgencyCertifiedFragment))
        }
        // Reads name and code into verifyAgency before validating them, so a failed check still
        // leaves the typed values in the object.
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            verifyAgency.companyName =
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).getRightText()
            if (verifyAgency.companyName.isEmpty()) {
                R.string.toast_please_input_enterprise_name.showResToast()
                return@setOnClickListener
            }
            if (requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).rightText.isEmpty()) {
                getString(R.string.toast_input_company_nick_hint).showToast()
                return@setOnClickListener
            }
            // The pattern needs one allowed leading character, 0 to 48 middle characters and one
            // allowed trailing character, so names of 2 to 50 characters pass. Spaces and ")" are
            // allowed only after the first character, and "(" is not allowed as the last one.
            if (!PhoneUtils.isMatch(
                    "^[A-Za-z0-9-_\\(\\x{FF08}\\.\\x{4E00}-\\x{9FA5}\\x{FE30}-\\x{FFA0}][A-Za-z0-9-_ \\(\\)\\x{FF08}\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]{0,48}[A-Za-z0-9-_\\)\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]\$",
                    requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).rightText
                )
            ) {
                getString(R.string.toast_please_correctly_formatted_organization_name).showToast()
                return@setOnClickListener
            }
            verifyAgency.businessLicence =
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).getRightText()
            if (verifyAgency.businessLicence.isEmpty()) {
                R.string.toast_please_input_uniform_code.showResToast()
                return@setOnClickListener
            }
            // The code must be exactly 18 characters. For example, a 17-character entry passes the
            // empty check but stops here.
            if (requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).rightText.length != 18) {
                getString(R.string.toast_please_input_uniform_code18).showToast()
                return@setOnClickListener
            }

            // The picture id is set only by onFileUploaded or by the edit-mode prefill, and the
            // delete menu clears it. Submitting is blocked until a license image has been uploaded
            // or loaded.
            if (verifyAgency.businessLicencePicId.isEmpty()) {
                R.string.toast_please_upload_business_license.showResToast()
                return@setOnClickListener
            }
            verifyAgency.businessContent =
                requireView().findViewById<EditText>(R.id.etContent).text.toString()
            // Business content is read last and is not checked, so an empty description is
            // submitted as is.
            presenter!!.submitVerify(verifyAgency)
        }
    }

    /**
     * Checks a picked or captured file before upload, and each failure shows its own toast. The
     * path must resolve, the extension must end with JPG, PNG, JPEG or GIF in any case, and the
     * size must be non-zero and at most 10 * 1024 * 1024 = 10485760.
     */
    private fun handlePickedFile(uri: Uri) {
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            R.string.file_not_exist.showResToast()
            return
        }
        val fileExtension = FileUtils.getFileExtension(File(filePath)) ?: ""
        if (!fileExtension.endsWith("JPG", ignoreCase = true) && !fileExtension.endsWith(
                "PNG",
                ignoreCase = true
            ) && !fileExtension.endsWith("JPEG", ignoreCase = true) && !fileExtension.endsWith("GIF", ignoreCase = true)
        ) {
            R.string.toast_please_select_supported_formats.showResToast()
            return
        }
        val size = FileUtils.getFileSize(File(filePath))
        // A file of 10485760 passes, 10485761 is rejected, and a size of exactly 0f is rejected as
        // well.
        if (size > (10 * 1024 * 1024) || size == 0f) {
            R.string.select_fail_max_size_10m.showResToast()
            return
        }
        // Resolves the path again from the URI and passes the size already measured. The result
        // comes back through onFileUploaded.
        presenter!!.uploadPhoto(FileUtils.getPathFromUri(context, uri)!!, size)
    }


    /**
     * The single object the form edits. Prefill, uploads, qualification edits and showAgency all
     * write to it, and submit sends it.
     */
    private val verifyAgency = VerifyAgency()

    /**
     * Index of the qualification being edited. It is set by QualificationItemClickListener and
     * read by onFragmentResult for replace and remove. Its value is -1 until an item is tapped.
     */
    private var editingIndex = -1
    private fun showPhotoMenu() {
        val itemList = arrayListOf(
            getString(R.string.re_upload),
            getString(R.string.delete),
            getString(R.string.cancel)
        )
        val popMoreItem = PopMoreItem(_mActivity, itemList, object :
            PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                // Position 2, cancel, has no branch, so the popup just closes.
                when (position) {
                    //重新上传
                    0 -> showSelectFilePop(true)
                    //删除
                    1 -> {
                        requireView().findViewById<ImageView>(R.id.ivPhoto)
                            .setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.icon_add_business_license
                                )
                            )
                        // Resets the state so the next tap opens the picker again, and so submit
                        // is blocked until a new upload succeeds.
                        licensePicUploaded = false
                        verifyAgency.businessLicencePicId = ""
                        verifyAgency.businessLicencePicUrl = ""
                    }
                }
            }
        })
        popMoreItem.showPopupWindow()
    }

    override fun onComplete() {
        // Shows the upload-failure toast every time this callback runs.
        R.string.photo_upload_fail.showResToast()
    }

    override fun onFileUploaded(data: PostFileResult, path: String) {
        // Shows the preview URL and stores the preview id as the picture id. The full URL is
        // stored for submission.
        requireView().findViewById<ImageView>(R.id.ivPhoto).loadOss(data.previewImgUrl)
        licensePicUploaded = true
        verifyAgency.businessLicencePicId = data.previewImgId
        verifyAgency.businessLicencePicUrl = data.url
    }

    override fun onLoading(isShowing: Boolean) {
        // Acts only when isShowing is true. RegCertified has priority over create when choosing
        // where to go.
        if (isShowing) {
            if (arguments!!.getBoolean("RegCertified")) {
                // Opens RegSucFragment and pops back to RootFragment. The false argument keeps
                // RootFragment on the stack, under Fragmentation's startWithPopTo semantics.
                startWithPopTo(
                    RegSucFragment.create(),
                    RootFragment::class.java,
                    false
                )
            } else {
                if (arguments!!.getBoolean("create")) {
                    // In create mode it pops up to and including TissueAttestFragment. In edit
                    // mode it does the same with the existing AgencyStateFragment, so only one
                    // copy stays on the stack.
                    startWithPopTo(
                        AgencyStateFragment.newInstance(),
                        TissueAttestFragment::class.java,
                        true
                    )
                } else {
                    startWithPopTo(
                        AgencyStateFragment.newInstance(),
                        AgencyStateFragment::class.java,
                        true
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_set_agency_certified
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Code 90 is a gallery pick: it needs a non-null data URI and does not check resultCode. Code
     * 91 is a camera capture: it needs RESULT_OK and reads the file from getTakePhotoFile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery branch returns early, so a request code of 90 never reaches the camera
        // check. Its resultCode is not examined.
        if (data != null && data.data != null && 90 == requestCode) {
            handlePickedFile(data.data!!)
            return
        }

        if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            // Builds a file URI for the capture target, so handlePickedFile applies the same path,
            // format and size checks as it does for gallery picks.
            handlePickedFile(Uri.fromFile(getTakePhotoFile()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired before the prefill below, because that code relies on fieldList being
        // filled and on the adapter being attached.
        initViews()
        // The presenter answers through showAgency, which shows the rows named in updateField and
        // makes the root layout visible.
        presenter!!.fetchAgencyVerify()

        if (!arguments!!.getBoolean("create")) {
            val data = arguments!!.getSerializable("VerifyRecordBean") as VerifyRecordBean
            val lastData = data.verifyOrgData
            // A saved record already has a license picture, so tapping the image opens the
            // re-upload or delete menu instead of the picker.
            licensePicUploaded = true
            verifyAgency.companyName = lastData.companyName
            verifyAgency.businessLicence = lastData.businessLicence
            verifyAgency.businessContent = lastData.businessContent
            verifyAgency.businessLicencePicUrl = lastData.businessLicencePicUrl
            verifyAgency.businessLicencePicId = lastData.businessLicencePicId
            // Replaces the list object, so the adapter is given the new list through setNewData
            // below.
            verifyAgency.proveRecords =
                lastData.proveRecords as ArrayList<ProveRecordItem>

            var safetystr = StringBuilder()
            var hygienestr = StringBuilder()
            var environmenstr = StringBuilder()
            var ehsstr = StringBuilder()
            // Sorts saved fields by parent id into the four rows. A record whose pid matches none
            // of the first four level-1 ids is ignored. Each match adds its name followed by two
            // spaces, so two hygiene fields A and B show as "A  B  ".
            lastData.businessFieldRecords.forEach { userBusinessFieldBean ->
                if (fieldList[0].bsfId == userBusinessFieldBean.pid) {
                    safetystr.append(userBusinessFieldBean.name + "  ")
                    // Only the id is kept for preselection. The id is converted to Int and may
                    // throw if the stored value is not numeric.
                    safetySelected.add(BusinessFieldDataBean(userBusinessFieldBean.hhBusinessFieldId.toInt()))
                }
                if (fieldList[1].bsfId == userBusinessFieldBean.pid) {
                    hygienestr.append(userBusinessFieldBean.name + "  ")
                    hygieneSelected.add(BusinessFieldDataBean(userBusinessFieldBean.hhBusinessFieldId.toInt()))
                }
                if (fieldList[2].bsfId == userBusinessFieldBean.pid) {
                    environmenstr.append(userBusinessFieldBean.name + "  ")
                    environmentSelected.add(BusinessFieldDataBean(userBusinessFieldBean.hhBusinessFieldId.toInt()))
                }
                if (fieldList[3].bsfId == userBusinessFieldBean.pid) {
                    ehsstr.append(userBusinessFieldBean.name + "  ")
                    ehsSelected.add(BusinessFieldDataBean(userBusinessFieldBean.hhBusinessFieldId.toInt()))
                }
            }

            requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvSafety)
                .setRightText(safetystr.toString())
            requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvHygiene)
                .setRightText(hygienestr.toString())
            requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEnvironment)
                .setRightText(environmenstr.toString())
            requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEHS)
                .setRightText(ehsstr.toString())
            requireView().findViewById<EditText>(R.id.etContent)
                .setText(verifyAgency.businessContent)
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvName)
                .setRightText(verifyAgency.companyName)
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode)
                .setRightText(verifyAgency.businessLicence)
            requireView().findViewById<ImageView>(R.id.ivPhoto)
                .loadOss(verifyAgency.businessLicencePicUrl)
            // The adapter is attached in initViews, so this cast holds.
            requireView().findViewById<RecyclerView>(R.id.rvQualification).let {
                (it.adapter as QualificationAdapter)
                    .setNewData(verifyAgency.proveRecords)
            }

        }

    }

    override fun showAgency(data: VerifyAgency) {
        // Splits the comma-separated list exactly, with no trimming. For example,
        // "company_name,prove_records" shows the name row and the qualification list and leaves
        // the code and license rows at their layout visibility.
        updateFields = data.updateField.split(",")
        if (updateFields!!.contains("company_name")) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).visibility = View.VISIBLE
        }
        if (updateFields!!.contains("business_licence")) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).visibility = View.VISIBLE
        }
        // Either of the two license picture keys shows the whole license block: the label, the
        // image and the description.
        if (updateFields!!.contains("business_licence_pic_id") || updateFields!!.contains("business_licence_pic_url")) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvLicense).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivPhoto).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPhotoDes).visibility = View.VISIBLE
        }
        if (updateFields!!.contains("prove_records")) {
            requireView().findViewById<RecyclerView>(R.id.rvQualification).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAdd).visibility = View.VISIBLE
        }
        // The root layout is shown whatever the field list contains, so the form appears only
        // after the presenter answers.
        requireView().findViewById<ConstraintLayout>(R.id.clAll).visibility = View.VISIBLE
        // Keeps the server's field list on the object that submit sends back.
        verifyAgency.updateField = data.updateField
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A single builder serves whichever branch runs. The selected names are joined with
            // two trailing spaces each, and an empty selection clears the row text.
            var str: StringBuilder = StringBuilder()
            if (requestCode == safetyRequestCode) {
                // Replaces the list reference instead of merging, so the next picker opens with
                // exactly what was returned.
                safetySelected = data!!.getSerializable("selectData") as ArrayList<BusinessFieldDataBean>
                safetySelected.forEach {
                    str.append(it.name + "  ")
                }
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvSafety)
                    .setRightText(str.toString())
            } else if (requestCode == hygieneRequestCode) {
                hygieneSelected = data!!.getSerializable("selectData") as ArrayList<BusinessFieldDataBean>
                hygieneSelected.forEach {
                    str.append(it.name + "  ")
                }
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvHygiene)
                    .setRightText(str.toString())
            } else if (requestCode == environmentRequestCode) {
                environmentSelected = data!!.getSerializable("selectData") as ArrayList<BusinessFieldDataBean>
                environmentSelected.forEach {
                    str.append(it.name + "  ")
                }
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEnvironment)
                    .setRightText(str.toString())
            } else if (requestCode == ehsRequestCode) {
                ehsSelected = data!!.getSerializable("selectData") as ArrayList<BusinessFieldDataBean>
                ehsSelected.forEach {
                    str.append(it.name + "  ")
                }
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvEHS)
                    .setRightText(str.toString())
            } else if (requestCode == qualificationRequestCode) {
                // Add mode appends the returned record. Edit mode copies only name, picId and
                // picUrl into the existing item and leaves its other fields as they were.
                val item = data!!.getSerializable("data") as ProveRecordItem
                if (addingQualification) {
                    verifyAgency.proveRecords.add(item)
                } else {
                    verifyAgency.proveRecords[editingIndex].name = item.name
                    verifyAgency.proveRecords[editingIndex].picId = item.picId
                    verifyAgency.proveRecords[editingIndex].picUrl = item.picUrl
                }
                requireView().findViewById<RecyclerView>(R.id.rvQualification).let {
                    (it.adapter as QualificationAdapter)
                        .setNewData(verifyAgency.proveRecords)
                }
            }
        } else if (resultCode == 2) {
            if (requestCode == qualificationRequestCode) {
                verifyAgency.proveRecords.removeAt(editingIndex)
                requireView().findViewById<RecyclerView>(R.id.rvQualification).let {
                    (it.adapter as QualificationAdapter)
                        .setNewData(verifyAgency.proveRecords)
                }
            }
        }
    }

    /**
     * Being a nested class inside the fragment, it can set the fragment's private editingIndex and
     * addingQualification before opening the editor in edit mode.
     */
    private class QualificationItemClickListener(private val proveRecordAdapter: QualificationAdapter,private val agencyFragment: AgencyCertifiedFragment) :BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
        ) {
            agencyFragment.hideSoftInput()
            // Records the tapped position so the result can replace or remove that same item. This
            // relies on the list not changing while the editor is open.
            agencyFragment.editingIndex = position
            agencyFragment.addingQualification = false
            agencyFragment.startForResult(
                QualificationFragment.newInstance(
                    false,
                    (proveRecordAdapter.data[position] as ProveRecordItem)
                ), agencyFragment.qualificationRequestCode
            )
        }
    }
}
