/*
 * Edits one qualification certificate record for a user. It covers a type and level chosen from a
 * server-loaded tree (or a typed name), obtain and expiry dates stored as epoch seconds, a serial
 * number and up to five uploaded certificate images. onViewCreated wires the views, then
 * bindArguments fills the form and the flags nameMode, noExpiry, editMode, qualifType and
 * qualifLevel from the passed record, and loadQualifTypes then fetches the type tree and labels
 * the stored type and level. Saving validates the form, copies the fields into currentRecord,
 * writes it into the session and profile-copy record lists, and pops the screen. Deleting removes
 * the record from those same lists.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiCertifiRecordsItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiRelateFilesItem
import com.lorvovo.hsehome.mvp.fragment.my.adapter.QualifiRelateFilesAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiTypeBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopDatePicker
import com.lorvovo.hsehome.view.pop.PopSearchMoreItem
import kotlinx.android.synthetic.main.fragment_qualification_info.*
import org.jetbrains.anko.support.v4.withArguments
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Screen for creating or editing one qualification record. Its image list keeps a blank trailing
 * entry that acts as the add slot while there are fewer than five entries.
 */
class QualificationInformationNewFragment : PersonCertView() {

    override fun getLayoutId(): Int = R.layout.fragment_qualification_info


    /**
     * The record being edited. bindArguments sets it from the argument or creates an empty one, so
     * it is non-null after onViewCreated. The date pickers write their values straight into it.
     */
    private var currentRecord: QualifiCertifiRecordsItem? = null

    // 是否直接填写资质名称
    private var nameMode = false

    // 是否长期有效
    private var noExpiry = false

    // 单位是否可编辑
    private var editMode = false
    /**
     * Drawable shared by the three toggle methods. Each one reloads it as the checked or unchecked
     * icon and attaches it to its own label.
     */
    private var checkIcon: Drawable? = null


    // 保存回传的资质类别id
    private var qualifType = 0


    // 保存回传的资质级别id
    private var qualifLevel = 0


    // 资质证书照片adapter
    private var photoAdapter: QualifiRelateFilesAdapter? = null
    /**
     * Index of the image slot the user tapped last. onUploadSuccess writes the upload result into
     * this slot.
     */
    private var photoIndex = 0
    /**
     * True when the tapped slot already held a file. An upload there then replaces the file
     * without appending a new blank slot.
     */
    private var photoFilled = false
    /**
     * Set by finishAndKeepFiles before popping. While it is false, onDestroyView strips blank
     * image entries.
     */
    private var saved = false

    // 在人力资源中的位置, 小于0时为新建
    private var recordPosition = 0


    // 资质类型数据源
    var allTypes = ArrayList<QualifiTypeBean>()

    // 资质类型仅包含父级数据
    var parentTypes = ArrayList<QualifiTypeBean>()

    // 资质附件数据
    var relateFiles = ArrayList<QualifiRelateFilesItem>()

    //资质级别数据
    var levelTypes = ArrayList<QualifiTypeBean>()

