/*
 * Edits one honorary certificate entry of the company profile: one form either adds a new entry or
 * edits or deletes an existing one, depending on the arguments. A chosen image file is checked for
 * extension and size, then handed to the presenter; the upload callback fills the entry's picture
 * fields and shows the preview. Saving or deleting copies the certificate list from the profile
 * copy, changes it, assigns it to the stored profile, then returns RESULT_OK and pops. The view is
 * set up in onViewCreated, because every lookup goes through requireView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PostFileView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseCertificatePresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.pop.PopMoreItem
import java.io.File

/**
 * 功能：荣誉证书
 */
class EnterpriseCertificateNewFragment :
    MvpBackFragment<PostFileView,EnterpriseCertificatePresenter>(),PostFileView {
    /**
     * Builds the fragment. Entry data and its list position go into the arguments only when
     * editing; in create mode the fragment keeps a blank CertificateRecordItem and index 0.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(
            isCreate: Boolean,
            data: CertificateRecordItem? = null,
            index: Int = 0
        ): EnterpriseCertificateNewFragment {
            val fragment = EnterpriseCertificateNewFragment()
            val args = Bundle()
            args.putBoolean("isCreate", isCreate)
            if (!isCreate) {
                args.putSerializable("data", data)
                args.putInt("index", index)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * True while an image is attached. It decides whether tapping the photo opens the
     * re-upload/delete menu or goes straight to file selection.
     */
    private var photoChanged = false
    /**
     * Position of the edited entry in the profile's certificateRecords; used by both save and
     * delete in edit mode.
     */
    private var index = 0 //荣誉证书index



    /**
     * The entry being built. Upload results and the description are written into it before save.
     */
    private var certificateItem = CertificateRecordItem()

    private fun initViews() {
        this.requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        val centerTitle = this.requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text =
            this@EnterpriseCertificateNewFragment.getString(R.string.honorary_certificate)

        // Save checks the description first, then picUrl, so with both empty only the description
        // toast appears. picUrl becomes non-empty only through onUploadSuccess, or through data
        // passed in for editing.
        this.requireView().findViewById<Button>(R.id.btSave).setOnClickListener {
            //这是保存 编辑
            certificateItem.description = this@EnterpriseCertificateNewFragment.requireView()
                .findViewById<MyInputCountView>(R.id.mivCertificate).content
            if(certificateItem.description.isEmpty()){
                showResToast(R.string.toast_please_input_des)
                return@setOnClickListener
            }
            if(certificateItem.picUrl.isEmpty()){
                showResToast(R.string.toast_please_upload_qualification)
                return@setOnClickListener
            }
            val isCreate = arguments!!.getBoolean("isCreate")
            if (isCreate) {
                //新增
                val profile = UserUtils.getCompanyProfileCopy()
                // The list comes from the profile copy and is changed there. Assigning it to the
                // stored profile below is what makes the change visible to other readers of
                // UserUtils.getCompanyProfile.
                val list = profile?.certificateRecords as ArrayList<CertificateRecordItem>
                list.add(certificateItem)
                val profileTrue = UserUtils.getCompanyProfile()
                profileTrue?.certificateRecords = list
                onUpdateResult(true)

            } else {
                //编辑
                val profile = UserUtils.getCompanyProfileCopy()
                val list = profile?.certificateRecords as ArrayList<CertificateRecordItem>
                // Replaces the entry in place at the index given to newInstance, keeping its
                // position in the list.
                list[index] = certificateItem
                val profileTrue = UserUtils.getCompanyProfile()
                profileTrue?.certificateRecords = list
                onUpdateResult(true)

            }

        }
        this.requireView().findViewById<ImageView>(R.id.ivPhoto).setOnClickListener {
            //选择图片
            hideSoftInput()
            if (photoChanged) {
                //已上传图片
                showPhotoMenu()
            } else {
                //未上传图片,直接调用相册
                showSelectFilePop(true)
            }
        }

        // Edit mode starts with photoChanged set, so the first tap on the photo shows the menu
        // rather than the picker.
        val isCreate = this.arguments!!.getBoolean("isCreate")
        if (!isCreate) {
            photoChanged = true
            certificateItem = this.arguments!!.getSerializable("data") as CertificateRecordItem
            index = this.arguments!!.getInt("index")
            this.requireView().findViewById<ImageView>(R.id.ivPhoto).loadOss(certificateItem.picUrl)
            this.requireView().findViewById<MyInputCountView>(R.id.mivCertificate)
                .setContent(certificateItem.description)

            val tvDelete = this.requireView().findViewById<TextView>(R.id.tvDelete)
            tvDelete.visibility = View.VISIBLE
            this.requireView().findViewById<TextView>(R.id.tvDelete)
                .setOnClickListener {
                    //删除
                    val profile = UserUtils.getCompanyProfileCopy()
                    val list = profile?.certificateRecords as ArrayList<CertificateRecordItem>
                    // Removes by position, not by value. For example, index 2 removes the third
                    // record, and later records shift down one.
                    list.removeAt(index)
                    val profileTrue = UserUtils.getCompanyProfile()
                    profileTrue?.certificateRecords = list
                    onUpdateResult(true)
                }

        }
        // For the department admin role the form is read only: save and delete are hidden, and the
        // photo and description input are disabled.
        if (UserUtils.hasDepartmentAdminRole()) {
            this@EnterpriseCertificateNewFragment.requireView().findViewById<Button>(R.id.btSave)?.visibility =
                View.GONE
            this@EnterpriseCertificateNewFragment.requireView()
                .findViewById<TextView>(R.id.tvDelete)?.visibility = View.GONE
            this@EnterpriseCertificateNewFragment.requireView()
                .findViewById<ImageView>(R.id.ivPhoto).setEnabled(false)
            this@EnterpriseCertificateNewFragment.requireView()
                .findViewById<MyInputCountView>(R.id.mivCertificate)?.isEnabled = false

        }
    }

    /**
     * Shared by both result paths in onActivityResult. A failure at any check shows its own toast
     * and stops before the upload.
     */
    private fun handlePickedUri(pickedUri: Uri) {
        val filePath = FileUtils.getPathFromUri(context, pickedUri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val file = File(filePath)
        val fileExtension = FileUtils.getFileExtension(file)
        // Compares the extension case-insensitively against JPG, PNG, JPEG and GIF, so "photo.Png"
        // passes and "scan.bmp" is rejected.
        if (!fileExtension.equals("JPG", true) && !fileExtension.equals("PNG", true)
            && !fileExtension.equals("JPEG", true) && !fileExtension.equals("GIF", true)
        ) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }
        val fileSize: Float = FileUtils.getFileSize(file)
        // The limit is 10 * 1024 * 1024 = 10,485,760. A size of 12,000,000 is rejected, and a size
        // of exactly 0 is rejected too.
        if (fileSize <= 10 * 1024 * 1024 && fileSize != 0f) {
            presenter!!.uploadCertificateFile(filePath, fileSize)
        } else {
            showResToast(R.string.select_fail_max_size_10m)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val pickedUri = data?.data
        // Request code 90 uses the URI returned in the intent. Request code 91 ignores the intent
        // and, only on RESULT_OK, reads the file held in takePhotoFile.
        if (pickedUri != null && 90 == requestCode) {
            handlePickedUri(pickedUri)
        } else if (91 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                val pickedUri = Uri.fromFile(takePhotoFile);
                handlePickedUri(pickedUri)
            }
        }
    }

    /**
     * Left empty; the setup runs in initViews from onViewCreated, once the view exists.
     */
    override fun initView(state: Bundle?) {

    }

    private fun showPhotoMenu() {
        PopMoreItem(_mActivity, arrayListOf(
            getString(R.string.re_upload), getString(R.string.delete),
            getString(R.string.cancel)
        ),
            object : PopMoreItem.OnPopItemClickListener {
                override fun onItemClick(position: Int) {
                    // Position 2 (cancel) has no branch, so the menu just closes.
                    when (position) {
                        0 -> {
                            showSelectFilePop(true)
                        }
                        1 -> {
                            this@EnterpriseCertificateNewFragment.requireView()
                                .findViewById<ImageView>(R.id.ivPhoto)
                                .setImageDrawable(
                                    ContextCompat.getDrawable(
                                        context!!,
                                        R.drawable.icon_add_business_license
                                    )
                                )
                            // Clearing picUrl makes the next save fail the upload check until a
                            // new image is uploaded. fileId and fileType are left as they were.
                            certificateItem.picUrl = ""
                            certificateItem.picId = ""

                            // Resetting this sends the next photo tap straight to file selection.
                            photoChanged = false

                        }
                    }

                }

            }).showPopupWindow()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_set_enterprise_certificate
    }

    override fun createPresenter(): EnterpriseCertificatePresenter {
        return EnterpriseCertificatePresenter(context!!)
    }

    override fun onUploadFailed() {
        showResToast(R.string.photo_upload_fail)
    }

    /**
     * picUrl stores the file URL, while the view shows previewImgUrl. Setting photoChanged here
     * switches later photo taps to the menu.
     */
    override fun onUploadSuccess(data: PostFileResult, path: String) {
        photoChanged = true
        certificateItem.picId = data.previewImgId
        certificateItem.fileId = data.id
        certificateItem.fileType = data.fileExt
        certificateItem.picUrl = data.url
        this@EnterpriseCertificateNewFragment.requireView()
            .findViewById<ImageView>(R.id.ivPhoto).loadOss(data.previewImgUrl)
    }

    /**
     * A false result is ignored, leaving the fragment open. True hands an empty Bundle with
     * RESULT_OK to the previous fragment and closes this one.
     */
    override fun onUpdateResult(result: Boolean) {
        if (result) {
            setFragmentResult(Activity.RESULT_OK, Bundle())
            pop()
        }

    }

    /**
     * initViews has to run after super, because it calls requireView for every widget it wires up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
