/*
 * A fragment that lets the user attach files, checks each one and lists it in an UploadAdapter
 * that works on the same list. createInstance packs the settings into arguments, and onViewCreated
 * reads them back before initViews builds the views. Tapping ivUpload checks the count limit and a
 * permission value, then opens file selection. onActivityResult passes the returned URI to
 * handleSelectedFile, which checks extension, size and duplicates before appending to uploadFiles.
 * onDestroyView removes all tasks from the shared OkUpload instance.
 */
package com.lorvovo.hsehome.mvp.fragment.file.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okserver.OkUpload
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.upload.UploadAdapter
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileUtils
import kotlinx.android.synthetic.main.fragment_upload.*
import org.jetbrains.anko.support.v4.withArguments
import java.io.File

class UploadFragment : BaseStatisticsFragment() {


    companion object {
        /**
         * app 可以给模块必填/非必填文件设 后缀数组 以及文件大小
         */
        fun createInstance(
            fileComment: String, fileSizeLimit: Int, fileCountLimit: Int? = 10,
            fileData: ArrayList<UploadFileBean>? = ArrayList(), canChange: Boolean? = true, fileTypes: ArrayList<String>? = ArrayList(),
            sucIconId: Int? = 0
        ): UploadFragment {
            // These keys, including their mixed case, must match the ones read in onViewCreated.
            // fileSizeLimit is multiplied by 1024 twice before it is compared.
            return UploadFragment().withArguments(
                "arg_file_comment" to fileComment,
                "ARG_FILE_SIZE_LIMIT" to fileSizeLimit,
                "arg_file_count_limit" to fileCountLimit,
                "arg_file_data" to fileData,
                "arg_file_can_change" to canChange,
                "ARG_FILE_TYPE_LIST" to fileTypes,
                "ARG_UPLOAD_SUC_ICON_ID" to sucIconId
            )
        }
    }


    private var fileTypes = arrayListOf<String>()
    /**
     * Placeholder until onViewCreated reads ARG_FILE_SIZE_LIMIT; the same fallback is used there.
     */
    private var fileSizeLimit = 999999
    private var fileCountLimit = 10
    private var canChange = true
    /**
     * This list object is handed to UploadAdapter, so adding or removing entries here changes what
     * the adapter shows.
     */
    var uploadFiles = arrayListOf<UploadFileBean>()

    lateinit var uploadAdapter: UploadAdapter


    override fun getLayoutId(): Int = run {
        R.layout.fragment_upload
    }


    private val okUpload: OkUpload by lazy {
        OkUpload.getInstance()
    }


    /**
     * The upload is cancelled first because it is looked up by the path at this position, which is
     * gone once the entry is removed.
     */
    private fun removeUploadFile(position: Int) {
        uploadAdapter.cancelUpload(uploadFiles[position].filePath)
        uploadFiles.removeAt(position)
        uploadAdapter.notifyDataSetChanged()
    }

    private fun initViews() {
        ivUpload.visibility = if (canChange) View.VISIBLE else View.GONE

        ivUpload.setOnClickListener {
            // The count limit is checked before the permission, so a full list shows the limit
            // message even without permission.
            if (uploadFiles.size >= fileCountLimit) {
                showToast("最多只能上传${fileCountLimit}个文件")
                return@setOnClickListener
            }
            val utkPermission = UserUtils.getUtkPermission()
            // A missing permission object counts as 0, which blocks selection.
            if ((utkPermission?.HHFE_ATTACHMENT_UPLOAD ?: 0) <= 0) {
                showMessageToast()
            } else {
                showSelectFilePop()
            }
        }
        // uploadFiles must already hold the argument list at this point; onViewCreated assigns it
        // just before calling initViews.
        uploadAdapter = UploadAdapter(
            R.layout.item_upload_certificate, uploadFiles,
            arguments?.getString("arg_file_comment") ?: "", canChange, arguments?.getInt("ARG_UPLOAD_SUC_ICON_ID") ?: 0
        )

        rvList.layoutManager = LinearLayoutManager(context)
        uploadAdapter.bindToRecyclerView(rvList)
        uploadAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivClose -> {
                    removeUploadFile(position)
                }
            }
        }
    }


    private fun handleSelectedFile(uri: Uri) {
        // A null path becomes an empty string, so both cases end in the not-exist toast.
        val path = FileUtils.getPathFromUri(context, uri) ?: ""

        if (path.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val fileExtension = FileUtils.getFileExtension(File(path))
        //验证文件类型
        //FIXME 存疑 没有的情况下 是所有文件？好危险
        if (fileTypes.isNotEmpty()) {
            // The check runs only when fileTypes has entries and ignores case, so "PDF" matches an
            // allowed "pdf".
            if (fileTypes.none { it.lowercase() == fileExtension?.lowercase() }) {
                showResToast(R.string.toast_please_select_supported_formats)
                return
            }
        }
        val fileSizeStr = FileUtils.getFormattedPathSize(path)
        //验证文件大小
        val fileSize = FileUtils.getFileSize(File(path))
        // With fileSizeLimit 5, the cap is 5 × 1024 × 1024 = 5242880. A size of exactly zero is
        // rejected as well.
        if (fileSize > fileSizeLimit * 1024f * 1024f || fileSize == 0F) {
            showToast(getString(R.string.toast_please_upload_less_than_file_, fileSizeLimit))
            return
        }
        // Duplicates are detected by path alone.
        if (uploadFiles.any { it.filePath == path }) {
            showResToast(R.string.please_don_not_add_same_file)
            return
        }
        uploadFiles.add(UploadFileBean().apply {
            this.filePath = path
            // The float size is truncated to an integer and stored as text.
            this.fileSize = fileSize.toInt().toString()
            this.fileSizeStr = fileSizeStr
            fileName = FileUtils.getFileNameFromPath(filePath)
        })
        uploadAdapter.uploadFiles(uploadFiles)
    }


    fun setAttachText(attachText: String) {
        tvAttach.text = attachText
    }

    fun setZoneCertificateHint(hint: String) {
        tvZoneCertificateTitle?.text = hint

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var uri: Uri? = null

        // Code 90 needs a URI in the intent data. Code 91 ignores data and reads getTakePhotoFile,
        // but only on RESULT_OK.
        if ((null != data) && (null != data.data) && (90 == requestCode)) {
            uri = data.data
            handleSelectedFile(uri!!)
        } else if (91 == requestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    uri = Uri.fromFile(getTakePhotoFile())
                    handleSelectedFile(uri!!)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        okUpload.removeAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fileTypes = arguments?.getSerializable("ARG_FILE_TYPE_LIST") as ArrayList<String>
        fileSizeLimit = arguments?.getInt("ARG_FILE_SIZE_LIMIT", 999999) ?: 999999
        fileCountLimit = arguments?.getInt("arg_file_count_limit", 10) ?: 10
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when arguments is null.
        canChange = arguments?.getBoolean("arg_file_can_change") ?: true

        // This replaces the default list before initViews gives uploadFiles to the adapter.
        uploadFiles = arguments?.getSerializable("arg_file_data") as ArrayList<UploadFileBean>
        initViews()

        // OkUpload is a shared singleton; this caps it at three uploads running at the same time.
        okUpload.apply {
            //设置上传线程池最大同载个数
            threadPool.setCorePoolSize(3)

        }
    }
}
