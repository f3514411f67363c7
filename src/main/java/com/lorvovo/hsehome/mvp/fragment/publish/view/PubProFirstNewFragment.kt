/*
 * Runs the first step of the material publish flow: the user picks a file, the pick is checked
 * locally, and then it is passed to FileCheckPresenter. A picked Uri is resolved to a path and
 * must pass extension, size and optional name-regex checks. Each failed check shows a dialog whose
 * confirm button pops this fragment. onFileChecked either moves the parent to page 1 and posts the
 * path on EventBus, or opens a duplicate dialog whose appeal button leads to
 * DuplicateFileAppealFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Dialog
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.constant.FileTypeConstants
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.FileCheckPresenter
import com.lorvovo.hsehome.mvp.callback.FileCheckView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import java.io.File
import org.jetbrains.anko.textColor

class PubProFirstNewFragment: MvpFragment<FileCheckView, FileCheckPresenter>(), FileCheckView {
    override fun getLayoutId() = R.layout.fragment_publish_product_new_first


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 90 is handled, and a result with no Intent or no data Uri is ignored.
        when (requestCode) {
            // 选择文件返回
            90 -> {
                data?.data?.let { uri -> handleSelectedFile(uri) }
            }
        }
    }

    /**
     * 获取上传文件校验正则
     *
     */
    private fun getAttachmentNameRegex():String{
        // No session info, no other block or no regex gives "", so the name check is skipped.
        return UserUtils.getSessionInfo()?.other?.productAttachmentRegex ?: ""
    }

    /**
     * Marks step one in the shared three-step header and draws step two as a grey numbered circle
     * with a grey label.
     */
    private fun initView() {
        val ivDemandOne = requireView().findViewById<TextView>(R.id.ivDemandOne)
        ivDemandOne.background = ContextCompat.getDrawable(requireContext(), R.drawable.explosion_proof_processing_icon)

        val ivDemandTwo = requireView().findViewById<TextView>(R.id.ivDemandTwo)
        ivDemandTwo.background = ContextCompat.getDrawable(ivDemandTwo.context, R.drawable.shape_oval_gray_dddddd)
        ivDemandTwo.text = "2"
        ivDemandTwo.textColor = ContextCompat.getColor(ivDemandTwo.context, R.color.standard_text_black_666666)

        val tvDemandTwo = requireView().findViewById<TextView>(R.id.tvDemandTwo)
        tvDemandTwo.textColor = ContextCompat.getColor(requireContext(), R.color.standard_text_black_666666)

        requireView().findViewById<TextView>(R.id.tvDemandOne).text = "选择资料"
        tvDemandTwo.text = "补充信息"
        requireView().findViewById<TextView>(R.id.tvDemandThree).text = "发布完成"

        val tvDes = requireView().findViewById<TextView>(R.id.tvDes)
        val tvDesSpan = SpanUtils()
                .append("每成功上传一篇资料，可获得")
                .append("+5积分").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.standard_button_yellow_follow))
                .append("奖励")
                .create()
        tvDes.text = tvDesSpan

        val tvSelectFile = requireView().findViewById<SuperTextView>(R.id.tvSelectFile)
        tvSelectFile.setOnClick {
            openFilePicker()
        }
    }

    /**
     * Checks run in a fixed order: path, extension, size, then name. The first failure returns, so
     * only a file that passes every local check reaches presenter.checkFile.
     */
    private fun handleSelectedFile(uri: Uri) {
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }

        val file = File(filePath)
        val extension = FileUtils.getFileExtension(file)
        // 检查文件类型是否支持
        if (FileTypeConstants.previewExtensions.none { it.equals(extension, ignoreCase = true) }) {
            showErrorDialog("请上传Word、Excel、PPT、PDF、图片、视频类型的文件资料。")
            return
        }

        val fileSize = FileUtils.getFileSize(file)
        // Uses contains rather than equality, so an extension counts as video when any
        // videoExtensions entry contains it, ignoring case.
        val isVideoFile = FileTypeConstants.videoExtensions.any { it.contains(extension!!, ignoreCase = true) }

        when{
            // The video limit is 500*1024*1024 (524,288,000), and other files are limited to
            // 100*1024*1024 (104,857,600). A size of 0 is rejected for both. For example, a size
            // of 200*1024*1024 passes as a video but fails as a document.
            isVideoFile && (fileSize > 500*1024*1024 || fileSize == 0f) -> {
                showErrorDialog("上传的文件不得大于100M，视频文件不得大于500M。")
                return
            }
            !isVideoFile && (fileSize > 100*1024*1024 || fileSize == 0f) -> {
                showErrorDialog("上传的文件不得大于100M，视频文件不得大于500M。")
                return
            }
        }
        // An empty regex skips the name check entirely, and the regex is read again at each use
        // below.
        if (getAttachmentNameRegex().isNotEmpty()){
            // 校验资料附件是否有特殊符号
            try {
                val fileName = FileUtils.getFileNameFromPath(filePath)
                val matchesRegex = PhoneUtils.isMatch(getAttachmentNameRegex(), fileName)
                Logger.d("资料附件名称正则："+getAttachmentNameRegex())
                Logger.d("资料附件名称匹配结果："+ matchesRegex)
                if (!matchesRegex) {
                    showErrorDialog( "该文件带有特殊字符，请修改后上传")
                    return
                }
            } catch (e: Exception) {
                // If getting the name or matching throws, the exception is only logged and the
                // file still goes on to checkFile.
                Logger.d(e)
            }
        }
        // The presenter gets the resolved path together with the size already checked above.
        presenter!!.checkFile(filePath, fileSize)
    }

    /**
     * Shared by every local validation error: the positive button calls pop(), and any other close
     * does nothing.
     */
    private fun showErrorDialog(message: String) {
        ComNoTitleDialog(context, message, object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, isPositive: Boolean) {
                if (isPositive) pop()
            }
        }).setTitleCenter().setNegativeButtonHint(true).setPositiveButton(getString(R.string.i_know)).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun createPresenter(): FileCheckPresenter {
        return FileCheckPresenter(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The page switch to index 1 happens only when the parent is a PubProductRootFragment, but the
     * 13001 event with the path is posted either way. An invalid result shows the duplicate dialog
     * with the name cut from the path.
     */
    override fun onFileChecked(isValid: Boolean, selFilePath: String, data: FileInfo) {
        if (isValid) {
            (parentFragment as? PubProductRootFragment)?.selectPage(1)
            // 通知文件选择成功
            EventBus.post(EventMessage(13001, selFilePath))
        } else {
            showDuplicateFileDialog(FileUtils.getFileNameFromPath(selFilePath) ,data)
        }
    }

    /**
     * 显示重复文件对话框
     */
    private fun showDuplicateFileDialog(fileName:String ,fileInfo: FileInfo) {
        // The name is wrapped in 《》 inside the message. The negative button is labelled as the
        // appeal, and it is the only button AppealDialogListener acts on.
        val dialog = ComNoTitleDialog(context, getString(R.string.dialog_duplicate_file,"《$fileName》"), AppealDialogListener(fileName,fileInfo))
        dialog.setNegativeButton(getString(R.string.appeal))
        dialog.setPositiveButton(getString(R.string.know))
        dialog.show()
    }

    companion object {
        fun newInstance(): PubProFirstNewFragment {
            return PubProFirstNewFragment()
        }
    }




}
