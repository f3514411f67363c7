/*
 * Lets a user assemble several training applicants as rows of a list, check every row's fields,
 * and send all of them in one batch request through the presenter. Rows come from the add button,
 * which inserts a blank bean, or from a history screen, whose chosen bean is appended in
 * onFragmentResult. Pickers, delete, and photo upload all act on the row index stored by the
 * adapter's child-click listener. A picked photo is checked type, size, one face and contours, and
 * then uploaded. onFileUploaded then writes the returned id into the same row. Submit copies the
 * EditText values into memberList, checks each row and duplicate phones, and posts the JSON.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.FaceDetector
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.faceRecognition.FaceContourExtractor
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.LanMemberAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TrainingPersonnelBatchApplyBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.TrainingPersonnelBatchApplyManagementPresenter
import com.lorvovo.hsehome.presenter.view.zone.ZoneStudyPlanFileView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.BitmapUtil
import com.lorvovo.hsehome.util.ChineseNumberUtils
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.pop.PopCurrentSelector
import com.lorvovo.hsehome.view.pop.PopMoreItem
import java.io.File
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.fragment_training_personnel_batch_apply_management.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.uiThread

class TrainingPersonnelBatchApplyManagementFragment : MvpBackFragment<ZoneStudyPlanFileView, TrainingPersonnelBatchApplyManagementPresenter>(),
    ZoneStudyPlanFileView{

    /**
     * Created in initView over memberList itself, so changes to memberList show after a notify
     * call.
     */
    private var lanMemberAdapter: LanMemberAdapter? = null
    private var exitDialog: CommomDialog? = null
    private var noDataDialog: CommomDialog? = null
    private var deleteDialog: CommomDialog? = null
    private var successDialog: CommomDialog? = null
    /**
     * Index into memberList of the row whose child view was last clicked. The pickers, study-plan
     * loading and upload callbacks all read it later, so it must still point at that row when they
     * return.
     */
    private var currentPosition: Int = 0
    /**
     * Kept apart from currentPosition because the delete dialog's listener reads it only when the
     * user confirms.
     */
    private var deletePosition: Int = 0
    private var loadDialog: LoadDialog? = null
    private val selectPeopleRequestCode = 1001;
    /**
     * Backing list of the adapter and the only store of row data; submit writes the edited texts
     * back into these beans.
     */
    private val memberList = arrayListOf<ZoneLanMemberListBean>()
    private var zoneId: String = ""
    /**
     * Set to the last bean returned from the history screen.
     */
    private var selectedMember = ZoneLanMemberListBean()
    /**
     * Replaced with a new list on each submit; it holds only beans copied from rows that passed
     * validation.
     */
    private var memberApplyList = arrayListOf<TrainingPersonnelBatchApplyBean>()
    /**
     * The chosen text itself is stored as the row's referApplyStr.
     */
    private var contractorServicesTypes = arrayListOf("生产类", "工技类", "工建类")
    /**
     * Filled lazily once, by showStudyPlans, the first time a row's training field is tapped.
     */
    private val studyPlans = arrayListOf<CzmgListBean>()

    /**
     * Normalises the photo at filePath into a cache JPEG, requires exactly one detected face and
     * successful contour extraction, and only then uploads the normalised file. Every failure path
     * ends in the same face_checked_no_pass_tip toast.
     */
    private fun checkFace(filePath: String) {
        loadDialog?.show()

        // The first lambda is Anko's exception handler. Any throw in the background block lands
        // here and shows the failure toast, because the background block has no toasts of its own.
        doAsync({
            activity?.runOnUiThread {
                loadDialog?.dismiss()
                showResToast(R.string.face_checked_no_pass_tip)
            }
        }) {

            // Decodes scaled against 640 and then turns the image by its stored rotation, so the
            // face detector gets the image upright.
            var bitmap = BitmapUtil.decodeScaled(filePath, 640f)
            val degree = BitmapUtil.readRotation(filePath)
            if (degree != 0) {
                Logger.d("旋转后：$degree 再保存")
                bitmap = BitmapUtil.rotate(bitmap, degree)
            }
            // One fixed cache name is deleted and recreated on every check; the file uploaded is
            // this resized, rotated copy, not the picked original.
            val zoomPath = StoragePaths.getCacheDir() + "train_personnel_zoom.jpg"
            val file = File(zoomPath)

            if (file.exists()) {
                file.delete()
            }

            file.createNewFile()

            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

            val bmp = BitmapUtil.decodeFile(zoomPath)
            // The detector is asked for up to two faces so that a photo with a second person
            // yields a count of 2 and is rejected below.
            val faces = arrayOfNulls<FaceDetector.Face>(2)
            val findFaces = FaceDetector(bmp.width, bmp.height, 2).findFaces(bmp, faces)

            Logger.d("找到人脸数量：$findFaces")
            uiThread {
                loadDialog?.dismiss()

                // Example: two faces found, or one face with confidence 0.25, both go to the else
                // branch; one face at 0.5 goes on to contour extraction.
                if (findFaces == 1 && faces[0]!!.confidence() > 0.3f) {
                    FaceContourExtractor(
                        context, bmp,
                        object : FaceContourExtractor.FeatureCallback {
                            override fun onError() {
                                showResToast(R.string.face_checked_no_pass_tip)
                            }

                            // The point lists are not used; only a successful callback matters,
                            // and it starts the upload under the fixed type key.
                            override fun onFeatures(
                                facePoints: ArrayList<ArrayList<String>>
                            ) {
                                uiThread {
                                    presenter?.uploadFile(zoomPath, "hh_user_work_experience_record_file")
                                }
                            }

                        })
                } else {
                    showResToast(R.string.face_checked_no_pass_tip)
                }
            }

        }
    }

    /**
     * 是否删除申请对话框
     */
    private fun showDeleteDialog() {
        // Built once; the listener reads deletePosition when confirmed, so later deletes remove
        // whichever row was tapped last.
        if (null == deleteDialog) {
            deleteDialog = CommomDialog(context,
                CommomDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        memberList.removeAt(deletePosition)
                        lanMemberAdapter?.notifyItemRemoved(deletePosition)
                        // The full refresh after notifyItemRemoved also rebinds the rows below the
                        // removed one, whose positions have shifted.
                        lanMemberAdapter?.notifyDataSetChanged()
                    }
                })
        }
        deleteDialog?.setContent(getString(R.string.delete_apply_tip))
        deleteDialog?.show()
    }
    /**
     * 是否退出对话框
     */
    private fun showExitDialog() {
        // Confirming pops the fragment and drops every unsent row.
        if (null == exitDialog) {
            exitDialog = CommomDialog(context,
                CommomDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        pop()
                    }
                })
        }
        exitDialog?.setContent(getString(R.string.exit_apply_submit_data_tip))
        exitDialog?.show()
    }
    private fun initView() {
        leftArrow.setOnClickListener {
            // Leaving with no rows pops at once; with any row, the user must confirm first.
            if(memberList.size>0){
                showExitDialog()
            }else{
                pop()
            }
        }
        centerTitle.text = getString(R.string.batch_application_management_for_training_personnel)
        rightTitle.setTextColor(ContextCompat.getColor(rightTitle.context!!, R.color.colorAccent))
        rightTitle.text = getString(R.string.history)
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClick {
            // The history screen answers through onFragmentResult with this request code.
            startForResult(ZoneMemberHistoryFragment.newInstance(zoneId), selectPeopleRequestCode)
        }

        loadDialog = LoadDialog(context, getString(R.string.face_checking), true)

        // Appends a blank bean. The insert position adds the header count, e.g. one header and a
        // list now of size 3 gives adapter position 3.
        llAddTrainingRegistration.setOnClick {
            val member = ZoneLanMemberListBean()
            memberList.add(member)
            lanMemberAdapter?.notifyItemInserted((lanMemberAdapter?.headerLayoutCount ?: 0) + memberList.size - 1)

        }

        lanMemberAdapter = LanMemberAdapter(
            R.layout.item_training_personnel_batch_apply_management_info,
            memberList
        )
        rvPersonnelInfo.layoutManager = LinearLayoutManager(context)
        lanMemberAdapter!!.bindToRecyclerView(rvPersonnelInfo)

        lanMemberAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

        }

        lanMemberAdapter!!.onItemChildClickListener =
            object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    // Stored before the branch so every picker, the delete dialog and the upload
                    // flow see this row.
                    currentPosition = position
                    when (view.id) {
                        R.id.llContractorServicesType -> {
                            showServiceTypePicker(position)
                        }
                        R.id.llRegistrationTraining -> {
                            // With no plans cached, the tap only starts loading; showStudyPlans
                            // opens the picker for currentPosition once the list arrives.
                            if (studyPlans.isNullOrEmpty()) {
                                presenter?.loadStudyPlans(zoneId)
                            } else {
                                showStudyPlanPicker(position)
                            }
                        }
                        R.id.tvDelete -> {
                            deletePosition = position
                            showDeleteDialog()
                        }
                        R.id.tvUpload -> {
                            showSelectFilePop(true)
                        }
                        else -> {

                        }
                    }
                }
            }

        btSubmitApply.setOnClick setOnClickAction@{
            hideSoftInput()
            // An empty list shows the no-data dialog and sends nothing.
            if (memberList.isEmpty()) {
                showNoDataDialog()
            } else {
                var firstRepeatPhone = ""
                var secondRepeatPhone = ""
                val phoneArray = arrayListOf<String>()

                // Each row is validated in turn. The first missing or invalid field aborts the
                // whole submit with a toast naming the 1-based row in Chinese numerals. Beans of
                // earlier rows keep the texts already written back.
                memberApplyList = arrayListOf()
                memberList.forEachIndexed { index, it ->
                    val position = index + 1
                    // Row values are read back from the row's EditTexts; a row whose view is not
                    // currently laid out keeps the values already in its bean.
                    // Adapter positions count header views, so headerLayoutCount is added to the
                    // list index.
                    var name = (lanMemberAdapter?.getViewByPosition(
                        rvPersonnelInfo,
                        lanMemberAdapter?.headerLayoutCount!! + index,
                        R.id.etStudentName
                    ) as EditText?)?.text?.toString()?.trim() ?: it.realname

                    // Falls back to the bean's mobile when the row view is absent, like the name
                    // above.
                    var phone = (lanMemberAdapter?.getViewByPosition(
                        rvPersonnelInfo,
                        lanMemberAdapter?.headerLayoutCount!! + index,
                        R.id.etContactPhone
                    ) as EditText?)?.text?.toString()?.trim() ?: it.mobile

                    var idCard = (lanMemberAdapter?.getViewByPosition(
                        rvPersonnelInfo,
                        lanMemberAdapter?.headerLayoutCount!! + index,
                        R.id.etIdCardNumber
                    ) as EditText?)?.text?.toString()?.trim() ?: it.nationalId
                    // Writing the trimmed texts back means a row scrolled off screen and back
                    // keeps what was typed.
                    it.realname = name
                    it.mobile = phone
                    it.nationalId = idCard

                    if (it.realname.isEmpty()) {
                        showToast("请填写【申请${ChineseNumberUtils.toChineseNumber(position)}】姓名")
                        return@setOnClickAction
                    }
                    if (it.realname.length < 2) {
                        showToast("【申请${ChineseNumberUtils.toChineseNumber(position)}】姓名少于两个字")
                        return@setOnClickAction
                    }
                    if (it.mobile.isEmpty()) {
                        showToast("请填写【申请${ChineseNumberUtils.toChineseNumber(position)}】手机号")
                        return@setOnClickAction
                    }
                    if (!PhoneUtils.isValidPhone(it.mobile)) {
                        showToast("请正确填写【申请${ChineseNumberUtils.toChineseNumber(position)}】手机号")
                        return@setOnClickAction
                    }
                    if (it.nationalId.isEmpty()) {
                        showToast("请填写【申请${ChineseNumberUtils.toChineseNumber(position)}】身份证号")
                        return@setOnClickAction
                    }
                    if (!PhoneUtils.isValidIdCard(it.nationalId)) {
                        showToast("请正确填写【申请${ChineseNumberUtils.toChineseNumber(position)}】身份证号")
                        return@setOnClickAction
                    }
                    // Training plan, service type and photo are set only by the pickers and the
                    // upload callback, so they are checked on the bean rather than read from
                    // views.
                    if (it.hcslId.isEmpty()) {
                        showToast("请选择【申请${ChineseNumberUtils.toChineseNumber(position)}】培训项目")
                        return@setOnClickAction
                    }
                    if (it.referApplyStr.isEmpty()) {
                        showToast("请选择【申请${ChineseNumberUtils.toChineseNumber(position)}】承包商服务类型")
                        return@setOnClickAction
                    }


                    if (it.photoId.isEmpty()) {
                        showToast("请上传【申请${ChineseNumberUtils.toChineseNumber(position)}】个人照片")
                        return@setOnClickAction
                    }

                    // Only rows that passed every check reach this point; any failure has already
                    // returned.
                    phoneArray.add(it.mobile)

                    val applyBean = TrainingPersonnelBatchApplyBean()
                    applyBean.realname = it.realname
                    applyBean.mobile = it.mobile
                    applyBean.nationalId = it.nationalId
                    applyBean.hcslId = it.hcslId
                    applyBean.photoId = it.photoId
                    applyBean.referApplyStr = it.referApplyStr
                    memberApplyList.add(applyBean)
                }

                //申请人不能出现重复的手机号
                if (phoneArray.size > 1) {
                    // Every equal pair is seen in both orders, so any duplicate sets both strings.
                    // Example: phones [a, b, a] give (0,2), which stores "2", then (2,0), which
                    // stores "0", and the toast names rows 三 and 一.
                    phoneArray.forEachIndexed { index, phone ->
                        phoneArray.forEachIndexed { secondIndex, secondPhone ->
                            if (index != secondIndex) {
                                if (phone == secondPhone) {
                                    if (firstRepeatPhone.isEmpty()) {
                                        // The strings hold list indexes, not phone numbers; the
                                        // toast adds 1 to each for display.
                                        firstRepeatPhone = secondIndex.toString()
                                    } else if (secondRepeatPhone.isEmpty()) {
                                        secondRepeatPhone = secondIndex.toString()
                                    }
                                }
                            }
                        }
                    }
                    if (firstRepeatPhone.isNotEmpty() && secondRepeatPhone.isNotEmpty()) {
                        showToast(
                            "【申请${ChineseNumberUtils.toChineseNumber(firstRepeatPhone.toInt() + 1)}】和【申请${ChineseNumberUtils.toChineseNumber(
                                secondRepeatPhone.toInt() + 1
                            )}】的手机号重复"
                        )
                        return@setOnClickAction
                    }
                }
                val gson = Gson()

                val postMap = HashMap<String, Any>()
                // Sent as one JSON object whose "member-apply" key holds the array of applicant
                // beans.
                postMap["member-apply"] = memberApplyList
                val jsonString = gson.toJson(postMap)

                presenter?.batchJoin(jsonString)
            }
        }
    }

    /**
     * Gate for a picked or captured image before face checking. An unresolvable path, an extension
     * outside jpg/png/jpeg/gif, or a size of zero or over 10485760 each stops with a toast.
     */
    private fun handlePickedImage(uri: Uri) {
        val path = FileUtils.getPathFromUri(context, uri)

        if (path.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }

        val ext = FileUtils.getFileExtension(File(path)) ?: ""

        // endsWith with ignoreCase also accepts an extension that merely ends in one of these,
        // such as "xjpg".
        if (!ext.endsWith("JPG", ignoreCase = true) &&
            !ext.endsWith("PNG", ignoreCase = true) &&
            !ext.endsWith("JPEG", ignoreCase = true) &&
            !ext.endsWith("GIF", ignoreCase = true)
        ) {
            showToast("请上传jpg、png、gif格式的图片")
            return
        }

        //判断文件大小
        val fileSize = FileUtils.getFileSize(File(path))
        if (fileSize > 10485760f || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_10m)
            return
        }

        checkFace(path)
    }

    /**
     * Stores the chosen service type on the row and shows it in that row's text view; index -1
     * means nothing was chosen and changes nothing.
     */
    private fun showServiceTypePicker(position: Int) {
        PopMoreItem(context!!,
            contractorServicesTypes,
            object : PopMoreItem.OnPopItemClickListener {
                override fun onItemClick(index: Int) {
                    if (index != -1) {
                        memberList[position].referApplyStr = contractorServicesTypes[index]

                        (lanMemberAdapter?.getViewByPosition(
                            rvPersonnelInfo,
                            lanMemberAdapter?.headerLayoutCount!! + currentPosition,
                            R.id.tvContractorsServiceType
                        ) as TextView).text = contractorServicesTypes[index]
                    }
                }
            }).showPopupWindow()
    }

    /**
     * Passes the cached plans to PopCurrentSelector as JSON. The confirmed item's czmgMemberId
     * becomes the row's hcslId, which submit requires, and its groupName becomes lanTitle and the
     * shown text.
     */
    private fun showStudyPlanPicker(position: Int) {
        val context = context!!
        val jsonData = Gson().toJson(studyPlans)

        PopCurrentSelector(context, jsonData, object : PopCurrentSelector.OnPopConfirmClickListener{
            override fun onClick(
                czmgListData: CzmgListBean,
                mBottomData: ArrayList<CzmgListBean>
            ) {
                    memberList[position].hcslId = czmgListData.czmgMemberId
                    memberList[position].lanTitle = czmgListData.groupName
                    (lanMemberAdapter?.getViewByPosition(
                        rvPersonnelInfo,
                        lanMemberAdapter?.headerLayoutCount!! + currentPosition,
                        R.id.tvStudyPlanName
                    ) as TextView).text = czmgListData.groupName
            }
        }).showPopupWindow()
    }

    /**
     * Built once with a listener that does nothing, so the dialog only informs.
     */
    private fun showNoDataDialog() {
        if (null == noDataDialog) {
            noDataDialog = CommomDialog(context,
                CommomDialog.OnCloseListener { dialog, confirm ->
                })
                .setTitleHint(true)
                .setNegativeButtonHint(true)
                .setContentGravity(Gravity.START)
        }
        noDataDialog?.setContent(getString(R.string.submit_apply_no_data_tip))
        noDataDialog?.show()
    }

    /**
     * Returns true to consume back, following the same rule as the title bar's back arrow.
     */
    override fun onBackPressedSupport(): Boolean {
        if(memberList.size>0){
            showExitDialog()
        }else{
            pop()
        }

        return true
    }

    override fun getLayoutId() = R.layout.fragment_training_personnel_batch_apply_management

    override fun createPresenter() = TrainingPersonnelBatchApplyManagementPresenter(context!!)

    /**
     * Maps each loaded plan's hcslId and lanTitle into the CzmgListBean fields the picker reads,
     * then opens the picker for the row that asked.
     */
    override fun showStudyPlans(list: List<ZoneStudyPlanListBean>){
        list.forEach {
            val czmg = CzmgListBean()
            czmg.czmgMemberId = it.hcslId
            czmg.groupName = it.lanTitle
            studyPlans.add(czmg)
        }

        showStudyPlanPicker(currentPosition)
    }

    companion object {
        /**
         * The zone id passed here is read back under "arg_zone_id" in onViewCreated and sent with
         * history and study-plan requests.
         */
        @JvmStatic
        fun newInstance(zoneId: String)=
            TrainingPersonnelBatchApplyManagementFragment()
                .withArguments(
                    "arg_zone_id" to zoneId
                )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 90 carries a content URI in data and is handled whatever the result code.
        // Request 91 needs RESULT_OK and reads the image from takePhotoFile.
        if (null != data && null != data.data && 90 == requestCode) {
            handlePickedImage(data.data!!)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {

            handlePickedImage(Uri.fromFile(takePhotoFile))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppSettings.faceRecognitionAllowed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing, toString on the null gives the text "null".
        zoneId = arguments?.getString("arg_zone_id").toString()
        initView()
        // faceRecognitionAllowed stays false while this view exists and is set back to true in
        // onDestroyView.
        AppSettings.faceRecognitionAllowed = false
    }

    /**
     * Clears every row and shows resultStr in a dialog titled 提交成功. setNewData gets the same list
     * instance, so the adapter keeps sharing memberList.
     */
    override fun showMessage(resultStr: String) {
        memberList.clear()
        lanMemberAdapter?.setNewData(memberList)
        lanMemberAdapter?.notifyDataSetChanged()
        if (null == successDialog) {
            successDialog = CommomDialog(context, CommomDialog.OnCloseListener { dialog, confirm ->})
                .setTitle("提交成功")
                .setNegativeButtonHint(true)
                .setContentGravity(Gravity.START)
        }
        successDialog?.setContent(resultStr)
        successDialog?.show()
    }

    override fun onFileUploaded(result: PostFileResult?) {
        // Null, or an empty id or url, counts as failure and leaves the row's photo unchanged.
        if (null == result || result.id.isEmpty() || result.url.isEmpty()) {
            showResToast(R.string.photo_upload_fail)
        } else {
            (lanMemberAdapter?.getViewByPosition(
                rvPersonnelInfo,
                lanMemberAdapter?.headerLayoutCount!! + currentPosition,
                R.id.tvUpload
            ) as TextView).text = "重新上传"
            // The row is found through currentPosition, so the id lands on the row whose upload
            // was tapped only if no other row was clicked meanwhile. Submit then accepts this
            // row's photo check.
            memberList[currentPosition].photoId = result.id
            // previewImgUrl is the value stored and displayed, not url.
            memberList[currentPosition].photoUrl = result.previewImgUrl

            var ivPersonalPhoto =
                lanMemberAdapter?.getViewByPosition(
                    rvPersonnelInfo,
                    lanMemberAdapter?.headerLayoutCount!! + currentPosition,
                    R.id.ivPersonalPhoto
                ) as ImageView
            ivPersonalPhoto.loadOss(result.previewImgUrl)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, args: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, args)
        if (resultCode == Activity.RESULT_OK && requestCode == selectPeopleRequestCode) {
            // The returned bean is appended as a new row as it is, without the field checks, which
            // happen only at submit.
            val bean = args?.getSerializable("arg_select_people") as ZoneLanMemberListBean
            selectedMember = bean
            memberList.add(bean)
            lanMemberAdapter?.setNewData(memberList)
            lanMemberAdapter?.notifyDataSetChanged()

        }
    }
}
