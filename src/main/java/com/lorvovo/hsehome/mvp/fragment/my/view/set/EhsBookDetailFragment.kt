/*
 * Edits one writing record (title, publication date, introduction and a picture) and hands it to
 * PersonCertPresenter to save or delete. The record comes in as a serializable fragment argument.
 * When it is absent, an empty record is created, so the date picker, the upload and the save all
 * write into the same object. A picked image goes through onActivityResult and then format and
 * size checks before upload, and onUploadSuccess stores the returned ids and URLs on the record.
 * Saving checks the three text fields, copies the title and introduction onto the record and
 * submits it, while the date is written as soon as it is picked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.mvp.fragment.account.bean.WritingRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopDatePicker
import kotlinx.android.synthetic.main.fragment_set_ehs_book_detail.*
import org.jetbrains.anko.support.v4.withArguments
import java.io.File
import java.util.Calendar

class EhsBookDetailFragment : PersonCertView() {

    companion object {

        @JvmStatic
        fun newInstance(bean: WritingRecordItem?, position: Int): EhsBookDetailFragment {
            // Only the bean is read back, in bindRecord; the position is stored under
            // arg_position.
            return EhsBookDetailFragment().withArguments("arg_bean" to bean, "arg_position" to position)
        }
    }

    private var writingRecord: WritingRecordItem? = null

    override fun getLayoutId(): Int = R.layout.fragment_set_ehs_book_detail

    /**
     * Section key sent with every update and delete request to the presenter.
     */
    private val recordKey: String = "writing"

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        bindRecord()
    }

    /**
     * 填充数据
     */
    private fun bindRecord() {
        // A missing argument, or one of another type, yields null here rather than throwing.
        writingRecord = arguments?.getSerializable("arg_bean") as? WritingRecordItem
        writingRecord?.also {
            kvBookTitle.bottomText = it.name
            kvPubTime.bottomText = DateUtils.formatDotDate(it.writeDate.toString())
            icvBookIntroduce.content = it.description
        }

        // An empty record lets the later picker, upload and save steps write into one object; only
        // an existing record gets the delete button.
        if (writingRecord == null) {
            writingRecord = WritingRecordItem()
        } else {
            tvDelete.visibility = View.VISIBLE
        }
        if (!writingRecord?.picUrl.isNullOrEmpty()) {
            ivCertPhoto.loadOss(writingRecord?.picUrl)
        }
    }

    /**
     * 删除
     */
    private fun deleteRecord() {
        val map = HashMap<String, Any>()
        // A record without an id sends an empty string as record_id.
        map["record_id"] = writingRecord?.id ?: ""
        getPresenter()?.deletePersonInfo(recordKey, map)
    }

    private fun initViews() {
        leftArrow.setOnClick {
            activity?.onBackPressed()
        }
        centerTitle.text = getString(R.string.ehs_book)

        kvPubTime.setRightOnclick {
            showDatePicker()
        }

        ivCertPhoto.setOnClick {
            showSelectFilePop(true)
        }
        tvDelete.setOnClick {
            //删除
            confirmDelete()
        }
        tvSave.setOnClick {
            //保存
            saveRecord()
        }
    }

    private fun handleSelectedImage(uri: Uri) {
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val file = File(filePath)
        // The extension must end with jpg, png, jpeg or gif, ignoring case, so for example "Png"
        // passes and "webp" is rejected.
        val fileType: String = FileUtils.getFileExtension(file) ?: ""
        //只支持图片格式
        if (!fileType.endsWith("JPG", true) && !fileType.endsWith("PNG", true)
            && !fileType.endsWith("JPEG", true) && !fileType.endsWith("GIF", true)
        ) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }

        //最大文件限制为10M
        val fileSize = FileUtils.getFileSize(file)
        // The limit is 10 * 1024 * 1024 = 10485760 bytes; a size of 0 is rejected with the same
        // message.
        if (fileSize > 10 * 1024 * 1024 || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }

        // The upload is tagged with the writing-record file key, and the path is resolved again
        // from the same uri.
        getPresenter()?.uploadFile(FileUtils.getPathFromUri(context, uri)!!, "hse_user_writing_record_file", false)
    }

    override fun onUploadSuccess(result: PostFileResult?) {
        if (result == null) return
        // The preview id and URL drive the thumbnail; the file id is also what
        // onBackPressedSupport checks for an unsaved upload.
        writingRecord?.picId = result.previewImgId
        writingRecord?.picUrl = result.previewImgUrl
        writingRecord?.fileId = result.id
        writingRecord?.fileUrl = result.url
        writingRecord?.fileType = result.fileExt
        ivCertPhoto.loadOss(result.previewImgUrl)
    }

    private fun saveRecord() {
        val title = kvBookTitle.bottomText
        if (title.isNullOrEmpty()) {
            "请填写著作标题".showToast()
            return
        }
        val pubTime = kvPubTime.bottomText
        if (pubTime.isNullOrEmpty()) {
            "请选择发表时间".showToast()
            return
        }
        val intro = icvBookIntroduce.getContent()
        if (intro.isNullOrEmpty()) {
            "请填写著作介绍".showToast()
            return
        }
        // The publication date is not copied here because showDatePicker already stored writeDate
        // when the date was picked.
        writingRecord?.name = title
        writingRecord?.description = intro

        submitRecord()
    }

    private fun confirmDelete() {
        // Deletion runs only after the user confirms in the dialog.
        ComNoTitleDialog(context,
            getString(R.string.are_you_sure_delete_this_ehs)
        ) { dialog, confirm ->
            if (confirm) {
                deleteRecord()
            }
        }
            .setTitleCenter()
            .show()
    }

    override fun onBackPressedSupport(): Boolean {
        // The screen counts as changed if any field is filled or a file id is set, so an opened
        // record with a title always asks before leaving.
        val hasChanged = !(kvBookTitle.bottomText.isNullOrEmpty() &&
                kvPubTime.bottomText.isNullOrEmpty() &&
                (writingRecord == null || writingRecord?.fileId.isNullOrEmpty()) &&
                icvBookIntroduce.getContent().isNullOrEmpty())

        if (hasChanged) {
            ComNoTitleDialog(context,
                getString(R.string.are_you_sure_give_up_current_action)
            ) { dialog, confirm ->
                if (confirm)
                    pop()
            }
                .setTitleCenter()
                .show()
            // Both branches return true, so the back press is consumed here and the screen closes
            // only through pop().
            return true
        }
        pop()
        return true
    }

    override fun onSubmitSuccess(save: Boolean) {
        // Leaves the screen once the presenter reports success, whatever the save flag is.
        pop()
    }

    override fun onUploadFail() {

    }

    private fun submitRecord() {
        val map = HashMap<String, Any>()
        // bindRecord always assigns a non-null record before the save button can reach this point.
        map["writing_records"] = writingRecord!!
        getPresenter()?.updatePersonInfo(recordKey, map)
    }

    override fun createPresenter(): PersonCertPresenter {
        // Requires the fragment to be attached when the presenter is created.
        return PersonCertPresenter(context!!)
    }

    /**
     * 日期选择
     */
    private fun showDatePicker() {
        context?.also { ctx ->
            val calendar = Calendar.getInstance()
            val curYear = calendar.get(Calendar.YEAR)
            // Calendar months are zero-based, hence curMonth + 1 when passed as the default month
            // below.
            val curMonth = calendar.get(Calendar.MONTH)
            val curDay = calendar.get(Calendar.DAY_OF_MONTH)

            PopDatePicker(
                ctx,
                object : PopDatePicker.OnPopSureListener {
                    override fun onSureClick(year: String, month: String, day: String) {
                        val date = "$year.$month.$day"
                        // The parsed value is compared with currentTimeMillis / 1000, so it is in
                        // seconds. Picking tomorrow gives a larger value and is rejected, which
                        // leaves writeDate unchanged.
                        val m = DateUtils.parseWithPattern(date, "yyyy.MM.dd").toInt()
                        if (m > System.currentTimeMillis() / 1000) {
                            "请选择正确的时间".showToast()
                        } else {
                            writingRecord?.writeDate = m.toLong()
                            kvPubTime.bottomText = date
                        }
                    }
                }, 1970, curYear, false, curYear, curMonth + 1, curDay
            ).showPopupWindow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val srcUri = data?.data
        // Request 90 uses the URI from the returned intent whatever the resultCode is; request 91
        // needs RESULT_OK and reads takePhotoFile instead of the intent data.
        if (srcUri != null && requestCode == 90) {
            handleSelectedImage(srcUri)
        } else if (requestCode == 91 && resultCode == Activity.RESULT_OK) {
            handleSelectedImage(Uri.fromFile(takePhotoFile))
        }
    }

}
