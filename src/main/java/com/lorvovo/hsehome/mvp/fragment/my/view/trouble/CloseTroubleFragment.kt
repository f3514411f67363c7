/*
 * Lets the user either close a hazard record (type "3") or submit a rectification for it (type
 * "2"), with drafts kept per user, record and action. onViewCreated builds the option lists, reads
 * the arguments, works out the draft key and then calls initView. initView sets which rows show
 * for the type, wires the pickers, restores any saved draft and attaches the UploadFragment.
 * Pickers fill the fields, either through popups or through child fragments whose results come
 * back in onFragmentResult. Commit runs validateAndSubmit and then submit(false), which sends Gson
 * JSON to the presenter; Save runs submit(true), which stores the JSON under draftKey instead.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.inspection.TroubleSortView
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.file.view.UploadFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroublePublishBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble.TroubleSortPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EmployeeSelectFragment
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.MyKeyValueNotEditableView
import com.lorvovo.hsehome.view.pop.PopDatePicker
import com.lorvovo.hsehome.view.pop.PopMoreItem
import org.jetbrains.anko.support.v4.withArguments
import java.util.ArrayList
import java.util.Calendar

/**
 * The fragment is its own TroubleSortView, so the presenter calls back into onTroubleSortsLoaded
 * and onTroublePublished.
 */
class CloseTroubleFragment : MvpBackFragment<TroubleSortView, TroubleSortPresenter>(), TroubleSortView {

    override fun getLayoutId() = run {
        R.layout.fragment_close_trouble
    }

    /**
     * Distinct codes route each picker's result in onFragmentResult.
     */
    private var typeRequestCode = 1000
    private val approverRequestCode = 1001
    private val managerRequestCode = 1002
    /**
     * Holds the full list from onTroubleSortsLoaded and hands it to the type picker. It stays
     * empty until the lazy load returns.
     */
    private var allTroubleSorts = arrayListOf<TroubleSortBean>()
    /**
     * Only the first entry sets the label and hazardId, but a draft saves the whole list.
     */
    private var selectedTroubleTypes = arrayListOf<TroubleSortBean>()
    /**
     * Stays -1 until a type is picked or restored, and is then sent as the string "-1".
     */
    private var hazardId = -1
    /**
     * Holds the 1-based position in levelOptions, so picking the second entry gives 2; -1 means
     * nothing has been picked.
     */
    private var hazardLevelIndex = -1
    /**
     * Uses the same 1-based scheme over reasonOptions. Type "2" never shows the reason row, so it
     * sends "-1" unless a draft set this value.
     */
    private var closeReasonIndex = -1
    private var levelOptions = arrayListOf<String>()
    private var reasonOptions = arrayListOf<String>()
    /**
     * Any number of approvers can be chosen, and all their huids are joined into cptaAuditor.
     */
    private var selectedApprovers = arrayListOf<EmployeeItemBean>()
    /**
     * The picker can return several managers, but only the first one's name is shown and only its
     * huid is sent.
     */
    private var selectedManagers = arrayListOf<EmployeeItemBean>()
    /**
     * Holds "3" for closing or "2" for rectifying, read from the "arg_type" argument with "3" as
     * the default.
     */
    private var troubleType = ""
    /**
     * Set from UserUtils.isChSaPassed when the view is created; it gates the approver row and the
     * audit fields in submit.
     */
    private var canApprove = false

    /**
     * Assigned in initView on each branch that runs, and submit reads it, so submit must not run
     * before initView.
     */
    private lateinit var mUploadFragment: UploadFragment

    companion object {
        /**
         * The "arg_type" and "arg_cp_id" keys set here are read back in onViewCreated and in
         * submit.
         */
        fun newInstance(mType: String, mCptrId: String): CloseTroubleFragment =
            CloseTroubleFragment().withArguments(
                "arg_type" to mType,
                "arg_cp_id" to mCptrId
            )
    }

    /**
     * Built as huid-cpId-type, so huid "7", record "42" and type "2" give "7-42-2". With no
     * session the string template writes "null" for the huid part.
     */
    private var draftKey = ""

    /**
     * Checks the fields in screen order and stops at the first failure with a toast; passing every
     * check leads to a non-draft submit.
     */
    private fun validateAndSubmit() {
        // 验证隐患级别
        val troubleLevel = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleLevel)
        if (troubleLevel.getRightText().isNullOrEmpty()) {
            showToast("请选择隐患级别")
            return
        }

