/*
 * Lets the user enter an enterprise name and an 18-character code, attach a licence image or PDF,
 * and send them to the presenter to join the zone company named in the arguments. Arguments from
 * newInstance may prefill the form from an earlier record and lock parts of it, depending on that
 * record's verify and relate status. All input collects in one VerifyEnterprise object: name and
 * code are written on submit, while the picture id and URL are written when an upload succeeds and
 * cleared on delete. A picked file goes through onActivityResult, then a local format and size
 * check, then the presenter upload, which reports back through onUploadSuccess or onUploadFailed.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.EnterpriseVerifyView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyOrgData
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseCertifiedPresenter
import com.lorvovo.hsehome.mvp.fragment.zone.ZoneHelperFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_set_certfied_enterprise_zone.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor
import java.io.File

class EnterpriseCertifiedZoneFragment: MvpFragment<EnterpriseVerifyView, EnterpriseCertifiedPresenter>(),
    EnterpriseVerifyView {
    private val layoutId: Int = R.layout.fragment_set_certfied_enterprise_zone
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Chooses what tapping the photo does: true opens the re-upload/delete menu, false opens the
     * file picker; a prefilled record or a successful upload sets it, and delete clears it.
     */
    private var photoUploaded = false
    /**
     * Target company for joinRelatedCompany; it stays empty when the argument is absent.
     */
    private var relateZoneCompanyId: String = ""
    /**
     * Only holder of submit data; submit sends it as is, so a licence picture id carried over from
     * a prefilled record counts as uploaded.
     */
    private var verifyEnterprise: VerifyEnterprise = VerifyEnterprise()

    private fun initViews() {
        mkvName.editTextView.apply {
            // Caps the name at 50 characters, the same upper bound the submit pattern allows.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
            textColor = ContextCompat.getColor(context, R.color.black_262626)
            // Prefilled from the session company name; onViewCreated overwrites it when a record
            // is passed in.
            setText(UserUtils.getSessionInfo()?.myCompanyInfo?.companyName)
        }
        mkvCode.editTextView.apply {
            // 18 is both the cap here and the exact length submit requires, so only shorter codes
            // can fail that check.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
            textColor = ContextCompat.getColor(context, R.color.black_262626)
        }
        ivPhoto.setOnClickListener {
            hideSoftInput()
            if (photoUploaded) {
                showPhotoMenu()
            } else {
                showSelectFilePop(true)
            }
        }
        // Checks visible fields in the order name, code, licence; the first failure shows a toast
        // and returns, so the presenter is reached only when every visible field passes, and
        // hidden fields are skipped.
        btSubmit.setOnClickListener {
            if (mkvName.visibility == View.VISIBLE) {
                if (mkvName.rightText.isNotEmpty()) {
                    // Stored before the format check, so a rejected name still stays in
                    // verifyEnterprise.
                    verifyEnterprise.companyName = mkvName.rightText
                    if (mkvName.rightText.isEmpty()) {
                        showToast(getString(R.string.toast_input_company_nick_hint))
                        return@setOnClickListener
                    }
                    // The pattern needs one first character, 0 to 48 middle characters and one
                    // last character, so lengths 2 to 50 pass and a one-letter name such as "A"
                    // fails; a space is accepted only in the middle, an ASCII ')' cannot start the
                    // name and an ASCII '(' cannot end it.
                    if (!PhoneUtils.isMatch(
                            "^[A-Za-z0-9-_\\(\\x{FF08}\\.\\x{4E00}-\\x{9FA5}\\x{FE30}-\\x{FFA0}][A-Za-z0-9-_ \\(\\)\\x{FF08}\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]{0,48}[A-Za-z0-9-_\\)\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]\$",
                            mkvName.rightText
                        )
                    ) {
                        showToast(getString(R.string.toast_please_correctly_formatted_organization_name))
                        return@setOnClickListener
                    }
                } else {
                    showToast(getString(R.string.toast_please_input_enterprise_name))
                    return@setOnClickListener
                }
            }
            if (mkvCode.visibility == View.VISIBLE) {
                if (mkvCode.rightText.isNotEmpty()) {
                    verifyEnterprise.businessLicence = mkvCode.rightText
                    // For example, a 17-character code is stored in verifyEnterprise and then
                    // rejected here with the 18-digit toast.
                    if (mkvCode.rightText.length != 18) {
                        showToast(getString(R.string.toast_please_input_uniform_code18))
                        return@setOnClickListener
                    }
                } else {
                    showToast(getString(R.string.toast_please_input_uniform_code))
                    return@setOnClickListener
                }
            }
            // An empty picture id, whether left by delete or because nothing was uploaded, blocks
            // submit while the licence row is visible.
            if (mkvLicense.visibility == View.VISIBLE && 0 == verifyEnterprise.businessLicencePicId.length) {
                showToast(getString(R.string.toast_please_upload_business_license))
                return@setOnClickListener
            }
            // When presenter is null, the tap does nothing after validation.
            presenter?.joinRelatedCompany(verifyEnterprise, relateZoneCompanyId)
        }
    }

    override fun initData(saveInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before the arguments are applied, so the record values below replace
        // the session name that initViews put in.
        initViews()
        relateZoneCompanyId = arguments?.getString(ARG_COMPANY_ID) ?: ""
        if (arguments?.getSerializable(CERT_BEAN) != null) {
            val bean = arguments?.getSerializable(CERT_BEAN) as VerifyOrgData
            mkvName.rightText = bean.companyName
            mkvCode.rightText = bean.businessLicence
            ivPhoto.loadOss(bean.businessLicencePicUrl)
            photoUploaded = true

            verifyEnterprise.companyName = bean.companyName
            verifyEnterprise.businessLicence = bean.businessLicence
            verifyEnterprise.businessLicencePicUrl = bean.businessLicencePicUrl
            verifyEnterprise.businessLicencePicId = bean.businessLicencePicId

            // A passed or checking verification, or an applying relation, disables the photo; the
            // submit button stays visible unless the relation is applying.
            if (bean.verifyStatus == "passed" ||
                bean.verifyStatus == "checking" ||
                bean.relateStatus == "applying") {
                mkvName.setEnable()
                mkvCode.setEnable()
                ivPhoto.isEnabled = false

                if (bean.relateStatus != "applying") {
                    btSubmit.visibility = View.VISIBLE
                } else {
                    btSubmit.visibility = View.GONE
                }
            }
        }
    }

    override fun createPresenter(): EnterpriseCertifiedPresenter {
        return EnterpriseCertifiedPresenter(context!!)
    }

    /**
     * Request 90 takes a picked document from data.data; request 91 reads the camera output from
     * getTakePhotoFile, and only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (90 == requestCode && data.data != null) {
                handlePickedFile(data.data!!)
                return
            }
        }
        if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            val camPhotoPath = getTakePhotoFile()
            handlePickedFile(Uri.fromFile(camPhotoPath))
        }
    }

    /**
     * Resolves the URI to a path and accepts only JPG, PNG, BMP, GIF or PDF extensions in any
     * letter case. It rejects a size of 0 or above 10 * 1024 * 1024 = 10485760, then passes the
     * path to the presenter upload. Example: photo.Png of size 10485760 is uploaded, while a .jpeg
     * file is refused because that extension is not in the list.
     */
    private fun handlePickedFile(uri: Uri) {
        val photoPath = FileUtils.getPathFromUri(context, uri)
        if (photoPath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val extension: String = FileUtils.getFileExtension(File(photoPath)) ?: ""
        if (extension.equals("JPG", ignoreCase = true)
            || extension.equals("PNG", ignoreCase = true)
            || extension.equals("BMP", ignoreCase = true)
            || extension.equals("GIF", ignoreCase = true)
            || extension.equals("PDF", ignoreCase = true)
        ) {
            val size: Float = FileUtils.getFileSize(File(photoPath))
            if (size > 10 * 1024 * 1024 || size == 0f) {
                showResToast(R.string.select_fail_max_size_10m)
                return
            }
            presenter!!.uploadBusinessLicence(FileUtils.getPathFromUri(context, uri)!!, size)
        } else {
            showResToast(R.string.toast_please_select_supported_formats)
        }
    }

    private fun showPhotoMenu() {
        // Menu index 0 reopens the picker, and 1 clears the picture and its id so submit asks for
        // a licence again; index 2 (cancel) matches no branch and does nothing.
        val contents = arrayListOf(getString(R.string.re_upload), getString(R.string.delete), getString(R.string.cancel))
        val popWin = PopMoreItem(_mActivity, contents, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(index: Int) {
                when(index) {
                    0 -> {showSelectFilePop(true)}
                    1 -> {
                        ivPhoto.imageResource = R.drawable.icon_add_business_license
                        photoUploaded = false
                        verifyEnterprise.businessLicencePicId = ""
                        verifyEnterprise.businessLicencePicUrl = ""
                    }
                }

            }
        })
        popWin.showPopupWindow()
    }

    /**
     * Ignored unless the host is a ZoneHelperFragment; the session's personal mode decides which
     * parent method runs next.
     */
    override fun onUpdateResult(show: Boolean) {
        if (show && parentFragment is ZoneHelperFragment) {
            (parentFragment as ZoneHelperFragment).apply {
                if (UserUtils.isPersonalMode()) {
                    checkAndJump(false)
                } else {
                    checkJoinState()
                }
            }
        }
    }

    /**
     * Shows the preview URL but stores result.url, and takes the picture id from previewImgId;
     * these fill verifyEnterprise for the licence check on submit.
     */
    override fun onUploadSuccess(result: PostFileResult, photoPath: String) {
        ivPhoto.loadOss(result.previewImgUrl)
        photoUploaded = true
        verifyEnterprise.businessLicencePicId = result.previewImgId
        verifyEnterprise.businessLicencePicUrl = result.url
    }

    override fun onUploadFailed() {
        showResToast(R.string.photo_upload_fail)
    }

    override fun showVerifyEnterprise(verify: VerifyEnterprise) {
    }

    companion object {
        private const val ARG_COMPANY_ID: String = "arg_relate_zone_company_id"
        private const val CERT_BEAN = "VerifyRecordBean"

        /**
         * certBean may be null, in which case onViewCreated leaves the form unprefilled and
         * editable.
         */
        fun newInstance(certBean: VerifyOrgData?, relateZoneCompanyId: String): EnterpriseCertifiedZoneFragment {
            return EnterpriseCertifiedZoneFragment().withArguments(CERT_BEAN to certBean, ARG_COMPANY_ID to relateZoneCompanyId)
        }
    }
}