    /**
     * Arguments are stored under "arg_bean" and "arg_position", and onViewCreated and
     * bindArguments read them back by those keys. A null bean means a new record.
     */
    companion object {
        /**
         * 创建QualificationInformationNewFragment
         * @param position 在人力资源中的位置, 小于0时为新建
         */
        @JvmStatic
        fun newInstance(bean: QualifiCertifiRecordsItem?, position: Int) =
            QualificationInformationNewFragment().withArguments("arg_bean" to bean, "arg_position" to position)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * 有已填写的内容时提示是否放弃当前操作
     */
    override fun onBackPressedSupport(): Boolean {
        // Leaves without asking only when all six form fields are empty and there is either no
        // record or a record without related files. Every other case shows the discard dialog. The
        // method returns true on every path, so the back press is consumed here.
        if (kvQualificationType.getBottomText().isEmpty() && kvQualificationLevel.getBottomText()
                .isEmpty()
            && kvQualificationName.getBottomText().isEmpty() && kvQualificationStartTime.getBottomText()
                .isEmpty()
            && kvQualificationEndTime.getBottomText().isEmpty() && kvQualificationCode.getBottomText()
                .isEmpty()
        ) {
            val record = currentRecord
            if (record == null) {
                pop()
                return true
            } else {
                // For an edited record this is the same list object as relateFiles, assigned in
                // bindArguments, which by then holds at least the blank slot.
                if (record.qualifiRelateFiles.isNullOrEmpty()) {
                    pop()
                    return true
                }
            }
        }
        // Confirming pops the fragment; cancelling leaves the form as it is.
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action),
            ComNoTitleDialog.OnCloseListener { _, confirm: Boolean ->
                if (confirm) {
                    pop()
                }
            }).setTitleCenter()
            .show()
        return true
    }


    /**
     * Loads the whole type tree into allTypes and collects the top-level entries (parentId "0")
     * into parentTypes for the type picker. When a stored type exists, it also fills levelTypes
     * and writes the stored type and level names into their rows.
     */
    private fun loadQualifTypes() {
        RetrofitApis.getQualifiType(object : MyObserver<BaseResult<BaseResultItems<List<QualifiTypeBean>>>>(
            context,
            true
        ) {


            override fun next(result: BaseResult<BaseResultItems<List<QualifiTypeBean>>>) {
                if (result.codeIsZero()) {
                    allTypes = result.data.items as ArrayList<QualifiTypeBean>


                    // 遍历出父级节点
                    for (bean in result.data.items) {
                        if (bean.parentId == "0") {
                            parentTypes.add(bean)
                        }
                    }


                    // 根据从人力资源获取的信息封装界面, 此时allTypes已有值
                    if (qualifType != 0) {
                        // Runs after bindArguments has set qualifType and qualifLevel. Children of
                        // the stored type, those whose parentId equals it, become the level
                        // options. Ids and parentIds are strings parsed with toInt.
                        for (bean in result.data.items) {
                            if (qualifType == bean.parentId.toInt()) {
                                levelTypes.add(bean)
                            }
                            if (qualifType == bean.id.toInt()) {


                                kvQualificationType.setBottomText(bean.name)
                            }
                            // A qualifLevel of 0 means no stored level, so no level label is
                            // written.
                            if (qualifLevel != 0) {
                                if (qualifLevel == bean.id.toInt()) {


                                    kvQualificationLevel.setBottomText(bean.name)
                                }
                            }
                        }
                    }
                }
            }


            // Failures are ignored, so parentTypes stays empty and the type picker has nothing to
            // offer.
            override fun error(e: Throwable) {}
        })
    }


    /**
     * Listens for events of any type on the shared EventBus, tied to the inherited disposables.
     * Only the value 24001 has an effect: it hides the soft keyboard.
     */
    private fun registerEvents() {
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {


            override fun onError(e: Throwable?) {
                // Subscription errors are only logged.
                com.orhanobut.logger.Logger.e(e)
            }

            override fun onEvent(o: Any) {
                o.run {
                    if (o == 24001) {
                        hideSoftInput()
                    }
                }
            }
        })
    }

    override fun onSupportVisible() {

    }


    /**
     * When leaving without saving, blank image entries are removed from relateFiles. For an edited
     * record that list is the record's own qualifiRelateFiles, so the add-slot placeholder is not
     * left in it. Looping over a toList() copy lets entries be removed from the original during
     * the loop.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!saved) {
            // 未保存时清理没有文件的附件项
            for (bean in relateFiles.toList()) {
                if (bean.fileUrl.isNullOrEmpty()) {
                    relateFiles.remove(bean)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A negative position marks a new record; saveRecord and deleteRecord branch on its sign.
        recordPosition = arguments?.getInt("arg_position")!!
        registerEvents()
        // initViews must run before bindArguments so that photoAdapter exists when bindArguments
        // calls setNewData. bindArguments must run before loadQualifTypes so that qualifType and
        // qualifLevel are known when the types arrive.
        initViews()
        bindArguments()
        loadQualifTypes()
    }


    @Suppress("SetTextI18n")
    private fun initViews() {
        leftArrow.setOnClick {
            activity?.onBackPressed()
        }
        centerTitle.text = getString(R.string.qualification_info)
        tvQualificationIsCareer.setOnClickListener {
            toggleNameMode()
        }
        kvQualificationType.setRightOnclick {
            showTypePicker()
        }
        kvQualificationLevel.setRightOnclick {

            // The level picker needs a chosen type, because levelTypes only holds the children of
            // qualifType.
            if (kvQualificationType.getBottomText().isEmpty()) {
                showToast("请选择资质类别")
            } else {
                // 根据选择的类别显示对应的等级.
                showLevelPicker()
            }
        }
        kvQualificationStartTime.setRightOnclick {
            // obtainDate
            showObtainTimePicker()
        }
        kvQualificationEndTime.setRightOnclick {
            showEndTimePicker()
        }
        tvQualificationIsEndTime.setOnClickListener {
            toggleNoExpiry()
        }
        tvQualificationUnitEdit.setOnClickListener {
            toggleEditMode()
        }
        // Red hint shown above the image list.
        tvQualificationPhotoTitle.setHintText(SpanUtils().apply {
            appendLine("*通过证明文件来进一步证明您当前资质的有效性，被证明有效的资质更加容易获得系统的推荐")
            setForegroundColor(
                ContextCompat.getColor(context!!, R.color.standard_warning_red)
            )
        }.create())
        // The adapter is built on the current relateFiles. bindArguments later replaces that list
        // and hands the new one over with setNewData.
        val adapter =
            QualifiRelateFilesAdapter(R.layout.item_qualification_photo, relateFiles)
        rvQualificationPhoto.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvQualificationPhoto)
        adapter.setOnItemClickListener { _, _, _ -> }
        // The delete button asks for confirmation first. Tapping a certificate cell opens the file
        // chooser and records which slot to fill.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvPhotoDelete -> confirmDeletePhoto(position)
                R.id.llQualificationCertificate -> {
                    hideSoftInput()
                    showSelectFilePop(true)
                    // photoIndex and photoFilled are set here and read only when an upload
                    // completes in onUploadSuccess.
                    photoIndex = position
                    //判断是否有值, 没值点击的是最后一个x, 而非填写资料.
                    photoFilled =
                        (adapter.data[position] as QualifiRelateFilesItem).fileUrl.isNotEmpty()
                }
            }
        }
        photoAdapter = adapter
        tvDelete.setOnClick {
            confirmDeleteQualif()
        }
        tvSave.setOnClick {
            saveQualification()
        }
    }


    /**
     * 绑定用户选择的qualifRelateFilesItem的值
     */
    override fun onUploadSuccess(item: PostFileResult?) {
        // Replaces the slot at photoIndex with the uploaded file's name, id and url. If that slot
        // was the blank add slot and the list holds fewer than five entries, a new blank slot is
        // appended. For example, with four files plus the blank (five entries), uploading into the
        // blank leaves five files and no blank, which caps the list at five. A null result is
        // ignored.
        item?.let {
            relateFiles[photoIndex] = QualifiRelateFilesItem().apply {
                fileName = item.fileSaveName
                fileId = item.id
                fileUrl = item.url
            }
            if (relateFiles.size < 5 && !photoFilled) {
                relateFiles.add(QualifiRelateFilesItem())
            }
            photoAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * 处理相册或相机返回的图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Request code 90 carries a picked image Uri in the intent. Request code 91 is handled
            // only with RESULT_OK and reads the image from the inherited takePhotoFile. Other
            // codes are ignored.
            data != null && data.data != null && 90 == requestCode -> {
                handleImageResult(data.data)
            }

            //相机拍照返回
            91 == requestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = Uri.fromFile(takePhotoFile)
                    handleImageResult(uri)
                }
            }
        }
    }


    /**
     * Rejects a Uri that resolves to no path and any extension other than jpg, png, jpeg or gif
     * (case-insensitive). Otherwise it checks the size and then asks the presenter to upload the
     * file under the "hse_user_writing_record_file" tag.
     */
    private fun handleImageResult(uri: Uri?) {

        val path = FileUtils.getPathFromUri(context, uri)
        if (path.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val extensionName = FileUtils.getFileExtension((File(path)))
        if (!extensionName.equals("JPG", ignoreCase = true)) {
            if (!extensionName.equals("PNG", ignoreCase = true)) {
                if (!extensionName.equals("JPEG", ignoreCase = true)) {
                    if (!extensionName.equals("GIF", ignoreCase = true)) {
                        showResToast(R.string.toast_please_select_supported_formats)
                        return
                    }
                }
            }
        }
        val file: File = File(path)
        //获取到所选图片的大小
        val fileSize = FileUtils.getFileSize(file)
        // The size from FileUtils.getFileSize is compared with 10485760 (10 × 1024 × 1024). For
        // example, 10485760 passes, while 10485761 is rejected, and so is an empty file at 0.
        if (fileSize > 1024 * 1024 * 10 || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        } else {
            presenter?.uploadFile(
                FileUtils.getPathFromUri(context, uri),
                "hse_user_writing_record_file")
        }
    }


    /**
     * Validation stops at the first failure with a toast. In selection mode it checks the type,
     * then the level when its row is visible; in name mode it checks the typed name. It then
     * checks the obtain date, then the expiry date unless no expiry is set.
     */
    private fun saveQualification() {
        if (!nameMode) {
            if (kvQualificationType.getBottomText().isEmpty()) {
                showToast("请选择资质类别")
                return
            }
            // A hidden level row means the chosen type offered no levels, so no level is required.
            if (kvQualificationLevel.visibility == View.VISIBLE && kvQualificationLevel.getBottomText()
                    .isEmpty()
            ) {
                showToast("请选择资质级别")
                return
            }
        } else {
            if (kvQualificationName.getBottomText().isEmpty()) {
                showToast("请填写资质名称")
                return
            }
        }
        // The date value itself is already in currentRecord, written by the picker; only the row
        // text is checked here.
        if (kvQualificationStartTime.getBottomText().isEmpty()) {
            showToast("请选择资质获取时间")
            return
        }
        if (!noExpiry && kvQualificationEndTime.getBottomText().isEmpty()) {
            showToast("请选择资质过期时间")
            return
        }


        // 添加必要资料字段
        currentRecord?.qcrId = if (0 == currentRecord?.qcrId ?: 0) 0 else currentRecord?.qcrId!!


        // qualifType:  类型
        currentRecord?.qualifiType = if (nameMode) 0 else qualifType


        // qualifLevel: 级别
        currentRecord?.qualifiLevelType =
            if (nameMode) 0 else if (kvQualificationLevel.visibility == View.VISIBLE) qualifLevel else 0


        // qualifiContentType  1为选择, 2为输入
        currentRecord?.qualifiContentType = if (nameMode) 2 else 1


        // qualifiContentTypeName
        currentRecord?.qualifiContentTypeName = if (nameMode) kvQualificationName.getBottomText()
        else ""


        // qualifiSnNo
        currentRecord?.qualifiSnNo = kvQualificationCode.getBottomText() // 获取当前value值


        // qualifiExpiredType  1为有期限 2为无期限
        currentRecord?.qualifiExpiredType = if (!noExpiry) 1 else 2


        // qualifiExpiredAt  长期有效时为0
        currentRecord?.qualifiExpiredAt =
            if (noExpiry) 0 else currentRecord?.qualifiExpiredAt!!


        // Saved the way bindArguments reads it back: an unchecked editMode stores 1 and a checked
        // one stores 2.
        currentRecord?.qualifiEditMode = if (!editMode) 1 else 2


        // 清理没有文件的relateFiles对象
        for (bean in relateFiles.toList()) if (bean.fileUrl.isNullOrEmpty()) relateFiles.remove(bean)


        // Blank add-slot entries were stripped just above, so only uploaded files are stored with
        // the record.
        currentRecord?.qualifiRelateFiles = relateFiles
        saveRecord()
    }


    /**
     * qualifiFullName depends on the mode and level. In name mode it is the typed name; with no
     * level id it is the type name; otherwise it is "type-level", so a type row "A" and level row
     * "B" give "A-B".
     */
    private fun saveRecord() {
        val req: MutableMap<String, Any> = HashMap()
        req["qualifi_certifi_records"] = currentRecord!!
        if (nameMode) {
            currentRecord?.qualifiFullName = kvQualificationName.getBottomText()
        } else if (qualifLevel == 0) {
            currentRecord?.qualifiFullName = kvQualificationType.getBottomText()
        } else {
            currentRecord?.qualifiFullName =
                kvQualificationType.getBottomText() + "-" + kvQualificationLevel.getBottomText()
        }


        // 修改人力资源和user_profile_copy中的数据
        if (recordPosition >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.qualifiCertifiRecords?.set(recordPosition, currentRecord!!)
            UserUtils.getUserProfileCopy()?.qualifiCertifiRecords?.set(recordPosition, currentRecord!!)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.qualifiCertifiRecords?.add(currentRecord!!)
            UserUtils.getUserProfileCopy()?.qualifiCertifiRecords?.add(currentRecord!!)
        }
        // finishAndKeepFiles sets saved before popping, so onDestroyView leaves the record's file
        // list untouched.
        finishAndKeepFiles(false)
    }


    private fun confirmDeleteQualif() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_qualification),
            ComNoTitleDialog.OnCloseListener { _, confirm ->
                if (confirm) {
                    deleteRecord()
                }
            }).setTitleCenter()
            .show()
    }


    /**
     * Removes the record from both the session user info list and the profile copy. It removes by
     * index when recordPosition is non-negative, and otherwise removes the entry equal to
     * currentRecord from each list. It then leaves the screen as a saved exit.
     */
    private fun deleteRecord() {
        val req: MutableMap<String, Any> = HashMap()
        req["record_id"] = currentRecord?.qcrId ?: ""
        // 修改人力资源和user_profile_copy中的数据
        if (recordPosition >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.qualifiCertifiRecords?.removeAt(recordPosition)
            UserUtils.getUserProfileCopy()?.qualifiCertifiRecords?.removeAt(recordPosition)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.qualifiCertifiRecords?.remove(currentRecord!!)
            UserUtils.getUserProfileCopy()?.qualifiCertifiRecords?.remove(currentRecord!!)
        }
        finishAndKeepFiles(false)
    }


    /**
     * 切换是否直接填写资质名称
     */
    private fun toggleNameMode() {
        // Flips nameMode and shows either the type and level rows or the name row. When returning
        // to selection mode, the level row stays hidden only if a type is chosen, no level is set
        // and levelTypes is empty. For example, qualifType 12, qualifLevel 0 and an empty
        // levelTypes give GONE.
        when (nameMode) {
            true -> {
                nameMode = false
                checkIcon = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
                kvQualificationType.visibility = View.VISIBLE
                kvQualificationLevel.visibility =
                    if (qualifType != 0 && qualifLevel == 0 && levelTypes.isEmpty()) View.GONE else View.VISIBLE
                kvQualificationName.visibility = View.GONE
            }
            false -> {
                nameMode = true
                checkIcon = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
                kvQualificationType.visibility = View.GONE
                kvQualificationLevel.visibility = View.GONE
                kvQualificationName.visibility = View.VISIBLE
            }
        }
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are first set to its
        // minimum size; with empty bounds the icon would not show.
        checkIcon?.setBounds(0, 0, checkIcon?.minimumWidth ?: 0, checkIcon?.minimumHeight ?: 0)
        tvQualificationIsCareer.setCompoundDrawables(null, null, checkIcon, null)
    }


    /**
     * Flips noExpiry. When it is set, the expiry row's bottom view is hidden, and
     * saveQualification skips the expiry check and stores 0.
     */
    private fun toggleNoExpiry() {
        when (noExpiry) {
            true -> {
                noExpiry = false
                checkIcon = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
                kvQualificationEndTime.setHideBottomView(false)
            }
            false -> {
                noExpiry = true
                checkIcon = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
                kvQualificationEndTime.setHideBottomView(true)
            }
        }
        checkIcon?.setBounds(0, 0, checkIcon?.minimumWidth ?: 0, checkIcon?.minimumHeight ?: 0)
        tvQualificationIsEndTime.setCompoundDrawables(null, null, checkIcon, null)
    }


    /**
     * Flips editMode and updates only the check icon; the flag is read when saving.
     */
    private fun toggleEditMode() {
        when (editMode) {
            true -> {
                editMode = false
                checkIcon = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
            }
            false -> {
                editMode = true
                checkIcon = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
            }
        }
        checkIcon?.setBounds(0, 0, checkIcon?.minimumWidth ?: 0, checkIcon?.minimumHeight ?: 0)
        tvQualificationUnitEdit.setCompoundDrawables(null, null, checkIcon, null)
    }


    /**
     * Each toggle flips its flag, so here the flag is first set to the opposite of the wanted
     * state and the toggle then switches it and updates the views. Content type 1 ends in
     * selection mode and 2 in name mode. Expired type 1 ends with an expiry date and 2 with no
     * expiry. Edit mode 1 ends unchecked and 2 checked. Other values leave the flags at their
     * false defaults.
     */
    private fun bindArguments() {
        val bean = arguments?.getSerializable("arg_bean") as? QualifiCertifiRecordsItem
        currentRecord = bean
        bean?.run {
            qualifType = qualifiType
            qualifLevel = qualifiLevelType
            when (qualifiContentType) {
                1 -> {
                    nameMode = true
                    toggleNameMode()
                    // With a stored type and no stored level, the level row is hidden before the
                    // type list loads.
                    if (qualifiType != 0 && qualifiLevelType == 0) {
                        kvQualificationType.visibility = View.VISIBLE
                        kvQualificationLevel.visibility = View.GONE
                    }
                }


                2 -> {
                    nameMode = false
                    toggleNameMode()
                    kvQualificationType.visibility = View.GONE
                    kvQualificationLevel.visibility = View.GONE
                    kvQualificationName.visibility = View.VISIBLE
                    kvQualificationName.setBottomText(qualifiFullName)
                }
            }


            // qualifiObtainAt is passed as its decimal string to DateUtils.formatDotDate to build
            // the row text.
            kvQualificationStartTime.setBottomText(DateUtils.formatDotDate(qualifiObtainAt.toString()))
            when (qualifiExpiredType) {
                1 -> {
                    noExpiry = true
                    toggleNoExpiry()
                    kvQualificationEndTime.setBottomText(DateUtils.formatDotDate(qualifiExpiredAt.toString()))
                }


                2 -> {
                    noExpiry = false
                    toggleNoExpiry()
                }
            }
            kvQualificationCode.setBottomText(qualifiSnNo)
            when (qualifiEditMode) {
                1 -> {
                    editMode = true
                    toggleEditMode()
                }


                2 -> {
                    editMode = false
                    toggleEditMode()
                }
            }
            // relateFiles becomes the record's own list object, not a copy. Adding the blank slot
            // here and stripping blanks later therefore change qualifiRelateFiles itself.
            relateFiles = qualifiRelateFiles!!


            // 非新增资质, 且少于5张照片时显示添加+
            if (relateFiles.size < 5) {
                relateFiles.add(QualifiRelateFilesItem())
            }
            photoAdapter?.setNewData(relateFiles)
        }


        // With no argument record, an empty record is created so that later writes through
        // currentRecord take effect, and one blank slot is shown. The delete button is shown only
        // for an existing record.
        if (currentRecord == null) {
            currentRecord = QualifiCertifiRecordsItem()
            // 新建时也自动添加一个+
            relateFiles.add(QualifiRelateFilesItem())
            photoAdapter?.setNewData(relateFiles)
        } else {
            tvDelete.visibility = View.VISIBLE
        }
    }


    /**
     * Offers only the top-level types. Choosing one writes its name, clears the level text and
     * resets qualifLevel to 0. It then rebuilds levelTypes from the allTypes entries whose
     * parentId matches the new id, and shows the level row only if that list is non-empty. An
     * index of -1 changes nothing.
     */
    private fun showTypePicker() {
        PopSearchMoreItem(
            context!!,
            parentTypes,
            object : PopSearchMoreItem.OnPopItemClickListener {
                override fun onItemClick(index: Int, id: Int) {
                    if (index != -1) {


                        for (bean in parentTypes) {
                            if (id == bean.id.toInt()) {
                                kvQualificationType.setBottomText(bean.name)
                            }
                        }
                        qualifType = id
                        kvQualificationLevel.setBottomText("")
                        // 注意清除之前选择资质的层级类型
                        qualifLevel = 0
                        levelTypes.clear()
                        for (bean in allTypes) {
                            if (qualifType == bean.parentId.toInt()) {
                                levelTypes.add(bean)
                            }
                        }
                        if (levelTypes.size > 0) {
                            kvQualificationLevel.visibility = View.VISIBLE
                        } else {
                            kvQualificationLevel.visibility = View.GONE
                        }
                    }
                }
            },
            true
        ).showPopupWindow()
    }


    // 回传资质id, 用于更新界面和存储记录
    private fun showLevelPicker() {
        // The picked index into levelTypes gives both the label and the stored level id; an index
        // of -1 changes nothing.
        PopSearchMoreItem(context!!,
            levelTypes,
            object : PopSearchMoreItem.OnPopItemClickListener {
                override fun onItemClick(index: Int, id: Int) {
                    kotlin.run {


                        if (index != -1) {
                            kvQualificationLevel.setBottomText(levelTypes[index].name)
                            qualifLevel = levelTypes[index].id.toInt()
                        }
                    }
                }
            }).showPopupWindow()
    }


    /**
     * The picker spans 1970 to the current year and opens on today. Calendar.MONTH is zero-based,
     * hence month + 1.
     */
    @Suppress("SetTextI18n")
    private fun showObtainTimePicker() {
        context?.let {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DATE)
            PopDatePicker(
                it,
                object : PopDatePicker.OnPopSureListener {
                    override fun onSureClick(year: String, month: String, day: String) {


                        // 设置获得日期和时间
                        val beginDate = "$year.$month.$day"
                        // The "yyyy.MM.dd" string is parsed and compared with the current time in
                        // seconds. A date after now is refused and the row keeps its old value; an
                        // accepted date goes into currentRecord.qualifiObtainAt.
                        val beginTime = DateUtils.parseWithPattern(beginDate, "yyyy.MM.dd").toInt().toLong()
                        if (beginTime > System.currentTimeMillis() / 1000) {
                            showToast("证书获得时间不能大于当前时间")
                            return
                        }
                        // 设置实体类相应字段
                        currentRecord?.qualifiObtainAt = beginTime
                        kvQualificationStartTime.setBottomText(beginDate)
                    }
                },
                1970,
                year,
                false,
                year,
                month + 1,
                day
            ).showPopupWindow()
        }
    }


    // 设置有效日期时间选择
    @Suppress("SetTextI18n")
    private fun showEndTimePicker() {
        context?.let {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DATE)
            // This picker spans 1970 to 2099 and opens on today.
            PopDatePicker(
                it,
                object : PopDatePicker.OnPopSureListener {
                    @Suppress("SetTextI18n")
                    override fun onSureClick(year: String, month: String, day: String) {
                        val endDate = "$year.$month.$day"
                        val endTime = DateUtils.parseWithPattern(endDate, "yyyy.MM.dd").toInt().toLong()
                        // Dates more than 86400 seconds before now are refused. If a date parses
                        // to midnight, then at 10:00 today's date is 36000 s earlier and passes,
                        // while yesterday's is 122400 s earlier and is refused.
                        if (endTime < System.currentTimeMillis() / 1000 - 86400) {
                            showToast("证书过期时间不能小于当前时间")
                            return
                        } else {
                            // 设置实体类相应字段
                            currentRecord?.qualifiExpiredAt = endTime
                            kvQualificationEndTime.setBottomText(endDate)
                        }
                    }
                },
                1970,
                2099,
                false,
                year,
                month + 1,
                day
            ).showPopupWindow()
        }
    }


    /**
     * After the entry at index is removed, a blank slot is added back if none remains. For
     * example, deleting one of five files with no blank leaves four files plus a new blank.
     */
    private fun confirmDeletePhoto(index: Int) {
        ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_delete_this_photo),
            ComNoTitleDialog.OnCloseListener { _, confirm ->
                if (confirm) {
                    relateFiles.removeAt(index)
                    var exist = false
                    for (bean in relateFiles) {
                        if (bean.fileUrl.isNullOrEmpty()) {
                            exist = true
                        }
                    }
                    if (!exist) {
                        relateFiles.add(QualifiRelateFilesItem())
                    }
                    photoAdapter?.notifyDataSetChanged()
                }
            },
        ).setTitleCenter()
            .show()
    }


    /**
     * A submit success ends the screen the same way a save does.
     */
    override fun onSubmitSuccess(loading: Boolean) = finishAndKeepFiles(loading)

    /**
     * Marks the screen as saved before popping, so onDestroyView does not strip entries from the
     * list.
     */
    fun finishAndKeepFiles(deleteVideo: Boolean) {
        saved = true
        pop()
    }


    /**
     * The presenter is built with the fragment's context; handleImageResult uses it to upload
     * files.
     */
    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(context!!)
    }


}
