/*
 * Shows one member application for review. The apply id from the arguments goes to the presenter,
 * and the detail that comes back fills the status area, one of three field layouts and the
 * attachment list. The application status picks the actions: pending ones offer agree and reject
 * (reject goes through a template popup and then a reason dialog); agreed ones offer removal to
 * users with the zone permission; rejected or removed ones show the reason and a switch to agree.
 * Every decision goes through submitApplyStatus as a JSON map. Attachment downloads are OkDownload
 * tasks keyed by a company-scoped path, which the back arrow checks and onDestroy pauses.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.my.ApplyMemberView
import com.lorvovo.hsehome.contract.my.AttachPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.UtkPermission
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ApplyCheckAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberDetaiBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.Attach
import com.lorvovo.hsehome.mvp.fragment.my.bean.RefuseTemplate
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.AttachDownloadPresenter
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.CommonInputWithCountDialog
import com.lorvovo.hsehome.view.pop.PopRejectMode
import java.io.File
import kotlinx.android.synthetic.main.fragment_apply_check.*
import kotlinx.android.synthetic.main.stub_apply_check_default.*
import kotlinx.android.synthetic.main.stub_apply_check_fengtian.*
import kotlinx.android.synthetic.main.stub_apply_check_huangpu.*
import org.jetbrains.anko.support.v4.withArguments

//申请审核
class ApplyCheckFragment : ApplyMemberView() {

    companion object {
        /**
         * Bundle key under which newInstance stores the apply id and onViewCreated reads it back.
         */
        private val argIdKey: String = "arg_id"

        @JvmStatic
        fun newInstance(mId: String): ApplyCheckFragment {
            val fragment = ApplyCheckFragment()
            // Fragment arguments are kept when the fragment is recreated, so the id is still there
            // after a restore.
            fragment.withArguments(argIdKey to mId)
            return fragment
        }
    }

    private val layout: Int by lazy {
        R.layout.fragment_apply_check
    }

    /**
     * Created only in showRejectInputDialog, and submitApplyStatus(2) reads its text, so status 2
     * must not be submitted before that dialog has been shown.
     */
    private lateinit var rejectInputDialog: CommonInputWithCountDialog

    /**
     * Set once removal is confirmed; showApplyMemberEmpty then pops instead of calling
     * previewAttach again.
     */
    private var removeConfirmed = false //是否移除确认
    /**
     * True while at least one attachment task is in Progress.LOADING; recomputed on every
     * back-arrow tap to decide whether to warn before leaving.
     */
    private var hasFinishedDownload = false //是否有正在下载的附件
    private var adapter: ApplyCheckAdapter? = null //附件适配器

    private var memberDetail: ApplyMemberDetaiBean? = null
    private var applyId = ""
    private var rejectReason = ""
    private var refuseTemplates: List<RefuseTemplate>? = null
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private var attachments = ArrayList<Attach>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onActivityCreated runs after onViewCreated, so applyId has already been read from the
        // arguments here.
        presenter?.previewAttach(applyId)
    }

    override fun showApplyMemberLoading() {
        pop()
    }

    override fun showApplyMemberEmpty() {
        // Reports RESULT_OK with an empty bundle to the starting fragment, then decides between
        // closing and requesting again.
        setFragmentResult(Activity.RESULT_OK, Bundle())
        //移除确认的，不要再去后台改状态了
        if (removeConfirmed) {
            pop()
        } else {
            presenter?.previewAttach(applyId)
        }
    }

    override fun showApplyMemberDetail(detail: ApplyMemberDetaiBean) {
        memberDetail = detail
        memberDetail?.let {

            // Revealed only now; initView hid it until data arrived.
            scrollView.visibility = View.VISIBLE

            //"0":待处理，"1":已同意，"2":企业方拒绝，"3":学员移除
            when (it.applyStatus.toString()) {
                "0" -> {
                    //只有符合权限的申请才显示处理入口
                    val myPermission: UtkPermission? = UserUtils.getUtkPermission()
                    // A missing permission object or field counts as 0, which hides the
                    // agree/reject panel.
                    val cpyMemManager = myPermission?.HHFE_CPYMRG_ZONE_CSM_OP ?: 0
                    if (cpyMemManager <= 0) clCheck.visibility = View.GONE

                    // Agree submits status 1 only when belongToZone holds; otherwise the tap does
                    // nothing.
                    tvComfirm.setOnClickIsLoginIn {
                        if (it.belongToZone)
                            submitApplyStatus(1)
                    }
                    // The status is sent only after a reason is saved in the follow-up input
                    // dialog.
                    tvReject.setOnClickIsLoginIn {
                        showRejectPopup()
                    }
                }
                "1" -> {
                    //不显示操作
                    showAgreedState()
                }
                "2" -> {
                    //显示拒绝原因
                    showRejectedState()
                }
                "3" -> {
                    //显示拒绝原因
                    showRejectedState()
                }
            }

            ivHead.loadHeadIconOss(it.avatarPicUrl)
            tvHeadName.text = it.showname

            tvFrom.text = "来自通知:${it.lanTitle}"

            // csmForType picks the field layout: "3" is the staff-number form, "2" is the form
            // with company name and credit code, and anything else is the default form.
            when (it.csmForType) {
                "3" -> {
                    // A ViewStub loses its parent once inflated, so this inflates only on the
                    // first detail callback; later callbacks reuse the inflated views.
                    when (viewStubFengTian.parent) {
                        null -> {
                        }
                        else -> viewStubFengTian.inflate()
                    }
                    tvNameFengTian.setRightText(it.name) //姓名
                    tvStaffNumFengTian.setRightText(it.staffNum) //工号
                    // A null phone number becomes an empty string; the other fields are passed as
                    // they are.
                    tvPhoneNumFengTian.setRightText(it.phoneNum ?: "") //手机
                    tvDepartmentFengTian.setRightText(it.departmentName) //部门
                    tvPositionFengTian.setRightText(it.positionName) //岗位
                }
                "2" -> {
                    when (viewStubHuangPu.parent) {
                        null -> {
                        }
                        else -> viewStubHuangPu.inflate()
                    }
                    tvNameHuangPu.setRightText(it.name) //姓名
                    // Gender code 1 or 2 maps to a label; any other value, including 0, leaves the
                    // row blank.
                    tvSexHuangPu.setRightText(
                        when (it.gender) {
                            1 -> "男"
                            2 -> "女"
                            else -> ""
                        }
                    )
                    tvCardIdHuangPu.setRightText(it.idCard) //身份证
                    tvPhoneNumHuangPu.setRightText(it.phoneNum ?: "") //手机

                    tvEmailHuangPu.setRightText(it.email) //邮箱
                    tvCpyNameHuangPu.setRightText(it.referCompanyName) //企业名称
                    tvCpyCodeHuangPu.setRightText(it.referCompanyIdentCode) //统计社会信用代码

                    tvDutyHuangPu.setRightText(it.duty) //职务
                    tvGroupHuangPu.setRightText(it.superviseDepart) //所属监管组
                }
                else -> {
                    when (viewStubDefault.parent) {
                        null -> {
                        }
                        else -> viewStubDefault.inflate()
                    }
                    tvName.setRightText(it.name)
                    tvSex.setRightText(
                        when (it.gender) {
                            1 -> "男"
                            2 -> "女"
                            else -> ""
                        }
                    )
                    tvCardId.setRightText(it.idCard)
                    tvCompany.setRightText(it.workUnit) //单位
                    tvDuty.setRightText(it.duty)
                    tvPhoneNum.setRightText(it.phoneNum ?: "")
                    tvEmail.setRightText(it.email)
                    tvSupervision.setRightText(it.superviseDepart) //监管组织（上级）
                    tvGroup.setRightText(it.companyName ?: "")
                }
            }

            refuseTemplates = it.refuseTemplates
        }

        // Runs only when attach is non-null; a null list leaves the attachments shown earlier in
        // place.
        memberDetail?.attach?.let {
            for (a in it) {
                // The tag is the OkDownload task key: separator, COMPANY, company id, file URL.
                // With separator "/", id 12 and URL /a.pdf it becomes /COMPANY12/a.pdf. A missing
                // session puts the text null in place of the id.
                a.tag =
                    "${File.separator}COMPANY${UserUtils.getSessionInfo()?.companyInfo?.companyId}${a.fileUrl}"
            }

            attachments.clear()
            attachments.addAll(it)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showStudyPlanDetail(studyPlanData: StudyPlanDetailBean) {
        showGoToShopDialog(studyPlanData)
    }

    override fun createPresenter(): AttachPresenter =
        AttachDownloadPresenter(context!!)

    override fun showApplyMemberCount(position: Int) {
        // Redraws only the row at position; the other rows keep their state.
        adapter?.notifyItemChanged(position)
    }

    override fun onDestroy() {
        // pauseAll acts on the shared OkDownload instance, so it pauses every task it holds, not
        // only this screen's attachments.
        OkDownload.getInstance().pauseAll() //fragment onDestroy时全部暂停

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //读取申请id
        applyId = arguments?.getString(argIdKey) ?: ""

        initView()
    }

    private fun initView() {
        leftArrow.setOnClick {
            // Reset first, so a download that finished since the last tap no longer blocks
            // leaving.
            hasFinishedDownload = false
            attachments.forEach {
                // Same key as the tag built in showApplyMemberDetail; getTask returns null when no
                // task exists, which counts as not downloading.
                val curFile = OkDownload.getInstance()
                    .getTask(
                        "${File.separator}COMPANY${UserUtils.getSessionInfo()?.companyInfo?.companyId}${it.fileUrl}"
                    )

                //该文件正在下载
                curFile?.progress?.let { progress ->
                    progress.status.run {
                        if (this == Progress.LOADING) {
                            hasFinishedDownload = true
                        }
                    }
                }
            }

            if (hasFinishedDownload) {
                showStopDownloadDialog()
            } else {
                pop()
            }
        }
        centerTitle.text = getString(R.string.apply_check)

        //数据加载前先隐藏
        scrollView.visibility = View.GONE

        rvList.apply {
            // Without an item animator, notifyItemChanged redraws a row in place instead of
            // cross-fading it.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@ApplyCheckFragment.context)
        }
        adapter = ApplyCheckAdapter(R.layout.item_apply_check_dowload, attachments).apply {
            bindToRecyclerView(rvList)
            setOnItemClickListener(EmptyItemClickListener)
        }

        //恢复已完成的下载任务
        if (!OkGoUtils.mOkGoUtilsHadInited) {
            OkGoUtils.initOkGo()
        }
        // Restores tasks for downloads recorded as finished, so getTask can find them by tag.
        OkDownload.restore(DownloadManager.getInstance().finished)

        adapter?.setOnDownloadStatusListener(object :
            ApplyCheckAdapter.OnDownloadStatusListener {
            override fun onDownloadAction(
                position: Int,
                progress: Progress,
                action: Int
            ) {
                // Action codes are the adapter's own fields; if the adapter were null, no branch
                // would match.
                when (action) {
                    adapter?.downloadAction -> {
                        // position indexes attachments, the same list the adapter shows.
                        presenter?.downloadAttach(attachments[position], position)
                    }
                    adapter?.viewAction -> {
                        // Opens the file at the task's saved path; the tag lets a failed open
                        // remove that task.
                        openDownloadedFile(progress.filePath, progress.tag)
                    }
                    adapter?.pauseAction -> {
                        //主动点击取消下载，提示弹窗
                        showCancelDownloadDialog(progress)
                    }
                }
            }
        })

        // Shown only in the rejected state; it agrees with status 1 directly, without the
        // belongToZone check used by the pending agree button.
        tvChangeToYes.setOnClickListener {
            submitApplyStatus(1)
        }
    }

    /**
     * Status codes follow the table in showApplyMemberDetail: 1 agree, 2 reject, 3 remove. With a
     * null memberDetail the map holds only the status. Example: status 2 with reason text gives
     * lan_id, id, apply_status 2 and refuse_reason text, serialised with Gson.
     */
    private fun submitApplyStatus(status: Int) {
        val map = HashMap<String, Any?>()
        memberDetail?.let {
            map.apply {
                put("lan_id", it.lanId)
                put("id", it.id)
                put("apply_status", status)
            }
        }

        when (status) {
            // Only status 2 carries a reason, taken from the dialog's current text.
            2 -> map.put("refuse_reason", rejectInputDialog.getContentText())
        }

        presenter?.deleteAttach(Gson().toJson(map))
    }


    /**
     * Confirming posts a StartFragmentEvent for StudyPlanCourseFragment with the plan and false;
     * cancelling just closes the dialog.
     */
    private fun showGoToShopDialog(bean: StudyPlanDetailBean) {
        ComNoTitleDialog(
            getContext(),
            getString(R.string.dialog_go_to_shop_content),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        EventBus.post(
                            StartFragmentEvent(
                                StudyPlanCourseFragment.newInstance(
                                    bean,
                                    false
                                )
                            )
                        )
                    }
                }
            }).setPositiveButton(getString(R.string.go_see)).setTitleCenter().show()
    }

    private fun openDownloadedFile(path: String, tag: String) {
        Logger.d(path)
        val intent = FileOpener.getOpenFileIntent(path)
        // No intent for this file: warn, drop its download task by tag and redraw the list.
        if (intent == null) {
            showResToast(R.string.file_open_fail)
            OkDownload.getInstance().getTask(tag)?.remove()
            adapter?.notifyDataSetChanged()
        } else {
            // resolveActivity returns null when no installed app handles the intent, so
            // startActivity is reached only when a handler exists.
            if (intent.resolveActivity(_mActivity.packageManager) != null) {
                startActivity(intent)
            } else {
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
            }
        }
    }

    private fun showStopDownloadDialog() {
        ComNoTitleDialog(
            getContext(),
            getString(R.string.dialog_are_you_sure_to_pop_and_stop_download),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        // Pops without pausing here; onDestroy pauses the downloads afterwards.
                        pop()
                    }
                }
            }).setTitleCenter().show()
    }

    private fun showCancelDownloadDialog(progress: Progress) {
        ComNoTitleDialog(
            getContext(),
            getString(R.string.dialog_apply_check_cancel_dowload_content),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        //已经下载完成的不能再取消
                        if (progress.status == Progress.FINISH) {
                            showToast(getString(R.string.toast_finish_download))
                        } else {
                            // Passes the task tag to presenter.loadAttachList, then redraws all
                            // rows.
                            presenter?.loadAttachList(progress.tag)

                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }).setPositiveButton(getString(R.string.dialog_apply_check_cancel_dowload_confirm))
            .setTitleCenter().show()
    }


    override fun getLayoutId(): Int = layout

    /**
     * str prefills the input with the chosen template text, or is empty when no template was
     * picked.
     */
    private fun showRejectInputDialog(str: String) {
        rejectInputDialog = CommonInputWithCountDialog(context!!, "", CommonInputWithCountDialog.OnCloseWithHintListener { dialog, confirm, input, tvToast ->
            if (confirm) {
                // The lambda runs only on a click, after rejectInputDialog has been assigned, so
                // submitApplyStatus can read it. An empty reason keeps the dialog open and puts
                // the hint in tvToast; a non-empty one submits and closes.
                when (input.isNullOrEmpty()) {
                    true -> {
                        tvToast.text = getString(R.string.toast_please_input_reject_reason)
                    }
                    else -> {
                        submitApplyStatus(2)
                        dialog.dismiss()
                    }
                }
            }
        }).apply {
            setTitle(getString(R.string.refuse_reason))
            setContent(str)
            setContentHint(getString(R.string.toast_please_input_reject_reason))
            // The reason is capped at 50 characters, and equal min and max fix the height at 80dp.
            setContentMaxLength(50)
            setMinHeight(dpToPxInt(80f))
            setMaxHeight(dpToPxInt(80f))
            setPositiveButton(getString(R.string.save))
            show()
        }
    }

    /**
     * Used for both status 2 and status 3: hides the agree/reject panel and shows the reason
     * together with the change-to-agree button.
     */
    private fun showRejectedState() {
        clCheck.visibility = View.GONE
        tvStatus.visibility = View.VISIBLE
        tvRejectReason.visibility = View.VISIBLE
        tvRejectReason.text = "拒绝理由：${memberDetail?.refuseReason}"
        tvStatus.text = getString(R.string.rejected)
        tvChangeToYes.visibility = View.VISIBLE
    }

    private fun showAgreedState() {
        //只有符合权限的申请才显示处理入口
        val myPermission: UtkPermission? = UserUtils.getUtkPermission()
        val cpyMemManager = myPermission?.HHFE_CPYMRG_ZONE_CSM_OP ?: 0
        // Only users with the zone permission get the removal entry in the title bar.
        if (cpyMemManager > 0) {
            rightTitle.visibility = View.VISIBLE
            rightTitle.text = "移出"
            rightTitle.setOnClick {
                //移出确认
                showRemoveDialog()
            }
        }

        ivLine.visibility = View.GONE
        clCheck.visibility = View.GONE
        tvStatus.visibility = View.VISIBLE
        tvStatus.text = getString(R.string.already_agree)
        tvRejectReason.visibility = View.GONE
        tvChangeToYes.visibility = View.GONE
    }

    private fun showRemoveDialog() {
        CommomDialog(
            context,
            getString(R.string.dialog_apply_check_remove_content),
            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        submitApplyStatus(3)
                        // Marks the removal, so showApplyMemberEmpty pops the screen instead of
                        // requesting again.
                        removeConfirmed = true
                    }
                }
            }).setTitle(getString(R.string.dialog_apply_check_remove_title)).show()
    }

    //显示拒绝弹窗，可选用模板或输入
    private fun showRejectPopup() {
        val list = ArrayList<String>()

        refuseTemplates?.run {
            // Only the content strings are listed, in refuseTemplates order, so popup positions
            // index this list.
            list.addAll(map {
                it.content
            })
        }

        PopRejectMode(_mActivity, list, object : PopRejectMode.OnPopItemClickListener {
            override fun onItemClick(checkBoxPosition: Int) {
                // -1 means no template was picked and gives an empty reason; otherwise the text
                // comes from that position, e.g. position 0 gives the first template's text.
                rejectReason = if (checkBoxPosition == -1) "" else list[checkBoxPosition]
                showRejectInputDialog(rejectReason)
                rejectInputDialog.setContent(rejectReason)
            }
        }).showPopupWindow()
    }
}
