/*
 * Edits one qualification certificate record and hands it to PersonCertPresenter for saving or
 * deletion. The record is either the one passed in the fragment arguments or a new empty one.
 * onViewCreated sets up the views and photo list, copies the record into the form, then fetches
 * the qualification type tree so stored type and level ids can be shown by name. Shared state is
 * three boolean flags, the chosen type and level ids, and relateFiles, which submitRecord writes
 * back into record after validating the visible rows. The photo list carries an empty placeholder
 * entry as the slot for adding a file, added on load or upload only while it has fewer than five
 * entries; placeholders are removed before saving.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonCertView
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
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.pop.PopDatePicker
import com.lorvovo.hsehome.view.pop.PopSearchMoreItem
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_qualification_info.*
import org.jetbrains.anko.support.v4.withArguments

class QualificationInformationFragment : PersonCertView() {

    /**
     * Builds the fragment with the record, which may be null for a new record, and its position in
     * the arguments bundle; loadArguments reads the record back with getSerializable.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(bean: QualifiCertifiRecordsItem?, position: Int) = QualificationInformationFragment().withArguments(
            "arg_bean" to bean,
            "arg_position" to position
        )
    }

    /**
     * Renames the JVM getter of this property so it does not share a signature with the
     * getLayoutId() override below.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_qualification_info }
    /**
     * Used both as the key the record is stored under in the save request and as the key passed to
     * the presenter for saving and deleting.
     */
    private val recordKey = "qualifi_certifi_records"

    /**
     * True when the qualification is entered as a free-text name instead of a type and level;
     * every change goes through toggleCareerFlag so the check icon and visible rows match it.
     */
    private var isCustomName = false
    /**
     * True when the certificate has no expiry date; the end date is then hidden and not validated.
     */
    private var noEndTime = false
    /**
     * Written to qualifiEditMode on submit: true becomes 2, false becomes 1.
     */
    private var unitEditMode = false
    /**
     * Scratch holder shared by the three toggle methods for the icon each has just loaded.
     */
    private var checkDrawable :Drawable?=null

    /**
     * Selected type and level ids; 0 means none chosen, and both are written as 0 for a
     * custom-name record.
     */
    private var typeId = 0
    private var levelTypeId = 0
    /**
     * Created in initViews, so it is null before that call.
     */
    private var photoAdapter : QualifiRelateFilesAdapter?=null
    /**
     * Index of the photo slot last tapped; onUploadSuccess replaces the entry at this index.
     */
    private var clickedPosition = 0
    /**
     * True when the tapped slot already held an uploaded file, so a successful upload replaces it
     * without adding a new placeholder.
     */
    private var currentFileUploaded = false
    /**
     * Set after a successful submit so onDestroyView leaves relateFiles as it was sent.
     */
    private var leaving = false

    override fun getLayoutId() = layoutId
    override fun initView(savedInstanceState: Bundle?) {

    }
    /**
     * Full flat list of types from the server; entries whose parentId equals a type's id are that
     * type's levels.
     */
    var allTypes =  ArrayList<QualifiTypeBean>()
    /**
     * Types whose parentId is "0", offered by showTypePicker.
     */
    val topLevelTypes = ArrayList<QualifiTypeBean>()
    /**
     * Entries shown by photoAdapter; after loading an existing record this is the same list object
     * as the record's qualifiRelateFiles, so changes here change the record too.
     */
    var relateFiles = ArrayList<QualifiRelateFilesItem>()
    /**
     * Children of the currently chosen type, rebuilt by showTypePicker and offered by
     * showLevelPicker.
     */
    val levelTypes = ArrayList<QualifiTypeBean>()
    /**
     * Never null once loadArguments has run, because a missing argument is replaced by a fresh
     * item.
     */
    private var record : QualifiCertifiRecordsItem?=null
    /**
     * The order matters: initViews creates photoAdapter before loadArguments hands it a list, and
     * loadArguments sets typeId and levelTypeId before loadQualifiTypes uses them to show names.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        initViews()
        loadArguments()
        loadQualifiTypes()
    }

    /**
     * Each toggle method flips its flag, so the flag is first set to the opposite of the wanted
     * state and then toggled; for example qualifiContentType 1 sets isCustomName to true, and
     * toggleCareerFlag turns it to false and shows the type and level rows.
     */
    private fun loadArguments() {
        record = arguments?.getSerializable("arg_bean") as? QualifiCertifiRecordsItem
        if (record != null) {
            typeId = record!!.qualifiType
            levelTypeId = record!!.qualifiLevelType
            if (record!!.qualifiContentType == 1) {
                isCustomName = true
                toggleCareerFlag()
                // A stored type without a level id hides the level row, matching submitRecord,
                // which stores level 0 whenever that row is hidden.
                if (record!!.qualifiType != 0 && record!!.qualifiLevelType == 0) {
                    kvQualificationType.visibility = View.VISIBLE
                    kvQualificationLevel.visibility = View.GONE
                }
            } else if (record!!.qualifiContentType == 2) {
                // Content type 2 is the custom-name case: the toggle below leaves isCustomName
                // true, and the stored full name is shown in the name row.
                isCustomName = false
                toggleCareerFlag()
                kvQualificationType.visibility = View.GONE
                kvQualificationLevel.visibility = View.GONE
                kvQualificationName.visibility = View.VISIBLE
                kvQualificationName.setBottomText(record!!.qualifiFullName)
            }
            // Stored times are second counts, which DateUtils turns into the dotted date text.
            kvQualificationStartTime.setBottomText(DateUtils.formatDotDate(record!!.qualifiObtainAt.toString()))
            // Expiry type 1 means the certificate has an end date, so that date is shown; type 2
            // means none.
            if (record!!.qualifiExpiredType == 1) {
                noEndTime = true
                toggleEndTimeFlag()
                kvQualificationEndTime.setBottomText(DateUtils.formatDotDate(record!!.qualifiExpiredAt.toString()))
            } else if (record!!.qualifiExpiredType == 2) {
                noEndTime = false
                toggleEndTimeFlag()
            }
            kvQualificationCode.setBottomText(record!!.qualifiSnNo)
            if (record!!.qualifiEditMode == 1) {
                unitEditMode = true
                toggleUnitEditFlag()
            } else if (record!!.qualifiEditMode == 2) {
                unitEditMode = false
                toggleUnitEditFlag()
            }
            // Shares the record's list rather than copying it, and the `!!` throws if the record
            // has no file list.
            relateFiles = record!!.qualifiRelateFiles!!
            // Appends the empty add slot only while fewer than five files are present; with five
            // files no slot is shown.
            if (relateFiles.size < 5) {
                relateFiles.add(QualifiRelateFilesItem())
            }
            // The adapter was built in initViews with the earlier list object, so it must be
            // pointed at this one.
            photoAdapter?.setNewData(relateFiles)
        }

        // A new record gets a fresh item and a list holding only the add slot; the delete button
        // stays hidden for it.
        if (record == null) {
            record = QualifiCertifiRecordsItem()
            relateFiles.add(QualifiRelateFilesItem())
            photoAdapter?.setNewData(relateFiles)
        } else {
            tvDelete.visibility = View.VISIBLE
        }
    }

    /**
     * Flips isCustomName and swaps the rows: a custom name shows only kvQualificationName,
     * otherwise the type and level rows appear.
     */
    private fun toggleCareerFlag() {
        if (isCustomName) {
            isCustomName = false
            checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
            kvQualificationType.visibility = View.VISIBLE
            kvQualificationLevel.visibility = View.VISIBLE
            kvQualificationName.visibility = View.GONE
        } else {
            isCustomName = true
            checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
            kvQualificationType.visibility = View.GONE
            kvQualificationLevel.visibility = View.GONE
            kvQualificationName.visibility = View.VISIBLE
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first or the icon would not show.
        checkDrawable?.setBounds(0, 0, checkDrawable?.minimumWidth ?: 0, checkDrawable?.minimumHeight ?: 0)
        tvQualificationIsCareer.setCompoundDrawables(null, null, checkDrawable, null)
    }

    /**
     * Flips noEndTime; when it becomes true the end-date value row is hidden and the check icon
     * shown.
     */
    private fun toggleEndTimeFlag() {
        if (noEndTime) {
            noEndTime = false
            checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
            kvQualificationEndTime.setHideBottomView(false)
        } else {
            noEndTime = true
            checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
            kvQualificationEndTime.setHideBottomView(true)
        }
        checkDrawable?.setBounds(0, 0, checkDrawable?.minimumWidth ?: 0, checkDrawable?.minimumHeight ?: 0)
        tvQualificationIsEndTime.setCompoundDrawables(null, null, checkDrawable, null)
    }

    /**
     * Flips unitEditMode and updates only the check icon; the flag is read at submit time.
     */
    private fun toggleUnitEditFlag() {
        if (unitEditMode) {
            unitEditMode = false
            checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_uncheck)
        } else {
            unitEditMode = true
            checkDrawable = ContextCompat.getDrawable(context!!, R.drawable.icon_ios_check)
        }
        checkDrawable?.setBounds(0, 0, checkDrawable?.minimumWidth ?: 0, checkDrawable?.minimumHeight ?: 0)
        tvQualificationUnitEdit.setCompoundDrawables(null, null, checkDrawable, null)
    }

    /**
     * Asks the presenter to delete by record id, sending an empty string when the record has no
     * id.
     */
    private fun deleteRecord() {
        val params = HashMap<String, Any>()
        params["record_id"] = record?.qcrId?:""
        presenter?.deletePersonInfo(recordKey, params)
    }

    /**
     * On a zero result code, stores the full list, collects the top-level types and, for an
     * existing record, writes the names of the items whose ids match typeId and levelTypeId into
     * their rows.
     */
    private fun loadQualifiTypes() {
        RetrofitApis.getQualifiType(object : MyObserver<BaseResult<BaseResultItems<List<QualifiTypeBean>>>>(
            context, true) {
            override fun next(result: BaseResult<BaseResultItems<List<QualifiTypeBean>>>) {
                if (result.codeIsZero()) {
                    allTypes = result.data.items as ArrayList<QualifiTypeBean>

                    for (bean in result.data.items) {
                        if (bean.parentId == "0") {
                            topLevelTypes.add(bean)
                        }
                    }
                    // Names are looked up only when a type came from the record; levelTypeId is
                    // matched in the same pass over all items.
                    if (typeId != 0) {
                        for (bean in result.data.items) {
                            if (typeId == bean.id.toInt()) {
                                kvQualificationType.setBottomText(bean.name)
                            }
                            if (levelTypeId != 0) {
                                if (levelTypeId == bean.id.toInt()) {
                                    kvQualificationLevel.setBottomText(bean.name)
                                }
                            }
                        }
                    }
                }

            }

            override fun error(e: Throwable) {
            }
        })
    }

    private fun registerEvents() {
        // Listens for any event while the subscription is held in disposables; only an event equal
        // to 24001 hides the keyboard.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {
                Logger.e(e)
            }

            override fun onEvent(obj: Any) {
                if (obj == 24001) {
                    hideSoftInput()
                }
            }
        })
    }

    /**
     * Binds every click handler and builds the photo list; it runs before loadArguments, so the
     * views are ready for the values that method fills in.
     */
    private fun initViews() {
        leftArrow.setOnClick {
            activity?.onBackPressed()
        }
        centerTitle.text = getString(R.string.qualification_info)
        tvQualificationIsCareer.setOnClickListener {
            toggleCareerFlag()
        }
        kvQualificationType.setRightOnclick {
            showTypePicker()
        }
        kvQualificationLevel.setRightOnclick {
            // The level picker needs a chosen type because its entries are that type's children.
            if (kvQualificationType.getBottomText().length == 0) {
                showToast("请选择资质类别")
                return@setRightOnclick
            }
            showLevelPicker()
        }
        kvQualificationStartTime.setRightOnclick {
            showObtainDatePicker()
        }
        kvQualificationEndTime.setRightOnclick {
            showExpiredDatePicker()
        }
        tvQualificationIsEndTime.setOnClickListener {
            toggleEndTimeFlag()
        }
        tvQualificationUnitEdit.setOnClickListener {
            toggleUnitEditFlag()
        }
        tvQualificationPhotoTitle.setHintText(SpanUtils()
            .append("*通过证明文件来进一步证明您当前资质的有效性，被证明有效的资质更加容易获得系统的推荐")
            .setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
            .create())
        // The adapter starts with the current relateFiles object; loadArguments then calls
        // setNewData with the list it settles on.
        photoAdapter = QualifiRelateFilesAdapter(R.layout.item_qualification_photo, relateFiles)
        rvQualificationPhoto.layoutManager = LinearLayoutManager(context)
        photoAdapter!!.bindToRecyclerView(rvQualificationPhoto)
        // A no-op item listener is set, so only the child views handled below react to taps.
        photoAdapter!!.setOnItemClickListener(EmptyItemClickListener)
        photoAdapter!!.setOnItemChildClickListener(ItemChildClickListener(photoAdapter!!, this))

        tvDelete.setOnClick {
            confirmDeleteRecord()
        }
        tvSave.setOnClick {
            submitRecord()
        }
    }

    /**
     * Routes taps on a photo row's child views back to the fragment; position is the tapped row's
     * index in the adapter's data.
     */
    private class ItemChildClickListener constructor(
        var adapter: QualifiRelateFilesAdapter,
        var fragment: QualificationInformationFragment
    ) : OnItemChildClickListener {
        override fun onItemChildClick(
            adapter1: BaseQuickAdapter<*,*>,
            view: View,
            position: Int
        ) {
            when (view.id) {
                R.id.tvPhotoDelete -> fragment.confirmDeletePhoto(position)
                R.id.llQualificationCertificate -> {
                    fragment.hideSoftInput()
                    fragment.showSelectFilePop(true)
                    // Stores the slot index and whether it already had a file, both read by
                    // onUploadSuccess when an upload finishes.
                    fragment.clickedPosition = position
                    // A non-empty fileUrl marks a slot holding an uploaded file rather than the
                    // empty add slot.
                    fragment.currentFileUploaded = adapter.data[position].fileUrl.length > 0

                }
            }
        }
    }

    private object EmptyItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*,*>, view: View, position: Int) {
        }
    }

    /**
     * Closes at once only when all six form rows are empty and the record has no related files;
     * otherwise a confirmation dialog is shown and the page closes only on confirm. Both paths
     * return true.
     */
    override fun onBackPressedSupport(): Boolean {
        if (kvQualificationType.getBottomText().length == 0
            && kvQualificationLevel.getBottomText().length == 0
            && kvQualificationName.getBottomText().length == 0
            && kvQualificationStartTime.getBottomText().length == 0
            && kvQualificationEndTime.getBottomText().length == 0
            && kvQualificationCode.getBottomText().length == 0
        ) {
            if (record == null || record!!.qualifiRelateFiles == null || record!!.qualifiRelateFiles!!.isEmpty()) {
                closePage()
                return true
            }
        }
        ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_give_up_current_action),
            ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                if (confirm) {
                    closePage()
                }
            }
        ).setTitleCenter().show()
        return true
    }

    /**
     * Marks the page as leaving before closing, so onDestroyView keeps the submitted list; the
     * confirmed argument is not used.
     */
    override fun onSubmitSuccess(confirmed: Boolean) {
        leaving = true
        closePage()
    }


    /**
     * Request code 90 needs a returned data Uri; code 91 needs RESULT_OK and takes the photo from
     * takePhotoFile instead of the Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && data.data != null && 90 == requestCode) {
            //选择的文件
            handlePickedFile(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            //拍摄的照片
            handlePickedFile(Uri.fromFile(takePhotoFile))
        }
    }

    /**
     * Checks stop at the first failure with a toast: the path must resolve, the extension must end
     * with JPG, PNG, JPEG or GIF in any case, and the size must be non-zero and not above 10 *
     * 1024 * 1024 = 10,485,760. Only then is the upload started with the given type string.
     */
    private fun handlePickedFile(uri: Uri?) {
        val path = FileUtils.getPathFromUri(context, uri)
        if (path == null || path.length == 0) {
            showResToast(R.string.file_not_exist)
            return
        }
        val file: File = File(path)
        val fileType = FileUtils.getFileExtension(file) ?: ""
        if (!fileType.endsWith("JPG", ignoreCase = true)
            && !fileType.endsWith("PNG", ignoreCase = true)
            && !fileType.endsWith("JPEG", ignoreCase = true)
            && !fileType.endsWith("GIF", ignoreCase = true)
        ) {
            showResToast(R.string.toast_please_select_supported_formats)
            return
        }
        val size: Float = FileUtils.getFileSize(file)
        if (size > 10 * 1024 * 1024 || size == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }
        // Resolves the path from the Uri a second time for the upload call.
        presenter?.uploadFile(
            FileUtils.getPathFromUri(context, uri),
            "hse_user_writing_record_file"
        )
    }

    /**
     * Validation stops at the first missing value with a toast: the type, then the level if its
     * row is visible, or the name for a custom record; then the obtain date, and the end date
     * unless noEndTime is set.
     */
    private fun submitRecord() {
        if (!isCustomName) {
            if (kvQualificationType.getBottomText().length == 0) {
                showToast("请选择资质类别")
                return
            }
            if (kvQualificationLevel.visibility == View.VISIBLE
                && kvQualificationLevel.getBottomText().length == 0
            ) {
                showToast("请选择资质级别")
                return
            }
        } else {
            if (kvQualificationName.getBottomText().length == 0) {
                showToast("请填写资质名称")
                return
            }
        }
        if (kvQualificationStartTime.getBottomText().length == 0) {
            showToast("请选择资质获取时间")
            return
        }
        if (!noEndTime && kvQualificationEndTime.getBottomText().length == 0) {
            showToast("请选择资质过期时间")
            return
        }
        record?.qcrId = if (record!!.qcrId == 0) 0 else record!!.qcrId
        // A custom-name record stores type and level as 0 and content type 2; a hidden level row
        // also stores level 0.
        record?.qualifiType = if (isCustomName) 0 else typeId
        record?.qualifiLevelType =
            if (isCustomName || kvQualificationLevel.visibility != View.VISIBLE) 0 else levelTypeId
        record?.qualifiContentType = if (isCustomName) 2 else 1
        record?.qualifiContentTypeName = if (isCustomName) kvQualificationName.getBottomText() else ""
        record?.qualifiSnNo = kvQualificationCode.getBottomText()
        // The flags are written in the encoding loadArguments reads: no end time is expiry type 2
        // with time 0, and unitEditMode true is mode 2.
        record?.qualifiExpiredType = if (noEndTime) 2 else 1
        // For an end-dated record the expiry time must already be set by showExpiredDatePicker or
        // the loaded record, because `!!` throws on null.
        record?.qualifiExpiredAt = if (noEndTime) 0 else record!!.qualifiExpiredAt!!
        record?.qualifiEditMode = if (unitEditMode) 2 else 1
        // drop the empty placeholder items before saving
        relateFiles.removeAll { it.fileUrl == null || it.fileUrl.length == 0 }
        record?.qualifiRelateFiles = relateFiles
        saveRecord()
    }

    /**
     * Sends the whole record object under recordKey through the presenter.
     */
    private fun saveRecord() {
        val params = HashMap<String, Any>()
        params[recordKey] = record!!
        presenter?.updatePersonInfo(recordKey, params)
    }

    /**
     * After removing the tapped entry, an add slot is appended only if none is left; for example
     * deleting one of five uploaded files leaves four files plus one empty slot.
     */
    private fun confirmDeletePhoto(position: Int) {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_photo)
        ) { dialog: Dialog?, confirm: Boolean ->
            if (confirm) {
                relateFiles.removeAt(position)
                var hasEmptyItem = false
                for (item_ in relateFiles) {
                    if (item_.fileUrl == null || item_.fileUrl.isEmpty()) {
                        hasEmptyItem = true
                    }
                }
                if (!hasEmptyItem) {
                    relateFiles.add(QualifiRelateFilesItem())
                }
                photoAdapter?.notifyDataSetChanged()
            }
        }.setTitleCenter().show()
    }

    private fun confirmDeleteRecord() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_qualification)
        ) { dialog: Dialog?, confirm: Boolean ->
            if (confirm) {
                deleteRecord()
            }
        }.setTitleCenter().show()
    }

    override fun onUploadFail() {}

    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(context!!)
    }

    /**
     * Replaces the tapped slot with the uploaded file's name, id and url. A new add slot follows
     * only if the tapped slot was the empty one and the list has fewer than five entries:
     * uploading into slot 1 of [file, empty] gives [file, file] and then [file, file, empty],
     * while replacing slot 0 keeps two entries.
     */
    override fun onUploadSuccess(result: PostFileResult?) {
        result?.apply {
            val item: QualifiRelateFilesItem = QualifiRelateFilesItem().also {

                it.fileName = fileSaveName
                it.fileId = id
                it.fileUrl = url
            }
            relateFiles[clickedPosition] = item
            if (relateFiles.size < 5 && !currentFileUploaded) {
                relateFiles.add(QualifiRelateFilesItem())
            }
            photoAdapter?.notifyDataSetChanged()
        }


    }

    /**
     * Unless leaving after a submit, strips the empty add slots; for an existing record this also
     * changes the record's shared list.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!leaving) {
            relateFiles.removeAll { it.fileUrl == null || it.fileUrl.length == 0 }
        }
    }

    /**
     * Offers years 1970 to 2099 and starts at today; Calendar.MONTH is zero-based, so 1 is added.
     */
    private fun showExpiredDatePicker() {
        context?.apply {
            val cal = Calendar.getInstance()
            val currentYear = cal[Calendar.YEAR]
            val currentMonth = cal[Calendar.MONTH]
            val currentDay = cal[Calendar.DAY_OF_MONTH]
            val datePicker = PopDatePicker(
                this,
                object : PopDatePicker.OnPopSureListener {
                    override fun onSureClick(year: String, month: String, day: String) {
                        val date = year + "." + month + "." + day
                        // The parsed value is compared with seconds since the epoch and stored as
                        // the record's expiry time.
                        val millis = DateUtils.parseWithPattern(date, "yyyy.MM.dd").toInt()
                        // Allowing one day (24 * 60 * 60 = 86,400 seconds) before now lets today's
                        // date, parsed as its start, pass, while yesterday's start is more than a
                        // day back and is refused.
                        if (millis < System.currentTimeMillis() / 1000 - 24 * 60 * 60) {
                            showToast("证书过期时间不能小于当前时间")
                            return
                        }
                        record?.qualifiExpiredAt = millis.toLong()
                        kvQualificationEndTime.setBottomText(date)
                    }
                },
                1970,
                2099,
                false,
                currentYear,
                currentMonth + 1, currentDay
            )
            datePicker.showPopupWindow()
        }
    }

    /**
     * position is an index into levelTypes; a position of -1 is ignored and leaves the level
     * unchanged.
     */
    private fun showLevelPicker() {
        PopSearchMoreItem(
            context!!,
            levelTypes,
            object : PopSearchMoreItem.OnPopItemClickListener {
                override fun onItemClick(position: Int, value: Int) {
                    if (position != -1) {
                        kvQualificationLevel.setBottomText(levelTypes[position].name)
                        levelTypeId = levelTypes[position].id.toInt()
                    }
                }

            }).showPopupWindow()
    }

    /**
     * value is taken as the chosen type's id. Choosing a type clears the level, rebuilds
     * levelTypes from allTypes whose parentId equals that id, and shows the level row only when
     * such children exist; for example choosing id 3 lists every type with parentId "3".
     */
    private fun showTypePicker() {
        val popSearchMoreItem = PopSearchMoreItem(
            context!!,
            topLevelTypes,
            object : PopSearchMoreItem.OnPopItemClickListener {
                override fun onItemClick(position: Int, value: Int) {
                    if (position != -1) {
                        for (bean in topLevelTypes) {
                            if (value == bean.id.toInt()) {
                                kvQualificationType.setBottomText(bean.name)
                            }
                        }
                        typeId = value
                        kvQualificationLevel.setBottomText("")
                        levelTypeId = 0
                        levelTypes.clear()
                        for (bean in allTypes) {
                            if (typeId == bean.parentId.toInt()) {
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
        )
        popSearchMoreItem.showPopupWindow()
    }

    /**
     * Years run from 1970 to the current year; a date whose start lies after the current second is
     * refused, so today and any past date pass.
     */
    private fun showObtainDatePicker() {
        context?.apply {
            val cal = Calendar.getInstance()
            val currentYear = cal[Calendar.YEAR]
            val currentMonth = cal[Calendar.MONTH]
            val currentDay = cal[Calendar.DAY_OF_MONTH]
            val datePicker = PopDatePicker(
                this,
                object : PopDatePicker.OnPopSureListener {
                    override fun onSureClick(year: String, month: String, day: String) {
                        val date = year + "." + month + "." + day
                        val millis = DateUtils.parseWithPattern(date, "yyyy.MM.dd").toInt()
                        if (millis > System.currentTimeMillis() / 1000) {
                            showToast("证书获得时间不能大于当前时间")
                            return
                        }
                        record?.qualifiObtainAt = millis.toLong()
                        kvQualificationStartTime.setBottomText(date)
                    }
                },
                1970,
                currentYear,
                false,
                currentYear,
                currentMonth + 1, currentDay
            )
            datePicker.showPopupWindow()
        }
    }

    /** Leaves the page: hides the keyboard and pops this fragment. */
    private fun closePage() {
        hideSoftInput()
        pop()
    }
}
