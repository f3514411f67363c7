/*
 * Shows, creates or edits one certificate record made of a name and an uploaded photo.
 * onViewCreated reads the list position, wires the click handlers, then binds the record passed in
 * the arguments. A picked or captured image goes through onActivityResult to uploadImage, which
 * checks it and hands it to the presenter; onUploadSuccess then writes the returned ids and URLs
 * into certItem. Saving or deleting changes the same index in two lists, the session user info and
 * the profile copy, so both lists must stay in the same order. The fragment then pops.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity.RESULT_OK
import com.lorvovo.hsehome.util.FileUtils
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
import com.lorvovo.hsehome.db.UserUtils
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
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * @Class      : 个人中心~证照管理
 */
class QualificationCertDetailNewFragment : PersonCertView() {
    override fun getLayoutId(): Int = R.layout.fragment_set_qualification_cert_detail

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onSupportVisible() {
    }

    /**
     * Record being edited. It is replaced by an empty item when no bean was passed, so later field
     * writes in onUploadSuccess and saveRecord have a target.
     */
    private var certItem: CertificateRecordItem? = null
    /**
     * Index into both certificate lists. Negative means a new record: save appends it and delete
     * removes it by equality. -2 also selects view-only mode.
     */
    private var position = 0
    private var initialized = false

    private fun bindCertificate() {
        val bean = (arguments?.getSerializable("arg_bean"))
        certItem = bean as? CertificateRecordItem
        certItem?.let {
            view!!.findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName).setBottomText(it.name)
            val ivCertPhoto = view!!.findViewById<ImageView>(R.id.ivCertPhoto)
            ivCertPhoto.loadOss(it.picUrl)
        }

