/*
 * Fragment screen that collects feedback text, a phone number and attached files, then submits
 * them through FeedBackPresenter. Files picked in other activities come back through
 * onActivityResult, and handleSelectedFile checks them before adding them to the shared files list
 * that UploadAdapter shows. Submit checks that every upload has finished, then the text length,
 * then the phone number, and finally passes the text, file ids and phone to the presenter. The
 * presenter then calls onNextStep, which pops the fragment. setupViews must run before any file
 * result arrives, because files stays null until then and is read with !!.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.product.upload.adapter.UploadAdapter
import com.lorvovo.hsehome.contract.photo.NextStepListener
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.FeedBackPresenter
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_set_feedback.*
import java.io.File

/**
 * 意见反馈
 */

class FeedBackFragment :MvpBackFragment<NextStepListener,FeedBackPresenter>(),NextStepListener{
    /**
     * The title is stored under the key "title", which setupViews reads back; if it is absent, the
     * screen falls back to R.string.feedback.
     */
    companion object FeedBackFactory {
        @JvmStatic
        fun newInstance(title: String): FeedBackFragment {
            val feedBackFragment = FeedBackFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            feedBackFragment.arguments = bundle
            return feedBackFragment
        }
    }
    /**
     * A single list instance handed to UploadAdapter; handleSelectedFile and showDeleteDialog both
     * change it in place.
     */
    private var files:ArrayList<UploadFileBean>? = null
    var adapter: UploadAdapter? = null
        private set

    override fun getLayoutId(): Int = run {
        R.layout.fragment_set_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * setupViews runs here, not in initView, because it touches the synthetic view properties of
     * the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener {
            pop()
        }
        setupViews()
    }


    private fun setupViews() {
        val titleText:TextView = centerTitle
        var title : String? = arguments?.getString("title")
        if(title == null){
            title = getString(R.string.feedback)
        }
        titleText.text = title
        // 添加文件按钮
        ivAddFile.setOnClickListener {
            showSelectFilePop()
        }
        // The list is created here, so the files!! calls elsewhere depend on this having run
        // first.
        files = ArrayList<UploadFileBean>()
        adapter = UploadAdapter(_mActivity,files,"hse_user_advice_file")
        adapter!!.setActionListener(object : UploadAdapter.UploadActionListener{
            override fun onItemClick(position: Int) {
                showDeleteDialog(position)
            }

            override fun onAddClick() {
                showSelectFilePop()
            }
        })
        var uploadReu = recyFileUpload
        uploadReu.isNestedScrollingEnabled = false
        uploadReu = recyFileUpload
        uploadReu.layoutManager = GridLayoutManager(_mActivity,2)
        uploadReu = recyFileUpload
        uploadReu.adapter = adapter
        // 确认提交
        btSure.setOnClickListener {
            // Checks run in order: all uploads finished, then text length, then phone number; the
            // first failure shows its toast and nothing is sent.
            if (adapter!!.isAllUploaded){
                val content = etContent.text.toString().trim()
                // The length check already covers the empty case; for example, "hello" has 5
                // characters and is rejected.
                if (content.isEmpty() || content.length < 10){//不能少于10个字符
                    showResToast(R.string.please_input_content_not_less_10)
                }else{
                    val phoneStr  = etPhone.text.toString().trim()
                    if (!PhoneUtils.isValidPhone(phoneStr)){
                        showResToast(R.string.please_input_correct_phone)
                    }else{
                        presenter?.apply {
                            val content = etContent.text.toString().trim()
                            // Each adapter entry's postFileResult id goes into the request; with
                            // no attachments an empty list is sent.
                            val idList = if (adapter!!.allData.isNotEmpty()){
                                adapter!!.allData.map { it.postFileResult!!.id }
                            }else{
                                emptyList()
                            }
                            val phoneStr  = etPhone.text.toString().trim()
                            submitFeedBack(content,idList, phoneStr)
                        }
                    }
                }
            }else{
                showResToast(R.string.must_all_file_has_upload_finish)
            }
        }
    }

    private fun showDeleteDialog(position: Int) {
        // On confirm, the item is removed and the items after it are rebound. For example, with 4
        // files, deleting position 1 leaves 3 and refreshes 2 items starting at 1.
        val dialog :ComNoTitleDialog =ComNoTitleDialog(context,getString(R.string.are_you_sure_delete), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm){
                    files?.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                    adapter?.notifyItemRangeChanged(position,files!!.size - position)
                }
            }
        })
        dialog.setTitleCenter().show()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 90 needs a non-null data Uri; code 91 ignores data and reads the photo file, but
        // only when the result is RESULT_OK.
        if (null != data && null != data.data && 90 == requestCode) {
                    // 处理从系统 Activity 返回的文件 Uri
                    val selectedFileUri = data.data
                    handleSelectedFile(selectedFileUri)
            } else if (91 == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // 处理拍照返回的图片文件
                    val photoUri = Uri.fromFile(getTakePhotoFile())
                    handleSelectedFile(photoUri)
                }
            }
    }

    /**
     * A new file is rejected if its path cannot be resolved, if it is empty or over 100 MB, if it
     * pushes the total past 500 MB, or if its path is already attached.
     */
    private fun handleSelectedFile(selectedFileUri: Uri?) {
            // 1. 获取文件路径（处理 Uri 到真实路径的转换）
            val filePath = FileUtils.getPathFromUri(this.context, selectedFileUri)
            if (TextUtils.isEmpty(filePath)) {
                // 文件不存在
                showResToast(R.string.file_not_exist)
                return
            }
            val fileSize = FileUtils.getFormattedPathSize(filePath!!)
            val thisFile = FileUtils.getFileSize(File(filePath)).toFloat()
            //选择的文件限制100M
            if (thisFile > 100*1024*1024 ||thisFile == 0f){
                showResToast(R.string.select_fail_max_size_100m)
                return
            }
            var allSize:Float = 0f
            // The sizes of the files already attached are read again from disk on every call.
            files!!.forEach {
                allSize += FileUtils.getFileSize(File(it.filePath)).toFloat()
            }
            //限制所有文件500M
            if ((allSize+thisFile) > 500*1024*1024){
                showResToast(R.string.select_all_file_max_size_500m)
                return
            }
            //限制不能是同一文件
            val canAdd = !files!!.any { it.filePath == filePath }
            if (canAdd){
                files?.add(UploadFileBean().apply {
                    this.filePath  = filePath
                    this.fileSizeStr = fileSize
                    this.fileName = FileUtils.getFileNameFromPath(this.filePath)
                })
                // After the first file is added, the list is shown and the llAdd area is hidden.
                adapter?.setFiles(files)
                recyFileUpload.visibility = View.VISIBLE
                llAdd.visibility = View.GONE
            }else{
                showResToast(R.string.please_don_not_add_same_file)
            }

    }

    /**
     * Called when the presenter reports success, and closes the screen.
     */
    override fun onNextStep() {
        pop()
    }

    /**
     * context!! means this is only valid while the fragment is attached.
     */
    override fun createPresenter(): FeedBackPresenter {
        return FeedBackPresenter(context!!)
    }

}
