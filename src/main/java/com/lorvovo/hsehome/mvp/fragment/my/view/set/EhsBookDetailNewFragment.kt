/*
 * Adds or edits one writing record (a book) in the signed-in user's list of writing records.
 * onViewCreated reads the position argument, wires the click handlers, then binds the passed
 * record or creates a blank one. The date picker, the upload callback and the save step all write
 * into that one shared writingRecord. Save and delete each change the session user's list and the
 * profile copy in the same way. Both then leave through onSubmitSuccess, which pops the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.WritingRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.pop.PopDatePicker
import org.jetbrains.anko.support.v4.withArguments
import java.io.File
import java.util.Calendar

/**
 * Ehs图书 新增/编辑
 */
class EhsBookDetailNewFragment : PersonCertView() {



    /**
     * The record may be null for a new entry. The keys "arg_bean" and "arg_position" must match
     * the ones read in bindRecord and onViewCreated.
     */
    companion object {
        @JvmStatic
        fun newInstance(writingRecordItem: WritingRecordItem?, position: Int) =
            EhsBookDetailNewFragment().withArguments("arg_bean" to writingRecordItem, "arg_position" to position)
    }

    override fun getLayoutId(): Int = R.layout.fragment_set_ehs_book_detail
    /**
     * After bindRecord this is never null: it is either the passed record or a blank
     * WritingRecordItem, later filled by the picker, the upload and save.
     */
    private var writingRecord: WritingRecordItem? = null
    /**
     * An index of 0 or more replaces or removes the entry at that index, and a negative value
     * appends or removes by equality.
     */
    private var position: Int = 0



    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(context!!)
    }

    override fun initView(view: Bundle?) {
        // 空实现，初始化工作放到 onViewCreated
    }

    /**
     * 绑定图书信息
     */
    private fun bindRecord() {
        // The safe cast yields null when the argument is missing or of another type, and that case
        // is handled as a new record.
        writingRecord = arguments?.getSerializable("arg_bean") as? WritingRecordItem
        writingRecord?.let {
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvBookTitle).bottomText = it.name
            // writeDate holds seconds, the value showDatePicker stores, and is turned into text
            // before DateUtils formats it.
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvPubTime).bottomText = DateUtils.formatDotDate(it.writeDate.toString())
            requireView().findViewById<MyInputCountView>(R.id.icvBookIntroduce).setContent(it.description)

        }
        // This must be tested before the blank item is assigned, so the delete button appears only
        // when editing an existing record.
        if(writingRecord!=null){
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
        } else {
            writingRecord = WritingRecordItem()
        }
        if(!writingRecord?.picUrl.isNullOrEmpty()) requireView().findViewById<ImageView>(R.id.ivCertPhoto).loadOss(writingRecord?.picUrl)
    }

    /**
     * 删除图书
     */
    private fun removeRecord() {
        val map: HashMap<String, String> = HashMap()
        map["record_id"] = writingRecord?.id ?: ""
        // With position 2, the third entry goes from both lists, which keeps them aligned by
        // index. Otherwise the first element equal to writingRecord is removed.
        if (position >= 0) {
            // Requires a session whose userInfo is set; the !! throws a NullPointerException
            // otherwise.
            UserUtils.getSessionInfo()?.userInfo!!.writingRecords?.removeAt(position)
            UserUtils.getUserProfileCopy()?.writingRecords?.removeAt(position)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.writingRecords?.remove(writingRecord)
            UserUtils.getUserProfileCopy()?.writingRecords?.remove(writingRecord)
        }
        onSubmitSuccess(false)

    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        // 返回按钮
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick { activity?.onBackPressed() }

        // 标题
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.ehs_book)

        // 切换发表时间
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvPubTime).setRightOnclick { showDatePicker() }

        // 选择图片
        requireView().findViewById<ImageView>(R.id.ivCertPhoto).setOnClick { showSelectFilePop(true) }

        // 删除图书
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClick { confirmDelete() }

        // 保存
        requireView().findViewById<TextView>(R.id.tvSave).setOnClick { validateAndSave() }
    }

    /**
     * 处理图片
     */
    private fun handleImageUri(uri: Uri?) {
        // A URI with no resolvable path shows a toast and stops before any upload.
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val file = File(filePath)
        val extension = FileUtils.getFileExtension(file)
        // Only JPG, PNG, JPEG and GIF pass, ignoring case, so "a.PNG" is accepted and "a.webp"
        // gets the format toast.
        if (!extension.equals("JPG", ignoreCase = true)
            && !extension.equals("PNG", ignoreCase = true)
            && !extension.equals("JPEG", ignoreCase = true)
            && !extension.equals("GIF", ignoreCase = true)
        ) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }

        // The size is compared as a Float; 10485760 is 10 × 1024 × 1024, so a 10485761-byte file
        // is rejected, and so is an empty one.
        val fileSize = FileUtils.getFileSize(file)
        // 最大 10MB
        if (fileSize > 10485760f || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }
        // The presenter's result comes back through onUploadSuccess below, which copies the
        // returned ids and URLs into writingRecord.
        presenter?.uploadFile(
            FileUtils.getPathFromUri(context, uri)!!,
            "hse_user_writing_record_file",
            false
        )
    }

    /**
     * 验证并保存数据
     */
    private fun validateAndSave() {
        // The checks run in order (title, date, introduction), so only the first empty field's
        // message is shown.
        val name = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvBookTitle).bottomText
        if (name.isEmpty()) {
            showToast("请填写著作标题")
            return
        }

        val timeStr = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvPubTime).bottomText
        if (timeStr.isEmpty()) {
            showToast("请选择发表时间")
            return
        }

        val notice = requireView().findViewById<MyInputCountView>(R.id.icvBookIntroduce).content
        if (notice.isEmpty()) {
            showToast("请填写著作介绍")
            return
        }

        // The date and the picture are already in writingRecord from the picker and the upload, so
        // only the title and description are copied here.
        writingRecord?.name = name
        writingRecord?.description = notice
        saveRecord()
    }

    /**
     * 确认删除
     */
    private fun confirmDelete() {
        // removeRecord runs only when the dialog reports confirmed; cancelling leaves both lists
        // unchanged.
        val dialog = ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_delete_this_ehs),
            ComNoTitleDialog.OnCloseListener { d: Dialog?, confirmed: Boolean ->
                if (confirmed) {
                    removeRecord()
                }
            })
        dialog.setTitleCenter()
        dialog.show()
    }

    /**
     * 选择时间
     */
    private fun showDatePicker() {
        // Does nothing when no context is attached; inside run, this is the Context passed to
        // PopDatePicker.
        context?.run {
            val todayCalendar: Calendar = Calendar.getInstance()
            val todayYear: Int = todayCalendar.get(Calendar.YEAR)
            val todayMonth: Int = todayCalendar.get(Calendar.MONTH)
            val todayDay: Int = todayCalendar.get(Calendar.DAY_OF_MONTH)
            val start = 1970
            val end = todayYear
            // 默认选中当天
            val defYear = todayYear
            // Calendar.MONTH counts from zero, so January (0) is passed to the picker as 1.
            val defMonth = todayMonth + 1
            val defDay = todayDay

            // 底部弹窗-精确到日
            PopDatePicker(this, object : PopDatePicker.OnPopSureListener {
                // The picked date is parsed as yyyy.MM.dd into seconds and compared with
                // currentTimeMillis / 1000. Picking today gives a value at or before now and is
                // accepted; a future day is above now and shows the toast.
                override fun onSureClick(year: String, month: String, day: String) {
                    // 获取选择的日期
                    val selectedTimestamp =
                        DateUtils.parseWithPattern("$year.$month.$day", "yyyy.MM.dd").toInt().toLong()

                    // 判断选择的日期是否大于当前时间
                    val isGreaterThanCurrent =
                        selectedTimestamp > System.currentTimeMillis() / 1000
                    if (isGreaterThanCurrent) {
                        showToast("请选择正确的时间")
                        return
                    }

                    // The label text is what validateAndSave checks, so the date counts as filled
                    // only after a valid pick.
                    writingRecord?.writeDate = selectedTimestamp
                    requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvPubTime).bottomText = "$year.$month.$day"

                }
            }, start, end, false, defYear, defMonth, defDay).showPopupWindow()
        }
    }

    /**
     * 保存图书
     */
    private fun saveRecord() {
        val params =HashMap<String, WritingRecordItem>()
        params["writing_records"] = writingRecord!!
        // This uses the same position rule as removeRecord: set replaces the entry at the index in
        // both lists, and a negative position appends to both.
        if(position>=0) {
            UserUtils.getSessionInfo()?.userInfo!!.writingRecords?.set(position, writingRecord!!)
            UserUtils.getUserProfileCopy()?.writingRecords?.set(position, writingRecord!!)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.writingRecords?.add(writingRecord!!)
            UserUtils.getUserProfileCopy()?.writingRecords?.add(writingRecord!!)
        }

        onSubmitSuccess(false)
    }

    // =================== 返回拦截 ===================
    override fun onBackPressedSupport(): Boolean {
        // When editing, bindRecord pre-fills the title and date, so the confirmation appears
        // unless those and the other fields are empty.
        val hasData = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvBookTitle).bottomText.isNotEmpty()
                            || requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvPubTime).bottomText.isNotEmpty()
                            ||writingRecord?.fileId?.isNotEmpty()==true||requireView().findViewById<MyInputCountView>(R.id.icvBookIntroduce).content.isNotEmpty()

        // True is returned in both branches so the back press counts as handled here; the screen
        // closes only through pop().
        if (!hasData) {
            pop()
            return true
        }

        val dialog = ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_give_up_current_action),
            ComNoTitleDialog.OnCloseListener { d: Dialog?, confirmed: Boolean ->
                if (confirmed) {
                    pop()
                }
            })
        dialog.setTitleCenter()
        dialog.show()
        return true
    }

    // =================== 生命周期 ===================
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onUploadFail() {

    }

    /**
     * A null result is ignored. The picture fields come from the preview image, the file fields
     * from the uploaded file itself, and the preview is shown at once.
     */
    override fun onUploadSuccess(result: PostFileResult?) {
        result?.let {
            writingRecord?.picId=it.previewImgId
            writingRecord?.picUrl=it.previewImgUrl
            writingRecord?.fileId=it.id
            writingRecord?.fileUrl=it.url
            writingRecord?.fileType=it.fileExt

            requireView().findViewById<ImageView>(R.id.ivCertPhoto).loadOss(it.previewImgUrl)
        }
    }

    /**
     * isResume is ignored; every caller ends with this pop.
     */
    override fun onSubmitSuccess(isResume: Boolean) {
        pop()
    }

    // =================== 处理返回结果 ===================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 90：相册选择，91：拍照
        if (data != null && data.data != null && 90 == requestCode) {
            handleImageUri(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            handleImageUri(Uri.fromFile(takePhotoFile))
        }
    }


    /**
     * 初始化
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // position must be set before the handlers can save or delete. getInt gives 0 when the key
        // is absent, and the !! throws when arguments are null.
        position = arguments?.getInt("arg_position")!!
        initViews()
        bindRecord()
    }

}
