/*
 * Edits one certificate record: the user enters a name and uploads a photo, then saves or deletes
 * the record through PersonCertPresenter. onViewCreated runs initViews and then bindItem, which
 * reads the arguments from newInstance and keeps certItem as the working record. A photo that is
 * picked or taken goes through handlePickedFile to uploadFile. onUploadSuccess then copies the
 * returned ids and URLs into certItem. submit checks those fields, and saveRecord sets the status
 * flags and sends the record.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import org.jetbrains.anko.support.v4.withArguments
import java.io.File

class QualificationCertDetailFragment : PersonCertView() {
    private var initialized = false

    companion object CertDetailFactory {
        /**
         * The three argument keys are read back later: "arg_bean" by bindItem, and "arg_position"
         * by bindItem, onBackPressedSupport and saveRecord.
         */
        @JvmStatic
        fun newInstance(certificateRecord: CertificateRecordItem?, position: Int, showVerifyHint: Boolean = false): QualificationCertDetailFragment {
            return QualificationCertDetailFragment().withArguments(
                    "arg_bean" to certificateRecord,
                    "arg_position" to position,
                    "arg_bool_apply_cert" to showVerifyHint
            )
        }
    }

    private val layout by lazy { R.layout.fragment_set_qualification_cert_detail }

    override fun getLayoutId(): Int = layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindItem()
    }

    override fun initView(bundle: Bundle?) {}

    private fun initViews() {
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClick { activity?.onBackPressed() }
        view!!.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.honor_certificate)

        initialized = true
        if (initialized) {
            view!!.findViewById<LinearLayout>(R.id.rlCertPhoto).visibility = View.VISIBLE
        }

        // The soft keyboard is hidden first, so it is not left open over the picker.
        view!!.findViewById<ImageView>(R.id.ivCertPhoto).setOnClick {
            hideSoftInput()
            showSelectFilePop(true)
        }

        view!!.findViewById<TextView>(R.id.tvDelete).setOnClick {
            showDeleteDialog()
        }

        view!!.findViewById<TextView>(R.id.tvSave).setOnClick {
            submit()
        }
    }

    private var certItem: CertificateRecordItem? = null
    private val bizType = "certificate"
    private fun bindItem() {
        // The cast is a safe cast, so a missing or mismatched argument leaves certItem null; the
        // delete button and the prefilled name and photo appear only for an existing record.
        certItem = arguments?.getSerializable("arg_bean") as? CertificateRecordItem
        certItem?.let {
            view!!.findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName).setBottomText(it.name)
            view!!.findViewById<ImageView>(R.id.ivCertPhoto).loadOss(it.picUrl)
        }

        // A new empty record is created here, so onUploadSuccess and submit have an object to
        // write into.
        if (certItem == null) {
            certItem = CertificateRecordItem()
        }

        // This runs after the prefill above, so position -2 hides the delete button even when a
        // record was passed in.
        if (arguments!!.getInt("arg_position") == -2) {
            view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName).setEnable()
            view!!.findViewById<TextView>(R.id.tvSave).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
        }
    }

    override fun onBackPressedSupport(): Boolean {
        if (arguments!!.getInt("arg_position") == -2) {
            pop()
            return true
        }

        // The screen closes without asking only when the name is empty and no file has been
        // uploaded yet.
        if (view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName).bottomText.length <= 0 && certItem?.fileId.isNullOrEmpty()) {
            pop()
            return true
        }

        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    pop()
                }
            }
        }).setTitleCenter().show()
        // Every branch returns true, so the back press is always consumed here.
        return true
    }

    override fun createPresenter(): PersonCertPresenter = PersonCertPresenter(context!!)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 90: file picked, 91: photo taken into the camera file
        if (data != null && data.data != null && 90 == requestCode) {
            handlePickedFile(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            // For the camera, the intent carries no uri, so the photo is read from takePhotoFile.
            handlePickedFile(Uri.fromFile(takePhotoFile))
        }
    }

    override fun onUploadSuccess(result: PostFileResult?) {
        result?.let {
            certItem?.picId = result.previewImgId
            certItem?.picUrl = result.previewImgUrl
            certItem?.fileId = result.id
            certItem?.fileType = result.fileExt
            certItem?.fileUrl = result.url

            view!!.findViewById<ImageView>(R.id.ivCertPhoto).loadOss(result.previewImgUrl)
        }
    }

    private fun handlePickedFile(uri: Uri) {
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }

        val fileExtension = FileUtils.getFileExtension(File(filePath))
        // Only jpg, png, jpeg and gif are accepted, in any letter case.
        if (!(fileExtension.equals("JPG", ignoreCase = true)
                        || fileExtension.equals("PNG", ignoreCase = true)
                        || fileExtension.equals("JPEG", ignoreCase = true)
                        || fileExtension.equals("GIF", ignoreCase = true))
        ) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }

        val fileSize = FileUtils.getFileSize(File(filePath))
        // The limit is 10 * 1024 * 1024 = 10485760 in the units getFileSize returns. For example,
        // 12000000 is rejected, and so is a size of exactly 0.
        if (fileSize > 10 * 1024 * 1024 || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }

        // "hse_user_certificate_file" is the fixed category passed with each upload.
        presenter?.uploadFile(FileUtils.getPathFromUri(context, uri), "hse_user_certificate_file")
    }

    override fun onUploadFail() {}

    /**
     * After a save succeeds the screen closes; exitRequested is not consulted.
     */
    override fun onSubmitSuccess(exitRequested: Boolean) {
        pop()
    }

    private fun deleteRecord() {
        val params = HashMap<String, Any>()
        // A record without an id sends an empty string as record_id.
        params["record_id"] = certItem?.id ?: ""
        presenter?.deletePersonInfo(bizType, params)
    }

    private fun submit() {
        val id = view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName).bottomText
        // The name is checked first, then the photo fields, so only one toast shows per tap.
        if (id.isEmpty()) {
            showToast("请填写证书名称")
            return
        }

        // All four fields are set together by onUploadSuccess, so in practice this passes only
        // after a successful upload or for a prefilled record that already has them.
        if (certItem == null
                || certItem!!.picId.isNullOrEmpty()
                || certItem!!.picUrl.isNullOrEmpty()
                || certItem!!.fileId.isNullOrEmpty()
                || certItem!!.fileUrl.isNullOrEmpty()) {
            showToast("请上传证书照片")
            return
        }

        // The name is written into certItem only after both checks pass.
        certItem?.name = id
        saveRecord()
    }

    private fun showDeleteDialog() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_certification), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    deleteRecord()
                }
            }
        }).setTitleCenter().show()
    }

    private fun saveRecord() {
        certItem?.let {
            // When called from submit, fileId is never empty, so that path always sets isVerified
            // 1 and status 2. The 0/1 branch applies only to a record with no file.
            if (it.fileId.isNullOrEmpty()) {
                it.isVerified = 0
                it.status = 1
            } else {
                it.isVerified = 1
                it.status = 2
            }
        }

        val params = HashMap<String, Any>()
        params["certificate_records"] = certItem!!

        // ovrId is sent unless the position argument is -1. For example, position 3 sends
        // certItem.ovrId, and position -1 sends null. Missing arguments also send ovrId.
        presenter?.updatePersonInfo(
                bizType,
                params,
                if (arguments == null || arguments!!.getInt("arg_position") != -1) certItem?.ovrId else null
        )
    }
}
