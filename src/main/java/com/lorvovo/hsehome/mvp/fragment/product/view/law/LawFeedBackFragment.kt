/*
 * A back-stack fragment that collects feedback text and optional file attachments about one law
 * item and submits them through FeedBackPresenter. newInstance stores the item's id and name as
 * arguments, and both are later built into the submitted text. Files chosen from a picker or the
 * camera come back through onActivityResult into handleSelectedFile, which checks them and adds
 * them to fileList. That list is given to the UploadAdapter when it is built and again through
 * setFiles after each addition. Submitting needs every file uploaded and at least 10 characters of
 * text, then sends the content, file ids and bound phone number; onNextStep pops the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.law

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.photo.NextStepListener
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.UtkPermission
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.FeedBackPresenter
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.product.upload.adapter.UploadAdapter
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog

import java.io.File

import org.jetbrains.anko.support.v4.withArguments

class LawFeedBackFragment : MvpBackFragment<NextStepListener, FeedBackPresenter>(), NextStepListener {

    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the getLayoutId()
     * override below, since both would otherwise compile to getLayoutId().
     */
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_law_feedback }

    companion object {
        @JvmStatic
        fun newInstance(lrId: String, lawName: String): LawFeedBackFragment {
            return LawFeedBackFragment().withArguments(
                "arg_id" to lrId, "arg_name" to lawName
            )
        }
    }

    /**
     * NextStepListener is the view interface this fragment itself provides to its presenter; here
     * it closes the screen by popping it.
     */
    override fun onNextStep() {
        pop()
    }


    /**
     * Stays null until initViews creates it; handleSelectedFile and the delete dialog both change
     * it.
     */
    private var fileList: ArrayList<UploadFileBean>? = null
    var fileAdapter: UploadAdapter? = null
        private set

    private fun showDeleteFileDialog(position: Int) {
        ComNoTitleDialog(
            context, getString(R.string.are_you_sure_delete),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        fileList?.removeAt(position)
                        fileAdapter?.notifyItemRemoved(position)
                        // Rebinds every item after the removed one so their positions stay
                        // current; deleting index 1 with three items left rebinds indices 1 and 2.
                        fileAdapter?.notifyItemRangeChanged(position, fileList!!.size - position)
                    }
                }
            }).setTitleCenter().show()
    }


    private fun initViews() {
        requireView().findViewById<TextView>(R.id.centerTitle)
            .text = "我要反馈"
        requireView().findViewById<ImageView>(R.id.ivAddFile)
            .setOnClickListener {
                showSelectFilePop()
            }
        fileList = arrayListOf<UploadFileBean>()
        fileAdapter = UploadAdapter(
            _mActivity, fileList,
            "hse_user_advice_file"
        )
        fileAdapter?.setActionListener(object : UploadAdapter.UploadActionListener {
            override fun onItemClick(position: Int) {
                showDeleteFileDialog(position)
            }

            override fun onAddClick() {
                val permission: UtkPermission? = UserUtils.getUtkPermission()
                // A missing permission object counts as 0, so adding is refused with a toast.
                val fileCount = permission?.HHFE_ATTACHMENT_UPLOAD ?: 0
                if (fileCount <= 0) {
                    showMessageToast()
                    return
                }
                showSelectFilePop()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload)
            .apply {
                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(_mActivity, 2)
                adapter = fileAdapter
            }

        requireView().findViewById<Button>(R.id.btSure)
            .setOnClickListener {
                // The ids collected below are read from postFileResult with a non-null assertion
                // only after isAllUploaded has returned true.
                if (!fileAdapter!!.isAllUploaded()) {
                    showResToast(R.string.must_all_file_has_upload_finish)
                    return@setOnClickListener
                }
                val feedBackContent = requireView().findViewById<EditText>(R.id.etContent)
                    .text.toString().trim()
                // Length is counted after trimming, so "   abc   " has 3 characters and is
                // rejected.
                if (feedBackContent.length < 10) {
                    showResToast(R.string.please_input_content_not_less_10)
                    return@setOnClickListener
                }
                presenter?.apply {
                    // The id and name prefix the typed text so submitFeedBack gets a single
                    // string; a missing argument is written as null by the string template.
                    val content =
                        "id:${arguments?.getString("arg_id")}，" +
                                "名称：《${arguments?.getString("arg_name")}》。" +
                                "反馈内容：$feedBackContent"
                    val uploadFiles: List<UploadFileBean> = fileAdapter!!.allData
                    val filesId: List<String> = if (uploadFiles.isNullOrEmpty()) {
                        emptyList<String>()
                    } else {
                        uploadFiles.map { it.postFileResult!!.id }
                    }
                    // Falls back to an empty string when there is no session, user info or bound
                    // mobile.
                    val phoneNumber = UserUtils.getSessionInfo()?.userInfo?.bindingMobile ?: ""
                    submitFeedBack(content, filesId, phoneNumber)
                }
            }
    }


    /**
     * Every rejected case shows a toast and returns before fileList or the adapter is touched.
     */
    private fun handleSelectedFile(uri: Uri) {
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val fileFormattedSize = FileUtils.getFormattedPathSize(filePath)
        val fileSize = FileUtils.getFileSize(File(filePath)).toFloat()
        // Sizes are in bytes: the cap is 100 × 1024 × 1024 = 104,857,600, and a zero-byte file is
        // refused too.
        if (fileSize > 100 * 1024 * 1024 || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_100m)
            return
        }
        // Sums the on-disk sizes of the files already attached, before the new one is counted.
        var totalAllFilesSize = 0.0f
        fileList!!.forEach {
            val file = File(it.filePath)
            totalAllFilesSize += FileUtils.getFileSize(file)
        }
        // The combined cap is 524,288,000 bytes; with 450 MiB attached, a 60 MiB file makes 510
        // MiB and is refused.
        if ((totalAllFilesSize + fileSize) > 500 * 1024 * 1024) {
            showResToast(R.string.select_all_file_max_size_500m)
            return
        }
        // Duplicates are found by identical path only, so the same file reached through another
        // path is accepted.
        if (fileList!!.any { it.filePath == filePath }) {
            showResToast(R.string.please_don_not_add_same_file)
            return
        }
        fileList?.let {
            val fileBean = UploadFileBean()
            fileBean.filePath = filePath
            fileBean.fileSizeStr = fileFormattedSize
            fileBean.fileName = FileUtils.getFileNameFromPath(fileBean.filePath)
            it.add(fileBean)
        }
        fileAdapter?.setFiles(fileList)
        // Once a file is added, the grid is shown and the llAdd block is hidden.
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llAdd).visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow)
            .setOnClickListener {
                pop()
            }
        initViews()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 90: a file was picked, 91: a photo was taken into the take-photo file
        if ((data != null && data.data != null) && (90 == requestCode)) {
            data.data?.let {
                handleSelectedFile(it)
            }
        } else if ((91 == requestCode) && resultCode == Activity.RESULT_OK) {
            // For request code 91 the URI is built from the file returned by getTakePhotoFile
            // instead of being read from data.
            val file: File? = getTakePhotoFile()
            val uri: Uri = Uri.fromFile(file)
            handleSelectedFile(uri)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): FeedBackPresenter {
        // context is asserted non-null, so the presenter must be created while the fragment is
        // attached.
        return FeedBackPresenter(context!!)
    }
}
