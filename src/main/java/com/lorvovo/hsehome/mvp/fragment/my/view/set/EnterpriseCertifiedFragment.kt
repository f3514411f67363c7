/*
 * Collects and submits an enterprise verification request (company name, an 18-character code and
 * a licence image) through EnterpriseCertifiedPresenter. onViewCreated wires the views and asks
 * the presenter for the verification settings. In edit mode it also copies the earlier record into
 * the inputs and into verifyEnterprise, the object that is finally submitted. The presenter
 * replies through showVerifyEnterprise, which reveals only the fields named in updateField, and
 * through the upload and submit callbacks. Picked images come back through onActivityResult, are
 * checked in handleSelectedImage and uploaded; after a successful submit, onUpdateResult picks the
 * next screen from the arguments and the previous fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.view.RegSucFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseCertifiedPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseManagerFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.contract.photo.EnterpriseVerifyView
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.pop.PopMoreItem
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import java.io.File

class EnterpriseCertifiedFragment : MvpBackFragment<EnterpriseVerifyView, EnterpriseCertifiedPresenter>(), EnterpriseVerifyView {

    override fun getLayoutId(): Int = R.layout.fragment_set_certfied_enterprise

    /**
     * Decides what a tap on the photo does: true opens the re-upload/delete popup, false goes
     * straight to file selection. A successful upload and the edit-mode prefill set it, and the
     * delete action clears it.
     */
    private var hasPicUploaded: Boolean = false

    /**
     * The request being built. It is filled from the edit-mode prefill, the upload callback, the
     * validated inputs and updateField, then passed whole to submitVerifyRecord.
     */
    private var verifyEnterprise = VerifyEnterprise()
    /**
     * 显示选择营业执照，和修改营业执照的弹窗
     */
    private fun showPhotoActionPopup() {
        val popupItems = arrayListOf(getString(R.string.re_upload), getString(R.string.delete), getString(R.string.cancel))
        val popMoreItem = PopMoreItem(_mActivity, popupItems,
                object : PopMoreItem.OnPopItemClickListener {
                    override fun onItemClick(index: Int) {
                        // Indices follow popupItems: 0 re-uploads, 1 deletes, and 2 cancels, which
                        // does nothing.
                        when (index) {
                            0 -> {
                                showSelectFilePop(true)
                            }
                            1 -> {
                                // Delete restores the placeholder image and clears both id and
                                // url, so a submit with the licence row visible is blocked until a
                                // new upload.
                                requireView().findViewById<ImageView>(R.id.ivPhoto)
                                        .imageResource = R.drawable.icon_add_business_license
                                hasPicUploaded = false
                                verifyEnterprise.businessLicencePicId = ""
                                verifyEnterprise.businessLicencePicUrl = ""
                            }
                            2 -> {
                            }
                        }
                    }
                })
        popMoreItem.showPopupWindow()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow)
                .setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.enterprise_attest)
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).editTextView.apply {
            // Caps the name at 50 characters, the same upper bound the name pattern allows on
            // submit.
            filters = arrayOf(InputFilter.LengthFilter(50))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            textColor = ContextCompat.getColor(context, R.color.black_262626)
            // Prefills the name from the session's company. In edit mode onViewCreated overwrites
            // it later, because it runs initViews first.
            setText(UserUtils.getSessionInfo()?.myCompanyInfo?.companyName)
        }
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).editTextView.apply {
            // The filter only caps the length at 18; the submit handler also rejects shorter
            // codes.
            filters = arrayOf(InputFilter.LengthFilter(18))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            textColor = ContextCompat.getColor(context, R.color.black_262626)
        }
        requireView().findViewById<ImageView>(R.id.ivPhoto).setOnClickListener {
            requestPermission(null)
            if (hasPicUploaded) {
                showPhotoActionPopup()
            } else {
                showSelectFilePop(true)
            }
        }
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {

            val mkvName = requireView().findViewById<MyKeyValueInputView>(R.id.mkvName)
            // Each field is checked only when visible. showVerifyEnterprise shows only the fields listed
            // in updateField, so hidden fields keep whatever verifyEnterprise already holds, such
            // as the values prefilled in edit mode.
            if (mkvName.visibility == View.VISIBLE) {
                if (mkvName.rightText.isEmpty()) {
                    showToast(getString(R.string.toast_please_input_enterprise_name))
                    return@setOnClickListener
                } else {
                    // The name is stored before the format check, so a rejected submit leaves it
                    // in verifyEnterprise; the next submit overwrites it.
                    verifyEnterprise.companyName = mkvName.rightText
                }

                if (mkvName.rightText.isEmpty()) {
                    showToast(getString(R.string.toast_input_company_nick_hint))
                    return@setOnClickListener
                }

                // The pattern needs one leading character, 0 to 48 middle ones and one trailing
                // one, so names of 2 to 50 characters pass. A space is allowed only in the middle,
                // the first character cannot be a closing bracket and the last cannot be an
                // opening one. A one-character name such as "A" fails.
                if (!PhoneUtils.isMatch("^[A-Za-z0-9-_\\(\\x{FF08}\\.\\x{4E00}-\\x{9FA5}\\x{FE30}-\\x{FFA0}][A-Za-z0-9-_ \\(\\)\\x{FF08}\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]{0,48}[A-Za-z0-9-_\\)\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]$",
                                mkvName.rightText)) {
                    showToast(getString(R.string.toast_please_correctly_formatted_organization_name))
                    return@setOnClickListener
                }

            }
            val mkvCode = requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode)
            if (mkvCode.visibility == View.VISIBLE) {
                if (mkvCode.rightText.isEmpty()) {
                    showToast(getString(R.string.toast_please_input_uniform_code))
                    return@setOnClickListener
                } else {
                    verifyEnterprise.businessLicence = mkvCode.rightText
                }

                // A 17-character code passes the empty check above but is stopped here.
                if (mkvCode.rightText.length != 18) {
                    showToast(getString(R.string.toast_please_input_uniform_code18))
                    return@setOnClickListener
                }

            }
            val mkvLicense = requireView().findViewById<MyKeyValueInputView>(R.id.mkvLicense)
            if (mkvLicense.visibility == View.VISIBLE) {
                // Only the id is checked. onUploadSuccess or the edit-mode prefill sets it, and
                // delete clears it.
                if (verifyEnterprise.businessLicencePicId.isEmpty()) {
                    showToast(getString(R.string.toast_please_upload_business_license))
                    return@setOnClickListener
                }
            }
            // Submits even when no field row is visible, using whatever verifyEnterprise already
            // holds.
            presenter!!.submitVerifyRecord(verifyEnterprise)
        }
    }

    private fun handleSelectedImage(uri: Uri?) {
        // The chosen content is resolved to a file path because the type and size checks below
        // work on a File.
        val uriPath = FileUtils.getPathFromUri(context, uri)
        if (uriPath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        //申请图片的上传的文件类型限制
        val fileExtension = FileUtils.getFileExtension(File(uriPath))
        // The comparison ignores case, so "photo.Jpg" passes while "scan.webp" or a name without
        // an extension fails.
        if (!fileExtension.equals("JPG", true)
                && !fileExtension.equals("PNG", true)
                && !fileExtension.equals("JPEG", true)
                && !fileExtension.equals("GIF", true)) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }
        //容量限制
        val fileSize = FileUtils.getFileSize(File(uriPath))
        // Rejects an empty file as well as one above 10 * 1024 * 1024 = 10485760 in the unit
        // getFileSize returns.
        if (fileSize > 10 * 1024 * 1024 || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }
        // The path is resolved again here rather than reusing uriPath, and the checked size goes
        // with it to the presenter.
        presenter!!.uploadBusinessLicence(FileUtils.getPathFromUri(context, uri)!!, fileSize)
    }

    override fun createPresenter() = EnterpriseCertifiedPresenter(context!!)

    override fun onUploadSuccess(data: PostFileResult, path: String) {
        requireView().findViewById<ImageView>(R.id.ivPhoto).loadOss(data.previewImgUrl)
        hasPicUploaded = true
        // The id is what the submit check tests; the url is stored alongside it so both travel in
        // the request.
        verifyEnterprise.businessLicencePicId = data.previewImgId
        verifyEnterprise.businessLicencePicUrl = data.url
    }

    override fun onUploadFailed() {
        showResToast(R.string.photo_upload_fail)
    }

    override fun onUpdateResult(submitSuc: Boolean) {
        if (submitSuc) {
            // The checks run in this order: registration flow first, then a previous fragment of
            // type EnterpriseManagerFragment, then create versus edit. A failed submit does
            // nothing here.
            if (arguments!!.getBoolean("RegCertified")) {
                startWithPopTo(RegSucFragment.create(), RootFragment::class.java, false)
                return
            }
            if (preFragment is EnterpriseManagerFragment) {
                start(CertifiedStatusFragment.newInstance())
                return
            }
            if (arguments!!.getBoolean("create")) {
                // New requests pop back to TissueAttestFragment, while edits pop back to an
                // existing CertifiedStatusFragment, both with the flag true, unlike the
                // registration branch.
                startWithPopTo(CertifiedStatusFragment.newInstance(), TissueAttestFragment::class.java, true)
            } else {
                startWithPopTo(CertifiedStatusFragment.newInstance(), CertifiedStatusFragment::class.java, true)
            }
        }
    }

    override fun showVerifyEnterprise(verify: VerifyEnterprise) {
        requireView().findViewById<View>(R.id.viewBlock4).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTitle1).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTitle1Des).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.viewBlock5).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.viewBlock2).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE

        // updateField is split on commas with no trimming, so tokens must match exactly.
        // "company_name,business_licence" reveals the name and code rows, while "
        // business_licence" with a leading space matches nothing. Rows that are not named keep
        // their layout visibility.
        verify.updateField.split(",").apply {
            if (contains("company_name")) {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).visibility = View.VISIBLE
            }
            if (contains("business_licence")) {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).visibility = View.VISIBLE
            }
            if (contains("business_licence_pic_id")) {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvLicense).visibility = View.VISIBLE
            }
            if (contains("business_licence_pic_url")) {
                requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE
            }
        }
        // Copied so the submitted request carries the same field list that showVerifyEnterprise
        // received.
        verifyEnterprise.updateField = verify.updateField
    }

    companion object FACTORY {
        /**
         * from true means a new request, and no record is stored. false stores recordBean, which
         * onViewCreated casts without a null check, so edit mode relies on it. isReg becomes the
         * RegCertified flag that onUpdateResult reads.
         */
        fun create(from: Boolean, isReg: Boolean, recordBean: VerifyRecordBean = VerifyRecordBean()): EnterpriseCertifiedFragment {
            val fragment = EnterpriseCertifiedFragment()
            val bundle = Bundle()
            bundle.putBoolean("create", from)
            bundle.putBoolean("RegCertified", isReg)
            if (!from) {
                bundle.putSerializable("VerifyRecordBean", recordBean)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 90 needs a returned data uri and does not check resultCode. Code 91 needs RESULT_OK
        // and reads takePhotoFile instead of the intent.
        if (data != null && data.data != null && 90 == requestCode) {
            handleSelectedImage(data.data)
        } else if (91 == requestCode && Activity.RESULT_OK == resultCode) {
            handleSelectedImage(Uri.fromFile(takePhotoFile))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Requested before the prefill below; the rows it reveals are filled either by that
        // prefill or by the user.
        presenter!!.fetchVerifyEnterprise()
        if (!arguments!!.getBoolean("create")) {
            // Fills both the visible inputs and verifyEnterprise, so fields hidden by updateField
            // still submit their old values.
            val recordBean = arguments!!.getSerializable("VerifyRecordBean") as VerifyRecordBean
            val verifyOrgData = recordBean.verifyOrgData
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).rightText = verifyOrgData.companyName
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).rightText = verifyOrgData.businessLicence
            requireView().findViewById<ImageView>(R.id.ivPhoto).loadOss(verifyOrgData.businessLicencePicUrl)
            // Marks the existing image as uploaded, so a photo tap offers re-upload or delete.
            hasPicUploaded = true

            verifyEnterprise.companyName = verifyOrgData.companyName
            verifyEnterprise.businessLicence = verifyOrgData.businessLicence
            verifyEnterprise.businessLicencePicUrl = verifyOrgData.businessLicencePicUrl
            verifyEnterprise.businessLicencePicId = verifyOrgData.businessLicencePicId
        }
    }

    override fun initView(savedInstanceState: Bundle?) {}


}