        // 验证隐患类型
        val troubleTypeView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleType)
        if (troubleTypeView.getRightText().isNullOrEmpty()) {
            showToast("请选择隐患类型")
            return
        }

        // 验证关闭原因（仅关闭隐患类型需要）
        val reasonView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvReason)
        // Only type "3" makes the reason row visible, so a rectification skips this check.
        if (reasonView.visibility == View.VISIBLE) {
            if (reasonView.getRightText().isNullOrEmpty()) {
                showToast("请选择关闭原因")
                return
            }
        }

        // 验证描述/整改措施
        val description = requireView().findViewById<MyInputCountView>(R.id.micvDescription)
        // An empty or blank description blocks both types. For any type other than "3" or "2" it
        // returns without a toast.
        if (description.getContent().trim().isEmpty()) {
            when (troubleType) {
                "3" -> showToast("请填写关闭描述")
                "2" -> showToast("请填写整改措施")
            }
            return
        }

        // 验证整改负责人（仅整改隐患类型需要）
        val managerView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvManager)
        if (managerView.visibility == View.VISIBLE) {
            if (managerView.getRightText().isNullOrEmpty()) {
                showToast("请选择整改负责人")
                return
            }
        }

        // 验证审批人（开启开关时需要）
        val approverContainer = requireView().findViewById<View>(R.id.llApprover)
        // initView sets this container's visibility only for type "3", where it follows
        // canApprove.
        if (approverContainer.visibility == View.VISIBLE) {
            val switchApprove = requireView().findViewById<SwitchCompat>(R.id.switchDoNotNeedApprove)
            // The checked state is the one that shows the approver row, so only then must an
            // approver be chosen.
            if (switchApprove.isChecked) {
                val approverView = requireView().findViewById<MyKeyValueInputView>(R.id.mkvApprover)
                if (approverView.getRightText().isNullOrEmpty()) {
                    showToast("请选择审批人")
                    return
                }
            }
        }

        // 验证截止时间
        val switchLimit = requireView().findViewById<SwitchCompat>(R.id.switchApproveLimitation)
        // When the switch is on, a deadline must be chosen; approveLimitTime itself is filled in
        // by the date picker.
        if (switchLimit.isChecked) {
            val limitTime = requireView().findViewById<MyKeyValueInputView>(R.id.mkvApproveLimitation)
            if (limitTime.getRightText().trim().isEmpty()) {
                showToast("请选择整改截止时间")
                return
            }
        }

        submit(false)
    }

    /**
     * Stores the start-of-day timestamp of the chosen deadline, with 0 meaning no deadline; the
     * date picker and the draft restore set it.
     */
    private var approveLimitTime = 0L


    /**
     * Replaces the approver selection and joins the names with "、", so [A, B, C] shows "A、B、C", a
     * single entry shows "A", and an empty list shows "".
     */
    private fun setApproverNames(list: java.util.ArrayList<EmployeeItemBean>) {
        selectedApprovers.clear()
        selectedApprovers.addAll(list)
        val stringBuffer = StringBuffer()
        selectedApprovers.forEachIndexed { index, bean ->
            if (index < selectedApprovers.size - 1) {
                stringBuffer.append(bean.name + "、")
            } else {
                stringBuffer.append(bean.name)
            }
        }

        requireView().findViewById<MyKeyValueInputView>(R.id.mkvApprover).setRightText(
            stringBuffer.toString())
    }

    private var cpId = ""
    /**
     * Fills the common fields first and then the conditional ones. The upload check comes before
     * any JSON is sent, so an unfinished upload blocks both publishing and saving.
     */
    private fun submit(draft: Boolean) {
        val data = TroublePublishBean()
        // The record id comes from the arguments and falls back to "0".
        val cpaHazardId = arguments?.getString("arg_cp_id") ?: "0"
        data.id = cpaHazardId
        data.sid = troubleType
        data.cptaCloseReason = closeReasonIndex.toString()
        data.cptrReplyComment =
            requireView().findViewById<MyInputCountView>(R.id.micvDescription).getContent()
        data.cptaHazardId = hazardId.toString()
        data.cptaHazardLevel = hazardLevelIndex.toString()

        // 整改时，限制整改截至时间
        val llLimitation = requireView().findViewById<LinearLayout>(R.id.llLimitation)
        // The deadline row is shown only for type "2", so closing never sends a deadline; nor does
        // a rectification whose deadline switch is off (the default "0": none).
        if (llLimitation.visibility == View.VISIBLE && requireView().findViewById<SwitchCompat>(R.id.switchApproveLimitation).isChecked) {
            data.cptaAdjustAt = approveLimitTime.toString()
        }


        // 整改时，选择整改负责人
        if (selectedManagers.isNotEmpty()) {
            // Only the first selected manager is sent; if none is selected, the field keeps the
            // bean's default.
            data.cptaMasterHuid = selectedManagers[0].huid
        }

        // When the user cannot approve, neither audit field is set.
        if (canApprove) {
            val switchAuditor =
                requireView().findViewById<SwitchCompat>(R.id.switchDoNotNeedApprove)
            if (switchAuditor.isChecked) {
                // Joins the huids with commas, so approvers 5 and 9 give "5,9".
                val ids = StringBuffer()
                selectedApprovers.forEachIndexed { index, bean ->
                    ids.append(bean.huid)
                    if (index < selectedApprovers.size - 1) {
                        ids.append(",")
                    }
                }

                data.cptaIsAudit = "1"
                data.cptaAuditor = ids.toString()
            } else {
                data.cptaIsAudit = "0"
            }
        }

        // 判断是否还有任务未完成上传
        if (!mUploadFragment.uploadAdapter.isAllUploaded()) {
            showToast(getString(R.string.have_not_uploaded_successfully))
            return
        }

        // Collects the server ids of the uploaded files and attaches them as the reply
        // attachments.
        if (mUploadFragment.uploadFiles.isNotEmpty()) {
            val fileIds =
                mUploadFragment.uploadFiles.map { it.postFileResult?.id }.toMutableList()
            if (!fileIds.isNullOrEmpty()) data.cptrReplyAttachments = fileIds as List<String>
        }


        // 若是草稿，保存未提交数据
        if (draft) {
            // A draft also stores the display texts and full selections, so initView can refill
            // the screen without any lookups.
            data.cptrHazardLevelStr =
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleLevel).getRightText()
            data.hazardName =
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleType).getRightText()
            data.adjustCloseReason =
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvReason)?.getRightText() ?: ""

            data.troubleTypeData = selectedTroubleTypes
            data.managerList = selectedManagers
            data.apporverList = selectedApprovers

            // 限制整改截至时间
            data.cptaAdjustAt = if (requireView().findViewById<SwitchCompat>(R.id.switchApproveLimitation).isChecked) approveLimitTime.toString() else "0"

            // 附件
            data.uploadFiles = mUploadFragment.uploadFiles

        }

        val result = Gson().toJson(data)

        if (draft) {
            // Overwrites any earlier draft under the same key and then closes the page.
            SpUtils.putString(context, draftKey, result)
            pop()
        } else {
            presenter?.publishTrouble(result)
        }
    }

    /**
     * Must run after troubleType, canApprove and draftKey are set, as onViewCreated does. It sets
     * the rows for the type, wires the listeners, restores the draft and attaches the upload child
     * in that order.
     */
    private fun initView() {
        // 根据类型设置界面

        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        // 头部标题
        centerTitle.text =
            if (troubleType == "3") getString(R.string.close_troble) else getString(
                R.string.commit_change
            )

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {

            pop()
        }
        // Types other than "3" and "2" match neither branch, so their rows keep the layout's
        // visibility.
        when (troubleType) {
            "3" -> {
                // 关闭隐患
                val llApprover = requireView().findViewById<View>(R.id.llApprover)
                if (canApprove) {
                    // 可审批
                    llApprover.visibility = View.VISIBLE
                } else {
                    // 不可审批
                    llApprover.visibility = View.GONE
                }


                // 关闭隐患需要关闭原因
                val reasonView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvReason)
                reasonView.visibility = View.VISIBLE

                // 关闭隐患不需要隐患整改人
                val mgrView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvManager)
                mgrView.visibility = View.GONE

                // 关闭隐患相关文字修改
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvDescriptionText).setLeftText(
                    getString(R.string.close_description))
                requireView().findViewById<MyInputCountView>(R.id.micvDescription)
                    .setHintText(getString(R.string.please_describe_close_reason))

                val llLimitation = requireView().findViewById<LinearLayout>(R.id.llLimitation)
                llLimitation.visibility = View.GONE
            }
            "2" -> {
                // 整改隐患不需要关闭原因
                val reasonView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvReason)
                reasonView.visibility = View.GONE

                // 整改隐患需要隐患整改人
                val mgrView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvManager)
                mgrView.visibility = View.VISIBLE

                // 整改隐患相关文字修改
                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvDescriptionText).setLeftText(
                    getString(R.string.rectify_measure))
                requireView().findViewById<MyInputCountView>(R.id.micvDescription)
                    .setHintText(getString(R.string.please_assess_unusual))

                val llLimitation = requireView().findViewById<LinearLayout>(R.id.llLimitation)
                llLimitation.visibility = View.VISIBLE
            }
        }

        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleLevel).setOnClickListener {
            showLevelPicker()
        }

        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvReason).setOnClickListener {
            showReasonPicker()
        }

        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleType).setOnClickListener {
            // The picker gets the full sort list and the current selection, and its result comes
            // back under typeRequestCode.
            val startForResult =
                TroubleSortSelectFragment.newInstance(allTroubleSorts, selectedTroubleTypes, true)
            startForResult(startForResult, typeRequestCode)
        }

        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvManager).setOnClickListener {

            // With no session the company id is "", and it is passed on unchanged.
            val companyId = UserUtils.getSessionInfo()?.myCompanyInfo?.companyId ?: ""
            val startForResult =
                EmployeeSelectFragment.newInstance(
                    selectedManagers,
                    0,
                    companyId = companyId,
                    title = getString(R.string.business_personnel)
                )
            startForResult(startForResult, managerRequestCode)
        }

        val switchApprove = requireView().findViewById<SwitchCompat>(R.id.switchDoNotNeedApprove)
        // Toggling the switch shows or hides the approver row, which is what validateAndSubmit
        // checks.
        switchApprove.setOnCheckedChangeListener { _, isChecked ->
            val approver = requireView().findViewById<MyKeyValueInputView>(R.id.mkvApprover)
            approver.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        requireView().findViewById<MyKeyValueInputView>(R.id.mkvApprover).setOnClickListener {
            val companyId = UserUtils.getSessionInfo()?.myCompanyInfo?.companyId ?: ""
            val startForResult =
                EmployeeSelectFragment.newInstance(
                    selectedApprovers,
                    1,
                    companyId = companyId,
                    title = getString(R.string.business_personnel),
                    employeeId = UserUtils.getSessionInfo()?.myCompanyInfo?.employeeId?.toInt() ?: 0
                )
            startForResult(startForResult, approverRequestCode)
        }

        val switchLimitation = requireView().findViewById<SwitchCompat>(R.id.switchApproveLimitation)
        // The deadline row appears only while this switch is on.
        switchLimitation.setOnCheckedChangeListener { _, isChecked ->
            val approver = requireView().findViewById<MyKeyValueInputView>(R.id.mkvApproveLimitation)
            approver.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvApproveLimitation).setOnClickListener {
            showDatePicker()
        }

        // Saving skips validation, so a draft may be partly filled.
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            submit(true)

        }

        val commitView = requireView().findViewById<TextView>(R.id.tvCommit)



        // Commit always validates first, and only a full pass publishes.
        commitView.setOnClickIsLoginIn {
            validateAndSubmit()
        }


        val readString = SpUtils.getString(context, draftKey)

        // The draft is read only when a non-empty string is stored under this user, record and
        // type.
        if (!readString.isNullOrEmpty()) {
            val fromJson = Gson().fromJson(
                SpUtils.getString(context, draftKey),
                TroublePublishBean::class.java
            )

            fromJson?.let {
                when (troubleType) {
                    "3" -> {
                        val reason =
                            requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvReason)
                        reason.setRightText(fromJson.adjustCloseReason)


                        // Restores the reason index from its saved string, which submit wrote from
                        // closeReasonIndex.
                        closeReasonIndex = fromJson.cptaCloseReason.toInt()
                    }
                    "2" -> {
                        val managerList = fromJson.managerList
                        if (!managerList.isNullOrEmpty()) {
                            selectedManagers.clear()
                            selectedManagers.addAll(managerList)
                            val mgr =
                                requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvManager)
                            mgr.setRightText(managerList.firstOrNull()?.name)
                        }

                        // A saved "0" means no deadline and leaves the switch untouched; a
                        // positive value turns it on and shows the date.
                        val limit = fromJson.cptaAdjustAt.toLong()
                        if (limit > 0) {
                            // 有限制
                            approveLimitTime = limit
                            val switchLimit =
                                requireView().findViewById<SwitchCompat>(R.id.switchApproveLimitation)
                            switchLimit.isChecked = true

                            val mkvLimit =
                                requireView().findViewById<MyKeyValueInputView>(R.id.mkvApproveLimitation)
                            mkvLimit.setRightText(DateUtils.formatDateOnly(fromJson.cptaAdjustAt.toString()))

                        }
                    }
                }
                val mkvLevel =
                    requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleLevel)
                mkvLevel.setRightText(it.cptrHazardLevelStr)
                // The level label and index are restored for both types.
                hazardLevelIndex = it.cptaHazardLevel.toInt()


                selectedTroubleTypes.clear()
                selectedTroubleTypes.addAll(it.troubleTypeData ?: arrayListOf())

                if (!it.troubleTypeData.isNullOrEmpty()
                ) {
                    val mkvType =
                        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleType)
                    mkvType.setRightText(it.troubleTypeData?.firstOrNull()?.hazardName)
                    // hazardId is restored only along with a non-empty type list, so otherwise it
                    // stays -1.
                    hazardId = it.cptaHazardId.toInt()
                }

                requireView().findViewById<MyInputCountView>(R.id.micvDescription).setContent(
                    fromJson.cptrReplyComment)

                // 可审批，才允许存在
                if (fromJson.cptaIsAudit == "1") {
                    // Checking the switch fires its listener, which shows the approver row before
                    // the names are filled.
                    requireView().findViewById<SwitchCompat>(R.id.switchDoNotNeedApprove).isChecked =
                        true
                    setApproverNames(fromJson.apporverList)
                }

                // 补充已有
                mUploadFragment = UploadFragment.createInstance(
                    "file_check_proj_user_file",
                    100,
                    10,
                    fileData = fromJson.uploadFiles
                )

            }
        } else {
            mUploadFragment = UploadFragment.createInstance(
                "file_check_proj_user_file",
                100,
                10
            )
        }
        // Replacing, rather than adding, keeps a single upload child in the container.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.upLoadFileContainer, mUploadFragment)
        transaction.commit()

    }

    /**
     * Picker positions 0..3 map to close reasons 1..4, and the chosen text becomes the row's
     * label.
     */
    private fun showReasonPicker() {
        val listener = object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                // A negative position changes nothing.
                if (position < 0) return
                val reasonView = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvReason)

                closeReasonIndex = position + 1
                reasonView.setRightText(reasonOptions[position])
            }
        }

        PopMoreItem(context!!, reasonOptions, listener, false).showPopupWindow()

    }

    /**
     * The levels map the same way: position 0 gives 1 and position 3 gives 4.
     */
    private fun showLevelPicker() {
        val listener = object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                if (position < 0) return

                val levelView =
                    requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleLevel)

                hazardLevelIndex = position + 1
                levelView.setRightText(levelOptions[position])
            }
        }

        PopMoreItem(context!!, levelOptions, listener, false).showPopupWindow()


    }

    /**
     * Opens on today, or on the saved deadline if there is one. The year range runs from this year
     * to twelve years on.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        var mYear = currentYear
        var mMonth = calendar.get(Calendar.MONTH)
        var mDay = calendar.get(Calendar.DAY_OF_MONTH)

        // Calendar.MONTH counts from 0, so March (2) becomes 3 to match the 1-based month the
        // picker takes.
        mMonth++

        if (approveLimitTime > 0) {
            mYear = DateUtils.formatYear(approveLimitTime.toString()).toInt()
            mMonth = DateUtils.formatMonth(approveLimitTime.toString()).toInt()
            mDay = DateUtils.formatDay(approveLimitTime.toString()).toInt()
        }


        val listener = object : PopDatePicker.OnPopSureListener {
            override fun onSureClick(year: String, month: String, day: String) {
                // 判断是否选择的时间晚于当前时间：是则设置，否则报错
                val dateStr = "$year-$month-$day"

                // Compares using the end of the chosen day, so today still passes while the
                // session's nowDate is earlier than that moment.
                val endTime = DateUtils.parseToTimestamp("$dateStr-23-59-58")
                val dateLong = endTime.toLong()

                // With no session nowDate, the fallback is one more than dateLong, so every date
                // is treated as past and rejected.
                val nowTime = UserUtils.getSessionInfo()?.other?.nowDate ?: (1 + dateLong)


                if (dateLong < nowTime) {

                    showToast(getString(R.string.cannot_choose_past_time))
                    return
                }

                val approveDate =
                    requireView().findViewById<MyKeyValueInputView>(R.id.mkvApproveLimitation)
                approveDate.setRightText(DateUtils.formatDateOnly(dateLong.toString()))

                // Stores the start of the day, while the label was formatted from the end-of-day
                // value; both give the same date.
                val startTime = DateUtils.parseToTimestamp("$dateStr-00-00-00")
                approveLimitTime = startTime.toLong()

            }
        }

        PopDatePicker(
            context!!,
            listener,
            currentYear,
            currentYear + 12,
            false,
            mYear,
            mMonth,
            mDay
        ).showPopupWindow()


    }

    /**
     * Needs an attached context, because context!! throws otherwise.
     */
    override fun createPresenter(): TroubleSortPresenter = TroubleSortPresenter(context!!)

    /**
     * Fills the option lists, reads the type and record id, and builds draftKey before calling
     * initView, which depends on all three.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        levelOptions = arrayListOf(
            getString(R.string.not_a_trouble),
            getString(R.string.small_trouble),
            getString(R.string.normal_trouble),
            getString(R.string.big_trouble)
        )

        reasonOptions = arrayListOf(
            getString(R.string.not_a_trouble),
            getString(R.string.repeat_trouble),
            getString(R.string.trouble_is_rectified),
            getString(R.string.other)
        )

        troubleType = arguments?.getString("arg_type") ?: "3"
        cpId = arguments?.getString("arg_cp_id") ?: ""

        // Read once here, so a later change in permission does not reach this screen.
        canApprove = UserUtils.isChSaPassed()
        draftKey = "${UserUtils.getSessionInfo()?.tokenInfo?.huid}-${cpId}-${troubleType}"

        initView()
    }

    /**
     * The sort list is fetched on the lazy init rather than in onViewCreated; the type picker sees
     * it only after it arrives.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter?.loadTroubleSorts()
    }

    /**
     * Replaces the earlier contents, so a reload does not duplicate entries.
     */
    override fun onTroubleSortsLoaded(items: List<TroubleSortBean>) {
        allTroubleSorts.clear()
        allTroubleSorts.addAll(items)
    }

    /**
     * Once the hazard is published an event is posted and the page closes.
     */
    override fun onTroublePublished() {
        EventBus.post(17009)

        pop()


    }

    /**
     * Routes each picker's result by its request code, and only a RESULT_OK result changes
     * anything.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        // Cancelled pickers leave the selection unchanged.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == typeRequestCode) {
                val value = data?.getSerializable("arg_bean")
                // An empty returned list is ignored, so the earlier type and hazardId stay in
                // place.
                val typeList = value as ArrayList<TroubleSortBean>

                if (typeList.isNotEmpty()) {
                    selectedTroubleTypes.clear()
                    selectedTroubleTypes.addAll(typeList)

                    val mkvType =
                        requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvTroubleType)
                    mkvType.setRightText(selectedTroubleTypes[0].hazardName)
                    hazardId = selectedTroubleTypes[0].hazardId
                }
            } else if (requestCode == managerRequestCode) {
                // Both employee pickers return their selection under "already_selected", and the
                // request code tells them apart.
                val value = data?.getSerializable("already_selected")
                val mgrList = value as ArrayList<EmployeeItemBean>
                if (mgrList.isNotEmpty()) {
                    selectedManagers.clear()
                    selectedManagers.addAll(mgrList)

                    val mgr = requireView().findViewById<MyKeyValueNotEditableView>(R.id.mkvManager)
                    mgr.setRightText(selectedManagers[0].name)
                }
            } else if (requestCode == approverRequestCode) {
                val value = data?.getSerializable("already_selected")
                val approverList = value as ArrayList<EmployeeItemBean>
                // An empty approver list leaves the earlier selection and label as they were.
                if (approverList.isNotEmpty()) {
                    setApproverNames(approverList)
                }
            }
        }
    }

}