        if(certItem==null){
            certItem = CertificateRecordItem()
        }
        // This check runs after the item branch so that in view mode its GONE overrides the
        // VISIBLE set on tvDelete above.
        val isViewMode = arguments!!.getInt("arg_position") == -2
        if(isViewMode){
            view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName).setEnable()
            view!!.findViewById<TextView>(R.id.tvSave).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
        }
    }

    /**
     * With position 3, index 3 is removed from each list. With a negative position, removal relies
     * on certItem matching an element, and certItem!! throws if it is null.
     */
    private fun removeRecord() {
        val param = HashMap<String, String>()
        param.put("record_id", certItem?.id ?: "")
        if (position >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.certificateRecords?.removeAt(position)
            UserUtils.getUserProfileCopy()?.certificateRecords?.removeAt(position)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.certificateRecords?.remove(certItem!!)
            UserUtils.getUserProfileCopy()?.certificateRecords?.remove(certItem!!)
        }
        finishWithResult(false)
    }

    private fun initViews() {
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClick {
            activity?.onBackPressed()
        }
        view!!.findViewById<TextView>(R.id.centerTitle).setText(getString(R.string.honor_certificate))

        initialized = true

        if (1==1) {
            view!!.findViewById<LinearLayout>(R.id.rlCertPhoto).visibility = View.VISIBLE
        }

        view!!.findViewById<ImageView>(R.id.ivCertPhoto).setOnClick {
            hideSoftInput()
            showSelectFilePop(true)
        }

        view!!.findViewById<TextView>(R.id.tvDelete).setOnClick {
            showDeleteDialog()
        }
        view!!.findViewById<TextView>(R.id.tvSave).setOnClick {
            validateAndSave()
        }
    }

    /**
     * Accepts only a non-empty path, a JPG, PNG, JPEG or GIF extension in any letter case, and a
     * size above zero and at most 10 * 1024 * 1024 = 10,485,760. For example, a .bmp file or a
     * zero-size file shows a toast and stops.
     */
    private fun uploadImage(sourceUri: Uri?){
        val filePath = FileUtils.getPathFromUri(context, sourceUri)
        if(filePath==null || filePath.isEmpty()){
            showResToast(R.string.file_not_exist)
            return
        }
        val fileType = FileUtils.getFileExtension(File(filePath))
        if(!( fileType.equals("JPG", true) || fileType.equals("PNG", true) || fileType.equals("JPEG", true) || fileType.equals("GIF", true) )){
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }
        val fileSize = FileUtils.getFileSize(File(filePath))
        if (fileSize > (10 * 1024 * 1024)||fileSize==0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }
        presenter?.uploadFile(FileUtils.getPathFromUri(context, sourceUri), "hse_user_certificate_file")
    }

    /**
     * Requires a non-empty name and all four upload fields, which only onUploadSuccess fills, so a
     * record cannot be saved before an upload succeeds.
     */
    private fun validateAndSave() {
        val view = view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName)
        val name = view!!.getBottomText()
        if(name.isEmpty()){
            showToast("请填写证书名称")
            return
        }
        if(certItem?.picId.isNullOrEmpty() || certItem?.picUrl.isNullOrEmpty() || certItem?.fileId.isNullOrEmpty() || certItem?.fileUrl.isNullOrEmpty()){
            showToast("请上传证书照片")
            return
        }

        certItem?.name = name
        saveRecord()
    }

    private fun showDeleteDialog() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_certification), ComNoTitleDialog.OnCloseListener { dialog, confirm ->
            if (confirm) {
                removeRecord()
            }
        }).setTitleCenter().show()
    }

    /**
     * The status is derived from fileId: empty gives isVerified 0 and status 1, otherwise 1 and 2.
     * When called from validateAndSave, fileId is already non-empty, so the second pair is set.
     */
    private fun saveRecord() {
        if (certItem != null) {
            if(certItem!!.fileId.isNullOrEmpty()){
                certItem!!.isVerified = 0
                certItem!!.status = 1
            }else{
                certItem!!.isVerified = 1
                certItem!!.status = 2
            }
        }
        val param = HashMap<String, CertificateRecordItem?>()
        param.put("certificate_records", certItem!!)
        // A position of 0 or more overwrites that slot in both lists. Any other position appends,
        // so a new record goes to the end.
        if (position >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.certificateRecords?.set(position, certItem!!)
            UserUtils.getUserProfileCopy()?.certificateRecords?.set(position, certItem!!)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.certificateRecords?.add(certItem!!)
            UserUtils.getUserProfileCopy()?.certificateRecords?.add(certItem!!)
        }
        finishWithResult(false)
    }

    /**
     * Always returns true, so the activity never handles back itself. View mode, or an untouched
     * form with no name and no uploaded file, pops at once. Otherwise the user must confirm giving
     * up.
     */
    override fun onBackPressedSupport(): Boolean {
        if(arguments!!.getInt("arg_position")==-2){
            pop()
            return true
        }
        if (view!!.findViewById<MyKeyValueDoubleLineView>(R.id.kvCertName).getBottomText().isEmpty()
                && certItem?.fileId.isNullOrEmpty()) {
            pop()
        } else {
            ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                if (confirm) {
                    pop()
                }
            }).setTitleCenter().show()
        }
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(bean: CertificateRecordItem?, position: Int, applyCert: Boolean = false) = QualificationCertDetailNewFragment().withArguments(
                "arg_bean" to bean,
                "arg_position" to position,
                "arg_bool_apply_cert" to applyCert
        )
    }

    override fun onSubmitSuccess(loading: Boolean) = finishWithResult(loading)

    /**
     * Save, delete and presenter submit success all end here, and each pops this fragment.
     */
    fun finishWithResult(needRefresh: Boolean) {
        pop()
    }

    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(context!!)
    }

    // 90: file picked from the gallery, 91: photo taken with the camera
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result (90) with a data Uri is uploaded directly. Otherwise only a camera
        // result (91) with RESULT_OK uploads takePhotoFile. For example, code 90 with null data
        // falls into the first branch and does nothing, because 90 is not 91.
        if (data?.data === null || 90 != requestCode) {
            if(91 == requestCode && resultCode == RESULT_OK) {
                uploadImage(Uri.fromFile(takePhotoFile))
            }
        } else {
            uploadImage(data!!.data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Position must be set before initViews and bindCertificate run. The !! throws if the
        // fragment was created without arguments.
        position = arguments?.getInt("arg_position")!!
        initViews()
        bindCertificate()
    }

    /**
     * The preview image fills the pic fields and the full file fills the file fields. These are
     * the four values that validateAndSave checks. A null result leaves certItem unchanged.
     */
    override fun onUploadSuccess(data: PostFileResult?) {
        data?.let {
            certItem?.picId = it.previewImgId
            certItem?.picUrl = it.previewImgUrl
            certItem?.fileId = it.id
            certItem?.fileType = it.fileExt
            certItem?.fileUrl = it.url

            view!!.findViewById<ImageView>(R.id.ivCertPhoto).loadOss(it.previewImgUrl)
        }
    }
}
