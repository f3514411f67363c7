/*
 * Screen for appealing a duplicate-file result. It shows the file name and the related entry
 * titles from its FileInfo argument, and lets the user attach files from a picker or the camera,
 * uploaded through UploadAdapter on OkUpload. Each selected file passes size, emptiness and
 * same-path checks before joining uploadFiles, the list the adapter displays. The appeal button is
 * enabled only when text is entered, the box is checked and every upload is done;
 * updateAppealState recomputes this and reposts itself each second. Submitting gathers the
 * uploaded attachment ids and passes them with the text to DuplicateFileAppealPresenter, which
 * answers through onAppealResult.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okserver.OkUpload
import com.lzy.okserver.task.XExecutor
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.DuplicateFileAppealPresenter
import com.lorvovo.hsehome.product.upload.adapter.UploadAdapter
import com.lorvovo.hsehome.mvp.callback.AppealView
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import java.io.File

class DuplicateFileAppealFragment : MvpBackFragment<AppealView, DuplicateFileAppealPresenter>(), AppealView,
    XExecutor.OnAllTaskEndListener {
    private val okUploadLazy by lazy { OkUpload.getInstance() }
    /**
     * A single Runnable instance is kept so removeCallbacks can find and drop the pending repost
     * before a new one is queued.
     */
    private val refreshTask = Runnable { updateAppealState() }
    private var uploadAdapter: UploadAdapter? = null
    private var allFilesUploaded: Boolean = false
    /**
     * The same list object is handed to UploadAdapter, so adding or removing here changes what the
     * adapter shows once it is notified.
     */
    private var uploadFiles: ArrayList<UploadFileBean>? = null

    override fun getLayoutId() = R.layout.fragment_product_duplicate_file_appeal

    override fun createPresenter() = DuplicateFileAppealPresenter(requireContext())

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onAllTaskEnd() {

    }

    //删除文件确认弹窗
    private fun showDeleteDialog(position: Int) {
        ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_delete),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        if (uploadAdapter != null) {
                            // The upload task is cancelled by the file's path before removeAt,
                            // because afterwards the index points at a different file.
                            getUploadAdapter()!!.cancelTask(uploadFiles!![position].filePath)
                        }
                        if (uploadFiles != null) {
                            uploadFiles!!.removeAt(position)
                        }
                        getUploadAdapter()?.notifyItemRemoved(position)
                        // Rebinds the rows after the removed one so their positions stay right.
                        // For example, removing position 1 from 5 files leaves 4, and rows 1 to 3
                        // are rebound (count 4 − 1 = 3).
                        uploadAdapter?.notifyItemRangeChanged(position, uploadFiles!!.size - position)
                    }
                }
            }).setTitleCenter().show()
    }

    private fun getOkUpload() = okUploadLazy

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.duplicate_file_apeal)
        requireView().findViewById<TextView>(R.id.tvFileName).text = arguments?.getString(argFileNameKey)

        // Joins the related titles with "、": each title gets the separator in front, then the
        // first character is dropped. Titles A and B give "、A、B", then "A、B"; an empty
        // relationList gives "".
        requireView().findViewById<TextView>(R.id.tvServicePro).text = let {
            val fileInfo = it.requireArguments().getSerializable(argDataKey) as FileInfo
            var resultTitle = ""
            fileInfo.relationList.forEach { relate ->
                resultTitle += "、${relate.title}"
            }
            if (resultTitle.isNotEmpty()) resultTitle.substring(1) else ""
        }
        // These settings act on the instance from OkUpload.getInstance(). The listener added here
        // is removed again in onDestroyView.
        getOkUpload().threadPool.corePoolSize = 3
        getOkUpload().addOnAllTaskEndListener(this)
        requireView().findViewById<EditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAppealState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<ImageView>(R.id.ivAddFile).setOnClickListener {
            showSelectFilePop()
        }

        uploadFiles = ArrayList()
        uploadAdapter = UploadAdapter(requireContext(), uploadFiles, "prod_file_repeat_apply")
        uploadAdapter!!.setActionListener(object : UploadAdapter.UploadActionListener {
            override fun onItemClick(position: Int) {
                showDeleteDialog(position)
            }

            override fun onAddClick() {
                showSelectFilePop()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload).let {
            it.layoutManager = GridLayoutManager(requireContext(), 2)
            it.isNestedScrollingEnabled = false
            it.adapter = uploadAdapter
        }

        // Upload completion is checked again on click. Only files that have a postFileResult add
        // an id. The FileInfo is read from the arguments, so the fragment must be created through
        // newInstance.
        requireView().findViewById<Button>(R.id.buttonAppeal).setOnClickListener {
            if (getUploadAdapter()!!.isAllUploaded) {
                val attachIds = ArrayList<String>()
                getUploadAdapter()!!.allData!!.forEach { uploadFile ->
                    uploadFile.postFileResult?.let {
                        attachIds.add(it.id)
                    }
                }
                presenter!!.submitAppeal(
                    requireArguments().getSerializable(argDataKey) as FileInfo,
                    requireView().findViewById<EditText>(R.id.editText).text,
                    attachIds
                )
            } else {
                showResToast(R.string.must_all_file_has_upload_finish)
            }
        }
        requireView().findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, _ ->
            updateAppealState()
        }
    }

    override fun onAppealResult(popCurrentFragment: Boolean) {
        if (popCurrentFragment) pop()
    }

    fun getUploadAdapter(): UploadAdapter? {
        return uploadAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 90 (picker) needs a non-null data Uri and does not check resultCode. Request 91
        // (camera) needs RESULT_OK and reads the photo from takePhotoFile.
        if (data != null && data.data != null && 90 == requestCode) {
            handleSelectedFile(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            handleSelectedFile(Uri.fromFile(takePhotoFile))
        }
    }

    private fun handleSelectedFile(selectFileUri: Uri?) {
        //1、转化file
        val selFilePath = FileUtils.getPathFromUri(context, selectFileUri)
        if (selFilePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val fileSizeStr = FileUtils.getFormattedPathSize(selFilePath)
        //2、限制单个文件最大，总文件最大
        val selectFileSize = FileUtils.getFileSize(File(selFilePath))
        // The single-file limit is 104857600 (100 × 1024 × 1024). A size of 0 is rejected with the
        // same toast.
        if (selectFileSize > 104857600 || selectFileSize == 0f) {
            showResToast(R.string.select_fail_max_size_100m)
            return
        }
        var allSize = 0f
        // Files already in the list use their stored size string when present, otherwise they are
        // measured again from disk.
        uploadFiles!!.forEach {
            val fileSize = if (it.fileSize != null)
                it.fileSize!!.toFloat()
            else FileUtils.getFileSize(File(it.filePath))
            allSize += fileSize
        }
        allSize += selectFileSize
        // The total limit is 524288000 (500 × 1024 × 1024). For example, 300000000 already listed
        // plus a new 250000000 gives 550000000, so the file is rejected.
        if (allSize > 524288000) {
            showResToast(R.string.select_all_file_max_size_500m)
            return
        }
        Logger.d(selectFileSize)
        Logger.d(allSize)
        //3、不能添加重复文件
        if (uploadFiles!!.none { it.filePath == selFilePath }) {
            uploadFiles?.add(UploadFileBean().apply {
                filePath = selFilePath
                fileSize = selectFileSize.toInt().toString()
                this.fileSizeStr = fileSizeStr
                fileName = FileUtils.getFileNameFromPath(filePath)
            })
            uploadAdapter?.setFiles(uploadFiles)
            // After the first successful add, the file list is shown and the add group is hidden.
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyFileUpload).visibility =
                View.VISIBLE
            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupAdd).visibility = View.GONE
        } else {
            showResToast(R.string.please_don_not_add_same_file)
        }

    }

    //申诉按钮状态：输入内容不为空&&全部文件都上传成功&&已勾选时可点击，每1s重新检测一次
    private fun updateAppealState() {
        // The repost below runs even while the adapter is null. The loop starts only after the
        // first text change or checkbox toggle.
        if (uploadAdapter != null) {
            allFilesUploaded = uploadAdapter!!.isAllUploaded
            requireView().findViewById<Button>(R.id.buttonAppeal).isEnabled =
                requireView().findViewById<EditText>(R.id.editText).text.toString().isNotEmpty()
                        && allFilesUploaded
                        && requireView().findViewById<CheckBox>(R.id.checkBox).isChecked
        }
        view?.removeCallbacks(refreshTask)
        view?.postDelayed(refreshTask, 1000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Stops the refresh loop, cancels the adapter's tasks and detaches the listener. It then
     * pauses and removes the tasks held by OkUpload.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeCallbacks(refreshTask)
        this.uploadAdapter?.cancelAllTasks()
        getOkUpload().removeOnAllTaskEndListener(this)
        getOkUpload().pauseAll()
        getOkUpload().removeAll()
    }

    companion object {
        private const val argFileNameKey = "arg_file_name"
        private const val argDataKey = "arg_data"

        @JvmStatic
        fun newInstance(fileName: String, data: FileInfo) = DuplicateFileAppealFragment().apply {
            arguments = Bundle().apply {
                putString(argFileNameKey, fileName)
                putSerializable(argDataKey, data)
            }
        }
    }

}
