/*
 * Lets the user name a certificate, attach one JPG, PNG, DOC or PDF file, and submit both through
 * CertificatePresenter. A picked or captured file reaches onActivityResult, is checked in
 * handleSelectedFile, and is added to uploadFiles, which UploadCertificateAdapter shows and
 * uploads. The adapter's upload state gates the submit click, which sends the name and the
 * uploaded file's id as JSON. initViews must run before any other method here, because it creates
 * uploadFiles and uploadAdapter. The submit button stays enabled only while the name is non-empty
 * and one file is listed.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lzy.okserver.OkUpload
import com.lzy.okserver.task.XExecutor
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.UploadCertificateAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.CertificatePresenter
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.FileList
import com.lorvovo.hsehome.presenter.view.RetryView
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileUtils
import java.io.File

class UploadCertificateFragment : MvpBackFragment<RetryView, CertificatePresenter>(), RetryView,
    XExecutor.OnAllTaskEndListener, TextWatcher {

    /**
     * Shows icon_upload when the list is empty again after a delete, and icon_upload_again once a
     * file is in place.
     */
    private fun setAddIcon(isAdd: Boolean) {
        if (isAdd) {
            requireView().findViewById<ImageView>(R.id.ivAdd).apply {
                this.loadResourcePic(com.lorvovo.hsehome.R.drawable.icon_upload)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivAdd).apply {
                this.loadResourcePic(com.lorvovo.hsehome.R.drawable.icon_upload_again)
            }
        }
    }

    /**
     * This is the instance from OkUpload.getInstance(), so the pool size and the removeAll in
     * onDestroyView act on it.
     */
    private val okUpload by lazy { OkUpload.getInstance() }

    private lateinit var uploadAdapter: UploadCertificateAdapter

    /**
     * Holds the id of the last uploaded result seen on submit, and stays "" if no item has a
     * postFileResult.
     */
    private var fileId: String = ""

    companion object {
        @JvmStatic
        fun newInstance(): UploadCertificateFragment {
            return UploadCertificateFragment()
        }
    }

    /**
     * The upload is cancelled by the item's filePath before the item is removed, because
     * afterwards the index no longer points at that bean. The button is re-checked, so it may turn
     * off while the list is empty.
     */
    private fun removeFileAt(position: Int) {
        uploadAdapter.cancelUpload(uploadFiles[position].filePath)
        uploadFiles.removeAt(position)
        uploadAdapter.notifyDataSetChanged()
        updateSubmitButton()
    }

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(com.lorvovo.hsehome.R.string.upload_certificate)

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            activity?.onBackPressed()
        }

        requireView().findViewById<EditText>(R.id.etCertificateName).addTextChangedListener(this)

        requireView().findViewById<ImageView>(R.id.ivAdd).setOnClick {
            val permission = UserUtils.getUtkPermission()
            // A missing permission object or a missing HHFE_ATTACHMENT_UPLOAD value counts as 0,
            // so the click only shows a toast.
            val uploadPermission = permission?.HHFE_ATTACHMENT_UPLOAD ?: 0
            when {
                uploadPermission > 0 -> {
                    showSelectFilePop()
                }
                else -> {
                    showMessageToast()
                }
            }
        }

        // The adapter gets this same list, so later changes to uploadFiles are what it displays
        // after a notify or setItems.
        uploadFiles = ArrayList<UploadFileBean>()
        uploadAdapter = UploadCertificateAdapter(_mActivity, uploadFiles, "hse_user_self_cert")
        uploadAdapter.setOnItemActionListener(object : UploadCertificateAdapter.OnItemActionListener {
            override fun onDelete(position: Int) {
                removeFileAt(position)
                setAddIcon(true)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvAttachment).apply {
            layoutManager = LinearLayoutManager(this@UploadCertificateFragment.context!!)
            isNestedScrollingEnabled = false
            adapter = uploadAdapter
        }


        requireView().findViewById<Button>(R.id.btSubmit).setOnClick {
            when {
                // Submitting is refused while the adapter reports unfinished uploads.
                !uploadAdapter.isAllUploaded -> {
                    showToast(getString(com.lorvovo.hsehome.R.string.have_not_uploaded_successfully))
                }
                else -> {
                    when {
                        uploadAdapter.isNonEmptyAllUploaded() -> {
                            val mList = ArrayList<FileList>()
                            // Each item with a postFileResult overwrites fileId, so with several
                            // results the last one wins.
                            for (info in uploadAdapter.items!!) {
                                val fileResult = info.postFileResult
                                if (fileResult != null) {
                                    val bean = FileList()
                                    fileId = fileResult.id
                                    mList.add(bean)
                                }
                            }
                        }
                    }

                    val gson = Gson()
                    val jsonObject = HashMap<String, String>()
                    // The JSON object has two string keys, hmc_name from the text field and
                    // hmc_file_id from fileId, for example a name of "First aid" and an id of
                    // "42".
                    jsonObject.put("hmc_name", requireView().findViewById<EditText>(R.id.etCertificateName).text.toString())
                    jsonObject.put("hmc_file_id", fileId)
                    val json = gson.toJson(jsonObject)
                    presenter?.uploadCertificate(json)
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upload_certificate
    }

    /**
     * Returns an OK result to the previous fragment and closes this one.
     */
    override fun onReload() {
        setFragmentResult(Activity.RESULT_OK, Bundle())
        pop()
    }

    override fun createPresenter(): CertificatePresenter {
        return CertificatePresenter(context!!)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs on every edit of the certificate name, so clearing the name turns the submit button
     * off.
     */
    override fun afterTextChanged(p0: Editable?) {
        updateSubmitButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Code 90 needs a non-null data Uri, and resultCode is not checked. Code 91 ignores
            // data and reads the file from getTakePhotoFile() only on RESULT_OK.
            data != null && data.data != null && 90 == requestCode -> {
                val uri = data.data
                handleSelectedFile(uri)

            }
            91 == requestCode -> {
                when {
                    resultCode == Activity.RESULT_OK -> {
                        val uri = Uri.fromFile(getTakePhotoFile())
                        handleSelectedFile(uri)
                    }
                }
            }
        }

    }

    private fun handleSelectedFile(uri: Uri) {
        val filePath = FileUtils.getPathFromUri(context, uri)
        when {
            // A Uri that cannot be resolved to a path gives a null or empty path and stops here
            // with a toast.
            filePath == null || filePath.isEmpty() -> {
                showResToast(com.lorvovo.hsehome.R.string.file_not_exist)
            }
            else -> {
                val extension = FileUtils.getFileExtension(File(filePath))
                when {
                    // Extensions are compared ignoring case, so "pdf" and "Jpg" pass, while "docx"
                    // and "jpeg" fall through to the unsupported-format toast.
                    extension.equals("JPG", true) ||
                            extension.equals("PNG", true)
                            || extension.equals("DOC", true)
                            || extension.equals("PDF", true) -> {

                        val fileSizePath = FileUtils.getFormattedPathSize(filePath)
                        val fileSize = FileUtils.getFileSize(File(filePath))
                        when {
                            // The limit is 10 * 1024 * 1024 = 10485760 in the units getFileSize
                            // returns. A size of exactly 0 is refused as well.
                            fileSize > 10 * 1024 * 1024 || fileSize == 0f -> {
                                // show the toast
                                showResToast(com.lorvovo.hsehome.R.string.toast_please_upload_less_than_10_file)
                            }
                            else -> {
                                // Files count as duplicates only when their resolved paths are
                                // equal.
                                val isAdded = uploadFiles.any { it.filePath == filePath }
                                when {
                                    !isAdded -> {
                                        // Only one certificate file is kept, so the previous one is replaced
                                        when {
                                            // With one file already listed, removeFileAt(0)
                                            // cancels its upload and empties the list before the
                                            // new file goes in.
                                            uploadFiles.size > 0 -> {
                                                removeFileAt(0)
                                            }
                                        }

                                        uploadFiles.add(UploadFileBean().apply {
                                            this.filePath = filePath
                                            // The float size is cut to an integer string, so
                                            // 2048.7 becomes "2048".
                                            this.fileSize = fileSize.toInt().toString()
                                            this.fileSizeStr = fileSizePath
                                            this.fileName = FileUtils.getFileNameFromPath(this.filePath)
                                        })

                                        // The adapter gets the same list again, which refreshes it
                                        // with the new item.
                                        uploadAdapter.setItems(uploadFiles)
                                    }
                                    else -> {
                                        showResToast(com.lorvovo.hsehome.R.string.please_don_not_add_same_file)
                                    }
                                }

                                when {
                                    // Also runs after the duplicate toast, since the list then
                                    // still holds one file. It restores the button state that
                                    // removeFileAt may have turned off during a replacement.
                                    uploadFiles.size == 1 -> {
                                        updateSubmitButton()
                                        setAddIcon(false)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        showResToast(com.lorvovo.hsehome.R.string.toast_please_select_supported_formats)
                    }
                }
            }
        }
    }

    private lateinit var uploadFiles: ArrayList<UploadFileBean>

    private fun updateSubmitButton() {
        val btSubmit = requireView().findViewById<Button>(R.id.btSubmit)
        val etCertificateName = requireView().findViewById<EditText>(R.id.etCertificateName)
        // Both a non-empty name and at least one listed file are required.
        btSubmit.isEnabled = etCertificateName.text?.length!! > 0 && uploadFiles.size > 0
    }

    override fun onDestroyView() {
        // The listener is removed before removeAll, so this fragment gets no callbacks for tasks
        // removed as its view goes away.
        okUpload.removeOnAllTaskEndListener(this)
        okUpload.removeAll()
        super.onDestroyView()
    }

    override fun onAllTaskEnd() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews comes first, because the fields it creates are needed by every later call.
        initViews()

        // The core pool size is set to 3 on the shared OkUpload instance each time a view is
        // created.
        okUpload.threadPool.corePoolSize = 3
        okUpload.addOnAllTaskEndListener(this)
    }

}
